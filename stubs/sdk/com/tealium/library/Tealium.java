// Stand-in for the Tealium analytics SDK (not rebuilt): logs what it is given to android.util.Log.
package com.tealium.library;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class Tealium {

    private static final String TAG = "Tealium";

    private Tealium() {
    }

    public static void initialize(Context context, String account, String profile, String environment, int options) {
        Log.i(TAG, "initialize " + account + "/" + profile + "/" + environment + " options " + options);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause() {
        Log.i(TAG, "pause");
    }

    /**
     * In this stub the map is only logged, and nothing leaves the device.
     */
    public static void track(Context context, Map<String, String> data, String eventType) {
        Log.i(TAG, "track " + eventType + " " + data);
    }
}
