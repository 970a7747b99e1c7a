/*
 * Forwards an interstitial close to the AdMob listener held by the internal listener, doing
 * nothing when that listener is null.
 */
package com.pririlix.android.googleplayadapter;

class AdClosedRunnable implements Runnable {

    final PririLixInternalInterstitialListener listener;

    AdClosedRunnable(PririLixInternalInterstitialListener listener) {
        this.listener = listener;
    }

    public void run() {
        if (listener.listener != null) {
            listener.listener.onAdClosed();
        }
    }
}
