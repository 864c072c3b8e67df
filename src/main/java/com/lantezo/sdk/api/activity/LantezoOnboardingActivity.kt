/*
 * Onboarding activity that shows the subclass's pages in a ViewPager2 and can insert native
 * full-screen ad pages. Ad pages are added only when the license is valid, ads are not disabled
 * and the remote onboarding config enables them. Pages call onNextPage to advance. The last step
 * calls onNextScreen, which stores the onboarding and first-open flags and then opens the AF_033
 * ad screen, the preparing screen or the subclass's directToNextScreen. Ad and preparing screens
 * are fragments that replace the contents of flContainer, layered over the pager.
 */
package com.lantezo.sdk.api.activity

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.lantezo.sdk.api.model.OBPage
import com.lantezo.sdk.databinding.ActivityLantezoOnboardingBinding
import com.lantezo.sdk.internal.ad.AdManager
import com.lantezo.sdk.internal.ad.core.model.AdPosition
import com.lantezo.sdk.internal.ad.core.setup.AdSetupFlow
import com.lantezo.sdk.internal.config.AdConfigResolver
import com.lantezo.sdk.internal.config.fo.AdConfigStore
import com.lantezo.sdk.internal.config.fo.model.NativeFullType
import com.lantezo.sdk.internal.ui.core.SdkUIConfig
import com.lantezo.sdk.internal.ui.navigation.OnNextPageListener
import com.lantezo.sdk.internal.ui.navigation.OnNextScreenListener
import com.lantezo.sdk.internal.ui.presentation.onboarding.NativeFullFragment
import com.lantezo.sdk.internal.ui.presentation.onboarding.OBAdapter
import com.lantezo.sdk.internal.ui.presentation.preparing.PreparingDataFragment

abstract class LantezoOnboardingActivity : LantezoBaseActivity(), OnNextPageListener,
    OnNextScreenListener {
    private lateinit var binding: ActivityLantezoOnboardingBinding
    private lateinit var adapter: OBAdapter
    private var listOBItems: MutableList<OBPage> = mutableListOf()
    abstract val onboardingList: List<OBPage>
    abstract fun directToNextScreen()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Bar hiding runs before super.onCreate and before any content view is set.
        appConfiguration()
        super.onCreate(savedInstanceState)
        binding = ActivityLantezoOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Log.d("TAG__", "--OnBoarding Screen start--")
        // When enabled, the AF_02 ad fragment goes into flContainer before the pager's adapter is
        // even attached.
        initAf02()
        initAdapter()
        Log.i("TAG___REMOTE_CONFIG", "Remote Config: ${AdConfigStore.getOBConfig()}")
    }

    private fun initAf02() {
        val isAdOn = AdSetupFlow.isLicenseValid() && !AdSetupFlow.isNotShowAds()
        val isShowAf02 = AdConfigResolver.getAdOnState(AdPosition.AF_02)
        if (isAdOn && isShowAf02) {
            directAfAdScreen(AdPosition.AF_02)
        }
    }

    private fun appConfiguration() {
        // Without an app config, the system bars are left unchanged.
        val appConfig = SdkUIConfig.appConfig ?: return
        if (!appConfig.showNavigationBar) {
            hideNavigationBar()
        }
        if (!appConfig.showSystemBar) {
            hideSystemBars()
        }
    }

    private fun initAdapter() {
        initList()
        adapter = OBAdapter(this, listOBItems)
        binding.vpPagers.adapter = adapter
    }

    private fun initList() {
        // Copies the list so the ad insertions do not touch the subclass's list.
        listOBItems = onboardingList.toMutableList()
        val isTurnAdFull1 =
            if (AdSetupFlow.isLicenseValid() && !AdSetupFlow.isNotShowAds()) AdConfigStore.getOBConfig().foNativeFullScr1 else false
        val isTurnAdFull2 =
            if (AdSetupFlow.isLicenseValid() && !AdSetupFlow.isNotShowAds()) AdConfigStore.getOBConfig().foNativeFullScr2 else false
        if (isTurnAdFull1) {
            // Index 1 requires at least one onboarding page; the ad sits right after the first
            // page.
            listOBItems.add(1, OBPage.NativeFullAd(AdPosition.OB_FULL_1))
        }
        if (isTurnAdFull2) {
            // With pages [A,B,C]: both ads on gives [A,AD1,B,AD2,C], and only the second on gives
            // [A,B,AD2,C]. Either way the second ad follows the second original page, which needs
            // at least two pages.
            val pos = if (isTurnAdFull1) 3 else 2
            listOBItems.add(pos, OBPage.NativeFullAd(AdPosition.OB_FULL_2))
        }
    }

    override fun onNextPage() {
        val viewPager = binding.vpPagers
        val adapter = viewPager.adapter ?: return
        val currentIndex = viewPager.currentItem
        val nextIndex = currentIndex + 1

        // On the last page this does nothing; leaving onboarding goes through onNextScreen.
        if (nextIndex >= adapter.itemCount) return
        if (viewPager.scrollState != ViewPager2.SCROLL_STATE_IDLE) return

        // The scroll state is checked again inside post because a swipe may start before the
        // runnable runs. An in-flight scroll cancels the advance rather than queuing it.
        viewPager.post {
            if (viewPager.scrollState == ViewPager2.SCROLL_STATE_IDLE) {
                viewPager.setCurrentItem(nextIndex, true)
            }
        }
    }

    override fun onNextScreen() {
        // Both flags are persisted before branching, so they are set whichever screen follows.
        setObPassedState(this)
        setFOState(this)
        val isAdOn = AdSetupFlow.isLicenseValid() && !AdSetupFlow.isNotShowAds()
        val isShowAf033 = AdConfigResolver.getAdOnState(AdPosition.AF_033)
        val isShowPreparingScr = AdConfigResolver.getAdOnState(AdPosition.PD)
        // AF_033 is chosen only if its native ad has already loaded; otherwise the
        // preparing-screen check runs next.
        if (isAdOn && isShowAf033 && AdManager.af033NativeState.value.nativeAd != null) {
            directAfAdScreen(adPosition = AdPosition.AF_033)
        } else if (isAdOn && isShowPreparingScr) {
            val fragment =
                PreparingDataFragment.newInstance(AdPosition.PD.adName)
            openAdFragment(fragment)
        } else {
            directToNextScreen()
        }
    }

    private fun directAfAdScreen(adPosition: AdPosition) {
        // Checked again here because initAf02 and onNextScreen both route through this method.
        val isAdOn = AdSetupFlow.isLicenseValid() && !AdSetupFlow.isNotShowAds()
        if (!isAdOn) return

        val nativeType =
            AdConfigResolver.getFullNaUiType(adPosition)
        val pos = adPosition.adName
        val fragment =
            if (nativeType == NativeFullType.NA_PREPARING) PreparingDataFragment.newInstance(pos)
            else NativeFullFragment.newInstance(pos)
        openAdFragment(fragment)
    }

    private fun openAdFragment(fragment: Fragment) {
        val transaction =
            supportFragmentManager.beginTransaction()
        // No back stack entry is added, so a later back press skips popping and goes straight to
        // the base class's double-press exit.
        transaction
            .replace(binding.flContainer.id, fragment)
            .commit()
    }

}
