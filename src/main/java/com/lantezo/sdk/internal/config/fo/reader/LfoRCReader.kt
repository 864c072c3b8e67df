/*
 * Builds an LfoAdsRC from remote config. read() gets the config instance from
 * FirebaseConfigManager once and reads nine keys. Boolean keys are read directly, and the three
 * string keys are parsed through NativeType.from or ResistMeta.from. The defaults map lists the
 * same nine keys, so a key added to read() needs a matching entry there.
 */
package com.lantezo.sdk.internal.config.fo.reader

import com.lantezo.sdk.internal.config.FirebaseConfigManager
import com.lantezo.sdk.internal.config.fo.model.LfoAdsRC
import com.lantezo.sdk.internal.config.fo.model.NativeType
import com.lantezo.sdk.internal.config.fo.model.ResistMeta

internal object LfoRCReader {
    private const val KEY_LOGIC_LFO = "logic_lfo"
    private const val KEY_FO_LOGIC_INTER = "fo_logic_inter_splash_inc_impression"
    private const val KEY_FO_NATIVE_LFO_1 = "fo_native_lfo1"
    private const val KEY_FO_HF_NATIVE_LFO_1 = "fo_hf_native_lfo1"
    private const val KEY_FO_UI_NATIVE_LFO_1 = "fo_ui_native_lfo1"
    private const val KEY_FO_NATIVE_LFO_2 = "fo_native_lfo2"
    private const val KEY_FO_HF_NATIVE_LFO_2 = "fo_hf_native_lfo2"
    private const val KEY_FO_UI_NATIVE_LFO_2 = "fo_ui_native_lfo2"
    private const val KEY_FO_UI_NATIVE_LFO_RESIST_META = "fo_ui_native_lfo_resist_meta"

    /**
     * Enum entries are stored here as their value strings, not as enum objects, because read()
     * fetches these keys with getString and turns them back into enums with from.
     */
    val defaults: Map<String, Any> = mapOf(
        KEY_LOGIC_LFO to true,
        KEY_FO_LOGIC_INTER to true,
        KEY_FO_NATIVE_LFO_1 to true,
        KEY_FO_HF_NATIVE_LFO_1 to true,
        KEY_FO_UI_NATIVE_LFO_1 to NativeType.MEDIUM.value,
        KEY_FO_NATIVE_LFO_2 to true,
        KEY_FO_HF_NATIVE_LFO_2 to true,
        KEY_FO_UI_NATIVE_LFO_2 to NativeType.MEDIUM.value,
        KEY_FO_UI_NATIVE_LFO_RESIST_META to ResistMeta.META_ONLY.value,
    )

    /**
     * Nothing is cached here: each call reads every key again through rc and builds a new
     * LfoAdsRC.
     */
    fun read(): LfoAdsRC {
        val rc = FirebaseConfigManager.get()
        return LfoAdsRC(
            logicLfo = rc.getBoolean(KEY_LOGIC_LFO),
            foLogicInterSplashIncImpression = rc.getBoolean(KEY_FO_LOGIC_INTER),
            foNativeLfo1 = rc.getBoolean(KEY_FO_NATIVE_LFO_1),
            foHfNativeLfo1 = rc.getBoolean(KEY_FO_HF_NATIVE_LFO_1),
            foUINativeLfo1 = NativeType.from(rc.getString(KEY_FO_UI_NATIVE_LFO_1)),
            foNativeLfo2 = rc.getBoolean(KEY_FO_NATIVE_LFO_2),
            foHfNativeLfo2 = rc.getBoolean(KEY_FO_HF_NATIVE_LFO_2),
            foUINativeLfo2 = NativeType.from(rc.getString(KEY_FO_UI_NATIVE_LFO_2)),
            foUINativeLfoResistMeta = ResistMeta.from(rc.getString(KEY_FO_UI_NATIVE_LFO_RESIST_META)),
        )
    }
}
