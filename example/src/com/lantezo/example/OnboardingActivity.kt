/*
 * Gives the SDK's onboarding screen three pages, each a bundled image, title and subtitle, and
 * opens home when the SDK asks to move on.
 */
package com.lantezo.example

import android.content.Intent
import com.lantezo.sdk.api.activity.LantezoOnboardingActivity
import com.lantezo.sdk.api.model.OBPage

class OnboardingActivity : LantezoOnboardingActivity() {
    /**
     * Lazy because getString needs resources, which an activity lacks while its fields are first
     * built.
     */
    override val onboardingList: List<OBPage> by lazy {
        listOf(
            OBPage.Onboarding(R.drawable.example_ob_1, getString(R.string.ob_title_1), getString(R.string.ob_subtitle_1)),
            OBPage.Onboarding(R.drawable.example_ob_2, getString(R.string.ob_title_2), getString(R.string.ob_subtitle_2)),
            OBPage.Onboarding(R.drawable.example_ob_3, getString(R.string.ob_title_3), getString(R.string.ob_subtitle_3)),
        )
    }

    override fun directToNextScreen() {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }
}
