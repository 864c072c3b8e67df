/*
 * Shows medium native ads. initShimmer puts a placeholder into the loading container, and renderAd
 * picks a layout from the ad and position and hands it to NativeAdRenderer, whose callback reaches
 * populateAdView. When the position is configured as COLLAPSE, the renderer's collapse callback
 * replaces the ad container's content with the small layout, using the same NativeAd.
 * handleFailure only logs.
 */
package com.lantezo.sdk.internal.ad.controller

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.lantezo.sdk.R
import com.lantezo.sdk.internal.ad.AdLayoutSelector
import com.lantezo.sdk.internal.ad.core.model.AdPosition
import com.lantezo.sdk.internal.ad.fo.tracker.AdLogger
import com.lantezo.sdk.internal.ad.render.NativeAdRenderer
import com.lantezo.sdk.internal.config.AdConfigResolver
import com.lantezo.sdk.internal.config.fo.model.NativeType

class MediumNativeController(
    private val inflater: LayoutInflater,
    private val renderer: NativeAdRenderer
) {

    fun initShimmer(loadingContainer: ViewGroup, adPosition: AdPosition) {
        // Clearing first keeps repeated calls from stacking several placeholders in the container.
        loadingContainer.removeAllViews()

        val shimmerLayout = AdLayoutSelector.renderNativeShimmer(adPosition)
        // The cast throws if the shimmer layout's root is not a NativeAdView; inflating with a
        // null parent drops the root's XML layout params.
        val shimmerView = inflater.inflate(shimmerLayout, null) as NativeAdView
        loadingContainer.addView(shimmerView)
    }

    fun renderAd(
        adContainer: ViewGroup,
        ldContainer: ViewGroup,
        nativeAd: NativeAd,
        adPosition: AdPosition
    ) {
        val adLayout = AdLayoutSelector.renderNativeUI(nativeAd, adPosition)

        renderer.renderAd(
            adLayout = adLayout,
            adContainer = adContainer,
            ldContainer = ldContainer,
            nativeAd = nativeAd,
            adPosition = adPosition
        ) { adView ->
            populateAdView(adView, adContainer, nativeAd, adPosition)
        }
    }

    fun handleFailure(error: LoadAdError, adPosition: AdPosition) {
        AdLogger.logAdShowFailed(error, adPosition)
    }

    private fun populateAdView(
        adView: NativeAdView,
        adContainer: ViewGroup,
        nativeAd: NativeAd,
        adPosition: AdPosition
    ) {
        // Both values are read again on every render, so a config change applies from the next
        // render on.
        val foNativeType = AdConfigResolver.getNativeUiType(adPosition)
        val isMeta = AdLayoutSelector.isMetaLayout(adPosition, nativeAd)

        if (foNativeType == NativeType.COLLAPSE) {

            renderer.populateNativeAdViewCollapse(
                nativeAd,
                adView,
                isMeta,
            ) { fromView ->
                swapLfoNativeToSmallLayout(adContainer, fromView, nativeAd, isMeta)
            }
        } else {
            renderer.populateNativeAdView(nativeAd, adView, isMeta)
        }
    }

    @SuppressLint("InflateParams")
    private fun swapLfoNativeToSmallLayout(
        adContainer: ViewGroup,
        collapsedAdView: NativeAdView,
        nativeAd: NativeAd,
        isMeta: Boolean
    ) {
        // The collapsed view is bound to the ad before the container is emptied, and the small
        // view is filled before it is added, so the container ends up holding only the small view.
        collapsedAdView.setNativeAd(nativeAd)

        adContainer.removeAllViews()

        val smallView =
            inflater.inflate(R.layout.layout_lantezo_native_small, null) as NativeAdView

        renderer.populateNativeAdView(nativeAd, smallView, isMeta)
        adContainer.addView(smallView)
    }
}
