/*
 * Tapping the tab that is already selected resets it before selecting; the view's tag must hold
 * its Integer tab index.
 */
package com.zensazo.android.cbsi.activity;

import android.view.View;

class MainTabClickListener implements View.OnClickListener {
	final MainTab mainTab;
	
	MainTabClickListener(final MainTab mainTab){
		this.mainTab = mainTab;
	}
	
	@Override
	public void onClick(View v) {
		if (mainTab.lastTabIndex == (Integer) v.getTag()) {
			mainTab.resetTab(mainTab.lastTabIndex );
		}
		mainTab.tabHost.setCurrentTab((Integer) v.getTag());
	}
}
