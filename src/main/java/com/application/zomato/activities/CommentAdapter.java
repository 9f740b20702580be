/*
 * Binds each Comment2 to a comments_snippet row. It sizes padding and images from
 * activity.screenWidth, renders tagged text with clickable spans, shows the like state, and
 * attaches per-row listener objects that call back into this adapter or into ExpertStoryActivity.
 * The action button and long-press are enabled only when the comment's author is the signed-in
 * user, or when activity.userId equals that user (the "uid" preference). showCommentMenu builds
 * the popup those listeners open. Which items it shows depends on the same ownership test, checked
 * against activity.comments rather than this adapter's list.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.zomato.model.Comment2;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.CustomTypefaceSpan;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;
import com.zomato.ui.android.common.SpanUtils;

import java.util.ArrayList;

/**
 * List adapter for the comments under an expert story. Row sizes are fractions of activity.screenWidth,
 * so every dimension scales with that one value.
 */
public class CommentAdapter extends ArrayAdapter<Comment2>{


	/**
	 * getCount and getView read this list, not the list held by ArrayAdapter, so this list decides
	 * what the rows show.
	 */
	ArrayList<Comment2> comments;
	/**
	 * The owning screen, which supplies screenWidth, prefs, userId, comments, image loading and
	 * the like, delete and edit actions that the listeners call.
	 */
	final ExpertStoryActivity activity;
	/**
	 * objects is kept both by ArrayAdapter and as comments. resourceId goes only to ArrayAdapter,
	 * since getView always inflates comments_snippet.
	 */
	public CommentAdapter(ExpertStoryActivity activity,Context context, int resourceId,ArrayList objects) {
		super(context, resourceId, objects);
		this.activity=activity;
		this.comments = objects;
	}
	
