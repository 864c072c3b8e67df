/*
 * Checks a license key and package name against a remote service, and tries a second endpoint when
 * the first fails at the network level. validateLicense moves the work onto the IO dispatcher and
 * calls callApi with the main endpoint. On a timeout or other IOException it hands off to
 * callBackup, which logs a warning and runs callApi again against the backup endpoint. Both
 * attempts share one OkHttpClient and the same snake_case request and response keys.
 */
package com.lantezo.sdk.validation

import android.util.Log
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class LicenseApiClient {
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    private val jsonMedia : MediaType = "application/json; charset=utf-8".toMediaType()
    private val mainEndpoint = "https://sdk.licensing.example/v2/licenses/verify"
    private val backupEndpoint = "https://sdk.licensing.example/v1/validate"

    internal suspend fun validateLicense(licenseKey: String, packageName: String): LicenseResult =
        withContext(Dispatchers.IO) {
            try {
                callApi(mainEndpoint, licenseKey, packageName)
            } catch (e: SocketTimeoutException) {
                callBackup("Timeout", licenseKey, packageName)
            } catch (e: IOException) {
                callBackup("Network error", licenseKey, packageName)
            }
        }

    private fun callApi(endpoint: String, licenseKey: String, packageName: String): LicenseResult {
        val payload = JSONObject().apply {
            put("license_key", licenseKey)
            put("package_name", packageName)
        }

        val request = Request.Builder()
            .url(endpoint)
            .post(payload.toString().toRequestBody(jsonMedia))
            .build()

        client.newCall(request).execute().use { response ->
            val body = response.body.string()
            // A non-2xx response becomes an invalid result carrying the status code and raw body,
            // for example "HTTP 403: ...", and the JSON is not parsed.
            if (!response.isSuccessful) return LicenseResult(false, "HTTP ${response.code}: $body")

            val json = JSONObject(body)
            // If the fields are absent, the result defaults to invalid with the message "Unknown".
            return LicenseResult(
                json.optBoolean("valid", false),
                json.optString("message", "Unknown")
            )
        }
    }

    private fun callBackup(errorType: String, licenseKey: String, packageName: String): LicenseResult {
        Log.w("AdSDK", "Failed: $errorType \nBackup")
        return try {
            callApi(backupEndpoint, licenseKey, packageName)
        } catch (e: Exception) {
            LicenseResult(false, "Main failed ($errorType) & Backup failed: ${e.message}")
        }
    }
}
