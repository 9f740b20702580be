/*
 * Part of the in-app chat stand-in (the Hotline/Konotor SDK is not served by Maven Central):
 * the conversation screen that Hotline.showConversations opens. It lists the messages the
 * stand-in holds through the app's MessageListAdapter, under the banner the app set, and marks
 * support's messages read once shown.
 */
package com.ralrolor.hotline.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrolor.hotline.Hotline;
import com.ralrolor.hotline.R;
import com.ralrolor.hotline.adapter.MessageListAdapter;

/**
 * Builds the whole screen once in onCreate and keeps no state of its own. Banner text and messages
 * all come from the Hotline instance.
 */
public class ConversationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotline_activity_conversation_detail);
		Hotline hotline = Hotline.getInstance(this);

		TextView banner = (TextView) findViewById(R.id.hotline_conversation_banner_message_text);
		String bannerMessage = hotline.getConversationBannerMessage();
		banner.setText(bannerMessage);
		// The banner is hidden when its message is null or empty, since TextUtils.isEmpty treats
		// both alike.
		banner.setVisibility(TextUtils.isEmpty(bannerMessage) ? View.GONE : View.VISIBLE);

		ListView list = (ListView) findViewById(R.id.hotline_conv_detail_list);
		// The list shows what getMessages returns at creation time. This activity is passed to the
		// adapter in two of its arguments.
		list.setAdapter(new MessageListAdapter(this, hotline.getMessages(), this));
		// Marking read comes after the adapter is set, so the messages are shown first.
		hotline.markAllRead();
	}
}
