/*
 * Defines ad placements, each pairing a tag code with an ad name, and resolves a placement from
 * its ad name.
 */
package com.lantezo.sdk.internal.ad.core.model

enum class AdPosition(val tagCode: String, val adName: String) {
    SPL_NA("SPL_NA", "SPL_NA_2ID"),
    SPL_NA_ALT("SPL_NA_ALT", "SPL_NA_ALT_2ID"),

    LFO_1("LFO1_NA", "LFO_1_NATIVE"),
    LFO_2("LFO2_NA", "LFO_2_NATIVE"),

    AF_02("AF_02", "AF_02_NATIVE"),

    OB_1("OB_1_NA", "OB_1_NATIVE"),
    OB_FULL_1("OB_FULL_1", "OB_FULL_1_NATIVE"),

    OB_2("", ""),

    OB_FULL_2("OB_FULL_2", "OB_FULL_2_NATIVE"),
    OB_3("OB_3_NA", "OB_3_NATIVE"),

    AF_033("AF_033", "AF_033_NATIVE"),

    PD("PD_AD", "PD_AD_NATIVE"),
    IA_NA("IA_NA", "IN_APP_NATIVE")
    ;

    companion object {
        /**
         * Matches on adName only, never tagCode or the enum name; any unmatched name, including a
         * tagCode, falls back to LFO_1.
         */
        fun from(name: String): AdPosition {
            return entries
                .firstOrNull { it.adName == name }
                ?: LFO_1
        }
    }
}
