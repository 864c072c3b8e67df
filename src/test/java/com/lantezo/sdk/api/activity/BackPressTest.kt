/*
 * Checks the back handling shared by the SDK activities, using the example splash. A back stack
 * entry is popped first. After that, a press shows a toast asking again, and a second press within
 * the window finishes the activity without starting another screen.
 */
package com.lantezo.sdk.api.activity

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.Fragment
import com.lantezo.example.SplashActivity
import com.lantezo.sdk.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

/**
 * The splash stands for every SDK activity (all extend LantezoBaseActivity). Each test stays under
 * the splash's 3000 ms, after which it would move on by itself.
 */
@RunWith(RobolectricTestRunner::class)
// Instrumented so that its System.currentTimeMillis follows the looper clock (idleFor).
@Config(instrumentedPackages = ["com.lantezo.sdk.api.activity.LantezoBaseActivity"])
class BackPressTest {
    /**
     * A getter, so each use reads the main looper's shadow afresh.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    private fun splash(): SplashActivity {
        // The looper clock starts near 0; on a device System.currentTimeMillis is a date.
        ShadowSystemClock.advanceBy(Duration.ofDays(1))
        return Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    }
    /**
     * Idling after the dispatch runs whatever the press posted, such as the fragment pop.
     */
    private fun back(activity: SplashActivity) {
        activity.onBackPressedDispatcher.onBackPressed()
        looper.idle()
    }
    private fun noNavigation(activity: Activity) = assertNull(shadowOf(activity).nextStartedActivity)

    @Test
    fun backPopsAFragmentFirstThenAsksAgainAndASecondPressExits() {
        val splash = splash()
        splash.supportFragmentManager.beginTransaction().add(Fragment(), "shown").addToBackStack(null).commit()
        looper.idle()

        // Popping the fragment uses this press up: no toast, no finish.
        back(splash)
        assertEquals(0, splash.supportFragmentManager.backStackEntryCount)
        assertEquals(0, ShadowToast.shownToastCount())
        assertFalse(splash.isFinishing)

        back(splash)
        assertEquals(splash.getString(R.string.back_again_to_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(splash.isFinishing)

        // 1500 ms is inside the window, so this press exits.
        looper.idleFor(Duration.ofMillis(1500))
        back(splash)
        assertTrue(splash.isFinishing)
        noNavigation(splash)
    }

    @Test
    fun aSecondPressAfterTwoSecondsAsksAgain() {
        val splash = splash()
        back(splash)
        // 2100 ms passes the window, so this press counts as a first one again and shows a second
        // toast.
        looper.idleFor(Duration.ofMillis(2100))
        back(splash)
        assertEquals(2, ShadowToast.shownToastCount())
        assertFalse(splash.isFinishing)

        // 800 ms after that toast is inside the new window.
        looper.idleFor(Duration.ofMillis(800))
        back(splash)
        assertTrue(splash.isFinishing)
        noNavigation(splash)
    }
}
