/*
 * Robolectric tests that parse push actions from a one-entry DataMap and check the activity each
 * action starts. Each test builds the action through its factory, executes it against the
 * application, and reads the started intent from the shadow application's queue. The webview test
 * also launches WebviewActivity from that intent and checks the URL loaded into its first content
 * child.
 */
package co441.ronash.pushe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co441.ronash.pushe.a.actions.ShowInWebviewAction;
import co441.ronash.pushe.a.actions.UrlAction;
import co441.ronash.pushe.a.actions.UserActivityAction;
import co441.ronash.pushe.activities.WebviewActivity;
import co441.ronash.pushe.data.DataMap;

@RunWith(RobolectricTestRunner.class)
public class PusheActionsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static DataMap params(String value) {
        DataMap map = new DataMap();
        // Every test uses this one-entry map, so each action parses only the value passed in.
        map.put(Constants.get(""), value);
        return map;
    }

    @Test
    public void urlActionOpensTheUrl() {
        new UrlAction.UrlActionFactory().parse(params("https://example.org/news")).execute(app);
        // getNextStartedActivity removes the intent from the queue, so each check reads the intent
        // this action started.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.org/news"), started.getData());
    }

    @Test
    public void webviewActionShowsTheUrlInWebviewActivity() {
        new ShowInWebviewAction.ShowInWebviewActionFactory().parse(params("https://example.org/")).execute(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY;
        // Masking ignores any other flags on the intent, so only these two must be set.
        assertEquals(flags, started.getFlags() & flags);
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, started).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The WebView is expected as the first child of the content frame.
        assertEquals("https://example.org/", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void userActivityActionStartsTheAppClassWithItsExtra() {
        // the app's activities live in another source tree: R is a class of the app package that is always built
        new UserActivityAction.UserActivityActionFactory().parse(params(".R")).execute(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName() + ".R", started.getComponent().getClassName());
        // The extra is read with the same key as the map entry, so the value passed in is expected
        // back.
        assertEquals(".R", started.getStringExtra(Constants.get("")));

        new UserActivityAction.UserActivityActionFactory().parse(params(".NoSuchActivity")).execute(app);
        // A class missing from the app package starts nothing, and the queue is empty because the
        // earlier intent was taken.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
