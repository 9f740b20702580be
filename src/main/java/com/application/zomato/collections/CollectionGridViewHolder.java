/*
 * Fills one grid cell of the collection list from a UserCollection. It shows the cell's counts,
 * title, cover image, author thumbnail, author name and description. bind redraws only when the
 * collection id differs from the last one bound, so a recycled holder that gets the same
 * collection keeps its views and images. The two listener setters wrap ClickListeners for the
 * whole cell and for the author area.
 */
package com.application.zomato.collections;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.UserCollection;
import com.library.zomato.ordering.views.RoundedImageView;
import com.zomato.listeners.ClickListener;
import com.zomato.commons.utils.StringUtils;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.image.ImageLoaderUtils;

public class CollectionGridViewHolder extends RecyclerView.ViewHolder {
    private ZTextView countDot;
    private Context context;
    private ZTextView countText;
    private RoundedImageView image;
    private LinearLayout gridItemLayout;
    /**
     * Id of the collection last drawn. It starts at 0, so a first bind of a collection whose id is
     * 0 also counts as a match and draws nothing.
     */
    private int collectionId;
    private ZTextView titleText;
    private ZTextView saveCountText;
    private ZTextView descriptionText;
    private ImageView userImage;
    private ZTextView userNameText;
    private View view;

    public CollectionGridViewHolder(View view, Context context) {
        super(view);
        this.view = view;
        this.context = context;

        this.image = (RoundedImageView) view.findViewById(R.id.collection_grid_item_image);
        this.countDot = (ZTextView) view.findViewById(R.id.collection_count_dot);
        this.gridItemLayout = (LinearLayout) view.findViewById(R.id.collection_grid_item_layout);
        this.countText = (ZTextView) view.findViewById(R.id.collection_grid_item_count);
        this.saveCountText = (ZTextView) view.findViewById(R.id.collection_grid_item_save_count);
        this.titleText = (ZTextView) view.findViewById(R.id.collection_grid_item_title);
        this.descriptionText = (ZTextView) view.findViewById(R.id.collection_description);
        this.userImage = (ImageView) view.findViewById(R.id.collection_user_image);
        this.userNameText = (ZTextView) view.findViewById(R.id.collection_user_name);
    }

    public void bind(UserCollection collection) {
        // The whole body is skipped on a matching id. This avoids reloading images when the
        // adapter rebinds the same item.
        if (collectionId != collection.getUserCollectionId()) {
            collectionId = collection.getUserCollectionId();

            image.setOval(false);
            image.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.corner_radius_four_collections));
            image.setType(2);
            image.setTag("");
            image.setBackgroundResource(R.drawable.collection_background_rounded);

            // With no restaurants the entire count row is hidden, including the bookmark count. A
            // count of 1 uses the singular string and any other count uses the plural one; for
            // example, 3 gives the many-restaurant text filled with 3.
            if (collection.getNumRestaurants() == 0) {
                gridItemLayout.setVisibility(View.GONE);
            } else {
                gridItemLayout.setVisibility(View.VISIBLE);
                if (collection.getNumRestaurants() == 1) {
                    countText.setText(context.getResources().getString(R.string.collection_one_restaurant, collection.getNumRestaurants()));
                } else {
                    countText.setText(context.getResources().getString(R.string.collection_many_restaurant, collection.getNumRestaurants()));
                }

                // The dot separator and the save count appear only together, and only when at
                // least one bookmark exists.
                if (collection.getNumBookmarks() > 0) {
                    countDot.setVisibility(View.VISIBLE);
                    saveCountText.setVisibility(View.VISIBLE);

                    if (collection.getNumBookmarks() == 1) {
                        saveCountText.setText(context.getResources().getString(R.string.collection_one_bookmark, collection.getNumBookmarks()));
                    } else {
                        saveCountText.setText(context.getResources().getString(R.string.collection_many_bookmark, collection.getNumBookmarks()));
                    }
                } else {
                    countDot.setVisibility(View.GONE);
                    saveCountText.setVisibility(View.GONE);
                }
            }

            titleText.setText(collection.getName());

            // The URL is resized to the cell's image width and big-cell height before loading.
            // When the collection has no image URL, the image view is left as it was.
            if (collection.getImageUrl() != null && collection.getImageUrl().length() > 0) {
                String resizedUrl = AppUtils.getResizedImageUrl(collection.getImageUrl(),
                        context.getResources().getDimensionPixelOffset(R.dimen.collection_image_width),
                        context.getResources().getDimensionPixelOffset(R.dimen.collection_cell_height_big));

                // the cache check does not change the loading state passed below
                ImageLoaderUtils.isImageCached(resizedUrl);

                ImageLoaderUtils.displayImage(image, null, resizedUrl, 1);
            }

            // The author thumbnail appears only when a user with a non-empty thumbnail exists and
            // the collection type is non-empty and not "editor" (case ignored).
            if (collection.getUser() != null && collection.getUser().get_thumb_image().length() > 0 &&
                    !StringUtils.isEmpty(collection.getCollectionType()) && !collection.getCollectionType().equalsIgnoreCase("editor")) {
                ImageLoaderUtils.displayImage(userImage, null, collection.getUser().get_thumb_image());
                userImage.setVisibility(View.VISIBLE);
                descriptionText.setMaxLines(1);
            } else {
                userImage.setVisibility(View.GONE);
                descriptionText.setMaxLines(2);
            }

            // This block runs after the thumbnail block and sets maxLines again, so the name
            // decides the final description height. For example, a thumbnail is shown (1 line),
            // but a hidden name then resets the description to 2 lines.
            if (collection.getUser() != null && collection.getUser().get_name().length() > 0 &&
                    !collection.getUser().get_name().toLowerCase().equals("zomato")) {
                userNameText.setText(collection.getUser().get_name());
                userNameText.setVisibility(View.VISIBLE);
                descriptionText.setMaxLines(1);
            } else {
                userNameText.setVisibility(View.GONE);
                descriptionText.setMaxLines(2);
            }

            if (StringUtils.isEmpty(collection.getDescription())) {
                descriptionText.setVisibility(View.GONE);
            } else {
                descriptionText.setVisibility(View.VISIBLE);
                descriptionText.setText(collection.getDescription());
            }
        }
    }

    /**
     * The container view is looked up on every call, and the listener is attached through
     * ItemClickWrapper.
     */
    public void setOnItemClickListener(final ClickListener listener) {
        view.findViewById(R.id.collection_grid_item_container).setOnClickListener(new ItemClickWrapper(this,listener));
    }

    /**
     * Clicks on the author area reach the listener through UserInfoClickWrapper.
     */
    public void setOnUserClickListener(final ClickListener listener) {
        view.findViewById(R.id.user_info_layout).setOnClickListener(new UserInfoClickWrapper(this,listener));
    }
}
