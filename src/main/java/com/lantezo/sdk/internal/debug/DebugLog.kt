/*
 * Holds the two process-wide switches that, together with the server flag in
 * InternalLogFlagManager, decide whether SDK logging runs; log() and InternalLogger test the same
 * three conditions. updateDebugMode sets the debug switch, and checkFromPlayStore sets the
 * install-source switch from the package manager. Both echo the new value to Logcat.
 */
package com.lantezo.sdk.internal.debug

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Log
import com.lantezo.sdk.BuildConfig
import com.lantezo.sdk.internal.debug.log.InternalLogFlagManager

@Suppress("MemberVisibilityCanBePrivate")
object DebugLog {
    var isDebugMode = false
    var isFromPlayStore = true

    fun log(action: () -> Unit) {
        // Logging runs if any one of three gates is open. isFromPlayStore starts true, so the
        // sideload gate stays shut until checkFromPlayStore(context) has run.
        if (isDebugMode || !isFromPlayStore || InternalLogFlagManager.isEnabled()) {
            action()
        }
    }

    fun updateDebugMode(isDebug: Boolean) {
        this.isDebugMode = isDebug
        Log.e("LanteZo_Debug", "isDebugMode: $isDebugMode")
    }

    @SuppressLint("HardwareIds")
    fun checkFromPlayStore(context: Context) {
        val packageManager = context.packageManager
        // API 30 and up read the installer from InstallSourceInfo; older releases use the
        // deprecated getInstallerPackageName.
        val installerPackageName: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            packageManager.getInstallSourceInfo(context.packageName).installingPackageName
        } else {
            @Suppress("DEPRECATION")
            packageManager.getInstallerPackageName(context.packageName)
        }
        // A null installer or any other name sets the flag false, which opens the logging gate in
        // log() and in InternalLogger.
        isFromPlayStore = installerPackageName == "com.android.vending"

        Log.e("LanteZo_Debug", "isFromPlayStore: $isFromPlayStore")
        Log.e("LanteZo_Debug", "installer: $installerPackageName")
    }

    fun logSdkVersion() {
        Log.i("LanteZo_Info", "[AdSDK] Version: ${BuildConfig.SDK_VERSION}")
    }

}
