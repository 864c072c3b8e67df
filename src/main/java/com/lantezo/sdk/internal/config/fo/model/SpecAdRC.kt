/*
 * Groups one standalone flag with two identically shaped blocks of settings in a single immutable
 * value.
 */
package com.lantezo.sdk.internal.config.fo.model

/**
 * As a data class, equals, hashCode and copy cover all eleven properties.
 */
internal data class SpecAdRC(
    val foRefillByAd: Boolean,

    val foNaFuAf02: Boolean,
    val foNaFuAf02Hf: Boolean,
    val foUiNaFuAf02: NativeFullType,
    val foUiNaFuAf02During: Long,
    val foUiNaFuAf02TimePass: Long,

    val foNaFuAf033: Boolean,
    val foNaFuAf033Hf: Boolean,
    val foUiNaFuAf033: NativeFullType,
    val foUiNaFuAf033During: Long,
    val foUiNaFuAf033TimePass: Long,
)
