/*
 * Extension helpers that convert dp to pixels and set a view's vertical or horizontal margins,
 * converting each dp value and then reassigning layoutParams so the view applies the new margins.
 */
package com.lantezo.sdk.internal.ui.helper

import android.content.Context
import android.view.View
import android.view.ViewGroup

object BaseHelper {
    fun View.setVerticalMargin(topDp: Int, btmDp: Int) {
        // The cast throws if the parent's layout params are not MarginLayoutParams.
        val lp = layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = context.dpToPx(topDp)
        lp.bottomMargin = context.dpToPx(btmDp)
        layoutParams = lp
    }

    fun View.setHorizontalMargin(startDp: Int, endDp: Int) {
        val lp = layoutParams as ViewGroup.MarginLayoutParams
        lp.marginStart = context.dpToPx(startDp)
        lp.marginEnd = context.dpToPx(endDp)
        layoutParams = lp
    }

    fun Context.dpToPx(dp: Int): Int {
        // The product is truncated, so 5 dp at density 1.5 gives 7 px.
        return (dp * resources.displayMetrics.density).toInt()
    }
}
