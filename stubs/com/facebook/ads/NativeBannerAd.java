// Stand-in for Facebook Audience Network: no ad ever loads.
package com.facebook.ads;

public class NativeBannerAd {
    public void unregisterView() {
    }

    public void destroy() {
    }
}
