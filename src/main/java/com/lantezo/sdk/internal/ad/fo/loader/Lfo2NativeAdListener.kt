/*
 * Handles load callbacks for the LFO2 native ad and writes failures into
 * AdManager.lfo2NativeState. A first failed attempt with isLoad2f set is reloaded once through
 * NativeAdLoader.loadLfo2Native after one second on the main looper. Any later failure, or one
 * without isLoad2f, ends the chain and sets isInLfoLoop to false. A success only logs.
 */
package com.lantezo.sdk.internal.ad.fo.loader

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.lantezo.sdk.internal.ad.AdManager
import com.lantezo.sdk.internal.ad.fo.tracker.AdLogger
import com.lantezo.sdk.internal.debug.DebugLog

class Lfo2NativeAdListener(
    private val adName: String,
    private val retry: Int,
    private val isLoad2f: Boolean,
    private val context: Context
) : AdListener() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        AdLogger.logResponseInfo(loadAdError.responseInfo, adName)

        val currentState = AdManager.lfo2NativeState.value
        // The ad is dropped, loading is turned off and the error is stored before the retry is
        // queued.
        AdManager.lfo2NativeState.value =
            currentState.copy(isLoading = false, nativeAd = null, error = loadAdError)

        if (retry < 1 && isLoad2f) {
            DebugLog.log {
                Log.e("TAG__LFO2_NA_2ID", "FAILED - LFO2_NA_2ID\n Error: ${loadAdError.message}")
            }

            Handler(Looper.getMainLooper()).postDelayed(
                {
                    DebugLog.log {
                        Log.d("TAG__LFO2_NA", "RETRY with AP")
                    }
                    NativeAdLoader.loadLfo2Native(context.applicationContext, retry + 1)
                }, 1000
            )

            Log.d("TAG_OB_LFO", "start load LFO_2 with AP")
        } else {
            // Reached only when no retry is queued, for example at retry 1 after the reload
            // failed. The loop flag is therefore reset once at the end of a chain, not on every
            // failure.
            NativeAdLoader.isInLfoLoop = false

            DebugLog.log {
                Log.e("TAG__LFO2_NA", "FAILED - LFO2_NA\n Error: ${loadAdError.message}")
            }
        }
    }

    override fun onAdLoaded() {
        super.onAdLoaded()

        DebugLog.log {
            if (retry == 0 && isLoad2f) {
                Log.i("TAG__LFO2_NA_2ID", "SUCCEED - LFO2_NA_2ID")
            } else {
                Log.i("TAG__LFO2_NA_2ID", "SUCCEED - LFO2_NA")
            }
        }
    }
}
