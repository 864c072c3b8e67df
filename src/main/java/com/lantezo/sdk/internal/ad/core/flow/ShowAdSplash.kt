/*
 * Holds the splash ad kind chosen by ScreenAdFlow and consumes it once in showAd. A native goes
 * only to the caller's callback, interstitials show and then call onNextEvent, and with no stored
 * kind onNextEvent runs directly.
 */
package com.lantezo.sdk.internal.ad.core.flow

import android.app.Activity
import android.util.Log
import com.lantezo.sdk.internal.ad.fo.loader.InterstitialAdLoader

object ShowAdSplash {

    var splashAdType: SplashAdType? = null

    fun setAdType(type: SplashAdType) {
        splashAdType = type
    }

    fun showAd(activity: Activity, showNativeAd: () -> Unit, onNextEvent: () -> Unit) {
        val type = splashAdType
        // The type is cleared before dispatch, so a second showAd without a new setAdType just
        // moves on.
        splashAdType = null // clear type

        Log.e("TAG_SHOW_SPL", "type: $type")

        when (type) {
            SplashAdType.NATIVE -> {
                showNativeAd.invoke()
            }

            SplashAdType.INTER_2ID -> {
                InterstitialAdLoader.showInterstitial2f(activity) {
                    onNextEvent.invoke()
                }
            }

            SplashAdType.INTER -> {
                InterstitialAdLoader.showInterAP(activity) {
                    onNextEvent.invoke()
                }
            }

            else -> {
                onNextEvent.invoke()
            }
        }
    }
}
