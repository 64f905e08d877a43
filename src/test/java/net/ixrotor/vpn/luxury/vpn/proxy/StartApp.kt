/*
 * Runs the app end to end at a fixed 360×640 dp screen with native graphics, so screenshots hold
 * real pixels. The backend server is started in the process, and the launcher, without
 * skipped_intro set, starts the intro, which the test builds from that intent. Tapping intro_done
 * starts the main activity, which is built from that intent in turn. Between steps, settle() pumps
 * the main looper while background threads finish, and screenshot() draws the decor view into a
 * PNG file.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import backend.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The start command (see README): the backend stand-in and the launcher activity under Robolectric,
 * walked through the intro as a user would, with a screenshot of each screen in target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class StartApp {
    @Test
    fun start() {
        BackendServer.start()
        val launcher = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val intro = Robolectric.buildActivity(IntroActivity::class.java, shadowOf(launcher).nextStartedActivity)
                .setup().visible().get()
        // The condition never holds, so the intro always gets the full 10 s.
        settle { false }
        screenshot(intro, "intro.png")

        intro.findViewById<View>(R.id.intro_done).performClick()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(intro).nextStartedActivity)
                .setup().visible().get()
        // The main screen is done once more than one country has loaded.
        settle { main.countryList.size > 1 }
        screenshot(main, "main.png")
    }

    /** Runs the main looper while the app's threads (locations, flags) finish, up to 10 s. */
    private fun settle(done: () -> Boolean) {
        for (i in 0 until 50) {
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idle()
            // Requiring i >= 5 gives at least six rounds, about 1.2 s, even when done() holds at
            // once.
            if (done() && i >= 5) return
        }
    }

    private fun screenshot(activity: Activity, name: String) {
        val view = activity.window.decorView
        // The bitmap size comes from the laid-out decor view, which the qualifiers fix.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val dir = File("target/screens")
        dir.mkdirs()
        // use() closes the stream even if compress throws; PNG is lossless, so the quality
        // argument has no effect.
        FileOutputStream(File(dir, name)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: " + File(dir, name).absolutePath)
    }
}
