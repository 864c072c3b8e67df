// Stand-in for Google Mobile Ads' AdValue (not served here): never created, since no stand-in ad
// loads and so none is ever paid for.
package com.google.android.gms.ads;

public abstract class AdValue {
    public abstract long getValueMicros();

    public abstract String getCurrencyCode();
}
