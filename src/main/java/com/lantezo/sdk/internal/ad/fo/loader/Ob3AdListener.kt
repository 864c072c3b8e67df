/*
 * Receives load callbacks for the OB_3 native ad slot. On failure it logs the response info and
 * marks AdManager.ob3NativeState as not loading, with no ad and with the error. On a first attempt
 * flagged by isLoad2f, it then schedules one reload through NativeAdLoader a second later. Success
 * is only logged, labelled by is2ID.
 */
package com.lantezo.sdk.internal.ad.fo.loader

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.lantezo.sdk.internal.ad.AdManager
import com.lantezo.sdk.internal.ad.core.model.AdPosition
import com.lantezo.sdk.internal.ad.fo.tracker.AdLogger
import com.lantezo.sdk.internal.debug.DebugLog

class Ob3AdListener(
    private val adName: String,
    private val retry: Int,
    private val isLoad2f: Boolean,
    private val context: Context,
    private val is2ID: Boolean,
) : AdListener() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        AdLogger.logResponseInfo(error.responseInfo, adName)
        // copy sets its first three fields to false, null and the error and keeps the rest.
        AdManager.ob3NativeState.value =
            AdManager.ob3NativeState.value.copy(false, null, error)

        if (retry < 1 && isLoad2f) {
            DebugLog.log {
                Log.e("TAG__OB_3_2ID", "FAILED - OB_3_2ID\n Error: ${error.message}")
            }
            Handler(Looper.getMainLooper()).postDelayed({
                DebugLog.log {
                    Log.d("TAG__OB_3", "RETRY with AP")
                }
                NativeAdLoader.loadOb3Native(context.applicationContext, retry + 1)
            }, 1000)
        } else {
            DebugLog.log {
                Log.e("TAG__OB_3", "FAILED - OB_3\n Error: ${error.message}")
            }
        }
    }

    override fun onAdLoaded() {
        super.onAdLoaded()

        DebugLog.log {
            AdLogger.logAdLoadSucceed(
                AdPosition.OB_3,
                is2ID
            )
        }
    }
}
