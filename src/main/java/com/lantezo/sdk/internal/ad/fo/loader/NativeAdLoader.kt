/*
 * Loads native ads through the Google Mobile Ads AdLoader into per-slot
 * MutableStateFlow<NativeAdState> holders kept on AdManager, with one loader function per slot.
 * Every loader takes the same path. It checks the license and ads gates, then the slot's config
 * gates, then returns early while the slot holds an unconsumed ad or a request is in flight.
 * Otherwise it marks isLoading and starts an AdLoader. That loader's native callback stores the
 * ad, and its listener logs events, retries failures and starts follow-up loads on impression. The
 * OB_3, AF_02, AF_033 and PD slots first try to take a ready ad from other slots, moving the whole
 * state and resetting the source. reloadAd and preloadAd route an AdPosition to these loaders.
 */
package com.lantezo.sdk.internal.ad.fo.loader

import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.lantezo.sdk.api.AdSDK
import com.lantezo.sdk.internal.ad.AdManager
import com.lantezo.sdk.internal.ad.core.model.AdPosition
import com.lantezo.sdk.internal.ad.core.model.NativeAdState
import com.lantezo.sdk.internal.ad.core.setup.AdSetupFlow
import com.lantezo.sdk.internal.ad.fo.tracker.AdLogger
import com.lantezo.sdk.internal.config.AdConfigResolver
import com.lantezo.sdk.internal.config.fo.AdConfigStore
import com.lantezo.sdk.internal.debug.DebugLog
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Apart from the reload timestamps and the isInLfoLoop flag, this object holds no ad state. Every
 * slot lives in an AdManager flow, so callers watch those flows instead of return values, and
 * every loader returns Unit before its request completes.
 */
internal object NativeAdLoader {

    /**
     * Minimum gap between two reloadAd dispatches for the same position. With stamps at 10,000 ms
     * and 11,000 ms the gap is 1,000 < 1,500, so the second call is skipped.
     */
    private const val RELOAD_COOLDOWN_MS = 1500L
    /**
     * Age beyond which reloadAd stops treating an isLoading state as in flight. The age is
     * measured from the last reloadAd stamp for that position, not from when the load itself
     * began.
     */
    private const val STALE_LOAD_MS = 5_000L
    /**
     * Keyed by AdPosition and written only by reloadAd, just before it dispatches. A missing key
     * reads as 0, which is far behind elapsedRealtime, so a first reload passes both time checks.
     */
    private val lastReloadAtMs = mutableMapOf<AdPosition, Long>()

