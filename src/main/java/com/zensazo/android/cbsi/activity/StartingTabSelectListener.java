/*
 * Saves the spinner's chosen entry under the "starting_tab" string preference whenever the
 * selection changes, using the prefs of the SettingsActivity it was built with.
 */
package com.zensazo.android.cbsi.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

class StartingTabSelectListener implements AdapterView.OnItemSelectedListener {
    final SettingsActivity settingsActivity;
    final Spinner startingTabSpinner;

    StartingTabSelectListener(SettingsActivity settingsActivity, Spinner startingTabSpinner) {
        this.settingsActivity = settingsActivity;
        this.startingTabSpinner = startingTabSpinner;
    }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		SharedPreferences.Editor editor = settingsActivity.prefs.edit();
		// The item's text is stored, not its position, so renaming a spinner label changes the
		// stored value while reordering the items does not.
		editor.putString("starting_tab", startingTabSpinner.getSelectedItem().toString());
		editor.commit();
	}

	/**
	 * Clearing the selection leaves the saved preference as it was.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
