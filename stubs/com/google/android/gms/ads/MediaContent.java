// Stand-in for Google Mobile Ads' MediaContent (not served here): never created, since no
// stand-in native ad loads.
package com.google.android.gms.ads;

public abstract class MediaContent {
    public abstract boolean hasVideoContent();

    public abstract VideoController getVideoController();
}
