/*
 * Logs whether a banner ad loaded or failed to load, with the error code on failure.
 */
package com.zensazo.android.cbsi.activity;

import com.google.android.gms.ads.AdListener;
import com.zensazo.android.cbsi.common.Utility;

class MainTabAdListener extends AdListener{
	final MainTab mainTab;
	
	MainTabAdListener(final MainTab mainTab){
		this.mainTab = mainTab;
	}
	
	@Override
	public void onAdFailedToLoad(int err) {
		Utility.logAds("failed receiving ads " + err);
	}
	
	@Override
	public void onAdLoaded() {
		Utility.logAds("received ads");
	}
}
