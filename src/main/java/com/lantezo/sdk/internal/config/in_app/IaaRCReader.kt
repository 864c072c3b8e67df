/*
 * Reads per-ad settings from Firebase Remote Config, where each ad name maps to two JSON keys: one
 * for the ad configuration and one for its show rules. Both getters share one Gson instance and
 * never throw or return null, because a parse failure or a null parse yields a default-constructed
 * object.
 */
package com.lantezo.sdk.internal.config.in_app

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.lantezo.sdk.internal.ad.in_app.model.IaaConfig
import com.lantezo.sdk.internal.ad.in_app.model.RuleShow

internal object IaaRCReader {
    private val gson = Gson()

    // inapp_ad_${type}    -> IaaConfig
    // inapp_ad_rule_show_${type} -> RuleShow

    internal fun getAdConfig(adName: String): IaaConfig {
        val key = "inapp_ad_${adName}"
        val jsonString = FirebaseRemoteConfig.getInstance().getString(key)

        return try {
            // Gson returns null for empty input, so the elvis fallback covers a blank string as
            // well as malformed JSON.
            gson.fromJson(jsonString, IaaConfig::class.java) ?: IaaConfig()
        } catch (e: Exception) {
            IaaConfig()
        }
    }

    internal fun getAdRuleShow(adName: String): RuleShow {
        val key = "inapp_ad_rule_show_${adName}"
        val jsonString = FirebaseRemoteConfig.getInstance().getString(key)

        return try {
            gson.fromJson(jsonString, RuleShow::class.java) ?: RuleShow()
        } catch (e: Exception) {
            RuleShow()
        }
    }
}
