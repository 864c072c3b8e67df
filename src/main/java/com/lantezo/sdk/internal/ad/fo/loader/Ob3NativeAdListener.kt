/*
 * Updates the shared AdManager.ob3NativeState when a native ad fails to load. If the failed load
 * was a first isLoad2f attempt, it retries once through NativeAdLoader.loadOb3Native after a one
 * second delay on the main thread; successful loads keep the base AdListener behaviour.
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

class Ob3NativeAdListener(
    private val retry: Int,
    private val isLoad2f: Boolean,
    private val context: Context
) : AdListener() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // The state is updated before any retry is scheduled, so it holds the failure during the
        // delay until the retry starts.
        AdManager.ob3NativeState.value= AdManager.ob3NativeState.value.copy(
            isLoading = false,
            nativeAd = null,
            error = loadAdError
        )

        if (retry < 1 && isLoad2f) {
            // failed 2fa1id
            DebugLog.log { Log.e("TAG__OB_3_2ID", "FAILED - OB_3_2ID\n Error: ${loadAdError.message}") }
            Handler(Looper.getMainLooper()).postDelayed({
                // retry 1 time with ap
                DebugLog.log { Log.d("TAG__OB_3", "RETRY with AP") }
                NativeAdLoader.loadOb3Native(context.applicationContext,retry + 1)
            }, 1000L)
        } else{
            // failed with ap
            DebugLog.log { Log.e("TAG__OB_3", "FAILED - OB_3\n Error: ${loadAdError.message}") }
        }

    }
}
