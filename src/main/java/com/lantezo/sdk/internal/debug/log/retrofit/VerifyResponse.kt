/*
 * Verify reply: logging flag, lifetime in seconds, and a reason.
 */
package com.lantezo.sdk.internal.debug.log.retrofit

data class VerifyResponse(
    val enableInternalLog: Boolean,
    val ttlSeconds: Int,
    val reason: String
)
