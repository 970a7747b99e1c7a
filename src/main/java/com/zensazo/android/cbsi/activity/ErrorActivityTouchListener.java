/*
 * Gives press feedback for the error screen's buttons: highlighted on touch down, normal on
 * release, cancel or when a move leaves the view.
 */
package com.zensazo.android.cbsi.activity;

import android.view.MotionEvent;
import android.view.View;

class ErrorActivityTouchListener implements View.OnTouchListener {
	final ErrorActivity activity;
	
	ErrorActivityTouchListener(final ErrorActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean ret = false;
		float x = event.getX();
		float y = event.getY();
		int w = v.getWidth();
		int h = v.getHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.setSelBtnUI(v);
			break;
		case MotionEvent.ACTION_UP:
			activity.setNormalBtnUI(v);
			// Event coordinates are relative to the view, so anything below 0 or past the width or
			// height is outside it; returning true consumes the release, so no click fires.
			if (x < 0 || y < 0 || x > w || y > h) {
				ret = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			activity.setNormalBtnUI(v);
			break;
		case MotionEvent.ACTION_MOVE:
			if (x < 0 || y < 0 || x > w || y > h) {
				activity.setNormalBtnUI(v);
				ret = true;
			}
			break;
		default:
			break;
		}
		return ret;

	}
}
