/*
 * Opens the Ad Inspector of Google Mobile Ads, the ad SDK's debug tool, but only while the SDK is
 * in debug mode: set by AdSDK.initialize(isDebug = true) or by AdSDK.enableDebugMode.
 */
package com.lantezo.sdk.internal.debug

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.MobileAds

internal object AdInspectorManager {
    private const val TAG = "AdInspectorManager"

    /**
     * Null until initialize runs; the inspector does not open before that.
     */
    private var appContext: Context? = null

    fun initialize(context: Context) {
        appContext = context.applicationContext
    }

    /**
     * Debug mode is read at each call, so enabling it after initialize still counts.
     */
    private fun isInspectorAllowed(): Boolean =
        DebugLog.isDebugMode || DebugModeManager.isDebugModeEnabled()

    fun openAdInspector(activity: Activity) {
        if (appContext == null) {
            Log.w(TAG, "Ad Inspector not opened: the SDK is not initialized")
            return
        }
        if (!isInspectorAllowed()) {
            Log.w(TAG, "Ad Inspector not opened: debug mode is off")
            return
        }
        MobileAds.openAdInspector(activity) { error ->
            // A null error means the inspector was shown and then closed by the user.
            if (error != null) Log.e(TAG, "Ad Inspector error: ${error.message}")
            else Log.d(TAG, "Ad Inspector closed")
        }
    }
}
