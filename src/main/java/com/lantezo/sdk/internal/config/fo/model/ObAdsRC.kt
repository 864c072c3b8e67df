/*
 * Immutable settings holder in which every field has a default, so an instance built with no
 * arguments is already a complete configuration and copy() can override single values.
 */
package com.lantezo.sdk.internal.config.fo.model

/**
 * The two ResistMeta fields default to different entries, FULL_ADMOB and META_ONLY. The three
 * image strings are nullable, yet each defaults to an underscore rather than null.
 */
data class ObAdsRC(
    val foNativeFullScr1: Boolean = true,
    val foNativeFullScr2: Boolean = true,
    val foHfNativeFullScr1: Boolean = true,
    val foHfNativeFullScr2: Boolean = true,
    val foUINativeFullOb1: NativeFullType = NativeFullType.NA_INTER,
    val foUINativeFullOb2: NativeFullType = NativeFullType.NA_INTER,
    val foNativeFullResistMeta: ResistMeta = ResistMeta.FULL_ADMOB,
    val foNativeOb1: Boolean = true,
    val foHfNativeOb1: Boolean = true,
    val foUINativeOb1: NativeType = NativeType.MEDIUM,
    val foNativeOb3: Boolean = true,
    val foHfNativeOb3: Boolean = true,
    val foUINativeOb3: NativeType = NativeType.MEDIUM,
    val foUIImageOb1: String? = "_",
    val foUIImageOb2: String? = "_",
    val foUIImageOb3: String? = "_",
    val foUINativeObResistMeta: ResistMeta = ResistMeta.META_ONLY,
    val foTimeAutoNextFullScr: Long = 15,
)
