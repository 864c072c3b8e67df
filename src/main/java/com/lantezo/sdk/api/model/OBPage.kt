/*
 * Sealed set of onboarding page kinds: a content page, or an ad page holding an AdPosition.
 */
package com.lantezo.sdk.api.model

import android.os.Parcelable
import com.lantezo.sdk.internal.ad.core.model.AdPosition
import kotlinx.parcelize.Parcelize

sealed class OBPage {
    @Parcelize
    data class Onboarding(
        val imageRes: Int,
        val titleText: String,
        val subtitleText: String
    ) : OBPage(), Parcelable

    /**
     * Unlike Onboarding, not Parcelable.
     */
    data class NativeFullAd(
        val adPosition: AdPosition
    ) : OBPage()
}
