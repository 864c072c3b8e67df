/*
 * Shows one onboarding page, built from the item, page index and page count passed in its
 * arguments. It draws a remote image with a bundled fallback, the title and subtitle, a page
 * indicator and a Next button that calls back to the host activity. On pages mapped to an ad
 * position it preloads a native ad. On pages other than 2 it then collects that position's state
 * from AdManager while resumed and hands each ad to MediumNativeController. The fragment owns the
 * ad it shows and destroys it when the ad is replaced or the view goes away. onResume asks for a
 * reload when no ad is waiting, unless the user has already left for the next screen.
 */
package com.lantezo.sdk.internal.ui.presentation.onboarding

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.gms.ads.nativead.NativeAd
import com.lantezo.sdk.R
import com.lantezo.sdk.api.model.OBPage
import com.lantezo.sdk.databinding.FragmentOnBoardingBinding
import com.lantezo.sdk.internal.ad.AdManager
import com.lantezo.sdk.internal.ad.controller.MediumNativeController
import com.lantezo.sdk.internal.ad.core.model.AdPosition
import com.lantezo.sdk.internal.ad.core.setup.AdSetupFlow
import com.lantezo.sdk.internal.ad.fo.loader.NativeAdLoader
import com.lantezo.sdk.internal.ad.render.NativeAdRenderer
import com.lantezo.sdk.internal.analytics.EventTracking
import com.lantezo.sdk.internal.config.AdConfigResolver
import com.lantezo.sdk.internal.ui.navigation.OnNextPageListener
import com.lantezo.sdk.internal.ui.navigation.OnNextScreenListener
import kotlinx.coroutines.launch

internal class OnBoardingFragment : Fragment(R.layout.fragment_on_boarding) {

    /**
     * Non-null only from onViewCreated until the end of onDestroyView; the binding getter throws
     * IllegalStateException outside that window.
     */
    private var _binding: FragmentOnBoardingBinding? = null
    private val binding get() = checkNotNull(_binding)

    /**
     * One renderer instance, shared with mediumNativeCtrl, created on first use.
     */
    private val nativeAdRenderer: NativeAdRenderer by lazy { NativeAdRenderer(layoutInflater) }

    internal val mediumNativeCtrl: MediumNativeController by lazy {
        MediumNativeController(layoutInflater, nativeAdRenderer)
    }

    /**
     * Both listeners come from the host context in onAttach; if the host does not implement one,
     * it stays null and the matching click does nothing.
     */
    private var npListener: OnNextPageListener? = null
    private var nsListener: OnNextScreenListener? = null

