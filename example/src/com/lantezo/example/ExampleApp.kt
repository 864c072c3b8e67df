package com.lantezo.example

import android.app.Application
import com.adjust.sdk.AdjustConfig
import com.lantezo.sdk.api.AdSDK

/** The host app's Application: sets the SDK up as an app would. */
class ExampleApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // No licence server can be had: the SDK's check refuses this key, and ads stay off.
        AdSDK.initialize(this, true, "example-licence-key")
        AdSDK.initAdjust(this, "exampletoken", AdjustConfig.ENVIRONMENT_SANDBOX, fbAppId = "")
    }
}
