// Stand-in for Google UMP's ConsentInformation (not served here): an update always succeeds with
// consent NOT_REQUIRED, ads may then be requested, and no form is available.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {
    private volatile int consentStatus = ConsentStatus.UNKNOWN;

    ConsentInformation() {
    }

    /** On the main thread: sets the status to NOT_REQUIRED, then calls the success listener. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         final OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                consentStatus = ConsentStatus.NOT_REQUIRED;
                if (successListener != null) {
                    successListener.onConsentInfoUpdateSuccess();
                }
            }
        });
    }

    public boolean isConsentFormAvailable() {
        return false;
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    /** True once an update has set the status to NOT_REQUIRED (or OBTAINED). */
    public boolean canRequestAds() {
        int status = consentStatus;
        return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
    }

    /** Returns the status to UNKNOWN. */
    public void reset() {
        consentStatus = ConsentStatus.UNKNOWN;
    }

    /** The values of getConsentStatus(). */
    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
