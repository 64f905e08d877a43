/*
 * Exercises the binder stubs and proxies for the ads client interfaces inside one process. A proxy
 * wraps a stub, each call crosses Binder.transact, and the stub's overrides append what arrived to
 * the shared log, so a test compares the whole sequence at once. RecordingBinder acts as the
 * receiving side for proxies that have no stub here, and call() drives a stub directly with a
 * hand-built parcel to pin down each code's argument order and reply format. Other tests cover the
 * creator factory's logged failure and the HTTP stream wrapper.
 */
package com.seldemex.android.gms.internal.ads

import android.graphics.Point
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import com.seldemex.android.gms.dynamic.IObjectWrapper
import com.seldemex.android.gms.dynamic.ObjectWrapper
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.net.HttpURLConnection
import java.net.URL

/** The remote end of a client-only proxy: reads each code's arguments by [args] (b binder, s string, i int). */
class RecordingBinder(private val descriptor: String, private val args: Map<Int, String>, private val answer: Parcel.(Int) -> Unit = {}) : Binder() {
    // A flat sequence: a code, then each argument read for it, then the next code. Tests compare
    // it against one list.
    val calls = mutableListOf<Any?>()

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        // The descriptor must match the token the proxy writes, because enforceInterface throws on
        // a mismatch.
        data.enforceInterface(descriptor)
        calls += code
        // getValue throws for a code that has no entry in args, so an unexpected code fails the
        // test. 'b' reads a binder, 's' reads a string, and any other letter reads an int.
        args.getValue(code).mapTo(calls) { if (it == 'b') data.readStrongBinder() else if (it == 's') data.readString() else data.readInt() }
        // The no-exception header must come before the answer, because the proxy reads the
        // exception before it reads the result.
        reply!!.writeNoException()
        reply.answer(code)
        return true
    }
}

@RunWith(RobolectricTestRunner::class)
class BinderPiecesTest {
    /**
     * JUnit creates a fresh instance for each test, so every test starts with an empty log.
     */
    private val log = mutableListOf<Any?>()
    /**
     * This object also travels through the proxies, and the later assertSame checks show that the
     * same local object comes back each time.
     */
    private val reward = object : RewardItemStub() {
        override fun getType() = "coins"
        override fun getAmount() = 25
    }

    /**
     * Writes the interface token and then the arguments, asserts that the stub handled the code,
     * and consumes the exception header so the returned parcel is positioned at the result.
     */
    private fun call(binder: IBinder, descriptor: String, code: Int, args: Parcel.() -> Unit = {}): Parcel {
        val data = Parcel.obtain().apply { writeInterfaceToken(descriptor); args() }
        return Parcel.obtain().also { assertTrue(binder.transact(code, data, it, 0)); it.readException() }
    }

    @Test
    fun rewardedAdAndItsCallbacksRoundTripThroughTheirProxies() {
        val loadCb = object : RewardedAdLoadCallbackStub() {
            override fun onRewardedAdLoaded() { log += "loaded" }
            override fun onRewardedAdFailedToLoad(error: Int) { log += error }
        }
        val showCb = object : RewardedAdCallbackStub() {
            override fun onRewardedAdOpened() { log += "opened" }
            override fun onRewardedAdClosed() { log += "closed" }
            override fun onUserEarnedReward(item: RewardItem?) { log += item }
            override fun onRewardedAdFailedToShow(error: Int) { log += error }
        }
        val meta = object : AdMetadataChangedListenerStub() {
            override fun onAdMetadataChanged() { log += "meta" }
        }
        val ad = object : RewardedAdStub() {
            override fun loadAd(request: AdRequestParcel?, callback: RewardedAdLoadCallback?) { log += request?.javaClass; log += callback }
            override fun setRewardedAdCallback(callback: RewardedAdCallback?) { log += callback }
            override fun isLoaded() = true
            override fun getMediationAdapterClassName() = "TestAdapter"
            override fun setContext(context: IObjectWrapper?) { log += context }
            // The stub calls the listener at once, so the sku RecordingBinder records the reward,
            // "sku" and "USD" during setSkuListener.
            override fun setSkuListener(listener: RewardedAdSkuListener?) { listener!!.onSkuDetailsReceived(reward, "sku", "USD") }
            override fun setAdSkuParcel(sku: AdSkuParcel?) { log += sku?.javaClass }
            override fun setAdMetadataListener(listener: AdMetadataChangedListener?) { listener!!.onAdMetadataChanged() }
            override fun getAdMetadata() = Bundle().apply { putInt("slots", 3) }
            override fun show(activity: IObjectWrapper?, immersive: Boolean) { log += activity; log += immersive }
            override fun getRewardItem() = reward
        }
        val w = ObjectWrapper.wrap("activity")
        // Code 2 reads a binder and two strings: the reward, the sku and the currency.
        val sku = RecordingBinder("com.seldemex.android.gms.ads.internal.rewarded.client.IRewardedAdSkuListener", mapOf(2 to "bss"))
        with(RewardedAdProxy(ad)) {
            loadAd(AdRequestParcel(), loadCb); setRewardedAdCallback(showCb); setContext(w)
            // The metadata listener fires inside setAdMetadataListener, so "meta" lands in the log
            // between the sku parcel and the show arguments.
            setSkuListener(RewardedAdSkuListenerProxy(sku)); setAdSkuParcel(AdSkuParcel()); setAdMetadataListener(meta); show(w, true)
            assertTrue(isLoaded)
            assertEquals("TestAdapter", mediationAdapterClassName)
            assertEquals(3, adMetadata.getInt("slots"))
            assertSame(reward, rewardItem)
        }
        RewardedAdLoadCallbackProxy(loadCb).run { onRewardedAdLoaded(); onRewardedAdFailedToLoad(3) }
        RewardedAdCallbackProxy(showCb).run { onRewardedAdOpened(); onUserEarnedReward(reward); onRewardedAdFailedToShow(4); onRewardedAdClosed() }
        // The expected log follows the call order across both proxies. The load callback logs
        // error 3 and the show callback logs error 4, so each number shows which callback carried
        // the failure.
        assertEquals(listOf(AdRequestParcel::class.java, loadCb, showCb, w, AdSkuParcel::class.java, "meta", w, true,
            "loaded", 3, "opened", reward, 4, "closed"), log)
        // The recorded entry equals the reward itself because the binder read back inside this
        // process is the local stub object.
        assertEquals(listOf(2, reward, "sku", "USD"), sku.calls)
        RewardItemProxy(reward).run { assertEquals("coins", type); assertEquals(25, amount) }
        // Given a local stub, asInterface returns that object itself rather than a proxy.
        assertSame(ad, RewardedAdStub.asInterface(ad))
        assertSame(reward, RewardItemStub.asInterface(reward))
    }

