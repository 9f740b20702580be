/*
 * Toggles a collection's bookmark when the header button is clicked. It schedules a pop animation,
 * flips the flag on the shared Collection2, and reports the new state to the header holder's
 * listener if one is set. It then restyles the button to match.
 */
package com.application.zomato.collections.detail;

import android.os.Handler;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.data.Collection2;
import com.zomato.ui.android.TextViews.ZTextView;

class BookmarkClickListener implements View.OnClickListener {
    final CollectionHeaderViewHolder owner;
    final Collection2 collection;
    final ZTextView button;

    BookmarkClickListener(CollectionHeaderViewHolder owner, Collection2 collection, ZTextView button) {
        this.owner = owner;
        this.collection = collection;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // With a zero delay, the animation is posted to this thread's looper and runs after this
        // click handler returns.
        new Handler().postDelayed(new ButtonStateRunnable(this, view), 0L);

        // The local flag is flipped before the listener is told. The listener receives the new
        // state, so true means the collection has just been bookmarked.
        if (collection.isBookmarked()) {
            collection.setBookmarked(false);
            if (owner.listener != null) {
                owner.listener.onLoadingChanged(false);
            }
            // The drawable, text and colour all follow the new state: an unselected background
            // with the "save" text, or a selected background with the saved text.
            button.setBackgroundDrawable(owner.context.getResources().getDrawable(R.drawable.restaurantpage_button_action_unselected));
            button.setText(owner.context.getString(R.string.save));
            button.setTextColor(owner.context.getResources().getColor(R.color.color_text_grey));
        } else {
            collection.setBookmarked(true);
            if (owner.listener != null) {
                owner.listener.onLoadingChanged(true);
            }
            button.setBackgroundDrawable(owner.context.getResources().getDrawable(R.drawable.restaurantpage_button_action_selected));
            button.setText(owner.context.getString(R.string.saved_collection));
            button.setTextColor(owner.context.getResources().getColor(R.color.color_white));
        }
    }
}
