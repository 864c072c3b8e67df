/*
 * Tests the hidden switch for the internal log. Five quick taps on the splash's note open a token
 * dialog, and InternalLogFlagManager checks the token against a local FlagServer. While the dialog
 * is open the splash holds its navigation, and OK or close releases it. The server runs for the
 * whole class and its URL is put in a system property before the manager builds its client. After
 * each test a forced refresh with a blank token gets an HTTP error back, which turns the log off
 * again. The check runs asynchronously, so waitFor alternates between idling the looper and short
 * real sleeps.
 */
package com.lantezo.sdk.internal.debug.log

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.lantezo.example.LanguageActivity
import com.lantezo.example.SplashActivity
import com.lantezo.sdk.R
import flagserver.FlagServer
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
// Instrumented so that its System.currentTimeMillis follows the looper clock (idleFor).
@Config(instrumentedPackages = ["com.lantezo.sdk.internal.debug.log.MultiTapTrigger"])
class InternalLogTest {
    companion object {
        private const val APP_ID = "com.lantezo.example"
        private const val TOKEN = "let-me-see-logs"
        private const val URL_PROPERTY = "lantezo.flagServerUrl"
        private lateinit var server: FlagServer
        private var previousUrl: String? = null

        // This class's own @Config (no other class shares it) gives it its own sandbox, so
        // InternalLogFlagManager's lazy api is built here, after the property is set.
        @BeforeClass
        @JvmStatic
        fun startFlagServer() {
            // The server accepts TOKEN only for APP_ID.
            server = FlagServer(mapOf(APP_ID to TOKEN), 60)
            // setProperty returns the previous value, which is put back or cleared when the class
            // ends.
            previousUrl = System.setProperty(URL_PROPERTY, server.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopFlagServer() {
            server.close()
            previousUrl?.let { System.setProperty(URL_PROPERTY, it) } ?: System.clearProperty(URL_PROPERTY)
        }
    }

    private val looper get() = shadowOf(Looper.getMainLooper())

    /** Turns the internal log off again (an HTTP error does) for tests that come after. */
    @After
    fun logOff() = runBlocking {
        InternalLogFlagManager.init(APP_ID, "1.0", "release")
        InternalLogFlagManager.refresh(" ", force = true)
        // Makes runBlocking yield Unit, so the @After method returns void as JUnit requires.
        Unit
    }

    /** Five quick taps on the splash's note open the token dialog. */
    private fun openTokenDialog(splash: SplashActivity): Dialog {
        val note = splash.findViewById<View>(R.id.tv_note)
        // Gaps of 100 ms, well inside the trigger's 800 ms window.
        repeat(5) {
            looper.idleFor(Duration.ofMillis(100))
            note.performClick()
        }
        return ShadowDialog.getLatestDialog()
    }

    /**
     * At most 250 rounds of about 20 ms, roughly 5 s in all. Once done holds, the remaining rounds
     * do nothing, and callers assert afterwards.
     */
    private fun waitFor(done: () -> Boolean) = repeat(250) {
        if (!done()) { looper.idle(); Thread.sleep(20) }
    }

    @Test
    fun fiveTapsOpenTheTokenDialogWhichVerifiesTheTokenAndThenLetsTheSplashMoveOn() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = openTokenDialog(splash)
        assertTrue(dialog.isShowing)
        val token = dialog.findViewById<EditText>(R.id.et_token)
        val ok = dialog.findViewById<View>(R.id.bt_okay)
        // OK is enabled only while the token is not blank.
        assertFalse(ok.isEnabled)
        token.setText("  ")
        assertFalse(ok.isEnabled)
        token.setText(TOKEN)
        assertTrue(ok.isEnabled)

        // The splash duration passes while the dialog is open: the next screen waits.
        looper.idleFor(Duration.ofMillis(4000))
        // The timer has run out, but navigation stays held while the dialog is open.
        assertNull(shadowOf(splash).nextStartedActivity)

        // OK closes the dialog and releases the held navigation at once. The toast comes later,
        // when the server has answered "true".
        ok.performClick()
        assertFalse(dialog.isShowing)
        assertEquals(LanguageActivity::class.java.name, shadowOf(splash).nextStartedActivity?.component?.className)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("true", ShadowToast.getTextOfLatestToast())
        assertTrue(InternalLogFlagManager.isEnabled())
    }

    @Test
    fun theCloseButtonReleasesTheNavigationHeldWhileTheDialogWasOpen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = openTokenDialog(splash)
        looper.idleFor(Duration.ofMillis(4000))
        assertNull(shadowOf(splash).nextStartedActivity)

        // Closing without a token also releases the navigation.
        dialog.findViewById<View>(R.id.iv_close).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(LanguageActivity::class.java.name, shadowOf(splash).nextStartedActivity?.component?.className)
    }

