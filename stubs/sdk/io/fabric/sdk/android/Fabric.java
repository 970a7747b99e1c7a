// Stand-in for the Fabric SDK (a crash service, not rebuilt): logs the kits it is given to android.util.Log.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
        Log.i("Fabric", "kits " + Arrays.toString(kits));
    }
}
