/*
 * Reads fifteen remote config keys into a SplashAdsRC from the instance
 * FirebaseConfigManager.get() returns. Booleans are read with getBoolean, and timeouts, delays and
 * countdowns with getLong. The launcher, reopen and alt-ID keys are read as strings and parsed
 * through the nested SplashAdsRC.AdLauncherType.from and SplashAdsRC.AdIDForDupAlt.from. defaults
 * pairs the same fifteen keys with values whose types match those getters.
 */
package com.lantezo.sdk.internal.config.fo.reader

import com.lantezo.sdk.internal.config.FirebaseConfigManager
import com.lantezo.sdk.internal.config.fo.model.SplashAdsRC

internal object SplashRCReader {
    private const val KEY_FO_ENABLE_ADS = "fo_enable_ads"
    /**
     * Key strings differ in casing: these use a lowercase _2id suffix, while
     * KEY_LOGIC_NA_FUL_ALT_ID uses _ID. Keys are looked up by their exact string, so the casing
     * has to match the config.
     */
    private const val KEY_FO_ENABLE_ADS_2ID = "fo_enable_ads_2id"
    private const val KEY_FO_INTER_SPL = "fo_inter_splash"
    private const val KEY_FO_HF_INTER_SPL = "fo_hf_inter_splash"
    private const val KEY_FO_LOGIC_AD_LAUNCHER = "fo_logic_ad_launcher"
    private const val KEY_FO_LOGIC_AD_REOPEN = "fo_logic_ad_reopen"
    private const val KEY_FO_SPLASH_BANNER_DELAY = "fo_splash_banner_delay"
    private const val KEY_FO_TIMEOUT_AD_SPL_2ID = "fo_timeout_ad_splash_2id"
    private const val KEY_FO_TIMEOUT_AD_SPL = "fo_timeout_ad_splash"
    private const val KEY_FO_BANNER_SPL = "fo_banner_splash"
    private const val KEY_FO_HF_BANNER_SPL = "fo_hf_banner_splash"
    private const val KEY_FO_COUNTDOWN_NA_LAUNCHER = "fo_countdown_na_launcher"
    private const val KEY_FO_COUNTDOWN_NA_LAUNCHER_ALT = "fo_countdown_na_launcher_alt"
    private const val KEY_LOGIC_NA_FUL_ALT = "logic_na_ful_alt"
    private const val KEY_LOGIC_NA_FUL_ALT_ID = "logic_na_ful_alt_ID"

    /**
     * logic_na_ful_alt is the only boolean here that defaults to false; every other boolean key
     * defaults to true.
     */
    val defaults: Map<String, Any> = mapOf(
        KEY_FO_ENABLE_ADS to true,
        KEY_FO_ENABLE_ADS_2ID to true,
        KEY_FO_INTER_SPL to true,
        KEY_FO_HF_INTER_SPL to true,
        KEY_FO_LOGIC_AD_LAUNCHER to SplashAdsRC.AdLauncherType.IN_THEN_NA.value,
        KEY_FO_LOGIC_AD_REOPEN to SplashAdsRC.AdLauncherType.IN_THEN_NA.value,
        KEY_FO_SPLASH_BANNER_DELAY to 3L,
        KEY_FO_TIMEOUT_AD_SPL_2ID to 60L,
        KEY_FO_TIMEOUT_AD_SPL to 60L,
        KEY_FO_BANNER_SPL to true,
        KEY_FO_HF_BANNER_SPL to true,
        KEY_FO_COUNTDOWN_NA_LAUNCHER to 10L,
        KEY_FO_COUNTDOWN_NA_LAUNCHER_ALT to 5L,
        KEY_LOGIC_NA_FUL_ALT to false,
        KEY_LOGIC_NA_FUL_ALT_ID to SplashAdsRC.AdIDForDupAlt.NEW.value,
    )

    /**
     * Nothing is cached: each call asks rc for all fifteen keys and returns a new SplashAdsRC. A
     * changed config value therefore appears on the next call, provided rc itself returns the new
     * value.
     */
    fun read(): SplashAdsRC {
        val rc = FirebaseConfigManager.get()
        return SplashAdsRC(
            foEnableAds = rc.getBoolean(KEY_FO_ENABLE_ADS),
            foEnableAds2id = rc.getBoolean(KEY_FO_ENABLE_ADS_2ID),
            foInterSplash = rc.getBoolean(KEY_FO_INTER_SPL),
            foHfInterSplash = rc.getBoolean(KEY_FO_HF_INTER_SPL),
            foLogicAdLauncher = SplashAdsRC.AdLauncherType.from(rc.getString(KEY_FO_LOGIC_AD_LAUNCHER)),
            foLogicAdReopen = SplashAdsRC.AdLauncherType.from(rc.getString(KEY_FO_LOGIC_AD_REOPEN)),
            foSplashBannerDelay = rc.getLong(KEY_FO_SPLASH_BANNER_DELAY),
            foTimeoutAdSplash2id = rc.getLong(KEY_FO_TIMEOUT_AD_SPL_2ID),
            foTimeoutAdSplash = rc.getLong(KEY_FO_TIMEOUT_AD_SPL),
            foBannerSplash = rc.getBoolean(KEY_FO_BANNER_SPL),
            foHfBannerSplash = rc.getBoolean(KEY_FO_HF_BANNER_SPL),
            foCountdownNaLauncher = rc.getLong(KEY_FO_COUNTDOWN_NA_LAUNCHER),
            foCountdownNaLauncherAlt = rc.getLong(KEY_FO_COUNTDOWN_NA_LAUNCHER_ALT),
            logicNaFulAlt = rc.getBoolean(KEY_LOGIC_NA_FUL_ALT),
            logicNaFulAltID = SplashAdsRC.AdIDForDupAlt.from(rc.getString(KEY_LOGIC_NA_FUL_ALT_ID)),
        )
    }
}
