/*
 * Starts Google Mobile Ads loads for native and interstitial ads and reports the outcome through
 * the onLoaded and onFailed callbacks. Both methods follow the same path. An optional
 * remote-config gate applies to the second-ID case, then a load log goes through IaaLogger, then
 * the platform load runs. Its success handler attaches revenue tracking and logs bidding info
 * before handing the ad over. Its failure handler logs response info and the error message before
 * calling onFailed.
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
        context: Context,
        adName: String,
        adUnitId: String,
        is2f: Boolean,
        onLoaded: (NativeAd) -> Unit,
        onFailed: () -> Unit
    ) {
        // Only the is2f path consults the remote config; if native is switched off there, onFailed
        // runs immediately and synchronously, with no load attempt and nothing logged.
        if (is2f && !IaaRCReader.getAdConfig(adName).nativeEnabled) { onFailed(); return }
        IaaLogger.logAdLoad(adUnitId, adName, AdType.NATIVE, is2f)

        val adLoader = AdLoader.Builder(context, adUnitId)
            .forNativeAd { ad ->
                ad.setOnPaidEventListener { adValue ->
                    AdSDK.trackAdRevenueNative(ad, adValue, adUnitId)
                }
                // The revenue listener and bidding log are set up before onLoaded, so the caller
                // receives an ad that is already tracked.
                AdLogger.logAdBiddingInfo(ad, adName)
                onLoaded(ad)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    // Second-ID failures are logged under a suffixed name, so a placement named
                    // home is recorded as home__2ID, keeping them apart from primary-ID failures.
                    val errorAdName = if (is2f) "${adName}__2ID" else adName
                    AdLogger.logResponseInfo(error.responseInfo, errorAdName)
                    IaaLogger.logAdLoadFailed(error.message, adName, AdType.NATIVE, is2f)
                    onFailed()
                }

                // Success is logged from this listener, separately from the ad delivery in
                // forNativeAd above.
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    IaaLogger.logAdLoadSucceed(adName, AdType.NATIVE, is2f)
                }
            }).withNativeAdOptions(NativeAdOptions.Builder().setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT).build()).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    fun loadInterstitial(
        context: Context,
        adName: String,
        adUnitId: String,
        is2f: Boolean,
        onLoaded: (InterstitialAd) -> Unit,
        onFailed: () -> Unit
    ) {
        // This is the same remote-config gate as the native path, checking interEnabled instead.
        if (is2f && !IaaRCReader.getAdConfig(adName).interEnabled) { onFailed(); return }
        IaaLogger.logAdLoad(adUnitId, adName, AdType.INTER, is2f)

        InterstitialAd.load(context, adUnitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                ad.setOnPaidEventListener { adValue ->
                    AdSDK.trackAdRevenueInterstitial(ad, adValue)
                }

                AdLogger.logAdBiddingInfo(ad, adName)
                IaaLogger.logAdLoadSucceed(adName, AdType.INTER, false)
                onLoaded(ad)
            }
            override fun onAdFailedToLoad(error: LoadAdError) {
                val errorAdName = if (is2f) "${adName}__2ID" else adName
                AdLogger.logResponseInfo(error.responseInfo, errorAdName)
                IaaLogger.logAdLoadFailed(error.message, adName, AdType.INTER, false)
                onFailed()
            }
        })
    }
}
