/*
 * Body sent to verify; version and build type may be null.
 */
package com.lantezo.sdk.internal.debug.log.retrofit

data class VerifyRequest(
    val appId: String,
    val userToken: String,
    val appVersion: String? = null,
    val buildType: String? = null,
    val platform: String = "android"
)
