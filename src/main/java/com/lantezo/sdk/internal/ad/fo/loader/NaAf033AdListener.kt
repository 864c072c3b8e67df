/*
 * Handles load callbacks for the AF_033 native ad. A failure logs the response info, clears the ad
 * in AdManager.af033NativeState and stores the error there. On a first attempt with isLoad2f set,
 * it schedules one reload through NativeAdLoader.loadNaAf033 one second later. A success only
 * logs.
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

class NaAf033AdListener(
    private val adName: String,
    private val retry: Int,
    private val isLoad2f: Boolean,
    private val context: Context
) : AdListener() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        AdLogger.logResponseInfo(loadAdError.responseInfo, adName)

        val currentState = AdManager.af033NativeState.value
        // Only isLoading, nativeAd and error change; every other field of the state is kept.
        AdManager.af033NativeState.value =
            currentState.copy(isLoading = false, nativeAd = null, error = loadAdError)

        // With retry 0 and isLoad2f true a reload is queued with retry 1. When that reload fails,
        // retry < 1 is false and the chain stops.
        if (retry < 1 && isLoad2f) {
            DebugLog.log {
                Log.e("TAG__AF_033_2ID", "FAILED - AF_033_2ID\n Error: ${loadAdError.message}")
            }

            Handler(Looper.getMainLooper()).postDelayed(
                {
                    DebugLog.log {
                        Log.d("TAG__AF_033", "RETRY with AP")
                    }
                    // The application context is passed on rather than whatever context this
                    // listener was built with.
                    NativeAdLoader.loadNaAf033(context.applicationContext, retry + 1)
                }, 1000
            )

        } else {
            DebugLog.log {
                Log.e("TAG__AF_033", "FAILED - AF_033\n Error: ${loadAdError.message}")
            }
        }
    }

    override fun onAdLoaded() {
        super.onAdLoaded()

        DebugLog.log {
            if (retry == 0 && isLoad2f) {
                Log.i("TAG__AF_033_2ID", "SUCCEED - AF_033_2ID")
            } else {
                Log.i("TAG__AF_033", "SUCCEED - AF_033")
            }
        }
    }
}
