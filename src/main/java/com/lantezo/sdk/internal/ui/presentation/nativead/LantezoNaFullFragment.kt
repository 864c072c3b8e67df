/*
 * Shows a full-screen native ad for the ad name passed in its arguments, and closes itself when
 * the user skips or a countdown runs out. The ad config picks a layout, which is inflated into the
 * ad container; every layout but NA_RESUME also gets a placeholder copy, while NA_RESUME gets a
 * branded header. NativeAdRenderer then draws the ad into that layout, and an AutoNextController
 * drives a countdown through a UI delegate chosen for the layout. Every exit path goes through
 * handleNextEvent, which removes the fragment and calls the onClosed callback shared by the
 * companion object.
 */
package com.lantezo.sdk.internal.ui.presentation.nativead

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.lantezo.sdk.R
import com.lantezo.sdk.api.AdSDK
import com.lantezo.sdk.api.activity.LantezoSplashActivity
import com.lantezo.sdk.databinding.FragmentLantezoNaFullBinding
import com.lantezo.sdk.internal.ad.AdLayoutSelector
import com.lantezo.sdk.internal.ad.core.model.AdPosition
import com.lantezo.sdk.internal.ad.in_app.model.AdType
import com.lantezo.sdk.internal.ad.in_app.tracker.IaaLogger
import com.lantezo.sdk.internal.ad.render.NativeAdRenderer
import com.lantezo.sdk.internal.config.fo.model.NativeFullType
import com.lantezo.sdk.internal.config.in_app.IaaRCReader
import com.lantezo.sdk.internal.helper.UiHelper
import com.lantezo.sdk.internal.ui.autonext.AutoNextController
import com.lantezo.sdk.internal.ui.autonext.AutoNextUiDelegate
import com.lantezo.sdk.internal.ui.core.SdkUIConfig

class LantezoNaFullFragment() : LantezoBaseFragment() {

    companion object {
        /**
         * The name is stored under the "adName" key that onCreate reads back, so it survives
         * fragment recreation.
         */
        fun newInstance(adName: String): LantezoNaFullFragment {
            val fragment = LantezoNaFullFragment()
            val bundle = Bundle().apply {
                putString("adName", adName)
            }
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Held in the companion, so one callback is shared by every instance: each call to
         * setOnClosed replaces the previous one, and handleNextEvent never clears it.
         */
        private var onClosed: (() -> Unit)? = null

        fun setOnClosed(onClosed: () -> Unit) {
            this.onClosed = onClosed
        }
    }


    private lateinit var binding: FragmentLantezoNaFullBinding

    private var adName: String = ""
    /**
     * Lazy, so the fragment's layoutInflater is first used during initAdView, after the view is
     * created.
     */
    private val nativeAdRenderer: NativeAdRenderer by lazy { NativeAdRenderer(layoutInflater) }
    /**
     * Stays null until setupCountdownManager runs, so the resume and pause calls do nothing when
     * no ad was shown.
     */
    private var autoNextController: AutoNextController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adName = arguments?.getString("adName") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentLantezoNaFullBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initEvent()
        initAdView()
    }

    override fun onResume() {
        super.onResume()
        autoNextController?.onResume()
    }

    override fun onPause() {
        super.onPause()
        autoNextController?.onPause()
    }

    private fun initView() {
        // Pushes content below the status bar by the height LantezoSplashActivity reports, keeping
        // the other three paddings.
        binding.root.setPadding(
            binding.root.paddingLeft,
            LantezoSplashActivity.statusBarHeight,
            binding.root.paddingRight,
            binding.root.paddingBottom
        )

        val adConfig = IaaRCReader.getAdConfig(adName)
        val layoutType = adConfig.foLayout
        val layoutId = AdLayoutSelector.renderIaaNaFullUI(layoutType)
        // With attachToRoot set to true, the layout becomes a child of flAd, which initAdView
        // later searches for its containers.
        layoutInflater.inflate(layoutId, binding.flAd, true)

        // For NA_PREPARING and NA_INTER, a second copy of the same layout fills flShimmer as a
        // placeholder. NA_RESUME instead hides that placeholder and fills the app header.
        if (layoutType != NativeFullType.NA_RESUME) {
            binding.flShimmer.isVisible = true
            layoutInflater.inflate(layoutId, binding.flShimmer, true)
        } else {
            binding.flShimmer.isVisible = false
            initAdHeaderView()
        }
    }

    /**
     * Both branding fields are optional; when one is null, the matching view keeps whatever the
     * layout defines.
     */
    private fun initAdHeaderView() = binding.run {
        // App name
        val brand = SdkUIConfig.brandingConfig
        brand?.appName?.let {
            tvAppName.text = requireContext().getString(it)
        }
        // App icon
        brand?.logoRes?.let {
            Glide.with(ivAppIcon)
                .load(it)
                .into(ivAppIcon)
        }
    }

    /**
     * All four controls close the ad the same way; which ones the user can see or tap depends on
     * the layout and on the countdown delegate.
     */
    private fun initEvent() = binding.run {
        clHeaderNaRe.setOnClickListener { handleNextEvent() }
        ivNext.setOnClickListener { handleNextEvent() }
        tvSkipAd.setOnClickListener { handleNextEvent() }
        ibNextInter.setOnClickListener { handleNextEvent() }
    }

