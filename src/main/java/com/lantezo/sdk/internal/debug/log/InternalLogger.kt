/*
 * Wraps android.util.Log so that each level writes only when one of three conditions holds: debug
 * mode is on, the installer check marked the app as not from the Play Store, or
 * InternalLogFlagManager's flag is set. This is the same test that DebugLog.log uses. The ad
 * helpers build a tag from the ad name, then send load and show messages to debug, success to info
 * and failure to error.
 */
package com.lantezo.sdk.internal.debug.log

import android.util.Log
import com.lantezo.sdk.internal.debug.DebugLog

object InternalLogger {

    private const val IN_APP_TAG = "IN_APP__"

    fun d(tag: String, msg: String) {
        if (DebugLog.isDebugMode || !DebugLog.isFromPlayStore || InternalLogFlagManager.isEnabled()) {
            Log.d(tag, msg)
        }
    }

    fun i(tag: String, msg: String) {
        if (DebugLog.isDebugMode || !DebugLog.isFromPlayStore || InternalLogFlagManager.isEnabled()) {
            Log.i(tag, msg)
        }
    }

    fun e(tag: String, msg: String) {
        if (DebugLog.isDebugMode || !DebugLog.isFromPlayStore || InternalLogFlagManager.isEnabled()) {
            Log.e(tag, msg)
        }
    }

    fun v(tag: String, msg: String) {
        if (DebugLog.isDebugMode || !DebugLog.isFromPlayStore || InternalLogFlagManager.isEnabled()) {
            Log.v(tag, msg)
        }
    }

    fun w(tag: String, msg: String) {
        if (DebugLog.isDebugMode || !DebugLog.isFromPlayStore || InternalLogFlagManager.isEnabled()) {
            Log.w(tag, msg)
        }
    }

    fun logAdLoad(adName: String, msg: String, is2ID: Boolean) {
        val tag = getAdTag(adName, is2ID)
        d(tag, msg)
    }

    fun logAdShow(adName: String, msg: String, is2ID: Boolean) {
        val tag = getAdTag(adName, is2ID)
        d(tag, msg)
    }

    fun logAdSuccess(adName: String, msg: String, is2ID: Boolean) {
        val tag = getAdTag(adName, is2ID)
        i(tag, msg)
    }

    fun logAdFailed(adName: String, msg: String, is2ID: Boolean) {
        val tag = getAdTag(adName, is2ID)
        e(tag, msg)
    }

    /**
     * Example: adName "banner" with is2ID true gives IN_APP__BANNER_2ID, and with false gives
     * IN_APP__BANNER. Kotlin's uppercase() is locale-invariant, so the tag does not change with
     * the device language.
     */
    private fun getAdTag(adName: String, is2ID: Boolean): String {
        val baseTag = adName.uppercase()
        val suffix = if (is2ID) "_2ID" else ""
        return "$IN_APP_TAG${baseTag}$suffix"
    }
}
