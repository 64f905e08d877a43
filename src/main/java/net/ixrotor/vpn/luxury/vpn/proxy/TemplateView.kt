/*
 * Copies a native ad's headline and body into the two text views of this layout.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.seldemex.android.gms.ads.formats.UnifiedNativeAd

/** The root of R.layout.banner_native: shows a native ad's headline and body. */
class TemplateView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    fun setNativeAd(nativeAd: UnifiedNativeAd) {
        // Views are looked up on every call; if either id is absent, findViewById returns null and
        // setting its text throws.
        findViewById<TextView>(R.id.native_headline).text = nativeAd.headline
        findViewById<TextView>(R.id.native_body).text = nativeAd.body
    }
}
