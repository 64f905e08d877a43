package com.galsavan.android;

import android.os.Handler;

import com.galsavan.android.annotation.PublicApi;
import com.galsavan.android.inbox.InboxFetchDelegate;

import java.util.List;

/**
 * Object used to fetch BatchInboxNotificationContent from Batch.
 */
@PublicApi
public class BatchInboxFetcher {
	/**
	 * Implement this callback to receive the results of
	 * BatchInboxFetcher.fetchNextPage(OnNextPageFetchedListener).
	 * Note : these callbacks are posted on the fetcher's handler.
	 */
	@PublicApi
	public interface OnNextPageFetchedListener
	{
		/**
		 * Called when the notification page fetching was successful.
		 * @param newNotifications The list of fetched BatchInboxNotificationContent.
		 * @param endReached The boolean flag reported by the fetch.
		 */
		void onFetchSuccess(List<BatchInboxNotificationContent> newNotifications, boolean endReached);

		/**
		 * Called when notification page fetching fails.
		 * @param reason the reason the fetch failed.
		 */
		void onFetchFailure(String reason);
	}

	/**
	 * Implement this callback to receive the results of
	 * BatchInboxFetcher.fetchNewNotifications(OnNewNotificationsFetchedListener).
	 * Note : these callbacks are posted on the fetcher's handler.
	 */
	@PublicApi
	public interface OnNewNotificationsFetchedListener
	{
		/**
		 * Called when new notifications are fetched successfully.
		 * @param newNotifications The list of new BatchInboxNotificationContent.
		 * @param foundNewNotifications The first boolean flag reported by the fetch.
		 * @param hasMore The second boolean flag reported by the fetch.
		 */
		void onFetchSuccess(List<BatchInboxNotificationContent> newNotifications, boolean foundNewNotifications, boolean hasMore);

		/**
		 * Called when fetching new notifications fails.
		 * @param reason the reason the fetch failed.
		 */
		void onFetchFailure(String reason);
	}

	private InboxFetchDelegate delegate;
	/**
	 * A Handler built without a Looper binds to the constructing thread's Looper. The fetcher must
	 * therefore be created on a thread that has one, and results are posted there unless
	 * overridden.
	 */
	private Handler handler = new Handler();


	BatchInboxFetcher(InboxFetchDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Sets the number of elements in each page.
	 * @param maxPageSize the maximum count of a page
	 */
	public void setMaxPageSize(int maxPageSize) {
		delegate.setMaxPageSize(maxPageSize);
	}

	/**
	 * Sets the maximum number of notifications that can be fetched.
	 * @param fetchLimit the maximum number of notifications to be loaded
	 */
	public void setFetchLimit(int fetchLimit) {
		delegate.setFetchLimit(fetchLimit);
	}

	/**
	 * @return Whether or not there are possibly more pages to load.
	 */
	public boolean hasMore() {
		// Inverse of the delegate's last-page flag, so this stays true until the delegate reports
		// the last page.
		return !delegate.isLastPage();
	}

	/**
	 * Marks the provided notification as read.
	 * @param notif the notification to mark as read
	 */
	public void markAsRead(BatchInboxNotificationContent notif) {
		delegate.markAsRead(notif);
	}

	/**
	 * Mark all notifications as read.
	 */
	public void markAllAsRead() {
		delegate.markAllAsRead();
	}

	/**
	 * @return the list of fetched notifications
	 */
	public List<BatchInboxNotificationContent> getFetchedNotifications() {
		return delegate.getFetchedNotifications();
	}

	/**
	 * Fetch most recent notifications.
	 * @param listener the listener for the fetch callback
	 */
	public void fetchNewNotifications(OnNewNotificationsFetchedListener listener) {
		final OnNewNotificationsFetchedListener actualListener;
		// The handler field is never set to null, so only a null listener skips the wrapper. Null
		// is then passed to the delegate unchanged.
		if (listener != null && handler != null) {
			actualListener = new OnNewNotificationsFetchedListener() {
				@Override
				public void onFetchSuccess(final List<BatchInboxNotificationContent> newNotifications, final boolean foundNewNotifications, final boolean hasMore) {
					// The handler field is read when the result arrives, not when the fetch
					// starts. A setHandlerOverride call made in between redirects this callback.
					// The list reference is handed over as received.
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onFetchSuccess(newNotifications, foundNewNotifications, hasMore);
						}
					});
				}

				@Override
				public void onFetchFailure(final String reason) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onFetchFailure(reason);
						}
					});
				}
			};
		}
		else {
			actualListener = listener;
		}

		// The delegate calls the wrapper, which hops to the handler's thread before reaching the
		// caller's listener.
		delegate.fetchNewNotifications(actualListener);
	}

	/**
	 * Fetch the next page of notifications.
	 * @param listener the listener for the fetch callback
	 */
	public void fetchNextPage(OnNextPageFetchedListener listener) {
		final OnNextPageFetchedListener actualListener;
		if (listener != null && handler != null) {
			actualListener = new OnNextPageFetchedListener() {
				@Override
				public void onFetchSuccess(final List<BatchInboxNotificationContent> newNotifications, final boolean endReached) {
					// Same rule as fetchNewNotifications: the result is posted to whichever
					// handler is set when it arrives.
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onFetchSuccess(newNotifications, endReached);
						}
					});
				}

				@Override
				public void onFetchFailure(final String reason) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onFetchFailure(reason);
						}
					});
				}
			};
		}
		else {
			actualListener = listener;
		}


		delegate.fetchNextPage(actualListener);
	}

	/**
	 * Set a handler override for this fetcher.
	 * A null handler is ignored.
	 * @param handler the new handler for this fetcher
	 */
	public void setHandlerOverride(Handler handler) {
		// Ignoring null keeps the handler non-null for the wrappers above.
		if (handler != null) {
			this.handler = handler;
		}
	}
}
