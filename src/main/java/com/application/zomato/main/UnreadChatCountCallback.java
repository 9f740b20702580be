/*
 * Unread-chat callback that shows or hides the count badge in the fragment's settings view and
 * passes the count to setNotificationCount. For example, a count of 3 shows the badge with the
 * text "3". Zero or a negative count hides the badge and resets the count to 0. The status
 * argument is ignored.
 */
package com.application.zomato.main;

import android.view.View;

import com.application.zomato.R;
import com.ralrolor.hotline.HotlineCallbackStatus;
import com.ralrolor.hotline.UnreadCountCallback;
import com.zomato.ui.android.TextViews.ZTextView;

class UnreadChatCountCallback implements UnreadCountCallback {
	final MyAccountFragment drawer;
	UnreadChatCountCallback(MyAccountFragment argFragment) {
		drawer = argFragment;
	}
	@Override
	public void onResult(HotlineCallbackStatus arg1, int unreadCount) {
		if (unreadCount > 0) {
			drawer.settingsView.findViewById(R.id.chat_notification_count).setVisibility(View.VISIBLE);
			drawer.setNotificationCount(true, unreadCount);
			((ZTextView)drawer.settingsView.findViewById(R.id.chat_notification_count)).setText("" + unreadCount);
		} else {
			drawer.settingsView.findViewById(R.id.chat_notification_count).setVisibility(View.GONE);
			drawer.setNotificationCount(false, 0);
		}
	}
}
