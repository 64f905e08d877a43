// Stands in for the push SDK's preference store, over the app's SharedPreferences.
package co441.ronash.pushe.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefStore {
    private final SharedPreferences prefs;

    private PrefStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static PrefStore getInstance(Context context) {
        return new PrefStore(context);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
