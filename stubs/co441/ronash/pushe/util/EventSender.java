// Stands in for the push SDK's upstream event sender: no server here, so the events wait in its queue.
package co441.ronash.pushe.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import co441.ronash.pushe.data.DataMap;

public final class EventSender {
    private static EventSender instance;
    private final Context context;
    private final List<Event> queue = Collections.synchronizedList(new ArrayList<Event>());

    private EventSender(Context context) {
        this.context = context;
    }

    public static synchronized EventSender getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app)
            instance = new EventSender(app);
        return instance;
    }

    public void send(String type, DataMap data) {
        queue.add(new Event(type, data));
    }

    public List<Event> queued() {
        return new ArrayList<>(queue);
    }

    public static final class Event {
        public final String type;
        public final DataMap data;

        Event(String type, DataMap data) {
            this.type = type;
            this.data = data;
        }
    }
}
