/*
 * Reads eleven remote config keys into a SpecAdRC: one refill flag plus two parallel groups, one
 * for the 02 suffix and one for the 033 suffix. For each group, read() takes two booleans, a UI
 * type parsed with NativeFullType.from, and two Long values. All of them come from the single
 * instance FirebaseConfigManager.get() returns. defaults mirrors the eleven keys, with types that
 * match those getters.
 */
package com.lantezo.sdk.internal.config.fo.reader

import com.lantezo.sdk.internal.config.FirebaseConfigManager
import com.lantezo.sdk.internal.config.fo.model.NativeFullType
import com.lantezo.sdk.internal.config.fo.model.SpecAdRC

internal object SpecRCReader {
    private const val KEY_FO_REFILL_BY_AD = "fo_refill_by_ad"
    private const val KEY_FO_NA_FU_AF_02 = "fo_na_fu_af_02"
    /**
     * The constant's name ends in _HF, but its key string ends in _2ID. read() passes its value to
     * foNaFuAf02Hf, and the 033 pair below follows the same pattern.
     */
    private const val KEY_FO_NA_FU_AF_02_HF= "fo_na_fu_af_02_2ID"
    private const val KEY_FO_UI_NA_FU_AF_02 = "fo_ui_na_fu_af_02"
    private const val KEY_FO_UI_NA_FU_AF_02_DURING = "fo_ui_na_fu_af_02_during"
    private const val KEY_FO_UI_NA_FU_AF_02_TIME_PASS = "fo_ui_na_fu_af_02_time_pass"
    private const val KEY_FO_NA_FU_AF_033 = "fo_na_fu_af_033"
    private const val KEY_FO_NA_FU_AF_033_HF = "fo_na_fu_af_033_2ID"
    private const val KEY_FO_UI_NA_FU_AF_033 = "fo_ui_na_fu_af_033"
    private const val KEY_FO_UI_NA_FU_AF_033_DURING = "fo_ui_na_fu_af_033_during"
    private const val KEY_FO_UI_NA_FU_AF_033_TIME_PASS = "fo_ui_na_fu_af_033_time_pass"

    /**
     * Both groups have identical defaults: enabled flags, NA_PREPARING as the UI type, 5L for the
     * during value and 15L for the time-pass value. They are separate entries, so changing one
     * group's default does not carry over to the other.
     */
    val defaults: Map<String, Any> = mapOf(
        KEY_FO_REFILL_BY_AD to true,
        KEY_FO_NA_FU_AF_02 to true,
        KEY_FO_NA_FU_AF_02_HF to true,
        KEY_FO_UI_NA_FU_AF_02 to NativeFullType.NA_PREPARING.value,
        KEY_FO_UI_NA_FU_AF_02_DURING to 5L,
        KEY_FO_UI_NA_FU_AF_02_TIME_PASS to 15L,
        KEY_FO_NA_FU_AF_033 to true,
        KEY_FO_NA_FU_AF_033_HF to true,
        KEY_FO_UI_NA_FU_AF_033 to NativeFullType.NA_PREPARING.value,
        KEY_FO_UI_NA_FU_AF_033_DURING to 5L,
        KEY_FO_UI_NA_FU_AF_033_TIME_PASS to 15L,
    )

    fun read(): SpecAdRC {
        val rc = FirebaseConfigManager.get()
        return SpecAdRC(
            foRefillByAd = rc.getBoolean(KEY_FO_REFILL_BY_AD),
            foNaFuAf02 = rc.getBoolean(KEY_FO_NA_FU_AF_02),
            foNaFuAf02Hf = rc.getBoolean(KEY_FO_NA_FU_AF_02_HF),
            foUiNaFuAf02 = NativeFullType.from(rc.getString(KEY_FO_UI_NA_FU_AF_02)),
            foUiNaFuAf02During = rc.getLong(KEY_FO_UI_NA_FU_AF_02_DURING),
            foUiNaFuAf02TimePass = rc.getLong(KEY_FO_UI_NA_FU_AF_02_TIME_PASS),
            foNaFuAf033 = rc.getBoolean(KEY_FO_NA_FU_AF_033),
            foNaFuAf033Hf = rc.getBoolean(KEY_FO_NA_FU_AF_033_HF),
            foUiNaFuAf033 = NativeFullType.from(rc.getString(KEY_FO_UI_NA_FU_AF_033)),
            foUiNaFuAf033During = rc.getLong(KEY_FO_UI_NA_FU_AF_033_DURING),
            foUiNaFuAf033TimePass= rc.getLong(KEY_FO_UI_NA_FU_AF_033_TIME_PASS),
        )
    }
}
