/*
 * Pairs each NativeType with a string value and parses strings back.
 */
package com.lantezo.sdk.internal.config.fo.model

enum class NativeType(val value: String) {
    MEDIUM("medium"),
    SMALL("small"),
    COLLAPSE("collapse_native");

    companion object {
        fun from(value: String): NativeType {
            // The match is exact, so "Medium" or any unknown string yields MEDIUM.
            return entries.firstOrNull { it.value == value } ?: MEDIUM
        }
    }
}