    @Test
    fun aTokenTheServerRefusesToastsFalseAndLeavesTheLogOff() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = openTokenDialog(splash)
        // A token the server does not accept makes the toast say "false" and leaves the log off.
        dialog.findViewById<EditText>(R.id.et_token).setText("not-$TOKEN")

        dialog.findViewById<View>(R.id.bt_okay).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("false", ShadowToast.getTextOfLatestToast())
        assertFalse(InternalLogFlagManager.isEnabled())
    }

    /** OK runs the held navigation, so the splash finishes and is destroyed while the token is on its way. */
    @Test
    fun theTokenIsVerifiedEvenWhenTheSplashIsDestroyedRightAfterOk() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val dialog = openTokenDialog(controller.get())
        dialog.findViewById<EditText>(R.id.et_token).setText(TOKEN)
        looper.idleFor(Duration.ofMillis(4000))

        dialog.findViewById<View>(R.id.bt_okay).performClick()
        // The activity is destroyed right after OK, and the check must still finish.
        controller.pause().stop().destroy()
        waitFor { InternalLogFlagManager.isEnabled() }
        assertTrue("the verification must outlive the splash's lifecycleScope", InternalLogFlagManager.isEnabled())
    }

    @Test
    fun fiveTapsTriggerOnlyWithin800MsOfEachOtherAndTheCountStartsOverAfterATrigger() {
        var opened = 0
        val note = View(RuntimeEnvironment.getApplication())
        // The trigger works on any view, here a bare one.
        MultiTapTrigger { opened++ }.attachTo(note)
        fun tap(times: Int, gapMs: Long) = repeat(times) {
            looper.idleFor(Duration.ofMillis(gapMs))
            note.performClick()
        }

        // After four 100 ms taps, an 801 ms gap makes the fifth tap count 1; three taps 800 ms
        // apart bring it to 4, so a gap of exactly 800 ms still counts.
        tap(4, 100)
        tap(1, 801) // a longer gap starts the count over
        tap(3, 800)
        assertEquals(0, opened)
        // The fifth tap within the window triggers, and the count starts over.
        tap(1, 800)
        assertEquals(1, opened)
        // Four more taps bring the count to 4 with no trigger, and the fifth triggers again.
        tap(4, 100)
        assertEquals(1, opened)
        tap(1, 100)
        assertEquals(2, opened)
    }

    @Test
    fun anHttpErrorTurnsTheLogOffAndRetriesOnlyAfterTwoSeconds() = runBlocking {
        InternalLogFlagManager.init(APP_ID, "1.0", "release")
        // A valid forced refresh turns the log on and returns true.
        assertTrue(InternalLogFlagManager.refresh(TOKEN, force = true))

        // A blank token gets HTTP 400 from the server.
        assertFalse(InternalLogFlagManager.refresh(" ", force = true))
        assertFalse(InternalLogFlagManager.isEnabled())

        // Within 2000 ms of the error an unforced refresh returns false; once that time has passed
        // on the looper clock, it succeeds.
        assertFalse(InternalLogFlagManager.refresh(TOKEN))
        looper.idleFor(Duration.ofMillis(2000))
        assertTrue(InternalLogFlagManager.refresh(TOKEN))
    }
}
