/*
 * Resolves a theme attribute to a color int by looking it up in the context's theme with
 * references followed, and returns the caller's fallback when the theme has no value for it.
 */
package com.lantezo.sdk.internal.ui.ext

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

object ThemeExt {
    @ColorInt
    fun getColorFromAttr(
        context: Context,
        @AttrRes attrRes: Int,
        @ColorInt fallback: Int
    ): Int {
        val typedValue = TypedValue()
        val resolved = context.theme.resolveAttribute(attrRes, typedValue, true)
        if (!resolved) return fallback

        // A nonzero resourceId means the attribute points at a color resource, which ContextCompat
        // loads; otherwise data already holds the raw color.
        return if (typedValue.resourceId != 0) {
            ContextCompat.getColor(context, typedValue.resourceId)
        } else {
            typedValue.data
        }
    }
}
