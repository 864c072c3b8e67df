/*
 * Writes debug log lines for in-app native ads as they load, fail, get cancelled, reload and show,
 * always handing the Log call to DebugLog.log as a lambda. Load, success, failure and reload
 * messages share a tag built by formTagLoad or tag, so one ad's load lifecycle groups under one
 * tag. When is2f is set, both the tag and the position name get a "_2id" suffix. The show path
 * uses its own "TAG_S_IA" prefix.
 */
package com.lantezo.sdk.internal.ad.in_app.tracker

import android.util.Log
import com.google.android.gms.ads.nativead.NativeAd
import com.lantezo.sdk.internal.ad.fo.tracker.AdLogEvent
import com.lantezo.sdk.internal.ad.in_app.model.AdType
import com.lantezo.sdk.internal.debug.DebugLog

internal object IaaLogger {
    /**
     * Takes the LOAD tag and adds "_2id" when is2f is set; for adName "home" and a type whose
     * displayName is X with is2f true, this gives "TAG__IA_X_home_2id".
     */
    private fun formTagLoad(adName: String, adType: AdType, is2f: Boolean): String {
        val basedTag = adName.tag(adType, AdLogEvent.LOAD)
        return if (is2f) {
            "${basedTag}_2id"
        } else {
            basedTag
        }
    }

    /**
     * Builds the readable position name put in messages, such as "X_home", or "X_home_2id" when
     * is2f is set.
     */
    private fun formAdName(adName: String, adType: AdType, is2f: Boolean): String {
        return if (is2f) {
            "${adType.displayName}_${adName}_2id"
        } else {
            "${adType.displayName}_$adName"
        }
    }

    /**
     * Extension on the ad name; the SHOW form has no underscore after "IA", so "home" with
     * displayName X gives "TAG_S_IAX_home".
     */
    private fun String.tag(adType: AdType, event: AdLogEvent): String {
        return when (event) {
            AdLogEvent.LOAD -> "TAG__IA_${adType.displayName}_$this"
            AdLogEvent.SHOW -> "TAG_S_IA${adType.displayName}_$this"
        }
    }

    fun logAdLoad(adUnitId: String, adName: String, adType: AdType, is2f: Boolean) {
        val tag = formTagLoad(adName, adType, is2f)
        val posName = formAdName(adName, adType, is2f)
        val message = StringBuilder().apply {
            append("Load $posName")
            append("\n  With ID: $adUnitId")
        }.toString()
        DebugLog.log { Log.d(tag, message) }
    }

    /**
     * The tag uses adName alone, with no type or "_2id" part, so it matches formTagLoad output
     * only when the caller passes a name that already contains them.
     */
    fun logAdCancel(adName: String, msgLog: String) {
        val tag = "TAG__IA_$adName"
        DebugLog.log { Log.d(tag, msgLog) }
    }

    fun logAdLoadSucceed(adName: String, adType: AdType, is2f: Boolean) {
        val tag = formTagLoad(adName, adType, is2f)
        val posName = formAdName(adName, adType, is2f)
        DebugLog.log { Log.i(tag, "SUCCEED - $posName") }
    }

    fun logAdLoadFailed(error: String, adName: String, adType: AdType, is2f: Boolean) {
        val tag = formTagLoad(adName, adType, is2f)
        val posName = formAdName(adName, adType, is2f)
        val message = StringBuilder().apply {
            append("FAILED - $posName")
            append("\n Error: $error")
        }.toString()
        DebugLog.log { Log.e(tag, message) }
    }

    /**
     * Always formats the name without the "_2id" suffix; a missing responseInfo prints as "null"
     * in the Mediation line.
     */
    fun logAdShow(nativeAd: NativeAd, adName: String, adType: AdType) {
        val tag = adName.tag(adType, AdLogEvent.SHOW)
        val name = formAdName(adName, adType, false)
        val message = StringBuilder().apply {
            append("$name: Show new ad")
            append("\n  Headline: ${nativeAd.headline}")
            append("\n  Advertiser: ${nativeAd.advertiser}")
            append("\n  Price: ${nativeAd.price}")
            append("\n  Mediation: ${nativeAd.responseInfo?.mediationAdapterClassName}")
        }.toString()
        DebugLog.log { Log.d(tag, message) }
    }

    /**
     * Uses the LOAD tag without any "_2id" suffix and logs at error level; a null msgLog falls
     * back to the click-reload text.
     */
    fun logReloadAd(adName: String, adType: AdType, msgLog: String? = null) {
        val tag = adName.tag(adType, AdLogEvent.LOAD)
        val message = msgLog ?: "Reload when Click on ad"
        DebugLog.log { Log.e(tag, message) }
    }
}
