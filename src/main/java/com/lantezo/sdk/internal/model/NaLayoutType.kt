/*
 * Gson maps these constants from the serialized strings on each entry, not from the constant
 * names.
 */
package com.lantezo.sdk.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Native ad layout style, deserialized from its serialized name.
 */
internal enum class NaLayoutType {
    @SerializedName("na_re") NA_RE,

    @SerializedName("na_preparing") NA_PREPARING,

    @SerializedName("na_in") NA_IN,
}
