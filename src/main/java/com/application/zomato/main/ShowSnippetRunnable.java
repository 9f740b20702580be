/*
 * Runnable that, when run, makes the user snippet separator and the buttons container visible on
 * the account fragment.
 */
package com.application.zomato.main;

import com.application.zomato.R;

class ShowSnippetRunnable implements Runnable {
	final MyAccountFragment drawer;
	ShowSnippetRunnable(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void run() {
		drawer.setViewVisible(R.id.user_snippet_seperator, true);
		drawer.setViewVisible(R.id.buttons_container, true);
	}
}