    /**
     * Without a loaded native ad the fragment closes at once: nothing is logged, rendered or
     * counted down.
     */
    private fun initAdView() {
        val nativeAd = AdSDK.getNativeAd(adName)
        if (nativeAd == null) {
            handleNextEvent()
            return
        }
        IaaLogger.logAdShow(nativeAd, adName, AdType.NATIVE)
        // Both ids must exist in the layout that initView inflated into flAd.
        val mainAdContainer = binding.flAd.findViewById<ViewGroup>(R.id.cl_ad_container)
        val loadingAdContainer = binding.flAd.findViewById<ViewGroup>(R.id.loading_container)

        nativeAdRenderer.renderAdFull(mainAdContainer, loadingAdContainer, nativeAd, AdPosition.IA_NA)

        setupCountdownManager()
    }

    private fun setupCountdownManager() {
        val adConfig = IaaRCReader.getAdConfig(adName)
        val layoutType = adConfig.foLayout

        // Used as an expression with no else branch, this when must list every NativeFullType
        // value, so a new value needs its own delegate here.
        val uiDelegate = when (layoutType) {
            NativeFullType.NA_RESUME -> createNaReDelegate()
            NativeFullType.NA_PREPARING -> createNaPreparingDelegate()
            NativeFullType.NA_INTER -> createNaInDelegate()
        }

        binding.clHeaderNaRe.isVisible = layoutType == NativeFullType.NA_RESUME

        val timePass = IaaRCReader.getAdConfig(adName).timeAutoPassSeconds
        // Keep a running countdown; only start a new one when none exists or it has finished
        if (autoNextController != null && autoNextController?.cdRemainingTime != 0L) return

        // The controller is tied to the view lifecycle and its completion lambda is empty, so
        // auto-closing happens only through the delegate's onAutoNextEvent.
        autoNextController = AutoNextController(viewLifecycleOwner, uiDelegate, timePass) { }

        // Seconds are turned into milliseconds; for example, a countdownSeconds of 5 gives 5000.
        val cdTime = IaaRCReader.getAdConfig(adName).countdownSeconds.toLong() * 1000
        autoNextController?.startCountDown(cdTime)
    }

    private fun createNaReDelegate(): AutoNextUiDelegate {
        return object : AutoNextUiDelegate {
            override fun renderUiOnTick(msUntilFinished: Long) {
                // Integer division rounds down, so 4999 ms shows as 4 seconds.
                val seconds = (msUntilFinished / 1000).toInt()
                // While the countdown runs, the header and the next icon cannot be tapped;
                // renderUiFinished turns them back on.
                binding.clHeaderNaRe.isEnabled = false
                UiHelper.setEnable(binding.ivNext, false)
                binding.tvCountdown.isVisible = true
                binding.tvCountdown.text = getString(R.string.skip_in_s, seconds)
            }

            override fun renderUiFinished() {
                binding.clHeaderNaRe.isEnabled = true
                UiHelper.setEnable(binding.ivNext, true)
                binding.tvCountdown.text = getString(R.string.tap_to_cont)
            }

            override fun onAutoNextEvent() {
                // Skips closing once the fragment is detached, because parentFragmentManager needs
                // an attached fragment.
                if (!isAdded) return
                handleNextEvent()
            }
        }
    }

    /**
     * Ticks exactly like the NA_INTER delegate; at the end it shows the skip text instead of the
     * next button.
     */
    private fun createNaPreparingDelegate(): AutoNextUiDelegate {
        return object : AutoNextUiDelegate {
            override fun renderUiOnTick(msUntilFinished: Long) {
                val seconds = (msUntilFinished / 1000).toInt()
                binding.ibNextInter.isVisible = false
                binding.tvRemainingTime.isVisible = true
                binding.tvRemainingTime.text =
                    resources.getQuantityString(R.plurals.seconds_remaining, seconds, seconds)
            }

            override fun renderUiFinished() {
                binding.tvRemainingTime.isVisible = false
                binding.tvSkipAd.isVisible = true
            }

            override fun onAutoNextEvent() {
                if (!isAdded) return
                handleNextEvent()
            }
        }
    }

    private fun createNaInDelegate(): AutoNextUiDelegate {
        return object : AutoNextUiDelegate {
            override fun renderUiOnTick(msUntilFinished: Long) {
                val seconds = (msUntilFinished / 1000).toInt()
                binding.ibNextInter.isVisible = false
                binding.tvRemainingTime.isVisible = true
                binding.tvRemainingTime.text =
                    resources.getQuantityString(R.plurals.seconds_remaining, seconds, seconds)
            }

            override fun renderUiFinished() {
                binding.tvRemainingTime.isVisible = false
                binding.ibNextInter.isVisible = true
            }

            override fun onAutoNextEvent() {
                if (!isAdded) return
                handleNextEvent()
            }
        }
    }

    /**
     * commit() only schedules the removal, so onClosed runs before the fragment has actually been
     * removed.
     */
    private fun handleNextEvent() {
        parentFragmentManager.beginTransaction().remove(this).commit()
        onClosed?.invoke()
    }
}
