// Stand-in for the ad service's request, as far as this app calls it: no ad service runs here.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * The ID is ignored here; the real builder adds it to the request.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
