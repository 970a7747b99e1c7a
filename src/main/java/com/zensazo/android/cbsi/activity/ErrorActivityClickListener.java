/*
 * Handles a click on the error screen according to activity.errorCode. Codes 0 and 401 reset app
 * data and restart the welcome screen with FLAG_ACTIVITY_CLEAR_TOP. 404 returns to the Latest
 * tab's initial screen. 500 goes back and reloads the screen that failed, and any other code just
 * goes back.
 */
package com.zensazo.android.cbsi.activity;

import android.content.Intent;
import android.view.View;

import com.zensazo.android.cbsi.activity.group.LatestActivityGroup;
import com.zensazo.android.cbsi.common.Utility;

class ErrorActivityClickListener implements View.OnClickListener {
	final ErrorActivity activity;
	
	ErrorActivityClickListener(final ErrorActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (activity.errorCode) {
		case 0:
		case 401:
			Utility.initDataWhenClose();
			Intent newIntent = new Intent(MainTab.getInstance(),
					WelcomeActivity.class);
			newIntent
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			newIntent.putExtra("KEY_FLAG", 0);
			activity.startActivity(newIntent);
			break;
		case 404:
			activity.backToInitialScreen();
			MainTab.getInstance().getTabHost().setCurrentTab(0);
			Utility.currentTabIndex = 0;
			LatestActivityGroup.getGroup().returnToInitialScreen();
			break;
		case 500:
			// Going back first puts the failed screen on top again before its refresh starts a new
			// download.
			activity.back();
			activity.errorCausedScreen.refresh();
			break;
		default:
			activity.back();
			break;
		}	
	}
}
