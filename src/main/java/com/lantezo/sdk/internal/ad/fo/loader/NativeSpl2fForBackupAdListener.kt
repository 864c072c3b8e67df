/*
 * Receives load callbacks for the backup load of the SPL_NA_2ID splash native ad. It has no retry,
 * and a success only writes a debug log.
 */
package com.lantezo.sdk.internal.ad.fo.loader

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.lantezo.sdk.internal.ad.AdManager
import com.lantezo.sdk.internal.ad.fo.tracker.AdLogger
import com.lantezo.sdk.internal.debug.DebugLog

class NativeSpl2fForBackupAdListener : AdListener() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // The "(Backup)" label is what tells these response-info logs apart from those of
        // NativeSpl2fAdListener, because both listeners write the same state.
        AdLogger.logResponseInfo(loadAdError.responseInfo, "SPL_NA_2ID (Backup)")

        val currentState = AdManager.splashNative2IdState.value
        // This shares splashNative2IdState with NativeSpl2fAdListener, so a failure here clears
        // the ad held in that state, whichever load put it there.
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
