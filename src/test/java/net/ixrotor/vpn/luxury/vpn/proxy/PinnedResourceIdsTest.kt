package net.ixrotor.vpn.luxury.vpn.proxy

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** These resources keep fixed ids: each id must still name the resource it was given to. */
@RunWith(RobolectricTestRunner::class)
class PinnedResourceIdsTest {
    @Test
    fun numericIdsResolveToTheirResources() {
        val res = RuntimeEnvironment.getApplication().resources
        val pinned = mapOf(
            2130771987 to "anim/super_up", 2131165266 to "dimen/country_tooltip_margin",
            2131165374 to "dimen/textView_location_font_size", 2131230877 to "drawable/conn_connected",
            2131230891 to "drawable/conn_disconnected", 2131231184 to "drawable/ic_done_connected",
            2131231188 to "drawable/ic_done_disconnected", 2131231322 to "drawable/ic_status_protected",
            0x7f090000 to "font/fullsans", 0x7f090007 to "font/open_sans_semibold",
            2131492896 to "layout/activity_main", 2131623937 to "mipmap/ic_location",
            2131755067 to "string/disconnect_dialog_title", 2131755073 to "string/feedback_hint",
            2131755074 to "string/feedback_title", 2131755111 to "string/rate_first_message",
            2131755112 to "string/rate_first_title")
        for ((id, name) in pinned) {
            assertEquals("net.ixrotor.vpn.luxury.vpn.proxy:$name", res.getResourceName(id))
        }
    }
}
