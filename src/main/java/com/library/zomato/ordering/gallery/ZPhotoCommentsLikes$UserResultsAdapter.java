/*
 * Adapter that draws one row per user in the likes list, with sizes taken from the activity's
 * screen width. Rows show the name, level, review and follower counts, a verified mark and a
 * follow toggle. Tapping the toggle follows the user at once or asks before unfollowing. Tapping
 * the row opens that user's profile. Users that are null or have a non-positive id get a hidden
 * row.
 */
package com.library.zomato.ordering.gallery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.UploadManager;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.model2.UserInfo;

import java.util.ArrayList;

public class ZPhotoCommentsLikes$UserResultsAdapter extends ArrayAdapter<UserInfo> {
	/**
	 * The constructor replaces this list, and setItems can replace it again later.
	 */
	ArrayList<UserInfo> items = new ArrayList();
	final ZPhotoCommentsLikes outer;

	@Override
	public int getCount() {
		// The count comes from items rather than from ArrayAdapter's own copy, so after setItems
		// the count and getView both read the new list.
		return items == null ? 0 : items.size();
	}

	public ZPhotoCommentsLikes$UserResultsAdapter(ZPhotoCommentsLikes photocommentslikes, Context context, int resource, ArrayList users) {
		super(context, resource, users);this.outer = photocommentslikes;
		items = users;
	}

	public ArrayList<UserInfo> getItems() {
		return items;
	}

	public void setItems(ArrayList<UserInfo> photocommentslikes) {
		items = photocommentslikes;
	}

	@Override
	public View getView(int position, View convertView,  ViewGroup parent) {
		View view = convertView;
		final UserInfo user = items.get(position);
		// A recycled view is reused as is, so every property set below must also be reset for each
		// row.
		if (view == null) {
			view = ((LayoutInflater) outer.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ordering_user_snippet, null);
		}
		if ((user != null) && (user.getId() > 0)) {
			// With a width of 1080 px, the padding is 54 and 27, the image is 108, the info
			// container is 626 and the follow icon height is 97.
			view.findViewById(R.id.user_details).setPadding(outer.width/20,outer.width/40,outer.width/20,outer.width/40);
			ImageView imageUser = (ImageView)view.findViewById(R.id.user_image);

			TextView userName = (TextView)view.findViewById(R.id.user_name);

			TextView foodieLevel = (TextView)view.findViewById(R.id.user_level);

			TextView reviewsCount = (TextView)view.findViewById(R.id.user_review_count);

			TextView followerCount= (TextView)view.findViewById(R.id.user_followers_count);
			TextView user_follow_icon = (TextView)view.findViewById(R.id.user_follow_icon);
			imageUser.setLayoutParams(new FrameLayout.LayoutParams(outer.width/10, outer.width/10));

			view.findViewById(R.id.user_info_container).setPadding(outer.width/40, 0, 0, 0);
			view.findViewById(R.id.user_info_container).getLayoutParams().width = outer.width*58/100;
			user_follow_icon.getLayoutParams().height = outer.width*9/100;
			view.findViewById(R.id.user_image_verified).getLayoutParams().width = outer.width/30;
			view.findViewById(R.id.user_image_verified).getLayoutParams().height = outer.width/30;

			userName.setText(user.getName());
			foodieLevel.setText(user.getFoodieLevel());
			// The color string is prefixed with "#"; parseColor throws IllegalArgumentException if
			// the result is not a valid color.
			foodieLevel.setTextColor(Color.parseColor("#"+user.getFoodieColor()));
			reviewsCount.setText(Integer.valueOf(user.getReviewsCount()).toString());
			followerCount.setText(Integer.valueOf(user.getFollowersCount()).toString());

			// Only a count of exactly 1 uses the singular word; 0 and larger counts use the
			// plural.
			if (user.getReviewsCount() == 1) {
				((TextView)view.findViewById(R.id.user_review)).setText(" "+outer.getResources().getString(R.string.review_small)+",");
			} else {
				((TextView)view.findViewById(R.id.user_review)).setText(" "+outer.getResources().getString(R.string.reviews)+",");
			}
			if (user.getFollowersCount() == 1)
				((TextView)view.findViewById(R.id.user_followers)).setText(" "+outer.getResources().getString(R.string.follower));
			else
				((TextView)view.findViewById(R.id.user_followers)).setText(" "+outer.getResources().getString(R.string.followers));

			if (user.isVerified()) {
				((FrameLayout.LayoutParams)view.findViewById(R.id.user_image_verified).getLayoutParams()).width = outer.width/30;
				((FrameLayout.LayoutParams)view.findViewById(R.id.user_image_verified).getLayoutParams()).height =outer.width/30;
				view.findViewById(R.id.user_image_verified).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.user_image_verified).setVisibility(View.GONE);
			}
			outer.setImageFromUrl(user.getThumbImage(), null, imageUser, "user", outer.width/10, outer.width/10, true);
			// The viewer's own row gets no follow icon and no click handler.
			if (user.getId() == outer.browserId ){
				user_follow_icon.setVisibility(View.GONE);
			}
			else if (user.isFollowed()) {
				user_follow_icon.setText(outer.getResources().getString(R.string.iconfont_followed));
				user_follow_icon.setVisibility(View.VISIBLE);
				user_follow_icon.setTextColor(outer.getResources().getColor(R.color.color_green));
			} else {
				user_follow_icon.setText(outer.getResources().getString(R.string.iconfont_follow));
				user_follow_icon.setVisibility(View.VISIBLE);
				user_follow_icon.setTextColor(outer.getResources().getColor(R.color.color_text_grey));
			}
			if(user.getId() != outer.browserId ) {
				user_follow_icon.setOnClickListener( new android.view.View.OnClickListener() {

					@Override
					public void onClick( final View v) {
						if (user.getId() != outer.browserId) {
							// The action depends on the icon text: the follow glyph follows at
							// once, and any other glyph asks for confirmation before the same
							// followUser call.
							if (((TextView)v).getText().toString().equals(outer.getResources().getString(R.string.iconfont_follow))) {
								user.setActive(true);
								// The second argument is 0 when the user is already followed and 1
								// otherwise.
								UploadManager.followUser(user.getId(), user.isFollowed() ? 0 : 1);
								outer.animUtil.bounceAnimation(v);
							} else {
								// unfollowing asks for confirmation first
								AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(outer, R.style.ZomatoActionBarTheme));
								builder.setMessage(outer.getResources().getString(R.string.dialog_unfollow));
								builder.setPositiveButton(outer.getResources().getString(R.string.unfollow), new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick( DialogInterface dialogInterface, int which) {
										user.setActive(true);
										outer.animUtil.bounceAnimation(v);
										UploadManager.followUser(user.getId(), user.isFollowed() ? 0 : 1);
									}
								});
								builder.setNegativeButton(outer.getResources().getString(R.string.dialog_cancel), new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick( DialogInterface dialogInterface, int which) {
										dialogInterface.cancel();
									}
								});
								builder.show();
							}
						}
					}
				});
			}
			// The id check repeats the row guard, so only positive ids are passed as the "u"
			// target.
			view.setOnClickListener( new android.view.View.OnClickListener() {

				@Override
				public void onClick( View v) {
					int id = user.getId();
					if (id > 0) {
						ZUtil.navigateToConsumerApp(outer, "u", (new StringBuilder()).append("").append(id).toString());
					}
				}
			});
			// A recycled view may have been hidden for an empty user, so it is made visible again
			// here.
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
			ZUtil.ZLog("user Results: ", (new StringBuilder()).append("user data empty @ position ").append(position).toString());
		}
		return view;
	}
}
