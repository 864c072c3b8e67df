/*
 * Remote-config settings for one in-app placement, read by Gson from the snake_case keys shown,
 * with Kotlin defaults for each field.
 */
package com.lantezo.sdk.internal.ad.in_app.model

import com.google.gson.annotations.SerializedName
import com.lantezo.sdk.internal.config.fo.model.NativeFullType

internal data class IaaConfig(
    val enabled: Boolean = true,
    @SerializedName("native_enabled") val nativeEnabled: Boolean = true,
    @SerializedName("inter_enabled") val interEnabled: Boolean = true,
    @SerializedName("fo_layout") val foLayout: NativeFullType = NativeFullType.NA_INTER,
    @SerializedName("countdown_seconds") val countdownSeconds: Long = 5,
    @SerializedName("time_auto_pass_seconds") val timeAutoPassSeconds: Long = 0,
    @SerializedName("fo_logic_load_ad") val foLogicLoadAd: IAALogic = IAALogic.NA_THEN_IN
){

    /**
     * Accepted values of fo_logic_load_ad; NA_THEN_IN is the default in the foLogicLoadAd field.
     */
    enum class IAALogic {
        // Mặc định.
        @SerializedName("na_then_in")
        NA_THEN_IN,
        @SerializedName("only_na")
        ONLY_NA,
        @SerializedName("in_then_na")
        IN_THEN_NA,
        @SerializedName("only_in")
        ONLY_IN,
    }
}
