/*
 * Builds a view action for a URL on top of ParamAction. The factory sets url, fixes the intent
 * action to ACTION_VIEW and sets packageName only when a non-empty one is given. getParams adds
 * the url to the inherited params, and running the action is left to ParamAction.
 */
package co441.ronash.pushe.a.actions;

import android.content.Intent;

import co441.ronash.pushe.Constants;
import co441.ronash.pushe.action.Action;
import co441.ronash.pushe.action.ActionFactory;
import co441.ronash.pushe.action.ActionType;
import co441.ronash.pushe.data.DataMap;

public final class UrlAction extends ParamAction {

    @Override
    public ActionType getType() {
        return ActionType.URL;
    }

    public static final class UrlActionFactory extends ActionFactory {
        @Override
        public Action parse(DataMap params) {
            UrlAction action = new UrlAction();
            action.url = params.getString(Constants.get(""), "");
            action.action = Intent.ACTION_VIEW;
            String packageName = params.getString(Constants.get(""), null);
            // A null or empty package leaves packageName untouched, so an empty value in the
            // payload is treated the same as an absent one.
            if (packageName != null && !packageName.isEmpty()) {
                action.packageName = packageName;
            }
            return action;
        }
    }

    @Override
    public DataMap getParams() {
        // The inherited map already carries ParamAction's own fields; only the url is added here.
        DataMap params = super.getParams();
        params.put(Constants.get(""), url);
        return params;
    }

}
