/*
 * Formats debug log lines for in-app ad loads, shows and reloads, and writes each one only through
 * DebugLog.log as a Log lambda. The private helpers build the tags and position names from the ad
 * name and the AdType display name. Second-ID loads get a "_2id" suffix, so related lines share
 * one tag for filtering.
 */
package com.lantezo.sdk.internal.ad.in_app.logger

import android.util.Log
import com.google.android.gms.ads.nativead.NativeAd
import com.lantezo.sdk.internal.ad.in_app.model.AdType
import com.lantezo.sdk.internal.ad.fo.tracker.AdLogEvent
import com.lantezo.sdk.internal.debug.DebugLog

internal object IaaLogger {

    /**
     * Appends "_2id" to the load tag: display name D, ad name home and is2f true give
     * "TAG__IA_D_home_2id".
     */
    private fun formTagLoad(adName: String, adType: AdType, is2f: Boolean): String {
        var tag = tag(adName, adType, AdLogEvent.LOAD)
        if (is2f) {
            tag += "_2id"
        }
        return tag
    }

    /**
     * Builds the position name used in message text: the same inputs give "D_home_2id", or
     * "D_home" when is2f is false.
     */
    private fun formAdName(adName: String, adType: AdType, is2f: Boolean): String {
        return if (is2f) {
            adType.displayName + "_" + adName + "_2id"
        } else {
            adType.displayName + "_" + adName
        }
    }

    /**
     * This when is an expression with no else branch, so it must cover every AdLogEvent value, and
     * a new event needs a tag here before it compiles.
     */
    private fun tag(adName: String, adType: AdType, event: AdLogEvent): String {
        return when (event) {
            AdLogEvent.LOAD -> "TAG__IA_${adType.displayName}" + "_$adName"
            AdLogEvent.SHOW -> "TAG_S_IA${adType.displayName}" + "_$adName"
        }
    }

    fun logAdLoad(adUnitId: String, adName: String, adType: AdType, is2f: Boolean) {
        val tag = formTagLoad(adName, adType, is2f)
        val posName = formAdName(adName, adType, is2f)
        DebugLog.log {
            Log.d(tag, "Load $posName" + "\n  With ID: $adUnitId")
        }
    }

    /**
     * The tag uses adName alone, without the AdType part that the other load tags carry.
     */
    fun logAdCancel(adName: String, msgLog: String) {
        val tag = "TAG__IA_$adName"
        DebugLog.log {
            Log.d(tag, msgLog)
        }
    }

    fun logAdLoadSucceed(adName: String, adType: AdType, is2f: Boolean) {
        val tag = formTagLoad(adName, adType, is2f)
        val posName = formAdName(adName, adType, is2f)
        DebugLog.log {
            Log.i(tag, "SUCCEED - $posName")
        }
    }

    fun logAdLoadFailed(error: String, adName: String, adType: AdType, is2f: Boolean) {
        val tag = formTagLoad(adName, adType, is2f)
        val posName = formAdName(adName, adType, is2f)
        DebugLog.log {
            Log.e(tag, "FAILED - $posName" + "\n Error: $error")
        }
    }

    /**
     * Always uses the name without the 2id suffix; a null headline, advertiser, price or response
     * info prints as null.
     */
    fun logAdShow(nativeAd: NativeAd, adName: String, adType: AdType) {
        val tag = tag(adName, adType, AdLogEvent.SHOW)
        val name = formAdName(adName, adType, false)
        val msg = StringBuilder()
            .apply {
                append("$name: Show new ad")

                append("\n  Headline: ${nativeAd.headline}")
                append("\n  Advertiser: ${nativeAd.advertiser}")
                append("\n  Price: ${nativeAd.price}")

                val responseInfo = nativeAd.responseInfo

                append("\n  Mediation: ${responseInfo?.mediationAdapterClassName}")
            }
            .toString()
        DebugLog.log {
            Log.d(tag, msg)
        }
    }

    /**
     * Uses the load tag without the 2id suffix and logs at error level; when msgLog is null it
     * logs a fixed message instead.
     */
    fun logReloadAd(adName: String, adType: AdType, msgLog: String? = null) {
        val tag = tag(adName, adType, AdLogEvent.LOAD)
        DebugLog.log {
            Log.e(tag, msgLog ?: "Reload when Click on ad")
        }
    }
}
