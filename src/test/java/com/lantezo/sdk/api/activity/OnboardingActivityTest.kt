/*
 * Drives the SDK's onboarding screen through the example's three pages, with the ad config asking
 * for every onboarding ad while the refused licence keeps ads off. The walk test pages through
 * with Next and checks texts, dots, the swipe hint, the image chosen and the state stored on
 * leaving. The other tests build OBAdapter by hand, with ad pages or a fourth page, place one
 * fragment in fl_container and check its numbering. settle gives the looper time after each step,
 * and image waits on Glide's background load.
 */
package com.lantezo.sdk.api.activity

import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.lantezo.example.HomeActivity
import com.lantezo.example.OnboardingActivity
import com.lantezo.sdk.R
import com.lantezo.sdk.api.model.OBPage
import com.lantezo.sdk.internal.ad.core.model.AdPosition
import com.lantezo.sdk.internal.config.fo.AdConfigStore
import com.lantezo.sdk.internal.config.fo.model.NativeFullType
import com.lantezo.sdk.internal.config.fo.model.ObAdsRC
import com.lantezo.sdk.internal.config.fo.model.PdAdsRC
import com.lantezo.sdk.internal.config.fo.model.SpecAdRC
import com.lantezo.sdk.internal.ui.custom.LantezoDotIndicatorView
import com.lantezo.sdk.internal.ui.presentation.onboarding.NativeFullFragment
import com.lantezo.sdk.internal.ui.presentation.onboarding.OBAdapter
import java.awt.image.BufferedImage
import java.time.Duration
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The onboarding screen as the example app joins it (3 pages), ads off: the licence is refused. */
@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {
    /**
     * A fresh folder for each test holds the PNG used as a remote image address.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    @Before
    fun setUp() {
        // The config wants every onboarding ad (full-screen pages, AF_02, AF_033, preparing screen).
        AdConfigStore.obAdsRC = ObAdsRC()
        AdConfigStore.pdAdsRC = PdAdsRC()
        AdConfigStore.specAdsRC = SpecAdRC(true, true, true, NativeFullType.NA_INTER, 5, 5, true, true, NativeFullType.NA_INTER, 5, 5)
    }

    @After
    fun tearDown() {
        // AdConfigStore is shared across tests, so each config set in setUp or in a test is
        // cleared here, and Glide is torn down too.
        AdConfigStore.obAdsRC = null
        AdConfigStore.pdAdsRC = null
        AdConfigStore.specAdsRC = null
        Glide.tearDown()
    }

    private fun open(): OnboardingActivity =
        Robolectric.buildActivity(OnboardingActivity::class.java).setup().get().also { settle(it) }

    /**
     * Three rounds of 400 ms give 1200 ms of looper time for page changes and posted work.
     */
    private fun settle(a: Activity) = repeat(3) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Index of the active dot, and the dot count. */
    private fun dots(page: View): Pair<Int, Int> {
        val d = page.findViewById<LantezoDotIndicatorView>(R.id.div_indicator)
        // The active dot is the one whose background colour equals activeColor; single fails
        // unless exactly one dot matches.
        val active = (0 until d.childCount).filter { (d.getChildAt(it).background as GradientDrawable).color!!.defaultColor == d.activeColor }
        return active.single() to d.childCount
    }

    /** The image Glide settles on (it loads off the main thread). */
    private fun image(page: View): ImageView {
        val iv = page.findViewById<ImageView>(R.id.iv_image)!!
        // At most 150 tries, each 20 ms of real sleep plus an idle, about three seconds in all,
        // for Glide's result to reach the view; if it never does, an empty view is returned for
        // the caller's assertNotNull to report.
        repeat(150) {
            if (iv.drawable != null) return iv
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        return iv
    }

    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE)

    @Test
    fun walkingThePagesToGetStartedStoresTheStateAndGoesHome() {
        // Remote image addresses: page 1 empty, page 2 the shipped default "_" (neither loads), page 3 one that loads.
        val png = tmp.newFile("ob3.png").also { ImageIO.write(BufferedImage(10, 30, BufferedImage.TYPE_INT_RGB), "png", it) }
        AdConfigStore.obAdsRC = ObAdsRC(foUIImageOb1 = "", foUIImageOb2 = "_", foUIImageOb3 = png.path)
        val a = open()
        val vp = a.findViewById<ViewPager2>(R.id.vp_pagers)
        // These resources come from the example's R, while layout ids and SDK strings use the
        // SDK's R.
        val titles = listOf(com.lantezo.example.R.string.ob_title_1, com.lantezo.example.R.string.ob_title_2, com.lantezo.example.R.string.ob_title_3)
        val subtitles = listOf(com.lantezo.example.R.string.ob_subtitle_1, com.lantezo.example.R.string.ob_subtitle_2, com.lantezo.example.R.string.ob_subtitle_3)
        val bundled = listOf(com.lantezo.example.R.drawable.example_ob_1, com.lantezo.example.R.drawable.example_ob_2, com.lantezo.example.R.drawable.example_ob_3)

        for (i in 0..2) {
            assertEquals(i, vp.currentItem)
            // ViewPager2's FragmentStateAdapter tags each page fragment f plus its item id, which
            // here equals its position.
            val page = a.supportFragmentManager.findFragmentByTag("f$i")!!.requireView()
            assertEquals(a.getString(titles[i]), page.text(R.id.tv_title))
            assertEquals(a.getString(subtitles[i]), page.text(R.id.tv_subtitle))
            // Only the last page labels its button Get started.
            assertEquals(a.getString(if (i == 2) R.string.get_started else R.string.next), page.text(R.id.tv_next))
            assertEquals(i to 3, dots(page))
            // The swipe hint shows on the middle page alone.
            assertEquals(i == 1, page.findViewById<View>(R.id.ll_swipe_anim).isVisible)
            val iv = image(page)
            assertNotNull("page ${i + 1} image", iv.drawable)
            // Pages 1 and 2 fall back to the bundled drawable; page 3's 10 by 30 file gives 30 /
            // 10 = 3.0, within 0.05.
            if (i < 2) assertEquals(bundled[i], shadowOf(iv.drawable).createdFromResId)
            else assertEquals(3.0, iv.drawable.intrinsicHeight.toDouble() / iv.drawable.intrinsicWidth, 0.05) // the 1:3 file, not the 4:3 bundled one

            // No screen starts before the last page's button is pressed.
            assertNull(shadowOf(a).nextStartedActivity)
            page.findViewById<View>(R.id.tv_next).performClick()
            settle(a)
        }

        // Leaving marks onboarding as passed and clears the first-open flag.
        assertTrue(prefs().getBoolean("PREF_OB_STATE", false))
        assertFalse(prefs().getBoolean("PREF_FIRST_OPEN", true))
        assertEquals(HomeActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    @Test
    fun withAdsOffThePagerHoldsTheAppsPagesOnlyAndNoAdScreenOpens() {
        val a = open()

        // With ads off, no ad page is added to the pager and fl_container stays empty.
        assertEquals(a.onboardingList.size, a.findViewById<ViewPager2>(R.id.vp_pagers).adapter!!.itemCount)
        assertNull(a.supportFragmentManager.findFragmentById(R.id.fl_container))
    }

    @Test
    fun contentPagesAreNumberedSkippingAdPages() {
        val a = open()
        val p = a.onboardingList
        // Ad pages sit at positions 1 and 3, between the three content pages.
        val adapter = OBAdapter(a, listOf(p[0], OBPage.NativeFullAd(AdPosition.OB_FULL_1), p[1], OBPage.NativeFullAd(AdPosition.OB_FULL_2), p[2]))

        assertTrue(adapter.createFragment(3) is NativeFullFragment)
        // Positions 0, 2 and 4 give content fragments; the last is numbered third of three, so ad
        // pages do not count toward the dots or the last-page label.
        val pages = listOf(0, 2, 4).map { adapter.createFragment(it) }
        pages.forEach { assertNotEquals(NativeFullFragment::class.java, it.javaClass) }
        val last: Fragment = pages.last()
        // commitNow attaches the page at once so its view can be read.
        a.supportFragmentManager.beginTransaction().add(R.id.fl_container, last).commitNow()
        val v = last.requireView()

        assertEquals(a.getString(com.lantezo.example.R.string.ob_title_3), v.text(R.id.tv_title))
        assertEquals(a.getString(R.string.get_started), v.text(R.id.tv_next))
        assertEquals(2 to 3, dots(v))
    }

    @Test
    fun aFourthPageIsSetUpAndItsGetStartedLeads() {
        val a = open()
        val fourth = OBPage.Onboarding(com.lantezo.example.R.drawable.example_ob_1, "Page four", "Fourth subtitle")
        // Position 3 of a four-page list is the new last page: dot 3 of 4 and Get started, and its
        // press opens home as the third page's does.
        val page = OBAdapter(a, a.onboardingList + fourth).createFragment(3)
        a.supportFragmentManager.beginTransaction().add(R.id.fl_container, page).commitNow()
        val v = page.requireView()

        assertEquals("Page four", v.text(R.id.tv_title))
        assertEquals("Fourth subtitle", v.text(R.id.tv_subtitle))
        assertEquals(3 to 4, dots(v))
        v.findViewById<View>(R.id.tv_next).performClick()
        settle(a)
        assertEquals(HomeActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }
}
