/*
 * Counts clicks on a view and runs a callback after enough quick clicks in a row.
 */
package com.lantezo.sdk.internal.debug.log

import android.view.View

class MultiTapTrigger(
    private val requiredTaps: Int = 5,
    private val maxIntervalMs: Long = 800L,
    private val onTriggered: () -> Unit
) {
    private var tapCount = 0
    private var lastTapTime = 0L

    fun attachTo(view: View) {
        view.setOnClickListener {
            val now = System.currentTimeMillis()

            // A gap above maxIntervalMs restarts at 1, so defaults need 5 taps each within 800 ms.
            tapCount =
                if (now - lastTapTime > maxIntervalMs) 1
                else tapCount + 1

            lastTapTime = now

            if (tapCount >= requiredTaps) {
                reset()
                onTriggered()
            }
        }
    }

    private fun reset() {
        tapCount = 0
        lastTapTime = 0
    }
}
