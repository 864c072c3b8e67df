package com.lantezo.sdk.api.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Configuration for branding: logo and app name resources
 */
data class BrandingConfig(
    @DrawableRes var logoRes: Int? = null,
    @StringRes var appName: Int? = null
)
