// Stand-in for the AdMarvel SDK (an ad service, not rebuilt): there is no ad server, so each request
// answers its listener on the main looper with a blank ad, and displaying one reports it displayed
// without launching an activity.
package com.admarvel.android.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.admarvel.android.util.Logging;

import java.util.Map;

public class AdMarvelInterstitialAds {

    public interface AdMarvelInterstitialAdListener {

        void onAdMarvelVideoActivityLaunched(AdMarvelVideoActivity videoActivity, AdMarvelInterstitialAds ad);

        void onAdmarvelActivityLaunched(AdMarvelActivity activity, AdMarvelInterstitialAds ad);

        void onClickInterstitialAd(String clickUrl, AdMarvelInterstitialAds ad);

        void onCloseInterstitialAd(AdMarvelInterstitialAds ad);

        void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, AdMarvelInterstitialAds ad,
                                             int errorCode, AdMarvelUtils.ErrorReason errorReason);

        void onRequestInterstitialAd(AdMarvelInterstitialAds ad);

        void onInterstitialDisplayed(AdMarvelInterstitialAds ad);

        void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, AdMarvelInterstitialAds ad,
                                     AdMarvelAd adMarvelAd);
    }

    private AdMarvelInterstitialAdListener listener;

    public AdMarvelInterstitialAds(Context context, int textBackgroundColor, int textBorderColor,
                                   int textFontColor, int textFontSize) {
    }

    public void setListener(AdMarvelInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setEnableClickRedirect(boolean enableClickRedirect) {
        // a blank ad has nothing to click
    }

    /**
     * Context and targetParams are ignored in this stub, and onFailedToReceiveInterstitialAd is
     * never sent, so every request with a listener set ends in onReceiveInterstitialAd.
     */
    public void requestNewInterstitialAd(Context context, Map<?, ?> targetParams, String partnerId, String siteId) {
        Logging.log("AdMarvel stand-in: blank interstitial for partner " + partnerId + ", site " + siteId);
        final AdMarvelInterstitialAdListener requester = listener;
        if (requester != null) {
            requester.onRequestInterstitialAd(this);
            new Handler(Looper.getMainLooper()).post(() ->
                    requester.onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.ADMARVEL, this, new AdMarvelAd()));
        }
    }

    /**
     * The arguments are ignored here, and neither the activity-launched nor the click and close
     * callbacks are ever sent, so nothing waiting on onCloseInterstitialAd is reached.
     */
    public void displayInterstitial(Activity activity, AdMarvelUtils.SDKAdNetwork sdkAdNetwork, AdMarvelAd ad) {
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
        }
    }
}
