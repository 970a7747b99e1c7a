package com.zensazo.android.cbsi.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zensazo.android.cbsi.activity.group.SettingsActivityGroup;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.techrepublic.R;

/**
 * The page of one social network button of the Settings screen, opened in the Settings group with
 * the button's id (KEY_SETTINGS_ID). The app signs in to no network, so the page tells so.
 */
public class SocialSettingsActivity extends CustomActivity {
	private static final String uniqueId = "com.zensazo.android.bnet.activity.SocialSettingsActivity";

	public static String getUniqueId() {
		return uniqueId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.social_settings);
		setTabIndex(7);
		int settingsId = getIntent().getExtras().getInt("KEY_SETTINGS_ID");
		// The page is titled with the label of the button that opened it.
		String label = ((Button) SettingsActivity.getInstance().findViewById(settingsId)).getText().toString();
		Utility.trackPageView("/SocialSettings/" + label);
		SettingsActivityGroup.getGroup().addTitleStr(label);
		Utility.setTitle(label);
		((TextView) findViewById(R.id.social_settings_text)).setText(getString(R.string.social_settings_not_linked, label));
	}

	@Override
	protected void back() {
		SettingsActivityGroup.getGroup().back();
	}
}
