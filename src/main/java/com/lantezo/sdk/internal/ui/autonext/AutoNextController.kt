/*
 * Runs a countdown that ticks once a second and passes each tick and the finish to an
 * AutoNextUiDelegate. After the finish it waits sTimePass more seconds in the lifecycle scope,
 * then logs tracking and fires the auto-next event. onPause cancels the timer and job but keeps
 * the remaining time and flags, so onResume can restart either stage. onDestroy resets everything.
 */
package com.lantezo.sdk.internal.ui.autonext

import android.os.CountDownTimer
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AutoNextController(
    private val lifecycleOwner: LifecycleOwner,
    private val delegate: AutoNextUiDelegate,
    private val sTimePass: Long,
    private val logTracking: () -> Unit
) {
    private var cdTimer: CountDownTimer? = null
    private var isTimerRunning = false
    var cdRemainingTime = 0L
    private var job: Job? = null
    private var isWaitingAutoNext = false

    fun startCountDown(cdTimeMs: Long) {
        // Cancelling the old timer and job first keeps only one countdown alive when this is
        // called again, as onResume does.
        cdTimer?.cancel()
        job?.cancel()

        cdRemainingTime = cdTimeMs
        isTimerRunning = true
        isWaitingAutoNext = false

        cdTimer = object : CountDownTimer(cdRemainingTime, 1_000L) {
            override fun onTick(millisUntilFinished: Long) {
                cdRemainingTime = millisUntilFinished
                Log.d("TAG_REMAINING", "remainingTime: $cdRemainingTime")
                delegate.renderUiOnTick(millisUntilFinished)
            }

            override fun onFinish() {
                isTimerRunning = false
                cdRemainingTime = 0L
                isWaitingAutoNext = true
                delegate.renderUiFinished()
                scheduleAutoNext()
            }
        }.apply { start() }
    }

    fun scheduleAutoNext() {
        // A zero sTimePass turns off the automatic advance. Otherwise the value is in seconds, so
        // 5 waits 5,000 ms.
        if (sTimePass == 0L) return
        job?.cancel()
        job = lifecycleOwner.lifecycleScope.launch {
            delay(sTimePass * 1000)
            isWaitingAutoNext = false
            job = null
            logTracking()
            delegate.onAutoNextEvent()
        }
    }

    fun onPause() {
        cdTimer?.cancel()
        cdTimer = null
        job?.cancel()
        job = null
    }

    fun onResume() {
        // The countdown resumes from the last tick value, so up to one second may be counted
        // again. A pending auto-next gets the full sTimePass delay again, not what was left.
        if (cdRemainingTime > 0 && isTimerRunning) {
            startCountDown(cdRemainingTime)
        } else if (isWaitingAutoNext) {
            isWaitingAutoNext = false
            scheduleAutoNext()
        }
    }

    fun onDestroy() {
        cdTimer?.cancel()
        job?.cancel()
        cdTimer = null
        job = null
        isTimerRunning = false
        isWaitingAutoNext = false
        cdRemainingTime = 0L
    }
}
