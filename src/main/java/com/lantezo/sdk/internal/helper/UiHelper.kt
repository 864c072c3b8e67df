package com.lantezo.sdk.internal.helper

import android.view.View

object UiHelper {

    fun View.setEnable(enable: Boolean) {
        this.isEnabled = enable
        // Disabled views are drawn at half opacity; enabling restores full opacity.
        this.alpha = if (enable) 1f else 0.5f
    }

}
