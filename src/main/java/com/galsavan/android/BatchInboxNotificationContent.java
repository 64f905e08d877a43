package com.galsavan.android;

import com.galsavan.android.annotation.PublicApi;
import com.galsavan.android.inbox.InboxNotificationData;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Object representing a notification fetched for an inbox.
 */
@PublicApi
public class BatchInboxNotificationContent {
    InboxNotificationData data;
    private BatchPushPayload pushPayload = null;

    protected BatchInboxNotificationContent(InboxNotificationData data) {
        this.data = data;
    }

    /**
     *
     * @return the notification's identifier
     */
    public String getNotificationIdentifier() {
        return data.identifier.value;
    }

    /**
     *
     * @return the notification title
     */
    public String getTitle() {
        return data.title;
    }

    /**
     *
     * @return the notification body
     */
    public String getBody() {
        return data.body;
    }

    /**
     *
     * @return the notification source
     */
    public BatchNotificationSource getSource() {
        return data.source;
    }


    /**
     *
     * @return whether the notification is unread
     */
    public boolean isUnread() {
        return data.unread;
    }

    /**
     *
     * @return a copy of the notification date
     */
    public Date getDate() {
        // Returns a clone so callers cannot mutate the stored date through the returned object.
        return (Date) data.date.clone();
    }

    /**
     * @return a copy of the raw data of this notification
     */
    public Map<String, String> getRawPayload() {
        // A fresh HashMap on every call, so edits by the caller never reach the stored raw
        // payload.
        return new HashMap<>(data.rawPayload);
    }

    /**
     * Lazily creates and returns an instance of BatchPushPayload built from the raw payload of this notification.
     * @return a BatchPushPayload parsed from the raw payload of this notification
     * @throws BatchPushPayload.ParsingException if the payload could not be parsed
     */
    synchronized public BatchPushPayload getPushPayload() throws BatchPushPayload.ParsingException {
        // Synchronized so concurrent callers share one parsed instance. If parsing throws, the
        // field stays null and the next call parses again.
        if (pushPayload == null) {
             pushPayload = new BatchPushPayload(data.getPushPayloadJson());
        }
        return pushPayload;
    }
}
