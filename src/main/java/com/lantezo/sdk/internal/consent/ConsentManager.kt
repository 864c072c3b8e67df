/*
 * Runs the Google User Messaging Platform consent flow and reports a ConsentResult through a
 * callback. requestConsent refreshes the consent information and then either hands off to
 * loadAndShowForm or reports at once. Every path, errors included, first pushes the result to
 * MetaConsentBridge and then calls onResult. The ConsentInformation from the latest request is
 * kept in a shared field that buildResult reads, so results reflect whichever request ran last.
 */
package com.lantezo.sdk.internal.consent

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

object ConsentManager {
    /**
     * Set on each requestConsent call and null before the first one, in which case buildResult
     * reports ERROR with ads disallowed.
     */
    private var consentInformation: ConsentInformation? = null

    fun requestConsent(activity: Activity, onResult: (ConsentResult) -> Unit) {
        val appContext = activity.applicationContext
        consentInformation = UserMessagingPlatform.getConsentInformation(activity.applicationContext)

        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()

        consentInformation?.requestConsentInfoUpdate(
            activity,
            params,
            {
                // Availability only means a form exists; whether to actually show it is decided
                // from the consent status inside loadAndShowForm.
                if (consentInformation?.isConsentFormAvailable == true) {
                    loadAndShowForm(activity, onResult)
                } else {
                    val result = buildResult()
                    MetaConsentBridge.apply(appContext, result)
                    onResult(result)
                }
            },
            {
                // A failed info update yields a fixed ERROR result instead of reading the possibly
                // stale stored status.
                val result = ConsentResult(ConsentResult.Status.ERROR, canRequestAds = false, isPersonalized = false)
                MetaConsentBridge.apply(appContext, result)
                onResult(result)
            }
        )
    }

    private fun loadAndShowForm(activity: Activity, onResult: (ConsentResult) -> Unit) {
        val appContext = activity.applicationContext
        UserMessagingPlatform.loadConsentForm(
            activity,
            { consentForm ->
                if (consentInformation?.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                    // The form is shown only when the status is REQUIRED, and the result is built
                    // after dismissal, so it reflects the choice just made.
                    consentForm.show(activity) {
                        val result = buildResult()
                        MetaConsentBridge.apply(appContext, result)
                        onResult(result)
                    }
                } else {
                    val result = buildResult()
                    MetaConsentBridge.apply(appContext, result)
                    onResult(result)
                }
            },
            {
                // A form that fails to load still reports the current stored status rather than an
                // error.
                val result = buildResult()
                MetaConsentBridge.apply(appContext, result)
                onResult(result)
            }
        )
    }

    private fun buildResult(): ConsentResult {
        val info = consentInformation
        val canRequestAds = info?.canRequestAds() ?: false

        val status = when (info?.consentStatus) {
            ConsentInformation.ConsentStatus.OBTAINED -> ConsentResult.Status.OBTAINED
            ConsentInformation.ConsentStatus.REQUIRED -> ConsentResult.Status.REQUIRED_BUT_NOT_OBTAINED
            ConsentInformation.ConsentStatus.NOT_REQUIRED -> ConsentResult.Status.NOT_REQUIRED
            else -> ConsentResult.Status.ERROR
        }

        // For example, OBTAINED or NOT_REQUIRED give true, while REQUIRED or an unmapped status
        // give false, independent of canRequestAds.
        val isPersonalized = status == ConsentResult.Status.OBTAINED || status == ConsentResult.Status.NOT_REQUIRED

        return ConsentResult(
            status = status,
            canRequestAds = canRequestAds,
            isPersonalized = isPersonalized
        )
    }

    /**
     * Clears stored consent through a freshly fetched ConsentInformation; the cached field is only
     * replaced on the next requestConsent.
     */
    fun reset(context: Context) {
        UserMessagingPlatform.getConsentInformation(context).reset()
    }
}
