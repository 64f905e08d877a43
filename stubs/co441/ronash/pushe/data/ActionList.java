// Stands in for the push SDK's list of nested data maps (the buttons of a message).
package co441.ronash.pushe.data;

import java.util.ArrayList;

public class ActionList extends ArrayList<DataMap> {
}
