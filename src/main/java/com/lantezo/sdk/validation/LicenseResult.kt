/*
 * Carries one validation outcome: whether the license passed, plus a readable reason.
 */
package com.lantezo.sdk.validation

data class LicenseResult(val isValid: Boolean, val reason: String)
