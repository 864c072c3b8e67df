/*
 * Ad kinds that ScreenAdFlow stores for ShowAdSplash.showAd to show later.
 */
package com.lantezo.sdk.internal.ad.core.flow

enum class SplashAdType {
    NATIVE,      // Hiển thị Native Ad
    INTER_2ID,   // Hiển thị Interstitial đã preload của 2 id
    INTER,       // Hiển thị Interstitial AP
}
