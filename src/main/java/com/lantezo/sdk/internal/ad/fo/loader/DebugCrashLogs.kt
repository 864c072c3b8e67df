package com.lantezo.sdk.internal.ad.fo.loader

import android.util.Log
import com.lantezo.sdk.internal.debug.DebugLog

/**
 * Debug-only traces of the ad listener callbacks. Each call logs, through DebugLog, the method
 * that made it, read from a Throwable's stack trace; nothing else is done.
 */
internal object DebugCrashLogs {
    private const val TAG = "TAG_DEBUG_CRASH_LOGS"

    fun logError() {
        DebugLog.log { Log.e(TAG, "logError at ${callSite()}") }
    }

    fun logCall() {
        DebugLog.log { Log.d(TAG, "logCall at ${callSite()}") }
    }

    fun loadMosiMed() {
        DebugLog.log { Log.d(TAG, "loadMosiMed at ${callSite()}") }
    }

    // The first frame outside this object and DebugLog is the calling site.
    private fun callSite(): StackTraceElement? = Throwable().stackTrace.firstOrNull {
        !it.className.startsWith(DebugCrashLogs::class.java.name) &&
            it.className != DebugLog::class.java.name
    }
}
