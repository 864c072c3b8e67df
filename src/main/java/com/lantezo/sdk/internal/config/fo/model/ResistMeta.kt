/*
 * Enumerates layout choices, each tied to a fixed string key.
 */
package com.lantezo.sdk.internal.config.fo.model

enum class ResistMeta(val value: String) {
    META_ONLY("meta_only"),
    FULL_META("full_layout_meta"),
    FULL_ADMOB("full_layout_admob");

    companion object {
        /**
         * Exact, case-sensitive match only; null or unknown strings yield META_ONLY.
         */
        fun from(value: String?): ResistMeta =
            entries.find { it.value == value }
                ?: META_ONLY
    }
}
