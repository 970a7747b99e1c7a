// Stand-in for the AdMarvel SDK (an ad service, not rebuilt): a native ad; there is no ad server, so
// each request answers its listener on the main looper with a blank ad. A destroyed ad answers nothing
// more.
package com.admarvel.android.ads.nativeads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.util.Logging;

import java.util.Map;

public class AdMarvelNativeAd {

    public interface AdMarvelNativeAdListener {

        void onReceiveNativeAd(AdMarvelNativeAd adMarvelNativeAd);

        void onFailedToReceiveNativeAd(int errorCode, AdMarvelUtils.ErrorReason errorReason,
                                       AdMarvelNativeAd adMarvelNativeAd);

        void onClickNativeAd(String clickUrl);
    }

    public static class RequestParameters {

        final Context context;
        final String partnerId;
        final String siteId;
        final Map<?, ?> targetParams;

        RequestParameters(Builder builder) {
            context = builder.context;
            partnerId = builder.partnerId;
            siteId = builder.siteId;
            targetParams = builder.targetParams;
        }

        public static class Builder {

            private Context context;
            private String partnerId;
            private String siteId;
            private Map<?, ?> targetParams;

            public Builder context(Context context) {
                this.context = context;
                return this;
            }

            public Builder partnerId(String partnerId) {
                this.partnerId = partnerId;
                return this;
            }

            public Builder siteId(String siteId) {
                this.siteId = siteId;
                return this;
            }

            public Builder targetParams(Map<?, ?> targetParams) {
                this.targetParams = targetParams;
                return this;
            }

            public RequestParameters build() {
                return new RequestParameters(this);
            }
        }
    }

    private AdMarvelNativeAdListener listener;

    public void setListener(AdMarvelNativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Only partnerId and siteId are read in this stub; the context and targetParams go unused, and
     * onFailedToReceiveNativeAd and onClickNativeAd are never sent.
     */
    public void requestNativeAd(RequestParameters parameters) {
        Logging.log("AdMarvel stand-in: blank native ad for partner " + parameters.partnerId
                + ", site " + parameters.siteId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onReceiveNativeAd(this);
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    public void pause(Activity activity) {
        Logging.log("AdMarvel stand-in: native ad paused");
    }

    public void resume(Activity activity) {
        Logging.log("AdMarvel stand-in: native ad resumed");
    }
}
