package com.lantezo.sdk.internal.ui.presentation.splash

import android.app.Activity
import android.os.Looper
import android.view.View
import com.lantezo.example.SplashActivity
import com.lantezo.sdk.internal.ad.AdManager
import com.lantezo.sdk.internal.ad.core.model.NativeAdState
import com.lantezo.sdk.internal.ad.core.setup.AdSetupFlow
import com.lantezo.sdk.internal.config.fo.AdConfigStore
import com.lantezo.sdk.internal.config.fo.model.SplashAdsRC
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class NativeFullDupActivityTest {
    @After
    fun tearDown() {
        AdConfigStore.splashAdsRC = null
        ShadowChoreographer.setPaused(false)
        AdManager.splashNative2IdAltState.value = NativeAdState()
    }

    @Test
    fun withoutALicenceItLoadsNoAdItsNextButtonClosesItAndItsCountdownEndsWithIt() {
        // The example's unit ids and the alternate splash ad switched on, ads not switched off:
        // only the licence check stands before the screen's ad load.
        AdConfigStore.setAdUnitIds(Robolectric.buildActivity(SplashActivity::class.java).get().adConfig())
        AdConfigStore.splashAdsRC = SplashAdsRC(logicNaFulAlt = true, foCountdownNaLauncher = 10)
        AdSetupFlow.isNotShowAds = false
        AdManager.splashNative2IdAltState.value = NativeAdState()

        // Frames run only as time passes, so the screen's progress animation does not run the
        // clock through the countdown at once.
        ShadowChoreographer.setPaused(true)
        val screen = Robolectric.buildActivity(NativeFullDupActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        assertEquals(View.VISIBLE, screen.binding.llAdProgress.visibility)

        looper.idleFor(Duration.ofSeconds(9))
        assertEquals(View.VISIBLE, screen.binding.tvRemainingTime.visibility)
        assertEquals(View.GONE, screen.binding.ibNext.visibility)
        looper.idleFor(Duration.ofSeconds(2))
        assertEquals(View.VISIBLE, screen.binding.ibNext.visibility)
        assertFalse(screen.isFinishing)

        screen.binding.ibNext.performClick()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertFalse(AdSetupFlow.isLicenseValid)
        assertEquals(NativeAdState(), AdManager.splashNative2IdAltState.value) // no load started
        assertTrue(ShadowLog.getLogsForTag("TAG__SPL_NA_ALT_2ID").isEmpty())

        // Closed mid-countdown (back press), the countdown ends with the screen.
        val closed = Robolectric.buildActivity(NativeFullDupActivity::class.java).setup()
        looper.idleFor(Duration.ofSeconds(2))
        closed.pause().stop().destroy()
        looper.idleFor(Duration.ofSeconds(10))
        assertEquals(View.GONE, closed.get().binding.ibNext.visibility)
    }
}
