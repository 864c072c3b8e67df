/*
 * Drives the ads around the splash screen from the stored splash and Lfo config.
 * loadAdsInSplashScr starts loads early, and showSplashAd later picks which ad to use: straight on
 * when foInterSplash is off, the single interstitial AP when foHfInterSplash is off, and otherwise
 * a countdown that reports which preloaded ad is ready or times out. At most one countdown is
 * held, and each showSplashAd clears the old one first. With isLfoPassed false, the chosen kind is
 * stored in ShowAdSplash instead of shown.
 */
package com.lantezo.sdk.internal.ad.core.flow

import android.app.Activity
import android.content.Context
import android.util.Log
import com.lantezo.sdk.internal.ad.CountdownForOnlyIn
import com.lantezo.sdk.internal.ad.CountdownWithStateFlowManager
import com.lantezo.sdk.internal.ad.core.setup.AdSetupFlow
import com.lantezo.sdk.internal.ad.fo.loader.InterstitialAdLoader
import com.lantezo.sdk.internal.ad.fo.loader.NativeAdLoader
import com.lantezo.sdk.internal.config.fo.AdConfigStore
import com.lantezo.sdk.internal.config.fo.model.SplashAdsRC

object ScreenAdFlow {
    private const val TAG = "AdSDK"

    @Volatile
    private var activeFlowManager: CountdownWithStateFlowManager? = null

    @Volatile
    private var activeOnlyInCountdown: CountdownForOnlyIn? = null

    fun cancelSplashFlow() {
        // Both holders are cleared and nulled together, so after this call neither field refers to
        // an earlier flow.
        activeFlowManager?.clear()
        activeOnlyInCountdown?.clear()
        activeFlowManager = null
        activeOnlyInCountdown = null
    }

    // show ads splash
    internal fun showSplashAd(
        activity: Activity,
        isLfoPassed: Boolean,
        onShowNative: () -> Unit,
        onNextScreen: () -> Unit
    ) {
        cancelSplashFlow() // cancel flow truoc do nhe

        val splashAdsRC = AdConfigStore.getSplashConfig()

        // With foInterSplash off nothing is loaded or shown here, and onNextScreen runs before the
        // log line.
        if (!splashAdsRC.foInterSplash) {
            onNextScreen()
            Log.d("TAG_AdSDK", "showSplashAd: foInterSplash = FALSE")
            return
        }

        Log.d("TAG_AdSDK", "showSplashAd: foInterSplash = TRUE")
        // chi co 1 id load quang cao
        if (splashAdsRC.foHfInterSplash.not()) {
            Log.d("TAG_AdSDK", "showSplashAd: foHfInterSplash = FALSE")
            // When the loadInterAP callback runs, INTER is either stored for a later
            // ShowAdSplash.showAd (isLfoPassed false) or the interstitial AP is shown, followed by
            // onNextScreen. No countdown is created on this path.
            InterstitialAdLoader.loadInterAP(activity) {
                if (!isLfoPassed) {
                    ShowAdSplash.setAdType(SplashAdType.INTER)
                    onNextScreen()
                } else {
                    InterstitialAdLoader.showInterAP(activity) {
                        onNextScreen()
                    }
                }
            }
            return
        }

        // co luong show 2ID
        Log.d("TAG_AdSDK", "showSplashAd: foHfInterSplash = TRUE")
        splashShowFlow(activity, splashAdsRC, isLfoPassed, onShowNative, onNextScreen)
    }

    private fun splashShowFlow(
        activity: Activity,
        splashAdsRC: SplashAdsRC,
        isLfoPassed: Boolean,
        onShowNative: () -> Unit,
        onNextScreen: () -> Unit
    ) {
        // xet flow first open reopen
        val sharedPreferences = activity.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE)
        // A missing key counts as a first open. For example, a fresh install reads true and takes
        // foLogicAdLauncher; once PREF_FIRST_OPEN is false, foLogicAdReopen is used.
        val isFO = sharedPreferences.getBoolean("PREF_FIRST_OPEN", true)
        val logicAd = if (isFO) splashAdsRC.foLogicAdLauncher
        else splashAdsRC.foLogicAdReopen

