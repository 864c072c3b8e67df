/*
 * Waits for a splash interstitial or native ad to load, up to a timeout, and passes the first
 * usable one to a callback. The launcher type chooses which AdManager state flow to wait on. If
 * that ad reports an error, the code falls back to the other ad's current value; if there is no
 * fallback ad or the wait times out, it calls onTimeOut. Only one countdown runs at a time, on a
 * main-thread scope.
 */
package com.lantezo.sdk.internal.ad

import android.util.Log
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.lantezo.sdk.internal.config.fo.model.SplashAdsRC
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class CountdownWithStateFlowManager {
    private var countdownJob: Job? = null
    /**
     * SupervisorJob keeps one failed countdown from cancelling the scope, so later countdowns can
     * still be launched.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    internal fun startCountdownWithStateCheck(
        foLogicAdLauncher: SplashAdsRC.AdLauncherType,
        timeoutAdHf: Long,
        onShowInter: (InterstitialAd) -> Unit,
        onShowNative: (NativeAd) -> Unit,
        onTimeOut: () -> Unit,
    ) {
        // Nếu đang chạy countdown thì không bắt đầu lại
        if (countdownJob?.isActive == true) return
        countdownJob = scope.launch {
            if (foLogicAdLauncher == SplashAdsRC.AdLauncherType.IN_THEN_NA) {
                // timeoutAdHf is in seconds, so 5 gives 5000 ms. When the wait expires,
                // withTimeoutOrNull returns null, and that null falls through to the else branch.
                val result = withTimeoutOrNull(timeoutAdHf * 1000) {
                    // first returns at once if the state already holds an ad or an error.
                    // Otherwise it suspends until one appears.
                    AdManager.splashInter2IdState.first { it.interAd != null || it.error != null }
                }
                when {
                    result?.interAd != null -> {
                        onShowInter(result.interAd)
                        // Drops the job reference so a later call can start a new countdown.
                        cancelCountdown()
                    }

                    result?.error != null -> {
                        // The fallback only reads the current value and does not wait for the
                        // native ad to load.
                        val nativeAd = AdManager.splashNative2IdState.value.nativeAd
                        if (nativeAd != null) onShowNative(nativeAd) else onTimeOut()
                        cancelCountdown()
                    }

                    else -> {
                        Log.d("TAG_SPLASH_AD_FLOW",  "Flow IN_THEN_NA: TIME OUT")
                        onTimeOut()
                        cancelCountdown()
                    }
                }
            } else {
                val result = withTimeoutOrNull(timeoutAdHf * 1000) {
                    AdManager.splashNative2IdState.first { it.nativeAd != null || it.error != null }
                }
                when {
                    result?.nativeAd != null -> {
                        onShowNative(result.nativeAd)
                        cancelCountdown()
                    }

                    // When the state holds both a native ad and an error, the ad wins because its
                    // branch is checked first.
                    result?.error != null -> {
                        val interAd = AdManager.splashInter2IdState.value.interAd
                        if (interAd != null) onShowInter(interAd) else onTimeOut()
                        cancelCountdown()
                    }

                    else -> {
                        Log.d("TAG_SPLASH_AD_FLOW",  "Flow NA_THEN_IN: TIME OUT")
                        onTimeOut()
                        cancelCountdown()
                    }
                }
            }
        }
    }

    fun cancelCountdown() {
        countdownJob?.cancel()
        countdownJob = null
    }

    fun clear() {
        cancelCountdown()
        // After the scope is cancelled, later starts launch a job that is cancelled immediately,
        // so no callback runs.
        scope.cancel()
    }
}
