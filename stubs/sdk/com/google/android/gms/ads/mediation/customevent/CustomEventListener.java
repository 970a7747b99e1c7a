// Stand-in for Google Mobile Ads (an ad service, not rebuilt): what a custom event reports back.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventListener {

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();

    void onAdFailedToLoad(int errorCode);
}
