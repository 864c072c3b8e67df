/*
 * Lists ad networks, each paired with a lowercase networkName string, plus an UNKNOWN entry.
 */
package com.lantezo.sdk.api.model

enum class AdNetwork(val networkName: String) {
    ADMOB("admob"),
    META("meta"),
    PANGLE("pangle"),
    UNITY("unity"),
    LIFTOFF("liftoff"),
    APPLOVIN("applovin"),
    MINTEGRAL("mintegral"),
    IRONSOURCE("ironsource"),
    UNKNOWN("unknown")
}
