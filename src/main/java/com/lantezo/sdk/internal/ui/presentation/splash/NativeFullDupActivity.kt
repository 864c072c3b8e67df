/*
 * Shows a full-screen native ad step with an optional second ad. Each ad is held behind a
 * countdown, after which a next button appears, and the screen then finishes with RESULT_OK. In
 * onCreate, initFirstAd starts a load and collects splashNative2IdState into the shared
 * nativeAdView. The next button calls firstAdNextEvent. If the alt state holds no ad at that
 * moment, the screen finishes; otherwise the screen switches to the alt phase, shows that ad in
 * the same view and runs a second countdown. The isFirstAd flag decides which collector may fill
 * the view and which loader reloadAd uses.
 */
package com.lantezo.sdk.internal.ui.presentation.splash

import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.lantezo.sdk.R
import com.lantezo.sdk.api.activity.LantezoBaseActivity
import com.lantezo.sdk.databinding.ActivityLantezoNativeFullDupBinding
import com.lantezo.sdk.internal.ad.AdManager
import com.lantezo.sdk.internal.ad.fo.loader.NativeAdLoader
import com.lantezo.sdk.internal.analytics.EventTracking
import com.lantezo.sdk.internal.config.fo.AdConfigStore
import com.lantezo.sdk.internal.debug.DebugLog
import com.lantezo.sdk.internal.ui.core.SdkUIConfig
import kotlinx.coroutines.launch

class NativeFullDupActivity : LantezoBaseActivity() {

    /**
     * Assigned in onCreate before initView runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityLantezoNativeFullDupBinding
    /**
     * Holds at most one countdown, because startCountDown cancels the old timer before replacing
     * it.
     */
    private var timer: CountDownTimer? = null
    /**
     * True during the first-ad phase; firstAdNextEvent sets it to false and nothing in this class
     * sets it back.
     */
    var isFirstAd: Boolean = true
    /**
     * Set on every pause and cleared in onResume, so a reload happens only when the screen comes
     * back from a pause and never on the first resume after onCreate.
     */
    private var needReloadAd = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Chuẩn bị cấu hình hệ thống trước khi khởi tạo Activity
        appConfiguration()
        super.onCreate(savedInstanceState)

        // Khởi tạo ViewBinding
        binding = ActivityLantezoNativeFullDupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Log.d("TAG__", "--Full Dup Native Ad Screen start--")

