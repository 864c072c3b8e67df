/*
 * Checks what AdSDK and AdjustTracker pass to Adjust. initAdjust must start Adjust at most once,
 * only with a non-blank token, and must allow a retry after a throw. Purchases and Play Store
 * subscriptions must arrive with their fields, optional values that are blank or missing must be
 * dropped, and ad revenue must be converted from micros and tagged with format, unit and network.
 * The network itself is taken from the loaded adapter's source name, and from the adapter class
 * when there is none. Each test resets Adjust with its teardown option and clears AdSDK's
 * initialized flag, and the AdMob response and ad types are faked with anonymous subclasses.
 */
package com.lantezo.sdk.internal.adjust

import android.Manifest
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.AdjustFactory
import com.adjust.sdk.AdjustPlayStoreSubscription
import com.adjust.sdk.AdjustTestOptions
import com.adjust.sdk.IActivityHandler
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.AdapterResponseInfo
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.lantezo.sdk.api.AdSDK
import com.lantezo.sdk.api.model.AdNetwork
import com.lantezo.sdk.testing.FakeNativeAd
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * Adjust (the served 5.0.1) is started through AdSDK.initAdjust with Adjust's own factory hook
 * (AdjustFactory.setActivityHandler) holding a recording handler, so what the SDK hands to Adjust
 * is read back from the handler's calls. Nothing is sent anywhere.
 */
