/*
 * Holds a shared log message used when an ad load is requested again.
 */
package com.lantezo.sdk.internal.ad.core.utils

internal object AdUtils {
    const val MSG_CANCEL_LOAD = "Call load but use the ad has not been shown"
}
