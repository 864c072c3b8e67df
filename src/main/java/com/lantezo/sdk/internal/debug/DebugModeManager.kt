/*
 * A one-way in-memory switch: after enableDebugMode, showDebugToast shows its toasts, and before
 * that they are dropped. It is separate from DebugLog.isDebugMode and cannot be turned back off.
 */
package com.lantezo.sdk.internal.debug

import android.content.Context
import android.widget.Toast

object DebugModeManager {
    private var debugModeEnabled = false

    fun enableDebugMode() {
        debugModeEnabled = true
    }

    fun showDebugToast(context: Context, message: String, duration : Int = Toast.LENGTH_SHORT) {
        if (debugModeEnabled) {
            Toast.makeText(context, message, duration).show()
        }
    }

    fun isDebugModeEnabled(): Boolean {
        return debugModeEnabled
    }
}
