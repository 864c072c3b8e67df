/*
 * Single-method callback contract, onNextPage, for whatever object reacts to moving on a page.
 */
package com.lantezo.sdk.internal.ui.navigation

interface OnNextPageListener {
    fun onNextPage()
}
