/*
 * Loads an anchored adaptive banner for the splash placement, sized to the activity's usable width
 * in dp. Each call destroys the previously held AdView, builds a new one, attaches revenue
 * tracking and a listener, starts the load and then keeps the new view. When the 2ID path is
 * enabled, the first attempt uses the 2ID unit. Failures then schedule further attempts on the
 * main looper with the regular unit, reusing the same callback. The callback receives a view only
 * after a successful load.
 */
package com.lantezo.sdk.internal.ad.fo.loader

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
import com.lantezo.sdk.internal.ad.fo.tracker.AdLogger
import com.lantezo.sdk.internal.config.fo.AdConfigStore
import com.lantezo.sdk.internal.debug.DebugLog

class BannerAdLoader {

    /**
     * The single banner this loader owns; it is replaced, and the old one destroyed, on every load
     * call.
     */
    private var adView: AdView? = null

    /** Loads the splash banner, trying the 2ID unit first when enabled and retrying with the regular unit on failure */
    fun loadAdaptiveBannerAd(activity: Activity, retry: Int = 0, onAdLoaded: (AdView) -> Unit) {
        // No load happens without a valid license or when ads are suppressed, and the callback is
        // then never invoked.
        if (AdSetupFlow.isLicenseValid().not()) return
        if (AdSetupFlow.isNotShowAds()) return

        val adWidth = getAdWidthInDp(activity)
        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)

        // Whether the 2ID banner unit should be tried first
        val isLoad2f = AdSetupFlow.isShowAds2Id() && AdConfigStore.getSplashConfig().foHfBannerSplash

        // Releases the earlier banner before building another, so at most one view stays held.
        adView?.destroy()
        adView = null

        val view = AdView(activity.applicationContext).apply {
            setAdSize(adSize)
            adUnitId = if (retry == 0 && isLoad2f) {
                // A missing unit ID returns from the whole load call, leaving adView null with
                // nothing loaded.
                AdConfigStore.adUnitIds.value?.bannerSplash2ID ?: return
            } else {
                AdConfigStore.adUnitIds.value?.bannerSplash ?: return
            }

            if (retry == 0 && isLoad2f) {
                DebugLog.log { Log.d("TAG__SPL_BANNER_2ID", "Load SPL_BANNER_2ID \nWith ID: $adUnitId") }
            } else {
                DebugLog.log { Log.d("TAG__SPL_BANNER", "Load SPL_BANNER \nWith ID: $adUnitId") }
            }

            setOnPaidEventListener { value ->
                AdSDK.trackAdRevenueBanner(this, value, adUnitId)
            }
        }

        view.adListener = object : AdListener() {
            // Fixed per attempt from retry, so the logs name the unit that this attempt actually
            // used.
            val adName = if (retry == 0 && isLoad2f) "SPL_BANNER_2ID" else "SPL_BANNER"

            override fun onAdLoaded() {
                adView?.apply {
                    // Reads the field rather than the local view, so the callback gets whatever
                    // view this loader holds when the load completes.
                    onAdLoaded(this)
                    AdLogger.logAdBiddingInfo(this, adName)
                }
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                AdLogger.logResponseInfo(error.responseInfo, adName)

                // Retries only when the 2ID path is on. Attempt 0 uses the 2ID unit; if it fails,
                // attempt 1 runs 2000 ms later with the regular unit. A failure there leads to
                // attempt 2, and a failure at attempt 2 stops loading. With 2ID off, one failure
                // ends loading.
                if (retry < 2 && isLoad2f) {
                    DebugLog.log { Log.e("TAG__SPL_BANNER_2ID", "FAILED - SPL_BANNER_2ID\n Error: ${error.message}") }

                    Handler(Looper.getMainLooper()).postDelayed({
                        DebugLog.log { Log.d("TAG__SPL_BANNER", "RETRY with AP") }
                        loadAdaptiveBannerAd(activity, retry + 1, onAdLoaded)
                    }, 2000)
                } else {
                    DebugLog.log { Log.e("TAG__SPL_BANNER", "FAILED - SPL_BANNER\n Error: ${error.message}") }
                }
            }
        }

        val adRequest = AdRequest.Builder().build()
        view.loadAd(adRequest)

        // Stored after loadAd starts; the listener reads this field when the load finishes.
        adView = view
    }

    private fun getAdWidthInDp(activity: Activity): Int {
        val widthPixels: Int
        val density: Float

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = activity.windowManager.currentWindowMetrics
            val insets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            val bounds = windowMetrics.bounds

            // On API 30 and above, system bar insets are subtracted, so the width excludes the
            // areas under the bars.
            widthPixels = bounds.width() - insets.left - insets.right
            density = activity.resources.displayMetrics.density
        } else {
            val displayMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            @Suppress("DEPRECATION")
            wm.defaultDisplay.getMetrics(displayMetrics)

            widthPixels = displayMetrics.widthPixels
            density = displayMetrics.density
        }

        // Converts to dp with truncation; for example, 1080 px at density 2.75 gives 392 dp.
        return (widthPixels / density).toInt()
    }
}
