/*
 * Groups navigation and system bar visibility flags with a theme mode: light, dark or following
 * the system.
 */
package com.lantezo.sdk.api.model

data class AppConfig(
    val showNavigationBar: Boolean, val showSystemBar: Boolean, val themeMode: ThemeMode
) {
    enum class ThemeMode {
        LIGHT_MODE, DARK_MODE, FOLLOW_SYSTEM,
    }

}
