/*
 * Resolves per-position ad settings by picking the matching field from one of the config groups in
 * AdConfigStore. Positions that are not listed in a mapping get a fixed fallback value. Every
 * lookup goes through an AdConfigStore getter. That getter returns the cached group if one is
 * stored, and otherwise reads it again on each call.
 */
package com.lantezo.sdk.internal.config

import com.lantezo.sdk.internal.ad.core.model.AdPosition
import com.lantezo.sdk.internal.config.fo.AdConfigStore
import com.lantezo.sdk.internal.config.fo.model.NativeFullType
import com.lantezo.sdk.internal.config.fo.model.NativeType
import com.lantezo.sdk.internal.config.fo.model.ResistMeta

/**
 * Utility resolver convenience aksesor ad config reader.
 */
object AdConfigResolver {

    /**
     * Returns the same foEnableAds2id flag that is2IDTurnOn reads.
     */
    fun getAd2idState(): Boolean {
        return AdConfigStore.getSplashConfig().foEnableAds2id
    }

    fun is2IDTurnOn(): Boolean {
        return AdConfigStore.getSplashConfig().foEnableAds2id
    }

    /**
     * Each listed position reads its own switch: for example, OB_FULL_1 reads foNativeFullScr1
     * from the OB group, and PD reads from the PD group. Any other position returns false.
     */
    fun getAdOnState(pos: AdPosition): Boolean {
        return when(pos) {
            AdPosition.OB_1 -> AdConfigStore.getOBConfig().foNativeOb1
            AdPosition.OB_3 -> AdConfigStore.getOBConfig().foNativeOb3
            AdPosition.LFO_1 -> AdConfigStore.getLfoConfig().foNativeLfo1
            AdPosition.LFO_2 -> AdConfigStore.getLfoConfig().foNativeLfo2
            AdPosition.OB_FULL_1 -> AdConfigStore.getOBConfig().foNativeFullScr1
            AdPosition.OB_FULL_2 -> AdConfigStore.getOBConfig().foNativeFullScr2
            AdPosition.PD -> AdConfigStore.getPDConfig().foNativeFullPreparingData
            AdPosition.AF_02 -> AdConfigStore.getSpecConfig().foNaFuAf02
            AdPosition.AF_033 -> AdConfigStore.getSpecConfig().foNaFuAf033
            else -> false
        }
    }

    /**
     * Only OB_1, OB_3, LFO_1 and LFO_2 have a configured layout. The full-screen positions fall
     * through to NativeType.MEDIUM, and their layout comes from getFullNaUiType.
     */
    fun getNativeUiType(pos: AdPosition): NativeType {
        return when(pos) {
            AdPosition.OB_1 -> AdConfigStore.getOBConfig().foUINativeOb1
            AdPosition.OB_3 -> AdConfigStore.getOBConfig().foUINativeOb3
            AdPosition.LFO_1 -> AdConfigStore.getLfoConfig().foUINativeLfo1
            AdPosition.LFO_2 -> AdConfigStore.getLfoConfig().foUINativeLfo2
            else -> NativeType.MEDIUM
        }
    }

    /**
     * Positions in the same group share one setting, so OB_1 and OB_3 both return
     * foUINativeObResistMeta. Unlisted positions get META_ONLY.
     */
    fun getNativeResistMeta(pos: AdPosition): ResistMeta {
        return when(pos) {
            AdPosition.OB_1,
            AdPosition.OB_3 -> AdConfigStore.getOBConfig().foUINativeObResistMeta
            AdPosition.LFO_1,
            AdPosition.LFO_2 -> AdConfigStore.getLfoConfig().foUINativeLfoResistMeta
            AdPosition.OB_FULL_1,
            AdPosition.OB_FULL_2 -> AdConfigStore.getOBConfig().foNativeFullResistMeta
            else -> ResistMeta.META_ONLY
        }
    }

    /**
     * OB_FULL_1 and OB_FULL_2 read from the OB group, and AF_02 and AF_033 read from the spec
     * group. Any other position gets NA_INTER.
     */
    fun getFullNaUiType(pos: AdPosition): NativeFullType {
        return when(pos) {
            AdPosition.OB_FULL_1 -> AdConfigStore.getOBConfig().foUINativeFullOb1
            AdPosition.OB_FULL_2 -> AdConfigStore.getOBConfig().foUINativeFullOb2
            AdPosition.AF_02 -> AdConfigStore.getSpecConfig().foUiNaFuAf02
            AdPosition.AF_033 -> AdConfigStore.getSpecConfig().foUiNaFuAf033
            else -> NativeFullType.NA_INTER
        }
    }

    /**
     * Pages are numbered from 1, so page 2 returns foUIImageOb2. A page of 0, 4 or below 0 returns
     * null.
     */
    fun getOBImageUrl(obPage: Int): String? {
        return when(obPage) {
            1 -> AdConfigStore.getOBConfig().foUIImageOb1
            2 -> AdConfigStore.getOBConfig().foUIImageOb2
            3 -> AdConfigStore.getOBConfig().foUIImageOb3
            else -> null
        }
    }

}
