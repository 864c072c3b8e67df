package com.lantezo.sdk.api.model

/**
 * Holds all ad unit IDs.
 */
data class AdUnitIds(
    val interSplash2ID: String,
    val interSplash: String,
    val nativeSplash2ID: String,
    val bannerSplash2ID: String,
    val bannerSplash: String,
    val lfo1Native2ID: String,
    val lfo1Native: String,
    val lfo2Native2ID: String,
    val lfo2Native: String,
    val ob1Native2ID: String,
    val ob1Native: String,
    val obFull1Native2ID: String,
    val obFull1Native: String,
    val ob3Native2ID: String,
    val ob3Native: String,
    val fuAf02Na2ID: String,
    val fuAf02Na: String,
    val fuAf033Na2ID: String,
    val fuAf033Na: String,
)
