/*
 * Click listener that hands each click, with its view, to the SignupConfirmed activity's goBack
 * method.
 */
package com.application.zomato.activities;

import android.view.View;

class BackClickListener2 implements View.OnClickListener{
	final SignupConfirmed activity;
	BackClickListener2(SignupConfirmed activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.goBack(v);
	}
}
