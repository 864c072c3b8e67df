/*
 * Holds one banner load snapshot: a loading flag, the loaded AdView and any load error.
 */
package com.lantezo.sdk.internal.ad.core.model

import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

data class BannerAdState(
    val isLoading: Boolean = false,
    val adView: AdView? = null,
    val error: LoadAdError? = null
)