        // ONLY_IN waits only for interstitial 2f, matching loadSplAd, which skips the native 2f
        // load in this case. On timeout it falls back to the interstitial AP with the same
        // isLfoPassed branch.
        if (logicAd == SplashAdsRC.AdLauncherType.ONLY_IN) {
            Log.d("TAG_AdSDK", "showSplashAd: foLogicAdLauncher = ONLY_IN")
            activeOnlyInCountdown = CountdownForOnlyIn().apply {
                startOnlyInterAdFlow(
                    timeoutAdHf = splashAdsRC.foTimeoutAdSplash2id,
                    onShowInter = { interstitialAd ->
                        if (!isLfoPassed) {
                            ShowAdSplash.setAdType(SplashAdType.INTER_2ID)
                            onNextScreen()
                        } else {
                            InterstitialAdLoader.showInterstitial2f(activity) {
                                onNextScreen()
                            }
                        }
                        Log.d("TAG_AdSDK", "showSplashAd: showInterstitial2f")
                    },
                    onTimeOut = {
                        Log.d("TAG_AdSDK", "showSplashAd: timeOut -> showInterstitialAP()")
                        InterstitialAdLoader.loadInterAP(activity) {
                            if (!isLfoPassed) {
                                ShowAdSplash.setAdType(SplashAdType.INTER)
                                onNextScreen()
                            } else {
                                InterstitialAdLoader.showInterAP(activity) {
                                    onNextScreen()
                                }
                            }
                        }
                    }
                )
            }
        } else {
            // Any other launcher type waits on both interstitial 2f and native 2f, with the same
            // foTimeoutAdSplash2id timeout.
            activeFlowManager = CountdownWithStateFlowManager().apply {
                startCountdownWithStateCheck(
                    foLogicAdLauncher = logicAd,
                    timeoutAdHf = splashAdsRC.foTimeoutAdSplash2id,

                    onShowInter = { interstitialAd ->
                        if (!isLfoPassed) {
                            ShowAdSplash.setAdType(SplashAdType.INTER_2ID)
                            onNextScreen()
                        } else {
                            InterstitialAdLoader.showInterstitial2f(activity) {
                                onNextScreen()
                            }
                        }
                        Log.d("TAG_AdSDK", "showSplashAd: showInterstitial2f")
                    },
                    onShowNative = { nativeAd ->
                        if (!isLfoPassed) {
                            ShowAdSplash.setAdType(SplashAdType.NATIVE)
                            onNextScreen()
                        } else {
                            // Here the native is left to the caller through onShowNative, and
                            // onNextScreen is not called on this path.
                            onShowNative.invoke()
                        }
                        Log.d("TAG_AdSDK", "showSplashAd: showNative2f")
                    },
                    onTimeOut = {
                        Log.d("TAG_AdSDK", "showSplashAd: timeOut -> loadAndShowInterAP()")
                        InterstitialAdLoader.loadInterAP(activity) {
                            if (!isLfoPassed) {
                                ShowAdSplash.setAdType(SplashAdType.INTER)
                                onNextScreen()
                            } else {
                                InterstitialAdLoader.showInterAP(activity) {
                                    onNextScreen()
                                }
                            }
                        }
                    }
                )
            }
        }
    }

    // loadAds splash screen
    internal fun loadAdsInSplashScr(
        context: Context,
        isFirstOpen: Boolean,
        isLfoPassed: Boolean,
        isObPassed: Boolean
    ) {
        // skip loading when ads are disabled
        if (AdSetupFlow.isNotShowAds()) return

        // splash
        loadSplAd(context, isFirstOpen)

        // next step
        preloadAdNextScr(context, isLfoPassed, isObPassed)
    }

    /**
     * Interstitial 2f is always requested, but native 2f only when the logic is not ONLY_IN.
     * Unlike splashShowFlow, the first-open flag here comes from the caller, not from shared
     * preferences.
     */
    private fun loadSplAd(context: Context, isFirstOpen: Boolean) {
        InterstitialAdLoader.loadInterstitial2f(context)

        val logicAd = if (isFirstOpen) AdConfigStore.getSplashConfig().foLogicAdLauncher
        else AdConfigStore.getSplashConfig().foLogicAdReopen

        val isOnlyIn = logicAd == SplashAdsRC.AdLauncherType.ONLY_IN
        if (!isOnlyIn) NativeAdLoader.loadNativeSpl2f(context)
    }

    private fun preloadAdNextScr(context: Context, isLfoPassed: Boolean, isObPassed: Boolean) {
        val showLFO = AdConfigStore.getLfoConfig().logicLfo
        Log.d(TAG, "loadAdsInSplashScr: showLFO = $showLFO")
        // With logicLfo on and Lfo not passed, only the Lfo1 native loads. Otherwise, if
        // isObPassed is false, NaAf02 is checked and the Ob1 native loads; if both are passed,
        // nothing is preloaded. Example: logicLfo false, isLfoPassed false and isObPassed false
        // takes the second branch.
        if (showLFO && !isLfoPassed) {
            NativeAdLoader.loadLfo1Native(context)
        } else if (!isObPassed) {
            NativeAdLoader.checkAndLoadNaAf02(context)
            NativeAdLoader.loadOb1Native(context)
        }
    }

    // nativefull LFO
    fun flowLFO(context: Context) {
        val showLFO = AdConfigStore.getLfoConfig().logicLfo
        Log.d(TAG, "flowLFO: showLFO = $showLFO")
        // Loads the Lfo2 and Ob1 natives whenever logicLfo is on, whatever the passed flags are.
        if (showLFO) {
            NativeAdLoader.loadLfo2Native(context)
            NativeAdLoader.loadOb1Native(context)
        }
    }
}
