// Stands in for the inbox SDK's fetch interface (its own code, not served): what BatchInboxFetcher
// forwards to. Listeners may be null; results may come back on any thread.
package com.galsavan.android.inbox;

import com.galsavan.android.BatchInboxFetcher;
import com.galsavan.android.BatchInboxNotificationContent;

import java.util.List;

public interface InboxFetchDelegate {
    void setMaxPageSize(int maxPageSize);

    void setFetchLimit(int fetchLimit);

    boolean isLastPage();

    void markAsRead(BatchInboxNotificationContent notification);

    void markAllAsRead();

    List<BatchInboxNotificationContent> getFetchedNotifications();

    void fetchNewNotifications(BatchInboxFetcher.OnNewNotificationsFetchedListener listener);

    void fetchNextPage(BatchInboxFetcher.OnNextPageFetchedListener listener);
}
