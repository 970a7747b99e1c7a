/*
 * Saves a checkbox's state as the "allow_landscape" boolean preference when it is toggled, then
 * calls setAllowLandscape on the MainTab instance.
 */
package com.zensazo.android.cbsi.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class LandscapeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity settingsActivity;

    LandscapeCheckListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor editor = settingsActivity.prefs.edit();
		editor.putBoolean("allow_landscape", isChecked);
		// The commit comes first, so the value is already stored when setAllowLandscape runs.
		editor.commit();
		MainTab.getInstance().setAllowLandscape();
	}
}
