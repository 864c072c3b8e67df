/*
 * Tests AdSDK's in-app ad calls, initInAppAd, loadAd and showAd, under Robolectric. AdSDK keeps
 * its in-app config, store and controller in static fields, and these are nulled through
 * reflection before and after each test so that each one starts with nothing set up. Remote Config
 * defaults supply each position's JSON config and show rule. showAd's last argument is the click
 * number, and its callback is how the caller moves on. The tests count those callbacks and read
 * the log tags to tell a load, a show, a skip and a rejected call apart.
 */
package com.lantezo.sdk.internal.ad.in_app

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lantezo.example.SplashActivity
import com.lantezo.sdk.api.AdSDK
import com.lantezo.sdk.api.model.InAppAd
import com.lantezo.sdk.internal.ad.core.setup.AdSetupFlow
import com.lantezo.sdk.internal.ad.in_app.model.AdCache
import com.lantezo.sdk.internal.ad.in_app.model.IaaConfig
import com.lantezo.sdk.testing.FakeNativeAd
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class InAppAdTest {
    private val rc = FirebaseRemoteConfig.getInstance()

    @Before
    fun setUp() = resetInAppAds()

    @After
    fun tearDown() {
        resetInAppAds()
        rc.setDefaultsAsync(emptyMap())
        // Clears the ads-off state that the splash test switches off by hand.
        AdSetupFlow.isNotShowAds = false
    }

    /**
     * Setting each field to null returns AdSDK to its state before initInAppAd.
     */
    private fun resetInAppAds() = listOf("iaaConfigs", "iaaStore", "iaaController").forEach {
        AdSDK::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
    }

    /**
     * Every in-app load step logs under a tag with this prefix, so an empty result means no load
     * started.
     */
    private fun inAppLogs() = ShadowLog.getLogs().filter { it.tag.startsWith("TAG__IA_") }

    @Test
    fun theSplashSetsUpItsInAppAdAndLoadingStopsAtTheLicenceCheck() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Only the licence check stands before a load: ads are not switched off.
        AdSetupFlow.isNotShowAds = false
        // Position home_inter's JSON config picks the ONLY_NA load logic.
        rc.setDefaultsAsync(mapOf("inapp_ad_home_inter" to """{"fo_logic_load_ad":"only_na"}"""))

        AdSDK.loadAd("home_inter")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        // The RC tag logs the parsed config exactly once, and the IaaConfig it prints equals one
        // built with only that field set.
        assertEquals(
            listOf("Position: home_inter \n  Remote Config: ${IaaConfig(foLogicLoadAd = IaaConfig.IAALogic.ONLY_NA)}"),
            ShadowLog.getLogsForTag("Lantezo__IA_RC").map { it.msg }
        )
        assertFalse(AdSetupFlow.isLicenseValid)
        assertEquals(emptyList<ShadowLog.LogItem>(), inAppLogs()) // no load started

        var next = 0
        // With no ad loaded, click 1 still moves the caller on exactly once.
        AdSDK.showAd("home_inter", splash, splash.supportFragmentManager, android.R.id.content, 1) { next++ }
        assertEquals(1, next)
    }

    @Test
    fun unknownNamesAndCallsBeforeSetUpGoNowhere() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var next = 0
        // Counts the caller's callbacks over every show call in this test.
        fun show(name: String) = AdSDK.showAd(name, activity, activity.supportFragmentManager, android.R.id.content, 1) { next++ }

        AdSDK.loadAd("home_inter")
        show("home_inter")
        // loadAd and showAd called before initInAppAd each log the same message, under two
        // different tags.
        assertEquals(listOf("iaaConfigs has not been initialized"), ShadowLog.getLogsForTag("Lantezo_Inapp_ERROR").map { it.msg })
        assertEquals(listOf("iaaConfigs has not been initialized"), ShadowLog.getLogsForTag("Lantezo_IA_ERROR").map { it.msg })

        // Only HOME is registered, so search_inter is an unknown name.
        AdSDK.initInAppAd(RuntimeEnvironment.getApplication(), listOf(HOME))
        AdSDK.loadAd("search_inter")
        show("search_inter")
        // Neither the uninitialised call nor the unknown name runs the callback, and no config is
        // read for the unknown name.
        assertEquals(0, next)
        assertTrue(ShadowLog.getLogsForTag("Lantezo__IA_RC").isEmpty())
    }

    @Test
    fun theShowRuleLooksForAnAdOnItsClicksOnly() {
        AdSDK.initInAppAd(RuntimeEnvironment.getApplication(), listOf(HOME))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // The default rule: from click 1, every 2 clicks.
        assertEquals(listOf(1, 3, 5), clicksThatLookForAnAd(activity, 0..6))
        rc.setDefaultsAsync(mapOf("inapp_ad_rule_show_home_inter" to """{"fo_start":2,"fo_step":3}"""))
        // Start 2, step 3 gives 2, 5 and 8 in 0..9; with only fo_start 4 set, the step stays 2 and
        // gives 4 and 6.
        assertEquals(listOf(2, 5, 8), clicksThatLookForAnAd(activity, 0..9))
        rc.setDefaultsAsync(mapOf("inapp_ad_rule_show_home_inter" to """{"fo_start":4}"""))
        assertEquals(listOf(4, 6), clicksThatLookForAnAd(activity, 0..7))
        rc.setDefaultsAsync(mapOf("inapp_ad_rule_show_home_inter" to "not json"))
        // JSON that does not parse falls back to the default rule, giving 1 and 3 in 0..4.
        assertEquals(listOf(1, 3), clicksThatLookForAnAd(activity, 0..4))
    }

    /**
     * Each click finds an expired native ad in the store, so no ad may be shown and every click
     * moves on; a click the rule picks looks in the store, which drops (destroys) the expired ad.
     */
    private fun clicksThatLookForAnAd(activity: FragmentActivity, clicks: IntRange): List<Int> {
        // Reaches the store's private native cache, which is keyed by ad name.
        val store = AdSDK::class.java.getDeclaredField("iaaStore").apply { isAccessible = true }.get(null)
        @Suppress("UNCHECKED_CAST")
        val cache = IaaStore::class.java.getDeclaredField("nativeCache").apply { isAccessible = true }
            .get(store) as MutableMap<String, AdCache<NativeAd>>
        return clicks.filter { click ->
            var lookedFor = false
            // A new ad is put in the cache before every click, since a picked click drops the
            // previous one. loadedAt = 0L makes the ad expired.
            cache[HOME.adName] = AdCache(FakeNativeAd { lookedFor = true }, loadedAt = 0L)
            var next = 0
            AdSDK.showAd(HOME.adName, activity, activity.supportFragmentManager, android.R.id.content, click) { next++ }
            assertEquals("click $click moves on", 1, next)
            lookedFor
        }
    }

    private companion object {
        /**
         * The position registered with initInAppAd; its adName home_inter is the key for the
         * Remote Config entries and the cache.
         */
        val HOME = InAppAd("home_inter", "n2", "n", "i2", "i")
    }
}
