/*
 * Loads and shows splash interstitial ads through Google Mobile Ads along two separate paths. The
 * second-ID path keeps its ad, loading flag and last error in AdManager.splashInter2IdState.
 * loadInterstitial2f must fill that state before showInterstitial2f can show anything, and showing
 * the ad resets it. The other path keeps its ad in the interSplashAd field: loadInterAP fills it,
 * and showInterAP shows it through showInterstitialAP. Each path hands control back through the
 * caller's callback when the ad is dismissed or fails to show.
 */
package com.lantezo.sdk.internal.ad.fo.loader

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.lantezo.sdk.api.AdSDK
import com.lantezo.sdk.api.activity.LantezoBaseActivity
import com.lantezo.sdk.internal.ad.AdManager
import com.lantezo.sdk.internal.ad.core.model.InterstitialAdState
import com.lantezo.sdk.internal.ad.core.setup.AdSetupFlow
import com.lantezo.sdk.internal.ad.fo.tracker.AdLogger
import com.lantezo.sdk.internal.analytics.EventTracking
import com.lantezo.sdk.internal.config.fo.AdConfigStore
import com.lantezo.sdk.internal.debug.DebugLog
import com.lantezo.sdk.internal.debug.DebugModeManager

object InterstitialAdLoader {

    /**
     * Each guard returns silently with no callback. A request goes out only when the license is
     * valid, ads are not suppressed, both splash flags and the two-ID switch are on, and a second
     * splash ID is configured.
     */
    fun loadInterstitial2f(context: Context) {
        if (!AdSetupFlow.isLicenseValid || AdSetupFlow.isNotShowAds)
            return
        val isLoadAdSpl = AdConfigStore.getSplashConfig().foInterSplash
        if (!isLoadAdSpl) return
        val isLoadAdSplHf = AdSetupFlow.isShowAds2Id && AdConfigStore.getSplashConfig().foHfInterSplash
        if(!isLoadAdSplHf) return
        val adUnitId = AdConfigStore.adUnitIds.value?.interSplash2ID ?: return

        // A loaded but unshown ad blocks a new load, so the stored ad is never overwritten. A
        // pending request blocks a second one.
        if (AdManager.splashInter2IdState.value.interAd != null) {
            DebugLog.log {
                Log.e("TAG__SPL_INTER_2ID", "Call load but use the ad has not been shown")
            }
            return
        }
        if (AdManager.splashInter2IdState.value.isLoading)
            return
        DebugLog.log {
            Log.d("TAG__SPL_INTER_2ID", "Load SPL_INTER_2ID \nWith ID: $adUnitId")
        }
        // The whole state is replaced rather than copied, which drops any earlier error. The
        // isLoading flag set here is what the guard above reads on a later call.
        AdManager.splashInter2IdState.value = InterstitialAdState(isLoading = true)
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            context.applicationContext,
            adUnitId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    // The revenue listener is attached as soon as the ad loads, so any paid event
                    // from this ad is tracked.
                    ad.setOnPaidEventListener { adValue: AdValue ->
                        AdSDK.trackAdRevenueInterstitial(ad, adValue)
                    }
                    AdLogger.logAdBiddingInfo(ad, "SPL_INTER_2ID")
                    // On success the ad is stored, and the loading flag and error are cleared
                    // together.
                    AdManager.splashInter2IdState.value = AdManager.splashInter2IdState.value.copy(
                        interAd = ad, isLoading = false, error = null
                    )
                    DebugLog.log { Log.i("TAG__SPL_INTER_2ID", "SUCCEED - SPL_INTER_2ID") }
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    // On failure isLoading goes back to false, so the next call to
                    // loadInterstitial2f can retry.
                    AdManager.splashInter2IdState.value = AdManager.splashInter2IdState.value.copy(
                        error = error, isLoading = false, interAd = null
                    )
                    AdLogger.logResponseInfo(error.responseInfo, "SPL_INTER_2ID")
                    DebugLog.log {
                        Log.e(
                            "TAG__SPL_INTER_2ID",
                            "FAILED - TAG__SPL_INTER_2ID\n Error: ${error.message}"
                        )
                    }
                }
            })
    }

    /**
     * Returns without calling onFinish when the license is invalid, no ad is stored or no second
     * splash ID is configured. Callers must continue their flow themselves in those cases.
     */
    fun showInterstitial2f(
        activity: Activity,
        onFinish: () -> Unit = {
        }
    ) {
        if (!AdSetupFlow.isLicenseValid)
            return

        val interstitialAd = AdManager.splashInter2IdState.value.interAd ?: return
        val adUnitId = AdConfigStore.adUnitIds.value?.interSplash2ID ?: return
        interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {

            override fun onAdShowedFullScreenContent() {
                // isFirstOpen picks between first-open and reopen event names, for both the inter
                // and ad view events.
                EventTracking.logEvent(
                    if (LantezoBaseActivity.isFirstOpen) "inter_splash_view"
                    else "inter_splash_view_reopen"
                )
                EventTracking.logEvent(
                    if (LantezoBaseActivity.isFirstOpen) "ad_splash_view"
                    else "ad_splash_view_reopen"
                )
                DebugModeManager.showDebugToast(activity, "Ad unit ID: $adUnitId")
                DebugLog.log { Log.d("TAG_S_SPL_INTER_2ID", "SPL_INTER_2ID: Show new ad ") }
                // The shown ad is consumed; reset the state so a new one can be loaded
                AdManager.splashInter2IdState.value = InterstitialAdState()
            }

            override fun onAdDismissedFullScreenContent() {
                // onFinish runs on dismissal and on a show failure. After a show failure the state
                // still holds the ad, because only onAdShowedFullScreenContent resets it.
                onFinish()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                onFinish()
            }
        }
        interstitialAd.show(activity)
    }

    /**
     * Keeps no loading flag, so every call sends a new request. onFinish is invoked on load
     * success, on load failure, and at once when a guard returns early.
     */
    fun loadInterAP(
        activity: Activity,
        onFinish: () -> Unit,
    ) {
        if (!AdSetupFlow.isLicenseValid || AdSetupFlow.isNotShowAds)
            return onFinish()
        val adUnitId = AdConfigStore.adUnitIds.value?.interSplash ?: return onFinish()

        DebugLog.log {
            Log.d("TAG__SPL_INTER", "Load SPL_INTER \nWith ID: $adUnitId")
        }
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            activity.applicationContext,
            adUnitId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    // A new ad overwrites whatever ad was stored before, shown or not.
                    interSplashAd = ad
                    AdLogger.logAdBiddingInfo(ad, "SPL_INTER")
                    DebugLog.log { Log.i("TAG__SPL_INTER", "SUCCEED - SPL_INTER") }
                    onFinish.invoke()
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    AdLogger.logResponseInfo(error.responseInfo, "SPL_INTER")
                    DebugLog.log {
                        Log.e(
                            "TAG__SPL_INTER",
                            "FAILED - SPL_INTER\n Error: ${error.message}"
                        )
                    }
                    // A failed load leaves interSplashAd unchanged, so an ad from an earlier load
                    // stays available to showInterAP.
                    onFinish.invoke()
                }
            })
    }

    /**
     * The only holder of the SPL_INTER ad. In this object only loadInterAP assigns it, and
     * showInterAP clears it when it takes the ad to show, so an ad is shown once.
     */
    var interSplashAd: InterstitialAd? = null

    fun showInterAP(
        activity: Activity,
        onFinishAd: () -> Unit = {
        }
    ) {
        // With no ad stored, onFinishAd runs at once, so the caller's splash flow does not wait.
        val interstitialAd = interSplashAd ?: run {
            onFinishAd.invoke()
            return
        }
        interSplashAd = null
        // On this path the revenue listener is attached at show time rather than at load time.
        interstitialAd.setOnPaidEventListener { adValue: AdValue ->
            AdSDK.trackAdRevenueInterstitial(interstitialAd, adValue)
        }
        // The view events are logged before show is called, so they are recorded even if the ad
        // later fails to show.
        EventTracking.logEvent(
            if (LantezoBaseActivity.isFirstOpen) "inter_splash_view"
            else "inter_splash_view_reopen"
        )
        EventTracking.logEvent(
            if (LantezoBaseActivity.isFirstOpen) "ad_splash_view"
            else "ad_splash_view_reopen"
        )
        showInterstitialAP(activity, interstitialAd) {
            onFinishAd()
        }
    }

    private fun showInterstitialAP(
        activity: Activity,
        interstitialAd: InterstitialAd,
        onFinish: () -> Unit,
    ) {
        // The "Unknown" fallback only labels the debug toast. A missing ID does not stop the ad
        // from showing.
        val adUnitId = AdConfigStore.adUnitIds.value?.interSplash ?: "Unknown"
        interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {

            override fun onAdShowedFullScreenContent() {
                DebugModeManager.showDebugToast(activity, "Ad unit ID: $adUnitId")
                DebugLog.log { Log.d("TAG_S_SPL_INTER", "SPL_INTER: Show new ad ") }
            }

            override fun onAdDismissedFullScreenContent() {
                onFinish()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                onFinish()
            }
        }
        interstitialAd.show(activity)
    }

}
