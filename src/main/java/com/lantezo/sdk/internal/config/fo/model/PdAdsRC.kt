/*
 * Immutable settings holder; all four fields have defaults, so a no-argument instance is complete.
 */
package com.lantezo.sdk.internal.config.fo.model

data class PdAdsRC(
    val foTimeCloseNativeFull: Long = 10L,
    val foTimeNextPreparing: Long = 3L,
    val foNativeFullPreparingData: Boolean = true,
    val foNativeFullPreparingData2ID: Boolean = true,
)
