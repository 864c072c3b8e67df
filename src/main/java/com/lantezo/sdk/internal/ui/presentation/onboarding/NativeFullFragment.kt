package com.lantezo.sdk.internal.ui.presentation.onboarding

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.NativeAd
import com.lantezo.sdk.R
import com.lantezo.sdk.databinding.FragmentNativeFullBinding
import com.lantezo.sdk.internal.ad.AdLayoutSelector
import com.lantezo.sdk.internal.ad.AdManager
import com.lantezo.sdk.internal.ad.controller.FullNativeController
import com.lantezo.sdk.internal.ad.core.model.AdPosition
import com.lantezo.sdk.internal.ad.core.setup.AdSetupFlow
import com.lantezo.sdk.internal.ad.fo.loader.NativeAdLoader
import com.lantezo.sdk.internal.ad.fo.tracker.AdLogger
import com.lantezo.sdk.internal.ad.render.NativeAdRenderer
import com.lantezo.sdk.internal.analytics.EventTracking
import com.lantezo.sdk.internal.config.AdConfigResolver
import com.lantezo.sdk.internal.config.fo.AdConfigStore
import com.lantezo.sdk.internal.config.fo.model.NativeFullType
import com.lantezo.sdk.internal.config.fo.model.ResistMeta
import com.lantezo.sdk.internal.helper.UiHelper
import com.lantezo.sdk.internal.ui.autonext.AutoNextController
import com.lantezo.sdk.internal.ui.autonext.AutoNextUiDelegate
import com.lantezo.sdk.internal.ui.core.SdkUIConfig
import com.lantezo.sdk.internal.ui.navigation.OnNextPageListener
import com.lantezo.sdk.internal.ui.presentation.preparing.PreparingDataFragment
import kotlinx.coroutines.launch

class NativeFullFragment : Fragment(R.layout.fragment_native_full) {

    private var _binding: FragmentNativeFullBinding? = null
    /**
     * Throws if used outside the view's lifetime, from onViewCreated until _binding is cleared in
     * onDestroyView. The countdown delegates read it on every tick.
     */
    private val binding get() = _binding!!

    private var npListener: OnNextPageListener? = null
    
    private var isFirstResume = true
    
    private val nativeAdRenderer by lazy { NativeAdRenderer(layoutInflater) }
    private val fullNativeCtrl by lazy { FullNativeController(nativeAdRenderer) }
    private var autoNextController: AutoNextController? = null
    private var displayedNativeAd: NativeAd? = null

    // Lấy adName từ Arguments ở lần truy cập đầu tiên
    private val adName by lazy {
        // requireArguments throws unless the fragment was built through newInstance or given
        // arguments some other way.
        requireArguments().getString(ARG_AD_NAME)
    }

