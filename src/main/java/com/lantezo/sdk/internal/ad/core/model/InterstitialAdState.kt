/*
 * Holds one interstitial load snapshot: a loading flag, the loaded InterstitialAd and any
 * LoadAdError, defaulting to false and null.
 */
package com.lantezo.sdk.internal.ad.core.model

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd

data class InterstitialAdState(
    val isLoading: Boolean = false,
    val interAd: InterstitialAd? = null,
    val error: LoadAdError? = null
)
