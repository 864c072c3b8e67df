/*
 * Holds one consent outcome: the mapped status, whether ads may be requested, and whether
 * personalization applies.
 */
package com.lantezo.sdk.internal.consent

data class ConsentResult(
    val status: Status,
    val canRequestAds: Boolean,
    val isPersonalized: Boolean
) {
    enum class Status {
        OBTAINED,
        NOT_REQUIRED,
        REQUIRED_BUT_NOT_OBTAINED,
        ERROR
    }
}
