/*
 * Opens SocialSettingsActivity for whichever view was clicked, passing that view's id as
 * KEY_SETTINGS_ID so one listener can serve several settings rows; Utility.startActivityFromGroup
 * launches it with that activity's unique id and group index 7.
 */
package com.zensazo.android.cbsi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zensazo.android.cbsi.common.Utility;

class SettingsClickListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;

    SettingsClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }
    
	public void onClick(View v) {
		Intent intent = new Intent(settingsActivity,SocialSettingsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("KEY_SETTINGS_ID", v.getId());
		intent.putExtras(bundle);
		Utility.startActivityFromGroup(intent, SocialSettingsActivity.getUniqueId(),7);
	}
}
