/*
 * Holds process-wide MutableStateFlow holders for native and interstitial ads, one per placement,
 * so loaders can publish an ad state and screens can observe it. getAdState turns a placement name
 * into its AdPosition and matching flow through getStateFlow. It returns null when the name is
 * null or when that position has no mapped flow.
 */
package com.lantezo.sdk.internal.ad

import com.lantezo.sdk.internal.ad.core.model.AdPosition
import com.lantezo.sdk.internal.ad.core.model.InterstitialAdState
import com.lantezo.sdk.internal.ad.core.model.NativeAdState
import kotlinx.coroutines.flow.MutableStateFlow

internal object AdManager {
    /**
     * The splash and LFO flows are read directly as fields, because getStateFlow does not map
     * them.
     */
    val splashInter2IdState = MutableStateFlow(InterstitialAdState())
    val splashNative2IdState = MutableStateFlow(NativeAdState())
    val splashNative2IdAltState = MutableStateFlow(NativeAdState())

    val splashInterState = MutableStateFlow(InterstitialAdState())

    val lfoNativeState = MutableStateFlow(NativeAdState())
    val lfo2NativeState = MutableStateFlow(NativeAdState())

    val ob1NativeState = MutableStateFlow(NativeAdState())
    val obFull1NativeState = MutableStateFlow(NativeAdState())
    val obFull2NativeState = MutableStateFlow(NativeAdState())
    val ob3NativeState = MutableStateFlow(NativeAdState())

    val af02NativeState = MutableStateFlow(NativeAdState())
    val af033NativeState = MutableStateFlow(NativeAdState())

    val pdNativeState = MutableStateFlow(NativeAdState())

    /**
     * A plain var shared by all callers with no flow behind it, so changes to it cannot be
     * observed.
     */
    var hasOb1ShownImpression = false

    /**
     * Only the OB, AF and PD placements listed here resolve; every other AdPosition yields null.
     */
    internal fun getStateFlow(adPosition: AdPosition): MutableStateFlow<NativeAdState>? = when (adPosition) {
        AdPosition.OB_1 -> ob1NativeState
        AdPosition.OB_3 -> ob3NativeState
        AdPosition.OB_FULL_1 -> obFull1NativeState
        AdPosition.OB_FULL_2 -> obFull2NativeState

        AdPosition.AF_02 -> af02NativeState
        AdPosition.AF_033 -> af033NativeState

        AdPosition.PD -> pdNativeState

        else -> null
    }

    internal fun getAdState(adName: String?): Pair<AdPosition, MutableStateFlow<NativeAdState>>? {
        if (adName == null) return null

        // AdPosition.from decides how an unknown name maps; the lookup below then returns null
        // unless the position is one of the mapped placements.
        val adPosition = AdPosition.from(adName)
        val stateFlow = getStateFlow(adPosition) ?: return null

        return adPosition to stateFlow
    }
}
