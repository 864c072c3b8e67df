/*
 * Starts the Google Mobile Ads SDK once per process and reports completion through a callback. The
 * request configuration, with test device IDs in debug mode, is applied before
 * MobileAds.initialize so that it covers the first requests. buildConsentExtras separately turns a
 * consent result into network extras.
 */
package com.lantezo.sdk.internal.ad

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.lantezo.sdk.internal.consent.ConsentResult
import java.util.concurrent.atomic.AtomicBoolean

internal object AdsInitializer {
    /**
     * Set before initialization runs, so later callers see it as already set.
     */
    private val initialized = AtomicBoolean(false)

    internal fun initAdsNetwork(
        context: Context,
        debug: Boolean = false,
        onInitCompleted: () -> Unit,
    ) {
        // getAndSet lets only the first caller proceed; any later call runs onInitCompleted at
        // once, whether or not the first initialization has finished.
        if (initialized.getAndSet(true)) {
            onInitCompleted()
            return
        }

        // The application context is used so that no Activity context is passed to the SDK.
        val appContext = context.applicationContext

        val testDeviceIds =
            if (debug) {
                listOf("B3EEABB8EE11C2BE770B684D95219ECB")
            } else {
                emptyList()
            }

        applyRequestConfiguration(
            testMode = debug,
            testDeviceIds = testDeviceIds,
        )

        // Initialize Mobile Ads SDK
        MobileAds.initialize(appContext) { initStatus ->
            Log.d("AdsSDK", "(Splash Scr) AdMob initialized: ${initStatus.adapterStatusMap}")
            onInitCompleted()
        }
    }

    private fun applyRequestConfiguration(
        testMode: Boolean,
        testDeviceIds: List<String>,
    ) {
        val configurationBuilder = RequestConfiguration.Builder()

        // Outside debug the builder stays empty, so default request settings are applied.
        if (testMode && testDeviceIds.isNotEmpty()) {
            configurationBuilder.setTestDeviceIds(testDeviceIds)
        }

        val requestConfiguration = configurationBuilder.build()

        MobileAds.setRequestConfiguration(requestConfiguration)
    }

    internal fun buildConsentExtras(consent: ConsentResult): Bundle =
        Bundle().apply {
            // "npa" set to "1" is the AdMob extra for non-personalized ads; personalized consent
            // leaves the bundle empty.
            if (!consent.isPersonalized) putString("npa", "1") // Use consent to determine ad personalization
        }

    /**
     * Clearing the flag lets the next initAdsNetwork call initialize again instead of returning
     * early.
     */
    fun resetForDebug() {
        initialized.set(false)
    }
}
