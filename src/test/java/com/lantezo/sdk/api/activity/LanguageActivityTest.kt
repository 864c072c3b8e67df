/*
 * Drives the SDK's language screen through the example's LanguageActivity: the order of the list,
 * choosing and confirming, the second step with its tooltip, and the screen seen once it has been
 * passed. setUp sets the shared state and tearDown puts it back: the LFO ad config,
 * NativeAdLoader's loop flag, the default locale and Glide. Results are read from the
 * SharedPreferences file SHARED_PREF and from the FirebaseAnalytics log.
 */
package com.lantezo.sdk.api.activity

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.View.MeasureSpec
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lantezo.example.LanguageActivity
import com.lantezo.example.OnboardingActivity
import com.lantezo.sdk.R
import com.lantezo.sdk.internal.ad.fo.loader.NativeAdLoader
import com.lantezo.sdk.internal.config.fo.AdConfigStore
import com.lantezo.sdk.internal.config.fo.model.LfoAdsRC
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/** The language screen as the example app joins it (codes en, fr, de, xx; tooltip on), ads off. */
@RunWith(RobolectricTestRunner::class)
class LanguageActivityTest {
    /**
     * The device default before any test, restored after each one.
     */
    private val locale = Locale.getDefault()

    @Before
    fun setUp() {
        AdConfigStore.lfoAdsRC = LfoAdsRC() // the config wants every LFO ad; the licence keeps them off
        NativeAdLoader.isInLfoLoop = false
    }

    @After
    fun tearDown() {
        Locale.setDefault(locale)
        AdConfigStore.lfoAdsRC = null
        NativeAdLoader.isInLfoLoop = false
        Glide.tearDown()
    }

    private fun open(): ActivityController<LanguageActivity> =
        Robolectric.buildActivity(LanguageActivity::class.java).setup().also { ShadowLooper.idleMainLooper() }

    private fun prefs() = RuntimeEnvironment.getApplication()
        .getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE)

    /**
     * Keeps the event name from each log line, the text after name= up to the next space: a
     * message with name=language_2_view followed by a space gives language_2_view.
     */
    private fun events() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg.substringAfter("name=").substringBefore(" ") }

    /** Every row of the list, laid out tall enough to hold them all. */
    private fun rows(a: Activity): List<View> {
        val rv = a.findViewById<RecyclerView>(R.id.rv_languages)
        // An exact height of 20000 px makes the RecyclerView bind every row, not only those a
        // screen would show.
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 20000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** The radio icon of row [i], after a layout pass. */
    private fun radio(a: Activity, i: Int): Int {
        // Lays the list out first so the view holder for position i exists.
        rows(a)
        val row = a.findViewById<RecyclerView>(R.id.rv_languages).findViewHolderForAdapterPosition(i)!!.itemView
        // createdFromResId names the drawable resource shown, so the test can tell checked from
        // unchecked.
        return shadowOf(row.findViewById<ImageView>(R.id.iv_radio).drawable).createdFromResId
    }

    private fun names(a: Activity) = rows(a).map { it.findViewById<TextView>(R.id.tv_language_name).text.toString() }

    @Test
    fun choosingALanguageAndDoneSetsItMarksThePassAndOpensOnboarding() {
        val a = open().get()
        val done = a.findViewById<View>(R.id.iv_done)
        // Under Robolectric's en-US default, English moves to second place, so French leads.
        assertEquals("French", names(a)[0])
        // Done stays disabled until a row is chosen.
        assertFalse(done.isEnabled)
        assertFalse(a.findViewById<View>(R.id.cl_ad_container).isVisible) // ads off: no ad area

        rows(a)[0].performClick()
        assertTrue(done.isEnabled)
        done.performClick()

        // Confirming applies the chosen code as the app locale and stores PREF_LFO_STATE.
        assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        assertTrue(prefs().getBoolean("PREF_LFO_STATE", false))
        assertEquals(OnboardingActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
        assertTrue("language_2_click_save" in events())
    }

    @Test
    fun listIsAppCodesThenDefaultsWithThePhoneLanguageSecondAndUnknownCodesDropped() {
        val tail = listOf("Hindi", "Arabic", "Bahasa Indonesia", "Portuguese", "Spanish", "Japanese")
        val cases = mapOf(
            // phone language is the app's first code: it moves to second place
            "en-US" to listOf("French", "English", "Deutsch") + tail,
            // already second: nothing moves, nothing is doubled
            "fr-FR" to listOf("English", "French", "Deutsch") + tail,
            // a default code, region dropped: "pt" moves up from the defaults
            "pt-BR" to listOf("English", "Portuguese", "French", "Deutsch", "Hindi", "Arabic", "Bahasa Indonesia", "Spanish", "Japanese"),
            // a known language in neither list is not added
            "it-IT" to listOf("English", "French", "Deutsch") + tail,
        )
        for ((phone, expected) in cases) {
            Locale.setDefault(Locale.forLanguageTag(phone))
            // A fresh activity for each case, since the list is built when the screen opens; the
            // controller is torn down before the next locale.
            val c = open()
            assertEquals(phone, expected, names(c.get()))
            c.pause().stop().destroy()
        }
    }

    @Test
    fun doneBeforeChoosingDoesNothing() {
        val a = open().get()
        val done = a.findViewById<View>(R.id.iv_done)
        assertFalse(done.isEnabled)

        // None of what confirming does happens: no navigation, no stored key, no app locale and no
        // save event.
        done.performClick()

        assertNull(shadowOf(a).nextStartedActivity)
        assertFalse(a.isFinishing)
        assertFalse(prefs().contains("PREF_LFO_STATE"))
        assertTrue(AppCompatDelegate.getApplicationLocales().isEmpty)
        assertFalse("language_2_click_save" in events())
    }

    @Test
    fun choosingStartsTheSecondStepAndTheTooltipShowsOnReturn() {
        val c = open()
        val a = c.get()
        val tooltip = a.findViewById<View>(R.id.ll_tooltip)
        assertFalse(a.isLfo2)

        // Choosing row 2 and then row 3 leaves only row 3 checked.
        rows(a)[2].performClick()
        rows(a)[3].performClick() // a change of mind stays in the second step
        assertEquals(listOf(R.drawable.ic_lantezo_check, R.drawable.ic_lantezo_checked), listOf(radio(a, 2), radio(a, 3)))

        assertTrue(a.isLfo2)
        assertEquals(1f, a.findViewById<View>(R.id.iv_done).alpha)
        assertFalse(a.findViewById<View>(R.id.lav_anim).isVisible)
        // The second step logs its view event once, though two rows were chosen.
        assertEquals(1, events().count { it == "language_2_view" })
        assertFalse(tooltip.isVisible)

        // The tooltip waits for a pause and resume, as when the user comes back to the screen.
        c.pause().resume()
        assertTrue(tooltip.isVisible)
        assertTrue(a.findViewById<View>(R.id.lav_tick_anim).isVisible)
    }

    @Test
    fun oncePassedTheScreenShowsOnlyItsLayout() {
        // Presetting the pass flag makes the screen skip its list setup: no adapter and no
        // language_ events.
        prefs().edit().putBoolean("PREF_LFO_STATE", true).commit()
        val a = open().get()

        assertNull(a.findViewById<RecyclerView>(R.id.rv_languages).adapter)
        assertTrue(events().none { it.startsWith("language_") })
    }
}
