/*
 * Shows and edits the settings kept in the default shared preferences: three boolean check boxes
 * (high_contrast, font_size, allow_landscape) and a starting_tab label that MainTab reads at
 * start-up to choose its first tab. Each control is first set from the stored value and only then
 * given its listener. The two social buttons share one SettingsClickListener, and
 * SocialSettingsActivity later finds the tapped button through this instance.
 */
package com.zensazo.android.cbsi.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.zensazo.android.cbsi.activity.group.SettingsActivityGroup;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.techrepublic.R;

import java.util.Arrays;

/**
 * Root of the Settings tab (7). The check boxes and the starting-tab spinner show the stored
 * values; their listeners store the changes in the default preferences the other screens read.
 */
public class SettingsActivity extends CustomActivity {
	private static final String uniqueId = "com.zensazo.android.bnet.activity.SettingsActivity";
	private static SettingsActivity instance;
	public SharedPreferences prefs;

	public static String getUniqueId() {
		return uniqueId;
	}

	public static SettingsActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings);
		setTabIndex(7);
		// SocialSettingsActivity reads the tapped button's label through this instance, so it must
		// be set before that page opens.
		instance = this;
		Utility.trackPageView("/Settings");
		SettingsActivityGroup.getGroup().addTitleStr("Settings");
		Utility.setTitle("Settings");
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Stored values are shown before the listeners are set, so showing them stores nothing.
		CheckBox highContrastCheck = (CheckBox) findViewById(R.id.settings_high_contrast);
		highContrastCheck.setChecked(prefs.getBoolean("high_contrast", false));
		highContrastCheck.setOnCheckedChangeListener(new HighContrastCheckListener(this));
		CheckBox fontSizeCheck = (CheckBox) findViewById(R.id.settings_font_size);
		fontSizeCheck.setChecked(prefs.getBoolean("font_size", false));
		fontSizeCheck.setOnCheckedChangeListener(new FontSizeCheckListener(this));
		CheckBox landscapeCheck = (CheckBox) findViewById(R.id.settings_allow_landscape);
		landscapeCheck.setChecked(prefs.getBoolean("allow_landscape", false));
		landscapeCheck.setOnCheckedChangeListener(new LandscapeCheckListener(this));

		// The label itself is stored; MainTab looks it up in tab_names, and a label not found
		// there (index -1) or the first label leaves the app on tab 0.
		String[] startingTabs = getResources().getStringArray(R.array.starting_tab_names);
		Spinner startingTabSpinner = (Spinner) findViewById(R.id.settings_starting_tab);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, startingTabs);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		startingTabSpinner.setAdapter(adapter);
		// indexOf gives -1 when the stored label is not in this array, and Math.max turns that
		// into 0; a stored label missing from starting_tab_names therefore selects the first
		// entry.
		startingTabSpinner.setSelection(Math.max(0,
				Arrays.asList(startingTabs).indexOf(prefs.getString("starting_tab", startingTabs[0]))));
		startingTabSpinner.setOnItemSelectedListener(new StartingTabSelectListener(this, startingTabSpinner));

		SettingsClickListener settingsClickListener = new SettingsClickListener(this);
		findViewById(R.id.settings_facebook).setOnClickListener(settingsClickListener);
		findViewById(R.id.settings_twitter).setOnClickListener(settingsClickListener);
	}

	@Override
	protected void back() {
		SettingsActivityGroup.getGroup().back();
	}
}