        // Khởi tạo giao diện và quảng cáo đầu tiên
        initView()
        initFirstAd()
    }

    override fun onResume() {
        super.onResume()
        if (needReloadAd) {
            reloadAd()
            needReloadAd = false
        }
    }

    override fun onDestroy() {
        // The countdown would otherwise outlive the screen and update its views when it ends.
        timer?.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        needReloadAd = true
    }

    private fun appConfiguration() {
        // With no app config, the system and navigation bars are left as they are.
        val config = SdkUIConfig.appConfig ?: return
        if (!config.showNavigationBar) hideNavigationBar()
        if (!config.showSystemBar) hideSystemBars()
    }

    private fun initView() {
        val isLoadAdAlt = AdConfigStore.getSplashConfig().logicNaFulAlt
        // Hiển thị tiến trình load quảng cáo khi bật logic quảng cáo thay thế
        binding.llAdProgress.isVisible = isLoadAdAlt
    }

    private fun initFirstAd() {
        // Bắt đầu tải quảng cáo Native cho splash
        NativeAdLoader.loadNativeSpl2fAlt(this)

        EventTracking.logEvent(if (isFirstOpen()) "ad_native_splash_1_view" else "ad_native_splash_1_view_reopen")
        EventTracking.logEvent(if (isFirstOpen()) "ad_splash_view" else "ad_splash_view_reopen")

        // Lắng nghe kết quả load quảng cáo theo vòng đời của Activity
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                AdManager.splashNative2IdState.collect { state ->
                    if (state.nativeAd != null && isFirstAd) {
                        DebugLog.log {
                            Log.d(
                                "TAG_S_SPL_NA_2ID",
                                "SPL_NA_2ID: Show new ad " +
                                        "\n  Headline: ${state.nativeAd?.headline}" +
                                        "\n  Advertiser: ${state.nativeAd?.advertiser}" +
                                        "\n  Price: ${state.nativeAd?.price}" +
                                        "\n  Mediation: ${state.nativeAd?.responseInfo?.mediationAdapterClassName}"
                            )
                        }

                        populateNativeAdView(state.nativeAd!!, binding.nativeAdView)
                        // repeatOnLifecycle restarts this collect each time the screen returns to
                        // STARTED, so the state is cleared as soon as the ad is in the view.
                        NativeAdLoader.clearNativeAdState(AdManager.splashNative2IdState)
                    } else if (!state.isLoading && state.error != null && isFirstAd) {
                        DebugLog.log {
                            Log.e(
                                "TAG_S_SPL_NA_2ID",
                                "SPL_NA_2ID failed to load: ${state.error}"
                            )
                        }
                    }
                }
            }
        }

        // Thiết lập và bắt đầu progress bar cho quảng cáo đầu tiên
        val progress: ProgressBar = binding.pbNative1
        val animator =
            ObjectAnimator.ofInt(progress, "progress", 0, 100)
        // The config value is in seconds, so 5 gives 5000 ms, the same length as the countdown
        // below; the bar reaches 100 when the button appears.
        animator.duration = AdConfigStore.getSplashConfig().foCountdownNaLauncher * 1000
        animator.start()

        // Bắt đầu đếm ngược, hết giờ thì hiện nút chuyển sang bước tiếp theo
        startCountDown(AdConfigStore.getSplashConfig().foCountdownNaLauncher * 1000) {
            firstAdNextEvent {
                onNextActivityDirect()
                EventTracking.logEvent(
                    if (isFirstOpen()) "ad_native_splash_next_click" else "ad_native_splash_next_click_reopen"
                )
            }
        }
    }

    private fun firstAdNextEvent(onFinishAd: () -> Unit) {
        // The check reads the alt state only at tap time, so an alt ad that is still loading is
        // skipped and the screen finishes.
        val isAltUnitAvailable = AdManager.splashNative2IdAltState.value.nativeAd != null

        if (!isAltUnitAvailable) {
            onFinishAd()
        } else {
            // From here on, the first collector ignores emissions and reloadAd uses the alt
            // loader.
            isFirstAd = false

            EventTracking.logEvent(
                if (isFirstOpen()) "ad_native_splash_alt_view" else "ad_native_splash_alt_view_reopen"
            )
            EventTracking.logEvent(if (isFirstOpen()) "ad_splash_view" else "ad_splash_view_reopen")

            // Lắng nghe kết quả load quảng cáo theo vòng đời của Activity
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // The ad found by the check above is picked up by this collector and replaces
                    // the first ad in the same view.
                    AdManager.splashNative2IdAltState.collect { state ->
                        if (state.nativeAd != null && !isFirstAd) {
                            DebugLog.log {
                                Log.d(
                                    "TAG_S_SPL_NA_ALT_2ID",
                                    "SPL_NA_ALT_2ID: Show new ad " +
                                            "\n  Headline: ${state.nativeAd?.headline}" +
                                            "\n  Advertiser: ${state.nativeAd?.advertiser}" +
                                            "\n  Price: ${state.nativeAd?.price}" +
                                            "\n  Mediation: ${state.nativeAd?.responseInfo?.mediationAdapterClassName}"
                                )
                            }

                            populateNativeAdView(state.nativeAd!!, binding.nativeAdView)
                            NativeAdLoader.clearNativeAdState(AdManager.splashNative2IdAltState)
                        } else if (!state.isLoading && state.error != null && !isFirstAd) {
                            DebugLog.log {
                                Log.e(
                                    "TAG_S_SPL_NA_ALT_2ID",
                                    "SPL_NA_ALT_2ID failed to load: ${state.error}"
                                )
                            }
                        }
                    }
                }
            }

            // This replaces the first timer; tapping next when it ends logs the alt click and then
            // runs the caller's finish action.
            startCountDown(AdConfigStore.getSplashConfig().foCountdownNaLauncherAlt * 1000) {
                EventTracking.logEvent(
                    if (isFirstOpen()) "ad_native_splash_alt_next_click" else "ad_native_splash_alt_next_click_reopen"
                )

                onFinishAd()
            }

            // A second progress bar tracks the alt countdown, with the same duration as the alt
            // timer.
            val progress: ProgressBar = binding.pbNative2
            val animator =
                ObjectAnimator.ofInt(progress, "progress", 0, 100)
            animator.duration =
                AdConfigStore.getSplashConfig().foCountdownNaLauncherAlt * 1000
            animator.start()
        }
    }

    /**
     * cdTime is in milliseconds and the timer ticks every second.
     */
    private fun startCountDown(cdTime: Long, onNextEvent: () -> Unit) {
        timer?.cancel() // Hủy timer cũ nếu có
        timer = object : CountDownTimer(cdTime, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division rounds down, so 4999 ms left shows 4 seconds.
                val sec = (millisUntilFinished / 1000).toInt()
                binding.tvRemainingTime.visibility = View.VISIBLE
                binding.tvRemainingTime.text =
                    resources.getQuantityString(R.plurals.seconds_remaining, sec, sec)
            }

            override fun onFinish() {
                binding.tvRemainingTime.visibility = View.GONE
                // The button appears only once the timer ends, and its listener is set here, so it
                // cannot act earlier.
                binding.ibNext.visibility = View.VISIBLE

                binding.ibNext.setOnClickListener {
                    onNextEvent()
                    // The button hides after each tap and is shown again by the next countdown's
                    // onFinish.
                    it.visibility = View.GONE
                }
            }
        }.start()
    }

    /**
     * Binds the layout's header, body, button and media views to the NativeAdView slots and fills
     * them from the ad; both phases reuse the same adView.
     */
    fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {

        // Resolve binding to the NativeAdView
        adView.headlineView = adView.findViewById(R.id.tv_header)
        (adView.headlineView as? TextView)?.text = nativeAd.headline
        adView.headlineView?.background = null

        adView.bodyView = adView.findViewById(R.id.tv_body)
        (adView.bodyView as? TextView)?.also { view ->
            view.text = nativeAd.body
            // A missing body or call-to-action is made INVISIBLE rather than GONE, so the layout
            // keeps its space.
            view.visibility = if (nativeAd.body == null) View.INVISIBLE else View.VISIBLE
            view.background = null
        }

        adView.callToActionView = adView.findViewById(R.id.bt_open_ad)
        (adView.callToActionView as? Button)?.also { view ->
            view.text = nativeAd.callToAction
            view.visibility = if (nativeAd.callToAction == null) View.INVISIBLE else View.VISIBLE
        }

        // The media view is bound only if the layout has one.
        adView.findViewById<MediaView>(R.id.mv_ad_media)?.let {
            adView.mediaView = it
            it.mediaContent = nativeAd.mediaContent
            it.background = null
        }

        // The ad is attached after every asset view is set, so the SDK sees the complete view.
        adView.nativeAd = nativeAd
    }


    private fun reloadAd() {
        val isLogicRefillOn = AdConfigStore.getSpecConfig().foRefillByAd

        // Reloading happens only when the refill flag in the config is on.
        if (!isLogicRefillOn) return

        // isFirstAd decides which splash loader runs, matching the phase the screen is in.
        if (isFirstAd) {
            DebugLog.log {
                Log.d("TAG__SPL_NA_2f", "Reload ad when click on ad")
            }
            NativeAdLoader.loadNativeSpl2f(this)
        } else {
            DebugLog.log {
                Log.d("TAG__SPL_NA_ALT_2f", "Reload ad when click on ad")
            }
            NativeAdLoader.loadNativeSpl2fAlt(this)
        }
    }

    private fun onNextActivityDirect() {
        // RESULT_OK tells the launching screen this step finished normally.
        setResult(RESULT_OK)
        finish()
    }
}
