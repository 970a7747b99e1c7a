// Stand-in for Google Mobile Ads (an ad service, not rebuilt): the custom event adapter's life cycle.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEvent {

    void onDestroy();

    void onPause();

    void onResume();
}
