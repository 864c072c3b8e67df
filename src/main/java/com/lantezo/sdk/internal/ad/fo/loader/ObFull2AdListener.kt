/*
 * Handles load callbacks for the OB_FULL_2 native slot. On failure it writes a failed state to
 * AdManager.obFull2NativeState. It then looks for a finished ad to take over in a fixed order:
 * splashNative2IdState, splashNative2IdAltState, then af02NativeState, clearing the source it
 * used. If none is ready, a first attempt with isLoad2f posts one reload to the main thread after
 * a second. Success is only logged.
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

class ObFull2AdListener(
    private val adName: String,
    private val retry: Int,
    private val isLoad2f: Boolean,
    private val context: Context,
    ) : AdListener() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        AdLogger.logResponseInfo(error.responseInfo, adName)
        // Unlike OB_FULL_1, the error is kept even on the first 2ID attempt, so it stays visible
        // while a backup or reload follows.
        AdManager.obFull2NativeState.value =
            AdManager.obFull2NativeState.value.copy(false, null, error)
        DebugLog.log {
            if (retry < 1 && isLoad2f) {
                Log.e("TAG__OB_FULL_2_2ID", "FAILED - OB_FULL_2_2ID\n Error: ${error.message}")
            } else {

                Log.e("TAG__OB_FULL_2", "FAILED - OB_FULL_2\n Error: ${error.message}")
            }
        }
        val splashNative2IdState = AdManager.splashNative2IdState.value
        val splashNative2IdAltState = AdManager.splashNative2IdAltState.value
        // The three states are read once here.
        val nativeAf02State = AdManager.af02NativeState.value
        // Take over a ready splash or AF_02 ad as backup before retrying
        if (splashNative2IdState.nativeAd != null && !splashNative2IdState.isLoading) {
            Log.i("TAG_OB_FULL2", "Use splashNative2IdState for backup")
            AdManager.obFull2NativeState.value = AdManager.splashNative2IdState.value


            DebugLog.log {
                Log.i(
                    "TAG__OB_FULL_2_2ID",
                    "Backup for OB_FULL_2\n Take from SPL_NA_2ID"
                )
            }

            NativeAdLoader.clearNativeAdState(AdManager.splashNative2IdState)
        } else if (splashNative2IdAltState.nativeAd != null && !splashNative2IdAltState.isLoading) {
            Log.i("TAG_OB_FULL2", "Use splashNative2IdAltState for backup")
            AdManager.obFull2NativeState.value = AdManager.splashNative2IdAltState.value


            DebugLog.log {
                Log.i(
                    "TAG__OB_FULL_2_2ID",
                    "Backup for OB_FULL_2\n Take from SPL_NA_2ID_ALT"
                )
            }

             NativeAdLoader.clearNativeAdState(AdManager.splashNative2IdAltState)
        } else  if (nativeAf02State.nativeAd != null && !nativeAf02State.isLoading) {
            Log.i("TAG_OB_FULL2", "Use nativeAf02State for backup")
            // This stores the local snapshot instead of a fresh read, unlike the two branches
            // above; both refer to the state as it was before clearNativeAdState runs on the
            // source.
            AdManager.obFull2NativeState.value = nativeAf02State
            DebugLog.log {
                Log.i(
                    "TAG__OB_FULL_2_2ID",
                    "Backup for OB_FULL_2\n Take from AF_02_NATIVE"
                )
            }

             NativeAdLoader.clearNativeAdState(AdManager.af02NativeState)
        } else if(retry < 1 && isLoad2f) {
            // Reached only when no backup exists; the callback runs on the main looper after at
            // least 1000 ms and passes retry + 1, so a listener made with that count fails the
            // retry < 1 test and no further reload follows from it.
            Handler(Looper.getMainLooper()).postDelayed({
                DebugLog.log {
                    Log.d("TAG__OB_FULL_2", "RETRY with AP")
                }
                NativeAdLoader.loadObFull2Native(context.applicationContext, retry + 1)
            }, 1000)
            Log.d("TAG_OB_FULL2", "start load OB_FULL2 with AP")

        }
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        DebugLog.log {
            if (retry == 0 && isLoad2f) {
                Log.i("TAG__OB_FULL_2_2ID", "SUCCEED - OB_FULL_2_2ID")

            } else {

                Log.i("TAG__OB_FULL_2", "SUCCEED - OB_FULL_2")
            }
        }
    }
}
