/*
 * Reads eighteen remote config keys into one ObAdsRC. read() gets the config instance from
 * FirebaseConfigManager and reads each key with the getter that fits its type. Booleans use
 * getBoolean, the three image keys are taken as plain strings, and the auto-next time uses
 * getLong. The UI and resist-meta keys are parsed through NativeFullType.from, NativeType.from or
 * ResistMeta.from. defaults lists the same eighteen keys, and each default's Kotlin type matches
 * the getter read() uses for that key.
 */
package com.lantezo.sdk.internal.config.fo.reader

import com.lantezo.sdk.internal.config.FirebaseConfigManager
import com.lantezo.sdk.internal.config.fo.model.NativeFullType
import com.lantezo.sdk.internal.config.fo.model.NativeType
import com.lantezo.sdk.internal.config.fo.model.ObAdsRC
import com.lantezo.sdk.internal.config.fo.model.ResistMeta

internal object ObRCReader {
    private const val KEY_FO_NATIVE_FULL_1 = "fo_native_full_scr1"
    private const val KEY_FO_NATIVE_FULL_2 = "fo_native_full_scr2"
    private const val KEY_FO_HF_NATIVE_FULL_1 = "fo_hf_native_full_scr1"
    private const val KEY_FO_HF_NATIVE_FULL_2 = "fo_hf_native_full_scr2"
    private const val KEY_FO_UI_NATIVE_FULL_OB_1 = "fo_ui_native_full_ob1"
    private const val KEY_FO_UI_NATIVE_FULL_OB_2 = "fo_ui_native_full_ob2"
    /**
     * This full-screen resist-meta key defaults to ResistMeta.FULL_ADMOB. The ob resist-meta key
     * below and the one in LfoRCReader default to META_ONLY instead.
     */
    private const val KEY_FO_NATIVE_FULL_RESIST_META = "fo_native_fullscr_resist_meta"
    private const val KEY_FO_NATIVE_OB_1 = "fo_native_ob1"
    private const val KEY_FO_HF_NATIVE_OB_1 = "fo_hf_native_ob1"
    private const val KEY_FO_UI_NATIVE_OB_1 = "fo_ui_native_ob1"
    private const val KEY_FO_NATIVE_OB_3 = "fo_native_ob3"
    private const val KEY_FO_HF_NATIVE_OB_3 = "fo_hf_native_ob3"
    private const val KEY_FO_UI_NATIVE_OB_3 = "fo_ui_native_ob3"
    /**
     * These three image keys are read with getString and passed to ObAdsRC unparsed, so whatever
     * string the config holds reaches the model unchanged, including the default "_".
     */
    private const val KEY_FO_IMAGE_OB_1 = "fo_ui_image_ob1"
    private const val KEY_FO_IMAGE_OB_2 = "fo_ui_image_ob2"
    private const val KEY_FO_IMAGE_OB_3 = "fo_ui_image_ob3"
    private const val KEY_FO_UI_NATIVE_OB_RESIST_META = "fo_ui_native_ob_resist_meta"
    /**
     * Its default is written as 15L, a Long, to match the getLong call that read() uses for this
     * key.
     */
    private const val KEY_FO_TIME_AUTO_NEXT = "fo_time_auto_next_full_scr"

    /**
     * The two full-screen UI keys default to NativeFullType values, while the ob1 and ob3 UI keys
     * default to NativeType values. read() parses each key with the same enum, so moving a key
     * from one type to the other means changing both places.
     */
    val defaults: Map<String, Any> = mapOf(
        KEY_FO_NATIVE_FULL_1 to true,
        KEY_FO_NATIVE_FULL_2 to true,
        KEY_FO_HF_NATIVE_FULL_1 to true,
        KEY_FO_HF_NATIVE_FULL_2 to true,
        KEY_FO_UI_NATIVE_FULL_OB_1 to NativeFullType.NA_INTER.value,
        KEY_FO_UI_NATIVE_FULL_OB_2 to NativeFullType.NA_INTER.value,
        KEY_FO_NATIVE_FULL_RESIST_META to ResistMeta.FULL_ADMOB.value,
        KEY_FO_NATIVE_OB_1 to true,
        KEY_FO_HF_NATIVE_OB_1 to true,
        KEY_FO_UI_NATIVE_OB_1 to NativeType.MEDIUM.value,
        KEY_FO_NATIVE_OB_3 to true,
        KEY_FO_HF_NATIVE_OB_3 to true,
        KEY_FO_UI_NATIVE_OB_3 to NativeType.MEDIUM.value,
        KEY_FO_UI_NATIVE_OB_RESIST_META to ResistMeta.META_ONLY.value,
        KEY_FO_IMAGE_OB_1 to "_",
        KEY_FO_IMAGE_OB_2 to "_",
        KEY_FO_IMAGE_OB_3 to "_",
        KEY_FO_TIME_AUTO_NEXT to 15L,
    )

    /**
     * For ob2, read() passes only foUIImageOb2. It has no native boolean or UI arguments, unlike
     * ob1 and ob3, which each get a boolean pair and a NativeType.
     */
    fun read(): ObAdsRC {
        val rc = FirebaseConfigManager.get()
        return ObAdsRC(
            foNativeFullScr1 = rc.getBoolean(KEY_FO_NATIVE_FULL_1),
            foNativeFullScr2 = rc.getBoolean(KEY_FO_NATIVE_FULL_2),
            foHfNativeFullScr1 = rc.getBoolean(KEY_FO_HF_NATIVE_FULL_1),
            foHfNativeFullScr2 = rc.getBoolean(KEY_FO_HF_NATIVE_FULL_2),
            foUINativeFullOb1 = NativeFullType.from(rc.getString(KEY_FO_UI_NATIVE_FULL_OB_1)),
            foUINativeFullOb2 = NativeFullType.from(rc.getString(KEY_FO_UI_NATIVE_FULL_OB_2)),
            foNativeFullResistMeta = ResistMeta.from(rc.getString(KEY_FO_NATIVE_FULL_RESIST_META)),
            foNativeOb1 = rc.getBoolean(KEY_FO_NATIVE_OB_1),
            foHfNativeOb1 = rc.getBoolean(KEY_FO_HF_NATIVE_OB_1),
            foUINativeOb1 = NativeType.from(rc.getString(KEY_FO_UI_NATIVE_OB_1)),
            foNativeOb3 = rc.getBoolean(KEY_FO_NATIVE_OB_3),
            foHfNativeOb3 = rc.getBoolean(KEY_FO_HF_NATIVE_OB_3),
            foUINativeOb3 = NativeType.from(rc.getString(KEY_FO_UI_NATIVE_OB_3)),
            foUIImageOb1 = rc.getString(KEY_FO_IMAGE_OB_1),
            foUIImageOb2 = rc.getString(KEY_FO_IMAGE_OB_2),
            foUIImageOb3 = rc.getString(KEY_FO_IMAGE_OB_3),
            foUINativeObResistMeta = ResistMeta.from(rc.getString(KEY_FO_UI_NATIVE_OB_RESIST_META)),
            foTimeAutoNextFullScr = rc.getLong(KEY_FO_TIME_AUTO_NEXT),
        )
    }
}
