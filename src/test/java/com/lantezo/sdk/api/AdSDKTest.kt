/*
 * Checks AdSDK's public calls under Robolectric after the example's app start has already run: the
 * licence refusal and MobileAds log, the language code, the ad inspector gate and the 2ID switch.
 * DebugModeManager, DebugLog, app locales, the default locale, AdConfigStore and Remote Config
 * defaults all outlive a single test, so tearDown puts back each of them that a test changes.
 */
package com.lantezo.sdk.api

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lantezo.sdk.internal.ad.core.setup.AdSetupFlow
import com.lantezo.sdk.internal.config.fo.AdConfigStore
import com.lantezo.sdk.internal.config.fo.reader.SplashRCReader
import com.lantezo.sdk.internal.debug.DebugLog
import com.lantezo.sdk.internal.debug.DebugModeManager
import java.time.Duration
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The example's ExampleApp has already called AdSDK.initialize(this, true, "example-licence-key"). */
@RunWith(RobolectricTestRunner::class)
class AdSDKTest {
    /**
     * Read when the class is built, before any test changes it, so tearDown can put it back.
     */
    private val defaultLocale = Locale.getDefault()

    @Before
    fun setUp() = setDebugModeManager(false)

    @After
    fun tearDown() {
        setDebugModeManager(false)
        DebugLog.isDebugMode = true // as the example sets it
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        Locale.setDefault(defaultLocale)
        AdConfigStore.splashAdsRC = null
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
    }

    /**
     * Writes DebugModeManager's private debugModeEnabled field; the null receiver means the field
     * is static, and setUp clears it so each test starts with it off.
     */
    private fun setDebugModeManager(on: Boolean) =
        DebugModeManager::class.java.getDeclaredField("debugModeEnabled").apply { isAccessible = true }.setBoolean(null, on)

    private fun sdkLogs() = ShadowLog.getLogsForTag("AdSDK").map { it.msg }

    @Test
    fun appStartSetsTheSdkUpAndTheLicenceCheckRefuses() {
        val looper = shadowOf(Looper.getMainLooper())
        var waited = 0
        // The check ends in the background, so this waits for its log: at most 100 rounds, each
        // 100 ms of looper time and 100 ms of real time, and the post-increment lets exactly 100
        // rounds run.
        while (sdkLogs().none { it.startsWith("LanteZo SDK License validation") } && waited++ < 100) {
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }

        assertTrue(DebugLog.isDebugMode)
        assertFalse(DebugLog.isFromPlayStore) // installed with no installer
        assertTrue(sdkLogs().contains("MobileAds initialized: {}"))
        val licence = sdkLogs().filter { it.startsWith("LanteZo SDK License validation") }
        assertTrue(licence.isNotEmpty())
        val failed = "LanteZo SDK License validation FAILED: Main failed (Network error) & Backup failed: "
        licence.forEach {
            assertTrue(it, it.startsWith(failed) && it.length > failed.length) // the backup's failure is named
        }
        assertFalse(AdSetupFlow.isLicenseValid)
    }

    @Test
    fun languageCodeIsTheAppsFirstLocaleElseTheDevices() {
        // AppCompat keeps app locales through a live AppCompat activity.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // With no app locales the device default decides, here pt-BR with its region kept.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        Locale.setDefault(Locale.forLanguageTag("pt-BR"))
        assertEquals("pt-BR", AdSDK.getLanguageCode())

        // Once app locales are set, the first of them wins: fr-CA, not en.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("fr-CA,en"))
        assertEquals("fr-CA", AdSDK.getLanguageCode())
    }

    @Test
    fun adInspectorOpensOnlyInDebugMode() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        fun open(): List<String> {
            ShadowLog.clear()
            AdSDK.openAdInspector(activity)
            shadowOf(Looper.getMainLooper()).idle()
            return ShadowLog.getLogsForTag("AdInspectorManager").map { it.msg }
        }
        // This error comes from MobileAds itself, so getting it shows that both of
        // AdInspectorManager's checks passed.
        val notAvailable = listOf("Ad Inspector error: Ad Inspector is not available here.")

        assertEquals(notAvailable, open()) // debug mode from initialize
        // Turning DebugLog off is enough to close the gate, because DebugModeManager is off from
        // setUp; enableDebugMode then opens it again.
        DebugLog.isDebugMode = false
        assertEquals(listOf("Ad Inspector not opened: debug mode is off"), open())
        assertFalse(AdSDK.isDebugModeEnabled())
        AdSDK.enableDebugMode()
        assertTrue(AdSDK.isDebugModeEnabled())
        assertEquals(notAvailable, open())
    }

    @Test
    fun ad2IdFollowsTheSplashRemoteConfig() {
        val rc = FirebaseRemoteConfig.getInstance()
        AdConfigStore.splashAdsRC = null
        rc.setDefaultsAsync(SplashRCReader.defaults)
        assertTrue(AdSDK.isAd2IdOn())
        // Overriding a single default to false turns the answer off while splashAdsRC stays null.
        rc.setDefaultsAsync(SplashRCReader.defaults + ("fo_enable_ads_2id" to false))
        assertFalse(AdSDK.isAd2IdOn())
    }
}
