// Stand-in for the AdMarvel SDK (an ad service, not rebuilt): a banner view; there is no ad server, so
// each request answers its listener on the main looper with the view left blank. A destroyed view
// answers nothing more.
package com.admarvel.android.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.admarvel.android.util.Logging;

import java.util.Map;

public class AdMarvelView extends FrameLayout {

    public interface AdMarvelViewListener {

        void onReceiveAd(AdMarvelView adMarvelView);

        void onFailedToReceiveAd(AdMarvelView adMarvelView, int errorCode, AdMarvelUtils.ErrorReason errorReason);

        void onClickAd(AdMarvelView adMarvelView, String clickUrl);

        void onExpand();

        void onClose();
    }

    private AdMarvelViewListener listener;

    public AdMarvelView(Context context, int adHeight) {
        super(context);
    }

    public void setListener(AdMarvelViewListener listener) {
        this.listener = listener;
    }

    public void setEnableClickRedirect(boolean enableClickRedirect) {
        // a blank ad has nothing to click
    }

    public void requestNewAd(Map<?, ?> targetParams, String partnerId, String siteId) {
        Logging.log("AdMarvel stand-in: blank banner for partner " + partnerId + ", site " + siteId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onReceiveAd(this);
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    public void pause(Activity activity) {
        Logging.log("AdMarvel stand-in: banner paused");
    }

    public void resume(Activity activity) {
        Logging.log("AdMarvel stand-in: banner resumed");
    }
}
