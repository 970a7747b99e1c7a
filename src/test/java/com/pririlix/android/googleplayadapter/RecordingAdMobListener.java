/*
 * Test double implementing both AdMob custom event listener interfaces; each callback becomes a
 * short string in calls, and a banner load also keeps the view it received.
 */
package com.pririlix.android.googleplayadapter;

import android.view.View;

import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's side of mediation: records each callback the adapter sends to the AdMob listener.
 */
class RecordingAdMobListener implements CustomEventInterstitialListener, CustomEventBannerListener {

    /**
     * Strings in the order the callbacks arrived; tests compare the whole list.
     */
    final List<String> calls = new ArrayList<>();
    View view;

    /**
     * Every callback goes through this method, so AdapterExample overrides it to print instead.
     */
    void record(String call) {
        calls.add(call);
    }

    @Override
    public void onAdLoaded() {
        record("loaded");
    }

    @Override
    public void onAdLoaded(View view) {
        this.view = view;
        // The simple class name tells the ad kinds apart, e.g. "loaded AdMarvelView" or "loaded
        // FrameLayout".
        record("loaded " + view.getClass().getSimpleName());
    }

    @Override
    public void onAdClicked() {
        record("clicked");
    }

    @Override
    public void onAdOpened() {
        record("opened");
    }

    @Override
    public void onAdClosed() {
        record("closed");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        record("failed " + errorCode);
    }
}
