/*
 * Saves a checkbox's state as the "high_contrast" boolean preference each time it is toggled,
 * using the prefs of the SettingsActivity it was built with.
 */
package com.zensazo.android.cbsi.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class HighContrastCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity settingsActivity;

    HighContrastCheckListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor editor = settingsActivity.prefs.edit();
		editor.putBoolean("high_contrast", isChecked);
		// commit writes the value to storage before returning, on the thread that delivered the
		// toggle.
		editor.commit();
	}
}
