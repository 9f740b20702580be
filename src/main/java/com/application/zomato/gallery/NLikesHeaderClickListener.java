/*
 * Opens the likes panel from a header that shows a plural like count. It clears the sending flag,
 * sets the arrow icon and writes the photo's like count into both header labels. When the adapter
 * exists and the activity's likes list is non-empty, it refreshes the adapter with that list, then
 * calls toggleLikesPanel(true).
 */
package com.application.zomato.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.zomato.R;

class NLikesHeaderClickListener implements View.OnClickListener
{
	final ZPhotoCommentsLikes likes;

	NLikesHeaderClickListener(ZPhotoCommentsLikes likes) {
		this.likes = likes;
	}

	@Override
	public void onClick(View view) {
		// Toggle like list
		likes.sending = false;
		((ImageView)likes.findViewById(R.id.arrow_down)).setImageDrawable(likes.getResources().getDrawable(R.drawable.pointer));
		((TextView)likes.findViewById(R.id.gallery_likes_header_count)).setText(likes.getResources().getString(R.string.n_likes_camel_case, likes.photo.getLikesCount()));
		((TextView)likes.findViewById(R.id.gallery_likes_header_counter)).setText(likes.getResources().getString(R.string.n_likes_camel_case, likes.photo.getLikesCount()));
		// A null or empty likes list leaves the adapter's current rows in place.
		if(likes.likes != null && !likes.likes.isEmpty()){
			if(likes.likesAdapter != null){
				likes.likesAdapter.setUsers(likes.likes);
				likes.likesAdapter.notifyDataSetChanged();
			}
		}
		likes.toggleLikesPanel(true);
	}
}
