package com.pririlix.android.googleplayadapter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.AdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the host's part, Google Mobile Ads mediation, with the AdMarvel stand-in: requests an
 * interstitial, shows it, requests a banner, and prints each callback the AdMob listener receives.
 * Run it with: mvn -q test -Dtest=AdapterExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterExample {

    @Test
    public void requestShowAndBanner() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        RecordingAdMobListener admob = new RecordingAdMobListener() {
            @Override
            void record(String call) {
                System.out.println("AdMob listener: " + call);
            }
        };

        System.out.println("Host: requestInterstitialAd");
        PririLixGooglePlayAdapter interstitial = new PririLixGooglePlayAdapter();
        interstitial.requestInterstitialAd(activity, admob, "{\"pid\":\"example-partner\",\"sid\":\"example-site\"}", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Host: showInterstitial");
        interstitial.showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Host: requestBannerAd");
        new PririLixGooglePlayAdapter().requestBannerAd(activity, admob,
                "{\"pid\":\"example-partner\",\"sid\":\"example-banner-site\"}", AdSize.BANNER, null, null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
