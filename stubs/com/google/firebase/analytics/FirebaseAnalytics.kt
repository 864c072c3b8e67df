// Replacement for Firebase Analytics (firebase-analytics 24.0.0; its Kotlin API in
// play-services-measurement-api carries metadata 2.4.0, which Kotlin 2.2.21 rejects, and under Robolectric
// its measurement engine fails on a background thread with "java.lang.VerifyError: Bad access to protected
// data in getfield"). logEvent writes the event and its parameters to the log (tag "FirebaseAnalytics"),
// so a test can read them back with ShadowLog; nothing is sent anywhere.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log
import com.google.firebase.Firebase

/** The Analytics singleton, as `Firebase.analytics`. */
val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.instance

class FirebaseAnalytics private constructor() {

    /** Logs "logEvent name=<name> params={k=v, ...}" with the keys sorted. */
    @Suppress("DEPRECATION") // Bundle.get(String): any value type is wanted here
    fun logEvent(name: String, params: Bundle?) {
        val text = params?.keySet()?.sorted()?.joinToString(", ", "{", "}") { "$it=${params.get(it)}" } ?: "{}"
        Log.i(TAG, "logEvent name=$name params=$text")
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        internal val instance by lazy { FirebaseAnalytics() }
    }
}
