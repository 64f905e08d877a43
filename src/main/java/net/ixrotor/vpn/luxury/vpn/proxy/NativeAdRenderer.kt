/*
 * Runnable that places a loaded native ad into the chain's container, replacing earlier content,
 * and logs any failure instead of throwing.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.util.Log
import android.view.View

import com.seldemex.android.gms.ads.formats.UnifiedNativeAd

internal class NativeAdRenderer(private val holder: NativeAdShownAction, private val nativeAd: UnifiedNativeAd) : Runnable {
    override fun run() {
        try {
            holder.chain.container.removeAllViews()
            val totalHorizontalPadding = 0
            // Converts five density-independent pixels to pixels: at density 2.0 this gives 10 px
            // of top and bottom padding, with no side padding.
            val totalVerticalPadding = (holder.chain.activity.getResources().getDisplayMetrics().density * 5).toInt()
            holder.chain.container.setPadding(totalHorizontalPadding, totalVerticalPadding, totalHorizontalPadding, totalVerticalPadding)
            // Inflated without a parent and then added to the container; if the layout root is not
            // a TemplateView, the cast throws and the catch logs it.
            val adContainer = holder.chain.activity.getLayoutInflater().inflate(R.layout.banner_native, null) as TemplateView
            adContainer.setNativeAd(nativeAd)
            holder.chain.container.addView(adContainer)
            holder.chain.container.invalidate()
        } catch (e: Exception) {
            Log.e(holder.chain.adManager.tag, "admob native err: $e")
        }
    }
}