@RunWith(RobolectricTestRunner::class)
class AdjustTrackerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each recorded call is the method name with its first argument, or null if there is none.
     */
    private val calls = mutableListOf<Pair<String, Any?>>()
    /**
     * A one-shot switch that makes the next init call throw.
     */
    private var failNextInit = false
    private val handler = Proxy.newProxyInstance(
        IActivityHandler::class.java.classLoader, arrayOf(IActivityHandler::class.java)
    ) { _, method, args ->
        if (method.name == "init" && failNextInit) {
            // Cleared before throwing so that the next init succeeds.
            failNextInit = false
            throw IllegalStateException("Adjust failed")
        }
        calls += method.name to args?.firstOrNull()
        // Boolean methods get false, because returning null from a proxy for a primitive boolean
        // return throws. Every other method gets null.
        if (method.returnType == java.lang.Boolean.TYPE) false else null
    } as IActivityHandler

    @Before
    fun setUp() {
        // A device grants INTERNET (a normal permission) at install; Robolectric does not.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        resetAdjust()
        // Installed after the reset in each setUp, so that each test's initAdjust hands its calls
        // to this recorder.
        AdjustFactory.setActivityHandler(handler)
    }

    @After
    fun tearDown() = resetAdjust()

    private fun resetAdjust() {
        Adjust.setTestOptions(AdjustTestOptions().apply { teardown = true; context = app })
        // initAdjust's once-only guard is cleared so that each test can start Adjust again.
        AdSDK::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
    }

    /**
     * Calls with the given method name, each first argument cast to T.
     */
    private inline fun <reified T> sent(name: String) = calls.filter { it.first == name }.map { it.second as T }

    private fun startAdjust() = AdSDK.initAdjust(app, TOKEN, AdjustConfig.ENVIRONMENT_SANDBOX, fbAppId = "fb-1")

    @Test
    fun initAdjustStartsAdjustOnceAndOnlyWithAToken() {
        // A token of only whitespace is rejected before Adjust is reached, so it records no init.
        assertThrows(IllegalArgumentException::class.java) { AdSDK.initAdjust(app, "  ", fbAppId = "fb-1") }
        failNextInit = true
        // The handler's exception reaches the caller; a failed init is not recorded.
        assertThrows(IllegalStateException::class.java) { startAdjust() }
        startAdjust() // the retry after Adjust threw goes through
        // Already initialized, so this call with other values records nothing.
        AdSDK.initAdjust(app, "abcdefabcdef", AdjustConfig.ENVIRONMENT_PRODUCTION, fbAppId = "fb-2")

        val started = sent<AdjustConfig>("init").map { listOf(it.appToken, it.environment, it.fbAppId) }
        assertEquals(listOf(listOf(TOKEN, AdjustConfig.ENVIRONMENT_SANDBOX, "fb-1")), started)
    }

    @Test
    fun purchasesAndSubscriptionsReachAdjust() {
        startAdjust()
        AdSDK.setEventToken("abc123")
        AdSDK.trackPurchase(4.99, "EUR", "GPA.1", "pro_monthly", "tok-1")
        // The price in micros and the purchase time pass through as Longs, unchanged.
        AdSDK.trackSubscription(4_990_000, "EUR", "pro_monthly", "GPA.2", "sig", "tok-2", 1_700_000_000_000)

        val event = sent<AdjustEvent>("trackEvent").single()
        assertEquals(listOf("abc123", 4.99, "EUR", "GPA.1"), listOf(event.eventToken, event.revenue, event.currency, event.orderId))
        // Product id and purchase token become Adjust callback parameters.
        assertEquals(mapOf("product_id" to "pro_monthly", "purchase_token" to "tok-1"), event.callbackParameters)
        val sub = sent<AdjustPlayStoreSubscription>("trackPlayStoreSubscription").single()
        assertEquals(
            listOf<Any?>(4_990_000L, "EUR", "pro_monthly", "GPA.2", "sig", "tok-2", 1_700_000_000_000L),
            listOf(sub.price, sub.currency, sub.sku, sub.orderId, sub.signature, sub.purchaseToken, sub.purchaseTime)
        )
    }

    @Test
    fun blankOrMissingOptionalValuesAreLeftOut() {
        startAdjust()
        AdSDK.setEventToken("abc123")
        // Order id, product id and purchase token that hold only whitespace are all dropped, the
        // same as a null order id.
        AdSDK.trackPurchase(1.0, "USD", " ", "\t", "  ")
        AdSDK.trackPurchase(1.0, "USD", null)
        // The optional ad revenue values follow the same rule as in trackPurchase.
        AdjustTracker.trackAdsRevenue(0.5, "USD", " ", "  ", "\t")
        AdjustTracker.trackAdsRevenue(0.5, "USD")

        val purchases = sent<AdjustEvent>("trackEvent")
        assertEquals(2, purchases.size)
        purchases.forEach {
            assertEquals(null, it.orderId)
            assertTrue(it.callbackParameters.isNullOrEmpty())
        }
        sent<AdjustAdRevenue>("trackAdRevenue").forEach { assertTrue(it.callbackParameters.isNullOrEmpty()) }
        assertEquals(2, sent<AdjustAdRevenue>("trackAdRevenue").size)
    }

    @Test
    fun adRevenueOfEachFormatIsLoggedAndSentInCurrencyUnits() {
        startAdjust()
        val meta = info("Meta Audience Network", null)
        // 1,500,000 micros is 1.5 in currency units.
        val paid = value(1_500_000)
        AdSDK.trackAdRevenueInterstitial(interstitial("u/interstitial", meta), paid)
        AdSDK.trackAdRevenueNative(native(meta), paid, "u/native")
        // With no response info, the network is "unknown" and the logged responseId is "null".
        AdSDK.trackAdRevenueBanner(AdView(app), paid, "u/banner") // a banner without response info
        AdSDK.trackAdRevenueRewarded(rewarded("u/rewarded", meta), paid)

        val formats = listOf("interstitial", "native", "banner", "rewarded")
        assertEquals(
            formats.map { f -> mapOf("ad_network" to if (f == "banner") "unknown" else "meta", "ad_unit_id" to "u/$f", "ad_format" to f) },
            sent<AdjustAdRevenue>("trackAdRevenue").map {
                // Every revenue event carries source admob_sdk, 1.5 USD and one impression.
                assertEquals(listOf<Any?>("admob_sdk", 1.5, "USD", 1), listOf(it.source, it.revenue, it.currency, it.adImpressionsCount))
                it.callbackParameters
            }
        )
        // One log entry for each tracking call, in call order, with format, unit and response id
        // first and revenue, micros and currency last.
        val logged = ShadowLog.getLogsForTag("Lantezo_AD_ILRD").map { it.msg }
        assertEquals(4, logged.size)
        formats.zip(logged).forEach { (f, msg) ->
            val id = if (f == "banner") "null" else "resp-1"
            assertTrue(msg, msg.startsWith("format=$f\nadUnit=u/$f\nresponseId=$id\n"))
            assertTrue(msg, msg.endsWith("revenue=1.5\nmicros=1500000\ncurrency=USD"))
        }
    }

    @Test
    fun networkComesFromTheAdSourceNameElseTheAdapterClass() {
        val bySource = mapOf(
            "Meta Audience Network" to AdNetwork.META, "FACEBOOK" to AdNetwork.META,
            "AdMob Network" to AdNetwork.ADMOB, "Google AdManager" to AdNetwork.ADMOB,
            "Pangle" to AdNetwork.PANGLE, "ByteDance" to AdNetwork.PANGLE,
            "Unity Ads" to AdNetwork.UNITY, "Liftoff Monetize" to AdNetwork.LIFTOFF, "Vungle" to AdNetwork.LIFTOFF,
            "AppLovin" to AdNetwork.APPLOVIN, "Mintegral" to AdNetwork.MINTEGRAL, "MTG" to AdNetwork.MINTEGRAL,
            "ironSource" to AdNetwork.IRONSOURCE, "Some Exchange" to AdNetwork.UNKNOWN,
        )
        // A source name wins over the adapter class, even one naming another network.
        bySource.forEach { (source, network) ->
            assertEquals(source, network, AdSDK.getAdNetwork(native(info(source, "com.google.ads.mediation.admob.AdMobAdapter"))))
        }
        // With no source name, the adapter class decides, and an unknown class gives UNKNOWN.
        val byAdapter = mapOf(
            "com.google.ads.mediation.facebook.FacebookMediationAdapter" to AdNetwork.META,
            "com.google.ads.mediation.admob.AdMobAdapter" to AdNetwork.ADMOB,
            "com.google.ads.mediation.pangle.PangleMediationAdapter" to AdNetwork.PANGLE,
            "com.example.SomeAdapter" to AdNetwork.UNKNOWN,
        )
        byAdapter.forEach { (adapter, network) -> assertEquals(adapter, network, AdSDK.getAdNetwork(native(info(null, adapter)))) }
        assertEquals(AdNetwork.UNKNOWN, AdSDK.getAdNetwork(native(info(null, null))))
        // Without a loaded adapter response the source name is never read, so the result is
        // UNKNOWN.
        assertEquals(AdNetwork.UNKNOWN, AdSDK.getAdNetwork(native(info("Meta", "x", loaded = false))))
        // A banner with no response info also resolves to UNKNOWN.
        assertEquals(AdNetwork.UNKNOWN, AdSDK.getAdNetwork(AdView(app)))
        // Rewarded and interstitial ads are resolved the same way as natives.
        assertEquals(AdNetwork.PANGLE, AdSDK.getAdNetwork(rewarded("u", info("Pangle", null))))
        assertEquals(AdNetwork.UNITY, AdSDK.getAdNetwork(interstitial("u", info("Unity Ads", null))))
    }

    /**
     * Always reports USD.
     */
    private fun value(micros: Long) = object : AdValue() {
        override fun getValueMicros() = micros
        override fun getCurrencyCode() = "USD"
    }

    private fun info(source: String?, adapter: String?, loaded: Boolean = true) = object : ResponseInfo() {
        override fun getResponseId() = "resp-1"
        override fun getMediationAdapterClassName(): String? = adapter
        override fun getAdapterResponses() = emptyList<AdapterResponseInfo>()
        // With loaded false there is no loaded adapter response, while the response id and
        // mediation class are still returned.
        override fun getLoadedAdapterResponseInfo() = if (!loaded) null else object : AdapterResponseInfo() {
            override fun getAdSourceName(): String? = source
            override fun getAdapterClassName(): String? = adapter
            override fun getLatencyMillis() = 0L
            override fun getAdError(): AdError? = null
        }
    }

    /**
     * Only the response info and the unit id are read by the tracker; the other overrides do
     * nothing.
     */
    private fun interstitial(unit: String, info: ResponseInfo) = object : InterstitialAd() {
        override fun show(activity: android.app.Activity) = Unit
        override fun getFullScreenContentCallback(): FullScreenContentCallback? = null
        override fun setFullScreenContentCallback(callback: FullScreenContentCallback?) = Unit
        override fun setOnPaidEventListener(listener: OnPaidEventListener?) = Unit
        override fun getResponseInfo() = info
        override fun getAdUnitId() = unit
    }

    private fun rewarded(unit: String, info: ResponseInfo) = object : RewardedAd() {
        override fun getResponseInfo() = info
        override fun getAdUnitId() = unit
    }

    private fun native(info: ResponseInfo) = FakeNativeAd(info)

    private companion object {
        const val TOKEN = "exampletoken" // Adjust app tokens have 12 characters
    }
}
