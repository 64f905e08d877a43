// Stands in for the push SDK's message buttons: each one a label and the action it runs, built by its type's factory.
package co441.ronash.pushe.notification.buttons;

import java.util.ArrayList;
import java.util.List;

import co441.ronash.pushe.Constants;
import co441.ronash.pushe.a.actions.ShowInWebviewAction;
import co441.ronash.pushe.a.actions.UrlAction;
import co441.ronash.pushe.a.actions.UserActivityAction;
import co441.ronash.pushe.action.Action;
import co441.ronash.pushe.action.ActionFactory;
import co441.ronash.pushe.action.ActionType;
import co441.ronash.pushe.data.ActionList;
import co441.ronash.pushe.data.DataMap;

public final class ButtonSpecs {
    private ButtonSpecs() {
    }

    public static final class ActionButton {
        public final Action action;
        public final String label;

        ActionButton(Action action, String label) {
            this.action = action;
            this.label = label;
        }
    }

    public static final class ButtonParser {
        private ButtonParser() {
        }

        public static final class ButtonListParser {
            private ButtonListParser() {
            }

            // a button whose type is unknown or has no action class (DIALOG) gets no button
            public static List<ActionButton> parse(DataMap params, ActionList list) {
                List<ActionButton> buttons = new ArrayList<>();
                for (DataMap item : list) {
                    ActionFactory factory = factoryOf(item.getString(Constants.get(""), null));
                    if (factory != null)
                        buttons.add(new ActionButton(factory.parse(item), item.getString(Constants.get(""), "")));
                }
                return buttons;
            }

            private static ActionFactory factoryOf(String typeName) {
                for (ActionType type : ActionType.values()) {
                    if (!type.name().equals(typeName))
                        continue;
                    switch (type) {
                        case URL:
                            return new UrlAction.UrlActionFactory();
                        case SHOW_IN_WEBVIEW:
                            return new ShowInWebviewAction.ShowInWebviewActionFactory();
                        case USER_ACTIVITY:
                            return new UserActivityAction.UserActivityActionFactory();
                        default:
                            return null;
                    }
                }
                return null;
            }
        }
    }
}
