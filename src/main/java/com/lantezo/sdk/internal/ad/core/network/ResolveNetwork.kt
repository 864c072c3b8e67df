/*
 * Maps a possibly null ad ResponseInfo to an AdNetwork. The extension takes a name from the loaded
 * adapter's response, and the private matcher sorts it by case-insensitive keywords. It returns
 * UNKNOWN when there is no name or no keyword matches.
 */
package com.lantezo.sdk.internal.ad.core.network

import com.google.android.gms.ads.ResponseInfo
import com.lantezo.sdk.api.model.AdNetwork

fun ResponseInfo?.resolveNetwork(): AdNetwork {
    // Prefers the ad source name and falls back to the adapter class name; a null receiver or no
    // loaded adapter gives null.
    val networkName = this
        ?.loadedAdapterResponseInfo
        ?.let { it.adSourceName ?: it.adapterClassName }

    return mapAdapterToAdNetwork(networkName)
}

// Matches the adapter or ad source name against known network keywords, first match wins.
private fun mapAdapterToAdNetwork(adapter: String?): AdNetwork {
    return when {
        adapter == null ->  AdNetwork.UNKNOWN
        // For example, com.google.ads.mediation.facebook.FacebookMediationAdapter matches
        // "facebook" here and returns META before the google branch is reached.
        adapter.contains("facebook", true) ||
                adapter.contains("meta", true) -> AdNetwork.META

        adapter.contains("pangle", true) ||
                adapter.contains("bytedance", true) -> AdNetwork.PANGLE

        adapter.contains("unity", true) -> AdNetwork.UNITY

        adapter.contains("vungle", true) ||
                adapter.contains("liftoff",true) -> AdNetwork.LIFTOFF

        adapter.contains("applovin", true) -> AdNetwork.APPLOVIN

        adapter.contains("mintegral", true) ||
                adapter.contains("mtg", true) -> AdNetwork.MINTEGRAL

        adapter.contains("ironsource", true) -> AdNetwork.IRONSOURCE

        // Checked last: every mediation adapter's class name starts with com.google.ads.mediation.
        adapter.contains("admob", true) ||
                adapter.contains("google", true) -> AdNetwork.ADMOB

        else ->  AdNetwork.UNKNOWN
    }
}
