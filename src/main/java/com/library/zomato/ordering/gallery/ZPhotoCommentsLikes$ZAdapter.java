/*
 * Binds each photo comment to a row of ordering_comments_snippet inside the ZPhotoCommentsLikes
 * screen. It reads the screen width, the signed-in uid from prefs and the photo model from that
 * screen. getView sizes each part of the row as a fraction of likes.width and colours the like
 * controls from the comment's like state. It also attaches listeners for likes, likers and the
 * user's profile, and, for owners, an edit/delete menu. showPopup builds that menu: its edit path
 * swaps the comment list for an inline editor, posts the new text through UploadManager and flags
 * the comment as expanded, so the next getView shows a progress spinner in place of the actions
 * icon.
 */
package com.library.zomato.ordering.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.util.StateSet;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.UploadManager;
import com.library.zomato.ordering.utils.ZUtil;
import com.library.zomato.ordering.views.TagEditTextRegular;
import com.zomato.model.Comment2;
import com.zomato.ui.android.utils.ZomatoApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ZPhotoCommentsLikes$ZAdapter extends ArrayAdapter<Comment2> {

    /**
     * Same list object handed to the ArrayAdapter superclass in the constructor; getView and the
     * overridden getCount read this field, so after setItems only this list drives the rows.
     */
    ArrayList<Comment2> items;
    /**
     * Owning screen that supplies width, prefs, zPhoto, resources and image loading for every row.
     */
    final ZPhotoCommentsLikes likes;
    final ZPhotoCommentsLikes outer;

    /**
     * objects is raw-typed and is stored as items by reference, not copied, so later changes to
     * that list show on the next getView.
     */
    public ZPhotoCommentsLikes$ZAdapter(ZPhotoCommentsLikes likes, Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.likes = likes;
        this.outer = likes;
        items = objects;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled view that lacks comments_date came from another layout, so a fresh snippet is
        // inflated instead of reusing it.
        if (v == null || v.findViewById(R.id.comments_date) == null) {
            LayoutInflater vi = (LayoutInflater) likes.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.ordering_comments_snippet, null);
        }

        final Comment2 comment = items.get(position);        
        // Comments with id -1 or -2 keep their slot in the list but render as GONE rows.
        if (comment.getId() == -1) {
            v.setVisibility(View.GONE);
        } else if (comment.getId() == -2) {
            v.setVisibility(View.GONE);
        } else if (comment != null && comment.getUser() != null) {
            v.setVisibility(View.VISIBLE);
        	int is_owner = 0;
            // Every size below is a fraction of likes.width; for a width of 1080 px the row gets
            // 54 px side padding, 27 px top and bottom padding and a 108 px square avatar.
            v.setPadding(likes.width/20, likes.width/40, likes.width/20, likes.width/40);
            v.findViewById(R.id.comments_content).setPadding(likes.width/20,0,0,0);
            v.findViewById(R.id.comments_user_image_container).setLayoutParams(new LinearLayout.LayoutParams(likes.width/10,likes.width/10));
            v.findViewById(R.id.comments_user_image).setLayoutParams(new FrameLayout.LayoutParams(likes.width/10,likes.width/10));
            ((TextView) v.findViewById(R.id.comments_text)).setText(ZUtil.mapUidsToTags(comment.getText(), comment.getTagNames(), likes, true), TextView.BufferType.SPANNABLE);
            ((TextView) v.findViewById(R.id.comments_text)).setMovementMethod(LinkMovementMethod.getInstance());
            
            // Like button
            v.findViewById(R.id.like_button).setPadding(0, likes.width/50 , likes.width/50, 0);
            v.findViewById(R.id.comment_like_count_container).setPadding(0, likes.width/50, 0, 0);
            v.findViewById(R.id.like_count).setPadding(likes.width/70, 0, 0, ZUtil.dipToPixels((float) 2, likes));
            v.findViewById(R.id.like_seperator).setPadding(0, likes.width/50, likes.width/70, 0);
            
            // The comment id travels on the like button as its tag, while the click listener is
            // given the row position.
            v.findViewById(R.id.like_button).setTag(comment.getId());
            // Three states: liked shows the count in red with the liked text; not liked but with
            // at least one liker shows the count in grey; no likers hides the whole count group.
            // Each branch sets every field it shows, since recycled rows carry the previous
            // comment's state.
            if (comment.isLikedFlag()) {
                ((TextView) v.findViewById(R.id.like_button)).setTextColor(likes.getResources().getColor(R.color.color_red));
                ((TextView) v.findViewById(R.id.like_button)).setText(R.string.liked);
                ((TextView) v.findViewById(R.id.like_count)).setText("" + comment.getLikersCount());
                ((TextView) v.findViewById(R.id.like_count)).setTextColor(likes.getResources().getColor(R.color.color_red));
                ((TextView) v.findViewById(R.id.liked_icon)).setTextColor(likes.getResources().getColor(R.color.color_red));
                ((TextView) v.findViewById(R.id.like_seperator)).setTextColor(likes.getResources().getColor(R.color.color_red));
                v.findViewById(R.id.comment_like_count_container).setVisibility(View.VISIBLE);
                v.findViewById(R.id.liked_icon).setVisibility(View.VISIBLE);
                v.findViewById(R.id.like_count).setVisibility(View.VISIBLE);
                v.findViewById(R.id.like_seperator).setVisibility(View.VISIBLE);
            } else if (comment.getLikersCount() > 0) {
                ((TextView) v.findViewById(R.id.like_button)).setTextColor(likes.getResources().getColor(R.color.color_text_grey));
                ((TextView) v.findViewById(R.id.like_button)).setText(R.string.like);
                ((TextView) v.findViewById(R.id.like_count)).setText("" + comment.getLikersCount());
                ((TextView) v.findViewById(R.id.like_count)).setTextColor(likes.getResources().getColor(R.color.color_text_grey));
                ((TextView) v.findViewById(R.id.liked_icon)).setTextColor(likes.getResources().getColor(R.color.color_text_grey));
                ((TextView) v.findViewById(R.id.like_seperator)).setTextColor(likes.getResources().getColor(R.color.color_text_grey));
                v.findViewById(R.id.comment_like_count_container).setVisibility(View.VISIBLE);
                v.findViewById(R.id.liked_icon).setVisibility(View.VISIBLE);
                v.findViewById(R.id.like_count).setVisibility(View.VISIBLE);
                v.findViewById(R.id.like_seperator).setVisibility(View.VISIBLE);
            } else {
                ((TextView) v.findViewById(R.id.like_button)).setTextColor(likes.getResources().getColor(R.color.color_text_grey));
                ((TextView) v.findViewById(R.id.like_button)).setText(R.string.like);
                ((TextView) v.findViewById(R.id.like_count)).setText("" + comment.getLikersCount());
                v.findViewById(R.id.comment_like_count_container).setVisibility(View.GONE);
                v.findViewById(R.id.liked_icon).setVisibility(View.GONE);
                v.findViewById(R.id.like_count).setVisibility(View.GONE);
                v.findViewById(R.id.like_seperator).setVisibility(View.GONE);
            }
            ((TextView) v.findViewById(R.id.like_button)).setOnClickListener(new ZPhotoCommentsLikes$ZAdapter$LikeClickListener(this, position));
            
            // Opens the list of likers for this comment.
            ((LinearLayout) v.findViewById(R.id.comment_like_count_container)).setOnClickListener(new ZPhotoCommentsLikes$ZAdapter$CommentLikesClickListener(this, comment));

            ((TextView) v.findViewById(R.id.comments_date)).setText(ZUtil.convert_time(comment.getTimestamp(), likes.getApplicationContext()));
            
            ((TextView) v.findViewById(R.id.comments_user_name)).setLayoutParams(new LinearLayout.LayoutParams(9 * likes.width / 20, likes.width / 20));
            ((TextView) v.findViewById(R.id.comments_user_name)).setText(comment.getUser().get_name());
            ((TextView) v.findViewById(R.id.comments_user_name)).setOnClickListener(new ZPhotoCommentsLikes$ZAdapter$UserNameClickListener(this, comment));
            ImageView userImage = (ImageView) v.findViewById(R.id.comments_user_image);

            // Edit rights: when the photo restricts comment editing, only the comment's author
            // (uid from prefs, defaulting to 0) counts as owner; otherwise the photo's owner does
            // too. The lookup indexes likes.zPhoto.getComments() by position, so it relies on that
            // list matching items, which loadMoreComments keeps by passing the same list to
            // setItems.
            if(likes.zPhoto.isCommentEditRestricted()) {
	              if(likes.zPhoto.getComments().get(position).getUser().getId()== likes.prefs.getInt("uid", 0))
	            	  is_owner = 1;
            }	
            	else {
            if((likes.zPhoto.getUser() != null && likes.zPhoto.getUser().getId() == likes.prefs.getInt("uid", 0)) || (likes.zPhoto.getComments().get(position) != null && likes.zPhoto.getComments().get(position).getUser().getId() == likes.prefs.getInt("uid", 0)))
            	is_owner = 1;
            }
            
            if(is_owner == 1)
            {
            	v.findViewById(R.id.action_button).setVisibility(View.VISIBLE);
            	
            	// isExpanded is set by the edit flow after posting, so a comment with an edit in
            	// flight shows a spinner instead of the actions icon.
            	if(comment.isExpanded()) {
            		v.findViewById(R.id.actions_icon).setVisibility(View.GONE);
            		v.findViewById(R.id.action_icon_progress).setVisibility(View.VISIBLE);
            	} else {
            		v.findViewById(R.id.actions_icon).setVisibility(View.VISIBLE);
            		v.findViewById(R.id.action_icon_progress).setVisibility(View.GONE);
            	}
            		
            	v.findViewById(R.id.action_button).setOnClickListener(new View.OnClickListener() {
	            	
	            @Override public void onClick(View view) {
	            	showPopup(view, position, comment);
	            }
          	});

                // Pressed rows fade to a light shade over 200 ms; any other state stays white.
                StateListDrawable drawable = new StateListDrawable();
                drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(likes.getResources().getColor(R.color.color_white_shade_2)));
                drawable.addState(new int[]{android.R.attr.state_enabled}, new ColorDrawable(likes.getResources().getColor(R.color.color_white)));
                drawable.addState(StateSet.WILD_CARD, new ColorDrawable(likes.getResources().getColor(R.color.color_white)));
                drawable.setEnterFadeDuration(200);
                drawable.setExitFadeDuration(200);
                v.findViewById(R.id.complete_comment).setBackgroundDrawable(drawable);

                //on long click edit or delete
                ((LinearLayout) v.findViewById(R.id.complete_comment)).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                    	// While the spinner is showing, the menu is not opened, so a comment with
                    	// an edit in flight cannot be edited again; returning false leaves the
                    	// long press unconsumed.
                    	if(view.findViewById(R.id.action_icon_progress).getVisibility() != View.VISIBLE){
                    		showPopup(view.findViewById(R.id.action_button), position, comment);
                    	}
                    	return false;
                    }
                });
                
            } else {
            	
            	// Recycled rows may still carry an owner's listeners, so the row is made
            	// non-clickable and non-long-clickable here.
            	v.findViewById(R.id.action_button).setVisibility(View.GONE);
            	v.findViewById(R.id.complete_comment).setClickable(false);
				v.findViewById(R.id.complete_comment).setLongClickable(false);
				
            }

            String image_id = comment.getUser().get_thumb_image();
            likes.loadPhoto(image_id, userImage, likes.width/10, likes.width/10, null, "user");
            userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = comment.getUser().getId();
                    // Only positive user ids open the profile; for an id of 0 or below the tap
                    // does nothing.
                    if (id > 0) {
                        ZUtil.navigateToConsumerApp(likes, "u", "" + id);
                    }
                }
            });

            ((TextView) v.findViewById(R.id.comments_text)).getLayoutParams().width = (7 * likes.width / 10);
            ((TextView) v.findViewById(R.id.comments_text)).setPadding(0, 0, likes.width / 20, 0);
            
            // The verified badge is a square of width/30, which is 36 px at a width of 1080 px.
            if (comment.getUser().isVerifiedUser()) {
                v.findViewById(R.id.comments_user_image_verified).setVisibility(View.VISIBLE);
                ((FrameLayout.LayoutParams) v.findViewById(R.id.comments_user_image_verified).getLayoutParams()).width = likes.width/30;
                ((FrameLayout.LayoutParams) v.findViewById(R.id.comments_user_image_verified).getLayoutParams()).height = likes.width/30;
            } else {
                v.findViewById(R.id.comments_user_image_verified).setVisibility(View.GONE);
            }
        }

        // Hidden rows are returned too, so getCount still includes them.
        return v;
    }

	/**
	 * Counts from items rather than the superclass list, giving 0 when setItems was passed null.
	 */
	public int getCount() {
		if (items == null) {
			return 0;
		} else {
			return items.size();
		}
	}


	/**
	 * Swaps the list reference without notifying; callers must follow with notifyDataSetChanged,
	 * as loadMoreComments does.
	 */
	public void setItems(ArrayList<Comment2> list) {
		items = list;
	}
	
	/**
	 * Builds an edit/delete menu anchored at v. Edit and the expanded flag act on the passed
	 * comment, while delete re-reads the comment from likes.zPhoto by position.
	 */
	public void showPopup(View v, final int position, final Comment2 comment) {
		
		ViewGroup vg = (ViewGroup)v.getParent();
		PopupMenu popup = null;
		popup = new PopupMenu(new ContextThemeWrapper(likes, R.style.ZomatoActionBarTheme), v);
		
		// The variable names are crossed: delete_comment_string holds the edit label and
		// edit_comment_string holds the delete label, and each is added under the matching menu id
		// below.
		String delete_comment_string = likes.getResources().getString(R.string.edit_comment);
		ZomatoApp.setActionBarTitle(delete_comment_string, likes);
		String edit_comment_string = likes.getResources().getString(R.string.delete_comment);
		ZomatoApp.setActionBarTitle(edit_comment_string, likes);	        
		
		// Menu contents mirror the owner test in getView: with restricted editing only the author
		// gets edit and delete; otherwise the author gets both and the photo's owner gets delete
		// only. Anyone else gets an empty menu.
		if(likes.zPhoto.isCommentEditRestricted()) {
			if(likes.zPhoto.getComments().get(position).getUser().getId()== likes.prefs.getInt("uid", 0)) {
				popup.getMenu().add(0, R.id.edit_comment, 0, delete_comment_string);				        
				popup.getMenu().add(0, R.id.delete_comment, 0, edit_comment_string);
			}
		} else if(likes.zPhoto != null && comment != null && comment.getUser().getId()==likes.prefs.getInt("uid", 0)){
			popup.getMenu().add(0, R.id.edit_comment, 0, delete_comment_string);				        
			popup.getMenu().add(0, R.id.delete_comment, 0, edit_comment_string);
		} else if(likes.zPhoto.getUser() != null && likes.zPhoto.getUser().getId() == likes.prefs.getInt("uid", 0)){
			popup.getMenu().add(0, R.id.delete_comment, 0, edit_comment_string);
		}

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
			// Delete is skipped when position is no longer inside the photo's comment list, for
			// example after that list shrank.
			if (item.getItemId() == R.id.delete_comment) {
				if(likes.zPhoto.getComments().size()>position)
				likes.deleteComment(v , likes.zPhoto.getPhotoId(), likes.zPhoto.getComments().get(position), position);
			} else if (item.getItemId() == R.id.edit_comment) {				
				
				// Edit hides the comment list and shows the inline editor panel on the same
				// screen.
				likes.findViewById(R.id.gallery_comments_container).setVisibility(View.GONE);
				likes.findViewById(R.id.view_edit_comment).setVisibility(View.VISIBLE);					
				
				// mapUidsToTags fills map with the style spans of tagged names, and the map is
				// then handed to the editor so it can turn them back into uids on submit.
				HashMap<StyleSpan, Integer> map = new HashMap<StyleSpan, Integer>();
				final TagEditTextRegular editText = (TagEditTextRegular) likes.findViewById(R.id.view_edit_comment_text);
				// The editor's listener is off while the text is set programmatically and is
				// switched back on afterwards.
				editText.setListener(false);
				CharSequence comment_text = ZUtil.mapUidsToTags(comment.getText(), comment.getTagNames(), likes.getApplicationContext(), false, map);					
				editText.setText(comment_text);
				editText.setTagMap(map);
				// Puts the cursor at the end of the loaded text.
				editText.setSelection(((EditText)likes.findViewById(R.id.view_edit_comment_text)).getText().toString().length());
				editText.setListener(true);
				// Lets the edited comment wrap over any number of lines instead of scrolling
				// sideways.
				editText.setMaxLines(Integer.MAX_VALUE);
				editText.setHorizontallyScrolling(false);					
				if (comment.getUser().isVerifiedUser()) {
					likes.findViewById(R.id.comments_user_image_verified).setVisibility(View.VISIBLE);
					((FrameLayout.LayoutParams) likes.findViewById(R.id.comments_new_user_image_verified).getLayoutParams()).width = likes.width/30;
					((FrameLayout.LayoutParams) likes.findViewById(R.id.comments_new_user_image_verified).getLayoutParams()).height = likes.width/30;
				} else {
					likes.findViewById(R.id.comments_user_image_verified).setVisibility(View.GONE);
				}

				ImageView iv = (ImageView)likes.findViewById(R.id.comment_user_image);
				likes.loadPhoto(comment.getUser().get_thumb_image(), iv, likes.width / 10, likes.width / 10, null, "user");
				((TagEditTextRegular)likes.findViewById(R.id.view_edit_comment_text)).setOnEditorActionListener(new TextView.OnEditorActionListener() {                         
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						// On Done the tagged text is converted back to uids and posted. The
						// comment is flagged expanded before the editor closes, so its row shows a
						// progress spinner.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							String tag_uids = likes.mapTagsToUids((SpannableStringBuilder)((TagEditTextRegular)likes.findViewById(R.id.view_edit_comment_text)).getText(), ((TagEditTextRegular)likes.findViewById(R.id.view_edit_comment_text)).getTagMapping());
							UploadManager.postEditedComment(tag_uids, "" + comment.getId(), likes.zPhoto.getPhotoId(), "photo_comment", position);
							comment.setExpanded(true);
							
							likes.findViewById(R.id.view_edit_comment).setVisibility(View.GONE);
							likes.findViewById(R.id.gallery_comments_container).setVisibility(View.VISIBLE);
							
					        // A failure to hide the keyboard is ignored, so the panel switch
					        // already made still stands.
					        try {
				    			InputMethodManager imm = (InputMethodManager) likes.getSystemService(Context.INPUT_METHOD_SERVICE);
				    			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				    		} catch (Exception e){
				    		}
						}
						// Returning false leaves the editor action unconsumed, so default handling
						// still runs.
						return false;
					}
				});
			}
			// Every menu item click is reported as handled.
			return true;
			}
		});

		popup.show();
	}
}
