/*
 * Follows the same steps as the plural header handler, but both header labels get the fixed
 * single-like text instead of a formatted count. The adapter is refreshed only when it already
 * exists and the activity's likes list is non-empty. toggleLikesPanel(true) then shows the panel.
 */
package com.application.zomato.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.zomato.R;

class OneLikeHeaderClickListener implements View.OnClickListener
{
	final ZPhotoCommentsLikes likes;

	OneLikeHeaderClickListener(ZPhotoCommentsLikes likes) {
		this.likes = likes;
	}

	@Override
	public void onClick(View view) {
		// Toggle like list
		likes.sending = false;
		((ImageView)likes.findViewById(R.id.arrow_down)).setImageDrawable(likes.getResources().getDrawable(R.drawable.pointer));
		((TextView)likes.findViewById(R.id.gallery_likes_header_count)).setText(likes.getResources().getString(R.string.one_like_camel_case));
		((TextView)likes.findViewById(R.id.gallery_likes_header_counter)).setText(likes.getResources().getString(R.string.one_like_camel_case));
		if(likes.likes != null && !likes.likes.isEmpty()){
			if(likes.likesAdapter != null){
				likes.likesAdapter.setUsers(likes.likes);
				likes.likesAdapter.notifyDataSetChanged();
			}
		}
		likes.toggleLikesPanel(true);
	}
}
