/*
 * A single process-wide object acts as the public entry point of the ad SDK and forwards each call
 * to internal helpers. A host app calls initialize to set debug logging, start Google Mobile Ads
 * and the Ad Inspector, and begin license validation. The validation result reaches AdSetupFlow
 * later, on the main thread. initAdjust starts Adjust separately, and only once. Purchase,
 * subscription and ad-revenue calls all go to AdjustTracker, with ad revenue tagged by the network
 * read from each ad's response info. In-app ads depend on initInAppAd first filling the config
 * map, store and controller that loadAd, showAd and getNativeAd read.
 */
package com.lantezo.sdk.api

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentManager
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.lantezo.sdk.api.model.AdNetwork
import com.lantezo.sdk.api.model.InAppAd
import com.lantezo.sdk.internal.ad.core.network.resolveNetwork
import com.lantezo.sdk.internal.ad.core.setup.AdSetupFlow
import com.lantezo.sdk.internal.ad.in_app.IaaController
import com.lantezo.sdk.internal.ad.in_app.IaaStore
import com.lantezo.sdk.internal.adjust.AdjustTracker
import com.lantezo.sdk.internal.config.AdConfigResolver
import com.lantezo.sdk.internal.debug.AdInspectorManager
import com.lantezo.sdk.internal.debug.DebugLog
import com.lantezo.sdk.internal.debug.DebugModeManager
import com.lantezo.sdk.validation.LicenseApiClient
import com.lantezo.sdk.validation.LicenseResult
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AdSDK {

    private const val TAG = "AdSDK"
    
    var lfoDone: Boolean = false
    var isNotShowAds: Boolean = false

    /**
     * Native ad counters kept in memory for the process, bumped by NativeAdLoader's OB_3, AF_02
     * and AF_033 listeners.
     */
    internal val state = AdState()

    /**
     * Both counters only ever grow, and their setters are private, so only the two update methods
     * below can change them.
     */
    internal class AdState {
        var nativeImpressionCount = 0
            private set
        var nativeClickCount = 0
            private set

        // A false isCount, as AF_033 passes, leaves the count as it is.
        fun updateNativeImpressionCount(isCount: Boolean) {
            if (isCount) nativeImpressionCount++
        }

        // A click counts only when both flags are true, so (true, false) and (false, true) leave
        // nativeClickCount unchanged; callers that omit isCount get true.
        fun updateNativeClickCount(isClick: Boolean, isCount: Boolean = true) {
            if (isClick && isCount) nativeClickCount++
        }
    }

    fun initAdjust(
        application: Application,
        appToken: String,
        environment: String = AdjustConfig.ENVIRONMENT_PRODUCTION,
        logLevel: LogLevel = LogLevel.INFO,
        fbAppId: String
    ) {
        // Once a call succeeds, later calls do nothing and their arguments are ignored.
        // initialized is set only after Adjust.initSdk returns, so a blank token throws, leaves
        // the flag false, and a corrected call can still run.
        if (initialized) return
        if (appToken.isBlank()) {
            throw IllegalArgumentException("Adjust appToken is blank")
        }

        val config = AdjustConfig(application, appToken, environment).apply {
            setLogLevel(logLevel)
            setFbAppId(fbAppId)
        }

        Adjust.initSdk(config)
        initialized = true
    }

    /**
     * Volatile so a write made on one thread is visible to initAdjust on another; this flag guards
     * only Adjust start-up, and initialize never reads it.
     */
    @Volatile
    private var initialized = false

    fun initialize(context: Context, isDebug: Boolean, licenseKey: String) {
        // Debug mode is set first so the DebugLog calls right after it already see the requested
        // mode.
        DebugLog.updateDebugMode(isDebug)
        DebugLog.checkFromPlayStore(context)
        DebugLog.logSdkVersion()
        
        Log.d(TAG, "Initializing Lantezo SDK...")
        
        // 1. Initialize Google Mobile Ads SDK
        MobileAds.initialize(context) { initializationStatus ->
            Log.i(TAG, "MobileAds initialized: ${initializationStatus.adapterStatusMap}")
        }

        // 2. Initialize Ad Inspector (for debugging)
        Log.i(TAG, "Initializing Ad Inspector...")
        AdInspectorManager.initialize(context)
        Log.d(TAG, "Ad Inspector initialization complete")

        // 3. Validate license
        validateLicense(context, licenseKey)
    }

    /**
     * Returns at once because the check runs in a new coroutine, so initialize finishes before the
     * license outcome is known.
     */
    private fun validateLicense(context: Context, licenseKey: String) {
        val api = LicenseApiClient()
        Log.i(TAG, "Starting license validation")

        // The license request runs on the IO dispatcher, and the result is then switched to the
        // main thread, so setValidationResult is always called on Main.
        CoroutineScope(Dispatchers.IO).launch {
            val result: LicenseResult = api.validateLicense(licenseKey, context.packageName)
            withContext(Dispatchers.Main) {
                // Only the boolean reaches AdSetupFlow; result.reason is used just for the failure
                // log below.
                AdSetupFlow.setValidationResult(result.isValid)

                if (result.isValid) {
                    Log.d(TAG, "LanteZo SDK License validation result: SUCCESSFULLY")
                } else {
                    Log.e(TAG, "LanteZo SDK License validation FAILED: ${result.reason}")
                }
            }
        }
    }

    /**
     * Pass-through: the event token and the purchase and subscription details below go straight to
     * AdjustTracker unchanged.
     */
    fun setEventToken(purchase: String) {
        AdjustTracker.setEventToken(purchase)
    }

    fun trackPurchase(
        revenue: Double,
        currency: String,
        orderId: String?,
        productId: String? = null,
        purchaseToken: String? = null
    ) {
        AdjustTracker.trackPurchase(
            revenue, currency, orderId, productId, purchaseToken
        )
    }

    fun trackSubscription(
        price: Long,
        currency: String,
        sku: String,
        orderId: String?,
        signature: String,
        purchaseToken: String? = null,
        purchaseTime: Long
    ) {
        AdjustTracker.trackSubscription(
            price,
            currency,
            sku,
            orderId,
            signature,
            purchaseToken,
            purchaseTime,
        )
    }

    fun isAd2IdOn(): Boolean{
        return AdConfigResolver.is2IDTurnOn()
    }

    /**
     * Each overload maps the ad's response info to an AdNetwork through resolveNetwork, so two ads
     * of the same class can report different networks depending on their responses.
     */
    fun getAdNetwork(ad: InterstitialAd): AdNetwork {
        return ad.responseInfo.resolveNetwork()
    }

    fun getAdNetwork(ad: NativeAd): AdNetwork {
        return ad.responseInfo.resolveNetwork()
    }

    fun getAdNetwork(ad: AdView): AdNetwork {
        return ad.responseInfo.resolveNetwork()
    }

    fun getAdNetwork(ad: RewardedAd): AdNetwork {
        return ad.responseInfo.resolveNetwork()
    }

    fun trackAdRevenueInterstitial(ad: InterstitialAd, adValue: AdValue){
        // toRevenue is resolved with AdjustTracker as the receiver scope, the same helper that
        // receives the tracked values below.
        val revenue = with(AdjustTracker) { adValue.toRevenue() }
        val adUnitId = ad.adUnitId
        val responseId = ad.responseInfo.responseId
        // The identity hash tells apart two ad objects that share a unit ID in the logged info; it
        // is not stable across processes.
        val internalId = System.identityHashCode(ad)

        AdjustTracker.logAdInfo(
            "interstitial",
            adUnitId,
            responseId,
            internalId,
            revenue,
            adValue
        )

        // Interstitial and rewarded ads carry their own unit ID, so it is read from the ad, and
        // the network name comes from getAdNetwork.
        AdjustTracker.trackAdsRevenue(
            revenue,
            adValue.currencyCode,
            getAdNetwork(ad).networkName,
            ad.adUnitId,
            "interstitial"
        )
    }

    /**
     * Native ads take the unit ID from the caller. responseInfo is read with a safe call, so a
     * missing response logs a null responseId instead of throwing.
     */
    fun trackAdRevenueNative(ad: NativeAd, adValue: AdValue, adUnitId: String){
        val revenue = with(AdjustTracker) { adValue.toRevenue() }
        val responseId = ad.responseInfo?.responseId
        val internalId = System.identityHashCode(ad)

        AdjustTracker.logAdInfo(
            "native",
            adUnitId,
            responseId,
            internalId,
            revenue,
            adValue
        )

        AdjustTracker.trackAdsRevenue(
            revenue,
            adValue.currencyCode,
            getAdNetwork(ad).networkName,
            adUnitId,
            "native"
        )
    }

    /**
     * Same flow as the native variant with the type label banner; the caller supplies the unit ID
     * and the response ID may be null.
     */
    fun trackAdRevenueBanner(ad: AdView, adValue: AdValue, adUnitId: String){
        val revenue = with(AdjustTracker) { adValue.toRevenue() }
        val responseId = ad.responseInfo?.responseId
        val internalId = System.identityHashCode(ad)

        AdjustTracker.logAdInfo(
            "banner",
            adUnitId,
            responseId,
            internalId,
            revenue,
            adValue
        )

        AdjustTracker.trackAdsRevenue(
            revenue,
            adValue.currencyCode,
            getAdNetwork(ad).networkName,
            adUnitId,
            "banner"

        )
    }

    fun trackAdRevenueRewarded(ad: RewardedAd, adValue: AdValue){
        val revenue = with(AdjustTracker) { adValue.toRevenue() }
        val adUnitId = ad.adUnitId
        val responseId = ad.responseInfo.responseId
        val internalId = System.identityHashCode(ad)

        AdjustTracker.logAdInfo(
            "rewarded",
            adUnitId,
            responseId,
            internalId,
            revenue,
            adValue
        )

        AdjustTracker.trackAdsRevenue(
            revenue,
            adValue.currencyCode,
            getAdNetwork(ad).networkName,
            ad.adUnitId,
            "rewarded"

        )
    }

    /**
     * All three stay null until initInAppAd runs. loadAd, showAd and getNativeAd check them, then
     * log an error and return instead of throwing.
     */
    private var iaaStore: IaaStore? = null
    private var iaaConfigs: Map<String, InAppAd>? = null
    private var iaaController: IaaController? = null

    internal fun initInAppAd(
        application: Application,
        inAppAd: List<InAppAd>
    ){
        // associateBy keys configs by adName, so when names repeat the last entry in the list
        // wins. A later call replaces the map, store and controller together.
        this.iaaConfigs = inAppAd.associateBy { it.adName }
        val iaa = IaaStore(application)
        this.iaaStore = iaa
        // The controller is built on the same store instance that loadAd and getNativeAd use.
        this.iaaController = IaaController(iaa)
    }

    fun loadAd(adName: String){
        if(this.iaaConfigs == null){
            Log.e("Lantezo_Inapp_ERROR", "iaaConfigs has not been initialized")
            return
        }
        if(this.iaaStore == null){
            Log.e("Lantezo_Inapp_ERROR", "iaaStore has not been initialized")
            return
        }
        // An adName with no config returns silently, with no log, unlike the init checks above.
        val inAppAd = this.iaaConfigs!![adName] ?: return
        this.iaaStore!!.loadInAppAd(inAppAd)
    }

    fun showAd(
        adName: String,
        activity: Activity,
        fragmentManager: FragmentManager,
        containerId: Int,
        clickCount: Int,
        onNextEvent: () -> Unit
    ){
        if(this.iaaConfigs == null){
            Log.e("Lantezo_IA_ERROR", "iaaConfigs has not been initialized")
            return
        }
        if(this.iaaController == null) {
            Log.e("Lantezo_IA_ERROR", "iaaConfigs has not been initialized")
            return
        }
        val inAppAd = this.iaaConfigs!![adName] ?: return
        // clickCount and onNextEvent are passed through untouched; IaaController.show decides what
        // they trigger.
        this.iaaController!!.show(
            inAppAd,
            activity,
            fragmentManager,
            containerId,
            clickCount,
            onNextEvent
        )
    }

    /**
     * Returns null when the store is missing; otherwise returns whatever getValidNativeAd gives
     * for that name.
     */
    internal fun getNativeAd(adName: String): NativeAd? {
        if(this.iaaStore == null){
            Log.e("Lantezo_IA_ERROR", "iaaStore has not been initialized")
            return null
        }
        return this.iaaStore!!.getValidNativeAd(adName)
    }

    /**
     * The per-app locale list set through AppCompatDelegate wins: with app locales [fr-CA] the
     * result is fr-CA, and en is used only if that first entry is null. With no app locales the
     * device default tag is returned, for example en-US.
     */
    fun getLanguageCode(): String{
        val appLocales = AppCompatDelegate.getApplicationLocales()
        return if(!appLocales.isEmpty) {
            appLocales[0]?.toLanguageTag() ?: "en"
        }else{
            Locale.getDefault().toLanguageTag()
        }
    }

    fun openAdInspector(
        activity: Activity
    ){
        AdInspectorManager.openAdInspector(activity)
    }

    /**
     * Debug mode state lives in DebugModeManager; this object only reads it or switches it on and
     * never turns it off.
     */
    fun isDebugModeEnabled(): Boolean {
        return DebugModeManager.isDebugModeEnabled()
    }
    
    fun enableDebugMode() {
        DebugModeManager.enableDebugMode()
    }
}
