/*
 * Shows a failed verification on SignupConfirm: it closes the progress dialog and toasts the
 * activity's message, using the enter-code-again string when the message is null or empty.
 */
package com.application.zomato.activities;

import android.widget.Toast;

import com.application.zomato.R;

class ShowMessageTask implements Runnable{
	final SignupConfirm activity;
	ShowMessageTask(SignupConfirm activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.m_Dialog.dismiss();					
		if (activity.message == null || activity.message.length() == 0) {
			activity.message = activity.getResources().getString(R.string.enter_code_again);
		}
		Toast.makeText(activity.getApplicationContext(), activity.message, Toast.LENGTH_SHORT).show();
	}
}
