/*
 * Collects the alternate splash native ad state for NativeFullDupActivity and, once isFirstAd is
 * false, renders each delivered ad into the activity's native ad view. After rendering, it
 * registers a video callback that requests the next alternate ad. It then passes the shared
 * alternate state to NativeAdLoader.clearNativeAdState.
 */
package com.lantezo.sdk.internal.ui.presentation.splash

import android.util.Log
import com.lantezo.sdk.internal.ad.AdManager
import com.lantezo.sdk.internal.ad.core.model.AdPosition
import com.lantezo.sdk.internal.ad.core.model.NativeAdState
import com.lantezo.sdk.internal.ad.fo.loader.NativeAdLoader
import com.lantezo.sdk.internal.ad.fo.observer.NativeVideoObserver
import com.lantezo.sdk.internal.ad.fo.tracker.AdLogger
import com.lantezo.sdk.internal.debug.DebugLog
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows each loaded alternate splash native ad once the first ad is no longer displayed.
 */
internal class FirstAdNextEventCollector(
    private val activity: NativeFullDupActivity,
) : FlowCollector<NativeAdState> {
    override suspend fun emit(state: NativeAdState) {
        // Emissions carrying an ad while isFirstAd is still true are not drawn here, because that
        // phase belongs to InitFirstAdCollector on the primary state.
        if (state.nativeAd != null && !activity.isFirstAd) {
            DebugLog.log { Log.d("TAG_S_SPL_NA_ALT_2ID", "SPL_NA_ALT_2ID: Show new ad \n" + "  Headline: ${state.nativeAd.headline}\n" + "  Advertiser: ${state.nativeAd.advertiser}\n" + "  Price: ${state.nativeAd.price}\n" + "  Mediation: ${state.nativeAd.responseInfo?.mediationAdapterClassName}") }
            activity.populateNativeAdView(state.nativeAd, activity.binding.nativeAdView)
            // The refill callback checks that the activity is still alive, since it can fire after
            // the screen has closed.
            NativeVideoObserver.observe(state.nativeAd) {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    AdLogger.logRefillAd(AdPosition.SPL_NA_ALT)
                    NativeAdLoader.loadNativeSpl2fAlt(activity)
                }
            }
            NativeAdLoader.clearNativeAdState(AdManager.splashNative2IdAltState)
        } else if (!state.isLoading && state.error != null && !activity.isFirstAd) {
            DebugLog.log { Log.e("TAG_S_SPL_NA_ALT_2ID", "SPL_NA_ALT_2ID failed to load: ${state.error}") }
        }
    }
}
