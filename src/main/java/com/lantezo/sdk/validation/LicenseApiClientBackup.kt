/*
 * Validates a license with a single POST to one fixed endpoint, using camelCase request and
 * response keys. Every outcome is turned into a LicenseResult, so no exception leaves the call;
 * this covers HTTP errors, network failures and unparseable bodies. The request runs on the IO
 * dispatcher, and use closes the response once it has been read.
 */
package com.lantezo.sdk.validation

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class LicenseApiClientBackup {
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    private val jsonMedia = "application/json; charset=utf-8".toMediaType()
    private val endpoint = "https://sdk.licensing.example/v1/validate"

    suspend fun validateLicense(licenseKey: String, packageName: String): LicenseResult = withContext(Dispatchers.IO) {
        try {
            val payload = JSONObject().apply {
                put("licenseKey", licenseKey)
                put("packageName", packageName)
            }

            val reqBody = payload.toString().toRequestBody(jsonMedia)
            val request = Request.Builder().url(endpoint).post(reqBody).build()

            client.newCall(request).execute().use { response ->
                val rbody = response.body.string()
                if (!response.isSuccessful) {
                    // The labelled return exits the whole withContext block from inside use, so an
                    // error status skips JSON parsing.
                    return@withContext LicenseResult(false, "HTTP ${response.code}: $rbody")
                }

                val json = JSONObject(rbody)
                // Missing fields fall back to invalid with the reason "Unknown".
                val isValid = json.optBoolean("isValid", false)
                val reason = json.optString("reason", "Unknown")
                LicenseResult(isValid, reason)
            }
        } catch (e: SocketTimeoutException) {
            // This clause sits before the IOException clause because SocketTimeoutException is one
            // of its subclasses.
            LicenseResult(false, "Timeout")
        } catch (e: IOException) {
            LicenseResult(false, "Network error")
        } catch (e: Exception) {
            // This catches anything else, such as a JSONException from a malformed body.
            LicenseResult(false, "Unexpected error: $e")
        }
    }
}
