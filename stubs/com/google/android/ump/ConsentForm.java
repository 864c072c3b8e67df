// Stand-in for Google UMP's ConsentForm (not served here): never created, since the stand-in
// UserMessagingPlatform.loadConsentForm always fails.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener onConsentFormDismissedListener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
