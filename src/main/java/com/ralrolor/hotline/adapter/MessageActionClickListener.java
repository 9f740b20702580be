/*
 * Handles a tap on a message's action button by passing the context and message captured when the
 * row was bound to MessageListAdapter.openMessageAction.
 */
package com.ralrolor.hotline.adapter;

import android.content.Context;
import android.view.View;

import com.demach.konotor.model.Message;

class MessageActionClickListener implements View.OnClickListener {

	final MessageListAdapter adapter;
	final Context context;
	final Message message;
	
	MessageActionClickListener(MessageListAdapter adapter, Context context, Message message) {
		this.adapter = adapter;
		this.context = context;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		MessageListAdapter.openMessageAction(context, message);
	}
	
}
