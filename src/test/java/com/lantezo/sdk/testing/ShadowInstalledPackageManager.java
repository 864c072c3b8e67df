package com.lantezo.sdk.testing;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * The host's package manager as a device's: an installed package always has install-source info
 * (no installer, as after an adb install), where Robolectric throws until a test sets it.
 * Registered for every test in robolectric.properties.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowInstalledPackageManager extends ShadowApplicationPackageManager {
    @Override
    @Implementation(minSdk = 30)
    protected Object getInstallSourceInfo(String packageName) throws NameNotFoundException {
        try {
            return super.getInstallSourceInfo(packageName);
        } catch (NameNotFoundException notSet) {
            setInstallSourceInfo(packageName, null, null);
            return super.getInstallSourceInfo(packageName);
        }
    }
}
