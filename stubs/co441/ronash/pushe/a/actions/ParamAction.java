// Stands in for the push SDK's intent action: opens its url with its intent action, in its package when that resolves.
package co441.ronash.pushe.a.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import co441.ronash.pushe.action.Action;

public abstract class ParamAction extends Action {
    String url;
    String action;
    String packageName;

    @Override
    public void execute(Context context) {
        Intent intent = new Intent(action, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (packageName != null) {
            intent.setPackage(packageName);
            if (context.getPackageManager().resolveActivity(intent, 0) == null)
                intent.setPackage(null);
        }
        context.startActivity(intent);
    }
}
