package com.lantezo.sdk.internal.ad.fo.observer

import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.nativead.NativeAd
import com.lantezo.sdk.internal.config.fo.AdConfigStore

/**
 * Xử lý khi Native Ad chứa video. Sẽ tự động load lại ad mới
 * sau khi video kết thúc (ONLY khi logicRefillOn = true)
 */
internal object NativeVideoObserver {

    @Suppress("DEPRECATION")
    fun observe(nativeAd: NativeAd, reloadAd: () -> Unit) {
        // When refill is off, no video callback is registered at all, so a finished video never
        // triggers a reload.
        val isLogicRefillOn = AdConfigStore.getSpecConfig().foRefillByAd
        if (!isLogicRefillOn) return

        // This is null when the ad has no media content or the media has no video, and then
        // nothing is registered.
        val videoController = nativeAd.mediaContent
            ?.takeIf { it.hasVideoContent() }
            ?.videoController

        videoController?.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
            override fun onVideoEnd() {
                super.onVideoEnd()
                // Runs every time the video ends, so a replayed video can request another reload.
                reloadAd()
            }
        })
    }
}
