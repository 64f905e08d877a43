// Stands in for the push SDK's base of all actions (a button or a notification click runs one).
package co441.ronash.pushe.action;

import android.content.Context;

import co441.ronash.pushe.data.DataMap;

public abstract class Action {
    public abstract ActionType getType();

    public abstract void execute(Context context);

    public DataMap getParams() {
        return new DataMap();
    }
}
