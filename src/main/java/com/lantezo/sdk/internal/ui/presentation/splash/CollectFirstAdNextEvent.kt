/*
 * Suspends while collecting the alternate splash ad state, feeding each emission to
 * FirstAdNextEventCollector.
 */
package com.lantezo.sdk.internal.ui.presentation.splash

import com.lantezo.sdk.internal.ad.AdManager

internal suspend fun NativeFullDupActivity.collectFirstAdNextEvent() {
    AdManager.splashNative2IdAltState.collect(FirstAdNextEventCollector(this))
}
