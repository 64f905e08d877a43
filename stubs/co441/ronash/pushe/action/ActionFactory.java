// Stands in for the push SDK's action factory: builds an action from its parameters.
package co441.ronash.pushe.action;

import co441.ronash.pushe.data.DataMap;

public abstract class ActionFactory {
    public abstract Action parse(DataMap params);
}
