// Stands in for the push SDK's unit of background work, run with a Context.
package co441.ronash.pushe.task;

import android.content.Context;

public interface ContextTask {
    void run(Context context);
}
