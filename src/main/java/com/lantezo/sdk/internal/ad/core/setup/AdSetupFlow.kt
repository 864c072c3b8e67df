/*
 * Holds process-wide ad gating flags and runs the startup chain: consent request, then ad network
 * init, then remote config setup with merged defaults, then fetch, then a refresh of each config
 * group before onDone. Each step starts only inside the previous step's callback. The flags are
 * plain mutable fields with no synchronization, written only through the setter methods below.
 */
package com.lantezo.sdk.internal.ad.core.setup

import android.app.Activity
import com.lantezo.sdk.api.AdSDK
import com.lantezo.sdk.internal.ad.AdsInitializer
import com.lantezo.sdk.internal.config.AdConfigResolver
import com.lantezo.sdk.internal.config.FirebaseConfigManager
import com.lantezo.sdk.internal.config.fo.AdConfigStore
import com.lantezo.sdk.internal.config.fo.reader.LfoRCReader
import com.lantezo.sdk.internal.config.fo.reader.ObRCReader
import com.lantezo.sdk.internal.config.fo.reader.PdRCReader
import com.lantezo.sdk.internal.config.fo.reader.SpecRCReader
import com.lantezo.sdk.internal.config.fo.reader.SplashRCReader
import com.lantezo.sdk.internal.consent.ConsentManager

internal object AdSetupFlow {

    internal var isLicenseValid = false

    internal var isNotShowAds = false

    internal var isShowAds2Id = false

    internal var isForEuImp = false

    internal var isCheater = false

    // Callers read these flags both as properties and as calls.
    @JvmName("licenseValid") internal fun isLicenseValid() = isLicenseValid
    @JvmName("notShowAds") internal fun isNotShowAds() = isNotShowAds
    @JvmName("showAds2Id") internal fun isShowAds2Id() = isShowAds2Id

    internal fun startSetUpFlow(
        activity: Activity,
        isDebug: Boolean,
        onDone: () -> Unit
    ) {
        ConsentManager.requestConsent(activity) {
            AdsInitializer.initAdsNetwork(
                context = activity.applicationContext,
                debug = isDebug,
            ) {
                // On duplicate keys the later putAll wins, so a SpecRCReader default replaces any
                // earlier reader's value for the same key.
                val defaultConfig = buildMap<String, Any> {
                    putAll(SplashRCReader.defaults)
                    putAll(LfoRCReader.defaults)
                    putAll(ObRCReader.defaults)
                    putAll(PdRCReader.defaults)
                    putAll(SpecRCReader.defaults)
                }
                FirebaseConfigManager.init(
                    minFetchIntervalSec = 3600L, // 1h
                    defaults = defaultConfig,
                ) {
                    FirebaseConfigManager.fetchAndActivate {
                        // These run inside the fetch callback, so the store reads values after
                        // activation, and onDone fires only after all five updates.
                        AdConfigStore.updateSplashConfig()
                        AdConfigStore.updateLfoConfig()
                        AdConfigStore.updateOBConfig()
                        AdConfigStore.updatePDConfig()
                        AdConfigStore.updateSpecConfig()
                        onDone()
                    }
                }
            }
        }
    }

    internal fun setNotShowAdsState(state: Boolean, onDone: () -> Unit) {
        isNotShowAds = state
        // The AdSDK copy is written in the same call, so the two flags match after every call
        // here.
        AdSDK.isNotShowAds = state
        onDone()
    }

    internal fun setValidationResult(isValid: Boolean) {
        isLicenseValid = isValid
    }

    internal fun setShowAds2id() {
        // This is a one-time snapshot, and it changes only when this method is called again.
        isShowAds2Id = AdConfigResolver.getAd2idState()
    }
}
