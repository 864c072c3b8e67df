/*
 * Keeps prefetched in-app ads per placement name, either native or interstitial, so they can be
 * shown later. A load request first passes remote-config, license and show-ads checks, then is
 * skipped if an unexpired ad is already cached or a load for that name is already running.
 * Otherwise a fallback chain of unit IDs is tried in the order the config picks. A successful load
 * stores the ad with a timestamp and clears the in-flight mark. Only a failure of the last step in
 * the chain clears the mark without storing anything.
 */
package com.lantezo.sdk.internal.ad.in_app

import android.app.Application
import android.util.Log
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.lantezo.sdk.api.model.InAppAd
import com.lantezo.sdk.internal.ad.core.setup.AdSetupFlow
import com.lantezo.sdk.internal.ad.in_app.loader.IaaLoader
import com.lantezo.sdk.internal.ad.in_app.model.AdCache
import com.lantezo.sdk.internal.ad.in_app.model.IaaConfig
import com.lantezo.sdk.internal.ad.in_app.tracker.IaaLogger
import com.lantezo.sdk.internal.config.in_app.IaaRCReader
import java.util.concurrent.ConcurrentHashMap

/**
 * Lưu các quảng cáo prefetch của In-App Ads
 * Không load khi loadingPlacement đã có adName -> Tránh bị cancel reload ad
 */
class IaaStore(val application: Application) {
    /**
     * Logged when a placement already holds an unexpired ad, so a new load would only replace an
     * ad that has not been shown.
     */
    private val msgCancelValid = "Cancel loading because the ad has not been shown"
    private val msgCancelLoading = "Cancel loading because the ad position is loading"

    /**
     * One cached entry per adName; a later successful load for the same name overwrites the entry.
     */
    private val nativeCache = ConcurrentHashMap<String, AdCache<NativeAd>>()
    private val interCache = ConcurrentHashMap<String, AdCache<InterstitialAd>>()
    /**
     * Names whose fallback chain is still running. add and remove on this concurrent key set are
     * atomic, so two calls racing for the same name cannot both start a chain.
     */
    private val loadingPlacement = ConcurrentHashMap.newKeySet<String>()

    internal fun loadInAppAd(inAppAd: InAppAd) {
        // The config is read and logged before the license and show-ads checks, so it appears in
        // the log even when loading is skipped.
        val iaaCfg = IaaRCReader.getAdConfig(inAppAd.adName)
        Log.i("Lantezo__IA_RC", "Position: ${inAppAd.adName} \n  Remote Config: $iaaCfg")
        if (!AdSetupFlow.isLicenseValid() || AdSetupFlow.isNotShowAds()) return
        if (!iaaCfg.enabled) return

        // Không load khi đã có quảng cáo hợp lệ được load trước đó
        val hasValidAdToShow = hasValidAd(inAppAd.adName)
        // hasValidAd also purges expired entries as a side effect, so an expired ad never blocks a
        // reload.
        if (hasValidAdToShow) {
            IaaLogger.logAdCancel(inAppAd.adName, msgCancelValid)
            return
        }

        // add acts as check-and-mark in one step. For example, two calls for "home": the first
        // gets true and starts a chain, while the second gets false and is cancelled with
        // msgCancelLoading.
        if (!loadingPlacement.add(inAppAd.adName)) {
            IaaLogger.logAdCancel(inAppAd.adName, msgCancelLoading)
            return
        }

        // Any logic value other than the three listed, including an unset one, falls through to
        // the interstitial-only chain.
        when (iaaCfg.foLogicLoadAd) {
            IaaConfig.IAALogic.NA_THEN_IN -> loadNaThenIn(inAppAd)
            IaaConfig.IAALogic.ONLY_NA -> loadOnlyNa(inAppAd)
            IaaConfig.IAALogic.IN_THEN_NA -> loadInThenNa(inAppAd)
            else -> loadOnlyIn(inAppAd)
        }
    }

    /** HELPER: LOGIC LOAD NA FIRST **/
    private fun loadNaThenIn(inAppAd: InAppAd) {
        // Tries native2Id, then inter2Id, then interId. Each success callback clears the mark
        // through the store methods, so only the final failure has to remove it here.
        IaaLoader.loadNative(
            application = application,
            adName = inAppAd.adName,
            unitId = inAppAd.native2Id,
            isOriginId = true,
            callback = { ad -> storeLoadedNativeAd(inAppAd, ad) },
            failedCallback = {
                IaaLoader.loadInterstitial(
                    application = application,
                    adName = inAppAd.adName,
                    unitId = inAppAd.inter2Id,
                    isOriginId = true,
                    callback = { inter -> storeLoadedInterAd(inAppAd, inter) },
                    failedCallback = {
                        // Last fallback: if this load also fails -> clear loading placement
                        IaaLoader.loadInterstitial(
                            application = application,
                            adName = inAppAd.adName,
                            unitId = inAppAd.interId,
                            isOriginId = false,
                            callback = { inter -> storeLoadedInterAd(inAppAd, inter) },
                            failedCallback = { loadingPlacement.remove(inAppAd.adName) }
                        )
                    }
                )
            }
        )
    }

