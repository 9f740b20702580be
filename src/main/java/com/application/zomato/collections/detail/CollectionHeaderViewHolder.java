/*
 * Fills the collection header layout from a Collection2: name, optional description, restaurant
 * and bookmark counts, cover image, owner details and the save button. The constructor looks up
 * the views once; bind is called by the adapter for the header row and may run many times. Taps go
 * to UserClickListener and BookmarkClickListener, which receive this holder and the collection,
 * and UserClickListener reads listener from this holder.
 */
package com.application.zomato.collections.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.Collection2;
import com.application.zomato.prefs.AppPreferences;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.image.ImageLoaderUtils;

public class CollectionHeaderViewHolder extends RecyclerView.ViewHolder {

    /**
     * Read directly by UserClickListener; it may be null, which that listener checks.
     */
    CollectionDetailListener listener;
    Context context;
    private View itemView;
    private ImageView headerImage;
    private ZTextView nameText, descriptionText, detailText;

    public CollectionHeaderViewHolder(View itemView, Context context, CollectionDetailListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        this.itemView = itemView;
        headerImage = (ImageView) this.itemView.findViewById(R.id.header_image);
        nameText = (ZTextView) this.itemView.findViewById(R.id.collection_name);
        descriptionText = (ZTextView) this.itemView.findViewById(R.id.collection_description);
        detailText = (ZTextView) this.itemView.findViewById(R.id.collection_detail);

        RoundedImageView userImage = (RoundedImageView) this.itemView.findViewById(R.id.collection_user_image);
        // The owner image's corner radius is set once here, not on each bind.
        userImage.setCornerRadius(context.getResources().getDimensionPixelOffset(R.dimen.padding_big));

    }

    void bind(Collection2 collection) {
        nameText.setText(collection.getName());
        // A null or empty description hides the view instead of showing blank space.
        if (collection.getDescription() != null && !collection.getDescription().isEmpty()) {
            descriptionText.setText(collection.getDescription());
            descriptionText.setVisibility(View.VISIBLE);
        } else {
            descriptionText.setVisibility(View.GONE);
        }
        int numRestaurants = collection.getNumRestaurants();
        int numBookmarks = collection.getNumBookmarks();
        String restCountText, bookmarkCountText, restAndBookmarkText;

        // Singular and plural strings are chosen separately for restaurants and bookmarks.
        if (numRestaurants == 1) {
            restCountText = context.getString(R.string.collection_one_restaurant, numRestaurants);
        } else {
            restCountText = context.getString(R.string.collection_many_restaurant, numRestaurants);
        }

        if (numBookmarks == 1) {
            bookmarkCountText = context.getString(R.string.collection_one_bookmark, numBookmarks);
        } else {
            // Unbookmarking from 0 in the adapter gives -1, shown here as 0 with the plural
            // string.
            if (numBookmarks < 0){
                numBookmarks = 0;
            }
            bookmarkCountText = context.getString(R.string.collection_many_bookmark, numBookmarks);
        }

        // Joins the two count texts into one line.
        restAndBookmarkText = context.getString(R.string.collection_rest_bookmark_string, restCountText, bookmarkCountText);

        detailText.setText(restAndBookmarkText);

        ImageLoaderUtils.displayImage(headerImage, null, collection.getImageUrl());

        // Editor collections never show owner details; getCollectionType must not return null,
        // since equals is called on it.
        if (collection.getCollectionType().equals("editor"))
            itemView.findViewById(R.id.user_info_layout).setVisibility(View.GONE);
        else if (collection.getUser() != null) {
            itemView.findViewById(R.id.user_info_layout).setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayImage(
                    (ImageView) itemView.findViewById(R.id.collection_user_image),
                    null,
                    collection.getUser().get_thumb_image()
            );
            ((TextView) itemView.findViewById(R.id.collection_user_name))
                    .setText(collection.getUser().get_name());
            // A new listener is attached on each bind, replacing the one for any earlier
            // collection.
            itemView.findViewById(R.id.user_info_layout)
                    .setOnClickListener(new UserClickListener(this, collection));
        } else {
            itemView.findViewById(R.id.user_info_layout).setVisibility(View.GONE);
        }

        // The logged-in owner of the collection cannot save it
        ZTextView saveButton = (ZTextView) itemView.findViewById(R.id.save_button);
        // The save button is hidden only when the owner's id equals the stored uid and the user is
        // logged in; uid defaults to 0.
        if (collection.getUser() != null && collection.getUser().getId() == AppPreferences.getInt("uid", 0)
                && AppUtils.isLoggedIn(context)) {
            saveButton.setVisibility(View.GONE);
        } else {
            // Bookmarked collections use the selected background with white text; others the
            // unselected one with grey text.
            if (collection.isBookmarked()) {
                saveButton.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.restaurantpage_button_action_selected));
                saveButton.setText(context.getString(R.string.saved_collection));
                saveButton.setTextColor(context.getResources().getColor(R.color.color_white));
            } else {
                saveButton.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.restaurantpage_button_action_unselected));
                saveButton.setText(context.getString(R.string.save));
                saveButton.setTextColor(context.getResources().getColor(R.color.color_text_grey));
            }
            itemView.findViewById(R.id.save_button).setVisibility(View.VISIBLE);
            // The listener gets the button itself along with the holder and collection.
            itemView.findViewById(R.id.save_button).setOnClickListener(new BookmarkClickListener(this, collection, saveButton));

        }
    }
}
