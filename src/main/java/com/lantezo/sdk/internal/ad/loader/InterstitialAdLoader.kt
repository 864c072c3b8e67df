/*
 * Loads and shows splash-screen interstitial ads through the Google Mobile Ads SDK along two
 * paths. In the second-ID path, loadInterstitial2f preloads an ad into the shared
 * splashInter2IdState flow, and showInterstitial2f later shows whatever ad that state holds, so
 * the load must finish first. The primary path, loadAndShowInterAP, loads and shows in one pass
 * and calls its onFinish callback on every return path. All paths stop early when AdSetupFlow
 * reports an invalid license, and both load paths also stop when ads are turned off.
 */
package com.lantezo.sdk.internal.ad.loader

import android.app.Activity
import android.content.Context
import android.util.Log

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.lantezo.sdk.api.AdSDK
import com.lantezo.sdk.api.activity.LantezoBaseActivity
import com.lantezo.sdk.internal.ad.AdManager.splashInter2IdState
import com.lantezo.sdk.internal.ad.core.model.InterstitialAdState
import com.lantezo.sdk.internal.ad.core.setup.AdSetupFlow
import com.lantezo.sdk.internal.analytics.EventTracking
import com.lantezo.sdk.internal.config.fo.AdConfigStore
import com.lantezo.sdk.internal.debug.DebugLog
import com.lantezo.sdk.internal.debug.DebugModeManager

/**
 * This object handles the loading and showing of interstitial ads on the splash screen
 */
object InterstitialAdLoader {
    var splInterAdFailed = false


    /**
     * Preloads the splash interstitial ad of the second ad ID when the splash config allows it.
     * Does nothing if an ad is already loaded or still loading.
     *
     * @param context The [Context] used to load the interstitial ad.
     */
    internal fun loadInterstitial2f(context: Context) {
        if (!AdSetupFlow.isLicenseValid()) return
        if (AdSetupFlow.isNotShowAds()) return

        val isLoadAdSpl = AdConfigStore.getSplashConfig().foInterSplash
        if (!isLoadAdSpl) return

        // Both the two-ID switch and the splash HF flag must be true; with foInterSplash true but
        // foHfInterSplash false, the method returns here without loading.
        val isLoadAdSplHf = AdSetupFlow.isShowAds2Id() && AdConfigStore.getSplashConfig().foHfInterSplash
        if (!isLoadAdSplHf) return

        // A missing ad unit config or a null second splash ID ends the call quietly.
        val adUnitId = AdConfigStore.adUnitIds.value?.interSplash2ID ?: return

        val stateInter = splashInter2IdState.value

        // A loaded ad that has not yet been shown blocks a new load, so the existing ad is kept
        // instead of replaced; showInterstitial2f clears it once shown.
        if (stateInter.interAd != null) {
            DebugLog.log { Log.e("TAG__SPL_INTER_2f", "Call load but use the ad has not been shown") }

            return
        }
        if (stateInter.isLoading) return
        DebugLog.log { Log.d("TAG__SPL_INTER_2f", "Load SPL_INTER_2f \nWith ID: $adUnitId") }

        // Marking the state as loading before the asynchronous call makes any repeat call during
        // the load return at the isLoading check above.
        splashInter2IdState.value = InterstitialAdState(true, null, null)

        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(
            context.applicationContext,
            adUnitId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    ad.setOnPaidEventListener { adValue ->
                        AdSDK.trackAdRevenueInterstitial(ad, adValue)
                    }
                    // copy keeps any fields not named here; the ad becomes available to
                    // showInterstitial2f and, while it is held, further loads return at the
                    // interAd check.
                    splashInter2IdState.value = splashInter2IdState.value.copy(interAd = ad, error = null, isLoading = false)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    // After a failure, interAd is null and isLoading is false, so the next
                    // loadInterstitial2f call retries.
                    splashInter2IdState.value = splashInter2IdState.value.copy(interAd = null, error = error, isLoading = false)
                }
            }
        )
    }

    internal fun showInterstitial2f(activity: Activity) {
        if (!AdSetupFlow.isLicenseValid()) return
        // Nothing happens unless a preloaded ad sits in the shared state; unlike the load paths,
        // this method does not check isNotShowAds.
        val inter = splashInter2IdState.value.interAd ?: return
        val adUnitId = AdConfigStore.adUnitIds.value?.interSplash2ID ?: return


        inter.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                // On first open this logs inter_splash_view and ad_splash_view, and on later opens
                // the _reopen forms; handleAdLoaded uses the same names.
                EventTracking.logEvent(if (LantezoBaseActivity.isFirstOpen) "inter_splash_view" else "inter_splash_view_reopen")
                EventTracking.logEvent(if (LantezoBaseActivity.isFirstOpen) "ad_splash_view" else "ad_splash_view_reopen")
                DebugModeManager.showDebugToast(activity, "Ad unit ID: $adUnitId")
                // Resetting to an empty, not-loading state drops the shown ad so that
                // loadInterstitial2f can fetch a new one.
                splashInter2IdState.value = InterstitialAdState(false, null, null)
            }

            override fun onAdDismissedFullScreenContent() {
            }
        }

        inter.show(activity)
    }

    /**
     * Loads the primary splash interstitial and shows it as soon as it arrives; onFinish runs
     * exactly once, either at an early return or from one of the two load callbacks.
     */
    internal fun loadAndShowInterAP(activity: Activity, onFinish: () -> Unit) {
        // Without an ad to load the flow goes on at once.
        if (!AdSetupFlow.isLicenseValid()) return onFinish()
        if (AdSetupFlow.isNotShowAds()) return onFinish()

        // check ad id
        val adUnitId = AdConfigStore.adUnitIds.value?.interSplash ?: return onFinish()
        DebugLog.log { Log.d("TAG__SPL_INTER", "Load SPL_INTER \nWith ID: $adUnitId") }

        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            activity.applicationContext,
            adUnitId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    handleAdLoaded(activity, ad, onFinish)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    // No ad available: continue the flow
                    onFinish()
                }
            }
        )
    }

    private fun handleAdLoaded(activity: Activity, ad: InterstitialAd, onFinishAd: () -> Unit) {
        ad.setOnPaidEventListener { adValue ->
            AdSDK.trackAdRevenueInterstitial(ad, adValue)
        }
        // onFinishAd runs before the ad is shown, so the caller's flow resumes while the
        // interstitial opens on top; the view events are logged at load time here, not from a show
        // callback as in showInterstitial2f.
        onFinishAd()
        EventTracking.logEvent(if (LantezoBaseActivity.isFirstOpen) "inter_splash_view" else "inter_splash_view_reopen")
        EventTracking.logEvent(if (LantezoBaseActivity.isFirstOpen) "ad_splash_view" else "ad_splash_view_reopen")
        showInterstitialAP(activity, ad)
    }

    private fun showInterstitialAP(activity: Activity, interstitialAd: InterstitialAd) {
        // The Unknown fallback only feeds the debug toast, so a cleared ID does not stop the ad
        // from showing.
        val adUnitId = AdConfigStore.adUnitIds.value?.interSplash ?: "Unknown"

        interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
            }

            override fun onAdShowedFullScreenContent() {
                DebugModeManager.showDebugToast(activity, "Ad unit ID: $adUnitId")
            }
        }

        interstitialAd.show(activity)
    }

}
