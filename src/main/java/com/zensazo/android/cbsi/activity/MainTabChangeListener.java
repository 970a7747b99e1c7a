/*
 * Runs on each tab switch. It requests a banner ad, then for the known tab ids logs the switch to
 * analytics, sets Utility.currentTabIndex, and shows that tab group's current title. Ads are
 * hidden when the group's top screen is ErrorActivity and shown otherwise. It ends by storing the
 * host's current tab in mainTab.lastTabIndex.
 */
package com.zensazo.android.cbsi.activity;

import android.widget.TabHost;

import com.zensazo.android.cbsi.activity.group.AuthorsActivityGroup;
import com.zensazo.android.cbsi.activity.group.BlogsActivityGroup;
import com.zensazo.android.cbsi.activity.group.LatestActivityGroup;
import com.zensazo.android.cbsi.activity.group.MarketsActivityGroup;
import com.zensazo.android.cbsi.activity.group.MoreActivityGroup;
import com.zensazo.android.cbsi.activity.group.PopularActivityGroup;
import com.zensazo.android.cbsi.activity.group.SectionsActivityGroup;
import com.zensazo.android.cbsi.common.Utility;

class MainTabChangeListener implements TabHost.OnTabChangeListener {
	final MainTab mainTab;
	
	MainTabChangeListener(final MainTab mainTab) {
		this.mainTab = mainTab;
	}
	
	@Override
	public void onTabChanged(String tabId) {
		// Requested on every switch, even for an id none of the branches match.
		Utility.requestBannerAd();
		
		// The index set in each branch matches the screens' tab index: Latest 0 here, Popular 5,
		// as in setTabIndex(5) in PopularActivity.
		if (tabId.equals("Latest")) {
			Utility.trackEvent("Navigation tabs", "interaction", "Latest", 1);
			Utility.onFlurryEvent("Navigation tabs interaction", "Tab Name", "Latest");
			Utility.currentTabIndex = 0;
			Utility.setTitle(LatestActivityGroup.getGroup()
					.getCurrentTitleStr());
			// A group whose top screen is the error page gets no ad layout; any other screen gets
			// it back.
			if(LatestActivityGroup.getGroup().getCurrentUniqueId()
					.equals(ErrorActivity.getUniqueId())) {
				Utility.removeAdLayout();
			}
			else {
				Utility.addAdLayout();
			}
		} else if (tabId.equals("Sections")) {
			Utility.trackEvent("Navigation tabs", "interaction", "Sections", 1);
			Utility.onFlurryEvent("Navigation tabs interaction", "Tab Name", "Sections");
			Utility.currentTabIndex = 1;
			Utility.setTitle(SectionsActivityGroup.getGroup()
					.getCurrentTitleStr());
			if(SectionsActivityGroup.getGroup().getCurrentUniqueId()
					.equals(ErrorActivity.getUniqueId())) {
				Utility.removeAdLayout();
			}
			else {
				Utility.addAdLayout();
			}
		} else if (tabId.equals("Blogs")) {
			Utility.trackEvent("Navigation tabs", "interaction", "Blogs", 1);
			Utility.onFlurryEvent("Navigation tabs interaction", "Tab Name", "Blogs");
			Utility.currentTabIndex = 2;
			Utility.setTitle(BlogsActivityGroup.getGroup()
					.getCurrentTitleStr());
			if(BlogsActivityGroup.getGroup().getCurrentUniqueId()
					.equals(ErrorActivity.getUniqueId())) {
				Utility.removeAdLayout();
			}
			else {
				Utility.addAdLayout();
			}
		} else if (tabId.equals("More")) {
			Utility.trackEvent("Navigation tabs", "interaction", "More", 1);
			Utility.onFlurryEvent("Navigation tabs interaction", "Tab Name", "More");
			Utility.currentTabIndex = 3;
			Utility.setTitle(MoreActivityGroup.getGroup()
					.getCurrentTitleStr());
			if(MoreActivityGroup.getGroup().getCurrentUniqueId()
					.equals(ErrorActivity.getUniqueId())) {
				Utility.removeAdLayout();
			}
			else {
				Utility.addAdLayout();
			}
		} else if (tabId.equals("Markets")) {
			Utility.trackEvent("Navigation tabs", "interaction", "Markets", 1);
			Utility.onFlurryEvent("Navigation tabs interaction", "Tab Name", "Markets");
			Utility.currentTabIndex = 4;
			Utility.setTitle(MarketsActivityGroup.getGroup()
					.getCurrentTitleStr());
			if(MarketsActivityGroup.getGroup().getCurrentUniqueId()
					.equals(ErrorActivity.getUniqueId())) {
				Utility.removeAdLayout();
			}
			else {
				Utility.addAdLayout();
			}
		} else if (tabId.equals("Popular")) {
			Utility.trackEvent("Navigation tabs", "interaction", "Popular", 1);
			Utility.onFlurryEvent("Navigation tabs interaction", "Tab Name", "Popular");
			Utility.currentTabIndex = 5;
			Utility.setTitle(PopularActivityGroup.getGroup()
					.getCurrentTitleStr());
			if(PopularActivityGroup.getGroup().getCurrentUniqueId()
					.equals(ErrorActivity.getUniqueId())) {
				Utility.removeAdLayout();
			}
			else {
				Utility.addAdLayout();
			}
		} else if (tabId.equals("Authors")) {
			Utility.trackEvent("Navigation tabs", "interaction", "Authors", 1);
			Utility.onFlurryEvent("Navigation tabs interaction", "Tab Name", "Authors");
			Utility.currentTabIndex = 6;
			Utility.setTitle(AuthorsActivityGroup.getGroup()
					.getCurrentTitleStr());
			if(AuthorsActivityGroup.getGroup().getCurrentUniqueId()
					.equals(ErrorActivity.getUniqueId())) {
				Utility.removeAdLayout();
			}
			else {
				Utility.addAdLayout();
			}
		}

		// MainTabClickListener compares against this to spot a tap on the tab already selected.
		mainTab.lastTabIndex = mainTab.tabHost.getCurrentTab();

	}

}
