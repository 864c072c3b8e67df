/*
 * Value type pairing a language code and display name with a drawable resource.
 */
package com.lantezo.sdk.internal.ui.presentation.lfo

data class Language(val langCode: String, val langName: String, val flag: Int)
