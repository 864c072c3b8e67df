/*
 * Forwards purchase, Play Store subscription and ad revenue records to the Adjust SDK. Each track
 * method builds one Adjust object from its arguments and hands it to the matching Adjust call. The
 * purchase event token is shared mutable state set through setEventToken. toRevenue converts AdMob
 * micros to currency units, and logAdInfo echoes ad data to Logcat.
 */
package com.lantezo.sdk.internal.adjust

import android.util.Log
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.AdjustPlayStoreSubscription
import com.google.android.gms.ads.AdValue

/**
 * Small wrapper around Adjust for purchase, subscription and ad revenue tracking.
 */
object AdjustTracker {

    /**
     * Read on each trackPurchase call, so a change through setEventToken affects only events built
     * after it.
     */
    private var TOKEN_PURCHASE = ""
    /**
     * Passed as the source argument of AdjustAdRevenue, not as an event token.
     */
    private var TOKEN_ADS_REV  = "admob_sdk"

    /** Sets the Adjust event token used for purchase tracking. */
    internal fun setEventToken(purchase: String) {
        TOKEN_PURCHASE = purchase
    }

    internal fun trackPurchase(
        revenue: Double,
        currency: String,
        orderId: String?,
        productId: String? = null,
        purchaseToken: String? = null
        
    ) {
        val event = AdjustEvent(TOKEN_PURCHASE)
        event.setRevenue(revenue, currency)
        // Null or blank optional values are left out rather than sent as empty fields, and the
        // callback parameters below follow the same rule.
        if (!orderId.isNullOrBlank()) event.setOrderId(orderId)
        if (!productId.isNullOrBlank()) event.addCallbackParameter("product_id", productId)
        if (!purchaseToken.isNullOrBlank()) event.addCallbackParameter("purchase_token", purchaseToken)
        Adjust.trackEvent(event)
    }

    internal fun trackSubscription(
        price: Long,
        currency: String,
        sku: String,
        orderId: String?,
        signature: String,
        purchaseToken: String? = null,
        purchaseTime: Long
    ) {
        val subscription = AdjustPlayStoreSubscription(
            price,
            currency,
            sku,
            orderId,
            signature,
            purchaseToken
        )
        // Purchase time is not a constructor argument, so it is set on the object before it is
        // tracked.
        subscription.setPurchaseTime(purchaseTime)
        Adjust.trackPlayStoreSubscription(subscription)
    }

    /** Tracks ad revenue via Adjust. */
    internal fun trackAdsRevenue(
        revenue: Double,
        currency: String,
        adNetwork: String? = null,
        adUnitId: String? = null,
        adFormat: String? = null
    ) {
        val adRev = AdjustAdRevenue(TOKEN_ADS_REV)
        adRev.setRevenue(revenue, currency)
        // Each call counts as a single impression carrying the given revenue.
        adRev.setAdImpressionsCount(1)
        if (!adNetwork.isNullOrBlank()) adRev.addCallbackParameter("ad_network", adNetwork)
        if (!adUnitId.isNullOrBlank()) adRev.addCallbackParameter("ad_unit_id", adUnitId)
        if (!adFormat.isNullOrBlank()) adRev.addCallbackParameter("ad_format", adFormat)
        Adjust.trackAdRevenue(adRev)
    }

    /**
     * AdMob reports value in micros of the currency, so for example 1,500,000 micros becomes 1.5.
     */
    internal fun AdValue.toRevenue(): Double =
        valueMicros / 1_000_000.0

    /**
     * Log ad info
     */
    internal fun logAdInfo(
        type: String,
        adUnitId: String,
        responseId: String?,
        adHash: Int,
        revenue: Double,
        adValue: AdValue
    ) {
        // trimIndent strips the shared leading indent, so each field prints flush left on its own
        // line.
        Log.d(
            "Lantezo_AD_ILRD",
            """
                format=$type
                adUnit=$adUnitId
                responseId=$responseId
                adHash=$adHash
                revenue=$revenue
                micros=${adValue.valueMicros}
                currency=${adValue.currencyCode}
                """.trimIndent()
        )
    }
}
