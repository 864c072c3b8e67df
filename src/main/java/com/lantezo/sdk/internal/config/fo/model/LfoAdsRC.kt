/*
 * Holds ad settings as an immutable data class in which every property has a default, so an
 * omitted value becomes true, NativeType.MEDIUM or ResistMeta.META_ONLY.
 */
package com.lantezo.sdk.internal.config.fo.model

data class LfoAdsRC(
    val logicLfo: Boolean = true,
    val foLogicInterSplashIncImpression: Boolean = true,
    val foNativeLfo1: Boolean = true,
    val foHfNativeLfo1: Boolean = true,
    val foUINativeLfo1: NativeType = NativeType.MEDIUM,
    val foNativeLfo2: Boolean = true,
    val foHfNativeLfo2: Boolean = true,
    val foUINativeLfo2: NativeType = NativeType.MEDIUM,
    val foUINativeLfoResistMeta: ResistMeta = ResistMeta.META_ONLY,
)
