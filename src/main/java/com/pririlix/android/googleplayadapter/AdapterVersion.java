package com.pririlix.android.googleplayadapter;

/**
 * Adapter version info
 */

class AdapterVersion {
    /**
     * Written to the log only when the SDK is first initialized.
     */
    static String version = "2.7.2";
}
