/*
 * Builds the photo strip by inflating its layout into itself, storing the four thumbnail slots and
 * the more-count label in a PhotosViewHolder, and wiring the count and add-photo buttons once in
 * init. setPhotos can be called again with new data; each call refreshes the thumbnails, rebinds
 * the slot listeners and recomputes the count. Taps are reported through onImageClickListener,
 * which setOnImageClickListener must set before any tap can reach the caller.
 */
package com.application.zomato.restaurant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.application.zomato.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zomato.model.Photo2;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.image.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * The restaurant page's photo strip: up to four thumbnails, the last one showing how many more
 * photos there are ("+20"), and an add-photo button. A thumbnail tap reports its index; the count
 * opens all photos (onNext) and the add button starts an upload (onPrevious).
 */
public class ZRestaurantPhotosSnippet extends LinearLayout {

    /**
     * Set by setOnImageClickListener; the tap listeners read it when they fire.
     */
    PhotoActionListener onImageClickListener;
    /**
     * Filled once in init; setPhotos relies on all eight slot fields and moreText being set.
     */
    PhotosViewHolder itemViews;

    public ZRestaurantPhotosSnippet(Context context) {
        super(context);
        init(context);
    }

    public ZRestaurantPhotosSnippet(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // The layout is inflated with attachToRoot set to true, so the returned view is this
        // snippet itself and the lookups below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.restaurant_photos_snippet, this, true);
        itemViews = new PhotosViewHolder(this);
        itemViews.layoutOne = view.findViewById(R.id.photos_snippet_layout_one);
        itemViews.layoutTwo = view.findViewById(R.id.photos_snippet_layout_two);
        itemViews.layoutThree = view.findViewById(R.id.photos_snippet_layout_three);
        itemViews.layoutFour = view.findViewById(R.id.photos_snippet_layout_four);
        itemViews.imageOne = (RoundedImageView) view.findViewById(R.id.photos_snippet_image_one);
        itemViews.imageTwo = (RoundedImageView) view.findViewById(R.id.photos_snippet_image_two);
        itemViews.imageThree = (RoundedImageView) view.findViewById(R.id.photos_snippet_image_three);
        itemViews.imageFour = (RoundedImageView) view.findViewById(R.id.photos_snippet_image_four);
        itemViews.moreText = (ZTextView) view.findViewById(R.id.photos_snippet_more_text);
        // Count taps are wired once here, not in setPhotos, so they work even before any photos
        // are set.
        itemViews.moreText.setOnClickListener(new PhotosNextClickListener(this));
        // The add-photo button is looked up again in setAddPhotoEnabled, so its id must stay
        // stable in the layout.
        findViewById(R.id.photos_snippet_add_photo).setOnClickListener(new PhotosPrevClickListener(this));
    }

    public void setOnImageClickListener(PhotoActionListener listener) {
        onImageClickListener = listener;
    }

    public void setAddPhotoEnabled(boolean enabled) {
        // GONE removes the button's space from the strip instead of leaving a gap.
        findViewById(R.id.photos_snippet_add_photo).setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the first four photos; when the restaurant has more than four, the count of the rest
     * is shown over the fourth.
     */
    public void setPhotos(ArrayList<Photo2> photos, int totalCount) {
        View[] layouts = {itemViews.layoutOne, itemViews.layoutTwo, itemViews.layoutThree, itemViews.layoutFour};
        RoundedImageView[] images = {itemViews.imageOne, itemViews.imageTwo, itemViews.imageThree, itemViews.imageFour};
        // Walks the four fixed slots; missing or null photos leave their slot empty.
        for (int i = 0; i < layouts.length; i++) {
            if (photos != null && i < photos.size() && photos.get(i) != null) {
                layouts[i].setVisibility(View.VISIBLE);
                ImageLoaderUtils.displayImage(images[i], null, photos.get(i).getThumbUrl());
            } else {
                // INVISIBLE, not GONE, keeps the empty slot's space so the filled thumbnails keep
                // their size and place.
                layouts[i].setVisibility(View.INVISIBLE);
            }
        }
        // Listeners are bound to fixed indices 0 to 3 on every call; an invisible slot receives no
        // touches, so its listener cannot fire.
        itemViews.layoutOne.setOnClickListener(new FirstPhotoClickListener(this, 0));
        itemViews.layoutTwo.setOnClickListener(new SecondPhotoClickListener(this, 1));
        itemViews.layoutThree.setOnClickListener(new ThirdPhotoClickListener(this, 2));
        itemViews.layoutFour.setOnClickListener(new FourthPhotoClickListener(this, 3));
        // The count uses totalCount, not the list size: with totalCount 24 the label reads "+20",
        // and with 4 or fewer it is hidden.
        int more = totalCount - 4;
        if (more > 0) {
            itemViews.moreText.setVisibility(View.VISIBLE);
            itemViews.moreText.setText("+" + more);
        } else {
            itemViews.moreText.setVisibility(View.GONE);
        }
    }
}
