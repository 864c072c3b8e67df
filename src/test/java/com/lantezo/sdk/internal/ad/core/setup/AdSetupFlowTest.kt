/*
 * Runs the setup flow on a bare activity, with no Remote Config backend to answer, and checks the
 * config models that AdConfigStore builds afterwards. The callback must still run when the fetch
 * fails, and the splash, LFO, OB, PD and spec models must then hold the values their readers'
 * defaults give. Because the store's models are shared by the whole process, these values are what
 * the splash and in-app ad tests see unless a test overrides them.
 */
package com.lantezo.sdk.internal.ad.core.setup

import android.app.Activity
import android.os.Looper
import com.lantezo.sdk.internal.config.fo.AdConfigStore
import com.lantezo.sdk.internal.config.fo.model.NativeFullType
import com.lantezo.sdk.internal.config.fo.model.NativeType
import com.lantezo.sdk.internal.config.fo.model.ResistMeta
import com.lantezo.sdk.internal.config.fo.model.SplashAdsRC
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdSetupFlowTest {
    @Test
    fun setupFlowEndsWithEachReadersDefaultsInItsModel() {
        // A plain Activity is enough; the flow needs no SDK base activity.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var done = false
        // The callback only records that the flow reached its end.
        AdSetupFlow.startSetUpFlow(activity, false) { done = true }
        // Runs the flow's posted steps, including the failing fetch, so that done can be checked
        // right away.
        shadowOf(Looper.getMainLooper()).idle()

        // No remote-config backend: the fetch fails, onDone still runs and the defaults stand.
        assertTrue(done)
        // Ads enabled, both launcher logics IN_THEN_NA, banner delay 3, countdown 5 and
        // logic_na_ful_alt off are the values the defaults give.
        with(AdConfigStore.getSplashConfig()) {
            assertEquals(true, foEnableAds)
            assertEquals(SplashAdsRC.AdLauncherType.IN_THEN_NA, foLogicAdLauncher)
            assertEquals(SplashAdsRC.AdLauncherType.IN_THEN_NA, foLogicAdReopen)
            assertEquals(3L, foSplashBannerDelay)
            assertEquals(5L, foCountdownNaLauncherAlt)
            assertEquals(false, logicNaFulAlt)
        }
        with(AdConfigStore.getLfoConfig()) {
            assertEquals(true, logicLfo)
            assertEquals(ResistMeta.META_ONLY, foUINativeLfoResistMeta)
        }
        // The OB defaults combine NA_INTER full-screen native, FULL_ADMOB resistance, a MEDIUM
        // third native and an auto-next time of 15.
        with(AdConfigStore.getOBConfig()) {
            assertEquals(NativeFullType.NA_INTER, foUINativeFullOb1)
            assertEquals(ResistMeta.FULL_ADMOB, foNativeFullResistMeta)
            assertEquals(NativeType.MEDIUM, foUINativeOb3)
            assertEquals("_", foUIImageOb2)
            assertEquals(15L, foTimeAutoNextFullScr)
        }
        with(AdConfigStore.getPDConfig()) {
            assertEquals(10L, foTimeCloseNativeFull)
            assertEquals(3L, foTimeNextPreparing)
        }
        // The spec model defaults both full-screen slots to NA_PREPARING, with a pass time of 15.
        with(AdConfigStore.getSpecConfig()) {
            assertEquals(NativeFullType.NA_PREPARING, foUiNaFuAf02)
            assertEquals(NativeFullType.NA_PREPARING, foUiNaFuAf033)
            assertEquals(15L, foUiNaFuAf033TimePass)
        }
    }
}
