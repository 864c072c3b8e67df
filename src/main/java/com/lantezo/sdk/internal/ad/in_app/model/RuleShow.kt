/*
 * Gson-mapped fo_start and fo_step values, defaulting to 1 and 2.
 */
package com.lantezo.sdk.internal.ad.in_app.model

import com.google.gson.annotations.SerializedName

internal data class RuleShow(
    @SerializedName("fo_start") val foStart: Long = 1,
    @SerializedName("fo_step") val foStep: Long = 2
)
