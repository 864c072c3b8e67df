// Stand-in for Google Mobile Ads' MobileAds (not served here): initialisation completes at once
// with no adapters; the request configuration is only kept; the Ad Inspector is never available.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import java.util.Collections;

public final class MobileAds {
    private static volatile RequestConfiguration requestConfiguration;

    private MobileAds() {
    }

    /** Calls the listener on the main thread with a status whose adapter map is empty. */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        if (listener == null) return;
        final InitializationStatus status =
                new InitializationStatus(Collections.<String, Object>emptyMap());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(status);
            }
        });
    }

    /** No inspector exists here: the listener gets an error on the main thread. */
    public static void openAdInspector(Context context, final OnAdInspectorClosedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdInspectorClosed(new AdInspectorError(0, "Ad Inspector is not available here."));
            }
        });
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
