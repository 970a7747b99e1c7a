/*
 * Forwards an interstitial click to the AdMob listener held by the internal listener, doing
 * nothing when that listener is null.
 */
package com.pririlix.android.googleplayadapter;

class AdClickedRunnable implements Runnable {

    final PririLixInternalInterstitialListener listener;

    AdClickedRunnable(PririLixInternalInterstitialListener listener) {
        this.listener = listener;
    }

    public void run() {
        if (listener.listener != null) {
            listener.listener.onAdClicked();
        }
    }
}
