/*
 * Handles load callbacks for the OB1 native ad. A failure first records the error in
 * AdManager.ob1NativeState and then checks the LFO1 state. If LFO1 holds a loaded, idle ad, that
 * state replaces the OB1 state and the LFO1 state is cleared through NativeAdLoader. Otherwise a
 * first attempt with isLoad2f set is reloaded once through loadOb1Native after five seconds on the
 * main thread. A success only logs.
 */
package com.lantezo.sdk.internal.ad.fo.loader

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.lantezo.sdk.internal.ad.AdManager
import com.lantezo.sdk.internal.ad.core.model.NativeAdState
import com.lantezo.sdk.internal.ad.fo.tracker.AdLogger
import com.lantezo.sdk.internal.debug.DebugLog

class Ob1NativeAdListener(
    private val adName: String,
    private val retry: Int,
    private val isLoad2f: Boolean,
    private val context: Context
) : AdListener() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        AdLogger.logResponseInfo(loadAdError.responseInfo, adName)

        Log.e("TAG_OB", "loadOb1Native2f: FAILED - retry=$retry, error=${loadAdError.message}")

        val currentState = AdManager.ob1NativeState.value
        AdManager.ob1NativeState.value =
            currentState.copy(isLoading = false, nativeAd = null, error = loadAdError)

        DebugLog.log {
            if (retry < 1 && isLoad2f) {
                Log.e("TAG__OB_1_NA_2ID", "FAILED - OB_1_NA_2ID\n Error: ${loadAdError.message}")
            } else {
                Log.e("TAG__OB_1_NA", "FAILED - OB_1_NA\n Error: ${loadAdError.message}")
            }
        }

        // A ready LFO1 native ad is handed over to OB1 instead of retrying
        val nativeLfo1State: NativeAdState = AdManager.lfoNativeState.value
        // Both conditions must hold, so a non-null ad still marked isLoading is skipped. The
        // handover happens on any attempt, even at retry 1 or without isLoad2f. It overwrites the
        // failure state just written, error field included, with the LFO1 state as it stands.
        if (nativeLfo1State.nativeAd != null && !nativeLfo1State.isLoading) {
            AdManager.ob1NativeState.value = nativeLfo1State
            DebugLog.log {
                Log.i("TAG__OB_1_NA_2ID", "Backup for OB_1_NA_2ID:\n Get from LFO1_NA")
            }
            NativeAdLoader.clearNativeAdState(AdManager.lfoNativeState)
        } else {
            // Uses the same one-shot rule as the other listeners: retry 0 leads to a single reload
            // with retry 1, but the wait here is 5000 ms instead of 1000.
            if (retry < 1 && isLoad2f) {
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        DebugLog.log {
                            Log.d("TAG__OB_1_NA", "RETRY with AP")
                        }
                        NativeAdLoader.loadOb1Native(context.applicationContext, retry + 1)
                    }, 5000
                )
            }
        }
    }

    override fun onAdLoaded() {
        super.onAdLoaded()

        DebugLog.log {
            if (retry == 0 && isLoad2f) {
                Log.i("TAG__OB_1_NA_2ID", "SUCCEED - OB_1_NA_2ID")
            } else {
                Log.i("TAG__OB_1_NA", "SUCCEED - OB_1_NA")
            }
        }
    }
}
