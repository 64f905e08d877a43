// Stands in for MyCodes, an unknown SDK started before the main screen's onCreate: it only logs
// that it was started.
package batch441.test.com.myapplication;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

public class MyCodes {
    public static void start(Activity activity, Application application) {
        Log.i("MyCodes", "started for " + activity.getClass().getName());
    }
}
