package com.zensazo.android.cbsi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.zensazo.android.cbsi.activity.group.MoreActivityGroup;
import com.zensazo.android.cbsi.activity.group.SettingsActivityGroup;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.techrepublic.R;

/**
 * Root of the More tab (3): reaches the tabs that the tab bar does not show, Markets, Popular,
 * Authors and Settings (4 to 7), and the Help screen. It is shown without the ad area.
 */
public class MoreActivity extends CustomActivity {
	private static final String uniqueId = "com.zensazo.android.bnet.activity.MoreActivity";
	private static MoreActivity instance;

	public static String getUniqueId() {
		return uniqueId;
	}

	public static MoreActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more);
		setTabIndex(3);
		instance = this;
		Utility.trackPageView("/More");
		Utility.removeSearchBarLayout();
		Utility.removeAdLayout();
		MoreActivityGroup.getGroup().addTitleStr("More");
		Utility.setTitle("More");

		findViewById(R.id.more_markets).setOnClickListener(new TabSwitch(4));
		findViewById(R.id.more_popular).setOnClickListener(new TabSwitch(5));
		findViewById(R.id.more_authors).setOnClickListener(new TabSwitch(6));
		findViewById(R.id.more_settings).setOnClickListener(new TabSwitch(7));
		findViewById(R.id.more_help).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Utility.startActivityFromGroup(new Intent(MoreActivity.this, HelpActivity.class),
						HelpActivity.getUniqueId(), 3);
			}
		});
	}

	/** Shows one of the tabs the tab bar hides. */
	private class TabSwitch implements View.OnClickListener {
		private final int tabIndex;

		TabSwitch(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		public void onClick(View v) {
			MainTab.getInstance().getTabHost().setCurrentTab(tabIndex);
			// MainTabChangeListener knows tabs 0 to 6; the Settings tab is set here the same way.
			if (tabIndex == 7) {
				Utility.currentTabIndex = 7;
				Utility.setTitle(SettingsActivityGroup.getGroup().getCurrentTitleStr());
			}
		}
	}

	@Override
	protected void back() {
		MoreActivityGroup.getGroup().back();
	}
}