    /**
     * Portrait media ratio, used by the splash, OB_FULL_1, OB_FULL_2, AF_02, AF_033 and PD
     * loaders.
     */
    val portraitNativeAd = NativeAdOptions.Builder()
        .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT).build()

    /**
     * Landscape media ratio, used by the LFO_1, LFO_2, OB_1 and OB_3 loaders.
     */
    val landscapeNativeAd = NativeAdOptions.Builder()
        .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE).build()

    // ==================== SPLASH NATIVE ====================
    fun loadNativeSpl2f(context: Context) {
        // Primary splash loader. It requests the obFull1Native2ID unit into splashNative2IdState,
        // only when isShowAds2Id and splashConfig.foInterSplash are both on. It makes one request
        // and never retries.
        if (!AdSetupFlow.isLicenseValid || AdSetupFlow.isNotShowAds) return

        val isLoadAdSpl = AdSetupFlow.isShowAds2Id && AdConfigStore.getSplashConfig().foInterSplash
        if (!isLoadAdSpl) return
        // A null adUnitIds value or a null unit id ends the call before any state is written, so
        // the slot stays empty instead of being stuck in isLoading.
        val placeID = AdConfigStore.adUnitIds.value?.obFull1Native2ID ?: return

        // A stored but unconsumed ad blocks a new load. In this object the slot is emptied only
        // when a consumer such as checkAndLoadNaAf02, checkAndLoadNaAf033 or loadPdNative2D moves
        // the ad out via clearNativeAdState.
        if (AdManager.splashNative2IdState.value.nativeAd != null) {
            DebugLog.log { Log.e("TAG_X_SPL_NA_2ID", "Call load but use the ad has not been shown") }
            return
        }
        // Second guard: a call made while a request is pending returns here instead of starting a
        // parallel AdLoader on the same slot.
        if (AdManager.splashNative2IdState.value.isLoading) return
        DebugLog.log { Log.d("TAG__SPL_NA_2ID", "Load SPL_NA_2ID \nWith ID: $placeID") }

        // A fresh NativeAdState drops any earlier error, so observers see a clean loading
        // state for this attempt.
        AdManager.splashNative2IdState.value = NativeAdState(isLoading = true)

        // The revenue listener captures this placeID, so paid events of an ad later moved into
        // another slot are still reported with the unit id that served it.
        val adLoader = AdLoader.Builder(context.applicationContext, placeID)
            .forNativeAd { ad ->
                ad.setOnPaidEventListener { adValue -> AdSDK.trackAdRevenueNative(ad, adValue, placeID) }
                AdLogger.logAdBiddingInfo(ad, "SPL_NA_2ID")
                // The slot was empty when the request started, so this destroy only matters if
                // another ad was placed here while the request was pending. The replaced ad is
                // released before the new one is published.
                AdManager.splashNative2IdState.value.nativeAd?.destroy()
                // The copy keeps any NativeAdState fields other than these three unchanged.
                AdManager.splashNative2IdState.value = AdManager.splashNative2IdState.value.copy(isLoading = false, nativeAd = ad, error = null)
            }
            .withAdListener(object : AdListener() {
                // On failure isLoading is cleared and the error is kept. nativeAd stays null
                // because the slot was empty at request time. reloadSplashNative2IdForBackup is
                // the path for a second attempt on this slot.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    DebugCrashLogs.logError()
                    DebugLog.log { Log.e("TAG__SPL_NA_2ID", "onAdFailedToLoad, error: $loadAdError") }
                    AdManager.splashNative2IdState.value = AdManager.splashNative2IdState.value.copy(
                        isLoading = false,
                        error = loadAdError
                    )
                }
                override fun onAdClicked() {
                    DebugCrashLogs.logCall()
                    AdLogger.logAdClick("SPL_NA_2ID")
                }
                // These callbacks stay bound to this loader even after the ad is moved into AF_02,
                // AF_033 or PD. Impressions and clicks there are still logged as SPL_NA_2ID, and
                // no counters are updated.
                override fun onAdImpression() {
                    DebugCrashLogs.logCall()
                    DebugCrashLogs.loadMosiMed()

                    AdLogger.logAdImpression("SPL_NA_2ID")
                }
                // onAdLoaded only logs; the state change happens in the forNativeAd callback
                // above.
                override fun onAdLoaded() {
                    DebugCrashLogs.logCall()
                    AdLogger.logAdLoaded("SPL_NA_2ID")
                }
            })
            .withNativeAdOptions(portraitNativeAd)
            .build()

        // The request runs asynchronously, so the function returns while isLoading is still true.
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Same flow as loadNativeSpl2f and the same splashNative2IdState, but it requests the
     * nativeSplash2ID unit. Because the two share one slot, whichever starts first blocks the
     * other through the stored-ad and isLoading guards.
     */
    fun loadNativeSpl2fForBackup(context: Context) {
        if (!AdSetupFlow.isLicenseValid || AdSetupFlow.isNotShowAds) return

        val isLoadAdSpl = AdSetupFlow.isShowAds2Id && AdConfigStore.getSplashConfig().foInterSplash
        if (!isLoadAdSpl) return
        val placeID = AdConfigStore.adUnitIds.value?.nativeSplash2ID ?: return

        if (AdManager.splashNative2IdState.value.nativeAd != null) {
            DebugLog.log { Log.e("TAG_X_SPL_NA_2ID", "Call load but use the ad has not been shown") }
            return
        }
        if (AdManager.splashNative2IdState.value.isLoading) return
        DebugLog.log { Log.d("TAG__SPL_NA_2ID", "Load SPL_NA_2ID \nWith ID: $placeID") }

        AdManager.splashNative2IdState.value = NativeAdState(isLoading = true)

        val adLoader = AdLoader.Builder(context.applicationContext, placeID)
            .forNativeAd { ad ->
                ad.setOnPaidEventListener { adValue -> AdSDK.trackAdRevenueNative(ad, adValue, placeID) }
                // The (Backup) suffix separates this path's bidding, click, impression and load
                // logs from the primary splash load, although the two write the same state.
                AdLogger.logAdBiddingInfo(ad, "SPL_NA_2ID (Backup)")
                AdManager.splashNative2IdState.value.nativeAd?.destroy()
                AdManager.splashNative2IdState.value = AdManager.splashNative2IdState.value.copy(isLoading = false, nativeAd = ad, error = null)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    DebugCrashLogs.logError()
                    DebugLog.log { Log.e("TAG__SPL_NA_2ID", "onAdFailedToLoad, error: $loadAdError") }
                    AdManager.splashNative2IdState.value = AdManager.splashNative2IdState.value.copy(
                        isLoading = false,
                        error = loadAdError
                    )
                }
                override fun onAdClicked() {
                    DebugCrashLogs.logCall()
                    AdLogger.logAdClick("SPL_NA_2ID (Backup)")
                }
                override fun onAdImpression() {
                    DebugCrashLogs.logCall()
                    DebugCrashLogs.loadMosiMed()

                    AdLogger.logAdImpression("SPL_NA_2ID (Backup)")
                }
                override fun onAdLoaded() {
                    DebugCrashLogs.logCall()
                    AdLogger.logAdLoaded("SPL_NA_2ID (Backup)")
                }
            })
            .withNativeAdOptions(portraitNativeAd)
            .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Makes exactly one backup attempt per call and does not loop on failure. It logs its skip
     * decision through Log.d directly, outside DebugLog, and then delegates to
     * loadNativeSpl2fForBackup, which repeats the license and splash config gates.
     */
    fun reloadSplashNative2IdForBackup(context: Context) {
        if (!AdSetupFlow.isLicenseValid || AdSetupFlow.isNotShowAds) return

        val currentState = AdManager.splashNative2IdState.value
        // This pre-check lets the skip be logged under its own tag. loadNativeSpl2fForBackup would
        // also return on these two conditions.
        if (currentState.isLoading || currentState.nativeAd != null) {
            Log.d("TAG_SPLASH_BACKUP", "Skip reload - already loading or available")
            return
        }

        Log.d("TAG_SPLASH_BACKUP", "Reloading splash backup ad once")
        DebugLog.log { Log.i("TAG__RELOAD_SPL_NA_2ID", "RELOAD SPL_NA_2ID FOR BACKUP") }
        loadNativeSpl2fForBackup(context)
    }

    /**
     * Alternate splash slot. It requests nativeSplash2ID like the backup loader but stores into
     * splashNative2IdAltState, and only when splashConfig.logicNaFulAlt is on; isShowAds2Id is not
     * checked here.
     */
    fun loadNativeSpl2fAlt(context: Context, retry: Int = 0) {
        if (!AdSetupFlow.isLicenseValid || AdSetupFlow.isNotShowAds) return

        // The unit id is resolved before the logicNaFulAlt check, so a missing id returns first.
        // Both early returns leave the state untouched.
        val placeID = AdConfigStore.adUnitIds.value?.nativeSplash2ID ?: return

        if (!AdConfigStore.getSplashConfig().logicNaFulAlt) return
        if (AdManager.splashNative2IdAltState.value.nativeAd != null) {
            DebugLog.log { Log.e("TAG__SPL_NA_ALT_2ID", "Call load but use the ad has not been shown") }
            return
        }
        if (AdManager.splashNative2IdAltState.value.isLoading) return
        DebugLog.log { Log.d("TAG__SPL_NA_ALT_2ID", "Load SPL_NA_ALT_2ID \nWith ID: $placeID") }

        // retry only selects between a fresh state and a copy that clears the ad and the error.
        // The failure listener below does not call this function again, so each call makes a
        // single request.
        AdManager.splashNative2IdAltState.value = if (retry == 0) NativeAdState(isLoading = true)
        else AdManager.splashNative2IdAltState.value.copy(isLoading = true, nativeAd = null, error = null)

        val adLoader = AdLoader.Builder(context.applicationContext, placeID)
            .forNativeAd { ad ->
                ad.setOnPaidEventListener { adValue -> AdSDK.trackAdRevenueNative(ad, adValue, placeID) }
                AdLogger.logAdBiddingInfo(ad, "SPL_NA_ALT_2ID")
                AdManager.splashNative2IdAltState.value.nativeAd?.destroy()
                AdManager.splashNative2IdAltState.value = AdManager.splashNative2IdAltState.value.copy(isLoading = false, nativeAd = ad, error = null)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    DebugCrashLogs.logError()
                    DebugLog.log { Log.e("TAG__SPL_NA_ALT_2ID", "onAdFailedToLoad, error: $loadAdError") }
                    AdManager.splashNative2IdAltState.value = AdManager.splashNative2IdAltState.value.copy(
                        isLoading = false,
                        error = loadAdError
                    )
                }
                override fun onAdClicked() {
                    DebugCrashLogs.logCall()
                    AdLogger.logAdClick("SPL_NA_ALT_2ID")
                }
                override fun onAdImpression() {
                    DebugCrashLogs.logCall()
                    DebugCrashLogs.loadMosiMed()

                    AdLogger.logAdImpression("SPL_NA_ALT_2ID")
                }
                override fun onAdLoaded() {
                    DebugCrashLogs.logCall()
                    AdLogger.logAdLoaded("SPL_NA_ALT_2ID")
                }
            })
            .withNativeAdOptions(portraitNativeAd)
            .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    // ==================== LFO1 NATIVE ====================

    fun loadLfo1Native(context: Context, retry: Int = 0) {
        // LFO_1 loader. When isShowAds2Id and lfoConfig.foHfNativeLfo1 are on, the first attempt
        // requests lfo1Native2ID and later attempts request lfo1Native; otherwise every attempt
        // uses lfo1Native.
        if (!AdSetupFlow.isLicenseValid || AdSetupFlow.isNotShowAds) return
        // The position's on-state is checked before any unit lookup, so a disabled position never
        // touches its flow.
        if (!AdConfigResolver.getAdOnState(AdPosition.LFO_1)) return

        val isLoad2f = AdSetupFlow.isShowAds2Id && AdConfigStore.getLfoConfig().foHfNativeLfo1
        // The unit, log tag and adName all use the same test, retry != 0 || !isLoad2f. With
        // isLoad2f true, retry 0 requests lfo1Native2ID as LFO1_NA_2ID, and retries 2 and 3
        // request lfo1Native as LFO1_NA.
        val placeID = if (retry != 0 || !isLoad2f) {
            AdConfigStore.adUnitIds.value?.lfo1Native
        } else {
            AdConfigStore.adUnitIds.value?.lfo1Native2ID
        } ?: return

        if (AdManager.lfoNativeState.value.nativeAd != null) {
            DebugLog.log { Log.e("TAG__LFO1_NA_2ID", "Call load but use the ad has not been shown") }
            return
        }
        if (AdManager.lfoNativeState.value.isLoading) return
        DebugLog.log { Log.d(if (retry != 0 || !isLoad2f) "TAG__LFO1_NA" else "TAG__LFO1_NA_2ID", "Load ${if (retry != 0 || !isLoad2f) "LFO1_NA" else "LFO1_NA_2ID"} \nWith ID: $placeID") }

        // Retries copy the state instead of rebuilding it, so fields other than isLoading,
        // nativeAd and error carry over between attempts of one chain.
        AdManager.lfoNativeState.value = if (retry == 0) NativeAdState(isLoading = true)
        else AdManager.lfoNativeState.value.copy(isLoading = true, nativeAd = null, error = null)

        // Captured once per attempt, so every callback of this AdLoader logs under the name
        // matching the unit it requested, even though each retry builds a new loader.
        val adName = if (retry != 0 || !isLoad2f) "LFO1_NA" else "LFO1_NA_2ID"

        val adLoader = AdLoader.Builder(context.applicationContext, placeID)
            .forNativeAd { ad ->
                ad.setOnPaidEventListener { adValue -> AdSDK.trackAdRevenueNative(ad, adValue, placeID) }
                AdLogger.logAdBiddingInfo(ad, adName)

                AdManager.lfoNativeState.value.nativeAd?.destroy()
                AdManager.lfoNativeState.value = AdManager.lfoNativeState.value.copy(isLoading = false, nativeAd = ad, error = null)
            }
            .withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    DebugCrashLogs.logCall()
                    AdLogger.logAdClick(adName)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    DebugCrashLogs.logError()
                    DebugLog.log { Log.e("TAG__LFO1_NA", "onAdFailedToLoad: ${adName}: $loadAdError") }
                    // isLoading must be false before the retry call below. Otherwise the recursive
                    // call would stop at its own isLoading guard and the retry would never be
                    // sent.
                    AdManager.lfoNativeState.value = AdManager.lfoNativeState.value.copy(
                        isLoading = false,
                        error = loadAdError
                    )
                    // Retry schedule. Starting on the 2ID unit, failures go retry 0 → 2 → 3, three
                    // requests in all, with only the first on the 2ID unit. Starting on the plain
                    // unit they go 0 → 1 → 2 → 3, four requests. A failure at retry 3 ends the
                    // chain with loadAdError kept.
                    if (retry < 3) {
                        if (retry == 0 && isLoad2f) {
                            loadLfo1Native(context, retry = 2)
                        } else {
                            loadLfo1Native(context, retry = retry + 1)
                        }
                    }
                }

                // An LFO_1 impression starts loading OB_1, so showing this slot prefetches the
                // next one. loadOb1Native applies its own gates and guards and may do nothing.
                override fun onAdImpression() {
                    DebugCrashLogs.logCall()
                    DebugCrashLogs.loadMosiMed()

                    AdLogger.logAdImpression(adName)
                    loadOb1Native(context)
                }

                override fun onAdLoaded() {
                    DebugCrashLogs.logCall()
                    AdLogger.logAdLoaded(adName)
                }
            })
            .withNativeAdOptions(landscapeNativeAd)
            .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    // ==================== LFO2 NATIVE ====================
    var isInLfoLoop = false

    /**
     * LFO_2 loader, following the same gates, unit choice and retry schedule as loadLfo1Native
     * with foHfNativeLfo2, lfo2Native2ID and lfo2Native. It also reads and writes the isInLfoLoop
     * flag shared with loadOb3Native.
     */
    fun loadLfo2Native(context: Context, retry: Int = 0) {
        if (!AdSetupFlow.isLicenseValid || AdSetupFlow.isNotShowAds) return
        if (!AdConfigResolver.getAdOnState(AdPosition.LFO_2)) return

        val isLoad2f = AdSetupFlow.isShowAds2Id && AdConfigStore.getLfoConfig().foHfNativeLfo2
        val placeID = if (retry != 0 || !isLoad2f) {
            AdConfigStore.adUnitIds.value?.lfo2Native
        } else {
            AdConfigStore.adUnitIds.value?.lfo2Native2ID
        } ?: return


        if (AdManager.lfo2NativeState.value.nativeAd != null) {
            DebugLog.log { Log.e("TAG__LFO2_NA_2ID", "Call load but use the ad has not been shown") }
            return
        }
        if (AdManager.lfo2NativeState.value.isLoading) return
        DebugLog.log { Log.d(if (retry != 0 || !isLoad2f) "TAG__LFO2_NA" else "TAG__LFO2_NA_2ID", "Load ${if (retry != 0 || !isLoad2f) "LFO2_NA" else "LFO2_NA_2ID"} \nWith ID: $placeID") }

        AdManager.lfo2NativeState.value = if (retry == 0) NativeAdState(isLoading = true)
        else AdManager.lfo2NativeState.value.copy(isLoading = true, nativeAd = null, error = null)

        val adName = if (retry != 0 || !isLoad2f) "LFO2_NA" else "LFO2_NA_2ID"

        val adLoader = AdLoader.Builder(context.applicationContext, placeID)
            .forNativeAd { ad ->
                ad.setOnPaidEventListener { adValue -> AdSDK.trackAdRevenueNative(ad, adValue, placeID) }
                AdLogger.logAdBiddingInfo(ad, adName)
                // The state is read once into currentState; the old ad is destroyed and the new
                // state is copied from that same snapshot.
                val currentState = AdManager.lfo2NativeState.value
                currentState.nativeAd?.destroy()

                AdManager.lfo2NativeState.value = currentState.copy(
                    isLoading = false,
                    nativeAd = ad,
                    error = null
                )
                // Any LFO_2 ad arriving resets the shared flag. This re-enables the
                // exhausted-retry fallbacks both here and in loadOb3Native.
                isInLfoLoop = false
            }
            .withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    DebugCrashLogs.logCall()
                    AdLogger.logAdClick(adName)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    DebugCrashLogs.logError()
                    DebugLog.log { Log.e("TAG__LFO2_NA", "onAdFailedToLoad: $adName: $loadAdError") }
                    AdManager.lfo2NativeState.value = AdManager.lfo2NativeState.value.copy(
                        isLoading = false,
                        error = loadAdError
                    )
                    if (retry < 3) {
                        if (retry == 0 && isLoad2f) {
                            loadLfo2Native(context, retry = 2)
                        } else {
                            loadLfo2Native(context, retry = retry + 1)
                        }
                    } else {
                        // After the last retry fails, LFO_1 is tried once. The flag is set before
                        // the LFO_1 check, so even when LFO_1 is busy or already filled, later
                        // exhausted failures here or in loadOb3Native do nothing until an LFO_2 ad
                        // arrives.
                        if (isInLfoLoop) return
                        isInLfoLoop = true
                        if (AdManager.lfoNativeState.value.isLoading || AdManager.lfoNativeState.value.nativeAd != null) return
                        loadLfo1Native(context)
                    }
                }

                override fun onAdImpression() {
                    DebugCrashLogs.logCall()
                    DebugCrashLogs.loadMosiMed()

                    AdLogger.logAdImpression(adName)
                    // An LFO_2 impression prefetches LFO_1. Because an LFO_1 impression in turn
                    // prefetches OB_1, showing these slots walks the chain forward one slot at a
                    // time.
                    loadLfo1Native(context)
                }

                override fun onAdLoaded() {
                    DebugCrashLogs.logCall()
                    AdLogger.logAdLoaded(adName)
                }
            })
            .withNativeAdOptions(landscapeNativeAd)
            .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }
    // ==================== OB1 NATIVE ====================

    fun loadOb1Native(context: Context, retry: Int = 0) {
        // OB_1 loader, with the same retry schedule using OBConfig.foHfNativeOb1, ob1Native2ID and
        // ob1Native. Its impression may trigger LFO_1.
        if (!AdSetupFlow.isLicenseValid || AdSetupFlow.isNotShowAds) return
        if (!AdConfigResolver.getAdOnState(AdPosition.OB_1)) return

        val isLoad2f = AdSetupFlow.isShowAds2Id && AdConfigStore.getOBConfig().foHfNativeOb1
        val placeID = if (retry != 0 || !isLoad2f) {
            AdConfigStore.adUnitIds.value?.ob1Native
        } else {
            AdConfigStore.adUnitIds.value?.ob1Native2ID
        } ?: return
        if (AdManager.ob1NativeState.value.nativeAd != null) {
            DebugLog.log { Log.e("TAG__OB_1_NA_2ID", "Call load but use the ad has not been shown") }
            return
        }
        if (AdManager.ob1NativeState.value.isLoading) return
        DebugLog.log { Log.d(if (retry != 0 || !isLoad2f) "TAG__OB_1_NA" else "TAG__OB_1_NA_2ID", "Load ${if (retry != 0 || !isLoad2f) "OB_1_NA" else "OB_1_NA_2ID"} \nWith ID: $placeID") }

        // On retries the copy sets nativeAd to null, so the state seen between attempts has
        // isLoading true and no ad or error.
        AdManager.ob1NativeState.value = if (retry == 0) NativeAdState(isLoading = true)
        else AdManager.ob1NativeState.value.copy(isLoading = true, nativeAd = null, error = null)

        val adName = if (retry != 0 || !isLoad2f) "OB_1_NA" else "OB_1_NA_2ID"

        val adLoader = AdLoader.Builder(context.applicationContext, placeID)
            .forNativeAd { ad ->
                ad.setOnPaidEventListener { adValue -> AdSDK.trackAdRevenueNative(ad, adValue, placeID) }
                AdLogger.logAdBiddingInfo(ad, adName)
                AdManager.ob1NativeState.value.nativeAd?.destroy()

                AdManager.ob1NativeState.value = AdManager.ob1NativeState.value.copy(
                    isLoading = false,
                    nativeAd = ad,
                    error = null
                )
            }
            .withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    DebugCrashLogs.logCall()
                    AdLogger.logAdClick(adName)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    DebugCrashLogs.logError()
                    DebugLog.log { Log.e("TAG__OB_1_NA", "onAdFailedToLoad: $adName: $loadAdError") }
                    AdManager.ob1NativeState.value = AdManager.ob1NativeState.value.copy(
                        isLoading = false,
                        error = loadAdError
                    )
                    if (retry < 3) {
                        if (retry == 0 && isLoad2f) {
                            loadOb1Native(context, retry = 2)
                        } else {
                            loadOb1Native(context, retry = retry + 1)
                        }
                    }
                }

                override fun onAdImpression() {
                    DebugCrashLogs.logCall()
                    DebugCrashLogs.loadMosiMed()

                    AdLogger.logAdImpression(adName)
                    // A stored splash interstitial in splashInterState stops the LFO_1 prefetch,
                    // and so does lfoConfig.foNativeLfo1 being off. Both checks run after the
                    // impression is logged.
                    if (AdManager.splashInterState.value.interAd != null) return
                    // Load Lfo1
                    if (!AdConfigStore.getLfoConfig().foNativeLfo1) return
                    loadLfo1Native(context)
                }

                override fun onAdLoaded() {
                    DebugCrashLogs.logCall()
                    // hasOb1ShownImpression is set as soon as the ad loads, before any impression,
                    // when isForEuImp or isCheater is on. In every other case this callback leaves
                    // it unchanged.
                    if (AdSetupFlow.isForEuImp || AdSetupFlow.isCheater) AdManager.hasOb1ShownImpression = true
                    AdLogger.logAdLoaded(adName)
                }
            })
            .withNativeAdOptions(landscapeNativeAd)
            .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }
    // ==================== FULL NATIVE ====================

    fun loadObFull1Native(context: Context, retry: Int = 0) {
        // Full-screen OB_FULL_1 loader with portrait media, using foHfNativeFullScr1 for the 2ID
        // attempt and the same retry schedule as the LFO loaders.
        if (!AdSetupFlow.isLicenseValid || AdSetupFlow.isNotShowAds) return
        if (!AdConfigResolver.getAdOnState(AdPosition.OB_FULL_1)) return

        val isLoad2f = AdSetupFlow.isShowAds2Id && AdConfigStore.getOBConfig().foHfNativeFullScr1
        val placeID = if (retry != 0 || !isLoad2f) {
            AdConfigStore.adUnitIds.value?.obFull1Native
        } else {
            AdConfigStore.adUnitIds.value?.obFull1Native2ID
        } ?: return

        if (AdManager.obFull1NativeState.value.nativeAd != null) {
            DebugLog.log { Log.e("TAG__OB_FULL_1_2ID", "Call load but use the ad has not been shown") }
            return
        }
        if (AdManager.obFull1NativeState.value.isLoading) return
        DebugLog.log { Log.d(if (retry != 0 || !isLoad2f) "TAG__OB_FULL_1" else "TAG__OB_FULL_1_2ID", "Load ${if (retry != 0 || !isLoad2f) "OB_FULL_1" else "OB_FULL_1_2ID"} \nWith ID: $placeID") }

        AdManager.obFull1NativeState.value = if (retry == 0) NativeAdState(isLoading = true)
        else AdManager.obFull1NativeState.value.copy(isLoading = true, nativeAd = null, error = null)

        val adName = if (retry != 0 || !isLoad2f) "OB_FULL_1" else "OB_FULL_1_2ID"

        val adLoader = AdLoader.Builder(context.applicationContext, placeID)
            .forNativeAd { ad ->
                ad.setOnPaidEventListener { adValue -> AdSDK.trackAdRevenueNative(ad, adValue, placeID) }
                AdLogger.logAdBiddingInfo(ad, adName)
                val currentState = AdManager.obFull1NativeState.value
                currentState.nativeAd?.destroy()

                AdManager.obFull1NativeState.value = currentState.copy(
                    isLoading = false,
                    nativeAd = ad,
                    error = null
                )
            }
            .withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    DebugCrashLogs.logCall()
                    AdLogger.logAdClick(adName)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    DebugCrashLogs.logError()
                    DebugLog.log { Log.e("TAG__OB_FULL_1", "onAdFailedToLoad: $adName: $loadAdError") }
                    AdManager.obFull1NativeState.value = AdManager.obFull1NativeState.value.copy(
                        isLoading = false,
                        error = loadAdError
                    )
                    // Example with isLoad2f off: requests at retry 0, 1, 2 and 3 all use
                    // obFull1Native, and the fourth failure stops the chain.
                    if (retry < 3) {
                        if (retry == 0 && isLoad2f) {
                            loadObFull1Native(context, retry = 2)
                        } else {
                            loadObFull1Native(context, retry = retry + 1)
                        }
                    }
                }

                override fun onAdImpression() {
                    DebugCrashLogs.logCall()
                    DebugCrashLogs.loadMosiMed()

                    AdLogger.logAdImpression(adName)
                    // Only lfoConfig.foNativeLfo1 gates the LFO_1 prefetch here. Unlike in
                    // loadOb1Native, the splash interstitial state is not consulted.
                    if (!AdConfigStore.getLfoConfig().foNativeLfo1) return
                    loadLfo1Native(context)
                }

                override fun onAdLoaded() {
                    DebugCrashLogs.logCall()
                    AdLogger.logAdLoaded(adName)
                }
            })
            .withNativeAdOptions(portraitNativeAd)
            .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    fun loadObFull2Native(context: Context, retry: Int = 0) {
        // OB_FULL_2 loader. It is gated by its own position and by foHfNativeFullScr2, but it
        // requests the same obFull1Native2ID and obFull1Native units as loadObFull1Native, storing
        // the result into obFull2NativeState.
        if (!AdSetupFlow.isLicenseValid || AdSetupFlow.isNotShowAds) return

        if (!AdConfigResolver.getAdOnState(AdPosition.OB_FULL_2)) return

        val isLoad2f = AdSetupFlow.isShowAds2Id && AdConfigStore.getOBConfig().foHfNativeFullScr2
        val placeID = if (retry != 0 || !isLoad2f) {
            AdConfigStore.adUnitIds.value?.obFull1Native
        } else {
            AdConfigStore.adUnitIds.value?.obFull1Native2ID
        } ?: return

        if (AdManager.obFull2NativeState.value.nativeAd != null) {
            DebugLog.log { Log.e("TAG__OB_FULL_2_2ID", "Call load but use the ad has not been shown") }
            return
        }
        if (AdManager.obFull2NativeState.value.isLoading) return
        DebugLog.log { Log.d(if (retry != 0 || !isLoad2f) "TAG__OB_FULL_2" else "TAG__OB_FULL_2_2ID", "Load ${if (retry != 0 || !isLoad2f) "OB_FULL_2" else "OB_FULL_2_2ID"} \nWith ID: $placeID") }
        // Stored-ad and isLoading guards have passed here, so this write is the only point where
        // the slot enters the loading state.
        AdManager.obFull2NativeState.value = if (retry == 0) NativeAdState(isLoading = true)
        else AdManager.obFull2NativeState.value.copy(isLoading = true, nativeAd = null, error = null)
        val adName = if (retry != 0 || !isLoad2f) "OB_FULL_2" else "OB_FULL_2_2ID"

        val adLoader = AdLoader.Builder(context.applicationContext, placeID)
            .forNativeAd { ad ->
                ad.setOnPaidEventListener { adValue -> AdSDK.trackAdRevenueNative(ad, adValue, placeID) }
                AdLogger.logAdBiddingInfo(ad, adName)
                val currentState = AdManager.obFull2NativeState.value
                currentState.nativeAd?.destroy()


                AdManager.obFull2NativeState.value = currentState.copy(
                    isLoading = false,
                    nativeAd = ad,
                    error = null
                )
            }
            .withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    DebugCrashLogs.logCall()
                    AdLogger.logAdClick(adName)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    DebugCrashLogs.logError()
                    DebugLog.log { Log.e("TAG__OB_FULL_2", "onAdFailedToLoad: $adName: $loadAdError") }
                    AdManager.obFull2NativeState.value = AdManager.obFull2NativeState.value.copy(
                        isLoading = false,
                        error = loadAdError
                    )
                    if (retry < 3) {
                        if (retry == 0 && isLoad2f) {
                            loadObFull2Native(context, retry = 2)
                        } else {
                            loadObFull2Native(context, retry = retry + 1)
                        }
                    }
                }

                override fun onAdImpression() {
                    DebugCrashLogs.logCall()
                    DebugCrashLogs.loadMosiMed()

                    // No follow-up load is chained from this slot's impression, unlike OB_FULL_1.
                    AdLogger.logAdImpression(adName)
                }

                override fun onAdLoaded() {
                    DebugCrashLogs.logCall()
                    AdLogger.logAdLoaded(adName)
                }
            })
            .withNativeAdOptions(portraitNativeAd)
            .build()

        adLoader.loadAd(AdRequest.Builder().build())
    }

    // ==================== OB3 NATIVE ====================

    fun loadOb3Native(context: Context, retry: Int = 0) {
        // OB_3 first fills its slot from a ready ad in LFO_1, LFO_2 or OB_1, and only requests its
        // own ad when none is available.
        if (!AdSetupFlow.isLicenseValid || AdSetupFlow.isNotShowAds) return
        if (!AdConfigResolver.getAdOnState(AdPosition.OB_3)) return

        val isLoad2f = AdSetupFlow.isShowAds2Id && AdConfigStore.getOBConfig().foHfNativeOb3
        // isLoading is checked before the stored-ad check, the reverse of the other loaders. Both
        // must be clear before a donor is taken or a request is made.
        if (AdManager.ob3NativeState.value.isLoading) return
        if (AdManager.ob3NativeState.value.nativeAd != null) {
            DebugLog.log { Log.e("TAG__OB_3_2ID", "Call load but use the ad has not been shown") }
            return
        }
        
        // Check for backup ads first
        val lfo1State = AdManager.lfoNativeState.value
        val lfo2State = AdManager.lfo2NativeState.value
        val ob1State = AdManager.ob1NativeState.value
        
        // Donor order is LFO_1, then LFO_2, then OB_1; the first with an ad and no load in flight
        // wins. The whole state moves over, and the donor's own listeners still fire. For example,
        // an LFO_1 ad shown as OB_3 logs impressions as LFO1_NA and prefetches OB_1, not PD.
        if (lfo1State.nativeAd != null && !lfo1State.isLoading) {
            // Use LFO1 ad as backup
            AdManager.ob3NativeState.value = lfo1State
            DebugLog.log { Log.i("TAG__OB_3_2ID", "Backup for OB_3_2ID:\n Get from LFO1_NA") }
            // The donor is reset to a default state without destroying the ad, so OB_3 now owns
            // it. This keeps two slots from holding one NativeAd and lets the donor's next load
            // pass its stored-ad guard.
            clearNativeAdState(AdManager.lfoNativeState)
            return
        }
        
        if (lfo2State.nativeAd != null && !lfo2State.isLoading) {
            // Use LFO2 ad as backup
            AdManager.ob3NativeState.value = lfo2State
            DebugLog.log { Log.i("TAG__OB_3_2ID", "Backup for OB_3_2ID:\n Get from LFO2_NA") }
            clearNativeAdState(AdManager.lfo2NativeState)
            return
        }
        
        if (ob1State.nativeAd != null && !ob1State.isLoading) {
            // Use OB1 ad as backup
            AdManager.ob3NativeState.value = ob1State
            DebugLog.log { Log.i("TAG__OB_3_2ID", "Backup for OB_3_2ID:\n Get from OB_1_NA") }
            clearNativeAdState(AdManager.ob1NativeState)
            return
        }
        
        // Load new ad
        val placeID = if (retry != 0 || !isLoad2f) {
            AdConfigStore.adUnitIds.value?.ob3Native
        } else {
            AdConfigStore.adUnitIds.value?.ob3Native2ID
        } ?: return
        
        DebugLog.log { Log.d(if (retry != 0 || !isLoad2f) "TAG__OB_3" else "TAG__OB_3_2ID", "Load ${if (retry != 0 || !isLoad2f) "OB_3" else "OB_3_NA_2ID"} \nWith ID: $placeID") }

        AdManager.ob3NativeState.value = if (retry == 0) NativeAdState(isLoading = true)
        else AdManager.ob3NativeState.value.copy(isLoading = true, nativeAd = null, error = null)

        // Records whether this attempt used the 2ID unit; the impression handler uses it to decide
        // whether to prefetch PD.
        val is2ID = retry == 0 && isLoad2f
        val adName = if (retry != 0 || !isLoad2f) "OB_3_NA" else "OB_3_NA_2ID"

        val adLoader = AdLoader.Builder(context.applicationContext, placeID)
            .forNativeAd { ad ->
                ad.setOnPaidEventListener { adValue -> AdSDK.trackAdRevenueNative(ad, adValue, placeID) }
                AdLogger.logAdBiddingInfo(ad, adName)
                val currentState = AdManager.ob3NativeState.value
                currentState.nativeAd?.destroy()

                AdManager.ob3NativeState.value = currentState.copy(
                    isLoading = false,
                    nativeAd = ad,
                    error = null
                )
            }
            .withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    DebugCrashLogs.logCall()
                    AdLogger.logAdClick(adName)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    DebugCrashLogs.logError()
                    DebugLog.log { Log.e("TAG__OB_3", "onAdFailedToLoad: $adName: $loadAdError") }
                    AdManager.ob3NativeState.value = AdManager.ob3NativeState.value.copy(
                        isLoading = false,
                        error = loadAdError
                    )
                    // Same retry schedule as the other slot loaders; each retry passes the donor
                    // checks again, so a donor ad that became ready meanwhile is taken instead of
                    // another request.
                    if (retry < 3) {
                        if (retry == 0 && isLoad2f) {
                            loadOb3Native(context, retry = 2)
                        } else {
                            loadOb3Native(context, retry = retry + 1)
                        }
                    } else {
                        // Once retries are spent, falls back to LFO_2 under the isInLfoLoop guard.
                        // If LFO_2 then exhausts its own retries, the flag is already set, so its
                        // fallback to LFO_1 returns at once and the chain stops.
                        if (isInLfoLoop) return
                        isInLfoLoop = true
                        if (AdManager.lfo2NativeState.value.isLoading || AdManager.lfo2NativeState.value.nativeAd != null) return
                        loadLfo2Native(context)
                    }

                }

                override fun onAdImpression() {
                    DebugCrashLogs.logCall()
                    DebugCrashLogs.loadMosiMed()

                    AdLogger.logAdImpression(adName)
                    // Counts an OB_3 impression with the true flag, as AF_02 does; AF_033 passes
                    // false.
                    AdSDK.state.updateNativeImpressionCount(true)
                    if (!AdConfigStore.getOBConfig().foNativeOb3) return
                    // With OBConfig.foNativeOb3 on, a 2ID attempt always prefetches PD, while a
                    // plain attempt does so only when PDConfig.foNativeFullPreparingData is off.
                    // Example: plain unit with preparing-data on gives no PD prefetch here.
                    if (is2ID) {
                        loadPdNative2D(context)
                    } else if (!AdConfigStore.getPDConfig().foNativeFullPreparingData) {
                        loadPdNative2D(context)
                    }
                }

                override fun onAdLoaded() {
                    DebugCrashLogs.logCall()
                    AdLogger.logAdLoaded(adName)
                }
            })
            .withNativeAdOptions(landscapeNativeAd)
            .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    // ==================== SPEC (AF02/AF033/PD) ====================

    fun checkAndLoadNaAf02(context: Context) {
        // Fills AF_02 by taking a ready splash ad, primary slot first and then the Alt slot. When
        // neither has one and specConfig.foNaFuAf02 is on, it requests a new ad.
        if (!AdSetupFlow.isLicenseValid || AdSetupFlow.isNotShowAds) return
        if (AdManager.af02NativeState.value.nativeAd != null) {
            DebugLog.log { Log.e("TAG__AF_02_2ID", "Call load but use the ad has not been shown") }
            return
        }
        // While a request is in flight no donor is moved in and no second request starts.
        if (AdManager.af02NativeState.value.isLoading) return
        DebugLog.log { Log.d("TAG_NA_AF_02", "loadNaAf02: ") }

        val splashState = AdManager.splashNative2IdState.value
        val splashAltState = AdManager.splashNative2IdAltState.value

        // The donor state is moved whole and the source is reset without destroy. The splash
        // loader's listeners stay attached, so clicks on such an ad neither update the click count
        // nor call navigateAf.
        if (splashState.nativeAd != null && !splashState.isLoading) {
            AdManager.af02NativeState.value = splashState
            DebugLog.log {
                Log.i("TAG__AF_02_2ID", "AF_02: Get from SPL_NA_2ID")
                Log.d("TAG_AF_02", "loadPdNative2D: get from splashNative2ID")
                Log.d("TAG_AF_02", "loadPdNative2D: ${AdManager.af02NativeState.value}")
            }
            clearNativeAdState(AdManager.splashNative2IdState)
        } else if (splashAltState.nativeAd != null && !splashAltState.isLoading) {
            AdManager.af02NativeState.value = splashAltState
            DebugLog.log {
                Log.i("TAG__AF_02_2ID", "AF_02: Get from SPL_NA_2ID_ALT")
                Log.d("TAG_NA_AF_02", "checkAndLoadNaAf02: get from splashNative2IDAlt")
                Log.d("TAG_NA_AF_02", "checkAndLoadNaAf02: ${AdManager.af02NativeState.value}")
            }
            clearNativeAdState(AdManager.splashNative2IdAltState)
        } else if (AdConfigStore.getSpecConfig().foNaFuAf02) {
            loadNaAf02(context)
            DebugLog.log { Log.d("TAG_NA_AF_02", "checkAndLoadNaAf02: load new Ad") }
        }
    }

    /**
     * Internal for the AF_02 listeners; in this object reached only through checkAndLoadNaAf02.
     * It uses specConfig.foNaFuAf02Hf to choose fuAf02Na2ID for the first attempt, then fuAf02Na
     * for retries.
     */
    internal fun loadNaAf02(context: Context, retry: Int = 0) {
        if (!AdSetupFlow.isLicenseValid || AdSetupFlow.isNotShowAds) return

        val isLoad2f = AdSetupFlow.isShowAds2Id && AdConfigStore.getSpecConfig().foNaFuAf02Hf
        if (AdManager.af02NativeState.value.nativeAd != null) {
            DebugLog.log { Log.e("TAG__AF_02_2ID", "Call load but use the ad has not been shown") }
            return
        }
        // retry >= 1 here and retry != 0 in the log and name select the same branch for the
        // non-negative values passed in this object.
        val placeID = if (retry >= 1 || !isLoad2f) {
            AdConfigStore.adUnitIds.value?.fuAf02Na
        } else {
            AdConfigStore.adUnitIds.value?.fuAf02Na2ID
        } ?: return
        DebugLog.log { Log.d(if (retry != 0 || !isLoad2f) "TAG__AF_02" else "TAG__AF_02_2ID", "Load ${if (retry != 0 || !isLoad2f) "AF_02" else "AF_02_2ID"} \nWith ID: $placeID") }
        AdManager.af02NativeState.value = if (retry == 0) NativeAdState(isLoading = true)
        else AdManager.af02NativeState.value.copy(isLoading = true, nativeAd = null, error = null)

        val adName = if (retry != 0 || !isLoad2f) "AF_02" else "AF_02_2ID"

        val adLoader = AdLoader.Builder(context.applicationContext, placeID)
            .forNativeAd { ad ->
                ad.setOnPaidEventListener { adValue -> AdSDK.trackAdRevenueNative(ad, adValue, placeID) }
                AdLogger.logAdBiddingInfo(ad, adName)
                AdManager.af02NativeState.value.nativeAd?.destroy()

                AdManager.af02NativeState.value = AdManager.af02NativeState.value.copy(
                    isLoading = false,
                    nativeAd = ad,
                    error = null
                )
            }
            .withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    DebugCrashLogs.logCall()
                    AdLogger.logAdClick(adName)
                    // Only ads fetched by this loader reach this handler. A click bumps the click
                    // count with true and then calls navigateAf with the context given to the
                    // first call of the chain.
                    AdSDK.state.updateNativeClickCount(true)
                    navigateAf(context)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    DebugCrashLogs.logError()
                    DebugLog.log { Log.e("TAG__AF_02", "onAdFailedToLoad: $adName: $loadAdError") }
                    AdManager.af02NativeState.value = AdManager.af02NativeState.value.copy(
                        isLoading = false,
                        error = loadAdError
                    )
                    // On the 2ID path a failure at retry 0 goes to retry 2 on fuAf02Na, then retry
                    // 3, then stops.
                    if (retry < 3) {
                        if (retry == 0 && isLoad2f) {
                            loadNaAf02(context, retry = 2)
                        } else {
                            loadNaAf02(context, retry = retry + 1)
                        }
                    }

                }

                override fun onAdImpression() {
                    DebugCrashLogs.logCall()
                    DebugCrashLogs.loadMosiMed()

                    AdLogger.logAdImpression(adName)
                    // Unlike the plain slot loaders, an AF_02 impression also updates the shared
                    // native impression count.
                    AdSDK.state.updateNativeImpressionCount(true)
                }

                override fun onAdLoaded() {
                    DebugCrashLogs.logCall()
                    AdLogger.logAdLoaded(adName)
                }
            })
            .withNativeAdOptions(portraitNativeAd)
            .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * AF_033 donor order is primary splash, splash Alt, OB_FULL_1, then AF_02. It requests a new
     * ad only if none is ready and PDConfig.foNativeFullPreparingData is on, not a specConfig
     * flag.
     */
    fun checkAndLoadNaAf033(context: Context) {
        if (!AdSetupFlow.isLicenseValid || AdSetupFlow.isNotShowAds) return
        if (AdManager.af033NativeState.value.nativeAd != null) {
            DebugLog.log { Log.e("TAG__AF_033_2ID", "Call load but use the ad has not been shown") }
            return
        }
        // While a request is in flight no donor is moved in and no second request starts.
        if (AdManager.af033NativeState.value.isLoading) return

        DebugLog.log { Log.d("TAG_NA_AF_033", "loadPdNative2D: ") }

        val splashState = AdManager.splashNative2IdState.value
        val splashAltState = AdManager.splashNative2IdAltState.value
        val obFull1State = AdManager.obFull1NativeState.value
        val af02State = AdManager.af02NativeState.value

        // when takes the first matching branch, so at most one donor is drained per call. With no
        // match and the flag off, nothing happens.
        when {
            splashState.nativeAd != null && !splashState.isLoading -> {
                AdManager.af033NativeState.value = splashState
                DebugLog.log {
                    Log.i("TAG__AF_033_2ID", "AF_033: Get from SPL_NA_2ID")
                    Log.d("TAG_NA_AF_033", "checkAndLoadNaAf033: get from splashNative2ID")
                    Log.d(
                        "TAG_NA_AF_033",
                        "checkAndLoadNaAf033: ${AdManager.af033NativeState.value}"
                    )
                }
                clearNativeAdState(AdManager.splashNative2IdState)
            }

            splashAltState.nativeAd != null && !splashAltState.isLoading -> {
                AdManager.af033NativeState.value = splashAltState
                DebugLog.log {
                    Log.i("TAG__AF_033_2ID", "AF_033: Get from SPL_NA_2ID_ALT")
                    Log.d("TAG_NA_AF_033", "checkAndLoadNaAf033: get from splashNative2IDAlt")
                    Log.d(
                        "TAG_NA_AF_033",
                        "checkAndLoadNaAf033: ${AdManager.af033NativeState.value}"
                    )
                }
                clearNativeAdState(AdManager.splashNative2IdAltState)
            }

            obFull1State.nativeAd != null && !obFull1State.isLoading -> {
                AdManager.af033NativeState.value = obFull1State
                DebugLog.log {
                    Log.d("TAG__AF_033_2ID", "native_pd: Get from OB_FULL_1")
                    Log.d("TAG_NA_AF_033", "checkAndLoadNaAf033: get from obFull1Native2ID")
                    Log.d(
                        "TAG_NA_AF_033",
                        "checkAndLoadNaAf033: ${AdManager.af033NativeState.value}"
                    )
                }
                clearNativeAdState(AdManager.obFull1NativeState)
            }

            // Taking from AF_02 empties that slot, so a later checkAndLoadNaAf02 call refills it
            // from splash or by a new request.
            af02State.nativeAd != null && !af02State.isLoading -> {
                AdManager.af033NativeState.value = af02State
                DebugLog.log {
                    Log.d("TAG__AF_033_2ID", "native_pd: Get from AF_02_NATIVE")
                    Log.d("TAG_NA_AF_033", "checkAndLoadNaAf033: get from af02Native")
                    Log.d(
                        "TAG_NA_AF_033",
                        "checkAndLoadNaAf033: ${AdManager.af033NativeState.value}"
                    )
                }
                clearNativeAdState(AdManager.af02NativeState)
            }

            AdConfigStore.getPDConfig().foNativeFullPreparingData -> {
                loadNaAf033(context)
                DebugLog.log { Log.d("TAG_NA_AF_033", "checkAndLoadNaAf033: load new Ad") }
            }
        }
    }

    /**
     * Internal for the AF_033 listeners, and follows loadNaAf02's shape with
     * specConfig.foNaFuAf033Hf, fuAf033Na2ID and fuAf033Na.
     */
    internal fun loadNaAf033(context: Context, retry: Int = 0) {
        if (!AdSetupFlow.isLicenseValid || AdSetupFlow.isNotShowAds) return

        val isLoad2f = AdSetupFlow.isShowAds2Id && AdConfigStore.getSpecConfig().foNaFuAf033Hf
        if (AdManager.af033NativeState.value.nativeAd != null) {
            DebugLog.log { Log.e("TAG__AF_033_2ID", "Call load but use the ad has not been shown") }
            return
        }

        val placeID = if (retry >= 1 || !isLoad2f) {
            AdConfigStore.adUnitIds.value?.fuAf033Na
        } else {
            AdConfigStore.adUnitIds.value?.fuAf033Na2ID
        } ?: return
        DebugLog.log { Log.d(if (retry != 0 || !isLoad2f) "TAG__AF_033" else "TAG__AF_033_2ID", "Load ${if (retry != 0 || !isLoad2f) "AF_033" else "AF_033_2ID"} \nWith ID: $placeID") }

        AdManager.af033NativeState.value = if (retry == 0) NativeAdState(isLoading = true)
        else AdManager.af033NativeState.value.copy(isLoading = true, nativeAd = null, error = null)

        val adName = if (retry != 0 || !isLoad2f) "AF_033" else "AF_033_2ID"

        val adLoader = AdLoader.Builder(context.applicationContext, placeID)
            .forNativeAd { ad ->
                ad.setOnPaidEventListener { adValue -> AdSDK.trackAdRevenueNative(ad, adValue, placeID) }
                AdLogger.logAdBiddingInfo(ad, adName)
                AdManager.af033NativeState.value.nativeAd?.destroy()

                AdManager.af033NativeState.value = AdManager.af033NativeState.value.copy(
                    isLoading = false,
                    nativeAd = ad,
                    error = null
                )
            }
            .withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    DebugCrashLogs.logCall()
                    AdLogger.logAdClick(adName)
                    // The click counter gets isClick = true plus a false second argument, and the
                    // impression counter below gets false where AF_02 and OB_3 pass true.
                    AdSDK.state.updateNativeClickCount(isClick = true, false)
                    navigateAf(context)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    DebugCrashLogs.logError()
                    DebugLog.log { Log.e("TAG__AF_033", "onAdFailedToLoad: $adName: $loadAdError") }
                    AdManager.af033NativeState.value = AdManager.af033NativeState.value.copy(
                        isLoading = false,
                        error = loadAdError
                    )
                    // Same schedule as loadNaAf02: three requests when starting on the 2ID unit,
                    // four otherwise.
                    if (retry < 3) {
                        if (retry == 0 && isLoad2f) {
                            loadNaAf033(context, retry = 2)
                        } else {
                            loadNaAf033(context, retry = retry + 1)

                        }
                    }
                }

                override fun onAdImpression() {
                    DebugCrashLogs.logCall()
                    DebugCrashLogs.loadMosiMed()

                    AdLogger.logAdImpression(adName)
                    AdSDK.state.updateNativeImpressionCount(false)
                }

                override fun onAdLoaded() {
                    DebugCrashLogs.logCall()
                    AdLogger.logAdLoaded(adName)
                }
            })
            .withNativeAdOptions(portraitNativeAd)
            .build()

        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * PD takes from the widest donor set, in order: primary splash, splash Alt, OB_FULL_1,
     * OB_FULL_2, AF_02, AF_033. Example: if only OB_FULL_2 and AF_033 hold ready ads, the
     * OB_FULL_2 ad is moved and AF_033 is left as it is.
     */
    fun loadPdNative2D(context: Context) {
        if (!AdSetupFlow.isLicenseValid || AdSetupFlow.isNotShowAds) return
        if (AdManager.pdNativeState.value.nativeAd != null) {
            DebugLog.log { Log.e("TAG__PD_AD_2ID", "Call load but use the ad has not been shown") }
            return
        }
        // While a request is in flight no donor is moved in and no second request starts.
        if (AdManager.pdNativeState.value.isLoading) return
        DebugLog.log { Log.d("TAG_PD_AD", "loadPdNative2D: ") }

        val splashState = AdManager.splashNative2IdState.value
        val splashAltState = AdManager.splashNative2IdAltState.value
        val obFull1State = AdManager.obFull1NativeState.value
        val obFull2State = AdManager.obFull2NativeState.value
        val af02State = AdManager.af02NativeState.value
        val af033State = AdManager.af033NativeState.value

        // Each donor must hold an ad and not be loading. A slot that is mid-retry has nativeAd
        // null and is passed over.
        when {
            splashState.nativeAd != null && !splashState.isLoading -> {
                AdManager.pdNativeState.value = splashState
                DebugLog.log {
                    Log.i("TAG__PD_AD_2ID", "PD_AD: Get from SPL_NA_2ID")
                    Log.d("TAG_PD_AD", "loadPdNative2D: get from splashNative2ID")
                    Log.d("TAG_PD_AD", "loadPdNative2D: ${AdManager.pdNativeState.value}")
                }
                clearNativeAdState(AdManager.splashNative2IdState)
            }

            splashAltState.nativeAd != null && !splashAltState.isLoading -> {
                AdManager.pdNativeState.value = splashAltState
                DebugLog.log {
                    Log.i("TAG__PD_AD_2ID", "PD_AD: Get from SPL_NA_2ID_ALT")
                    Log.d("TAG_PD_AD", "loadPdNative2D: get from splashNative2IDAlt")
                    Log.d("TAG_PD_AD", "loadPdNative2D: ${AdManager.pdNativeState.value}")
                }
                clearNativeAdState(AdManager.splashNative2IdAltState)
            }

            obFull1State.nativeAd != null && !obFull1State.isLoading -> {
                AdManager.pdNativeState.value = obFull1State
                DebugLog.log {
                    Log.d("TAG__PD_AD_2ID", "native_pd: Get from OB_FULL_1")
                    Log.d("TAG_PD_AD", "loadPdNative2D: get from obFull1Native2ID")
                    Log.d("TAG_PD_AD", "loadPdNative2D: ${AdManager.pdNativeState.value}")
                }
                clearNativeAdState(AdManager.obFull1NativeState)
            }

            obFull2State.nativeAd != null && !obFull2State.isLoading -> {
                AdManager.pdNativeState.value = obFull2State
                DebugLog.log {
                    Log.d("TAG__PD_AD_2ID", "native_pd: Get from OB_FULL_2")
                    Log.d("TAG_PD_AD", "loadPdNative2D: get from obFull2Native2ID")
                    Log.d("TAG_PD_AD", "loadPdNative2D: ${AdManager.pdNativeState.value}")
                }
                clearNativeAdState(AdManager.obFull2NativeState)
            }

            af02State.nativeAd != null && !af02State.isLoading -> {
                AdManager.pdNativeState.value = af02State
                DebugLog.log {
                    Log.d("TAG__PD_AD_2ID", "native_pd: Get from AF_02_NATIVE")
                    Log.d("TAG_PD_AD", "loadPdNative2D: get from af02Native2ID")
                    Log.d("TAG_PD_AD", "loadPdNative2D: ${AdManager.pdNativeState.value}")
                }
                clearNativeAdState(AdManager.af02NativeState)
            }

            af033State.nativeAd != null && !af033State.isLoading -> {
                AdManager.pdNativeState.value = af033State
                DebugLog.log {
                    Log.d("TAG__PD_AD_2ID", "native_pd: Get from AF_033_NATIVE")
                    Log.d("TAG_PD_AD", "loadPdNative2D: get from af033Native2ID")
                    Log.d("TAG_PD_AD", "loadPdNative2D: ${AdManager.pdNativeState.value}")
                }
                clearNativeAdState(AdManager.af033NativeState)
            }

            // A fresh request goes through loadPdNativeByNativeOb1, which requests OB_1 unit ids
            // but stores the result in pdNativeState.
            AdConfigStore.getPDConfig().foNativeFullPreparingData -> {
                loadPdNativeByNativeOb1(context)
                DebugLog.log { Log.d("TAG_PD_AD", "loadPdNative2D: load new Ad") }
            }
        }
    }

    /**
     * Internal for the PD listeners, and uses PDConfig.foNativeFullPreparingData2ID for the 2ID
     * choice, with ob1Native2ID first and ob1Native afterwards. It shares units with loadOb1Native
     * but not its state flow.
     */
    internal fun loadPdNativeByNativeOb1(context: Context, retry: Int = 0) {
        if (!AdSetupFlow.isLicenseValid || AdSetupFlow.isNotShowAds) return

        val isLoad2f = AdSetupFlow.isShowAds2Id && AdConfigStore.getPDConfig().foNativeFullPreparingData2ID

        if (AdManager.pdNativeState.value.nativeAd != null) {
            DebugLog.log { Log.e("TAG__PD_AD_2ID", "Call load but use the ad has not been shown") }
            return
        }
        val placeID = if (retry >= 1 || !isLoad2f) {
            AdConfigStore.adUnitIds.value?.ob1Native
        } else {
            AdConfigStore.adUnitIds.value?.ob1Native2ID
        } ?: return

        DebugLog.log { Log.d(if (retry != 0 || !isLoad2f) "TAG__PD_AD" else "TAG__PD_AD_2ID", "Load ${if (retry != 0 || !isLoad2f) "PD_AD" else "PD_AD_2ID"} \nWith ID: $placeID") }

        AdManager.pdNativeState.value = if (retry == 0) NativeAdState(isLoading = true)
        else AdManager.pdNativeState.value.copy(isLoading = true, nativeAd = null, error = null)


        val adName = if (retry != 0 || !isLoad2f) "PD_AD" else "PD_AD_2ID"

        val adLoader = AdLoader.Builder(context.applicationContext, placeID)
            .forNativeAd { ad ->
                ad.setOnPaidEventListener { adValue -> AdSDK.trackAdRevenueNative(ad, adValue, placeID) }
                AdLogger.logAdBiddingInfo(ad, adName)
                AdManager.pdNativeState.value.nativeAd?.destroy()

                AdManager.pdNativeState.value = AdManager.pdNativeState.value.copy(
                    isLoading = false,
                    nativeAd = ad,
                    error = null
                )
            }
            .withAdListener(object : AdListener() {
                // Clicks and impressions on PD ads fetched here only log. No counters are updated
                // and no follow-up loads are started.
                override fun onAdClicked() {
                    DebugCrashLogs.logCall()
                    AdLogger.logAdClick(adName)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    DebugCrashLogs.logError()
                    DebugLog.log { Log.e("TAG__PD_AD", "onAdFailedToLoad: $adName: $loadAdError") }
                    AdManager.pdNativeState.value = AdManager.pdNativeState.value.copy(
                        isLoading = false,
                        error = loadAdError
                    )
                    if (retry < 3) {
                        if (retry == 0 && isLoad2f) {
                            loadPdNativeByNativeOb1(context, retry = 2)
                        } else {
                            loadPdNativeByNativeOb1(context, retry = retry + 1)
                        }
                    }
                }

                override fun onAdImpression() {
                    DebugCrashLogs.logCall()
                    DebugCrashLogs.loadMosiMed()

                    AdLogger.logAdImpression(adName)
                }

                override fun onAdLoaded() {
                    DebugCrashLogs.logCall()
                    AdLogger.logAdLoaded(adName)
                }
            })
            .withNativeAdOptions(portraitNativeAd)
            .build()

        adLoader.loadAd(AdRequest.Builder().build())
    }

    // ==================== UTILITY METHODS ====================

    fun clearNativeAdState(stateFlow: MutableStateFlow<NativeAdState>) {
        // Replaces the state with a default NativeAdState without destroying its ad. Callers in
        // this object use it right after moving the ad into another slot, so the ad object lives
        // on in its new owner.
        stateFlow.value = NativeAdState()
    }

    /**
     * Called after a click on an AF_02 or AF_033 ad fetched by this object. It only records the
     * click's hand-off in the debug log; the AF screens move on through their own next events.
     */
    private fun navigateAf(context: Context) {
        DebugLog.log { Log.d("TAG_NAVIGATE_AF", "navigateAf: ${context.javaClass.simpleName}") }
    }

    /**
     * Refill dispatcher, active only when specConfig.foRefillByAd is on; isClickAd only controls
     * whether the reload is logged at the end.
     */
    fun reloadAd(context: Context, adPosition: AdPosition, isClickAd: Boolean = true) {
        val isLogicRefillOn = AdConfigStore.getSpecConfig().foRefillByAd
        if (!isLogicRefillOn) return

        val stateFlow = AdManager.getStateFlow(adPosition)
        // getStateFlow may return null, which leaves current null and skips both state checks.
        val current = stateFlow?.value

        val now = SystemClock.elapsedRealtime()
        val last = lastReloadAtMs[adPosition] ?: 0L
        // Checks run in order: a stored ad skips outright, then an in-flight load younger than
        // STALE_LOAD_MS skips, then the cooldown applies. Example: a loading slot whose last stamp
        // was 3,000 ms ago is skipped. At 6,000 ms it passes both checks and is dispatched, and
        // the loader's own isLoading guard then decides.
        if (current?.nativeAd != null) {
            DebugLog.log { Log.d("TAG_RELOAD_AD", "reloadAd[$adPosition] skipped: ad already in state") }
            return
        }
        if (current?.isLoading == true && now - last < STALE_LOAD_MS) {
            DebugLog.log { Log.d("TAG_RELOAD_AD", "reloadAd[$adPosition] skipped: load in flight (age=${now - last}ms < ${STALE_LOAD_MS}ms)") }
            return
        }
        // Also applies when current is null, so positions without a state flow are still
        // rate-limited.
        if (now - last < RELOAD_COOLDOWN_MS) {
            DebugLog.log { Log.d("TAG_RELOAD_AD", "reloadAd[$adPosition] skipped: cooldown (${now - last}ms < ${RELOAD_COOLDOWN_MS}ms)") }
            return
        }

        // The stamp is written before dispatch, whether or not the loader actually starts a
        // request. A call within the next 1,500 ms is skipped even if this one ended in a gate.
        lastReloadAtMs[adPosition] = now
        // Positions not listed fall to the empty branch, yet they still receive the stamp above
        // and the reload log below.
        when (adPosition) {
            AdPosition.LFO_1 -> loadLfo1Native(context)
            AdPosition.LFO_2 -> loadLfo2Native(context)
            AdPosition.OB_1 -> loadOb1Native(context)
            AdPosition.OB_FULL_1 -> loadObFull1Native(context)
            AdPosition.OB_FULL_2 -> loadObFull2Native(context)
            AdPosition.OB_3 -> loadOb3Native(context)
            AdPosition.AF_02 -> checkAndLoadNaAf02(context)
            AdPosition.AF_033 -> checkAndLoadNaAf033(context)
            AdPosition.PD -> loadPdNative2D(context)
            else -> {}
        }
        if (isClickAd) AdLogger.logReloadAd(adPosition)
    }

    /**
     * Preloads the slots that follow a given position. After OB_FULL_1 comes OB_FULL_2 if enabled,
     * and after OB_3 comes PD. After OB_2 come OB_3, AF_033 and, when full-screen 1 is off but
     * full-screen 2 is on, OB_FULL_2.
     */
    fun preloadAd(ctx: Context, adPosition: AdPosition) {
        val isFull1On = AdConfigStore.getOBConfig().foNativeFullScr1
        val isFull2On = AdConfigStore.getOBConfig().foNativeFullScr2
        when (adPosition) {
            AdPosition.OB_FULL_1 -> {
                if (isFull2On) loadObFull2Native(ctx)
            }
            // PD may draw its ad from splash, OB_FULL_1, OB_FULL_2, AF_02 or AF_033 via
            // loadPdNative2D before any new request.
            AdPosition.OB_3 -> loadPdNative2D(ctx)
            AdPosition.OB_2 -> {
                loadOb3Native(ctx)
                // loadOb3Native runs first and may drain LFO_1, LFO_2 or OB_1. checkAndLoadNaAf033
                // draws from splash, OB_FULL_1 or AF_02, a separate set, so both slots can be
                // filled from donors in one call.
                checkAndLoadNaAf033(ctx)
                if (!isFull1On && isFull2On) loadObFull2Native(ctx)
            }
            else -> {}
        }
    }
}
