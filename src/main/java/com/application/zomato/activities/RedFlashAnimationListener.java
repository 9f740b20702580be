/*
 * Animation listener whose only effect is to set the activity's status bar to the dark red colour
 * when the animation ends.
 */
package com.application.zomato.activities;

import android.view.animation.Animation;

import com.application.zomato.R;
import com.zomato.ui.android.common.UiUtils;

class RedFlashAnimationListener implements Animation.AnimationListener
{
	final ZomatoActivity	activity;

	RedFlashAnimationListener(ZomatoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		UiUtils.setStatusBarColor2(activity, R.color.color_red_dark);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
}
