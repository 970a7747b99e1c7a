/*
 * Forwards an opened interstitial to the AdMob listener held by the internal listener, doing
 * nothing when that listener is null.
 */
package com.pririlix.android.googleplayadapter;

class AdOpenedRunnable implements Runnable {

    final PririLixInternalInterstitialListener listener;

    AdOpenedRunnable(PririLixInternalInterstitialListener listener) {
        this.listener = listener;
    }

    public void run() {
        if (listener.listener != null) {
            listener.listener.onAdOpened();
        }
    }
}
