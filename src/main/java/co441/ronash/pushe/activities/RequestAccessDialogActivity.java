/*
 * Asks the user to accept or decline through a custom dialog. onCreate reads title, content, image
 * URL and button texts from the intent, then submits a TaskRunner task that inflates the
 * pushe_custom_dialog layout, fills it and posts create/show to the UI thread. The OK button,
 * cancel button, close image and dialog cancel each record an answer (1, 0 or -1) in PrefStore
 * under one key, send an event describing it, dismiss the dialog and finish. Only answer 1 adds
 * the email and phone number from AccountInfo to the event. Empty or missing content finishes the
 * activity without a dialog.
 */
package co441.ronash.pushe.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import co441.ronash.pushe.Constants;
import co441.ronash.pushe.R;
import co441.ronash.pushe.account.AccountInfo;
import co441.ronash.pushe.data.DataMap;
import co441.ronash.pushe.storage.prefs.PrefStore;
import co441.ronash.pushe.task.ContextTask;
import co441.ronash.pushe.task.TaskRunner;
import co441.ronash.pushe.util.EventSender;
import co441.ronash.pushe.util.ImageLoader;

public class RequestAccessDialogActivity extends Activity {

    /**
     * Created on the UI thread before show; every answer path dismisses it, and none can run
     * before it exists.
     */
    AlertDialog dialog = null;
    String title;
    String content;
    String imageUrl;
    String positiveText;
    String negativeText;
    /**
     * Set true after show and cleared by every answer path.
     */
    boolean dialogShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Failures reading extras are ignored, leaving fields null; a null content later ends the
        // activity.
        try {
            title = getIntent().getStringExtra(Constants.get(""));
            content = getIntent().getStringExtra(Constants.get(""));
            imageUrl = getIntent().getStringExtra(Constants.get(""));
            positiveText = getIntent().getStringExtra(Constants.get(""));
            negativeText = getIntent().getStringExtra(Constants.get(""));
        }catch (Exception ignored){}
        if (!dialogShown)
            TaskRunner.getInstance(this).submit(new ContextTask() {
                @Override
                public void run(final Context context) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(RequestAccessDialogActivity.this);
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            // -1 is the answer recorded when the dialog is cancelled without a
                            // choice.
                            int ans = -1;
                            int currentPushePermission = PrefStore.getInstance(RequestAccessDialogActivity.this).getInt(Constants.get(""), -1);
                            // The stored answer is written when nothing valid is stored yet
                            // (negative, including the default -1) or when both stored and new
                            // answers are non-negative. E.g. stored 1, answer -1: stays 1; stored
                            // -1, answer -1: written again; stored 0, answer 1: becomes 1.
                            if (currentPushePermission >= 0 && ans >= 0 || currentPushePermission < 0)
                                PrefStore.getInstance(RequestAccessDialogActivity.this).putInt(Constants.get(""), ans);

                            dialogShown = false;
                            DataMap map = new DataMap();
                            String eventType;
                            // Answers other than 1 take the default branch, whose event type is
                            // chosen by whether the answer is 0.
                            switch (ans){
                                case 1:
                                    eventType = Constants.get("");
                                    AccountInfo info = new AccountInfo(RequestAccessDialogActivity.this);
                                    String emailAddress = info.getEmail();
                                    if (emailAddress != null && !emailAddress.isEmpty()){
                                        map.put(Constants.get(""), emailAddress);
                                    }
                                    String phoneNumber = info.getPhoneNumber();
                                    // The phone number is added only when non-empty and different
                                    // from the email, so one value is not sent twice.
                                    if (phoneNumber != null && !phoneNumber.isEmpty()
                                            && !phoneNumber.equals(emailAddress)){
                                        map.put(Constants.get(""), phoneNumber);
                                    }
                                    break;
                                default:
                                    eventType = Constants.get(ans == 0?"":"");
                            }

                            // The event type goes into the map under its own key before the event
                            // is sent.
                            map.put(Constants.get(""), eventType);
                            EventSender.getInstance(getApplicationContext()).send(Constants.get(""), map);

                            // Dismiss before finish so the dialog's window is gone before the
                            // activity is.
                            dialog.dismiss();
                            finish();
                        }
                    });
                    final LayoutInflater inflater = getLayoutInflater();
                    // Inflated with a null parent because the AlertDialog supplies the container
                    // through setView.
                    final View dialogView = inflater.inflate(R.layout.pushe_custom_dialog, null);
                    TextView dialogContent = dialogView.findViewById(R.id.pusheDialogContentTv);
                    // ScrollingMovementMethod lets long content scroll inside the TextView.
                    dialogContent.setMovementMethod(new ScrollingMovementMethod());
                    // Null or empty content ends the activity before create is posted, so no
                    // dialog appears, no event is sent and PrefStore is left as is.
                    if (content == null) {
                        finish();
                        return;
                    }
                    if (content != null && content.isEmpty()) {
                        finish();
                        return;
                    }
                    // The FROM_HTML_MODE_COMPACT overload exists only from N; older versions use
                    // the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        dialogContent.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        //noinspection deprecation
                        dialogContent.setText(Html.fromHtml(content));
                    }

                    TextView dialogTitle = dialogView.findViewById(R.id.pusheDialogTitleTv);
                    dialogTitle.setText(title);

                    Button okButton = dialogView.findViewById(R.id.pusheDialogOkBtn);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // OK records 1, the only answer that collects email and phone for the
                            // event.
                            int ans = 1;
                            int currentPushePermission = PrefStore.getInstance(RequestAccessDialogActivity.this).getInt(Constants.get(""), -1);
                            if (currentPushePermission >= 0 && ans >= 0 || currentPushePermission < 0)
                                PrefStore.getInstance(RequestAccessDialogActivity.this).putInt(Constants.get(""), ans);

                            dialogShown = false;
                            DataMap map = new DataMap();
                            String eventType;
                            switch (ans){
                                case 1:
                                    eventType = Constants.get("");
                                    AccountInfo info = new AccountInfo(RequestAccessDialogActivity.this);
                                    String emailAddress = info.getEmail();
                                    if (emailAddress != null && !emailAddress.isEmpty()){
                                        map.put(Constants.get(""), emailAddress);
                                    }
                                    String phoneNumber = info.getPhoneNumber();
                                    if (phoneNumber != null && !phoneNumber.isEmpty()
                                            && !phoneNumber.equals(emailAddress)){
                                        map.put(Constants.get(""), phoneNumber);
                                    }
                                    break;
                                default:
                                    eventType = Constants.get(ans == 0?"":"");
                            }

                            map.put(Constants.get(""), eventType);
                            EventSender.getInstance(getApplicationContext()).send(Constants.get(""), map);

                            dialog.dismiss();
                            finish();
                        }
                    });
                    // Custom button text is applied only when non-empty; otherwise the layout's
                    // own text stays.
                    if (positiveText != null && !positiveText.isEmpty())
                        okButton.setText(positiveText);
                    Button cancelButton = dialogView.findViewById(R.id.pusheDialogCancelBtn);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel records 0; under the write rule above this also replaces a
                            // stored 1.
                            int ans = 0;
                            int currentPushePermission = PrefStore.getInstance(RequestAccessDialogActivity.this).getInt(Constants.get(""), -1);
                            if (currentPushePermission >= 0 && ans >= 0 || currentPushePermission < 0)
                                PrefStore.getInstance(RequestAccessDialogActivity.this).putInt(Constants.get(""), ans);

                            dialogShown = false;
                            DataMap map = new DataMap();
                            String eventType;
                            switch (ans){
                                case 1:
                                    eventType = Constants.get("");
                                    AccountInfo info = new AccountInfo(RequestAccessDialogActivity.this);
                                    String emailAddress = info.getEmail();
                                    if (emailAddress != null && !emailAddress.isEmpty()){
                                        map.put(Constants.get(""), emailAddress);
                                    }
                                    String phoneNumber = info.getPhoneNumber();
                                    if (phoneNumber != null && !phoneNumber.isEmpty()
                                            && !phoneNumber.equals(emailAddress)){
                                        map.put(Constants.get(""), phoneNumber);
                                    }
                                    break;
                                default:
                                    eventType = Constants.get(ans == 0?"":"");
                            }

                            map.put(Constants.get(""), eventType);
                            EventSender.getInstance(getApplicationContext()).send(Constants.get(""), map);

                            dialog.dismiss();
                            finish();
                        }
                    });
                    if (negativeText != null && !negativeText.isEmpty())
                        cancelButton.setText(negativeText);
                    // loadBitmap returns a Bitmap here inside the task, so the dialog is shown
                    // only after the image has loaded or failed; a null bitmap leaves the image
                    // view as laid out.
                    if (imageUrl != null && !imageUrl.isEmpty()) {
                        Bitmap img = ImageLoader.loadBitmap(imageUrl);
                        if (img != null) {
                            ImageView dialogImage = dialogView.findViewById(R.id.pusheDialogIV);
                            dialogImage.setImageBitmap(img);
                        }
                    }
                    ImageView cancelView = dialogView.findViewById(R.id.pusheCloseIV);
                    cancelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The close icon records -1 like cancelling, so it never overwrites a
                            // stored 0 or 1.
                            int ans = -1;
                            int currentPushePermission = PrefStore.getInstance(RequestAccessDialogActivity.this).getInt(Constants.get(""), -1);
                            if (currentPushePermission >= 0 && ans >= 0 || currentPushePermission < 0)
                                PrefStore.getInstance(RequestAccessDialogActivity.this).putInt(Constants.get(""), ans);

                            dialogShown = false;
                            DataMap map = new DataMap();
                            String eventType;
                            switch (ans){
                                case 1:
                                    eventType = Constants.get("");
                                    AccountInfo info = new AccountInfo(RequestAccessDialogActivity.this);
                                    String emailAddress = info.getEmail();
                                    if (emailAddress != null && !emailAddress.isEmpty()){
                                        map.put(Constants.get(""), emailAddress);
                                    }
                                    String phoneNumber = info.getPhoneNumber();
                                    if (phoneNumber != null && !phoneNumber.isEmpty()
                                            && !phoneNumber.equals(emailAddress)){
                                        map.put(Constants.get(""), phoneNumber);
                                    }
                                    break;
                                default:
                                    eventType = Constants.get(ans == 0?"":"");
                            }

                            map.put(Constants.get(""), eventType);
                            EventSender.getInstance(getApplicationContext()).send(Constants.get(""), map);

                            dialog.dismiss();
                            finish();
                        }
                    });

                    builder.setView(dialogView);
                    // Cancelable lets Back trigger the cancel listener set above, recording -1.
                    builder.setCancelable(true);
                    RequestAccessDialogActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Built and shown on the UI thread; dialogShown is set only once the
                            // dialog is on screen.
                            dialog = builder.create();
                            dialog.show();
                            dialogShown = true;
                        }
                    });


                }
            });
    }
}
