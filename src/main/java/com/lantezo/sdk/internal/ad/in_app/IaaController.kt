/*
 * Decides, on each click of an in-app ad position, whether to show a full-screen native ad or an
 * interstitial held by IaaStore. The decision uses the show rule read for that position. A native
 * ad is tried first and an interstitial second. Every branch returns control through onNextEvent,
 * either at once or from the close, dismiss or failure callback. A shown ad is removed from the
 * store only after it closes.
 */
package com.lantezo.sdk.internal.ad.in_app

import android.app.Activity
import android.util.Log
import androidx.fragment.app.FragmentManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.lantezo.sdk.api.model.InAppAd
import com.lantezo.sdk.internal.config.in_app.IaaRCReader
import com.lantezo.sdk.internal.ui.presentation.nativead.LantezoNaFullFragment

class IaaController(
    private val iaaStore: IaaStore,
) {
    fun show(
        iaa: InAppAd,
        activity: Activity,
        fragmentManager: FragmentManager,
        containerId: Int,
        clickCount: Int,
        onNextEvent: () -> Unit
    ) {
        val adRuleShow = IaaRCReader.getAdRuleShow(iaa.adName)
        Log.i("Lantezo__IA_RC", "Position: ${iaa.adName} \n  Rule Show: $adRuleShow")

        // Shows on click foStart and then every foStep clicks after it: with foStart 2 and foStep
        // 3, clicks 2, 5 and 8 match, while click 1 or 4 does not.
        val showFo =
            clickCount >= adRuleShow.foStart && (clickCount - adRuleShow.foStart) % adRuleShow.foStep == 0L
        if (!showFo) {
            // The show rule does not match this click count, move on to the next event
            onNextEvent.invoke()
            return
        }

        // Get a valid native ad for this position from the store
        val nextNa = iaaStore.getValidNativeAd(iaa.adName)
        // Only the position name goes to the fragment; the ad object found here is used just to
        // pick this branch.
        if (nextNa != null) {
            // If it's a native ad, show it in a full-screen fragment

            fragmentManager.beginTransaction()
                .replace(containerId, LantezoNaFullFragment.newInstance(iaa.adName))
                .addToBackStack(null)
                .commit()

            // The close listener is set on LantezoNaFullFragment itself, not on the instance;
            // commit() only schedules the transaction, so the fragment has not appeared yet at
            // this point.
            LantezoNaFullFragment.setOnClosed {
                iaaStore.removeNative(iaa.adName)
                onNextEvent.invoke()
            }

            return
        }

        val nextFi = iaaStore.getValidInterAd(iaa.adName)
        if (nextFi != null) {
            // If it's a full screen ad, show it
            nextFi.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Remove the shown ad from the store and continue
                    iaaStore.removeInter(iaa.adName)
                    onNextEvent.invoke()
                }

                override fun onAdFailedToShowFullScreenContent(error: AdError) {
                    // Ad failed to show, notify the next event
                    onNextEvent.invoke()
                }

            }
            // The callback is attached before show so the dismiss or failure is observed.
            nextFi.show(activity)
            return
        }

        // No native or interstitial ad is available for this position, so the flow continues
        // without showing anything.
        onNextEvent.invoke()
    }
}
