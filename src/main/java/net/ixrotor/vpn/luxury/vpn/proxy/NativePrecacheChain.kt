/*
 * Advances the shared index through the tag list. Every entry, whatever its network, is skipped,
 * so each call ends by resetting the index to -1 and starting NativeAdLoadChain from the first
 * tag.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.util.Log
import kotlin.jvm.internal.Ref

/** Try precache of next network; if none, load non-precached. */
internal class NativePrecacheChain(
    val adManager: AdManager,
    val index: Ref.IntRef,
    val adList: List<AdConfig.AdTag>,
    val chain: NativeAdLoadChain
) : () -> Unit {
    override fun invoke() = precacheNextAd()

    fun precacheNextAd() {
        index.element++
        if (index.element >= adList.size) {
            Log.i(adManager.tag, "no precache @ native ad")
            // The value is -1 because loadNextAd increments before reading, so it starts at
            // element 0.
            index.element = -1
            chain.loadNextAd()
        } else {
            when (adList[index.element].network) {
                "fb" -> precacheNextAd()
                else -> precacheNextAd()
            }
        }
    }
}
