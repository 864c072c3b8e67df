/*
 * Starts Google Mobile Ads loads for native and interstitial ads and reports the outcome through
 * the callback and failedCallback lambdas. Both methods follow the same path. An optional
 * remote-config gate applies to the second-ID case, then a load log goes through IaaLogger, then
 * the platform load runs. Its success handler attaches revenue tracking and logs bidding info
 * before handing the ad over. Its failure handler logs response info and the error message before
 * calling failedCallback.
 */
package com.lantezo.sdk.internal.ad.in_app.loader

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.lantezo.sdk.api.AdSDK
import com.lantezo.sdk.internal.ad.fo.tracker.AdLogger
import com.lantezo.sdk.internal.ad.in_app.model.AdType
import com.lantezo.sdk.internal.ad.in_app.tracker.IaaLogger
import com.lantezo.sdk.internal.config.in_app.IaaRCReader

internal object IaaLoader {

    fun loadNative(
        application: Context,
        adName: String,
        unitId: String,
        isOriginId: Boolean,
        callback: (NativeAd) -> Unit,
        failedCallback: () -> Unit
    ) {
        // Only the isOriginId path consults the remote config; if native is switched off there,
        // failedCallback runs immediately and synchronously, with no load attempt and nothing logged.
        if (isOriginId && !IaaRCReader.getAdConfig(adName).nativeEnabled) { failedCallback(); return }
        IaaLogger.logAdLoad(unitId, adName, AdType.NATIVE, isOriginId)

        val adLoader = AdLoader.Builder(application, unitId)
            .forNativeAd { ad ->
                ad.setOnPaidEventListener { adValue ->
                    AdSDK.trackAdRevenueNative(ad, adValue, unitId)
                }
                // The revenue listener and bidding log are set up before callback, so the caller
                // receives an ad that is already tracked.
                AdLogger.logAdBiddingInfo(ad, adName)
                callback(ad)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    // Second-ID failures are logged under a suffixed name, so a placement named
                    // home is recorded as home__2ID, keeping them apart from primary-ID failures.
                    val errorAdName = if (isOriginId) "${adName}__2ID" else adName
                    AdLogger.logResponseInfo(error.responseInfo, errorAdName)
                    IaaLogger.logAdLoadFailed(error.message, adName, AdType.NATIVE, isOriginId)
                    failedCallback()
                }

                // Success is logged from this listener, separately from the ad delivery in
                // forNativeAd above.
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    IaaLogger.logAdLoadSucceed(adName, AdType.NATIVE, isOriginId)
                }
            }).withNativeAdOptions(NativeAdOptions.Builder().setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT).build()).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    fun loadInterstitial(
        application: Context,
        adName: String,
        unitId: String,
        isOriginId: Boolean,
        callback: (InterstitialAd) -> Unit,
        failedCallback: () -> Unit
    ) {
        // This is the same remote-config gate as the native path, checking interEnabled instead.
        if (isOriginId && !IaaRCReader.getAdConfig(adName).interEnabled) { failedCallback(); return }
        IaaLogger.logAdLoad(unitId, adName, AdType.INTER, isOriginId)

        InterstitialAd.load(application, unitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                ad.setOnPaidEventListener { adValue ->
                    AdSDK.trackAdRevenueInterstitial(ad, adValue)
                }

                AdLogger.logAdBiddingInfo(ad, adName)
                IaaLogger.logAdLoadSucceed(adName, AdType.INTER, isOriginId)
                callback(ad)
            }
            override fun onAdFailedToLoad(error: LoadAdError) {
                val errorAdName = if (isOriginId) "${adName}__2ID" else adName
                AdLogger.logResponseInfo(error.responseInfo, errorAdName)
                IaaLogger.logAdLoadFailed(error.message, adName, AdType.INTER, isOriginId)
                failedCallback()
            }
        })
    }
}
