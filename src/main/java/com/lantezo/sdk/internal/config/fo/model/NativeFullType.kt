/*
 * Pairs each NativeFullType with a string value and parses strings back.
 */
package com.lantezo.sdk.internal.config.fo.model

enum class NativeFullType(val value: String) {
    NA_INTER("na_inter"),
    NA_RESUME("na_resume"),
    NA_PREPARING("na_preparing");

    companion object {
        fun from(value: String?): NativeFullType {
            // A null or unmatched value, such as "NA_RESUME", falls back to NA_INTER.
            return entries.firstOrNull { it.value == value } ?: NA_INTER
        }
    }
}
