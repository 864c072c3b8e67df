/*
 * Maps ad configuration to Android layout resource IDs for native ads. Placement-based calls ask
 * AdConfigResolver for an AdPosition's native UI type and ResistMeta setting, then choose between
 * small, medium, Meta-styled medium and collapsible layouts. Full-screen calls choose from a
 * NativeFullType alone. isMetaLayout applies the same ResistMeta rule as medium rendering, so
 * callers can tell which view set was inflated.
 */
package com.lantezo.sdk.internal.ad

import com.google.android.gms.ads.nativead.NativeAd
import com.lantezo.sdk.R
import com.lantezo.sdk.api.AdSDK
import com.lantezo.sdk.api.model.AdNetwork
import com.lantezo.sdk.internal.ad.core.model.AdPosition
import com.lantezo.sdk.internal.config.AdConfigResolver
import com.lantezo.sdk.internal.config.fo.model.NativeFullType
import com.lantezo.sdk.internal.config.fo.model.NativeType
import com.lantezo.sdk.internal.config.fo.model.ResistMeta

internal object AdLayoutSelector {
    /**
     * Only NA_RESUME gets the resume variant; every other full type shares the generic full
     * layout.
     */
    fun renderFullNativeUI(layoutType: NativeFullType): Int {
        return if (layoutType == NativeFullType.NA_RESUME) {
            R.layout.layout_lantezo_native_full_resume
        } else {
            R.layout.layout_lantezo_native_full
        }
    }

    /**
     * The when has no else, so a new NativeFullType value will not compile here until it is given
     * a layout.
     */
    fun renderIaaNaFullUI(layoutType: NativeFullType): Int {
        return when (layoutType) {
            NativeFullType.NA_RESUME -> R.layout.layout_harbor_na_re
            NativeFullType.NA_PREPARING -> R.layout.layout_harbor_na_preparing
            NativeFullType.NA_INTER -> R.layout.layout_harbor_na_in
        }
    }

    /**
     * The resist setting is used only for MEDIUM; SMALL ignores it, and every other type falls to
     * the collapsible layout.
     */
    fun renderNativeUI(nativeAd: NativeAd, pos: AdPosition): Int {
        val nativeType = AdConfigResolver.getNativeUiType(pos)
        val resistMeta = AdConfigResolver.getNativeResistMeta(pos)
        return when (nativeType) {
            NativeType.MEDIUM -> renderMediumNativeUI(nativeAd, resistMeta)
            NativeType.SMALL -> renderSmallNativeUI()
            else -> renderCollapseNativeUI()
        }
    }

    /**
     * Placeholders only tell small from medium, so a type that renders the collapsible layout
     * still gets a medium shimmer. Without a loaded ad, META_ONLY cannot check the network and
     * gets the standard medium shimmer.
     */
    fun renderNativeShimmer(pos: AdPosition): Int {
        val nativeType = AdConfigResolver.getNativeUiType(pos)
        val resistMeta = AdConfigResolver.getNativeResistMeta(pos)
        return when {
            nativeType == NativeType.SMALL -> renderSmallNativeUI()
            resistMeta == ResistMeta.FULL_META -> R.layout.layout_lantezo_native_medium_meta
            else -> R.layout.layout_lantezo_native_medium
        }
    }

    private fun renderMediumNativeUI(nativeAd: NativeAd, resistMeta: ResistMeta): Int {
        return when (resistMeta) {
            ResistMeta.FULL_META -> R.layout.layout_lantezo_native_medium_meta
            ResistMeta.FULL_ADMOB -> R.layout.layout_lantezo_native_medium
            else -> {
                if (AdSDK.getAdNetwork(nativeAd) == AdNetwork.META) {
                    R.layout.layout_lantezo_native_medium_meta
                } else {
                    R.layout.layout_lantezo_native_medium
                }
            }
        }
    }

    private fun renderSmallNativeUI(): Int {
        return R.layout.layout_lantezo_native_small
    }

    private fun renderCollapseNativeUI(): Int {
        return R.layout.layout_lantezo_native_medium_collapse
    }

    /**
     * Gives the same answer as renderMediumNativeUI, so it is true exactly when a MEDIUM placement
     * inflated the Meta layout. The when covers the three ResistMeta values without an else.
     */
    fun isMetaLayout(adPosition: AdPosition, nativeAd: NativeAd): Boolean {
        val resistMeta = AdConfigResolver.getNativeResistMeta(adPosition)
        val adNetwork = AdSDK.getAdNetwork(nativeAd)
        return when (resistMeta) {
            ResistMeta.FULL_META -> true
            ResistMeta.FULL_ADMOB -> false
            ResistMeta.META_ONLY -> adNetwork == AdNetwork.META
        }
    }
}
