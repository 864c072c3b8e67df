/*
 * Feeds a ViewPager2 with one fragment per OBPage, choosing an onboarding fragment or a
 * full-screen native ad fragment by page type. At construction it works out each onboarding page's
 * 1-based rank among onboarding pages, and their total. This lets onboarding fragments show
 * progress that skips ad pages.
 */
package com.lantezo.sdk.internal.ui.presentation.onboarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lantezo.sdk.api.model.OBPage

class OBAdapter(
    fragmentActivity: FragmentActivity,
    private val items: List<OBPage>
) : FragmentStateAdapter(fragmentActivity) {

    /**
     * Index-aligned with items, and ad positions stay 0.
     */
    private var onboardingOrderMap = IntArray(0)
    private var onboardingCount = 0

    init {
        rebuildOnboardingOrderMap()
    }

    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): Fragment {
        return when (val item = items[position]) {
            is OBPage.Onboarding -> OnBoardingFragment.newInstance(
                item,
                onboardingOrderMap[position],
                onboardingCount,
            )
            is OBPage.NativeFullAd -> NativeFullFragment.newInstance(item.adPosition.adName)
        }
    }

    private fun rebuildOnboardingOrderMap() {
        onboardingOrderMap = IntArray(items.size)
        var order = 0
        items.forEachIndexed { index, item ->
            if (item is OBPage.Onboarding) {
                // For example, [Onboarding, NativeFullAd, Onboarding] gives map [1, 0, 2] and
                // count 2.
                onboardingOrderMap[index] = ++order
            }
        }
        onboardingCount = order
    }
}
