// Stand-in for the AdMarvel SDK (an ad service, not rebuilt): its log, written to android.util.Log.
package com.admarvel.android.util;

import android.util.Log;

public final class Logging {

    private Logging() {
    }

    public static void log(String message) {
        Log.d("AdMarvel", message);
    }
}
