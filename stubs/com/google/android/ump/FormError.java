// Stand-in for Google UMP's FormError (not served here): the error of a consent form or consent
// update, holding a message.
package com.google.android.ump;

public final class FormError {
    private final String message;

    FormError(String message) {
        this.message = message;
    }
}
