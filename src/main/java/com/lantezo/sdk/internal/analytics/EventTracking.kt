/*
 * Sends named events to Firebase Analytics and holds the event name strings that callers pass to
 * logEvent. logEvent converts the parameter map into a Bundle, logs it through a lazily created
 * Firebase instance and writes the name to Logcat.
 */
package com.lantezo.sdk.internal.analytics

import android.os.Bundle
import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics

internal object EventTracking {

    /**
     * Resolved on the first logEvent call rather than when the object is loaded.
     */
    private val analytics: FirebaseAnalytics by lazy { Firebase.analytics }

    fun logEvent(eventName: String, params: Map<String, Any> = emptyMap()) {
        val bundle = Bundle()
        // Only String, Int and Boolean values are copied. Values of any other type, such as Long
        // or Double, are skipped without error, and an empty map yields an empty Bundle.
        params.forEach { (key, value) ->
            when (value) {
                is String -> bundle.putString(key, value)
                is Int -> bundle.putInt(key, value)
                is Boolean -> bundle.putBoolean(key, value)
            }
        }
        analytics.logEvent(eventName, bundle)
        // Runs after the Firebase call and prints only the event name, not the parameters.
        Log.d("Lantezo_FirebaseEvent", "Event=${eventName}")
    }

    const val SPLASH_VIEW = "splash_view"
    const val INTER_SPLASH_VIEW = "inter_splash_view"
    const val AD_SPLASH_VIEW = "ad_splash_view"
    const val AD_NATIVE_SPLASH_1_VIEW = "ad_native_splash_1_view"
    const val AD_NATIVE_SPLASH_NEXT_CLICK = "ad_native_splash_next_click"
    const val AD_NATIVE_SPLASH_ALT_VIEW = "ad_native_splash_alt_view"
    const val AD_NATIVE_SPLASH_ALT_NEXT_CLICK = "ad_native_splash_alt_next_click"

    /**
     * These repeat the splash names above with a _reopen suffix, so they reach Analytics as
     * separate events.
     */
    const val SPLASH_VIEW_REOPEN = "splash_view_reopen"
    const val INTER_SPLASH_VIEW_REOPEN = "inter_splash_view_reopen"
    const val AD_SPLASH_VIEW_REOPEN = "ad_splash_view_reopen"
    const val AD_NATIVE_SPLASH_1_VIEW_REOPEN = "ad_native_splash_1_view_reopen"
    const val AD_NATIVE_SPLASH_NEXT_CLICK_REOPEN = "ad_native_splash_next_click_reopen"
    const val AD_NATIVE_SPLASH_ALT_VIEW_REOPEN = "ad_native_splash_alt_view_reopen"
    const val AD_NATIVE_SPLASH_ALT_NEXT_CLICK_REOPEN = "ad_native_splash_alt_next_click_reopen"

    const val LANGUAGE_1_VIEW = "language_1_view"
    const val LANGUAGE_1_VIEW_REAL = "language_1_view_real"

    const val LANGUAGE_2_VIEW = "language_2_view"

    const val LANGUAGE_2_CLICK_SAVE = "language_2_click_save"

    const val ONBOARDING_1_VIEW = "onboarding_1_view"
    const val ONBOARDING_1_NEXT = "onboarding_1_next"

    const val ONBOARDING_2_VIEW = "onboarding_2_view"
    const val ONBOARDING_2_NEXT = "onboarding_2_next"

    const val ONBOARDING_3_VIEW = "onboarding_3_view"
    const val ONBOARDING_3_NEXT = "onboarding_3_next"

    /**
     * Each native onboarding screen reports a view event and a complete event.
     */
    const val NATIVE_OB_1_SCR_VIEW = "native_ob_1_scr_view"
    const val NATIVE_OB_1_SCR_COMPLETE = "native_ob_1_scr_complete"

    const val NATIVE_OB_2_SCR_VIEW = "native_ob_2_scr_view"
    const val NATIVE_OB_2_SCR_COMPLETE = "native_ob_2_scr_complete"

    /**
     * The preparing screen reports a view plus two further events, an X click and an automatic
     * scroll.
     */
    const val PREPARING_VIEW = "preparing_view"
    const val PREPARING_X_CLICK = "preparing_x_click"
    const val PREPARING_AUTO_SCROLL = "preparing_auto_scroll"

    /**
     * Each of the two native AF groups reports a view, an X click and an automatic pass.
     */
    const val NATIVE_AF_02_VIEW = "native_af_02_view"
    const val NATIVE_AF_02_X_CLICK = "native_af_02_x_click"
    const val NATIVE_AF_02_AUTO_PASS = "native_af_02_auto_pass"

    const val NATIVE_AF_033_VIEW = "native_af_033_view"
    const val NATIVE_AF_033_X_CLICK = "native_af_033_x_click"
    const val NATIVE_AF_033_AUTO_PASS = "native_af_033_auto_pass"

}