    @Test
    fun videoControllerRoundTripsThroughItsProxy() {
        val video = object : VideoControllerStub() {
            // mute() stores its value here instead of logging it, so it is checked through isMuted
            // rather than through the log.
            var muted = false
            var callbacks: VideoLifecycleCallbacks? = null
            override fun play() { log += "play" }
            override fun pause() { log += "pause" }
            override fun mute(muted: Boolean) { this.muted = muted }
            override fun isMuted() = muted
            override fun getPlaybackState() = 2
            override fun getCurrentTime() = 4.5f
            override fun getDuration() = 30f
            override fun setVideoLifecycleCallbacks(callbacks: VideoLifecycleCallbacks?) { this.callbacks = callbacks }
            override fun getAspectRatio() = 1.75f
            override fun isCustomControlsEnabled() = true
            override fun getVideoLifecycleCallbacks() = callbacks
            override fun isClickToExpandEnabled() = true
        }
        // A bare Binder with no implementation; only its identity is checked after it goes in
        // through setVideoLifecycleCallbacks and comes back out through
        // getVideoLifecycleCallbacks.
        val remoteCallbacks = Binder()
        with(VideoControllerProxy(video)) {
            play(); pause(); mute(true); setVideoLifecycleCallbacks(VideoLifecycleCallbacksProxy(remoteCallbacks))
            // Each getter crosses the binder, so the floats and booleans must survive the parcel
            // exactly.
            assertEquals(listOf(true, 2, 4.5f, 30f, 1.75f, true, true),
                listOf(isMuted, playbackState, currentTime, duration, aspectRatio, isCustomControlsEnabled, isClickToExpandEnabled))
            assertSame(remoteCallbacks, videoLifecycleCallbacks.asBinder())
        }
        assertEquals(listOf("play", "pause"), log)
        assertSame(video, VideoControllerStub.asInterface(video))
    }

    @Test
    fun listenersAndReasonRoundTripAndExceptionsComeBack() {
        AdMetadataChangedListenerProxy(object : AdMetadataChangedListenerStub() {
            override fun onAdMetadataChanged() { log += "meta" }
        }).onAdMetadataChanged()
        // The wrapper takes a lambda, and asInterface later returns the wrapper itself.
        val muted = MuteThisAdListenerWrapper { log += "muted" }
        MuteThisAdListenerProxy(muted).onAdMuted()
        assertEquals(listOf("meta", "muted"), log)
        assertSame(muted, MuteThisAdListenerStub.asInterface(muted))
        val reason = object : MuteThisAdReasonStub() {
            override fun getDescription() = "Seen this ad"
            // The RemoteException thrown here must come back through the proxy with its message,
            // as the assertThrows below checks.
            override fun getReasonCode(): String = throw RemoteException("gone")
        }
        assertEquals("Seen this ad", MuteThisAdReasonProxy(reason).description)
        assertEquals("gone", assertThrows(RemoteException::class.java) { MuteThisAdReasonProxy(reason).reasonCode }.message)
        val d = "com.seldemex.android.gms.ads.internal.client.IMuteThisAdReason"
        // transact returns false for code 3, so the stub rejects a code it does not define instead
        // of answering it.
        assertFalse(reason.transact(3, Parcel.obtain().apply { writeInterfaceToken(d) }, Parcel.obtain(), 0))
    }

