package com.zensazo.android.cbsi.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.techrepublic.R;

/**
 * Shown in the failing tab's group when a request fails. Its one button follows the error code
 * (ErrorActivityClickListener); the screen that failed is kept so a retry can reload it.
 */
public class ErrorActivity extends CustomActivity {
	private static final String uniqueId = "com.zensazo.android.bnet.activity.ErrorActivity";
	public int errorCode;
	public CustomActivity errorCausedScreen;

	public static String getUniqueId() {
		return uniqueId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.error);
		Bundle bundle = getIntent().getExtras();
		errorCode = bundle.getInt("KEY_ERROR_CODE");
		setTabIndex(bundle.getInt("KEY_TAB_INDEX"));
		errorCausedScreen = Utility.getErrorCausedScreenRecord(tabIndex);
		Utility.trackPageView("/Error");
		Utility.removeSearchBarLayout();
		// The error screen is shown without an ad; the groups' back() brings it back.
		Utility.removeAdLayout();
		Utility.getGroup(tabIndex).addTitleStr("Error");
		Utility.setTitle("Error");

		TextView messageText = (TextView) findViewById(R.id.error_message);
		switch (errorCode) {
		case 0:
			messageText.setText(R.string.error_message_no_connection);
			break;
		case 401:
			messageText.setText(R.string.error_message_401);
			break;
		case 404:
			messageText.setText(R.string.error_message_404);
			break;
		case 500:
			messageText.setText(R.string.error_message_500);
			break;
		default:
			messageText.setText(getString(R.string.error_message_other, errorCode));
			break;
		}
		Button button = (Button) findViewById(R.id.error_btn);
		button.setOnClickListener(new ErrorActivityClickListener(this));
		button.setOnTouchListener(new ErrorActivityTouchListener(this));
	}

	@Override
	protected void back() {
		Utility.getGroup(tabIndex).back();
	}

	/** Leaves the error screen by returning its tab to the first screen. */
	public void backToInitialScreen() {
		Utility.getGroup(tabIndex).returnToInitialScreen();
		Utility.addAdLayout();
	}

	public void setSelBtnUI(View v) {
		v.setBackgroundColor(getResources().getColor(R.color.blue));
		((Button) v).setTextColor(getResources().getColor(R.color.white));
	}

	public void setNormalBtnUI(View v) {
		v.setBackgroundColor(getResources().getColor(R.color.gray_bg));
		((Button) v).setTextColor(getResources().getColor(R.color.blue_black));
	}
}
