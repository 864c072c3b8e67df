/*
 * Ad formats the loader logs, each carrying a display label.
 */
package com.lantezo.sdk.internal.ad.in_app.model

internal enum class AdType(val displayName: String) {
    NATIVE("Native"),
    INTER("Inter")
}
