/*
 * Inflates a fixed row of four slots into a horizontal LinearLayout and fills them from a list of
 * MediaItem. init finds the slots once and gives each slot's image and heart their own listener
 * object, built from this grid, the slot index and the slot view. setMediaItems then loads
 * thumbnails and heart states into the leading slots and hides the rest. Visibility of the whole
 * row is kept in photosVisible, so filling the slots never shows a row that was hidden.
 */
package com.zomato.ui.android.CollectionViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zomato.listeners.PositionViewListener;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.LayoutIds;
import com.zomato.ui.android.ViewIdResources;
import com.zomato.ui.android.common.UiUtils;
import com.zomato.ui.android.image.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * Row of up to four photo slots (item_1 to item_4, each an image with a heart icon) showing a
 * review's photos; slots without a photo are hidden. Taps on a slot's image or heart are reported
 * with the slot's position.
 */
public class ZPhotoGrid extends LinearLayout {

    /**
     * Told about taps on the first slots' image and heart.
     */
    public interface PhotoClickListener {
        void onPhotoClick(int position, View view);

        void onPhotoLikeClick(int position, View view);
    }

    /**
     * SLOTS and the three id arrays are read side by side by index, so all of them must stay at
     * length four and in the same order.
     */
    private static final int SLOTS = 4;
    private static final int[] SLOT_IDS = {ViewIdResources.item_1, ViewIdResources.item_2, ViewIdResources.item_3, ViewIdResources.item_4};
    private static final int[] IMAGE_IDS = {ViewIdResources.item_1_image, ViewIdResources.item_2_image, ViewIdResources.item_3_image, ViewIdResources.item_4_image};
    private static final int[] LIKE_IDS = {ViewIdResources.item_1_like, ViewIdResources.item_2_like, ViewIdResources.item_3_like, ViewIdResources.item_4_like};

    /**
     * These fields are package-private and imageClickListener is set by setOnImageClickListener.
     * The slot listeners are built with this grid, so they can reach both fields.
     */
    PhotoClickListener photoClickListener;
    PositionViewListener imageClickListener;

    private final RelativeLayout[] slots = new RelativeLayout[SLOTS];
    private boolean photosVisible = true;

    public ZPhotoGrid(Context context) {
        super(context);
        init();
    }

    public ZPhotoGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZPhotoGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // attachToRoot true makes the inflated slots children of this view, which the findViewById
        // calls below need. The casts require each slot to be a RelativeLayout in the layout.
        LayoutInflater.from(getContext()).inflate(LayoutIds.photo_grid_row, this, true);
        for (int i = 0; i < SLOTS; i++) {
            slots[i] = (RelativeLayout) findViewById(SLOT_IDS[i]);
        }
        // Image listeners take (grid, index, slot) while heart listeners take (grid, slot, index);
        // the argument order differs between the two kinds.
        slots[0].findViewById(IMAGE_IDS[0]).setOnClickListener(new FirstItemClickListener(this, 0, slots[0]));
        slots[0].findViewById(LIKE_IDS[0]).setOnClickListener(new FirstItemLikeClickListener(this, slots[0], 0));
        slots[1].findViewById(IMAGE_IDS[1]).setOnClickListener(new SecondItemClickListener(this, 1, slots[1]));
        slots[1].findViewById(LIKE_IDS[1]).setOnClickListener(new ZPhotoGridItem2LikeListener(this, slots[1], 1));
        slots[2].findViewById(IMAGE_IDS[2]).setOnClickListener(new ZPhotoGridItem3ImageListener(this, 2, slots[2]));
        slots[2].findViewById(LIKE_IDS[2]).setOnClickListener(new ZPhotoGridItem3LikeListener(this, slots[2], 2));
        slots[3].findViewById(IMAGE_IDS[3]).setOnClickListener(new ZPhotoGridItem4ImageListener(this, 3, slots[3]));
        slots[3].findViewById(LIKE_IDS[3]).setOnClickListener(new ZPhotoGridItem4LikeListener(this, slots[3], 3));
    }

    public void setOnImageClickListener(PositionViewListener listener) {
        this.imageClickListener = listener;
    }

    /**
     * Shows the first four items' photos, each with its heart set from the photo's liked state.
     */
    public void setMediaItems(ArrayList<MediaItem> mediaItems) {
        for (int i = 0; i < SLOTS; i++) {
            // A null or short list hides the missing slots. Two items show slots 0 and 1 and set
            // slots 2 and 3 to GONE, and items past the fourth are ignored.
            if (mediaItems != null && i < mediaItems.size()) {
                slots[i].setVisibility(VISIBLE);
                ImageLoaderUtils.displayImage((ImageView) slots[i].findViewById(IMAGE_IDS[i]), null,
                        mediaItems.get(i).getPhoto().getThumbUrl());
                setPhotoLiked(mediaItems.get(i).getPhoto().isLiked(), i);
            } else {
                slots[i].setVisibility(GONE);
            }
        }
        // This is applied last, so a row hidden by setPhotosVisible(false) stays hidden after new
        // items arrive.
        setVisibility(photosVisible ? VISIBLE : GONE);
    }

    public void setPhotoLiked(boolean liked, int index) {
        // An index outside 0 to 3 does nothing; for example, index 4 for a fifth photo is ignored.
        if (index >= 0 && index < SLOTS) {
            UiUtils.setHeartIcon(liked, getContext(), (IconFont) slots[index].findViewById(LIKE_IDS[index]), false);
        }
    }

    public void setPhotosVisible(boolean visible) {
        this.photosVisible = visible;
        setVisibility(visible ? VISIBLE : GONE);
    }
}
