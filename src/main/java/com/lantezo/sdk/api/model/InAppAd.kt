/*
 * Immutable value type grouping an ad name with four identifier strings.
 */
package com.lantezo.sdk.api.model

data class InAppAd(val adName: String, val native2Id: String, val nativeId: String, val inter2Id: String, val interId: String)
