// Stand-in for Google Mobile Ads (an ad service, not rebuilt): a banner custom event hands its view back.
package com.google.android.gms.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener extends CustomEventListener {

    void onAdLoaded(View view);
}
