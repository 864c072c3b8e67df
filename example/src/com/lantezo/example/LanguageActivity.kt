/*
 * Joins the SDK's language screen with four codes and a tooltip; its next step opens onboarding
 * and finishes this screen.
 */
package com.lantezo.example

import android.content.Intent
import com.lantezo.sdk.api.activity.LantezoLFOActivity

class LanguageActivity : LantezoLFOActivity() {
    override fun nextScreen() {
        startActivity(Intent(this, OnboardingActivity::class.java))
        finish()
    }

    override fun getListLanguageCode() = listOf("en", "fr", "de", "xx")

    override fun isShowTooltip() = true
}
