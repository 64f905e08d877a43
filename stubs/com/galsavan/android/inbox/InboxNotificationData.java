// Stands in for the inbox SDK's stored notification (its own code, not served); the push's JSON
// travels in its raw payload under PUSH_PAYLOAD_KEY.
package com.galsavan.android.inbox;

import com.galsavan.android.BatchNotificationSource;

import java.util.Date;
import java.util.Map;

public class InboxNotificationData {
    public static final String PUSH_PAYLOAD_KEY = "com.galsavan";

    public final Identifier identifier;
    public final String title;
    public final String body;
    public final BatchNotificationSource source;
    public boolean unread = true;
    public final Date date;
    public final Map<String, String> rawPayload;

    public InboxNotificationData(String id, String title, String body, BatchNotificationSource source,
                                 Date date, Map<String, String> rawPayload) {
        this.identifier = new Identifier(id);
        this.title = title;
        this.body = body;
        this.source = source;
        this.date = date;
        this.rawPayload = rawPayload;
    }

    public String getPushPayloadJson() {
        return rawPayload.get(PUSH_PAYLOAD_KEY);
    }

    public static final class Identifier {
        public final String value;

        public Identifier(String value) {
            this.value = value;
        }
    }
}
