/*
 * Handles load callbacks for the OB_FULL_1 native slot. A failure first records a failed state in
 * AdManager.obFull1NativeState. It then tries to fill the slot with a finished splash ad, checking
 * splashNative2IdState before splashNative2IdAltState and clearing whichever was taken. Only when
 * neither is ready does a first attempt with isLoad2f schedule one reload a second later. Success
 * is only logged.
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

class ObFull1AdListener(
    private val adName: String,
    private val retry: Int,
    private val isLoad2f: Boolean,
    private val context: Context,
    ) : AdListener() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        AdLogger.logResponseInfo(error.responseInfo, adName)
        // On the first attempt with isLoad2f the error is stored as null, so the slot shows no
        // error while a backup or reload may still follow; later attempts keep the error.
        AdManager.obFull1NativeState.value =
            AdManager.obFull1NativeState.value.copy(
                false,
                null,
                if(retry == 0 && isLoad2f) null else error
            )

        DebugLog.log {
            if (retry < 1 && isLoad2f) {
                Log.e("TAG__OB_FULL_1_2ID", "FAILED - OB_FULL_1_2ID\n Error: ${error.message}")
            } else {
                Log.e("TAG__OB_FULL_1", "FAILED - OB_FULL_1\n Error: ${error.message}")
            }
        }
        val splashNative2IdState = AdManager.splashNative2IdState.value
        val splashNative2IdAltState = AdManager.splashNative2IdAltState.value
        // Take over a ready splash ad as backup before retrying
        if (splashNative2IdState.nativeAd != null && !splashNative2IdState.isLoading) {
            Log.i("TAG_OB_FULL1", "Use splashNative2IdState for backup")
            // The whole source state object replaces the failed state written above; this comes
            // before clearNativeAdState on the source, so it takes the ad as it was rather than
            // whatever that call leaves.
            AdManager.obFull1NativeState.value = AdManager.splashNative2IdState.value
            DebugLog.log {
                Log.i(
                    "TAG__OB_FULL_1_2ID",
                    "Backup for OB_FULL_1\n Take from SPL_NA_2ID"
                )
            }

            NativeAdLoader.clearNativeAdState(AdManager.splashNative2IdState)
        } else if (splashNative2IdAltState.nativeAd != null && !splashNative2IdAltState.isLoading) {
            Log.i("TAG_OB_FULL1", "Use splashNative2IdAltState for backup")
            AdManager.obFull1NativeState.value = AdManager.splashNative2IdAltState.value
            DebugLog.log {
                Log.i(
                    "TAG__OB_FULL_1_2ID",
                    "Backup for OB_FULL_1\n Take from SPL_NA_2ID_ALT"
                )
            }

            NativeAdLoader.clearNativeAdState(AdManager.splashNative2IdAltState)
        }
        else if (retry < 1 && isLoad2f) {
            Handler(Looper.getMainLooper()).postDelayed({
                DebugLog.log {
                    Log.d("TAG__OB_FULL_1", "RETRY with AP")
                }
                NativeAdLoader.loadObFull1Native(context.applicationContext, retry + 1)
            }, 1000)
        }

    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        DebugLog.log {
            if (retry == 0 && isLoad2f) {
                Log.i("TAG__OB_FULL_1_2ID", "SUCCEED - OB_FULL_1_2ID")
            } else {
                Log.i("TAG__OB_FULL_1", "SUCCEED - OB_FULL_1")
            }
        }
    }
}
