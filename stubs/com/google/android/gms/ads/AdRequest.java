// Stand-in for the ad service SDK's AdRequest: a request carries nothing, as no ad server is asked.
package com.google.android.gms.ads;

/**
 * The builder here has no setters, unlike the SDK's, which takes keywords and other targeting.
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
