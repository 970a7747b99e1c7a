/*
 * Receives AdMarvel interstitial events and relays them to a Google custom event listener. Load,
 * display, click and close events are posted to the main looper as the small runnables, which read
 * the listener field. A received ad and its network are stored on the adapter so its
 * showInterstitial can display them later. AdMarvel error codes are mapped to AdRequest error
 * codes, and launched ad activities are remembered so a close can finish them.
 */
package com.pririlix.android.googleplayadapter;

import android.os.Handler;
import android.os.Looper;

import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelVideoActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class PririLixInternalInterstitialListener implements
        AdMarvelInterstitialAds.AdMarvelInterstitialAdListener {

    /**
     * Read by the posted runnables and by the failure mapping; when it is null no event is
     * forwarded.
     */
    final CustomEventInterstitialListener listener;
    private final PririLixGooglePlayAdapter adapter;
    /**
     * Set by the launch callbacks and cleared once finished on close.
     */
    private AdMarvelActivity activity;
    private AdMarvelVideoActivity videoActivity;

    public PririLixInternalInterstitialListener(CustomEventInterstitialListener listener,
                                                       PririLixGooglePlayAdapter adapter) {
        this.listener = listener;
        this.adapter = adapter;
    }

    @Override
    public void onAdMarvelVideoActivityLaunched(
            AdMarvelVideoActivity videoActivity, AdMarvelInterstitialAds ad) {
        this.videoActivity = videoActivity;
    }

    @Override
    public void onAdmarvelActivityLaunched(AdMarvelActivity activity,
                                           AdMarvelInterstitialAds ad) {
        this.activity = activity;
    }

    @Override
    public void onClickInterstitialAd(String clickUrl, AdMarvelInterstitialAds ad) {
        // Posting to the main looper makes the AdMob callback run on the main thread.
        new Handler(Looper.getMainLooper()).post(new AdClickedRunnable(this));
    }

    @Override
    public void onCloseInterstitialAd(AdMarvelInterstitialAds ad) {
        // Only one activity is finished: the regular one if both were recorded, otherwise the
        // video one. Each reference is cleared so a repeated close does not finish it twice.
        if (activity != null) {
            activity.finish();
            activity = null;
        } else if (videoActivity != null) {
            videoActivity.finish();
            videoActivity = null;
        }

        new Handler(Looper.getMainLooper()).post(new AdClosedRunnable(this));
    }

    @Override
    public void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdk, AdMarvelInterstitialAds ad, int code, AdMarvelUtils.ErrorReason errorReason) {

        if (listener != null) {
            // Example: code 201, which the adapter itself reports for a missing pid or sid, maps
            // to ERROR_CODE_INVALID_REQUEST; 204 or 205 map to NO_FILL, and 301 or 302 map to
            // NETWORK_ERROR.
            switch (code) {
                case 201:
                case 202:
                case 203:
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    return;
                case 204:
                case 205:
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    return;
                case 206:
                case 207:
                case 208:
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    return;
                case 301:
                case 302:
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                    return;
                case 303:
                case 304:
                case 305:
                case 306:
                case 307:
                case 308:
                    // Codes 303 to 308 leave the switch and reach the internal-error report below;
                    // the adapter reports 308 for a non-JSON exception.
                    break;
                default:
                    // Any other code returns without notifying the listener.
                    return;
            }
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
        }
    }

    @Override
    public void onRequestInterstitialAd(AdMarvelInterstitialAds ad) {

    }


    @Override
    public void onInterstitialDisplayed(AdMarvelInterstitialAds ad) {
        new Handler(Looper.getMainLooper()).post(new AdOpenedRunnable(this));
    }

    @Override
    public void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork,
                                        AdMarvelInterstitialAds ad,
                                        AdMarvelAd adMarvelAd) {
        // showInterstitial checks both of these fields before displaying, so an ad can only be
        // shown after this callback has stored them.
        if (adapter != null) {
            adapter.adMarvelInterstitialAd = adMarvelAd;
            adapter.adMarvelSdkAdNetwork = sdkAdNetwork;
        }

        // The ad is stored before the loaded event is posted, so a show requested from that
        // callback finds it.
        new Handler(Looper.getMainLooper()).post(new AdLoadedRunnable(this));
    }
}