    /**
    * Gán listener kế tiếp.
    * Listener này sẽ được gọi khi cần chuyển sang fragment/màn kế tiếp.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host activity does not implement OnNextPageListener. Every
        // navigation that goes through it then does nothing.
        npListener = context as? OnNextPageListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentNativeFullBinding.bind(view)

        // Lấy đối tượng chứa state
        val (adPosition, _) = AdManager.getAdState(adName) ?: return

        // Bắt đầu tải quảng cáo ngay lập tức
        NativeAdLoader.preloadAd(requireContext(), adPosition)

        // Reached only when an ad state exists for adName. Otherwise the view gets no click
        // listeners, no branding and no collector.
        initEvent()
        initViewAdResume()
        handleAd()

        Log.d("TAG_FRAGMENT_STATE", "onViewCreated: $adName")
    }

    override fun onStart() {
        super.onStart()
        Log.d("TAG_FRAGMENT_STATE", "onStart: $adName")
    }

    override fun onResume() {
        super.onResume()

        val stateResume = AdManager.getAdState(adName)
        Log.d("TAG_NEXT_DBG", "onResume ENTER | isFirstResume=$isFirstResume | nativeAd=${stateResume?.second?.value?.nativeAd}")

        // Lấy đối tượng chứa state
        val (adPosition, stateFlow) = AdManager.getAdState(adName) ?: return

        // Logged on every resume, including a return from the background, not just once per
        // screen.
        eventTrackingView()

        // --- Logic Reload ---
        // Nếu đây không phải là lần resume đầu tiên
        // VÀ quảng cáo đã bị dọn dẹp, thì mới reload.
        if (!isFirstResume && stateFlow.value.nativeAd == null) {
            // The first resume relies on the preload started in onViewCreated. Later resumes
            // reload only when the state holds no ad. isFirstResume is a fragment field, so a
            // recreated view does not reset it.
            NativeAdLoader.reloadAd(requireContext(), adPosition)
        }

        // Đánh dấu đã qua lần resume đầu tiên
        isFirstResume = false

        autoNextController?.onResume()
        Log.d("TAG_FRAGMENT_STATE", "onResume: $adName")
    }

    override fun onPause() {
        super.onPause()
        Log.d("TAG_NEXT_DBG", "onPause | isTimerRunning? cdRemaining=${autoNextController?.cdRemainingTime}")
        autoNextController?.onPause()

        Log.d("TAG_FRAGMENT_STATE", "onPause: $adName")
    }

    override fun onStop() {
        super.onStop()
        // In ra thông báo onStop.
        Log.d("TAG_FRAGMENT_STATE", "onStop: $adName")
    }

    override fun onDestroyView() {
        Log.d("TAG_FRAGMENT_STATE", "onDestroyView: $adName")

        // 1. Hủy auto next controller
        autoNextController?.onDestroy()
        // Nulling the controller lets setupAutoNextManager build a fresh one bound to the next
        // view's lifecycle.
        autoNextController = null
        
        // 2. Gỡ view khỏi ad container
        binding.apply {
            // Ad views are detached while the binding is still valid, before super.onDestroyView
            // and the nulling of _binding.
            flNativeAd.removeAllViews()
            flLoading.removeAllViews()
        }
        // 3. Hủy quảng cáo đang hiển thị
        displayedNativeAd?.destroy()
        displayedNativeAd = null

        super.onDestroyView()
        _binding = null

        Log.d("TAG_FRAGMENT_STATE", "onDestroyView: $adName")
    }

    private fun initEvent() {
        binding.apply {
            // Both next buttons behave the same. Navigation runs before the X-click event is
            // logged.
            ivNext.setOnClickListener {
                handleNextEvent()
                eventTrackingXClick()
            }

            ibNext.setOnClickListener {
                handleNextEvent()
                eventTrackingXClick()
            }
        }
    }

    /**
     * Hàm chính, đồng bộ trạng thái quảng cáo từ StateFlow lên UI của Fragment.
     * Đây là "trái tim" của logic hiển thị native ad.
     */
    private fun handleAd() {
        // Subscribes to state changes in the NativeAdState object.
        val (adPosition, stateFlow) = AdManager.getAdState(adName) ?: run {
            // Sự kiện: Không tìm thấy quảng cáo
            // Mô tả: Không lấy được trạng thái/đối tượng quảng cáo để subscribe.
            return
        }

        // Launch một coroutine trong vòng đời của Fragment.
        // Coroutine này sẽ tự động bị hủy khi Fragment ở trạng thái DESTROYED.
        lifecycleScope.launch {

            // Đảm bảo việc thu thập chỉ diễn ra khi UI hiển thị, và tự động dừng/bắt đầu lại.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { state ->
                    val nativeAd = state.nativeAd
                    val error = state.error

                    // View đã bị hủy: hủy quảng cáo nhận được để tránh rò rỉ bộ nhớ
                    val currentBinding = _binding
                    // With no view there is nothing to render into, so the delivered ad is
                    // destroyed rather than kept.
                    if (currentBinding == null) {
                        nativeAd?.destroy()
                        return@collect
                    }

                    // --- Decision logic ---

                    currentBinding.apply {
                        when {
                            // Trường hợp 1: Có quảng cáo native
                            nativeAd != null -> {
                                // Sự kiện: Trạng thái UI cho quảng cáo mới (native)
                                // Mô tả: quảng cáo native đã được nhận và sẵn sàng để hiển thị, nhưng kiểm tra lại
                                // nếu fragment không còn active nữa thì vứt bỏ tránh rò rỉ bộ nhớ.

                                if (!isAdded || isRemoving || isDetached) {
                                    // An ad arriving while the fragment is leaving is destroyed
                                    // instead of rendered.
                                    nativeAd.destroy()
                                    return@collect
                                }

                                // --- Chu trình đời quảng cáo (AD LIFETIME) ---
                                // Xóa các view từ quảng cáo cũ.
                                // Tách quảng cáo cũ khỏi vòng đời của fragment.
                                // Gán quảng cáo mới cho tham chiếu.
                                // ----------------------------------------------------

                                // Chỉ xóa và hủy ad khi ad mới khác ad cũ
                                if (displayedNativeAd != nativeAd) {
                                    // Runs only for a different instance. Destroying an ad that is
                                    // emitted again would destroy the one about to be rendered.
                                    flNativeAd.removeAllViews()
                                    displayedNativeAd?.destroy()
                                    displayedNativeAd = nativeAd
                                }

                                // After rendering, clearNativeAdState is called on the flow.
                                // onResume reloads only when nativeAd is null on a non-first
                                // resume.
                                Log.w("TAG_FRAGMENT_AD", "RENDER nativeAd != null ctrl=$autoNextController")

                                // Hiển thị quảng cáo native
                                fullNativeCtrl.renderAd(
                                    flNativeAd,
                                    flLoading,
                                    nativeAd,
                                    adPosition
                                )

                                // Clear data class
                                NativeAdLoader.clearNativeAdState(stateFlow)

                                // Initial Auto Next manager after rendering ad
                                setupAutoNextManager(nativeAd, adPosition)
                            }

                            // Trường hợp 2: Hoàn tất, nhưng tải thất bại (chỉ khi không còn loading)
                            !state.isLoading && error != null -> {
                                // Sự kiện: Xử lý lỗi UI
                                // Mô tả: Tải quảng cáo native thất bại (ví dụ: lỗi mạng, không có ad fill).
                                Log.w("TAG_FRAGMENT_AD", "RENDER native error ctrl=$autoNextController")

                                AdLogger.logAdShowFailed(error, adPosition)
                                // A finished load with an error skips the screen at once, without
                                // a countdown.
                                handleNextEvent()
                                return@collect
                            }

                            // Trường hợp 3: Đang tải
                            // Mô tả: Không làm gì cả.
                        }
                    }
                }
            }
        }
    }

    private fun setupAutoNextManager(nativeAd: NativeAd, adPosition: AdPosition) {
        val fullNaTypeSetting = AdConfigResolver.getFullNaUiType(adPosition)

        val isNativeResume = fullNaTypeSetting == NativeFullType.NA_RESUME
        // FULL_META forces the meta layout for every ad. Otherwise AdLayoutSelector decides from
        // the position and the ad.
        val isNativeMetaType = if (AdConfigStore.getOBConfig().foNativeFullResistMeta == ResistMeta.FULL_META) true
        else AdLayoutSelector.isMetaLayout(adPosition, nativeAd)

        // Order matters: NA_RESUME wins over meta. AF_02 and AF_033 always get the meta delegate
        // unless they are NA_RESUME.
        val autoNextDelegate = when {
            isNativeResume -> createNaResumeDelegate()
            isNativeMetaType-> createNaMetaDelegate()
            adPosition == AdPosition.AF_02 || adPosition == AdPosition.AF_033 -> createNaMetaDelegate()
            else -> createNaAdmobDelegate()
        }

        Log.e("TAG_________", "\n isResume: ${isNativeResume} \n isMeta: ${isNativeMetaType}")

        // Giữ controller hiện tại nếu bộ đếm vẫn đang chạy
        if (autoNextController != null && autoNextController?.cdRemainingTime?.toInt() != 0) return

        // Reached only when there is no controller or its remaining time is 0. A null
        // cdRemainingTime counts as running and keeps the old controller, and the delegate built
        // above is dropped. The countdown gets foTimeCloseNativeFull converted from seconds to ms,
        // e.g. 5 becomes 5000.
        autoNextController = AutoNextController(
            viewLifecycleOwner,
            autoNextDelegate,
            AdConfigStore.getOBConfig().foTimeAutoNextFullScr
        ) {
        }

        // 4. Ẩn/hiện UI thừa
        binding.clResumeCount.isVisible = isNativeResume

        // 5. Start timer
        autoNextController?.startCountDown(AdConfigStore.getPDConfig().foTimeCloseNativeFull * 1000)
    }

    private fun initViewAdResume() {
        binding.apply {
            // Starts disabled. Only the NA_RESUME delegate turns it back on when the countdown
            // finishes.
            ivNext.isEnabled = false

            SdkUIConfig.brandingConfig?.appName?.let { tvAppName.text = requireContext().getString(it) }

            // Lấy drawable resource ID (Int) từ setting
            SdkUIConfig.brandingConfig?.logoRes?.let { resId ->
                Glide.with(ivAppIcon).load(resId).into(ivAppIcon)
            }
        }
    }

    private fun createNaResumeDelegate(): AutoNextUiDelegate = object : AutoNextUiDelegate {
        override fun renderUiOnTick(msUntilFinished: Long) {
            // Integer division truncates, e.g. 4999 ms shows as 4 seconds.
            val seconds = (msUntilFinished / 1000).toInt()
            // Kept disabled on every tick so the skip button cannot be used before the countdown
            // ends.
            UiHelper.setEnable(binding.ivNext, false)
            binding.tvCountdown.isVisible = true
            binding.tvCountdown.text = getString(R.string.skip_in_s, seconds)
        }

        override fun renderUiFinished() {
            UiHelper.setEnable(binding.ivNext, true)
            binding.tvCountdown.text = getString(R.string.tap_to_cont)
        }

        override fun onAutoNextEvent() {
            // The timer can fire after the fragment leaves its host, and handleNextEvent needs
            // parentFragmentManager.
            if (!isAdded) return   // Kiểm tra fragment đã attached
            // Subscribe event Next page
            handleNextEvent()
        }
    }

    private fun createNaAdmobDelegate(): AutoNextUiDelegate = object : AutoNextUiDelegate {
        override fun renderUiOnTick(msUntilFinished: Long) {

        }

        override fun renderUiFinished() {

        }

        override fun onAutoNextEvent() {
            if (!isAdded) return   // Kiểm tra fragment đã attached

            // Completion is logged only when the timer advances the page, never on a manual click.
            fullAdTrackingEvent()
            // Subscribe event Next page
            handleNextEvent()
        }
    }

    private fun createNaMetaDelegate(): AutoNextUiDelegate = object : AutoNextUiDelegate {

        override fun renderUiOnTick(msUntilFinished: Long) {
            val seconds = (msUntilFinished / 1000).toInt()
            binding.apply {
                ibNext.isVisible = false
                tvRemainingTime.isVisible = true
                // The plural form is picked from the same truncated seconds value it displays.
                tvRemainingTime.text = resources.getQuantityString(
                    R.plurals.seconds_remaining,
                    seconds,
                    seconds
                )
            }
        }

        override fun renderUiFinished() {
            binding.apply {
                tvRemainingTime.isVisible = false
                ibNext.isVisible = true
            }
        }

        override fun onAutoNextEvent() {
            if (!isAdded) return   // Kiểm tra fragment đã attached
            // Subscribe event Next page
            handleNextEvent()
        }
    }

    private fun handleNextEvent() {
        // The Throwable is not thrown. It only attaches the caller's stack trace to the log entry.
        Log.w("TAG_NEXT_DBG", 
            "handleNextEvent | adName=$adName | isFirstResume=$isFirstResume | cdRemaining=${autoNextController?.cdRemainingTime} | ctrl=$autoNextController",
            Throwable("who-called-handleNextEvent")
        )
        // Check nếu lifecycle không active thì không làm gì nữa
        if (!isAdded || isDetached || isRemoving) return

        // Lấy đối tượng chứa state
        val (adPosition, _) = AdManager.getAdState(adName) ?: return
        // Logged for every call, so manual clicks and load errors also count as auto-pass.
        eventTrackingAutoPass()

        when (adPosition) {
            AdPosition.AF_02 -> {
                val fm = parentFragmentManager
                // Committing a transaction after state is saved throws IllegalStateException, so
                // navigation falls back to the listener.
                if (fm.isStateSaved) {
                    npListener?.onNextPage()
                    return
                }

                // Remove fragment hiện tại
                fm.beginTransaction().remove(this).commit()
            }

            AdPosition.AF_033 -> {
                // Ads count as on only with a valid license and with the no-ads flag unset.
                val isAdOn = AdSetupFlow.isLicenseValid() && !AdSetupFlow.isNotShowAds()
                val isShowPreparingScr = AdConfigStore.getPDConfig().foNativeFullPreparingData
                val fm = parentFragmentManager

                // Có ads và bật màn Preparing Data -> mở PreparingDataFragment
                if (isAdOn && isShowPreparingScr) {
                    // Replaces whatever occupies R.id.fl_container in the parent fragment manager,
                    // which removes this fragment.
                    val preparingFrag = PreparingDataFragment.newInstance(AdPosition.PD.adName)
                    // Check an toàn: Nếu app đã lưu state (chuẩn bị vào nền hoặc đã ở nền)
                    // thì chuyển trang qua listener để tránh crash.
                    if (fm.isStateSaved) {
                        npListener?.onNextPage()
                        return
                    }

                    // Thực hiện replace Fragment
                    fm.beginTransaction()
                        .replace(R.id.fl_container, preparingFrag)
                        .commit()
                } else  npListener?.onNextPage()
            }

            // Trường hợp còn lại -> chuyển sang trang kế tiếp
            else -> npListener?.onNextPage()
        }
    }

    companion object {
        private const val ARG_AD_NAME = "arg_ad_name"

        /**
         * Factory method để tạo một instance mới của NativeFullFragment.
         *
         * @param adName Tên của quảng cáo, dùng để lấy trạng thái quảng cáo.
         * @return Một instance của NativeFullFragment.
         */
        fun newInstance(adName: String): NativeFullFragment {
            return NativeFullFragment().apply {
                // Stored in arguments so adName survives fragment recreation.
                arguments = Bundle().apply { putString(ARG_AD_NAME, adName) }
            }
        }
    }

    private fun fullAdTrackingEvent() {
        val (adPosition, _) = AdManager.getAdState(adName) ?: return

        when (adPosition) {
            AdPosition.OB_FULL_1 -> EventTracking.logEvent("native_ob_1_scr_complete")
            AdPosition.OB_FULL_2 -> EventTracking.logEvent("native_ob_2_scr_complete")
            else -> {}
        }
    }

    private fun eventTrackingView() {
        val (adPosition, _) = AdManager.getAdState(adName) ?: return

        when (adPosition) {
            AdPosition.AF_02 -> EventTracking.logEvent("native_af_02_view")
            AdPosition.AF_033 -> EventTracking.logEvent("native_af_033_view")
            AdPosition.OB_FULL_1 -> EventTracking.logEvent("native_ob_1_scr_view")
            AdPosition.OB_FULL_2 -> EventTracking.logEvent("native_ob_2_scr_view")
            else -> {}
        }

        Log.d("TAG__", "--Preparing Data Screen start--")
    }

    private fun eventTrackingAutoPass() {
        // Lấy đối tượng chứa state
        val (adPosition, _) = AdManager.getAdState(adName) ?: return

        // eventTrackingAutoPass
        when (adPosition) {
            AdPosition.AF_02 -> EventTracking.logEvent("native_af_02_auto_pass")
            AdPosition.AF_033 -> EventTracking.logEvent("native_af_033_auto_pass")
            else -> {}
        }
    }

    private fun eventTrackingXClick() {
        // Lấy đối tượng chứa state
        val (adPosition, _) = AdManager.getAdState(adName) ?: return

        when (adPosition) {
            AdPosition.AF_02 -> EventTracking.logEvent("native_af_02_x_click")
            AdPosition.AF_033 -> EventTracking.logEvent("native_af_033_x_click")
            else -> {}
        }
    }
}
