// Stand-in for the ad service's listener, as far as this app calls it: no ad service runs here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
