// Stand-in for the AdMarvel SDK (an ad service, not rebuilt): banner height constant.
package com.admarvel.android.ads;

public final class AdSize {

    /** The banner takes the height of its ad. */
    public static final int HEIGHT_AUTO = -1;

    private AdSize() {
    }
}
