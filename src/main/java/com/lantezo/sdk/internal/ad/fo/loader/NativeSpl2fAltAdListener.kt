/*
 * Receives load callbacks for the alternate splash native ad, SPL_NA_ALT_2ID. It has no retry and
 * needs no context. A success only logs.
 */
package com.lantezo.sdk.internal.ad.fo.loader

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.lantezo.sdk.internal.ad.AdManager
import com.lantezo.sdk.internal.ad.fo.tracker.AdLogger
import com.lantezo.sdk.internal.debug.DebugLog

class NativeSpl2fAltAdListener : AdListener() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        AdLogger.logResponseInfo(loadAdError.responseInfo, "SPL_NA_ALT_2ID")

        val currentState = AdManager.splashNative2IdAltState.value
        // A failure keeps the rest of splashNative2IdAltState but clears the ad, sets isLoading
        // false and stores the error. It never touches the main splash state.
        AdManager.splashNative2IdAltState.value =
            currentState.copy(isLoading = false, nativeAd = null, error = loadAdError)

        DebugLog.log {
            Log.e("TAG__SPL_NA_ALT_2ID", "FAILED - SPL_NA_ALT_2ID\n Error: ${loadAdError.message}")
        }
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        DebugLog.log {
            Log.i("TAG__SPL_NA_2ID", "SUCCEED - SPL_NA_ALT_2ID")
        }
    }
}
