package com.pririlix.android.googleplayadapter;

import android.os.Handler;
import android.os.Looper;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

/**
 * Bridges AdMarvel banner callbacks to the AdMob custom event listener. A failure retries with the
 * next site id while the adapter has one, and is reported once when none is left.
 */
public class PririLixInternalBannerListener implements AdMarvelView.AdMarvelViewListener {

    final CustomEventBannerListener listener;
    private final PririLixGooglePlayAdapter adapter;

    public PririLixInternalBannerListener(CustomEventBannerListener listener,
                                          PririLixGooglePlayAdapter adapter) {
        this.listener = listener;
        this.adapter = adapter;
    }

    @Override
    public void onReceiveAd(final AdMarvelView adMarvelView) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(adMarvelView));
    }

    @Override
    public void onFailedToReceiveAd(AdMarvelView adMarvelView, int errorCode, AdMarvelUtils.ErrorReason errorReason) {
        retryOrReportFailure(adapter, listener, errorCode);
    }

    @Override
    public void onClickAd(AdMarvelView adMarvelView, String clickUrl) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdClicked());
    }

    @Override
    public void onExpand() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdOpened());
    }

    @Override
    public void onClose() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdClosed());
    }

    /**
     * Requests again with the next site id (sid2, sid3 ...) while the server parameters hold one;
     * otherwise posts one failure with the AdMob code for this AdMarvel code.
     */
    static void retryOrReportFailure(PririLixGooglePlayAdapter adapter, final CustomEventBannerListener listener,
                                     int errorCode) {
        if (adapter.canRetryForAd(adapter.bannerAdCount + 1)) {
            adapter.bannerAdCount++;
            adapter.requestPendingForInternalAd();
        } else {
            final int adMobErrorCode = adMobErrorCode(errorCode);
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(adMobErrorCode));
        }
    }

    /**
     * The interstitial listener's mapping; an unknown code counts as an internal error, so AdMob
     * always hears that the banner failed.
     */
    static int adMobErrorCode(int errorCode) {
        if (errorCode == 204 || errorCode == 205) {
            return AdRequest.ERROR_CODE_NO_FILL;
        } else if (errorCode >= 201 && errorCode <= 208) {
            return AdRequest.ERROR_CODE_INVALID_REQUEST;
        } else if (errorCode == 301 || errorCode == 302) {
            return AdRequest.ERROR_CODE_NETWORK_ERROR;
        }
        return AdRequest.ERROR_CODE_INTERNAL_ERROR;
    }
}
