/*
 * Robolectric tests for the popup and request-access dialog activities that check what their
 * dialogs show and what each button or cancel does. Dialogs appear asynchronously, so await polls
 * while draining the main looper, and awaitDialog returns the latest alert once it is showing. The
 * request-access tests also check the answer stored in PrefStore and the events queued by
 * EventSender.
 */
package co441.ronash.pushe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import co441.ronash.pushe.action.ActionType;
import co441.ronash.pushe.activities.PopupDialogActivity;
import co441.ronash.pushe.activities.RequestAccessDialogActivity;
import co441.ronash.pushe.storage.prefs.PrefStore;
import co441.ronash.pushe.util.EventSender;

@RunWith(RobolectricTestRunner.class)
public class PusheDialogsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // the activities build their dialogs on the task runner's thread and show them on the main thread
    private static boolean await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Checks at most 500 times, 10 ms apart, for about five seconds, idling the main looper
        // each round so posted work runs.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns the last check instead of throwing, so each caller decides whether a timeout
        // fails the test.
        return done.call();
    }

    private static AlertDialog awaitDialog() throws Exception {
        // A timeout is not reported here; the test then fails on whatever dialog it gets.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass points the intent at the activity under test and keeps its action and extras;
        // setup runs the lifecycle through resume.
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
    }

    @Test
    public void popupButtonRunsItsActionAndFinishes() throws Exception {
        Bundle button = new Bundle();
        // The button holds an action type name; ActionType.URL's name is expected later both as
        // the button label and as the opened URI.
        button.putString(Constants.get(""), ActionType.URL.name());
        ArrayList<Bundle> buttons = new ArrayList<>();
        buttons.add(button);
        Intent intent = new Intent(Constants.get("")).putParcelableArrayListExtra(Constants.get(""), buttons);
        PopupDialogActivity activity = start(PopupDialogActivity.class, intent);

        AlertDialog dialog = awaitDialog();
        // The only button is expected in the negative slot.
        assertEquals(ActionType.URL.name(), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs the work the click posted, so the finishing state can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // The started intent is polled for instead of read at once, since it may arrive after the
        // click.
        assertTrue(await(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(ActionType.URL.name()), opened.getData());
    }

    @Test
    public void popupShowsItsTextAndCancelFinishes() throws Exception {
        Intent intent = new Intent(Constants.get("")).putExtra(Constants.get(""), "Update ready");
        PopupDialogActivity activity = start(PopupDialogActivity.class, intent);

        AlertDialog dialog = awaitDialog();
        assertEquals("Update ready", shadowOf(dialog).getTitle().toString());
        assertEquals("Update ready", shadowOf(dialog).getMessage().toString());
        // Cancelling instead of pressing a button must also finish the activity.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private RequestAccessDialogActivity requestAccess() {
        return start(RequestAccessDialogActivity.class, new Intent().putExtra(Constants.get(""), "Allow?"));
    }

    @Test
    public void requestAccessOkStoresOneAndSendsAnEvent() throws Exception {
        RequestAccessDialogActivity activity = requestAccess();
        AlertDialog dialog = awaitDialog();
        // drawn at a dialog's width, with both buttons inside it
        View decor = dialog.getWindow().getDecorView();
        // A width over half the screen shows that the dialog is not shrunk to its content.
        assertTrue(decor.getWidth() > app.getResources().getDisplayMetrics().widthPixels / 2);
        for (int id : new int[] {R.id.pusheDialogCancelBtn, R.id.pusheDialogOkBtn}) {
            int[] at = new int[2];
            dialog.findViewById(id).getLocationInWindow(at);
            // Each button must have a width and end inside the decor view, so neither is cut off
            // at the right edge.
            assertTrue(dialog.findViewById(id).getWidth() > 0 && at[0] + dialog.findViewById(id).getWidth() <= decor.getWidth());
        }
        dialog.findViewById(R.id.pusheDialogOkBtn).performClick();
        // OK stores 1 and queues exactly one event.
        assertEquals(1, PrefStore.getInstance(app).getInt(Constants.get(""), -1));
        assertEquals(1, EventSender.getInstance(app).queued().size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void requestAccessCloseKeepsAStoredAnswer() throws Exception {
        requestAccess();
        awaitDialog().findViewById(R.id.pusheDialogCancelBtn).performClick();
        // Cancel stores 0.
        assertEquals(0, PrefStore.getInstance(app).getInt(Constants.get(""), -1));

        RequestAccessDialogActivity second = requestAccess();
        // The close icon also leaves the stored answer at 0, and the two dismissals together queue
        // two events.
        awaitDialog().findViewById(R.id.pusheCloseIV).performClick();
        assertEquals(0, PrefStore.getInstance(app).getInt(Constants.get(""), -1));
        assertEquals(2, EventSender.getInstance(app).queued().size());
        assertTrue(second.isFinishing());
    }
}
