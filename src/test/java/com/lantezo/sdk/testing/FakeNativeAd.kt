/*
 * Gives tests a native ad to hand to code that takes one, since the stubbed AdLoader never
 * delivers any; an onDestroy lambda, such as one setting a flag, shows whether the code under test
 * released the ad.
 */
package com.lantezo.sdk.testing

import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.nativead.NativeAd

/** A native ad object for tests: no assets, the given response info, destroy reported. */
class FakeNativeAd(private val info: ResponseInfo? = null, private val onDestroy: () -> Unit = {}) : NativeAd() {
    override fun getHeadline(): String? = null
    override fun getBody(): String? = null
    override fun getCallToAction(): String? = null
    override fun getAdvertiser(): String? = null
    override fun getPrice(): String? = null
    override fun getIcon(): NativeAd.Image? = null
    override fun getMediaContent(): MediaContent? = null
    override fun getResponseInfo() = info
    // The listener is dropped, so no paid event ever reaches it.
    override fun setOnPaidEventListener(listener: OnPaidEventListener?) = Unit
    override fun destroy() = onDestroy()
}
