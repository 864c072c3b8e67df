/*
 * Enables or disables a view, showing disabled ones at half alpha.
 */
package com.lantezo.sdk.internal.helper

import android.view.View

object UiHelper {

    fun setEnable(view: View, enable: Boolean) {
        view.isEnabled = enable
        view.alpha = if (enable) 1f else 0.5f
    }

}
