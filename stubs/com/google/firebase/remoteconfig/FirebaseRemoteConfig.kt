// Replacement for Firebase Remote Config (firebase-config 21.5.0). The served package runs under Robolectric
// only with a FirebaseApp set up, the AARs' ComponentDiscoveryService meta-data registered (else
// Firebase.remoteConfig throws NullPointerException: FirebaseApp.get(RemoteConfigComponent) is null) and an R
// class for play-services-basement; no host here provides those. This one keeps the config settings, the
// defaults and the activated values; a fetch with no backend fails, so the defaults stand. Values are kept
// as strings and converted on read as Remote Config does. Tasks are the served play-services-tasks ones
// (listeners run on the main looper).
package com.google.firebase.remoteconfig

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import com.google.firebase.FirebaseException

/** The Remote Config singleton, as `Firebase.remoteConfig` and `FirebaseRemoteConfig.getInstance()`. */
val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()

/** `remoteConfigSettings { minimumFetchIntervalInSeconds = ..; fetchTimeoutInSeconds = .. }` */
fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings =
    FirebaseRemoteConfigSettings.Builder().apply(init).build()

class FirebaseRemoteConfigSettings private constructor(
    val minimumFetchIntervalInSeconds: Long,
    val fetchTimeoutInSeconds: Long,
) {
    class Builder {
        /** Default 12 hours, as Remote Config's. */
        var minimumFetchIntervalInSeconds: Long = 12 * 60 * 60
            set(value) {
                require(value >= 0) { "Minimum interval between fetches has to be a non-negative number. $value is an invalid argument" }
                field = value
            }

        /** Default 60 seconds, as Remote Config's. */
        var fetchTimeoutInSeconds: Long = 60
            set(value) {
                require(value >= 0) { "Fetch connection timeout has to be a non-negative number. $value is an invalid argument" }
                field = value
            }

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds, fetchTimeoutInSeconds)
    }

    override fun toString() =
        "FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds=$minimumFetchIntervalInSeconds, fetchTimeoutInSeconds=$fetchTimeoutInSeconds)"
}

/** What a failed fetch reports. */
open class FirebaseRemoteConfigException(message: String) : FirebaseException(message)

class FirebaseRemoteConfig private constructor() {
    /** The settings last set; only logged, since nothing is fetched. */
    @Volatile
    internal var configSettings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    /** Both maps are replaced whole, never changed in place, so reads from any thread see one state. */
    @Volatile
    private var defaults: Map<String, String> = emptyMap()

    /** Values of the last activated fetch. With no backend nothing is ever fetched, so this stays empty. */
    @Volatile
    private var activated: Map<String, String> = emptyMap()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        configSettings = settings
        return Tasks.forResult(null)
    }

    /** Replaces all defaults. Values are kept as strings: a ByteArray as UTF-8 text, anything else by toString(). */
    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        this.defaults = defaults.mapValues { (_, v) -> if (v is ByteArray) String(v, Charsets.UTF_8) else v.toString() }
        return Tasks.forResult(null)
    }

    /**
     * Fetches and activates. There is no backend, so the task fails with a [FirebaseRemoteConfigException],
     * nothing is activated, and the defaults stand.
     */
    fun fetchAndActivate(): Task<Boolean> {
        Log.w(TAG, "fetch failed: no Remote Config backend (settings: $configSettings)")
        return Tasks.forException(FirebaseRemoteConfigException("The client had an error while calling the backend: no Remote Config backend is reachable"))
    }

    /** "1", "true", "t", "yes", "y", "on" are true; "0", "false", "f", "no", "n", "off", "" are false (any case). */
    fun getBoolean(key: String): Boolean {
        for (source in sources()) {
            val value = source[key] ?: continue
            when {
                TRUE.matches(value) -> return true
                FALSE.matches(value) -> return false
            }
        }
        logMissing(key, "Boolean")
        return false
    }

    fun getLong(key: String): Long {
        for (source in sources()) {
            val value = source[key] ?: continue
            value.toLongOrNull()?.let { return it }
        }
        logMissing(key, "Long")
        return 0L
    }

    fun getString(key: String): String {
        for (source in sources()) {
            source[key]?.let { return it }
        }
        logMissing(key, "String")
        return ""
    }

    /** Activated values first, then the defaults. */
    private fun sources() = listOf(activated, defaults)

    private fun logMissing(key: String, type: String) =
        Log.w(TAG, "No value of type '$type' exists for parameter key '$key'.")

    companion object {
        private const val TAG = "FirebaseRemoteConfig"
        private val TRUE = Regex("^(1|true|t|yes|y|on)$", RegexOption.IGNORE_CASE)
        private val FALSE = Regex("^(0|false|f|no|n|off|)$", RegexOption.IGNORE_CASE)
        private val INSTANCE by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = INSTANCE
    }
}
