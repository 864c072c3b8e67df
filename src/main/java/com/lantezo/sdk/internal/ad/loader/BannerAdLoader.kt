/*
 * Loads an anchored adaptive banner sized to the activity's usable width and passes the loaded
 * AdView to a callback. Each call checks the license and ad-disable gates first. It then destroys
 * the AdView held in the single field before creating a new one, so only the latest banner is
 * kept. The first attempt may use a second ad unit, failures retry on the regular unit after a
 * delay, and paid events go to AdSDK revenue tracking.
 */
package com.lantezo.sdk.internal.ad.loader

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowInsets
import android.view.WindowManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.lantezo.sdk.api.AdSDK
import com.lantezo.sdk.internal.ad.core.setup.AdSetupFlow
import com.lantezo.sdk.internal.config.fo.AdConfigStore
import com.lantezo.sdk.internal.debug.DebugLog

class BannerAdLoader() {

    private var adView: AdView? = null

    fun loadAdaptiveBannerAd(
        activity: Activity,
        retry: Int = 0,
        onAdLoaded: ((adView: AdView) -> Unit),
    ) {

        // Returns without calling onAdLoaded, so the caller gets no signal when ads are blocked.
        if (!AdSetupFlow.isLicenseValid() || AdSetupFlow.isNotShowAds()) return

        val adWidth = getAdWidthInDp(activity)
        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
        val isLoad2f = AdSetupFlow.isShowAds2Id() && AdConfigStore.getSplashConfig().foHfBannerSplash
        adView?.destroy()
        adView = null

        adView = AdView(activity.applicationContext).apply {
            setAdSize(adSize)

            // The ?: return exits the whole function before the new view is assigned, so a missing
            // ID leaves adView null and nothing is loaded.
            adUnitId = if (retry == 0 && isLoad2f) AdConfigStore.adUnitIds.value?.bannerSplash2ID ?: return else AdConfigStore.adUnitIds.value?.bannerSplash ?: return
            if (retry == 0 && isLoad2f) {
                DebugLog.log {
                    Log.d("TAG__SPL_BANNER_2ID", "Load SPL_BANNER_2ID \n" + "With ID: $adUnitId")
                }
            } else {
                DebugLog.log {
                    Log.d("TAG__SPL_BANNER", "Load SPL_BANNER \n" + "With ID: $adUnitId")
                }
            }
            setOnPaidEventListener {
                AdSDK.trackAdRevenueBanner(this, it, adUnitId)
            }
            adListener = object : AdListener() {
                override fun onAdLoaded() {
                    adView?.let { onAdLoaded.invoke(it) }
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    // Retries happen only when isLoad2f holds. If retry 0 fails, retries 1 and 2
                    // use bannerSplash, and a failure at retry 2 only logs, so at most three
                    // attempts run.
                    if (retry < 2 && isLoad2f) {
                        DebugLog.log {
                            Log.e("TAG__SPL_BANNER_2ID", "FAILED - SPL_BANNER_2ID\n Error: ${error.message}")
                        }
                        // Posts to the main looper so the retry runs on the main thread 2000 ms
                        // later.
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({
                            DebugLog.log {
                                Log.d("TAG__SPL_BANNER", "RETRY with AP")
                            }
                            loadAdaptiveBannerAd(activity, retry + 1, onAdLoaded)
                        }, 2000)
                    } else {
                        DebugLog.log {
                            Log.e("TAG__SPL_BANNER", "FAILED - SPL_BANNER\n Error: ${error.message}")
                        }
                    }
                }
            }

        }

        adView?.loadAd(AdRequest.Builder().build())
    }

    /**
     * Example: a window 1080 px wide at density 2.75 gives 1080 / 2.75 = 392.7, which is truncated
     * to 392 dp.
     */
    private fun getAdWidthInDp(activity: Activity): Int {
        var density = 0f
        val adWidthPixels: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = activity.windowManager.currentWindowMetrics
            val insets = windowMetrics.windowInsets
                .getInsetsIgnoringVisibility(
                    WindowInsets.Type.systemBars()
                )
            val bounds = windowMetrics.bounds
            density = activity.resources.displayMetrics.density
            // On API 30 and up the width excludes the left and right system bar insets, even while
            // those bars are hidden.
            bounds.width() - insets.left - insets.right
        } else {
            val displayMetrics = DisplayMetrics()
            (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
                displayMetrics
            )
            density = displayMetrics.density
            displayMetrics.widthPixels
        }

        // convert the pixel value to dp
        return (adWidthPixels / density).toInt()
    }
}
