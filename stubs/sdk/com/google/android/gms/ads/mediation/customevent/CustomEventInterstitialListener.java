// Stand-in for Google Mobile Ads (an ad service, not rebuilt): an interstitial custom event reports it loaded.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventInterstitialListener extends CustomEventListener {

    void onAdLoaded();
}
