/*
 * Holds flags, timeouts, counts and two enum choices, each with a default used when no value is
 * supplied, and turns strings into those enums with fallback defaults.
 */
package com.lantezo.sdk.internal.config.fo.model

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class and its members, so field names
 * stay as written.
 */
@Keep
internal data class SplashAdsRC(
    val foEnableAds: Boolean = true,
    val foEnableAds2id: Boolean = true,

    val foInterSplash: Boolean = true,
    val foHfInterSplash: Boolean = true,
    val foLogicAdLauncher: AdLauncherType = AdLauncherType.ONLY_IN,
    val foLogicAdReopen: AdLauncherType = AdLauncherType.ONLY_IN,

    val foSplashBannerDelay: Long = 0,
    val foTimeoutAdSplash2id: Long = 60,
    val foTimeoutAdSplash: Long = 60,
    val foBannerSplash: Boolean = true,
    val foHfBannerSplash: Boolean = true,

    val foCountdownNaLauncher: Long = 10,
    val foCountdownNaLauncherAlt: Long = 5L,

    val logicNaFulAlt: Boolean = false,
    val logicNaFulAltID: AdIDForDupAlt = AdIDForDupAlt.NEW,
) {
    enum class AdIDForDupAlt(val value: String) {
        NEW("new"),
        OB1_2ID("ob1_2ID");

        companion object {
            /**
             * Matching is exact and case-sensitive, so null or unknown text such as "New" yields
             * NEW.
             */
            fun from(value: String?) = entries.firstOrNull { it.value == value } ?: NEW
        }
    }

    enum class AdLauncherType(val value: String) {
        ONLY_IN("only_in"),
        IN_THEN_NA("in_then_na"),
        NA_THEN_IN("na_then_in");

        companion object {
            /**
             * Same rule: "IN_THEN_NA" or null gives ONLY_IN, while "in_then_na" gives IN_THEN_NA.
             */
            fun from(value: String?) = entries.firstOrNull { it.value == value } ?: ONLY_IN
        }
    }
}
