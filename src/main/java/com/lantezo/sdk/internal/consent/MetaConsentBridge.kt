/*
 * Translates a ConsentResult into data processing options for the Meta Audience Network SDK. apply
 * initializes that SDK if needed and sets the options globally. buildExtras encodes the same
 * choice as a Bundle of string and int entries for callers to pass along.
 */
package com.lantezo.sdk.internal.consent

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds

object MetaConsentBridge {

    private const val TAG = "MetaConsentBridge"

    fun apply(context: Context, consent: ConsentResult) {
        try {
            val appContext = context.applicationContext
            // Initialization is started but not awaited, and the listener only logs its outcome.
            if (!AudienceNetworkAds.isInitialized(appContext)) {
                AudienceNetworkAds.buildInitSettings(appContext)
                    .withInitListener { result ->
                        Log.d(TAG, "Meta init: success=${result.isSuccess} msg=${result.message}")
                    }
                    .initialize()
            }

            // Personalized consent clears the options with an empty array; otherwise LDU is set
            // with country 1 and state 1000, the same values buildExtras writes.
            if (consent.isPersonalized) {
                AdSettings.setDataProcessingOptions(emptyArray())
                Log.d(TAG, "Meta DPO cleared (personalized=true)")
            } else {
                AdSettings.setDataProcessingOptions(arrayOf("LDU"), 1, 1000)
                Log.d(TAG, "Meta DPO=LDU applied (US, CA)")
            }
        } catch (t: Throwable) {
            // Any failure is logged and swallowed, so callers such as ConsentManager still go on
            // to deliver their result.
            Log.w(TAG, "Failed to apply Meta consent: ${t.message}")
        }
    }

    fun buildExtras(consent: ConsentResult): Bundle {
        val bundle = Bundle()
        if (consent.isPersonalized) {
            // The options travel as a JSON array string; the personalized case writes an empty
            // array and omits the country and state keys.
            bundle.putString("data_processing_options", "[]")
        } else {
            bundle.putString("data_processing_options", "[\"LDU\"]")
            bundle.putInt("data_processing_options_country", 1)
            bundle.putInt("data_processing_options_state", 1000)
        }
        return bundle
    }
}
