/*
 * Runs the inbox and notification-action code under Robolectric: an activity that either opens a
 * deep link or forwards its intent to a service, the paged inbox fetcher filled from
 * LocalInboxFetchDelegate.inbox, and the notification content objects that fetcher hands out.
 * Helpers launch the activity through its whole lifecycle, collect messages logged under the
 * "Batch" tag, build InboxNotificationData entries that carry a raw push payload, and render
 * fetched lists as identifiers with a star for unread. The inbox list is reached statically, so
 * each fetch test clears it before filling it.
 */
package com.galsavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.galsavan.android.inbox.InboxNotificationData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class InboxSdkTest {

    /**
     * setup() runs create, start and resume, and the activity must already have called finish()
     * during that run. Pausing, stopping and destroying it completes the lifecycle log lines that
     * tests compare. The returned instance is destroyed, but its shadow still records the intents
     * it started.
     */
    private static BatchActionActivity launch(Intent intent) {
        ActivityController<BatchActionActivity> controller = Robolectric.buildActivity(BatchActionActivity.class, intent).setup();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        return controller.get();
    }

    /**
     * Keeps only the message texts, in logging order, so a test can compare a whole sequence with
     * one assertion.
     */
    private static List<String> logs() {
        return ShadowLog.getLogsForTag("Batch").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * The id also feeds the title and body, so "n1" gives "title n1" and "body n1". The time
     * becomes the date in milliseconds, and json is stored under PUSH_PAYLOAD_KEY for the content
     * to parse later.
     */
    private static InboxNotificationData note(String id, long time, String json) {
        Map<String, String> raw = new HashMap<>();
        raw.put(InboxNotificationData.PUSH_PAYLOAD_KEY, json);
        return new InboxNotificationData(id, "title " + id, "body " + id, BatchNotificationSource.CAMPAIGN, new Date(time), raw);
    }

    /**
     * For example, an unread n4 followed by a read n3 renders as "[n4*, n3]", so one string checks
     * both order and read state.
     */
    private static String ids(List<BatchInboxNotificationContent> list) {
        return list.stream().map(c -> c.getNotificationIdentifier() + (c.isUnread() ? "*" : "")).collect(Collectors.toList()).toString();
    }

    @Test
    public void actionActivityOpensTheDeeplinkOrForwardsToTheService() {
        Bundle payload = new Bundle();
        payload.putString("k", "v");
        // A nested bundle under "batchPushPayload" goes in with the link, and the test expects
        // that bundle to be carried onto the outgoing VIEW intent.
        BatchActionActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), BatchActionActivity.class)
                .putExtra(BatchActionActivity.EXTRA_DEEPLINK_KEY, "app://inbox/1").putExtra("batchPushPayload", payload));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("app://inbox/1"), opened.getData());
        // Masking checks only the NEW_TASK bit, so any other flags on the intent don't affect the
        // assertion.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("v", opened.getBundleExtra("batchPushPayload").getString("k"));
        // The log for this launch must be exactly these three lines in this order, so any extra
        // Batch message produced while opening the link fails the test.
        assertEquals(Arrays.asList("Batch - session started", "Batch - session ended", "Batch - activity destroyed, 0 started"), logs());

        // With no deep link, the action and extras are expected to reach BatchActionService
        // unchanged rather than start an activity.
        activity = launch(new Intent(RuntimeEnvironment.getApplication(), BatchActionActivity.class).setAction("dismiss").putExtra("id", 7));
        Intent forwarded = shadowOf(activity).getNextStartedService();
        assertEquals(BatchActionService.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("dismiss", forwarded.getAction());
        assertEquals(7, forwarded.getIntExtra("id", 0));
    }

    @Test
    public void aFailingDeeplinkIsLoggedAndTheActivityStillFinishes() {
        // With checkActivities(true), the shadow application throws ActivityNotFoundException when
        // no activity resolves an intent, so the "nowhere:x" link cannot open. launch() still
        // asserts isFinishing, so the failure must not stop the activity from finishing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        launch(new Intent(RuntimeEnvironment.getApplication(), BatchActionActivity.class).putExtra(BatchActionActivity.EXTRA_DEEPLINK_KEY, "nowhere:x"));
        // get() throws when no ERROR entry exists, so the test also fails when the exception is
        // swallowed without being logged.
        ShadowLog.LogItem error = ShadowLog.getLogsForTag("Batch").stream().filter(item -> item.type == Log.ERROR).findFirst().get();
        assertTrue(error.throwable instanceof ActivityNotFoundException);
    }

    @Test
    public void fetcherPagesTheInboxAndPostsResultsOnItsHandler() throws Exception {
        LocalInboxFetchDelegate.inbox.clear();
        for (int i = 1; i <= 4; i++) {
            // Entry i gets time i, so n4 is the newest entry and is expected first.
            LocalInboxFetchDelegate.inbox.add(note("n" + i, i, "{}"));
        }
        BatchInboxFetcher fetcher = Batch.getInboxFetcher();
        // With a page size of 2 and a limit of 3, the first fetch gives n4 and n3, the next page
        // gives only n2 because the total is capped at 3, and n1 is never fetched.
        fetcher.setMaxPageSize(2);
        fetcher.setFetchLimit(3);
        List<String> results = new ArrayList<>();
        fetcher.fetchNewNotifications(new BatchInboxFetcher.OnNewNotificationsFetchedListener() {
            public void onFetchSuccess(List<BatchInboxNotificationContent> page, boolean foundNew, boolean hasMore) {
                results.add(ids(page) + foundNew + hasMore);
            }

            public void onFetchFailure(String reason) {
                results.add(reason);
            }
        });
        // Results are posted to the handler rather than delivered during the call, so nothing
        // arrives until the main looper runs.
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Both entries are unread; foundNew is true, and hasMore is true because one more entry
        // fits under the limit.
        assertEquals(Arrays.asList("[n4*, n3*]truetrue"), results);

        HandlerThread thread = new HandlerThread("results");
        thread.start();
        // From here on, callbacks run on the "results" thread. The listener records the thread
        // name, and a blocking queue with a 5 s poll waits for delivery from that other thread.
        fetcher.setHandlerOverride(new Handler(thread.getLooper()));
        BlockingQueue<String> pages = new LinkedBlockingQueue<>();
        BatchInboxFetcher.OnNextPageFetchedListener next = new BatchInboxFetcher.OnNextPageFetchedListener() {
            public void onFetchSuccess(List<BatchInboxNotificationContent> page, boolean endReached) {
                pages.add(Thread.currentThread().getName() + ids(page) + endReached);
            }

            public void onFetchFailure(String reason) {
                pages.add(Thread.currentThread().getName() + " failed");
            }
        };
        fetcher.fetchNextPage(next);
        // After n2 the fetcher has handed out 3 of its limit of 3, so endReached is true and
        // hasMore() becomes false.
        assertEquals("results[n2*]true", pages.poll(5, TimeUnit.SECONDS));
        assertEquals(false, fetcher.hasMore());
        // Asking for another page after the end goes to onFetchFailure, which is still delivered
        // on the override thread.
        fetcher.fetchNextPage(next);
        assertEquals("results failed", pages.poll(5, TimeUnit.SECONDS));
        thread.quit();

        // Index 1 is n3, and only that entry becomes read. The thread has already quit, so this
        // change is expected without any posted callback.
        fetcher.markAsRead(fetcher.getFetchedNotifications().get(1));
        assertEquals("[n4*, n3, n2*]", ids(fetcher.getFetchedNotifications()));
        fetcher.markAllAsRead();
        assertEquals("[n4, n3, n2]", ids(fetcher.getFetchedNotifications()));
    }

    @Test
    public void contentHandsOutCopiesAndParsesThePushPayloadOnce() throws Exception {
        LocalInboxFetchDelegate.inbox.clear();
        InboxNotificationData data = note("n1", 1000, "{broken");
        LocalInboxFetchDelegate.inbox.add(data);
        BatchInboxFetcher fetcher = Batch.getInboxFetcher();
        // A null listener is accepted, and the list is read without idling the looper, so the
        // fetched notifications must be stored during this call.
        fetcher.fetchNewNotifications(null);
        BatchInboxNotificationContent content = fetcher.getFetchedNotifications().get(0);
        assertEquals("n1 title n1 body n1 CAMPAIGN true", content.getNotificationIdentifier() + " " + content.getTitle()
                + " " + content.getBody() + " " + content.getSource() + " " + content.isUnread());
        // Changing the returned Date and map does not change what the next getter calls return, so
        // each call hands out a copy.
        content.getDate().setTime(0);
        content.getRawPayload().clear();
        assertEquals(1000, content.getDate().getTime());
        assertEquals("{broken", content.getRawPayload().get(InboxNotificationData.PUSH_PAYLOAD_KEY));
        // "{broken" is not valid JSON, so parsing throws; fail() runs only if no exception is
        // thrown.
        try {
            content.getPushPayload();
            fail();
        } catch (BatchPushPayload.ParsingException expected) {
        }
        // Changing the data's own map after the content was built, and then parsing successfully,
        // shows that the content reads the shared map at parse time and that the earlier failure
        // was not stored.
        data.rawPayload.put(InboxNotificationData.PUSH_PAYLOAD_KEY, "{\"id\":1}");
        BatchPushPayload payload = content.getPushPayload();
        // The same instance comes back, so a successful parse is kept and reused rather than
        // repeated.
        assertSame(payload, content.getPushPayload());
    }
}
