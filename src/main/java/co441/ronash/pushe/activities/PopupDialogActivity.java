/*
 * Shows a push-driven alert dialog inside a bare activity. onCreate turns the intent extras into a
 * DataMap and, only when the intent action matches a key from Constants, submits a TaskRunner task
 * that builds the dialog from that map. The task picks title, message, optional longer variants
 * and a button list, optionally adds text inputs, and posts creation and display to the UI thread.
 * Every button and cancel finish the activity and clear the static sDialogShown flag; action
 * buttons also send any typed input as an event and run the button's action in a new task.
 */
package co441.ronash.pushe.activities;

import android.app.Activity;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import co441.ronash.pushe.Constants;
import co441.ronash.pushe.R;
import co441.ronash.pushe.action.Action;
import co441.ronash.pushe.action.ActionType;
import co441.ronash.pushe.data.ActionList;
import co441.ronash.pushe.data.BundleMapper;
import co441.ronash.pushe.data.DataMap;
import co441.ronash.pushe.notification.buttons.ButtonSpecs;
import co441.ronash.pushe.task.ContextTask;
import co441.ronash.pushe.task.TaskRunner;
import co441.ronash.pushe.util.EventSender;

public class PopupDialogActivity extends Activity{

    /**
     * Process-wide flag shared by all instances; this class only ever clears it, and setting it to
     * true is left to callers of setDialogShown.
     */
    private static boolean sDialogShown;
    /**
     * Intent extras as a DataMap; read by the builder task and again by button listeners when
     * clicked.
     */
    DataMap params;
    /**
     * Becomes true once the payload asks for input fields; listeners read it at click time to
     * decide whether to send the typed values.
     */
    boolean hasInputs;
    EditText titleInput;
    EditText messageInput;
    /**
     * Assigned on the UI thread just before show(), so the button listeners that touch it can only
     * run after it is set.
     */
    AlertDialog dialog = null;
    /**
     * These keys are shown as labels above the inputs and also used as the keys of the typed
     * values in the sent event.
     */
    String messageKey;
    String titleKey;

    public static void setDialogShown(boolean value) {
        sDialogShown = value;
    }

