/*
 * Draws a horizontal row of round dots, one per item. The dot at the active index uses the theme
 * icon color and the rest use the inactive resource color. Size and spacing are given in dp and
 * converted to pixels on each setData call, so changes to them show on the next call.
 */
package com.lantezo.sdk.internal.ui.custom

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.lantezo.sdk.R
import com.lantezo.sdk.internal.ui.ext.ThemeExt
import com.lantezo.sdk.internal.ui.helper.BaseHelper

class LantezoDotIndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    // Dot styling — dp
    var dotSizeDp = 8
    var spacingDp = 4

    // Active color: theme icon color, falling back to #0A6CFF
    var activeColor: Int = ThemeExt.getColorFromAttr(context, R.attr.color_icon, Color.parseColor("#0A6CFF"))

    // Inactive color from resources
    var inactiveColor: Int = ContextCompat.getColor(context, R.color.lantezo_dot_inactive)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Rebuilds the row from scratch on every call. A count of zero leaves it empty, and an
     * activeIndex outside 0 until count paints every dot inactive.
     */
    fun setData(count: Int, activeIndex: Int) {
        removeAllViews()
        val sizePx = with(BaseHelper) { context.dpToPx(dotSizeDp) }
        val spacePx = with(BaseHelper) { context.dpToPx(spacingDp) }

        for (i in 0 until count) {
            val dot = View(context)
            val lp = LayoutParams(sizePx, sizePx)
            // Only the gaps between dots get a margin, so 3 dots of 8 dp with 4 dp spacing span 32
            // dp.
            if (i != count - 1) {
                lp.marginEnd = spacePx
            }
            dot.layoutParams = lp

            // Circle shape; active dot uses activeColor, others inactiveColor
            val bg = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == activeIndex) activeColor else inactiveColor)
            }
            dot.background = bg
            addView(dot)
        }
    }
}
