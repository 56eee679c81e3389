// Stand-in for the ad service's listener: all callbacks do nothing, and none is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void a() {
    }

    public void onAdClosed() {
    }
}
