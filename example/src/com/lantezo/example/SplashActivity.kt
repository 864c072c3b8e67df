/*
 * Fills in the SDK's splash screen: its layout, a 3000 ms stay, ad unit ids, bar and theme
 * settings, branding and in-app ad ids. The SDK picks where to go next and calls one of the three
 * to-methods, and each of them goes through go.
 */
package com.lantezo.example

import android.content.Intent
import com.lantezo.sdk.api.activity.LantezoSplashActivity
import com.lantezo.sdk.api.model.AdUnitIds
import com.lantezo.sdk.api.model.AppConfig
import com.lantezo.sdk.api.model.BrandingConfig
import com.lantezo.sdk.api.model.InAppAd

class SplashActivity : LantezoSplashActivity() {
    override val layoutRes = R.layout.example_splash
    override val splashDurationMillis = 3000L

    /**
     * Every placement has a 2ID unit, and all but the splash native also have a plain one.
     */
    override fun adConfig() = AdUnitIds(
        interSplash2ID = "example/inter_splash_2id", interSplash = "example/inter_splash",
        nativeSplash2ID = "example/native_splash_2id",
        bannerSplash2ID = "example/banner_splash_2id", bannerSplash = "example/banner_splash",
        lfo1Native2ID = "example/lfo1_2id", lfo1Native = "example/lfo1",
        lfo2Native2ID = "example/lfo2_2id", lfo2Native = "example/lfo2",
        ob1Native2ID = "example/ob1_2id", ob1Native = "example/ob1",
        obFull1Native2ID = "example/ob_full1_2id", obFull1Native = "example/ob_full1",
        ob3Native2ID = "example/ob3_2id", ob3Native = "example/ob3",
        fuAf02Na2ID = "example/af02_2id", fuAf02Na = "example/af02",
        fuAf033Na2ID = "example/af033_2id", fuAf033Na = "example/af033",
    )

    override fun setAppConfig() = AppConfig(
        showNavigationBar = true, showSystemBar = true, themeMode = AppConfig.ThemeMode.LIGHT_MODE
    )

    override fun setBrandingConfig() = BrandingConfig(R.drawable.example_logo, R.string.app_name)

    override fun toLanguageScreen() = go(LanguageActivity::class.java)
    override fun toOnBoardingScreen() = go(OnboardingActivity::class.java)
    override fun toHomeScreen() = go(HomeActivity::class.java)

    // The example has no billing: the user has not purchased.
    override fun getPremiumState(onResult: (state: Boolean) -> Unit) = onResult(false)

    /**
     * A single in-app entry, keyed home_inter, with four unit ids.
     */
    override fun inAppAdConfig() = listOf(
        InAppAd("home_inter", "example/home_native_2id", "example/home_native", "example/home_inter_2id", "example/home_inter")
    )

    /**
     * Finishing right after the start keeps the splash off the back stack, so back from the next
     * screen does not return here.
     */
    private fun go(screen: Class<*>) {
        startActivity(Intent(this, screen))
        finish()
    }
}
