/*
 * Shows one native ad full screen during onboarding, with a countdown that moves on by itself and
 * a skip control. On view creation it looks up the ad position and its shared state flow by the ad
 * name passed in the arguments. It then builds an AutoNextController whose delegate draws the
 * countdown, and collects the flow while the view is started. A loaded ad is bound to the
 * NativeAdView, the shared state is cleared, and a countdown taken from config starts. Loading,
 * failed or idle states instead schedule one fallback auto-next per pause cycle. When the timer
 * ends or skip is tapped, AF_02 removes itself, AF_033 may chain to a PD instance, and PD asks the
 * activity for the next screen.
 */
package com.lantezo.sdk.internal.ui.presentation.preparing

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.lantezo.sdk.R
import com.lantezo.sdk.api.activity.LantezoOnboardingActivity
import com.lantezo.sdk.databinding.FragmentPreparingDataBinding
import com.lantezo.sdk.internal.ad.AdManager
import com.lantezo.sdk.internal.ad.core.model.AdPosition
import com.lantezo.sdk.internal.ad.core.model.NativeAdState
import com.lantezo.sdk.internal.ad.core.setup.AdSetupFlow
import com.lantezo.sdk.internal.ad.fo.loader.NativeAdLoader
import com.lantezo.sdk.internal.analytics.EventTracking
import com.lantezo.sdk.internal.config.fo.AdConfigStore
import com.lantezo.sdk.internal.debug.DebugModeManager
import com.lantezo.sdk.internal.ui.autonext.AutoNextController
import com.lantezo.sdk.internal.ui.autonext.AutoNextUiDelegate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PreparingDataFragment : Fragment() {

    companion object {
        private const val ARG_AD_NAME = "arg_ad_name"

        /**
         * Stores the ad name in the fragment arguments, which the framework keeps across
         * recreation, so adName can still be read after a rebuild.
         */
        fun newInstance(adName: String): PreparingDataFragment {
            return PreparingDataFragment().apply {
                arguments = bundleOf(ARG_AD_NAME to adName)
            }
        }
    }

    /**
     * requireArguments throws if the fragment was created without arguments; newInstance always
     * sets them, but the name itself may still come back null.
     */
    private val adName: String? by lazy {
        requireArguments().getString(ARG_AD_NAME)
    }

    private lateinit var binding: FragmentPreparingDataBinding

    private var autoNextController: AutoNextController? = null

    /**
     * Both are filled from AdManager in onViewCreated and stay null if that lookup fails.
     */
    private var adPosition: AdPosition? = null
    private var stateFlow: MutableStateFlow<NativeAdState>? = null
    // Native ad shown on this screen; destroyed with the view
    private var displayedNativeAd: NativeAd? = null

    /**
     * isFirstResume lets onResume skip reloading on the first resume. hasScheduledFallback makes
     * handleAdLoading call scheduleAutoNext at most once until onPause resets it.
     */
    private var isFirstResume = true
    private var hasScheduledFallback = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPreparingDataBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the name has no registered state, the rest of setup is skipped. The controller then
        // stays null, so every autoNextController?. call does nothing and no collector or view
        // event runs.
        val adState = AdManager.getAdState(adName) ?: return
        adPosition = adState.first
        stateFlow = adState.second

        // getTimeNext reads adPosition, so the position must be assigned before the controller is
        // built.
        autoNextController = AutoNextController(
            lifecycleOwner = viewLifecycleOwner,
            delegate = createPreparingDelegate(),
            sTimePass = getTimeNext(),
            logTracking = {
                eventTrackingAutoScr()
            }
        )

        initEvent()
        observePdAdState()
        eventTrackingView()

        Log.d("TAG_FRAGMENT_STATE", "onViewCreated: $adName")

    }

    override fun onStart() {
        super.onStart()

        Log.d("TAG_FRAGMENT_STATE", "onStart: $adName")

    }

    override fun onResume() {
        super.onResume()
        autoNextController?.onResume()

        Log.d("TAG_FRAGMENT_STATE", "onResume: $adName")

        // On the first resume the collector handles the initial state. Only later resumes, such as
        // a return from the background, reload a missing ad; a shown ad stays.
        val stateFlow = stateFlow ?: return
        val adPos = adPosition ?: return
        val state = stateFlow.value
        val isReady = state.nativeAd != null
        Log.d("TAG_PD_FRAGMENT", "onResume: isReady=$isReady, isLoading=${state.isLoading}, isFirstResume=$isFirstResume")
        // Reloads only when a later resume finds no ready ad and nothing already on screen. For
        // example, after a failed load and a return from the background, this reloads and
        // schedules the fallback.
        if (!isReady && !isFirstResume && displayedNativeAd == null) {
            Log.d("TAG_PD_FRAGMENT", "onResume: ad NOT ready \u2192 reloadAd($adPos)")
            NativeAdLoader.reloadAd(requireContext(), adPos)
            handleAdLoading()
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        autoNextController?.onPause()
        // Cleared so that a loading state seen after the next resume can schedule the fallback
        // again.
        hasScheduledFallback = false

        Log.d("TAG_FRAGMENT_STATE", "onPause: $adName")

    }

    override fun onStop() {
        super.onStop()

        Log.d("TAG_FRAGMENT_STATE", "onStop: $adName")

    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The ad is destroyed with the view and its reference dropped. A recreated view therefore
        // has no displayed ad, and the collector's idle branch schedules a fallback again.
        autoNextController?.onDestroy()
        displayedNativeAd?.destroy()
        displayedNativeAd = null
        Log.d("TAG_FRAGMENT_STATE", "onDestroyView: $adName")
    }

    private fun eventTrackingView() {
        when(adPosition) {
            AdPosition.AF_02 -> EventTracking.logEvent("native_af_02_view")
            AdPosition.AF_033 -> EventTracking.logEvent("native_af_033_view")
            AdPosition.PD -> EventTracking.logEvent("preparing_view")
            else -> {}
        }
        Log.d("TAG__", "--Preparing Data Screen start--")
    }

    private fun eventTrackingAutoScr() {
        when(adPosition) {
            AdPosition.AF_02 -> EventTracking.logEvent("native_af_02_auto_pass")
            AdPosition.AF_033 -> EventTracking.logEvent("native_af_033_auto_pass")
            AdPosition.PD -> EventTracking.logEvent("preparing_auto_scroll")
            else -> {}
        }
    }

    private fun eventTrackingXClick() {
        when(adPosition) {
            AdPosition.AF_02 -> EventTracking.logEvent("native_af_02_x_click")
            AdPosition.AF_033 -> EventTracking.logEvent("native_af_033_x_click")
            AdPosition.PD -> EventTracking.logEvent("preparing_x_click")
            else -> {}
        }
    }

    private fun observePdAdState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts on every start, and a StateFlow hands over its current value at
            // once, so the screen re-renders the latest state after coming back. It ends with the
            // view, so a recreated view has a single collector.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow?.collect { state ->
                    Log.d("TAG_PD_FRAGMENT", "[Preparing Data] Ad state: isLoading=${state.isLoading}, hasAd=${state.nativeAd != null}, error=${state.error}")
                    // Branch order matters: a present ad wins even if an error is set. A finished
                    // load with an error triggers a reload; the loading state that follows adds no
                    // second fallback because the flag is already set.
                    when {
                        state.nativeAd != null -> handleAdLoaded(state.nativeAd)
                        !state.isLoading && state.error != null -> {
                            Log.d("TAG_PD_FRAGMENT", "Full Ad FAILED \u2192 triggering reloadAd")
                            adPosition?.let { NativeAdLoader.reloadAd(requireContext(), it) }
                            handleAdLoading()
                        }
                        state.isLoading -> handleAdLoading()
                        // The idle state left by clearing a shown ad keeps that ad and its countdown.
                        displayedNativeAd != null -> Unit
                        else -> {
                            Log.d("TAG_PD_FRAGMENT", "[ELSE] Idle state \u2014 showing loading + auto-next fallback")
                            handleAdLoading()
                        }
                    }
                }
            }
        }
    }

    private fun handleAdLoaded(nativeAd: NativeAd) {
        Log.d("TAG_PD_FRAGMENT", "Full Ad SUCCESS")
        populateNativeAdView(nativeAd, binding.nativeAdView)
        displayedNativeAd = nativeAd
        binding.clAdContainer.visibility = View.VISIBLE
        binding.llLoading.visibility = View.GONE
        // Clearing the shared state after binding is why the next idle emission reaches the
        // displayedNativeAd branch in the collector rather than the else branch.
        stateFlow?.let { NativeAdLoader.clearNativeAdState(it) }

        // Prefers obFull1Native2ID, then obFull1Native, then "Unknown"; the value is used only for
        // the debug toast.
        val adUnitId = AdConfigStore.getAdUnitIds()?.obFull1Native2ID
            ?: AdConfigStore.getAdUnitIds()?.obFull1Native ?: "Unknown"
        DebugModeManager.showDebugToast(requireContext(), "Ad unit ID: $adUnitId")

        // The config value is in seconds and is converted to milliseconds here, so 5 becomes 5000.
        val cdTime = AdConfigStore.getPDConfig().foTimeCloseNativeFull
        autoNextController?.startCountDown(cdTime * 1000)
    }

    private fun handleAdLoading() {
        Log.d("TAG_PD_FRAGMENT", "Full Ad LOADING - waiting...")
        if (!hasScheduledFallback) {
            hasScheduledFallback = true
            autoNextController?.scheduleAutoNext()
        }
    }

    private fun initEvent() {
        binding.tvSkip.setOnClickListener {
            eventTrackingXClick()
            handleNextEvent()
            // The skip control hides itself after a tap and reappears only when renderUiFinished
            // runs.
            binding.tvSkip.isVisible = false
        }
    }

    private fun createPreparingDelegate(): AutoNextUiDelegate {
        return object : AutoNextUiDelegate {
            override fun renderUiOnTick(msUntilFinished: Long) {
                // Integer division truncates, so 4999 ms shows as 4. sec serves as both the plural
                // quantity and the format argument.
                val sec = (msUntilFinished / 1000).toInt()
                binding.tvRemainingTime.isVisible = true
                binding.tvRemainingTime.text = resources.getQuantityString(
                    R.plurals.seconds_remaining, sec, sec
                )
            }
            override fun renderUiFinished() {
                binding.tvRemainingTime.isVisible = false
                // Skip is offered only once the countdown has finished.
                binding.tvSkip.isVisible = true
            }
            override fun onAutoNextEvent() {
                if (!isAdded || parentFragmentManager.isStateSaved
                    || !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    return
                }
                handleNextEvent()
            }
        }
    }


    private fun handleNextEvent() {
        // The guard keeps commit() from running after state is saved, which the fragment manager
        // rejects with an exception. It also ignores skip and timer events while the screen is not
        // resumed.
        if (!isAdded || parentFragmentManager.isStateSaved
            || !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return
        }
        when(adPosition) {
            AdPosition.AF_02 -> {
                // AF_02 simply removes itself from its container, leaving whatever lies beneath
                // it.
                parentFragmentManager.beginTransaction().remove(this).commit()
            }
            AdPosition.AF_033 -> {
                // AF_033 moves to a PD instance in fl_container only when ads are on and config
                // enables the preparing screen; otherwise the activity advances. The cast throws
                // if the host is any other activity.
                val isAdOn = AdSetupFlow.isLicenseValid() && !AdSetupFlow.isNotShowAds()
                val isShowPreparingScr = AdConfigStore.getPDConfig().foNativeFullPreparingData
                if (isAdOn && isShowPreparingScr) {
                    parentFragmentManager.beginTransaction()
                        .replace(
                            R.id.fl_container,
                            newInstance(AdPosition.PD.adName)
                        )
                        .commit()
                } else {
                    (requireActivity() as LantezoOnboardingActivity).directToNextScreen()
                }
            }

            AdPosition.PD -> {
                (requireActivity() as LantezoOnboardingActivity).directToNextScreen()

            }
            else -> {}
        }
    }

    /**
     * These values go to the controller without unit conversion, unlike the countdown, which
     * multiplies seconds by 1000; an unknown position gives 0.
     */
    private fun getTimeNext(): Long {
        return when(adPosition) {
            AdPosition.AF_02 -> AdConfigStore.getSpecConfig().foUiNaFuAf02TimePass
            AdPosition.AF_033 -> AdConfigStore.getSpecConfig().foUiNaFuAf033TimePass
            AdPosition.PD -> AdConfigStore.getPDConfig().foTimeNextPreparing
            else -> {0L}
        }
    }

    /**
     * Registers each asset view with the NativeAdView before setNativeAd so the Google Mobile Ads
     * SDK can attribute impressions and clicks. A missing body or call to action becomes
     * INVISIBLE, which keeps its layout space.
     */
    private fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        adView.headlineView = adView.findViewById(R.id.tv_header)
        (adView.headlineView as? TextView)?.text = nativeAd.headline
        adView.headlineView?.background = null

        adView.bodyView = adView.findViewById(R.id.tv_body)
        (adView.bodyView as? TextView)?.apply {
            text = nativeAd.body
            visibility = if (nativeAd.body == null) View.INVISIBLE else View.VISIBLE
            background = null
        }

        adView.callToActionView = adView.findViewById(R.id.bt_open_ad)
        (adView.callToActionView as? Button)?.apply {
            text = nativeAd.callToAction
            visibility = if (nativeAd.callToAction == null) View.INVISIBLE else View.VISIBLE
        }

        val mediaView = adView.findViewById<MediaView>(R.id.mv_ad_media)

        // The media view is optional in the layout; if it is absent, no media content is set.
        mediaView?.let {
            adView.mediaView = it
            it.setMediaContent(nativeAd.mediaContent)
            it.background = null
        }
        // Called last, after every asset view has been assigned.
        adView.setNativeAd(nativeAd)
    }
}
