// Stand-in for the ad service SDK's AdListener: InterstitialAd calls onAdClosed when its blank ad is shown.
package com.google.android.gms.ads;

/**
 * Declares only onAdClosed, unlike the SDK class, which has further callbacks.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
