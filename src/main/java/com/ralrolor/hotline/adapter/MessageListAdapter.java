/*
 * Adapts a list of Message objects into chat-bubble rows for a list view. The constructor reads
 * settings, theme attributes and resources once into fields, so getView only looks up cached
 * values. getView reuses rows through the MessageViewHolder stored in each view's tag. It styles
 * the bubble by sender, resets the type-specific views, then fills content by message type. It
 * also attaches click listeners: MessageActionClickListener for action buttons,
 * PictureClickListener for images, and a konotor AudioPlayClickListener for voice messages. Images
 * load through one shared ImageFetcher posted to the activity's UI thread, and aliasCache is
 * shared with every audio listener so later binds treat those messages as read.
 */
package com.ralrolor.hotline.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.demach.konotor.asynctask.AudioFileLocator;
import com.demach.konotor.asynctask.image.ImageCacheParams;
import com.demach.konotor.asynctask.image.ImageFetcher;
import com.demach.konotor.model.Message;
import com.ralrolor.hotline.R;
import com.ralrolor.hotline.activity.ArticleDetailActivity;
import com.ralrolor.hotline.common.ViewUtil;
import com.ralrolor.hotline.util.LogUtil;
import com.ralrolor.hotline.util.ScreenUtil;
import com.ralrolor.hotline.util.StringUtil;
import com.ralrolor.hotline.util.ThemeUtil;
import com.ralrolor.hotline.util.TimeUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class MessageListAdapter extends BaseAdapter {

	public static final String TAG = MessageListAdapter.class.getName();
	
	/**
	 * Held by reference, not copied, and may be null; getCount and getMessage treat a null or
	 * empty list as having no rows.
	 */
	private final List<Message> messages;
	final Context context;
	private final LayoutInflater inflater;
	private final com.ralrolor.hotline.common.HotlineSettings settings;

	private final boolean showAgentAvatar;
	private final String agentName;
	private final String deeplinkLabel;
	private final String articleDeeplinkLabel;
	private int agentAvatarResId;
	private Drawable appIconDrawable;
	private final int bubbleMaxWidth;
	private final int leftBubbleBackground;
	private final int rightBubbleBackground;
	
	/**
	 * Used to post image loads to the UI thread and handed to voice progress bars and audio
	 * listeners, so image and voice rows need it non-null.
	 */
	private Activity activity;
	ImageFetcher imageLoader;
	
    /**
     * The same map is passed to every AudioPlayClickListener; getView treats any alias present
     * here as read, whatever the message's own flag says.
     */
    private Map<String,String>  aliasCache = new HashMap<String,String>();
    private String currentUserId = null;
    private Drawable pendingStatusIcon = null;
    private Drawable sentStatusIcon = null;

	public MessageListAdapter(Context context, List<Message> messages, Activity activity) {
		this.context = context;
		this.messages = messages;
		this.inflater = LayoutInflater.from(context);
		
		Context appContext = context.getApplicationContext();
		settings = com.ralrolor.hotline.common.HotlineSettings.getInstance(appContext);
		showAgentAvatar = settings.isAgentAvatarEnabled();
		this.activity = activity;
		
		currentUserId = settings.getUserId();
		
		// One cache and fetcher serve every row, so images fetched for one row are reused when a
		// recycled row shows the same URL; the placeholder appears while a fetch runs.
		ImageCacheParams cache = new ImageCacheParams(
                appContext, "k_cache");
        cache.setMemoryCacheSizePercent(
        		appContext, 0.1f);
        
        imageLoader = new ImageFetcher(
        		appContext, 300);
        imageLoader.addImageCache(cache);
        imageLoader.setLoadingImage(R.drawable.hotline_ic_image_loading_placeholder);

        // The avatar comes from the theme attribute first; only when that resolves to no resource
        // is the app icon used, and if the icon lookup fails both stay unset and agent rows set no
        // avatar image.
        if (showAgentAvatar) {
        	agentAvatarResId = ThemeUtil.resolveResourceId(context, R.attr.hotlineAvatarIcon, false);
        	if (agentAvatarResId <= 0) {
	        	try {
	        		appIconDrawable = context.getPackageManager().getApplicationIcon(context.getPackageName());
	        	} catch (PackageManager.NameNotFoundException e) {
					com.demach.konotor.common.ExceptionLogger.log(e);
	        	}
        	}
        }
        
        leftBubbleBackground = ThemeUtil.resolveBackgroundResource(context, R.attr.hotlineChatBubbleLeft);
        rightBubbleBackground = ThemeUtil.resolveBackgroundResource(context, R.attr.hotlineChatBubbleRight);
        // Applied as spacing on the side of the bubble away from the sender; for example a
        // reported screen width of 1080 gives 135.
        bubbleMaxWidth = (ScreenUtil.getScreenWidth(context) / 8);
        Resources res = context.getResources();
        sentStatusIcon = res.getDrawable(R.drawable.hotline_ic_message_status_sent);
        pendingStatusIcon = res.getDrawable(R.drawable.hotline_ic_message_status_pending);
        agentName = resolveAgentName(context);
        deeplinkLabel = res.getString(R.string.hotline_label_deeplink);
        articleDeeplinkLabel = res.getString(R.string.hotline_label_deeplink_article);
	}
	
    /**
     * An article id above zero takes priority and opens ArticleDetailActivity with that id;
     * otherwise a VIEW intent is built for the action URL with the marketing and conversation ids
     * as extras. Any exception, such as a null URL reaching Uri.parse or no app to handle the
     * intent, is logged and swallowed, so a tap never crashes the list.
     */
    static void openMessageAction(final Context context, final Message message) {
    	try {
    		long articleId = message.getArticleId();
    		if (articleId > 0) {
    			Intent articleIntent = new Intent(context, ArticleDetailActivity.class);
    			articleIntent.putExtra("article_id", articleId);
    			context.startActivity(articleIntent);
    			return;
    		}
    		Uri actionUri = Uri.parse(message.getMessageActionUrl());
    		if (actionUri == null) {
    			return;
    		}
    		Intent actionIntent = new Intent(Intent.ACTION_VIEW);
    		actionIntent.setData(actionUri);
    		actionIntent.putExtra("konotor_marketing_id", message.getMarketingId());
    		actionIntent.putExtra("kon_conv_id", message.getHostConversationId());
    		context.startActivity(actionIntent);
    	} catch (Exception ex) {
    		com.demach.konotor.common.ExceptionLogger.log(ex);
    	}
    }
	
	/**
	 * Standard links are added first; a custom pattern is added only when settings supply both a
	 * regex and a scheme, and it is compiled again on every call.
	 */
	private void linkifyText(TextView view) {
		Linkify.addLinks(view, Linkify.ALL);
		view.setMovementMethod(LinkMovementMethod.getInstance());
		String urlRegEx = settings.getLinkifyRegex();
		String urlRegexReplace = settings.getLinkifyScheme();
		if (!StringUtil.isEmpty(urlRegEx) && !StringUtil.isEmpty(urlRegexReplace)) {
			Pattern pattern = Pattern.compile(urlRegEx);
			Linkify.addLinks(view, pattern, urlRegexReplace);
		}
	}
	
	private static String resolveAgentName(Context context) {
		String name = context.getString(R.string.hotline_label_agent_name);
		// Falls back to "Support" when the string resource is empty.
		return (TextUtils.isEmpty(name) ?
				"Support" : name);
	}
	
	/**
	 * Upload state 1 gives the sent icon and 0 the pending icon; any other value returns null,
	 * which clears the status image on a recycled row.
	 */
	private Drawable getStatusIcon(int uploadState) {
		if (uploadState == 1) {
			return sentStatusIcon;
		}
		if (uploadState == 0) {
			return pendingStatusIcon;
		}
		return null;
	}
	
	public void bindActionButton(Context context, MessageViewHolder holder, Message message) {
			holder.getDeeplinkButton().setVisibility(View.VISIBLE);
			String label;
			// The label is chosen in order: the article label when an article id is set, else the
			// message's own action label, else the default action label.
			if (message.getArticleId() > 0) {
				label = articleDeeplinkLabel;
			} else {
				label = message.getMessageActionLabel();
				if (StringUtil.isEmpty(label)) {
					label = deeplinkLabel;
				}
			}
			holder.getDeeplinkButton().setText(label);
			// The listener is replaced on every bind so a recycled row never opens the previous
			// message's action.
			holder.getDeeplinkButton().setOnClickListener(new MessageActionClickListener(this, context, message));
	}
	
    public void loadImageInto(String imgUrl, ImageView view) {
    	// Posting through the activity keeps the fetcher call on the UI thread even when this
    	// method is called from elsewhere.
    	activity.runOnUiThread(new ImageLoadRunnable(this, view, imgUrl));
    }
	
	@Override
	public int getCount() {
		// A null or empty list both give 0.
		return ((messages != null && messages.size() > 0) ? messages.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable across inserts or removals.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			final Message message = getMessage(position);
			
			final String alias = message.getAlias();
			final int messageType = message.getMessageType();
			final long createdAt = message.getCreatedMillis();
			boolean markRead = message.isRead();
			final String conversationId = Long.toString(message.getHostConversationId());
			
			// An alias already in the cache overrides the stored read flag; this value is only
			// used by the voice play listener.
			if(aliasCache.containsKey(alias)){
				markRead = true;
			}
			
			MessageViewHolder viewHolder = null;
			
			// A recycled row already carries its holder in the tag, so views are found by id only
			// once, when the row is first inflated.
			if (convertView != null) {
				viewHolder = (MessageViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.hotline_listitem_message, 
						parent, false);
				viewHolder = new MessageViewHolder(convertView);
				convertView.setTag(viewHolder);
			}
			
			boolean isUserMessage = !(message.isAgentMessage());

			// User messages sit on the right with the upload status icon and no name or avatar;
			// agent messages sit on the left with the agent name. The spacing arguments swap order
			// between the two branches so the gap lands on the side opposite the sender.
			if (isUserMessage) {
				viewHolder.getMessageWrapper().setBackgroundResource(rightBubbleBackground);
				viewHolder.getRoot().setGravity(Gravity.RIGHT);
				viewHolder.getAvatar().setVisibility(View.GONE);
				viewHolder.getName().setVisibility(View.GONE);
				viewHolder.getUploadStatus().setVisibility(View.VISIBLE);
				viewHolder.getUploadStatus().setImageDrawable(getStatusIcon(message.getUploadState()));
				ViewUtil.setHorizontalSpacing(viewHolder.getRoot(), bubbleMaxWidth, 0);
				ViewUtil.applyTextAppearance(context, viewHolder.getText(), R.attr.hotlineUserMessageTextAppearance);
				ViewUtil.applyTextAppearance(context, viewHolder.getTime(), R.attr.hotlineUserMessageTimeTextAppearance);
			} else {
				viewHolder.getMessageWrapper().setBackgroundResource(leftBubbleBackground);
				viewHolder.getRoot().setGravity(Gravity.LEFT);
				viewHolder.getName().setVisibility(View.VISIBLE);
				viewHolder.getUploadStatus().setVisibility(View.GONE);
				viewHolder.getName().setText(agentName);
				ViewUtil.setHorizontalSpacing(viewHolder.getRoot(), 0, bubbleMaxWidth);
				ViewUtil.applyTextAppearance(context, viewHolder.getText(), R.attr.hotlineAgentMessageTextAppearance);
				ViewUtil.applyTextAppearance(context, viewHolder.getTime(), R.attr.hotlineAgentMessageTimeTextAppearance);
				if (showAgentAvatar) {
					viewHolder.getAvatar().setVisibility(View.VISIBLE);
					if (agentAvatarResId > 0) {
						viewHolder.getAvatar().setImageResource(agentAvatarResId);
					} else if (appIconDrawable != null) {
						viewHolder.getAvatar().setImageDrawable(appIconDrawable);
					}
				} else {
					viewHolder.getAvatar().setVisibility(View.GONE);
				}
			}
			
			// Message types: 1 text, 2 voice, 3 and 5 picture, 4 HTML
			boolean isTextMessage = (messageType == 1);
			boolean isVoiceMessage = (messageType == 2);
			boolean isPictureMessage = (messageType == 3)
					|| (messageType == 5);
			boolean isHtmlMessage = (messageType == 4);
			boolean isUnknownMessage = !(isTextMessage || isVoiceMessage || isPictureMessage);
			
			boolean hasBinary = message.getBinaryUrl() != null; // Check for the binary file
			
			boolean hasDeeplink = message.getMessageActionUrl() != null; // Check for the deeplink
			boolean hasDeeplinkArticle = message.getArticleId() > 0;
			
			// Rows are recycled, so every type-specific view is reset to its default here and each
			// type branch below turns on only what it needs.
			viewHolder.getTime().setVisibility(View.VISIBLE);
			viewHolder.getText().setVisibility(View.VISIBLE);
			viewHolder.getImage().setVisibility(View.GONE);
			viewHolder.getVoicePlayButton().setVisibility(View.GONE);
			viewHolder.getVoiceProgress().setVisibility(View.GONE);
			viewHolder.getVoiceDuration().setVisibility(View.GONE);
			
			// The button shows for either an action URL or an article id; the null check guards
			// layouts without the button only in the hide branch.
			if (hasDeeplink || hasDeeplinkArticle) {
				viewHolder.getDeeplinkButton().setVisibility(View.VISIBLE);
				bindActionButton(context, viewHolder, message);
			} else if (viewHolder.getDeeplinkButton() != null){
				viewHolder.getDeeplinkButton().setVisibility(View.GONE);
			}

			String msgAtPosition = message.getText();

			LogUtil.i(TAG, "Setting message for item " + position
								+ " from DB >>> " + msgAtPosition);
			
			if (isTextMessage) {
				LogUtil.i(TAG, "Text Message Found @ " + position);
				viewHolder.getText().setText(msgAtPosition);
				linkifyText(viewHolder.getText());
				
			} else if (isHtmlMessage) {
				LogUtil.i(TAG, "HTML Message Found @ " + position);
				// HTML text gets a movement method but no Linkify, so only the markup's own
				// anchors become clickable.
				Spanned p = Html.fromHtml(msgAtPosition);
				viewHolder.getText().setText(p);
				// To make <a href> work
				viewHolder.getText().setMovementMethod(LinkMovementMethod.getInstance());
				
			} else if (isVoiceMessage) {
				// It is a voice message!
				LogUtil.i(TAG, "Voice Message Found @ " + position);

				viewHolder.getVoicePlayButton().setVisibility(View.VISIBLE);
				viewHolder.getVoiceProgress().setVisibility(View.VISIBLE);
				viewHolder.getVoiceDuration().setVisibility(View.VISIBLE);
				viewHolder.getText().setVisibility(View.GONE);

				int duration = message.getDurationInSecs();
				String secondsFmt = TimeUtil.formatDuration(duration);

				viewHolder.getVoiceDuration().setText(secondsFmt);
				viewHolder.getVoiceProgress().activity = activity;
				
				// Only the row whose alias matches the globally playing alias resumes progress
				// updates; every other row stops them, so a recycled row doesn't keep animating
				// another message's playback. A null alias throws here and leaves the row partly
				// bound.
				if (alias.equals(com.demach.konotor.common.PlaybackState.playingAlias)) {
					viewHolder.getVoiceProgress().setThumbOffset(1);
					viewHolder.getVoiceProgress().startProgressUpdates();
				} else {
					viewHolder.getVoiceProgress().stopProgressUpdates();
					viewHolder.getVoiceProgress().setThumbOffset(9999);
				}

				String url = message.getBinaryUrl();
				// The local audio file is located by conversation id and alias. The listener
				// receives that file plus the remote URL, this adapter, the row and aliasCache,
				// and markRead tells it whether the message already counts as read.
				AudioFileLocator audioFileUtils = 
						new AudioFileLocator(context, conversationId);
				File audioFile = audioFileUtils.getAudioFile(alias);
				
				LogUtil.i(TAG, "Audio file absolute path is " + audioFile.getAbsolutePath());
				LogUtil.i(TAG, "Does audio file exist ? " + audioFile.exists());

				com.demach.konotor.listener.AudioPlayClickListener clickListener =
						new com.demach.konotor.listener.AudioPlayClickListener(audioFile,
								viewHolder.getVoiceProgress(), 
								context, conversationId, alias, url,
								activity, null, null, this, convertView, message, aliasCache);
				clickListener.setRead(markRead);
				viewHolder.getVoicePlayButton().setOnClickListener(clickListener);
			} else if (isPictureMessage) {
				LogUtil.i(TAG, "Picture Message Found @ " + position);
				
				viewHolder.getImage().setVisibility(View.VISIBLE);
				// The caption view is hidden when the picture has no text, so an empty bubble
				// isn't shown under the image.
				if(StringUtil.isEmpty(msgAtPosition)){
					viewHolder.getText().setVisibility(View.GONE);
				}
				else{
					viewHolder.getText().setVisibility(View.VISIBLE);
					viewHolder.getText().setText(msgAtPosition);
					linkifyText(viewHolder.getText());
					LogUtil.i(TAG, "Setting message for item " + position
							+ " from DB " + msgAtPosition);
				
				}
				int heightThumb = message.getPicHeight();
				int widthThumb = message.getPicWidth() ;
				// Spaces are escaped so the URL can be fetched; a null thumbnail URL stays null,
				// while a null picture URL throws and abandons the row.
				String thumbUrl = message.getPicThumbUrl() != null
						? message.getPicThumbUrl().replace(" ", "%20") : null;
				int heightNormal = message.getPicHeight();
				int widthNormal = message.getPicWidth() ;
				String normalUrl = message.getPicUrl().replace(" ", "%20");
				
				// Both checks read the same height and width, so the choice really rests on the
				// URLs: a non-empty thumbnail is preferred, then the full picture. If either
				// dimension is 0, for example width 0, neither loads and the row shows the message
				// text instead.
				if(heightThumb != 0 && widthThumb != 0 && !StringUtil.isEmpty(thumbUrl)){
					loadImageInto(thumbUrl,
							viewHolder.getImage());
					LogUtil.i(TAG, "pic thumb showing");
				}
				else if(heightNormal != 0 && widthNormal != 0 && !StringUtil.isEmpty(normalUrl)){
					loadImageInto(normalUrl,
							viewHolder.getImage());
					LogUtil.i(TAG, "pic showing");
				}
				else{
					viewHolder.getImage().setVisibility(View.GONE);
					viewHolder.getText().setVisibility(View.VISIBLE);
					viewHolder.getText().setText(msgAtPosition);
					LogUtil.i(TAG, "no pic or pic thumb");
				}
				
				// Both URLs are passed; the click handler opens the full picture and uses the
				// thumbnail only when the full URL is empty.
				viewHolder.getImage().setOnClickListener(new PictureClickListener(this, normalUrl, thumbUrl));
				
			} else {
				LogUtil.i(TAG, "Unknown Type Message Found @ " + position);
				// An unrecognised type with no text gets a placeholder telling the user to
				// upgrade.
				if (TextUtils.isEmpty(msgAtPosition)) {
					msgAtPosition = "Message cannot be displayed. Please upgrade your app to view this message";
				}
				viewHolder.getText().setText(msgAtPosition);
				linkifyText(viewHolder.getText());
				LogUtil.i(TAG, "Setting message for item " + position
						+ " from DB " + msgAtPosition);
			}

			// Timestamps of 100 or less are treated as missing and hide the time view.
			if (createdAt > 100L) {
				String fuzzyDate = TimeUtil.formatMessageTime(createdAt);
				viewHolder.getTime().setText(fuzzyDate);
				viewHolder.getTime().setVisibility(View.VISIBLE);
			} else {
				viewHolder.getTime().setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			com.demach.konotor.common.ExceptionLogger.log(ex);
		}
		return convertView;
	}

	public Message getMessage(int position) {
		// A null or empty list gives null; an out-of-range position on a non-empty list throws
		// from List.get.
		return ((messages != null && messages.size() > 0) ? messages.get(position) : null);
	}

}
