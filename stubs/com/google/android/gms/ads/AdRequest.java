/*
 * Stand-in for Google's ad service (com.google.android.gms.ads), which is not rebuilt here: a
 * request that carries nothing, for AdView's loadAd.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
