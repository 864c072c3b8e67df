/*
 * Writes debug log lines for ad load, show, reload, refill and bidding events, and passes each
 * write to DebugLog.log as a lambda, so the message is built only if that call runs it. Tags join
 * an event-specific prefix with the position's tagCode. The bidding overloads all forward to
 * logResponseInfo, which formats the winning source and each adapter's result. No state is kept
 * between calls.
 */
package com.lantezo.sdk.internal.ad.fo.tracker

import android.util.Log
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.lantezo.sdk.internal.ad.core.model.AdPosition
import com.lantezo.sdk.internal.debug.DebugLog

object AdLogger {
    /**
     * With a tagCode of "X", load events log under "TAG__X" and show events under "TAG_S_X".
     */
    private fun tag(position: AdPosition, event: AdLogEvent): String = when (event) {
        AdLogEvent.LOAD -> "TAG__" + position.tagCode
        AdLogEvent.SHOW -> "TAG_S_" + position.tagCode
    }

    internal fun logAdLoad() {
    }

    /**
     * When is2f is true, "_2ID" goes on both the tag and the name, e.g. tag "TAG__X_2ID" with
     * message "SUCCEED - name_2ID".
     */
    internal fun logAdLoadSucceed(position: AdPosition, is2f: Boolean) {
        var logTag = tag(position, AdLogEvent.LOAD)
        var adName = position.adName
        if (is2f) {
            logTag += "_2ID"
            adName += "_2ID"
        }
        DebugLog.log { Log.i(logTag, "SUCCEED - $adName") }
    }

    /**
     * Unlike the success log, only the tag gets the "_2ID" suffix here; the message keeps the
     * plain adName.
     */
    internal fun logAdLoadFailed(error: String, position: AdPosition, is2f: Boolean) {
        var logTag = tag(position, AdLogEvent.LOAD)
        if (is2f) logTag += "_2ID"
        DebugLog.log {
            Log.e(
                logTag, "FAILED - ${position.adName}"
                        + "\n Error: $error"
            )
        }
    }

    /**
     * If the native ad has no responseInfo, the safe call makes the Mediation line print "null".
     */
    internal fun logAdShow(nativeAd: NativeAd, position: AdPosition) {
        DebugLog.log {
            Log.d(
                tag(position, AdLogEvent.SHOW), position.adName + ": Show new ad"
                        + "\n  Headline: " + nativeAd.headline
                        + "\n  Advertiser: " + nativeAd.advertiser
                        + "\n  Price: " + nativeAd.price
                        + "\n  Mediation: " + nativeAd.responseInfo?.mediationAdapterClassName
            )
        }
    }

    internal fun logAdShowFailed(error: LoadAdError, position: AdPosition) {
        DebugLog.log { Log.e(tag(position, AdLogEvent.SHOW), "${position.adName} failed to load: $error") }
    }

    internal fun logReloadAd(position: AdPosition) {
        DebugLog.log { Log.e(tag(position, AdLogEvent.LOAD), "Reload when Click on ad/ Show again") }
    }

    internal fun logRefillAd(position: AdPosition) {
        DebugLog.log { Log.e(tag(position, AdLogEvent.LOAD), "[Refill] Reload after native video is finished") }
    }

    /**
     * The listener callbacks log under "TAG__" plus the caller's adName, e.g. "TAG__LFO1_NA_2ID".
     */
    internal fun logAdClick(adName: String) {
        DebugLog.log { Log.d("TAG__$adName", "$adName: onAdClicked") }
    }

    internal fun logAdImpression(adName: String) {
        DebugLog.log { Log.d("TAG__$adName", "$adName: onAdImpression") }
    }

    internal fun logAdLoaded(adName: String) {
        DebugLog.log { Log.i("TAG__$adName", "SUCCEED - $adName") }
    }

    /**
     * Each overload only reads its ad's responseInfo and passes it to logResponseInfo under the
     * caller's adName.
     */
    internal fun logAdBiddingInfo(ad: NativeAd, adName: String) {
        logResponseInfo(ad.responseInfo, adName)
    }

    internal fun logAdBiddingInfo(ad: InterstitialAd, adName: String) {
        logResponseInfo(ad.responseInfo, adName)
    }

    internal fun logAdBiddingInfo(ad: RewardedAd, adName: String) {
        logResponseInfo(ad.responseInfo, adName)
    }

    internal fun logAdBiddingInfo(ad: AppOpenAd, adName: String) {
        logResponseInfo(ad.responseInfo, adName)
    }

    internal fun logAdBiddingInfo(ad: AdView, adName: String) {
        logResponseInfo(ad.responseInfo, adName)
    }

    internal fun logAdBiddingInfo(ad: RewardedInterstitialAd, adName: String) {
        logResponseInfo(ad.responseInfo, adName)
    }


    internal fun logResponseInfo(responseInfo: ResponseInfo?, adName: String) {
        // When there is no response info, nothing is logged at all.
        if (responseInfo == null) return

        val sb = StringBuilder()
        sb.appendLine("Response ID: ${responseInfo.responseId}")
        // If no adapter loaded the ad, the safe call makes the Winner line read "null".
        sb.appendLine("Winner: ${responseInfo.loadedAdapterResponseInfo?.adSourceName}")
        sb.appendLine()

        // Each adapter response gets one block with source, latency and error, closed by a dashed
        // separator.
        responseInfo.adapterResponses.forEach { info ->
            sb.appendLine("Source   : ${info.adSourceName}")
            sb.appendLine("Latency  : ${info.latencyMillis} ms")
            sb.appendLine("Error    : ${info.adError}")
            sb.appendLine("-----------------------------")
        }
        // Bidding output uses its own tag, "BID__" plus adName, rather than the position-based
        // tags.
        DebugLog.log { Log.d("BID__$adName", sb.toString()) }
    }

}
