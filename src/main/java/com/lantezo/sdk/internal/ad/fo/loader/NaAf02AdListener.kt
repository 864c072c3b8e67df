/*
 * Handles load callbacks for the AF_02 native ad. Failures are logged through AdLogger and stored
 * in AdManager.af02NativeState. A first attempt with isLoad2f set is reloaded once through
 * NativeAdLoader.loadNaAf02 after 1000 ms on the main thread. A success writes only a debug log.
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

class NaAf02AdListener(
    private val adName: String,
    private val retry: Int,
    private val isLoad2f: Boolean,
    private val context: Context
) : AdListener() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        AdLogger.logResponseInfo(loadAdError.responseInfo, adName)

        val currentState = AdManager.af02NativeState.value
        // The failure is published before the retry, so readers see isLoading false and a null ad
        // during the one-second gap before the reload.
        AdManager.af02NativeState.value =
            currentState.copy(isLoading = false, nativeAd = null, error = loadAdError)

        if (retry < 1 && isLoad2f) {
            DebugLog.log {
                Log.e("TAG__AF_02_2ID", "FAILED - AF_02_2ID\n Error: ${loadAdError.message}")
            }

            // The main-looper Handler runs the reload on the main thread, whatever thread
            // delivered this callback. The reload carries retry + 1, so retry 0 becomes 1 and that
            // load cannot retry again.
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    DebugLog.log {
                        Log.d("TAG__AF_02", "RETRY with AP")
                    }
                    NativeAdLoader.loadNaAf02(context.applicationContext, retry + 1)
                }, 1000
            )

        } else {
            DebugLog.log {
                Log.e("TAG__AF_02", "FAILED - AF_02\n Error: ${loadAdError.message}")
            }
        }
    }

    override fun onAdLoaded() {
        super.onAdLoaded()

        DebugLog.log {
            if (retry == 0 && isLoad2f) {
                Log.i("TAG__AF_02_2ID", "SUCCEED - AF_02_2ID")
            } else {
                Log.i("TAG__AF_02", "SUCCEED - AF_02")
            }
        }

    }
}
