/*
 * Finishes the coach mark's hide animation by hiding the mark and clearing animatingOut, which
 * lets ShowAnimationListener act again.
 */
package com.application.zomato.main.adshome;

import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

	final AdsHomeFragment fragment;
	HideAnimationListener(AdsHomeFragment f) {
		fragment = f;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.setCoachMarkVisible(false);
		fragment.animatingOut = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