    /** HELPER: LOGIC LOAD ONLY NA **/
    private fun loadOnlyNa(inAppAd: InAppAd) {
        // Tries native2Id, then nativeId; only native ads can be cached on this path.
        IaaLoader.loadNative(
            application = application,
            adName = inAppAd.adName,
            unitId = inAppAd.native2Id,
            isOriginId = true,
            callback = { ad -> storeLoadedNativeAd(inAppAd, ad) },
            failedCallback = {
                // Fallback to nativeId; if this load also fails -> clear loading placement
                IaaLoader.loadNative(
                    application = application,
                    adName = inAppAd.adName,
                    unitId = inAppAd.nativeId,
                    isOriginId = false,
                    callback = { ad -> storeLoadedNativeAd(inAppAd, ad) },
                    failedCallback = { loadingPlacement.remove(inAppAd.adName) }
                )
            }
        )
    }

    /** HELPER: LOGIC LOAD IN FIRST THEN NA **/
    private fun loadInThenNa(inAppAd: InAppAd) {
        // Mirror of loadNaThenIn: tries inter2Id, then native2Id, then nativeId.
        IaaLoader.loadInterstitial(
            application = application,
            adName = inAppAd.adName,
            unitId = inAppAd.inter2Id,
            isOriginId = true,
            callback = { inter -> storeLoadedInterAd(inAppAd, inter) },
            failedCallback = {
                IaaLoader.loadNative(
                    application = application,
                    adName = inAppAd.adName,
                    unitId = inAppAd.native2Id,
                    isOriginId = true,
                    callback = { ad -> storeLoadedNativeAd(inAppAd, ad) },
                    failedCallback = {
                        // Last fallback: if this load also fails -> clear loading placement
                        IaaLoader.loadNative(
                            application = application,
                            adName = inAppAd.adName,
                            unitId = inAppAd.nativeId,
                            isOriginId = false,
                            callback = { ad -> storeLoadedNativeAd(inAppAd, ad) },
                            failedCallback = { loadingPlacement.remove(inAppAd.adName) }
                        )
                    }
                )
            }
        )
    }

    /** HELPER: LOGIC LOAD ONLY IN **/
    private fun loadOnlyIn(inAppAd: InAppAd) {
        // Tries inter2Id, then interId; only interstitials can be cached on this path.
        IaaLoader.loadInterstitial(
            application = application,
            adName = inAppAd.adName,
            unitId = inAppAd.inter2Id,
            isOriginId = true,
            callback = { inter -> storeLoadedInterAd(inAppAd, inter) },
            failedCallback = {
                // Fallback to interId; if this load also fails -> clear loading placement
                IaaLoader.loadInterstitial(
                    application = application,
                    adName = inAppAd.adName,
                    unitId = inAppAd.interId,
                    isOriginId = false,
                    callback = { inter -> storeLoadedInterAd(inAppAd, inter) },
                    failedCallback = { loadingPlacement.remove(inAppAd.adName) }
                )
            }
        )
    }

    /**
     * The mark is cleared before caching. The stored time is the moment the load finished, which
     * AdCache.isExpired presumably measures against.
     */
    private fun storeLoadedNativeAd(inAppAd: InAppAd, nativeAd: NativeAd) {
        loadingPlacement.remove(inAppAd.adName)
        nativeCache[inAppAd.adName] = AdCache(nativeAd, System.currentTimeMillis())
    }

    private fun storeLoadedInterAd(inAppAd: InAppAd, interAd: InterstitialAd) {
        loadingPlacement.remove(inAppAd.adName)
        interCache[inAppAd.adName] = AdCache(interAd, System.currentTimeMillis())
    }

    /**
     * Both lookups always run, rather than short-circuiting, so expired entries in both caches are
     * purged on every check.
     */
    private fun hasValidAd(adName: String): Boolean {
        val hasNa = getValidNativeAd(adName) != null
        val hasIn = getValidInterAd(adName) != null
        return hasNa || hasIn
    }

    /**
     * An expired entry is dropped through removeNative before returning null. A caller therefore
     * never receives an expired ad, and the next loadInAppAd for the name may reload.
     */
    internal fun getValidNativeAd(adName: String): NativeAd? {
        val na = nativeCache[adName] ?: return null
        if (na.isExpired()) {
            removeNative(adName)
            return null
        }
        return na.ad
    }

    /**
     * Same expiry handling as getValidNativeAd, but removal goes through removeInter, which only
     * drops the map entry.
     */
    internal fun getValidInterAd(adName: String): InterstitialAd? {
        val inter = interCache[adName] ?: return null
        if (inter.isExpired()) {
            removeInter(adName)
            return null
        }
        return inter.ad
    }

    /**
     * Null-safe throughout, so calling it for a name with no cached entry does nothing.
     */
    internal fun removeNative(adName: String) {
        nativeCache[adName]?.ad?.destroy()
        nativeCache.remove(adName)
    }

    /**
     * Only the map entry is removed; no method is called on the InterstitialAd itself.
     */
    internal fun removeInter(adName: String) {
        interCache.remove(adName)
    }
}
