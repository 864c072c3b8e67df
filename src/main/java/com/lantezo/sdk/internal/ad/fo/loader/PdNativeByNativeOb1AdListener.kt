/*
 * Handles the result of one native ad load. On failure it writes a non-loading, ad-less state
 * holding the error into AdManager.pdNativeState, and on a first attempt with isLoad2f set it
 * schedules one more load a second later. On success it only logs.
 */
package com.lantezo.sdk.internal.ad.fo.loader

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.lantezo.sdk.internal.ad.AdManager
import com.lantezo.sdk.internal.debug.DebugLog

class PdNativeByNativeOb1AdListener(
    private val retry: Int,
    private val isLoad2f: Boolean,
    private val context: Context
) : AdListener() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        // The state is reset before the retry check, so observers see isLoading false even while a
        // delayed retry is still pending.
        AdManager.pdNativeState.value =
            AdManager.pdNativeState.value.copy(
                isLoading = false,
                nativeAd = null,
                error = error
            )

        // A chain that starts at retry 0 passes 1 to the next load, which fails this test, so it
        // retries once.
        if (retry < 1 && isLoad2f) {
            DebugLog.log { Log.e("TAG__PD_AD_2ID", "FAILED - PD_AD_2ID\n Error: ${error.message}") }
            Handler(Looper.getMainLooper()).postDelayed({
                DebugLog.log { Log.d("TAG__PD_AD", "RETRY with AP") }
                NativeAdLoader.loadPdNativeByNativeOb1(context.applicationContext, retry + 1)
            }, 1000L)
        } else {
            DebugLog.log { Log.e("TAG__PD_AD", "FAILED - PD_AD\n Error: ${error.message}") }
        }
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        DebugLog.log {
            // This test uses retry == 0 rather than the failure branch's retry < 1, so a negative
            // retry logs under the PD_AD tag here.
            if (retry == 0 && isLoad2f) {
                Log.i("TAG__PD_AD_2ID", "SUCCEED - PD_AD_2ID")
            } else {
                Log.i("TAG__PD_AD", "SUCCEED - PD_AD")
            }
        }
    }
}
