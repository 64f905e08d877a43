/*
 * Chooses and shows ads for named ad spots, reading each spot's settings from AdConfig, which
 * every public entry point initializes with the context before looking up its key. Each show call
 * checks that the spot exists and is enabled. It then hands a fresh counter starting at -1, plus
 * the spot's tag list, to a loader chain that walks the tags. Those loaders reach back into this
 * object for shared state: the single banner view, the single native loader, the per-spot
 * interstitial holders, the SDK initialization flag and the request builder. lastShownTime links
 * the interval and open interstitials, and destroyAds releases the banner and native ad.
 */
package net.ixrotor.vpn.luxury.vpn.proxy

import android.app.Activity
import android.content.Context
import android.widget.LinearLayout

import com.seldemex.android.gms.ads.AdLoader
import com.seldemex.android.gms.ads.AdRequest
import com.seldemex.android.gms.ads.AdView
import com.seldemex.android.gms.ads.InterstitialAd
import com.seldemex.android.gms.ads.MobileAds
import com.seldemex.android.gms.ads.formats.UnifiedNativeAd
import com.seldemex.firebase.analytics.FirebaseAnalytics

import kotlin.jvm.internal.Ref
import kotlin.random.Random

import net.ixrotor.vpn.luxury.vpn.proxy.openvpn.AndroidOpenvpnService

class AdManager {
    /**
     * Set by initializeAds, so the SDK is initialized once per manager instance.
     */
    private var initialized: Boolean = false
    /**
     * Created lazily by loadNativeAd and cleared by destroyAds; only this class may replace it.
     */
    var nativeAdLoader: AdLoader? = null
        private set
    /**
     * One banner view, reused by BannerAdLoader across attempts and released in destroyAds.
     */
    var bannerView: AdView? = null
    var nativeAd: UnifiedNativeAd? = null
    /**
     * One holder per ad spot name, created on first use and kept for as long as the manager lives.
     */
    private var interstitialCache = LinkedHashMap<String, InterstitialHolder>()
    var enabled: Boolean = false
    var onNativeAdFailed: (() -> Unit)? = null
    var onNativeAdLoaded: (() -> Unit)? = null
    val tag = AdManager::class.java.simpleName
    var analytics: FirebaseAnalytics? = null
    /**
     * Starts at construction time and is also reset by showOpenInterstitial and by the connect
     * report, each of which pushes the next interval interstitial back.
     */
    var lastShownTime = System.currentTimeMillis()

    fun showIntervalInterstitial(context: Context, activity: Activity, enabled: Boolean) {
        AdConfig.init(context)
        if (AdConfig.configs.containsKey("return_interstitial")) {
            val config = AdConfig.configs["return_interstitial"]!!
            if (config.enabled) {
                if (!config.extras.containsKey("interval"))
                    return
                // The gap is measured with System.currentTimeMillis, so the interval is in
                // milliseconds; for example, 60000 allows at most one show per minute.
                val interval = config.extras["interval"]!!.toInt()
                if (System.currentTimeMillis() - lastShownTime >= interval) {
                    // The timestamp is updated before the ad is requested, so a load that fails
                    // still waits a full interval.
                    lastShownTime = System.currentTimeMillis()
                    showInterstitial("return_interstitial", context, activity, enabled)
                }
            }
        }
    }

    fun showOpenInterstitial(context: Context, activity: Activity, enabled: Boolean) {
        AdConfig.init(context)
        if (AdConfig.configs.containsKey("return_interstitial")) {
            val config = AdConfig.configs["return_interstitial"]!!
            if (config.enabled) {
                // Runs only when enabled is false, and that false value is passed on to
                // showInterstitial.
                if (!enabled) {
                    // Reset even when no ad ends up shown, which delays the next interval
                    // interstitial.
                    lastShownTime = System.currentTimeMillis()
                    if (!config.extras.containsKey("open_chance")) {
                        return
                    }
                    // nextDouble lies in [0, 1), so an open_chance of 0.3 shows the ad on about
                    // 30% of calls, 0 never shows it and 1 or more shows it every time.
                    val chance = Random.nextDouble()
                    if (chance < config.extras["open_chance"]!!.toDouble())
                        showInterstitial("return_interstitial", context, activity, enabled)
                }
            }
        }
    }

    public fun showInterstitial(
        adspot: String,
        context: Context,
        activity: Activity,
        enabled: Boolean
    ) {
        AdConfig.init(context)
        if (!AdConfig.configs.containsKey(adspot))
            return
        val config = AdConfig.configs[adspot]!!
        if (!config.enabled)
            return
        val holder: InterstitialHolder = getOrCreateInterstitial(adspot)
        // Starts at -1; the same IntRef is given to both objects below, so they share one position
        // in the tag list.
        val counter = Ref.IntRef().apply { element = -1 }
        val adTags = config.tags
        val adLoader = InterstitialLoader(this, counter, adTags, adspot, activity, holder, enabled)
        // The interstitial loader is not started here; it is passed into the precache loader,
        // which begins the sequence.
        PrecacheLoader(this, counter, adTags, adLoader, holder, adspot).loadPrecached()
    }

