// Stand-in for the AdMarvel SDK (an ad service, not rebuilt): SDK set-up, ad networks and the reasons
// behind the failure codes (grouped as the adapter maps them).
package com.admarvel.android.ads;

import android.app.Activity;

import com.admarvel.android.util.Logging;

import java.util.Map;

public final class AdMarvelUtils {

    public enum SDKAdNetwork {
        ADMARVEL
    }

    public enum ErrorReason {
        INVALID_REQUEST, NO_AD_FOUND, NETWORK_ERROR, INTERNAL_ERROR, UNKNOWN
    }

    private AdMarvelUtils() {
    }

    public static void initialize(Activity activity, Map<SDKAdNetwork, String> publisherIds) {
        Logging.log("AdMarvel stand-in initialized with publisher ids " + publisherIds);
    }

    public static ErrorReason getErrorReason(int code) {
        if (code == 204 || code == 205) {
            return ErrorReason.NO_AD_FOUND;
        } else if (code >= 201 && code <= 208) {
            return ErrorReason.INVALID_REQUEST;
        } else if (code == 301 || code == 302) {
            return ErrorReason.NETWORK_ERROR;
        } else if (code >= 303 && code <= 308) {
            return ErrorReason.INTERNAL_ERROR;
        }
        return ErrorReason.UNKNOWN;
    }
}
