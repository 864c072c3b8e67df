/*
 * Handles load callbacks for the LFO1 native ad. A failure is logged, recorded in
 * AdManager.lfoNativeState and, on a first attempt with isLoad2f set, reloaded once through
 * NativeAdLoader.loadLfo1Native one second later on the main thread. A success only writes a debug
 * log.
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

class Lfo1NativeAdListener(
    private val adName: String,
    private val retry: Int,
    private val isLoad2f: Boolean,
    private val context: Context
) : AdListener() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        AdLogger.logResponseInfo(loadAdError.responseInfo, adName)

        val currentState = AdManager.lfoNativeState.value
        // The copy keeps the other fields but clears the ad, ends loading and stores this error,
        // so readers of the state see the failure before any retry starts.
        AdManager.lfoNativeState.value = currentState.copy(isLoading = false, nativeAd = null, error = loadAdError)

        // Allows exactly one retry. The first listener has retry 0, the reload gets retry 1, and a
        // failure of that reload falls to the else branch.
        if (retry < 1 && isLoad2f) {
            DebugLog.log {
                Log.e("TAG__LFO1_NA_2ID", "FAILED - LFO1_NA_2ID\n Error: ${loadAdError.message}")
            }

            Handler(Looper.getMainLooper()).postDelayed(
                {
                    DebugLog.log {
                        Log.d("TAG__LFO1_NA", "RETRY with AP")
                    }
                    NativeAdLoader.loadLfo1Native(context.applicationContext, retry + 1)
                }, 1000
            )
        } else {
            DebugLog.log {
                Log.e("TAG__LFO1_NA", "FAILED - LFO1_NA\n Error: ${loadAdError.message}")
            }
        }
    }

    override fun onAdLoaded() {
        super.onAdLoaded()

        DebugLog.log {
            if (retry == 0 && isLoad2f) {
                Log.i("TAG__LFO1_NA_2ID", "SUCCEED - LFO1_NA_2ID")
            } else {
                Log.i("TAG__LFO1_NA", "SUCCEED - LFO1_NA")
            }
        }
    }
}