    public static boolean isDialogShown() {
        return sDialogShown;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = BundleMapper.fromBundle(getIntent().getExtras());
        // With any other or missing action, onCreate builds no dialog at all.
        if (Constants.get("").equals(getIntent().getAction())) {
            hasInputs = false;
            // The dialog is assembled inside a TaskRunner task; create and show are posted with
            // runOnUiThread so they run on the UI thread whichever thread runs this task.
            TaskRunner.getInstance(this).submit(new ContextTask() {

                @Override
                public void run(final Context context) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(
                            PopupDialogActivity.this);
                    String title = params.getString(Constants.get(""), null);
                    String message = params.getString(Constants.get(""), null);
                    String longTitle = params.getString(Constants.get(""),
                            null);
                    String longMessage = params.getString(Constants.get(""),
                            null);
                    params.getString(Constants.get(""),
                            null);
                    String sound = params.getString(Constants.get(""),
                            null);
                    ActionList actionsList = params.getList(Constants.get(""));
                    // The second key set is read only when neither primary title nor message
                    // exists; every field, including the button list, then comes from that set, so
                    // the two sets are never mixed.
                    if (title == null && message == null) {
                        // fall back to the alternative keys
                        title = params.getString(Constants.get(""), null);
                        message = params.getString(Constants.get(""), null);
                        longTitle = params.getString(Constants.get(""),
                                null);
                        longMessage = params.getString(Constants.get(""),
                                null);
                        params.getString(Constants.get(""),
                                null);
                        sound = params.getString(Constants.get(""),
                                null);
                        actionsList = params.getList(Constants.get(""));
                    }
                    String dialogTitle = title;
                    String dialogMessage = message;
                    // A non-empty long variant overrides the short one, e.g. title "Sale" with
                    // long title "Sale ends tonight" shows the latter; an empty long value keeps
                    // the short one.
                    if (longTitle != null && !longTitle.isEmpty()) {
                        dialogTitle = longTitle;
                    }
                    if (longMessage != null && !longMessage.isEmpty()) {
                        dialogMessage = longMessage;
                    }
                    if (sound != null) {
                        sound.isEmpty();
                    }
                    //set the title and description
                    builder.setTitle(dialogTitle);
                    builder.setMessage(dialogMessage);

                    // Counts the buttons given a slot; zero at the end means the fallback close
                    // button is added.
                    int buttonCount = 0;
                    if (actionsList != null) {
                        List<ButtonSpecs.ActionButton> buttons = ButtonSpecs.ButtonParser.ButtonListParser.parse(params, actionsList);
                        for (final ButtonSpecs.ActionButton button : buttons) {

                            // Buttons whose action is DIALOG are skipped, so they get no slot and
                            // are not counted.
                            if (button.action.getType() != ActionType.DIALOG) {
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        // Typed values are sent only in input mode; the event also
                                        // carries the current time in milliseconds and one value
                                        // copied from the original params.
                                        if (hasInputs)
                                        {
                                            // A field is null when its key was empty, so its value
                                            // is sent as "".
                                            String title = titleInput != null ? titleInput.getText().toString() : "";
                                            String message = messageInput != null ? messageInput.getText().toString() : "";
                                            DataMap map = new DataMap();
                                            map.put(titleKey, title);
                                            map.put(messageKey, message);
                                            map.put(Constants.get(""), String.valueOf(System.currentTimeMillis()));
                                            map.put(Constants.get(""), params.getString(Constants.get(""), null));
                                            EventSender.getInstance(getApplicationContext()).send( Constants.get(""), map);
                                        }
                                        // The activity finishes before the action is queued; the
                                        // action runs in its own task with the context TaskRunner
                                        // passes in, not this finishing activity.
                                        finish();
                                        final Action action = button.action;
                                        if (action != null) {
                                            TaskRunner.getInstance(context)
                                                    .submit(new ContextTask() {
                                                        @Override
                                                        public void run(Context taskContext) {
                                                            action.execute(taskContext);
                                                        }
                                                    });
                                        }
                                        if (dialog.isShowing())
                                            dialog.dismiss();
                                        sDialogShown = false;
                                    }
                                };
                                // Slots fill in the order negative, positive, neutral; from the
                                // fourth kept button on, buttonCount still rises but no case
                                // matches, so with four buttons only the first three appear.
                                switch (buttonCount++) {
                                    case 0:
                                        builder.setNegativeButton(button.label, listener);
                                        break;
                                    case 1:
                                        builder.setPositiveButton(button.label, listener);
                                        break;
                                    case 2:
                                        builder.setNeutralButton(button.label, listener);
                                        break;
                                }
                            }
                        }
                    }

                    // With no usable button the user still gets a close button that only finishes
                    // and clears the flag, sending no event and running no action.
                    if (buttonCount == 0) {
                        builder.setNegativeButton(R.string.pushe_close_dialog,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface,
                                                        int which) {
                                        finish();
                                        sDialogShown = false;

                                    }
                                });
                    }
                    // Cancelling the dialog ends it the same way as the fallback button: no event,
                    // no action.
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            finish();
                            sDialogShown = false;
                        }
                    });
                    // Read after the listeners are created, but the listeners use titleKey and
                    // messageKey only at click time, by which point they are set.
                    titleKey = PopupDialogActivity.this.params.getString(Constants.get(""), "");
                    messageKey = PopupDialogActivity.this.params.getString(Constants.get(""), "");
                    // Either non-empty key turns on input mode; each field is added only for its
                    // own non-empty key, so one or two inputs may appear.
                    if(!titleKey.isEmpty() || !messageKey.isEmpty())
                    {
                        hasInputs = true;
                        LinearLayout linearLayout = new LinearLayout(PopupDialogActivity.this);
                        // Guarded because ActionBar.LayoutParams is only available from HONEYCOMB;
                        // older versions keep the default layout params.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            linearLayout.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        if(!titleKey.isEmpty()) {
                            TextView titleLabel = new TextView(PopupDialogActivity.this);
                            titleLabel.setText(titleKey);
                            titleLabel.setGravity(Gravity.CENTER);
                            // Kept in a field so the click listener can read its text later;
                            // messageInput below works the same way.
                            titleInput = new EditText(PopupDialogActivity.this);
                            LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            titleInput.setLayoutParams(titleParam);
                            titleInput.setGravity(Gravity.CENTER);
                            linearLayout.addView(titleLabel);
                            linearLayout.addView(titleInput);
                        }

                        if(!messageKey.isEmpty()) {
                            TextView messageLabel = new TextView(PopupDialogActivity.this);
                            messageLabel.setText(messageKey);
                            messageLabel.setGravity(Gravity.CENTER);
                            messageInput = new EditText(PopupDialogActivity.this);
                            LinearLayout.LayoutParams messageParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            messageInput.setLayoutParams(messageParam);
                            messageInput.setGravity(Gravity.CENTER);
                            linearLayout.addView(messageLabel);
                            linearLayout.addView(messageInput);

                        }

                        // The input layout replaces no text: title and message set earlier still
                        // show above it.
                        builder.setView(linearLayout);
                    }

                    PopupDialogActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // create and show touch views, so they must run on the UI thread;
                            // dialog is assigned here before any button can be pressed.
                            dialog = builder.create();
                            dialog.show();
                        }
                    });

                }
            });
        }
    }
}
