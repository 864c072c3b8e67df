/*
 * Single-method callback contract, onNextScreen, for whatever object reacts to moving on a screen.
 */
package com.lantezo.sdk.internal.ui.navigation

interface OnNextScreenListener {
    fun onNextScreen()
}
