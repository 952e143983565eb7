// Stand-in for the ad SDK's interstitial, which is not rebuilt here: loading succeeds at once and
// show() reports the ad as displayed and then dismissed, as if the user closed it at once.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean invalidated;

    /**
     * Context and placement ID are ignored here, unlike the SDK.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return invalidated;
    }

    public void show() {
        invalidated = true;
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
    }
}
