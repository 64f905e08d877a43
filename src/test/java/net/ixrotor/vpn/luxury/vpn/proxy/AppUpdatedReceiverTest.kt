/*
 * Sends the package-replaced broadcast to the app's own package, runs the main looper so the
 * receiver executes, and expects 115000 to be stored under app_updated_to in the default
 * preferences.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.Intent
import android.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppUpdatedReceiverTest {
    @Test
    fun anUpdateRecordsTheVersion() {
        val context = RuntimeEnvironment.getApplication()
        context.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(context.packageName))
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals(115000, PreferenceManager.getDefaultSharedPreferences(context).getInt("app_updated_to", 0))
    }
}
