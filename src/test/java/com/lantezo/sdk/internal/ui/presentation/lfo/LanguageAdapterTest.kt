package com.lantezo.sdk.internal.ui.presentation.lfo

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lantezo.sdk.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LanguageAdapterTest {
    @Test
    fun bindsLanguagesAndATapSelectsOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val languages = ListLanguages.listLang.take(3)
        val chosen = mutableListOf<Language>()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = LanguageAdapter(languages) { chosen += it }
        }
        activity.setContentView(list)
        list.measure(0, 0)
        list.layout(0, 0, 480, 2000)

        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
        fun radio(i: Int) = shadowOf((row(i).findViewById<ImageView>(R.id.iv_radio)).drawable).createdFromResId

        assertEquals(languages.map { it.langName }, (0 until 3).map { row(it).findViewById<TextView>(R.id.tv_language_name).text })
        assertEquals(R.drawable.ic_lantezo_check, radio(2))

        row(2).performClick()
        ShadowLooper.idleMainLooper()
        list.layout(0, 0, 480, 2000)

        assertEquals(listOf(languages[2]), chosen)
        assertEquals(R.drawable.ic_lantezo_checked, radio(2))
        assertEquals(R.drawable.ic_lantezo_check, radio(0))
    }
}