    @Test
    fun settingManagerStubDispatchesEachCodeInItsArgumentOrder() {
        // Each override logs its arguments in the order it receives them, so the log shows how the
        // stub read each code's parcel.
        val manager = object : MobileAdsSettingManagerStub() {
            override fun initialize() { log += "init" }
            override fun setAppVolume(volume: Float) { log += volume }
            override fun setApplicationId(applicationId: String?) { log += applicationId }
            override fun setAppMuted(muted: Boolean) { log += muted }
            override fun openDebugMenu(context: IObjectWrapper?, adUnitId: String?) { log += context; log += adUnitId }
            override fun fetchAppSettings(applicationId: String?, runnable: IObjectWrapper?) { log += applicationId; log += runnable }
            override fun getAppVolume() = 0.25f
            override fun isAppMuted() = true
            override fun getVersionString() = "v7.1"
            override fun setPlugin(plugin: String?) { log += plugin }
            override fun setListener(listener: ListenerInterface?) { log += listener!!.asBinder() }
            override fun setCallback(callback: CallbackInterface?) { log += callback!!.asBinder() }
            override fun getStatusList() = listOf(Point(3, 4))
        }
        val d = "com.seldemex.android.gms.ads.internal.client.IMobileAdsSettingManager"
        val w = ObjectWrapper.wrap("context")
        val b = Binder()
        call(manager, d, 1); call(manager, d, 2) { writeFloat(0.5f) }; call(manager, d, 3) { writeString("app") }
        // Code 4 sends the int 1 and the log shows true, so the stub reads that int as a boolean.
        call(manager, d, 4) { writeInt(1) }; call(manager, d, 5) { writeStrongBinder(w.asBinder()); writeString("unit") }
        call(manager, d, 6) { writeString("app2"); writeStrongBinder(w.asBinder()) }; call(manager, d, 10) { writeString("plug") }
        call(manager, d, 11) { writeStrongBinder(b) }; call(manager, d, 12) { writeStrongBinder(b) }
        assertEquals(listOf("init", 0.5f, "app", true, w, "unit", "app2", w, "plug", b, b), log)
        // The getters reply on codes 7, 8, 9 and 13. isAppMuted comes back as the int 1, and the
        // status list is written as a typed list read back with Point.CREATOR.
        assertEquals(0.25f, call(manager, d, 7).readFloat(), 0f)
        assertEquals(1, call(manager, d, 8).readInt())
        assertEquals("v7.1", call(manager, d, 9).readString())
        assertEquals(listOf(Point(3, 4)), call(manager, d, 13).createTypedArrayList(Point.CREATOR))
    }

    @Test
    fun clientOnlyProxiesWriteTheirCodesAndArgumentsInOrder() {
        val w = ObjectWrapper.wrap("context")
        val created = Binder()
        // 1L shl 40 is 1099511627776, which is outside the int range, so the value only matches if
        // the proxy reads a long.
        val ids = RecordingBinder("com.seldemex.android.gms.ads.internal.client.ICorrelationIdProvider", mapOf(1 to "")) { writeLong(1L shl 40) }
        assertEquals(1L shl 40, CorrelationIdProviderProxy(ids).value)
        val settings = RecordingBinder("com.seldemex.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator", mapOf(1 to "bi")) { writeStrongBinder(created) }
        assertSame(created, MobileAdsSettingManagerCreatorProxy(settings).createMobileAdsSettingManager(w, 12))
        val rewarded = RecordingBinder("com.seldemex.android.gms.ads.internal.rewarded.client.IRewardedAdCreator", mapOf(1 to "bsii")) { writeStrongBinder(created) }
        // The null third argument arrives as the int 0, which is what the "bsii" reader records.
        assertSame(created, RewardedAdCreatorProxy(rewarded).createRewardedAd(w, "unit", null, 15))
        assertEquals(listOf(1, w, 12), settings.calls)
        assertEquals(listOf(1, w, "unit", 0, 15), rewarded.calls)
    }

    @Test
    fun createRewardedAdIsNullAndLoggedWithoutACreator() {
        // With no creator available, the factory returns null. single() then requires exactly one
        // log entry under AdLogger.TAG, and that entry carries the RemoteCreatorException.
        assertNull(RewardedAdCreatorFactory.createRewardedAd(RuntimeEnvironment.getApplication(), "unit", null))
        val logged = ShadowLog.getLogsForTag(AdLogger.TAG).single()
        assertEquals("#007 Could not call remote method.", logged.msg)
        assertTrue(logged.throwable is RemoteCreatorException)
    }

    @Test
    fun httpResponseStreamReadsTheBodyAndCloseDisconnects() {
        // Serves a fixed body and logs disconnect(). connect() does nothing, so the stream is read
        // without any network access.
        val connection = object : HttpURLConnection(URL("http://ads.test/")) {
            override fun getInputStream() = "{\"ads\":2}".byteInputStream()
            override fun disconnect() { log += "disconnected" }
            override fun usingProxy() = false
            override fun connect() {}
        }
        val stream = HttpResponseStream(connection)
        assertEquals("{\"ads\":2}", stream.reader().readText())
        stream.close()
        // close() must call disconnect() exactly once.
        assertEquals(listOf("disconnected"), log)
    }
}
