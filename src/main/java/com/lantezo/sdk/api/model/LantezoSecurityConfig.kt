package com.lantezo.sdk.api.model

/**
 * Security configuration for the Lantezo SDK. All values are optional.
 */
data class LantezoSecurityConfig(
    val licenseKey: String? = null,
    val allowedPackages: List<String> = emptyList(),
    val expectedSignature: String? = null,
    val strictMode: Boolean = false,
    val validationEndpoint: String? = null
)
