// Stand-in for the ad service's interstitial under its public name: hands on to g.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd extends g {
    public InterstitialAd(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        a(adUnitId);
    }

    public void setAdListener(AdListener listener) {
        a(listener);
    }

    public void loadAd(AdRequest request) {
        a(request);
    }
}