	/**
	 * Builds or refills one row. Rows whose comment id is -1 or -2 come back hidden. Other rows
	 * with a user have their sizes, texts, like state and listeners set on every call, because a
	 * recycled view keeps whatever the previous comment left.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// assign the view we are converting to a local variable
		View v = null;
		// A convertView is reused only if it contains a comments_date view, meaning it came from
		// this layout. Otherwise a fresh comments_snippet is inflated without being attached to
		// the parent.
		if (convertView != null && convertView.findViewById(R.id.comments_date)!=null) {
			v = convertView.findViewById(R.id.complete_comment);
		}else{
			v = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.comments_snippet, parent, false);
		}
		Comment2 comment = comments.get(position);
		int id = comment.getCommentId();		
		// Comment ids -1 and -2 both hide the row, but getCount still counts these entries.
		if (id == -1){
			v.setVisibility(View.GONE);
		}else if(id == -2){
			v.setVisibility(View.GONE);
		}else if(comment!=null && comment.getUser()!=null){
			// Visibility is reset here because a recycled view may have been hidden for a -1 or -2
			// entry.
			v.setVisibility(View.VISIBLE);

			// Example: with screenWidth 1080, the horizontal padding is 54 px and the vertical
			// padding is 27 px.
			v.setPadding(activity.screenWidth/20, activity.screenWidth/40, activity.screenWidth/20, activity.screenWidth/40);
			
			v.findViewById(R.id.comments_content).setPadding(activity.screenWidth/20, 0, 0, 0);
			
			// The avatar box is a square of screenWidth/10, which is 108 px at width 1080.
			v.findViewById(R.id.comments_user_image_container).setLayoutParams(new LinearLayout.LayoutParams(activity.screenWidth/10,activity.screenWidth/10));
			v.findViewById(R.id.comments_user_image).setLayoutParams(new FrameLayout.LayoutParams(activity.screenWidth/10,activity.screenWidth/10));
			
			// Tags inside the comment text become spans, with the activity's adapter callback
			// attached.
			SpannableStringBuilder comment_builder = SpanUtils.buildTaggedText(comment.getCommentText(),comment.getTags(),true,activity.createAdapterCallback(),activity);			
			
			TextView commentText=(TextView) v.findViewById(R.id.comments_text);
			commentText.setText(comment_builder, TextView.BufferType.SPANNABLE);
			// LinkMovementMethod is needed for the clickable spans in the text to receive taps.
			commentText.setMovementMethod(LinkMovementMethod.getInstance());
			
			// Like-row spacing uses screenWidth/50 and screenWidth/70, which are 21 px and 15 px
			// at width 1080 after integer division.
			v.findViewById(R.id.like_button).setPadding(0, activity.screenWidth/50	, activity.screenWidth/50	, 0);
			v.findViewById(R.id.comment_like_count_container).setPadding(0, activity.screenWidth/50	, 0, 0);
			v.findViewById(R.id.like_count).setPadding(activity.screenWidth/70	, 0, 0, 0);
			v.findViewById(R.id.like_seperator).setPadding(0, activity.screenWidth/50	, activity.screenWidth/70	, 0);
			
			// The comment id is stored as the like button's tag, so code holding only the view can
			// tell which comment it belongs to.
			v.findViewById(R.id.like_button).setTag(comment.getCommentId());
			
			// There are three like states. Liked: everything is red and the count is shown, even
			// when the count is 0. Not liked but with likes: default colors and the count is
			// shown. No likes: the count container, icon, count and separator are all hidden. Each
			// branch sets the visibility of all four views, since rows are recycled.
			if (comment.isLiked()){
				
				((TextView)v.findViewById(R.id.like_button)).setTextColor(activity.getResources().getColor(R.color.color_red));
				((TextView)v.findViewById(R.id.like_button)).setText(R.string.liked);
				
				((TextView)v.findViewById(R.id.like_count)).setText(""+comment.getLikeCount());
				((TextView)v.findViewById(R.id.like_count)).setTextColor(activity.getResources().getColor(R.color.color_red));
				
				((TextView)v.findViewById(R.id.liked_icon)).setTextColor(activity.getResources().getColor(R.color.color_red));
				((TextView)v.findViewById(R.id.like_seperator)).setTextColor(activity.getResources().getColor(R.color.color_red));
				
				v.findViewById(R.id.comment_like_count_container).setVisibility(View.VISIBLE);
				v.findViewById(R.id.liked_icon).setVisibility(View.VISIBLE);
				v.findViewById(R.id.like_count).setVisibility(View.VISIBLE);
				v.findViewById(R.id.like_seperator).setVisibility(View.VISIBLE);
				
				
			}else if (comment.getLikeCount() > 0){
				((TextView)v.findViewById(R.id.like_button)).setTextColor(activity.getResources().getColor(ZTextView.defaultTextColor));
				((TextView)v.findViewById(R.id.like_button)).setText(R.string.like);
				
				((TextView)v.findViewById(R.id.like_count)).setText(""+comment.getLikeCount());
				((TextView)v.findViewById(R.id.like_count)).setTextColor(activity.getResources().getColor(ZTextView.defaultTextColor));
				
				((TextView)v.findViewById(R.id.liked_icon)).setTextColor(activity.getResources().getColor(ZTextView.defaultTextColor));
				((TextView)v.findViewById(R.id.like_seperator)).setTextColor(activity.getResources().getColor(ZTextView.defaultTextColor));
				
				v.findViewById(R.id.comment_like_count_container).setVisibility(View.VISIBLE);
				v.findViewById(R.id.liked_icon).setVisibility(View.VISIBLE);
				v.findViewById(R.id.like_count).setVisibility(View.VISIBLE);
				v.findViewById(R.id.like_seperator).setVisibility(View.VISIBLE);
				
			}else{
				((TextView)v.findViewById(R.id.like_button)).setTextColor(activity.getResources().getColor(ZTextView.defaultTextColor));
				((TextView)v.findViewById(R.id.like_button)).setText(R.string.like);
				
				((TextView)v.findViewById(R.id.like_count)).setText(""+comment.getLikeCount());
				
				v.findViewById(R.id.comment_like_count_container).setVisibility(View.GONE);
				v.findViewById(R.id.liked_icon).setVisibility(View.GONE);
				v.findViewById(R.id.like_count).setVisibility(View.GONE);
				v.findViewById(R.id.like_seperator).setVisibility(View.GONE);
				
			}
			
			// The like listener gets only the position, while the count listener gets the comment
			// object itself.
			v.findViewById(R.id.like_button).setOnClickListener(new LikeClickListener(this, position));
			
			((LinearLayout)v.findViewById(R.id.comment_like_count_container)).setOnClickListener(new LikeCountClickListener(this, comment));
			
			((TextView) v.findViewById(R.id.comments_date)).setText(AppUtils.formatTime(comment.getTimestamp(), activity.getApplicationContext()));


			((TextView) v.findViewById(R.id.comments_user_name)).setLayoutParams(new LinearLayout.LayoutParams(activity.screenWidth*9/20,activity.screenWidth/20));

			// set the text
			((TextView) v.findViewById(R.id.comments_user_name)).setText(comment.getUser().get_name());
		
			ImageView user_thumb_image = (ImageView) v.findViewById(R.id.comments_user_image);
			
			// Ownership test: true when the author's id equals the "uid" preference (default 0),
			// or when activity.userId equals it. In the second case every row on the screen gets
			// the owner controls.
			boolean isUser = (comment.getUser().getId()==activity.prefs.getInt("uid", 0) || activity.userId == activity.prefs.getInt("uid", 0))?true:false;
			
			if (isUser){
				
				v.findViewById(R.id.action_button).setVisibility(View.VISIBLE);
				
				v.findViewById(R.id.comments_text).setVisibility(View.VISIBLE);
				
				// The progress indicator replaces the actions icon while the comment is updating.
				// ActionClickListener and ActionLongClickListener check this same view to block
				// the menu.
				if (comment.isUpdating()){
					v.findViewById(R.id.actions_icon).setVisibility(View.GONE);
					v.findViewById(R.id.action_icon_progress).setVisibility(View.VISIBLE);
				}else{
					v.findViewById(R.id.actions_icon).setVisibility(View.VISIBLE);
					v.findViewById(R.id.action_icon_progress).setVisibility(View.GONE);
				}
				
				v.findViewById(R.id.action_button).setOnClickListener(new ActionClickListener(this, position, comment));
				
				// Owner rows flash color_background when pressed and are white otherwise, with 200
				// ms fades in and out. This gives press feedback for their long-press action.
				StateListDrawable stateList = new StateListDrawable();
			    stateList.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable( activity.getResources().getColor(R.color.color_background) ));
			    stateList.addState(new int[]{android.R.attr.state_enabled}, new ColorDrawable( activity.getResources().getColor(R.color.color_white) ));
			    stateList.addState(StateSet.WILD_CARD, new ColorDrawable( activity.getResources().getColor(R.color.color_white)));
			    stateList.setEnterFadeDuration(200);
			    stateList.setExitFadeDuration(200);
			    v.findViewById(R.id.complete_comment).setBackgroundDrawable(stateList);
			    
				((LinearLayout)v.findViewById(R.id.complete_comment)).setOnLongClickListener(new ActionLongClickListener(this, position, comment));
			}else{
				
				// Non-owner rows hide the action button and are made non-clickable and
				// non-long-clickable. This disables any long-press listener left on a recycled
				// owner row.
				v.findViewById(R.id.action_button).setVisibility(View.GONE);
				
				v.findViewById(R.id.complete_comment).setClickable(false);
				v.findViewById(R.id.complete_comment).setLongClickable(false);
			}

			// The avatar is loaded at the same screenWidth/10 square used for its layout.
			activity.loadImage(comment.getUser().get_thumb_image(), user_thumb_image,"user", activity.screenWidth/10,activity.screenWidth/10, true);

			user_thumb_image.setOnClickListener(new UserClickListener2(this, comment));


			((TextView) v.findViewById(R.id.comments_text)).getLayoutParams().width = activity.screenWidth*7/10;
			((TextView) v.findViewById(R.id.comments_text)).setPadding(0, 0, activity.screenWidth/20, 0);

			// The verified badge is a square of screenWidth/30 (36 px at width 1080). It is hidden
			// otherwise, so a recycled row does not keep it.
			if(comment.getUser().isVerifiedUser()){
				v.findViewById(R.id.comments_user_image_verified).setVisibility(View.VISIBLE);
				((FrameLayout.LayoutParams)v.findViewById(R.id.comments_user_image_verified).getLayoutParams()).width = activity.screenWidth/30;
				((FrameLayout.LayoutParams)v.findViewById(R.id.comments_user_image_verified).getLayoutParams()).height = activity.screenWidth/30;
			}else{
				v.findViewById(R.id.comments_user_image_verified).setVisibility(View.GONE);
			}
		}

		return v;  
	}

	@Override
	public int getCount() {
		// The count includes the hidden -1 and -2 entries.
		return comments.size();
	}
	
	/**
	 * Shows a popup anchored on actionBtn whose entries are bold and sized from R.dimen.size14.
	 * Edit is added only when the comment at position in activity.comments belongs to the
	 * signed-in user. Delete is added in that case and also when activity.userId equals that uid.
	 * The size check stops a stale position from indexing past the list.
	 */
	public void showCommentMenu(View actionBtn, int position, Comment2 comment) {
		ViewGroup p = (ViewGroup)actionBtn.getParent();
		
		PopupMenu popup = new PopupMenu(activity, actionBtn);
	    
	    SpannableString ssB=new SpannableString(activity.getResources().getString(R.string.edit_comment));
		ssB.setSpan(new CustomTypefaceSpan(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Bold), 
				activity.getResources().getColor(ZTextView.blackColor),
                activity.getResources().getDimension(R.dimen.size14)), 
				0, ssB.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		SpannableString ssD=new SpannableString(activity.getResources().getString(R.string.delete_comment));
		ssD.setSpan(new CustomTypefaceSpan(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Bold), 
				activity.getResources().getColor(ZTextView.blackColor),
                activity.getResources().getDimension(R.dimen.size14)), 
				0, ssD.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		if (activity.comments != null && 
				activity.comments.size() > position &&
				activity.comments.get(position).getUser().getId()==activity.prefs.getInt("uid", 0))
	    {
	    	popup.getMenu().add(0, R.id.edit_comment, 0, ssB);
	    }
		if (activity.userId==activity.prefs.getInt("uid", 0) || (activity.comments != null && 
				activity.comments.size() > position &&
				activity.comments.get(position).getUser().getId()==activity.prefs.getInt("uid", 0)))
	    {
			popup.getMenu().add(0, R.id.delete_comment, 0, ssD);
	    }
	    popup.setOnMenuItemClickListener(new CommentMenuItemClickListener(this, comment, position, actionBtn));
	    
	    popup.show();
	}

	/**
	 * Replaces only this adapter's list, not the one ArrayAdapter holds, and does not refresh the
	 * view; notifyDataSetChanged is needed afterwards.
	 */
	public void setComments(ArrayList<Comment2> comments) {
		this.comments = comments;
	}

}
