package com.lantezo.example

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The start: runs the example app under Robolectric (`mvn test -Dtest=ExampleRun`). It launches the
 * launcher activity, lets the main looper run as time passes, follows each activity the app starts,
 * prints each screen's activity and texts, writes a PNG of it under target/screens, and stops where
 * the app waits for the user.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleRun {
    @Test
    fun run() {
        val out = File("target/screens").apply { mkdirs() }
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var screen = 1
        var idle = 0
        while (idle < WAIT_STEPS) {
            shadowOf(Looper.getMainLooper()).idleFor(STEP)
            Thread.sleep(20) // lets background work (setup flow, licence check) hand its results back
            val next: Intent? = shadowOf(activity).nextStartedActivity
            if (next == null) {
                idle++
                continue
            }
            show(activity, out, screen++)
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next)
                .setup().get()
            idle = 0
        }
        show(activity, out, screen)
        println("Waiting for the user on ${activity.javaClass.simpleName}")
    }

    private fun show(activity: Activity, out: File, n: Int) {
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        println("== Screen $n: ${activity.javaClass.name}")
        texts(root).forEach { println("   \"$it\"") }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(out, "%02d-%s.png".format(n, activity.javaClass.simpleName))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   PNG: $file")
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private companion object {
        val STEP: Duration = Duration.ofMillis(250)
        const val WAIT_STEPS = 40 // ten seconds of app time with no new screen: the app waits for the user
    }
}
