package com.lantezo.sdk.api.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.lantezo.sdk.api.AdSDK
import com.lantezo.sdk.api.model.AdUnitIds
import com.lantezo.sdk.api.model.AppConfig
import com.lantezo.sdk.api.model.BrandingConfig
import com.lantezo.sdk.api.model.InAppAd
import com.lantezo.sdk.databinding.ActivityLantezoSplashBinding
import com.lantezo.sdk.internal.ad.core.flow.ScreenAdFlow
import com.lantezo.sdk.internal.ad.core.setup.AdSetupFlow
import com.lantezo.sdk.internal.ad.fo.loader.BannerAdLoader
import com.lantezo.sdk.internal.analytics.EventTracking
import com.lantezo.sdk.internal.config.fo.AdConfigStore
import com.lantezo.sdk.internal.debug.log.InternalDialog
import com.lantezo.sdk.internal.debug.log.InternalLogFlagManager
import com.lantezo.sdk.internal.debug.log.MultiTapTrigger
import com.lantezo.sdk.internal.internet.InternetDialog
import com.lantezo.sdk.internal.internet.InternetState
import com.lantezo.sdk.internal.ui.core.SdkUIConfig
import com.lantezo.sdk.internal.ui.presentation.splash.NativeFullDupActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

abstract class LantezoSplashActivity : LantezoBaseActivity() {

    private lateinit var binding: ActivityLantezoSplashBinding
    abstract val layoutRes: Int

    // Hiển thị quảng cáo splash trong bao lâu (đơn vị: mili giây)
    abstract val splashDurationMillis: Long

    abstract fun adConfig(): AdUnitIds
    abstract fun setAppConfig(): AppConfig
    abstract fun setBrandingConfig(): BrandingConfig
    abstract fun toLanguageScreen()
    abstract fun toOnBoardingScreen()
    abstract fun toHomeScreen()
    abstract fun getPremiumState(onResult: (state: Boolean) -> Unit)
    abstract fun inAppAdConfig(): List<InAppAd>?

    private var waitingForNetwork = false
    private var startedSplashFlow = false
    private var splashTimerPosted = false
    internal var isLfoPassed = false
    internal var isObPassed = false
    private var isDialogShow = false
    private var pendingAction: (() -> Unit)? = null

    internal val handler = Handler(Looper.getMainLooper())
    internal val splashRunnable = Runnable {
        if (AdSetupFlow.isLicenseValid() && !AdSetupFlow.isNotShowAds()) {
            ScreenAdFlow.showSplashAd(this, isLfoPassed, { startActivity(Intent(this, NativeFullDupActivity::class.java)) }) {
                // The ad callback may arrive after the activity has closed, so navigation is
                // skipped in that case.
                if (!isFinishing && !isDestroyed) runOrPending { toNextScreen() }
            }
        } else {
            runOrPending { toNextScreen() }
        }
        Log.d("TAG_SPLASH", "onCreate: showSplashAd()")
    }

    // Lưu chiều cao status bar
    companion object {
        var statusBarHeight = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Branding and app config are stored and the bar and theme settings applied before
        // super.onCreate, so SdkUIConfig already holds them when the base activity's onCreate
        // runs.
        appConfiguration()
        super.onCreate(savedInstanceState)
        binding = ActivityLantezoSplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Log.d("TAG__", "--Splash Screen start--")

        ViewCompat.setOnApplyWindowInsetsListener(binding.main) { _, insets ->
            val topStatus = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            // The first non-zero inset is kept in the companion and shared by all instances. Later
            // inset changes do not overwrite it.
            if (statusBarHeight == 0 && topStatus > 0) {
                statusBarHeight = topStatus
                Log.d("TAG_STATUS", "statusBarHeight: $statusBarHeight")
            }
            insets
        }

        // Setup Runtime config
        setupInternal()

        getFOState(this)

        // Setup Analytics
        // Gọi khi splashScreen được mở lần đầu tiên sau khi cài app
        if (isFirstOpen()) EventTracking.logEvent("splash_view")
        // Gọi khi splashScreen được mở khi app đã tồn tại trong máy trước đó
        else EventTracking.logEvent("splash_view_reopen")

        // Setup User Layout Splash Scr
        setUpUserLayout()

        // Setup Ad Unit Id
        AdConfigStore.setAdUnitIds(adConfig())

        // Init InApp ad
        inAppAdConfig()?.let {
            AdSDK.initInAppAd(application, it)
        }

        Log.d("TAG_SPLASH", "onCreate: setAdUnitIds()")
    }

    private fun setupInternal() {
        // Setup internal
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        val version = packageInfo.versionName
        InternalLogFlagManager.init(packageName, version, "release")

        val trigger = MultiTapTrigger {
            // This is set before the dialog opens, so a splash timeout during the dialog waits for
            // dismissal instead of leaving the screen.
            isDialogShow = true
            InternalDialog.displayDialog(this, layoutInflater, { key ->
                // Not tied to this screen: navigation held by the dialog runs on OK and may close it.
                MainScope().launch {
                    val result = InternalLogFlagManager.refresh(key, true)
                    Toast.makeText(applicationContext, result.toString(), Toast.LENGTH_SHORT)
                        .show()
                }
            }, ::onDialogDismiss)
        }
        trigger.attachTo(binding.tvNote)
    }

