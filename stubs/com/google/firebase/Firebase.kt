// Replacement for firebase-common's `com.google.firebase.Firebase` (the served firebase-config/-analytics
// packages are not used: under Robolectric they need the AARs' ComponentDiscoveryService manifest entries,
// an R class for play-services-basement, and firebase-analytics 24.0.0's Kotlin API carries metadata 2.4.0,
// which Kotlin 2.2.21 rejects). Only the receiver of the extension vals `Firebase.remoteConfig`
// (com.google.firebase.remoteconfig) and `Firebase.analytics` (com.google.firebase.analytics).
package com.google.firebase

object Firebase
