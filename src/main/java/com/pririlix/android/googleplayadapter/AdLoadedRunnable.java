/*
 * Forwards a loaded interstitial to the AdMob listener held by the internal listener, doing
 * nothing when that listener is null.
 */
package com.pririlix.android.googleplayadapter;

class AdLoadedRunnable implements Runnable {

    final PririLixInternalInterstitialListener listener;

    AdLoadedRunnable(PririLixInternalInterstitialListener listener) {
        this.listener = listener;
    }

    public void run() {
        if (listener.listener != null) {
            listener.listener.onAdLoaded();
        }
    }
}
