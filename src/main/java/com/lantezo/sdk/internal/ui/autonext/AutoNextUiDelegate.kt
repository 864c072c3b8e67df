/*
 * Callbacks through which AutoNextController renders the countdown and triggers the advance.
 */
package com.lantezo.sdk.internal.ui.autonext

interface AutoNextUiDelegate {
    fun renderUiOnTick(msUntilFinished: Long)
    fun renderUiFinished()
    fun onAutoNextEvent()
}
