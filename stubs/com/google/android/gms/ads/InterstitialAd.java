// Stand-in for the ad service SDK's InterstitialAd: there is no ad server, so a load leaves a blank ad
// loaded at once, and show() uses it up and hands straight to the listener's onAdClosed.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Ignores the ad unit id, which the SDK requires before loadAd, and isLoading is always false.
 */
public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            if (listener != null) listener.onAdClosed();
        }
    }
}
