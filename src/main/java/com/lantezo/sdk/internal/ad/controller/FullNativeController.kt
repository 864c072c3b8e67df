/*
 * Turns a loaded full-screen native ad into a view. The UI type configured for the position picks
 * a layout, and NativeAdRenderer inflates that layout into the containers and fills it through the
 * supplied callback.
 */
package com.lantezo.sdk.internal.ad.controller

import android.view.ViewGroup
import com.google.android.gms.ads.nativead.NativeAd
import com.lantezo.sdk.internal.ad.AdLayoutSelector
import com.lantezo.sdk.internal.ad.core.model.AdPosition
import com.lantezo.sdk.internal.ad.render.NativeAdRenderer
import com.lantezo.sdk.internal.config.AdConfigResolver
import com.lantezo.sdk.internal.config.fo.model.NativeFullType

class FullNativeController(
    private val renderer: NativeAdRenderer
) {

    fun renderAd(
        adContainer: ViewGroup,
        ldContainer: ViewGroup,
        nativeAd: NativeAd,
        adPosition: AdPosition
    ) {
        // 1. Resolve type
        val layoutType = AdConfigResolver.getFullNaUiType(adPosition)

        // 2. Resolve layout
        val adLayout = AdLayoutSelector.renderFullNativeUI(layoutType)

        // 3. Render
        renderer.renderAd(
            adLayout,
            adContainer,
            ldContainer,
            nativeAd,
            adPosition
        ) { adView ->
            renderer.populateNativeAdView(nativeAd, adView, false)
        }
    }
}
