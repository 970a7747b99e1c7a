// Stand-in for the comScore analytics SDK (not rebuilt): logs what it is given to android.util.Log.
package com.comscore.analytics;

import android.content.Context;
import android.util.Log;

public final class comScore {

    private static final String TAG = "comScore";

    private comScore() {
    }

    public static void setAppContext(Context context) {
        Log.i(TAG, "app context " + context.getPackageName());
    }

    public static void setCustomerC2(String c2) {
        Log.i(TAG, "customer C2 " + c2);
    }

    public static void setPublisherSecret(String secret) {
        Log.i(TAG, "publisher secret set");
    }

    public static void onEnterForeground() {
        Log.i(TAG, "enter foreground");
    }

    public static void onExitForeground() {
        Log.i(TAG, "exit foreground");
    }
}
