/*
 * Opens a URL with a title in the SDK's WebviewActivity. The nested factory builds an instance
 * from a DataMap, reading url and title with empty-string defaults. getParams writes the same two
 * fields back onto the parent's map, so parse and getParams mirror each other. execute passes both
 * values to the activity as intent extras.
 */
package co441.ronash.pushe.a.actions;

import android.content.Context;
import android.content.Intent;

import co441.ronash.pushe.Constants;
import co441.ronash.pushe.action.Action;
import co441.ronash.pushe.action.ActionFactory;
import co441.ronash.pushe.action.ActionType;
import co441.ronash.pushe.activities.WebviewActivity;
import co441.ronash.pushe.data.DataMap;

public final class ShowInWebviewAction extends Action {
    String url;
    String title;

    @Override
    public ActionType getType() {
        return ActionType.SHOW_IN_WEBVIEW;
    }

    @Override
    public void execute(Context context) {

        Intent intent = new Intent(context, WebviewActivity.class);
        // NEW_TASK is needed because execute gets a plain Context that may not be an Activity;
        // NO_HISTORY keeps the web view out of the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra(Constants.get(""), url);
        intent.putExtra(Constants.get(""), title);
        intent.setAction(Constants.get(""));
        context.startActivity(intent);
    }

    public static final class ShowInWebviewActionFactory extends ActionFactory {
        @Override
        public Action parse(DataMap params) {
            ShowInWebviewAction action = new ShowInWebviewAction();
            // Missing keys give "" rather than null, so execute always puts a non-null string
            // extra.
            action.url = params.getString(Constants.get(""), "");
            action.title = params.getString(Constants.get(""), "");
            return action;
        }
    }

    @Override
    public DataMap getParams() {
        // Starts from the base class map so common action params are kept alongside url and title.
        DataMap params = super.getParams();
        params.put(Constants.get(""), url);
        params.put(Constants.get(""), title);
        return params;
    }

}
