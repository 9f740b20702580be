/*
 * Starts PictureAttachmentActivity from the adapter's context when a picture is tapped, passing
 * the full picture URL, or the thumbnail URL when the full one is empty.
 */
package com.ralrolor.hotline.adapter;

import android.content.Intent;
import android.view.View;

import com.ralrolor.hotline.activity.PictureAttachmentActivity;
import com.ralrolor.hotline.util.StringUtil;

class PictureClickListener implements View.OnClickListener {

	final MessageListAdapter adapter;
	final String picUrl;
	final String thumbUrl;
	
	PictureClickListener(MessageListAdapter parent,
			final String picUrl, final String thumbUrl) {
		this.adapter = parent;
		this.picUrl = picUrl;
		this.thumbUrl = thumbUrl;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, PictureAttachmentActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_ACTIVITY_NEW_TASK lets the activity be started from the adapter's context even when
		// that context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// When both URLs are empty, the thumbnail value is passed anyway, so the extra may be
		// empty or null.
		if(!StringUtil.isEmpty(picUrl)){
			intent.putExtra("PICTURE_URL", picUrl);
		}
		else{
			intent.putExtra("PICTURE_URL", thumbUrl);
		}
		adapter.context.startActivity(intent);
	}

}