    fun showAdSpotInterstitial(
        adspot: String,
        context: Context,
        activity: Activity,
        enabled: Boolean
    ) {
        AdConfig.init(context)
        if (!AdConfig.configs.containsKey(adspot))
            return
        val config = AdConfig.configs[adspot]!!
        if (!config.enabled)
            return
        val holder: InterstitialHolder = getOrCreateInterstitial(adspot)
        val counter = Ref.IntRef().apply { element = -1 }
        val adTags = config.tags
        // Unlike showInterstitial, this skips the precache step and starts the load chain
        // directly.
        InterstitialLoadChain(this, counter, adTags, activity, holder, enabled).loadNextInterstitial()
    }

    /**
     * Returns the cached holder for adspot, creating an empty one on the first request, so
     * repeated calls for a spot share the same holder.
     */
    private fun getOrCreateInterstitial(adspot: String): InterstitialHolder {
        if (!interstitialCache.containsKey(adspot)) {
            interstitialCache.put(adspot, InterstitialHolder())
        }
        return interstitialCache[adspot]!!
    }

    internal fun initializeAds(activity: Activity) {
        if (!initialized) {
            MobileAds.initialize(activity, "ca-app-pub-0000000000000000~0000000000")
            initialized = true
        }
    }

    fun showBanner(context: Context, activity: Activity, container: LinearLayout, enabled: Boolean) {
        AdConfig.init(context)
        if (!AdConfig.configs.containsKey("banner"))
            return
        val config = AdConfig.configs["banner"]!!
        if (!config.enabled)
            return
        val counter = Ref.IntRef().apply { element = -1 }
        val adSpots = config.tags
        BannerAdLoader(this, counter, adSpots, container, activity, enabled).loadBanner()
    }

    fun showAdSpotNativeBanner(adContainer: LinearLayout, context: Context, activity: Activity) {
        AdConfig.init(context)
        if (!AdConfig.configs.containsKey("disconnect_native"))
            return
        val config = AdConfig.configs["disconnect_native"]!!
        if (!config.enabled)
            return
        val counter = Ref.IntRef().apply { element = -1 }
        val adTags = config.tags
        val nativeBannerLoader = NativeAdLoadChain(this, counter, adTags, activity, adContainer)
        NativePrecacheChain(this, counter, adTags, nativeBannerLoader).precacheNextAd()
    }

    fun showNativeAd(context: Context, activity: Activity) {
        AdConfig.init(context)
        if (!AdConfig.configs.containsKey("disconnect_native"))
            return
        val config = AdConfig.configs["disconnect_native"]!!
        if (!config.enabled)
            return
        val counter = Ref.IntRef().apply { element = -1 }
        val adTags = config.tags
        NativeAdLoadAttempt(this, counter, adTags, activity).loadNextNative()
    }

    /**
     * Only builds the loader, and only once; later calls keep the first tag's placement until
     * destroyAds clears nativeAdLoader. No request is sent here.
     */
    internal fun loadNativeAd(activity: Activity, adTag: AdConfig.AdTag) {
        initializeAds(activity)
        if (nativeAdLoader == null) {
            nativeAdLoader = AdLoader.Builder(
                activity,
                adTag.placementId
            ).forUnifiedNativeAd(NativeAdLoadedListener(this))
                .withAdListener(AdFailureListener(this))
                .build()
        }
    }

    /**
     * Adds a location only when isEnabled is true, network is "geoip", and the VPN service
     * instance exists and reports a location; otherwise the request carries no location.
     */
    internal fun buildAdRequest(isEnabled: Boolean, network: String?): AdRequest {
        var builder = AdRequest.Builder()
        if (isEnabled && network == "geoip") {
            val location = AndroidOpenvpnService.instance?.getLocation()
            if (location != null) {
                builder = builder.setLocation(location)
            }
        }
        return builder.build()
    }

    /**
     * Releases the banner view and the native ad and drops the native loader, so the next show
     * call builds new ones.
     */
    fun destroyAds(activity: Activity) {
        if (null != bannerView) {
            bannerView!!.destroy()
            bannerView = null
        }
        nativeAdLoader = null
        if (null != nativeAd) {
            nativeAd!!.destroy()
            nativeAd = null
        }
        for (ad in interstitialCache.keys) {
            interstitialCache[ad]!!
        }
    }

    class InterstitialHolder {
        var interstitialAd: InterstitialAd? = null
    }
}
