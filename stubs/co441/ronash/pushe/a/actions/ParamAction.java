// Stands in for the push SDK's intent action: opens its url with its intent action, in its package when that resolves;
// an address that no app opens is logged and opens nothing.
package co441.ronash.pushe.a.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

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
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // no installed app opens the address
            Log.w("ParamAction", "cannot open " + intent, e);
        }
    }
}
