/*
 * Collects the primary splash native state, and while isFirstAd is true, renders each delivered ad
 * into the activity's native ad view. It then registers a video callback that loads the next
 * primary ad, and passes the shared state to NativeAdLoader.clearNativeAdState. Failures that have
 * finished loading are only logged.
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
 * Shows each loaded splash native ad while the first ad is displayed.
 */
internal class InitFirstAdCollector(
    private val activity: NativeFullDupActivity,
) : FlowCollector<NativeAdState> {
    override suspend fun emit(state: NativeAdState) {
        // isFirstAd gates this collector, so once it turns false, ads arriving on this state are
        // no longer drawn and the alternate collector takes over.
        if (state.nativeAd != null && activity.isFirstAd) {
            DebugLog.log { Log.d("TAG_S_SPL_NA_2ID", "SPL_NA_2ID: Show new ad \n" + "  Headline: ${state.nativeAd.headline}\n" + "  Advertiser: ${state.nativeAd.advertiser}\n" + "  Price: ${state.nativeAd.price}\n" + "  Mediation: ${state.nativeAd.responseInfo?.mediationAdapterClassName}") }
            activity.populateNativeAdView(state.nativeAd, activity.binding.nativeAdView)
            // The callback may run after the activity is gone, so reloading and refill logging are
            // skipped once it is finishing or destroyed.
            NativeVideoObserver.observe(state.nativeAd) {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    AdLogger.logRefillAd(AdPosition.SPL_NA)
                    NativeAdLoader.loadNativeSpl2f(activity)
                }
            }
            NativeAdLoader.clearNativeAdState(AdManager.splashNative2IdState)
        } else if (!state.isLoading && state.error != null && activity.isFirstAd) {
            DebugLog.log { Log.e("TAG_S_SPL_NA_2ID", "SPL_NA_2ID failed to load: ${state.error}") }
        }
    }
}
