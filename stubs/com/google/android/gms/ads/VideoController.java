// Stand-in for Google Mobile Ads' VideoController (not served here): never created, since no
// stand-in native ad loads.
package com.google.android.gms.ads;

public abstract class VideoController {
    public abstract void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks);

    /** Video event callbacks with empty bodies, for subclasses to override. */
    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
