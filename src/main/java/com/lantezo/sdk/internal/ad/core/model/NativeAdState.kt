/*
 * Holds one native ad load snapshot: a loading flag, the loaded NativeAd and any LoadAdError,
 * defaulting to false and null.
 */
package com.lantezo.sdk.internal.ad.core.model

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd

data class NativeAdState(
    val isLoading: Boolean = false,
    val nativeAd: NativeAd? = null,
    val error: LoadAdError? = null
)
