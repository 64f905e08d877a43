// Stands in for the inbox SDK's fetch delegate, which pages through the app's inbox on the SDK's
// server (not here): it pages through the notifications kept in `inbox`, newest first.
package com.galsavan.android;

import com.galsavan.android.inbox.InboxFetchDelegate;
import com.galsavan.android.inbox.InboxNotificationData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class LocalInboxFetchDelegate implements InboxFetchDelegate {
    /** The inbox the server would keep, shared by every fetcher. */
    static final List<InboxNotificationData> inbox = new ArrayList<>();

    private int maxPageSize = 20;
    private int fetchLimit = 200;
    private boolean lastPage;
    private final List<BatchInboxNotificationContent> fetched = new ArrayList<>();

    @Override
    public synchronized void setMaxPageSize(int maxPageSize) {
        this.maxPageSize = maxPageSize;
    }

    @Override
    public synchronized void setFetchLimit(int fetchLimit) {
        this.fetchLimit = fetchLimit;
    }

    @Override
    public synchronized boolean isLastPage() {
        return lastPage;
    }

    @Override
    public void markAsRead(BatchInboxNotificationContent notification) {
        synchronized (inbox) {
            notification.data.unread = false;
        }
    }

    @Override
    public void markAllAsRead() {
        synchronized (inbox) {
            for (InboxNotificationData data : inbox) {
                data.unread = false;
            }
        }
    }

    @Override
    public synchronized List<BatchInboxNotificationContent> getFetchedNotifications() {
        return new ArrayList<>(fetched);
    }

    @Override
    public synchronized void fetchNewNotifications(BatchInboxFetcher.OnNewNotificationsFetchedListener listener) {
        Set<String> known = new HashSet<>();
        for (BatchInboxNotificationContent content : fetched) {
            known.add(content.getNotificationIdentifier());
        }
        fetched.clear();
        List<BatchInboxNotificationContent> page = nextPage();
        boolean foundNew = false;
        for (BatchInboxNotificationContent content : page) {
            foundNew |= !known.contains(content.getNotificationIdentifier());
        }
        if (listener != null) {
            listener.onFetchSuccess(page, foundNew, !lastPage);
        }
    }

    @Override
    public synchronized void fetchNextPage(BatchInboxFetcher.OnNextPageFetchedListener listener) {
        if (lastPage) {
            if (listener != null) {
                listener.onFetchFailure("No more notifications to fetch");
            }
            return;
        }
        List<BatchInboxNotificationContent> page = nextPage();
        if (listener != null) {
            listener.onFetchSuccess(page, lastPage);
        }
    }

    // Appends the page after the fetched notifications, within the fetch limit, and returns it.
    private List<BatchInboxNotificationContent> nextPage() {
        List<InboxNotificationData> all;
        synchronized (inbox) {
            all = new ArrayList<>(inbox);
        }
        Collections.sort(all, (a, b) -> b.date.compareTo(a.date));
        int available = Math.min(all.size(), fetchLimit);
        List<BatchInboxNotificationContent> page = new ArrayList<>();
        for (int i = fetched.size(); i < Math.min(available, fetched.size() + maxPageSize); i++) {
            page.add(new BatchInboxNotificationContent(all.get(i)));
        }
        fetched.addAll(page);
        lastPage = fetched.size() >= available;
        return page;
    }
}
