// Stands in for the push SDK's task runner: runs each task off the main thread with the application context.
package co441.ronash.pushe.task;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class TaskRunner {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    private final Context context;

    private TaskRunner(Context context) {
        this.context = context;
    }

    public static TaskRunner getInstance(Context context) {
        return new TaskRunner(context.getApplicationContext());
    }

    public void submit(final ContextTask task) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                task.run(context);
            }
        });
    }
}
