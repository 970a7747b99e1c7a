// Stand-in for the AdMarvel SDK (an ad service, not rebuilt): the activity an interstitial is shown in.
package com.admarvel.android.ads;

import android.app.Activity;

public class AdMarvelActivity extends Activity {
}