    // Arguments
    private val item: OBPage.Onboarding? by lazy {
        // On API 33 and above the class-checked overload is used. Either branch yields null when
        // the key is missing, and initUI then skips the image and texts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable(ARG_ITEM, OBPage.Onboarding::class.java)
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getParcelable<OBPage.Onboarding>(ARG_ITEM)
        }
    }

    /**
     * Bundle.getInt returns 0 for a missing key, and 0 maps to no ad position.
     */
    private val pageIndex by lazy { requireArguments().getInt(ARG_PAGE_INDEX) }
    private val totalPages by lazy { requireArguments().getInt(ARG_TOTAL_PAGES) }
    /**
     * Set once the last page's button leads on to the next screen, so a later onResume does not
     * reload the ad.
     */
    private var isOpenFragment = false
    /**
     * The ad currently attached to flNativeAd; destroyed when replaced in handleAd or in
     * onDestroyView.
     */
    internal var displayedNativeAd: NativeAd? = null

    companion object {
        private const val ARG_ITEM = "arg_item"
        private const val ARG_PAGE_INDEX = "arg_page_index"
        private const val ARG_TOTAL_PAGES = "arg_total_pages"

        fun newInstance(
            item: OBPage.Onboarding,
            pageIndex: Int,
            totalPages: Int
        ) = OnBoardingFragment().apply {
            // Storing the values in arguments lets them survive fragment recreation, unlike
            // constructor parameters.
            arguments = bundleOf(
                ARG_ITEM to item,
                ARG_PAGE_INDEX to pageIndex,
                ARG_TOTAL_PAGES to totalPages
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        npListener = context as? OnNextPageListener
        nsListener = context as? OnNextScreenListener
        Log.e("TAG_FRAGMENT_STATE", "onAttach: ${mapPageToAdPosition(pageIndex)?.adName}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentOnBoardingBinding.bind(view)
        // pageIndex is 1-based and only pages 1..3 map to a position. Any other page gets no
        // preload, but its UI and Next click handler are set up all the same.
        val pageAdPosition = mapPageToAdPosition(pageIndex)
        // Starts loading early so an ad may already be waiting when onResume and the collector in
        // handleAd run.
        pageAdPosition?.let { NativeAdLoader.preloadAd(requireContext(), it) }
        initUI()
        initEvent()
        Log.e("TAG_FRAGMENT_STATE", "onViewCreated: ${pageAdPosition?.adName}")
    }

    override fun onStart() {
        super.onStart()
        Log.e("TAG_FRAGMENT_STATE", "onStart: ${mapPageToAdPosition(pageIndex)?.adName}")
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so coming back to a page counts as another view.
        obTrackingEvent(pageIndex)
        val pageAdPosition = mapPageToAdPosition(pageIndex) ?: return
        val stateFlow = AdManager.getStateFlow(pageAdPosition) ?: return
        // Reloads only when the shared state holds no ad and the user has not moved on from the
        // last page.
        if (stateFlow.value.nativeAd == null && !isOpenFragment) {
            NativeAdLoader.reloadAd(requireContext(), pageAdPosition)
        }
        Log.e("TAG_FRAGMENT_STATE", "onResume: ${pageAdPosition.adName}")
    }

    override fun onStop() {
        super.onStop()
        Log.e("TAG_FRAGMENT_STATE", "onStop: ${mapPageToAdPosition(pageIndex)?.adName}")
    }

    override fun onDestroyView() {
        // Views are cleared before the ad is destroyed, so no attached view still shows a
        // destroyed ad.
        binding.flNativeAd.removeAllViews()
        binding.flLoading.removeAllViews()
        displayedNativeAd?.destroy()
        displayedNativeAd = null
        super.onDestroyView()
        // The collector in handleAd reads _binding, so clearing it here makes late emissions
        // destroy their ad instead of rendering it.
        _binding = null
        Log.e("TAG_FRAGMENT_STATE", "onDestroyView: ${mapPageToAdPosition(pageIndex)?.adName}")
    }

    private fun initUI() {
        item?.let { data ->
            val imageUrl = AdConfigResolver.getOBImageUrl(pageIndex)

            // Glide shows imageRes via fallback when imageUrl is null and via error when the load
            // fails.
            Glide.with(binding.ivImage)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(data.imageRes)
                .fallback(data.imageRes)
                .dontAnimate()
                .listener(object : RequestListener<Drawable> {
                    // Returning false lets Glide go on and apply the error drawable.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean = false

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        Log.d("Lantezo_GlideSource", "source = $dataSource, url = $model")
                        // Returning false lets Glide set the drawable into ivImage as usual.
                        return false
                    }
                })
                .into(binding.ivImage)

            binding.tvTitle.text = data.titleText
            binding.tvSubtitle.text = data.subtitleText
        }

        // For example, with totalPages 3 the button reads get_started on page 3 and next on pages
        // 1 and 2.
        val nextText =
            if (pageIndex == totalPages) R.string.get_started
            else R.string.next
        binding.tvNext.text = requireContext().getString(nextText)

        // The indicator is 0-based, so page 1 selects dot 0.
        binding.divIndicator.setData(totalPages, pageIndex - 1)
        // Page 2 shows the swipe animation and hides the ad container without freeing its space;
        // handleAd is not called for it.
        if (pageIndex == 2) {
            binding.llSwipeAnim.isVisible = true
            binding.clAdContainer.isInvisible = true
        } else {
            // Pages outside 1..3 return here, so the swipe and ad views keep their layout
            // defaults.
            val pageAdPosition = mapPageToAdPosition(pageIndex) ?: return
            val isAdEnabled = AdConfigResolver.getAdOnState(pageAdPosition)
            binding.llSwipeAnim.isVisible = false

            // The container shows only if the license is valid, ads are not suppressed and config
            // enables this position; handleAd still runs whenever config enables it, even if the
            // container stays hidden.
            val shouldShowOnboardingNative = AdSetupFlow.isLicenseValid() &&
                    !AdSetupFlow.isNotShowAds() &&
                    isAdEnabled
            binding.clAdContainer.isVisible = shouldShowOnboardingNative
            if (isAdEnabled) {
                handleAd(pageAdPosition)
            }
        }
    }

    private fun initEvent() {
        val pageAdPosition = mapPageToAdPosition(pageIndex)
        binding.tvNext.setOnClickListener {
            // Click events are logged only for pages 1..3.
            pageAdPosition?.let { eventTrackingClickNext(it) }
            if (pageIndex == totalPages) {
                // Set before the callback, so a resume after navigation finds it true.
                isOpenFragment = true
                nsListener?.onNextScreen()
            } else {
                npListener?.onNextPage()
            }
        }
    }

    private fun eventTrackingClickNext(pageAdPosition: AdPosition) {
        when (pageAdPosition) {
            AdPosition.OB_1 -> EventTracking.logEvent("onboarding_1_next")
            AdPosition.OB_2 -> EventTracking.logEvent("onboarding_2_next")
            AdPosition.OB_3 -> EventTracking.logEvent("onboarding_3_next")
            else -> Unit
        }
    }

    private fun handleAd(pageAdPosition: AdPosition) {
        val flLoading = binding.flLoading
        // The shimmer fills flLoading until renderAd or handleFailure replaces it.
        mediumNativeCtrl.initShimmer(flLoading, pageAdPosition)
        // Without a state flow the shimmer stays and nothing is collected.
        val stateFlow = AdManager.getStateFlow(pageAdPosition) ?: return

        lifecycleScope.launch {
            // Collection runs only while resumed; it is cancelled on pause and restarted on
            // resume, getting the flow's current value again.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                stateFlow.collect { state ->
                    val currentBinding = _binding
                    val nativeAd = state.nativeAd

                    // View is gone: the ad can no longer be shown
                    if (currentBinding == null) {
                        nativeAd?.destroy()
                        return@collect
                    }

                    when {
                        nativeAd != null -> {
                            // A fragment that is leaving cannot show the ad, so the ad is
                            // destroyed rather than kept.
                            if (!isAdded || isRemoving || isDetached) {
                                nativeAd.destroy()
                                return@collect
                            }

                            // Compares by reference, so the same ad emitted again is kept, not
                            // destroyed and re-added.
                            if (displayedNativeAd !== nativeAd) {
                                currentBinding.flNativeAd.removeAllViews()
                                displayedNativeAd?.destroy()
                                displayedNativeAd = nativeAd
                            }
                            val adContainer = binding.flNativeAd
                            val shimmer = binding.flLoading
                            mediumNativeCtrl.renderAd(adContainer, shimmer, nativeAd, pageAdPosition)
                            // Hands the state back to NativeAdLoader once this fragment holds the
                            // ad through displayedNativeAd.
                            NativeAdLoader.clearNativeAdState(stateFlow)
                        }
                        // An error is shown only after loading has finished, not while a retry is
                        // still loading.
                        !state.isLoading && state.error != null -> {
                            mediumNativeCtrl.handleFailure(state.error, pageAdPosition)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only indexes 1..3 send a view event; any other index sends nothing.
     */
    private fun obTrackingEvent(index: Int) {
        when (index) {
            1 -> EventTracking.logEvent("onboarding_1_view")
            2 -> EventTracking.logEvent("onboarding_2_view")
            3 -> EventTracking.logEvent("onboarding_3_view")
            else -> Unit
        }
    }

    /**
     * The mapping is 1-based; for example, page 4 or 0 gives null, which turns off preload, ads
     * and click tracking.
     */
    private fun mapPageToAdPosition(page: Int): AdPosition? = when (page) {
        1 -> AdPosition.OB_1
        2 -> AdPosition.OB_2
        3 -> AdPosition.OB_3
        else -> null
    }

}
