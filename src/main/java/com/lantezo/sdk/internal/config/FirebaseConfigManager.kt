/*
 * Wraps the Firebase Remote Config instance. init applies fetch settings and then defaults, and
 * fetchAndActivate pulls and activates remote values. Both report through a callback once the
 * Firebase task finishes.
 */
package com.lantezo.sdk.internal.config

import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings

internal object FirebaseConfigManager {
    private val rc: FirebaseRemoteConfig by lazy { Firebase.remoteConfig }

    /**
     * Defaults are set only after the settings task completes. continueWithTask also runs if that
     * task failed, and onDone fires on completion whether it succeeded or not.
     */
    internal fun init(minFetchIntervalSec: Long, defaults: Map<String, Any>, onDone: () -> Unit) {
        val settings = remoteConfigSettings {
            minimumFetchIntervalInSeconds = minFetchIntervalSec
            fetchTimeoutInSeconds = 8
        }
        // Atur settings & defaults
        rc.setConfigSettingsAsync(settings)
            .continueWithTask { rc.setDefaultsAsync(defaults) }
            .addOnCompleteListener { onDone() }
    }

    internal fun fetchAndActivate(onDone: (updated: Boolean) -> Unit) {
        rc.fetchAndActivate().addOnCompleteListener { task ->
            val success = task.isSuccessful
            // The && short-circuit skips task.result on a failed task, where reading it would
            // throw. updated is true only when the fetch succeeded and activation changed the
            // active values.
            val updated = success && task.result == true
            Log.d("LanteZo_RC", "success=$success, updated=$updated, exception=${task.exception}")
            onDone(updated)
        }
    }

    internal fun get(): FirebaseRemoteConfig = rc
}
