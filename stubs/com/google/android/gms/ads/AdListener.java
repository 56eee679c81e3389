// Stand-in for the ad service's listener under its public name: a(int) hands on to onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener extends a_2 {
    @Override
    public void a(int errorCode) {
        onAdFailedToLoad(errorCode);
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
