package com.application.zomato.main.adshome;

/**
 * Posted as a Runnable so the show animation can start later on the view's thread.
 */
class AnimationStarter implements Runnable {

	final AdsHomeFragment fragment;

	AnimationStarter(AdsHomeFragment f) {
		fragment = f;
	}

	@Override
	public void run() {
		fragment.views.floatingCoachmark.startAnimation(fragment.inAnimation);
	}
}
