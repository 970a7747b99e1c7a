package com.pririlix.android.googleplayadapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.nativeads.AdMarvelNativeAd;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

/**
 * Bridges AdMarvel native ad callbacks to the AdMob custom event listener: a loaded native ad is
 * handed over in a view of its own, and a failure is retried or reported like a banner failure.
 */
public class PririLixInternalNativeAdListener implements AdMarvelNativeAd.AdMarvelNativeAdListener {

    final CustomEventBannerListener listener;
    private final PririLixGooglePlayAdapter adapter;
    private final Context context;

    public PririLixInternalNativeAdListener(CustomEventBannerListener listener,
                                            PririLixGooglePlayAdapter adapter, Context context) {
        this.listener = listener;
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onReceiveNativeAd(final AdMarvelNativeAd adMarvelNativeAd) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The view hosting the native ad carries it as its tag.
            FrameLayout nativeAdView = new FrameLayout(context);
            nativeAdView.setTag(adMarvelNativeAd);
            listener.onAdLoaded(nativeAdView);
        });
    }

    @Override
    public void onFailedToReceiveNativeAd(int errorCode, AdMarvelUtils.ErrorReason errorReason,
                                          AdMarvelNativeAd adMarvelNativeAd) {
        PririLixInternalBannerListener.retryOrReportFailure(adapter, listener, errorCode);
    }

    @Override
    public void onClickNativeAd(String clickUrl) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdClicked());
    }
}
