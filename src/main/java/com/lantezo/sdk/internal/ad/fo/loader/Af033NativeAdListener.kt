/*
 * Handles a failed or successful native ad load for the AF_033 slot. On failure it writes the
 * error into AdManager.af033NativeState and, for a first isLoad2f attempt, asks
 * NativeAdLoader.loadNaAf033 to load again one second later.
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

class Af033NativeAdListener(
    private val retry: Int,
    private val isLoad2f: Boolean,
    private val context: Context
) : AdListener() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // The copy keeps the state's other fields while clearing the loading flag and any earlier
        // ad.
        AdManager.af033NativeState.value = AdManager.af033NativeState.value.copy(
            isLoading = false,
            nativeAd = null,
            error = loadAdError,
        )
        if (retry < 1 && isLoad2f) {
            DebugLog.log { Log.e("TAG__AF_033_2ID", "FAILED - AF_033_2ID\n Error: ${loadAdError.message}") }
            Handler(Looper.getMainLooper()).postDelayed({
                DebugLog.log { Log.d("TAG__AF_033", "RETRY with AP") }
                NativeAdLoader.loadNaAf033(context.applicationContext,retry + 1)
            }, 1000L)

        } else {
            DebugLog.log { Log.e("TAG__AF_033", "FAILED - AF_033\n Error: ${loadAdError.message}") }
        }
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        // The 2ID tag is used only for the first isLoad2f attempt, with retry 0; a retried load
        // logs under the plain tag.
        DebugLog.log { if (retry == 0 && isLoad2f) Log.i("TAG__AF_033_2ID", "SUCCEED - AF_033_2ID") else Log.i("TAG__AF_033", "SUCCEED - AF_033") }

    }

}
