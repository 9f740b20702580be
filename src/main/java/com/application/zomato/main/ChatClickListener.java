/*
 * Drawer click handler that opens chat first and only then records the "tapped_chat" tap.
 */
package com.application.zomato.main;

import android.view.View;

class ChatClickListener implements View.OnClickListener {
	final MyAccountFragment drawer;
	ChatClickListener(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onClick(View v) {
		drawer.openChat();
		drawer.trackTap("tapped_chat", "");
	}
}
