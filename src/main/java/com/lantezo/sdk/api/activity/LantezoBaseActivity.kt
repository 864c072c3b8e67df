/*
 * Base activity that sets up back-press handling and offers helpers for window bars, night mode
 * and three persisted boolean flags. Back presses first pop the fragment back stack. When the
 * stack is empty, the first press shows a toast and a second press within 2000 ms finishes the
 * activity. All flags are kept in one private SharedPreferences file. getFOState copies the stored
 * first-open flag into the companion's isFirstOpen, which every subclass instance shares.
 * setFOState only writes storage, so isFirstOpen changes only the next time getFOState runs.
 */
package com.lantezo.sdk.api.activity

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.edit
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.lantezo.sdk.R

abstract class LantezoBaseActivity : AppCompatActivity() {
    /**
     * Time of the last press that showed the toast. It starts at 0, so the very first press always
     * exceeds the threshold and shows the toast.
     */
    private var backPressedTime = 0L
    /**
     * Milliseconds. For example, a press at 5000 shows the toast, and a press at 6500 gives 1500 <
     * 2000, so the activity finishes.
     */
    private val backPressThreshold = 2000

    companion object {
        const val PREF_NAME = "SHARED_PREF"
        const val PREF_FO = "PREF_FIRST_OPEN"
        const val PREF_LFO = "PREF_LFO_STATE"
        const val PREF_OB = "PREF_OB_STATE"

        /**
         * Process-wide value that starts true. getFOState is the only code that changes it.
         */
        var isFirstOpen = true
    }

    internal fun isFirstOpen() = isFirstOpen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Pops the fragment back stack first; otherwise exits on a second back press within the threshold.
        onBackPressedDispatcher.addCallback(this) {
            val fs = supportFragmentManager

            // Fragments added with a back stack entry are closed one per press before the exit
            // logic applies.
            if (fs.backStackEntryCount > 0) {
                fs.popBackStack()
            } else {
                if (System.currentTimeMillis() - backPressedTime < backPressThreshold) {
                    finish()
                } else {
                    Toast.makeText(
                        this@LantezoBaseActivity,
                        getString(R.string.back_again_to_exit),
                        Toast.LENGTH_SHORT
                    ).show()
                    backPressedTime = System.currentTimeMillis()
                }
            }
        }
    }

    protected fun hideNavigationBar() {
        // Lets the content draw behind the bars, so the hidden bar's space is not left empty;
        // swiping reveals the bar temporarily.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.navigationBars())
    }

    protected fun hideSystemBars() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.systemBars())
    }

    protected fun getStatusBarHeight(): Int {
        // Falls back to 0 when there are no root insets yet, for example before the decor view is
        // attached.
        return ViewCompat.getRootWindowInsets(window.decorView)
            ?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0
    }

    protected fun setDarkMode(isDark: Boolean) {
        if (isDark) {
            // Sets the night mode for the whole app, not just this activity.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }

    protected fun getFOState(context: Context) {
        val sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // Defaults to true when the key was never written, so a fresh install counts as a first
        // open.
        val state = sp.getBoolean(PREF_FO, true)
        isFirstOpen = state
    }

    protected fun setFOState(context: Context) {
        val sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        sp.edit {
            // Only ever writes false; nothing here resets the flag to true.
            putBoolean(PREF_FO, false)
        }
    }

    protected fun getLfoState(context: Context): Boolean {
        val sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // Reads false until setLfoPassedState has stored true.
        return sp.getBoolean(PREF_LFO, false)
    }

    protected fun setLfoPassedState(context: Context) {
        val sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        sp.edit {
            putBoolean(PREF_LFO, true)
        }
    }

    protected fun getObState(context: Context): Boolean {
        val sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // Reads false until setObPassedState has stored true, which happens when onboarding
        // reaches onNextScreen.
        return sp.getBoolean(PREF_OB, false)
    }

    protected fun setObPassedState(context: Context) {
        val sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        sp.edit {
            putBoolean(PREF_OB, true)
        }
    }
}
