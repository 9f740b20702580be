/*
 * Measures the status bar height as the top of the splash window's visible frame, keeps it on the
 * activity and stores it in the shared preferences under statusBarHeight.
 */
package com.application.zomato.activities;

import android.content.SharedPreferences;
import android.graphics.Rect;

class StatusBarHeightSaver implements Runnable{
	final Splash activity;
	final Rect rect;
	StatusBarHeightSaver(Splash activity, Rect rect) {
		this.activity = activity;
		this.rect = rect;
	}
	@Override
	public void run() {
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		activity.statusBarHeight = rect.top;
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putInt("statusBarHeight", activity.statusBarHeight);
		editor.commit();
	}
}
