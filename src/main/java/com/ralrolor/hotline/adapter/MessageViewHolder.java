/*
 * Holds the child views of one message row, found by id once when the row is inflated, so
 * MessageListAdapter.getView can rebind a recycled row through getters without searching the
 * layout again. The constructor also links the voice progress bar to its play button so the two
 * are paired for the row's lifetime.
 */
package com.ralrolor.hotline.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.demach.konotor.layout.MediaProgressBar;
import com.ralrolor.hotline.R;

class MessageViewHolder {
	
	/**
	 * All fields are final and set only in the constructor, so a holder always describes the row
	 * it was created for.
	 */
	private final RelativeLayout root;
	private final RelativeLayout messageWrapper;
	private final ImageView avatar;
	private final TextView name;
	private final TextView text;
	private final ImageView image;
	private final TextView deeplinkButton;
	private final TextView time;
	private final ImageView uploadStatus;
	private final ImageView voicePlayButton;
	private final TextView voiceDuration;
	private final MediaProgressBar voiceProgress;
	
	/**
	 * Each lookup is cast to the type the layout is expected to use; an id missing from the row
	 * layout leaves that field null, and a missing progress bar makes the constructor throw.
	 */
	public MessageViewHolder(View v) {
		root = (RelativeLayout) v.findViewById(R.id.hotline_message_root);
		messageWrapper = (RelativeLayout) v.findViewById(R.id.hotline_message_message_wrapper);
		avatar = (ImageView) v.findViewById(R.id.hotline_message_avatar);
		name = (TextView) v.findViewById(R.id.hotline_message_name);
		text = (TextView) v.findViewById(R.id.hotline_message_text);
		image = (ImageView) v.findViewById(R.id.hotline_message_image);
		deeplinkButton = (TextView) v.findViewById(R.id.hotline_message_deeplink_button);
		time = (TextView) v.findViewById(R.id.hotline_message_time);
		uploadStatus = (ImageView) v.findViewById(R.id.hotline_message_upload_status);
		voicePlayButton = (ImageView) v.findViewById(R.id.hotline_message_voice_play_button);
		voiceDuration = (TextView) v.findViewById(R.id.hotline_message_voice_duration);
		voiceProgress = (MediaProgressBar) v.findViewById(R.id.hotline_message_voice_play_progress);
		// The progress bar is given its play button here, once per inflated row, so rebinding a
		// recycled row never needs to repeat it.
		voiceProgress.playButton = voicePlayButton;
	}
	
	public RelativeLayout getMessageWrapper() {
		return messageWrapper;
	}

	public ImageView getAvatar() {
		return avatar;
	}

	public TextView getName() {
		return name;
	}

	public TextView getText() {
		return text;
	}

	public ImageView getImage() {
		return image;
	}

	public TextView getDeeplinkButton() {
		return deeplinkButton;
	}

	public TextView getTime() {
		return time;
	}

	public ImageView getUploadStatus() {
		return uploadStatus;
	}

	public ImageView getVoicePlayButton() {
		return voicePlayButton;
	}

	public TextView getVoiceDuration() {
		return voiceDuration;
	}

	public MediaProgressBar getVoiceProgress() {
		return voiceProgress;
	}

	public RelativeLayout getRoot() {
		return root;
	}
	
	
}
