// Stand-in for Facebook Audience Network: no ad ever loads.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * Loads nothing, so no listener callback follows.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