    override fun onRestart() {
        super.onRestart()
        Log.d("TAG____", "onRestart: ")
        // Before the flow has set up config and ads and posted the splash timer, the flow itself
        // navigates. After that, coming back from the stopped state goes straight to the next
        // screen without waiting for the splash timer or ad, and the pending timer is dropped.
        if (!splashTimerPosted) return
        handler.removeCallbacks(splashRunnable)
        toNextScreen()
    }

    override fun onResume() {
        super.onResume()
        // setup runtime for fo and lfo
        isLfoPassed = getLfoState(this)
        isObPassed = getObState(this)

        val isNetworkAvailable = InternetState.isInternetAvailable(this)
        if (isNetworkAvailable) {
            waitingForNetwork = false
            // Dùng để đảm bảo sau khi người dùng vào cài đặt Wi-Fi và bật mạng thì app sẽ không bị load lại splash screen thêm lần nữa.
            if (startedSplashFlow) return
            startedSplashFlow = true

            getPremiumState { isPurchasedOrRemoveAd ->
                lifecycleScope.launch {
                    AdSetupFlow.startSetUpFlow(this@LantezoSplashActivity, false) {
                        Log.i(
                            "TAG___REMOTE_CONFIG",
                            "Remote Config: ${AdConfigStore.getSplashConfig()}"
                        )

                        // Ads are off when remote config disables them, whatever the purchase
                        // state; otherwise the purchase or remove-ads state decides.
                        val isNotShowAd =
                            if (!AdConfigStore.getSplashConfig().foEnableAds) true
                            else isPurchasedOrRemoveAd

                        AdSetupFlow.setNotShowAdsState(isNotShowAd) {
                            AdSetupFlow.setShowAds2id()
                            initBanner()
                            ScreenAdFlow.loadAdsInSplashScr(
                                applicationContext,
                                isFirstOpen(),
                                isLfoPassed,
                                isObPassed
                            )

                            // The delayed navigation is only posted while the activity is alive.
                            // onDestroy removes any runnable still pending.
                            splashTimerPosted = true
                            if (!isFinishing && !isDestroyed) handler.postDelayed(
                                splashRunnable,
                                splashDurationMillis
                            )
                        }
                    }

                    Log.d("TAG_SPLASH", "onCreate: startSplashFlow()")
                }
            }
        } else {
            // Set up không có mạng
            waitingForNetwork = true
            InternetDialog.displayDialog(this, layoutInflater)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(splashRunnable)
        ScreenAdFlow.cancelSplashFlow()
        binding.flBannerAd.removeAllViews()
    }

    private fun setUpUserLayout() {
        layoutInflater.inflate(layoutRes, binding.flSplashView, true)
    }

    internal fun initBanner() {
        val isShowBannerSplash =
            if (AdSetupFlow.isLicenseValid() && !AdSetupFlow.isNotShowAds()) AdConfigStore.getSplashConfig().foBannerSplash
            else false

        // The container is collapsed when ads are off or the banner is disabled by config.
        binding.clAdContainer.visibility = if (isShowBannerSplash) View.VISIBLE else View.GONE

        if (isShowBannerSplash) {
            BannerAdLoader().loadAdaptiveBannerAd(this) { adView ->
                binding.flBannerAd.removeAllViews()
                binding.flBannerAd.addView(adView)
            }
        }
    }

    private fun appConfiguration() {
        SdkUIConfig.brandingConfig = setBrandingConfig()
        val appConfig = setAppConfig()
        SdkUIConfig.appConfig = appConfig

        if (!appConfig.showNavigationBar) {
            hideNavigationBar()
        }
        if (!appConfig.showSystemBar) {
            hideSystemBars()
        }
        when (appConfig.themeMode) {
            AppConfig.ThemeMode.LIGHT_MODE -> setDarkMode(false)
            AppConfig.ThemeMode.DARK_MODE -> setDarkMode(true)
            else -> {}
        }
    }

    private fun toNextScreen() {
        val isOpenLO = AdConfigStore.getLfoConfig().logicLfo

        when {
            // With logicLfo on, the order is language, then onboarding, then home. With it off,
            // only onboarding is checked and isLfoPassed is ignored.
            isOpenLO && !isLfoPassed -> toLanguageScreen()
            isOpenLO && !isObPassed -> toOnBoardingScreen()
            !isOpenLO && !isObPassed -> toOnBoardingScreen()
            else -> toHomeScreen()
        }
    }

    // Dùng hàm để ném 1 function vào lưu lại dùng 1 biến boolean kiểm tra khi nào nó được gọi, khi dialog đóng
    private fun runOrPending(action: () -> Unit) {
        if (isDialogShow) pendingAction = action
        else action()
    }

    internal fun onDialogDismiss() {
        isDialogShow = false
        // The held action runs once and is then cleared. When nothing is pending, dismissing does
        // nothing more.
        pendingAction?.invoke()
        pendingAction = null
    }
}
