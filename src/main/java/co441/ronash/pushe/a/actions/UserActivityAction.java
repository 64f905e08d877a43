/*
 * Opens an activity of the host app by class name. The factory reads a class name and an extra
 * string, both defaulting to "". execute resolves the class relative to the app's package name and
 * starts it with the extra attached, and getParams writes both fields back. Any failure while
 * resolving or starting is logged and swallowed, so a bad name in the payload never propagates out
 * of execute.
 */
package co441.ronash.pushe.a.actions;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import co441.ronash.pushe.Constants;
import co441.ronash.pushe.action.Action;
import co441.ronash.pushe.action.ActionFactory;
import co441.ronash.pushe.action.ActionType;
import co441.ronash.pushe.data.DataMap;

public final class UserActivityAction extends Action {

    String activityClassName;
    String extraData;

    @Override
    public ActionType getType() {
        return ActionType.USER_ACTIVITY;
    }

    @Override
    public void execute(Context context) {
        try {
            String packagePrefix = context.getPackageName() + "";
            // An unknown class name makes Class.forName throw ClassNotFoundException, which the
            // catch below turns into a warning.
            Intent intent = new Intent(context, Class.forName(packagePrefix + activityClassName));
            intent.putExtra(Constants.get(""), extraData);
            //required to start new activity from outside of an Activity context
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ex) {
            Log.w("UserActivityAction", "cannot open " + activityClassName, ex);
        }
    }

    @Override
    public DataMap getParams() {
        // Base params first, so common action fields travel with the class name and extra data.
        DataMap params = super.getParams();
        params.put(Constants.get(""), activityClassName);
        params.put(Constants.get(""), extraData);
        return params;
    }

    public static final class UserActivityActionFactory extends ActionFactory {
        @Override
        public Action parse(DataMap params) {
            UserActivityAction action = new UserActivityAction();
            // Defaults to "" rather than null, so execute never concatenates a null into the class
            // name.
            action.activityClassName = params.getString(Constants.get(""), "");
            action.extraData = params.getString(Constants.get(""), "");
            return action;
        }
    }
}
