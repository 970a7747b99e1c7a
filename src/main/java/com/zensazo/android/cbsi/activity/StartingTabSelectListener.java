package com.zensazo.android.cbsi.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * Saves the selected item's display text as starting_tab, not its position. Android may also call
 * this once when the spinner is first shown.
 */
class StartingTabSelectListener implements AdapterView.OnItemSelectedListener {
    final SettingsActivity settingsActivity;
    final Spinner locationSpinner;

    StartingTabSelectListener(SettingsActivity settingsActivity, Spinner sp) {
        this.settingsActivity = settingsActivity;
        this.locationSpinner = sp;
    }

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		SharedPreferences.Editor editor = settingsActivity.prefs.edit();
		editor.putString("starting_tab", locationSpinner.getSelectedItem().toString());
		editor.commit();
	}

	/**
	 * Leaves the stored starting tab unchanged.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
}
