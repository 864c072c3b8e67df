/*
 * Receives load callbacks for the SPL_NA_2ID splash native ad, with no retry. A failure logs the
 * response info and records itself in AdManager.splashNative2IdState, while a success writes only
 * a debug log.
 */
package com.lantezo.sdk.internal.ad.fo.loader

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.lantezo.sdk.internal.ad.AdManager
import com.lantezo.sdk.internal.ad.fo.tracker.AdLogger
import com.lantezo.sdk.internal.debug.DebugLog

class NativeSpl2fAdListener : AdListener() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        AdLogger.logResponseInfo(loadAdError.responseInfo, "SPL_NA_2ID")

        val currentState = AdManager.splashNative2IdState.value
        // The ad is set to null, isLoading to false and the error is stored; all other fields of
        // the state are kept.
        AdManager.splashNative2IdState.value =
            currentState.copy(isLoading = false, nativeAd = null, error = loadAdError)

        DebugLog.log {
            Log.e("TAG__SPL_NA_2ID", "FAILED - SPL_NA_2ID\n Error: ${loadAdError.message}")
        }
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        DebugLog.log {
            Log.i("TAG__SPL_NA_2ID", "SUCCEED - SPL_NA_2ID")
        }
    }
}
