/*
 * Waits on the main thread for AdManager.splashInter2IdState to report a loaded interstitial or an
 * error, then calls onShowInter with the ad or onTimeOut. A load error and a timeout both end in
 * onTimeOut. Only one wait runs at a time, and once clear has cancelled the scope, later starts
 * launch nothing that runs.
 */
package com.lantezo.sdk.internal.ad

import android.util.Log
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.first

class CountdownForOnlyIn {

    /**
     * SupervisorJob keeps the scope alive when countdownJob is cancelled, and Dispatchers.Main
     * runs both callbacks on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var countdownJob: Job? = null

    /**
     * Waits up to [timeoutAdHf] seconds for the splash interstitial to load or fail
     */
    fun startOnlyInterAdFlow(
        timeoutAdHf: Long,
        onShowInter: (InterstitialAd) -> Unit,
        onTimeOut: () -> Unit,
    ) {
        Log.d("TAG_SPLASH_AD_FLOW", "startOnlyInterAdFlow: ")
        // A call made while a wait is still active is ignored, so no second callback fires.
        if (countdownJob?.isActive == true) return

        countdownJob = scope.launch {
            // The timeout is converted from seconds to milliseconds, so 5 becomes 5000. The result
            // is null if neither an ad nor an error arrives in time.
            val state = withTimeoutOrNull(timeoutAdHf * 1000) {
                AdManager.splashInter2IdState.first { it.interAd != null || it.error != null }
            }
            if (state?.interAd != null) {
                onShowInter.invoke(state.interAd)
                // Clears countdownJob after the ad is handed over.
                cancelCountdown()
            } else if (state?.error != null) {
                Log.d("TAG_SPLASH_AD_FLOW", "startOnlyInterAdFlow: ERROR")
                onTimeOut.invoke()
            } else {
                Log.d("TAG_SPLASH_AD_FLOW", "startOnlyInterAdFlow: TIME OUT")
                onTimeOut.invoke()
            }
        }
    }

    /**
     * Cancels the running countdown
     */
    fun cancelCountdown() {
        countdownJob?.cancel()
        countdownJob = null
    }

    /**
     * Cancels the countdown and the scope
     */
    fun clear() {
        cancelCountdown()
        scope.cancel()
    }
}
