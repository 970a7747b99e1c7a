/*
 * Help screen of the More tab: on creation it stores itself as the instance, logs a page view,
 * hides the ad area and adds its title to the More group; back() hands navigation to that group.
 */
package com.zensazo.android.cbsi.activity;

import android.os.Bundle;
import android.view.Window;

import com.zensazo.android.cbsi.activity.group.MoreActivityGroup;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.techrepublic.R;

/**
 * The help text, opened from the More screen inside the More tab. Shown without the ad area.
 */
public class HelpActivity extends CustomActivity {
	private static final String uniqueId = "com.zensazo.android.bnet.activity.HelpActivity";
	private static HelpActivity instance;

	public static String getUniqueId() {
		return uniqueId;
	}

	public static HelpActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help);
		// 3 is the More tab's index, the same one MoreActivity and its Help button use.
		setTabIndex(3);
		instance = this;
		Utility.trackPageView("/Help");
		// MainTab's tab-change listener hides the ad area again whenever the More tab returns with
		// this screen on top.
		Utility.removeAdLayout();
		MoreActivityGroup.getGroup().addTitleStr("Help");
		Utility.setTitle("Help");
	}

	@Override
	protected void back() {
		MoreActivityGroup.getGroup().back();
	}
}
