/*
 * Drives the example SplashActivity under Robolectric and checks what it shows, which analytics
 * events it logs, which screen it opens after the splash timer, and how it behaves offline. The
 * main looper's clock is moved forward with idleFor, so the 3000 ms timer can be checked to the
 * millisecond. Several things live for the whole process and are reset before and after each test
 * so that test order does not matter: the first-open flag, the cached LFO config, the Remote
 * Config defaults and activated values, and the not-show-ads state. Analytics events are read back
 * from what the Firebase Analytics library logs under its own tag.
 */
package com.lantezo.sdk.api.activity

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lantezo.example.HomeActivity
import com.lantezo.example.LanguageActivity
import com.lantezo.example.OnboardingActivity
import com.lantezo.example.SplashActivity
import com.lantezo.sdk.R
import com.lantezo.sdk.api.AdSDK
import com.lantezo.sdk.internal.ad.AdManager
import com.lantezo.sdk.internal.ad.core.model.InterstitialAdState
import com.lantezo.sdk.internal.ad.core.model.NativeAdState
import com.lantezo.sdk.internal.ad.core.setup.AdSetupFlow
import com.lantezo.sdk.internal.config.fo.AdConfigStore
import com.lantezo.sdk.internal.config.fo.reader.LfoRCReader
import com.lantezo.sdk.internal.config.fo.reader.ObRCReader
import com.lantezo.sdk.internal.config.fo.reader.PdRCReader
import com.lantezo.sdk.internal.config.fo.reader.SpecRCReader
import com.lantezo.sdk.internal.config.fo.reader.SplashRCReader
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * The application context; preferences written through it are the same ones the splash reads.
     */
    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * Fetched again on each use; tests run posted work and timers by advancing this looper.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * The defaults of all five readers merged into one map, as the setup flow installs them. With
     * Kotlin's map plus, a key that appears twice keeps the later map's value.
     */
    private fun allDefaults(): Map<String, Any> =
        SplashRCReader.defaults + LfoRCReader.defaults + ObRCReader.defaults + PdRCReader.defaults + SpecRCReader.defaults

    /**
     * Robolectric removes the intent it returns from the queue of started activities, so each
     * started activity is seen by at most one call. Returns null when nothing was started.
     */
    private fun next(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className
    /**
     * Drops everything from " params=" on, so assertions compare only the event name part, for
     * example "logEvent name=splash_view".
     */
    private fun events() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg.substringBefore(" params=") }

    @Before
    fun freshProcess() {
        // Stands for a new process, in which nothing has been opened yet.
        LantezoBaseActivity.isFirstOpen = true
        // Forces the LFO config to be read again from Remote Config instead of a value cached by
        // an earlier test.
        AdConfigStore.lfoAdsRC = null
    }

    @After
    fun restoreConfig() {
        // Puts back the reader defaults, which the logic_lfo test overrides.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(allDefaults())
        activateRemote(emptyMap())
        AdConfigStore.lfoAdsRC = null
        // Ads may have been switched off by the fo_enable_ads test; the callback is not needed
        // here.
        AdSetupFlow.setNotShowAdsState(false) {}
    }

    /** Values as a fetch from the Remote Config backend would activate them (the replacement keeps them here). */
    private fun activateRemote(values: Map<String, String>) = FirebaseRemoteConfig::class.java.getDeclaredField("activated")
        .apply { isAccessible = true }.set(FirebaseRemoteConfig.getInstance(), values)

    @Test
    fun firstOpenShowsAppLayoutLogsSplashViewAndGoesToLanguageAfterTheDuration() {
        // setup() takes the activity through create, start, resume and visible.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        val host = splash.findViewById<ViewGroup>(R.id.fl_splash_view)
        val texts = ArrayList<View>()
        host.findViewsWithText(texts, splash.getString(com.lantezo.example.R.string.splash_title), View.FIND_VIEWS_WITH_TEXT)
        // Exactly one child in the splash host, and exactly one view in it carries the title text.
        assertEquals(1, host.childCount)
        assertEquals(1, texts.size)
        assertTrue(events().contains("logEvent name=splash_view"))

        // Nothing is started at 2999 ms but one millisecond later the language screen is, so the
        // timer is exactly 3000 ms from setup.
        looper.idleFor(Duration.ofMillis(2999))
        assertNull(next(splash))
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(LanguageActivity::class.java.name, next(splash))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun withTheLicenceRefusedTheSplashFlowRequestsNoAd() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Lets the setup flow run to its end; with no backend its fetch fails and the defaults
        // stand.
        looper.idle()

        // Ads are on and every splash ad is wanted: only the licence stands before the loads.
        assertFalse(AdSetupFlow.isLicenseValid)
        assertFalse(AdSDK.isNotShowAds)
        // States equal to freshly built ones mean no native or interstitial load was ever started.
        assertEquals(NativeAdState(), AdManager.splashNative2IdState.value)
        assertEquals(InterstitialAdState(), AdManager.splashInter2IdState.value)
        // The ad container stays hidden and no banner view was added.
        assertFalse(splash.findViewById<View>(R.id.cl_ad_container).isVisible)
        assertEquals(0, splash.findViewById<ViewGroup>(R.id.fl_banner_ad).childCount)
    }

    @Test
    fun remoteConfigTurningAdsOffTurnsThemOffForAnUnpaidUser() {
        // Set before the activity is built so that the setup flow reads "false" when it applies
        // the config.
        activateRemote(mapOf("fo_enable_ads" to "false"))
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        looper.idle()

        // With ads off in config, AdSDK ends up not showing ads.
        assertTrue(AdSDK.isNotShowAds) // the example's user has not purchased
    }

    /** A cold start after onboarding was passed (PREF_FIRST_OPEN stored false) is a reopen. */
    @Test
    fun coldReopenLogsSplashViewReopen() {
        // commit writes synchronously, so the value is in place before the splash reads it in
        // onCreate.
        app.getSharedPreferences(LantezoBaseActivity.PREF_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(LantezoBaseActivity.PREF_FO, false).commit()

        Robolectric.buildActivity(SplashActivity::class.java).setup()

        // Keeps only the splash view events, so exactly one of the two event names may appear.
        assertEquals("the stored first-open state must be read before the event is chosen",
            listOf("logEvent name=splash_view_reopen"), events().filter { it.startsWith("logEvent name=splash_view") })
    }

    @Test
    fun nextScreenFollowsLogicLfoAndThePassedStates() {
        val prefs = app.getSharedPreferences(LantezoBaseActivity.PREF_NAME, Context.MODE_PRIVATE)
        // Writes the passed flags, builds a new splash and returns the screen it opens once the
        // 3000 ms timer has run.
        fun route(lfoPassed: Boolean, obPassed: Boolean, logicLfo: Boolean = true): String? {
            prefs.edit().putBoolean(LantezoBaseActivity.PREF_LFO, lfoPassed)
                .putBoolean(LantezoBaseActivity.PREF_OB, obPassed).commit()
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            looper.idle()
            // The override comes after idle(); done earlier, the setup flow would install its own
            // defaults over it.
            if (!logicLfo) {
                // The setup flow has set the defaults; remote config then turns logic_lfo off.
                FirebaseRemoteConfig.getInstance().setDefaultsAsync(allDefaults() + ("logic_lfo" to false))
                // Rereads the LFO model from Remote Config so the store holds logic_lfo = false.
                AdConfigStore.updateLfoConfig()
            }
            looper.idleFor(Duration.ofMillis(3000))
            return next(splash)
        }

        val language = LanguageActivity::class.java.name
        val onboarding = OnboardingActivity::class.java.name
        val home = HomeActivity::class.java.name
        // With logic_lfo on, the LFO flag decides first: not passed goes to Language whatever the
        // OB flag is, and passed goes to Onboarding or Home depending on the OB flag.
        assertEquals(language, route(lfoPassed = false, obPassed = true))
        assertEquals(onboarding, route(lfoPassed = true, obPassed = false))
        assertEquals(home, route(lfoPassed = true, obPassed = true))
        // With logic_lfo off, the LFO flag is ignored and only the OB flag chooses between
        // Onboarding and Home.
        assertEquals(onboarding, route(lfoPassed = false, obPassed = false, logicLfo = false))
        assertEquals(home, route(lfoPassed = false, obPassed = true, logicLfo = false))
    }

    @Test
    fun offlineShowsABlockingDialogThatOpensSettingsAndTheFlowStartsWhenOnlineAgain() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The current network is kept so it can be restored; a null active network means offline.
        val online = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)

        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val splash = controller.get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Back does not dismiss the dialog, and touches outside it cannot cancel it.
        dialog.onBackPressed()
        looper.idle()
        assertTrue(dialog.isShowing)
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside)
        // While offline the flow never starts, so nothing opens even well past the splash
        // duration.
        looper.idleFor(Duration.ofSeconds(5))
        assertNull(next(splash))

        // OK opens the system internet connectivity panel.
        dialog.findViewById<View>(R.id.bt_okay).performClick()
        assertEquals(Settings.Panel.ACTION_INTERNET_CONNECTIVITY, shadowOf(splash).nextStartedActivity.action)

        // Back from the settings panel with a network: the dialog is gone.
        shadowOf(connectivity).setActiveNetworkInfo(online)
        // Pausing and resuming the activity stands for coming back from the panel; the network
        // check on resume finds a network and dismisses the dialog.
        controller.pause().resume()
        assertFalse(dialog.isShowing)
        // The timer only starts on resume, so nothing has opened 2999 ms later.
        looper.idleFor(Duration.ofMillis(2999))
        assertNull(next(splash))
        // The window coming back takes a few frames before the flow's steps run.
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(LanguageActivity::class.java.name, next(splash))
    }

    @Test
    fun backFromTheSettingsScreenTheFlowStartsAndBackFromElsewhereMidSplashItMovesOnOnce() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val online = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val splash = controller.get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_okay).performClick()
        // Takes the settings intent out of the queue so that next() later sees only the splash's
        // own navigation.
        shadowOf(splash).nextStartedActivity // the settings screen, which covers the splash
        // The panel covers the splash, so the splash is paused and then stopped.
        controller.pause().stop()

        // Nothing is set up yet: the flow starts and moves on after the splash duration.
        shadowOf(connectivity).setActiveNetworkInfo(online)
        // Restart and resume with a network start the flow from the beginning.
        controller.restart().resume()
        assertNull(next(splash))
        // 3100 ms covers the 3000 ms timer plus the frames before the flow's steps run.
        looper.idleFor(Duration.ofMillis(3100))
        assertEquals(LanguageActivity::class.java.name, next(splash))

        // Left and back while the splash timer is pending: on at once, and the timer is dropped.
        val second = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // After idle() the flow is running and only the splash timer is still pending.
        looper.idle()
        // Leaving and coming back while the timer is pending moves on at once.
        second.pause().stop().restart().resume()
        assertEquals(LanguageActivity::class.java.name, next(second.get()))
        // The full timer period passes with no second start, so the pending timer was cancelled.
        looper.idleFor(Duration.ofMillis(3000))
        assertNull(next(second.get()))
    }
}
