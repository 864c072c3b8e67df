/*
 * Handles load callbacks for the PD native slot. Failure logs the response info and stores a
 * not-loading, ad-less state with the error in AdManager.pdNativeState. A first attempt with
 * isLoad2f then reloads once, a second later, through NativeAdLoader.loadPdNativeByNativeOb1.
 * Success is only logged, with the 2ID label when retry is 0 and isLoad2f is set.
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

class PdNativeAdListener(
    private val adName: String,
    private val retry: Int,
    private val isLoad2f: Boolean,
    private val context: Context,

    ) : AdListener() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        AdLogger.logResponseInfo(error.responseInfo, adName)
        AdManager.pdNativeState.value =
            AdManager.pdNativeState.value.copy(false, null, error)

        // There is no backup lookup here: with retry 0 and isLoad2f the reload is posted to the
        // main looper with retry 1, and any other case just logs the failure.
        if (retry < 1 && isLoad2f) {
            DebugLog.log {
                Log.e("TAG__PD_AD_2ID", "FAILED - PD_AD_2ID\n Error: ${error.message}")
            }
            Handler(Looper.getMainLooper()).postDelayed({
                DebugLog.log {
                    Log.d("TAG__PD_AD", "RETRY with AP")
                }
                NativeAdLoader.loadPdNativeByNativeOb1(context.applicationContext, retry + 1)
            }, 1000)
        } else  {
            DebugLog.log {
                Log.e("TAG__PD_AD", "FAILED - PD_AD\n Error: ${error.message}")
            }
        }
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        DebugLog.log {
            if (retry == 0 && isLoad2f) {
                Log.i("TAG__PD_AD_2ID", "SUCCEED - PD_AD_2ID")

            } else {

                Log.i("TAG__PD_AD", "SUCCEED - PD_AD")
            }
        }
    }
}
