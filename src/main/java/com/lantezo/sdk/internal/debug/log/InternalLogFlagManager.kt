/*
 * Caches a server-decided flag that turns on SDK logging whatever DebugLog's switches say. init
 * must store appId before refresh calls verify, because reading the lateinit field earlier throws.
 * refresh posts the app id, user token, version and build type through a lazily built Retrofit
 * client. It stores enableInternalLog and sets an expiry on the elapsed-realtime clock. isEnabled
 * only reads the cached value.
 */
package com.lantezo.sdk.internal.debug.log

import android.os.SystemClock
import android.util.Log
import com.lantezo.sdk.internal.debug.log.retrofit.FlagApi
import com.lantezo.sdk.internal.debug.log.retrofit.VerifyRequest
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object InternalLogFlagManager {

    private lateinit var appId: String
    private var appVersion : String? = null
    private var buildType : String? = null
    fun init(appId: String, appVersion: String?, buildType: String?) {
        this.appId = appId
        this.appVersion = appVersion
        this.buildType = buildType
    }

    private val enabled = AtomicBoolean(false)

    @Volatile
    private var expiresAtMs: Long = 0L

    private val refreshMutex = Mutex()

    /**
     * Built on first use, so no network objects exist until a refresh gets past the staleness
     * check.
     */
    private val api: FlagApi by lazy {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        // Connecting and reading may each take up to 5 seconds, but the whole call is capped at 8.
        val client = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .callTimeout(8, TimeUnit.SECONDS)
            .build()

        Retrofit.Builder()
            // The system property lantezo.flagServerUrl points it at another server, e.g. one on this machine.
            .baseUrl(System.getProperty("lantezo.flagServerUrl", "https://203.0.113.10/"))
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(FlagApi::class.java)
    }

    fun isEnabled(): Boolean = enabled.get()

    private fun isStale(): Boolean = SystemClock.elapsedRealtime() >= expiresAtMs

    /**
     * Calls verify() only when needed.
     * Safe to call frequently; it will avoid hitting API when not stale.
     */
    suspend fun refresh(userToken: String, force: Boolean = false): Boolean {
        if (!force && !isStale()) return enabled.get()
        Log.e("InternalLogFlag", "Send token to server")
        // Avoid multiple simultaneous refresh calls
        refreshMutex.withLock {
            // Re-checked under the lock: a caller that waited while another one refreshed returns
            // the fresh value instead of sending a second request.
            if (!force && !isStale()) return enabled.get()
            try {
                val resp = api.verify(VerifyRequest(appId, userToken,appVersion, buildType))
                Log.d("InternalLogFlag","Response = $resp")
                enabled.set(resp.enableInternalLog)
                val ttlMs = resp.ttlSeconds.coerceAtLeast(1) * 900L
                expiresAtMs = SystemClock.elapsedRealtime() + ttlMs
            } catch (e: HttpException) {
                val errorBody = e.response()?.errorBody()?.string()
                Log.e("InternalLogFlag", "Verify failed: code=${e.code()}, errorBody=$errorBody", e)
                // An HTTP error status turns logging off and lets the next refresh try the server
                // again 2 seconds later.
                enabled.set(false)
                expiresAtMs = SystemClock.elapsedRealtime() + 2_000L // retry soon
            }
            return enabled.get()
        }
    }
}
