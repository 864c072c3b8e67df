package com.lantezo.sdk.internal.ui.core

import com.lantezo.sdk.api.model.AppConfig
import com.lantezo.sdk.api.model.BrandingConfig

/**
 * Holds the branding and app configuration shared with the SDK UI layer.
 */
object SdkUIConfig {
    /**
     * Both start null until assigned, so every reader must handle null.
     */
    var brandingConfig: BrandingConfig? = null
    var appConfig: AppConfig? = null
}
