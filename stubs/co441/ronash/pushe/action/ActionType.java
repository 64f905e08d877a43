// Stands in for the push SDK's kinds of action.
package co441.ronash.pushe.action;

public enum ActionType {
    SHOW_IN_WEBVIEW, URL, USER_ACTIVITY, DIALOG
}
