/*
 * Shows up to five square photo thumbnails in one row, each with an optional like icon, plus a
 * "+N" label on the fifth slot when the given count exceeds five. Every constructor runs init,
 * which sizes the slots from the screen width, inflates photo_row_layout and caches the slot views
 * in a RowViews. setItems or bindImageUrls then walks all five slots: each present entry goes
 * through loadImage, which shows the thumbnail, applies the like state from the stored Photo2 list
 * and installs fresh click listeners, while slots past the end of the list are hidden. Clicks
 * reach the PositionViewListener given to setOnImageClickListener.
 */
package com.zomato.ui.android.CollectionViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zomato.listeners.PositionViewListener;
import com.zomato.model.Photo2;
import com.zomato.analytics.utils.KeyboardUtils;
import com.zomato.ui.android.DimenResources;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.LayoutIds;
import com.zomato.ui.android.StyleableAttrs;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.ViewIdResources;
import com.zomato.ui.android.common.UiUtils;
import com.zomato.ui.android.image.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class ZPhotoRow extends RelativeLayout {

    /**
     * Cached slot views, built by findViews during init, so they are set once any constructor
     * returns.
     */
    RowViews views;
    /**
     * Whether loadLikeState shows and sets like icons; true unless the zphotorow_haslike attribute
     * or setHasLike turns it off.
     */
    private boolean hasLike = true;
    /**
     * Pixel side of each square thumbnail, computed in init before findViews copies it into the
     * slot layout params.
     */
    int itemSize;

    /**
     * Read by the RowItem listeners at each click; while null, slot clicks and like taps do
     * nothing.
     */
    PositionViewListener imageClickListener;

    /**
     * Photo2 list from the last non-empty setItems call; loadLikeState indexes into it by slot
     * position.
     */
    private List<Photo2> items;

    /**
     * Without an AttributeSet, readAttributes is skipped and hasLike keeps its field default of
     * true.
     */
    public ZPhotoRow(Context context) {
        super(context);
        init();
    }

    public ZPhotoRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        init();
    }

    public ZPhotoRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        init();
    }

    public ZPhotoRow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
        init();
    }

    /**
     * Reads zphotorow_haslike from the XML attributes, defaulting to true when the attribute is
     * absent.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.ZPhotoRow);
        hasLike = typedArray.getBoolean(StyleableAttrs.ZPhotoRow_zphotorow_haslike, true);
    }

    private void init() {

        // Five thumbnails share the screen width less padding_side on both ends and eight
        // padding_tiny gaps; the float total is truncated to int before integer division by five.
        // Example: width 1080, padding_side 16, padding_tiny 4 gives (1080 - 32 - 32) / 5 = 1016 /
        // 5 = 203.
        itemSize = (int)(UiUtils.getScreenWidth(getContext()) - (getResources().getDimension(DimenResources.padding_side) * 2) - (getResources().getDimension(DimenResources.padding_tiny)*8))/5;

        // Full parent width, and a height equal to the screen width less both side paddings: with
        // the values above, 1080 - 32 = 1048 px.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(UiUtils.getScreenWidth(getContext()) - (getResources().getDimension(DimenResources.padding_side) * 2))));

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the inflated views become children of this row, where findViews
        // then looks them up.
        layoutInflater.inflate(LayoutIds.photo_row_layout, this, true);

        // Must follow inflation and the itemSize calculation, because findViews searches the
        // inflated views and writes itemSize into their layout params.
        findViews();
    }

    private void findViews() {

        views = new RowViews(this);

        // Containers are found on the row, and each image, like icon and the overflow count are
        // then found inside their own container; findViewById returns null for an id it can't
        // find, so photo_row_layout must nest every id this way.
        views.item1 = findViewById(ViewIdResources.item_1);
        views.item2 = findViewById(ViewIdResources.item_2);
        views.item3 = findViewById(ViewIdResources.item_3);
        views.item4 = findViewById(ViewIdResources.item_4);
        views.item5 = findViewById(ViewIdResources.item_5);

        views.image1 = (RoundedImageView)views.item1.findViewById(ViewIdResources.item_1_image);
        // Every thumbnail gets the same corner_radius_small radius in pixels.
        views.image1.setCornerRadius(getResources().getDimensionPixelOffset(DimenResources.corner_radius_small));

        // Layout params are edited in place before the first layout pass, so each container is
        // exactly as wide as its image, and each image is an itemSize square.
        views.item1.getLayoutParams().width = itemSize;
        views.image1.getLayoutParams().width = itemSize;
        views.image1.getLayoutParams().height = itemSize;

        views.image2 = (RoundedImageView)views.item2.findViewById(ViewIdResources.item_2_image);
        views.image2.setCornerRadius(getResources().getDimensionPixelOffset(DimenResources.corner_radius_small));

        views.item2.getLayoutParams().width = itemSize;
        views.image2.getLayoutParams().width = itemSize;
        views.image2.getLayoutParams().height = itemSize;

        views.image3 = (RoundedImageView)views.item3.findViewById(ViewIdResources.item_3_image);
        views.image3.setCornerRadius(getResources().getDimensionPixelOffset(DimenResources.corner_radius_small));

        views.item3.getLayoutParams().width = itemSize;
        views.image3.getLayoutParams().width = itemSize;
        views.image3.getLayoutParams().height = itemSize;

        views.image4 = (RoundedImageView)views.item4.findViewById(ViewIdResources.item_4_image);
        views.image4.setCornerRadius(getResources().getDimensionPixelOffset(DimenResources.corner_radius_small));

        views.item4.getLayoutParams().width = itemSize;
        views.image4.getLayoutParams().width = itemSize;
        views.image4.getLayoutParams().height = itemSize;

        views.image5 = (RoundedImageView)views.item5.findViewById(ViewIdResources.item_5_image);
        views.image5.setCornerRadius(getResources().getDimensionPixelOffset(DimenResources.corner_radius_small));

        views.item5.getLayoutParams().width = itemSize;
        views.image5.getLayoutParams().width = itemSize;
        views.image5.getLayoutParams().height = itemSize;

        // Only looked up here; their visibility is changed later by loadLikeState and
        // showOverflowCount.
        views.like1 = (IconFont)views.item1.findViewById(ViewIdResources.item_1_like);
        views.like2 = (IconFont)views.item2.findViewById(ViewIdResources.item_2_like);
        views.like3 = (IconFont)views.item3.findViewById(ViewIdResources.item_3_like);
        views.like4 = (IconFont)views.item4.findViewById(ViewIdResources.item_4_like);
        views.like5 = (IconFont)views.item5.findViewById(ViewIdResources.item_5_like);

        // The overflow label sits inside the fifth slot, so hiding item5 hides it too.
        views.overflowCount = (ZTextView)views.item5.findViewById(ViewIdResources.overflow_count);
    }

    /**
     * Only read by later loadLikeState calls, so it must be set before binding to take effect;
     * icons already shown stay visible.
     */
    public void setHasLike(boolean hasLike) {
        this.hasLike = hasLike;
    }

    /**
     * Binds the first five photos of items into the slots; the overflow label is computed from
     * count, not from the list size.
     */
    public void setItems(List<Photo2> items, int count) {

        // A null or empty list returns before anything changes, so the row keeps its previous
        // images, listeners and stored items.
        if(items == null || items.isEmpty()) {
            return;
        }

        // Stored before any slot is loaded, because loadLikeState reads it during each loadImage
        // call.
        this.items = items;

        List<String> imageUris = new ArrayList<String>(items.size());

        for(Photo2 photo : items) {
            imageUris.add(photo.getThumbUrl());
        }

        // Photos beyond the five slots, floored at zero. Example: count 12 gives 7 and the label
        // "+7"; a count of 5 or less gives 0.
        int overflow = Math.max(count - 5, 0);

        // Walks all five slots even for a shorter list, so slots past its end are hidden instead
        // of keeping content from an earlier bind.
        for(int location = 0; location < 5; location++) {

            if(location < items.size()) {

                // Slot index and list index are the same value here.
                loadImage(location, location, imageUris);

                // This runs after loadImage because loadImage may have made like5 visible, and
                // showOverflowCount must hide it afterwards.
                if (location == 4) {
                    // The last one is special.
                    if (overflow == 0) {
                        // Count fits in the row; no need to show overflowCount
                        KeyboardUtils.setVisibility(views.overflowCount, View.GONE);
                    } else {
                        // Count exceeds the row; show overflowCount
                        showOverflowCount(overflow);
                    }
                }

            } else {
                // Example: three items hide item4 and item5; the overflow label inside item5 keeps
                // whatever visibility it had, unseen while item5 is gone.
                if(location == 0) {
                    KeyboardUtils.setVisibility(views.item1, View.GONE);
                } else if(location == 1) {
                    KeyboardUtils.setVisibility(views.item2, View.GONE);
                } else if(location == 2) {
                    KeyboardUtils.setVisibility(views.item3, View.GONE);
                } else if(location == 3) {
                    KeyboardUtils.setVisibility(views.item4, View.GONE);
                } else if(location == 4) {
                    KeyboardUtils.setVisibility(views.item5, View.GONE);
                }
            }
        }
    }

    /**
     * Same as setItems but from plain URLs; it never assigns items, so loadLikeState reads
     * whatever list setItems stored last and leaves like icons untouched if none was set.
     */
    public void bindImageUrls(List<String> list, int count) {
        if (list != null && !list.isEmpty()) {
            int overflow = count - 5;

            // Walks all five slots as setItems does: entries present in the list load through
            // loadImage, and the remaining slots are hidden.
            for (int j = 0; j < 5; j++) {
                if (j < list.size()) {
                    this.loadImage(j, j, list);
                    // On the fifth slot, after loadImage, the overflow label is hidden or shown.
                    // Example: count 9 with five URLs shows "+4", and count 5 hides the label.
                    if (j == 4)
                        if (overflow == 0) {
                            if (views.overflowCount.getVisibility() != View.GONE)
                                views.overflowCount.setVisibility(View.GONE);
                        } else {
                            this.showOverflowCount(overflow);
                        }
                } else if (j == 0) {
                    if (views.item1.getVisibility() != View.GONE)
                        views.item1.setVisibility(View.GONE);
                } else if (j == 1) {
                    if (views.item2.getVisibility() != View.GONE)
                        views.item2.setVisibility(View.GONE);
                } else if (j == 2) {
                    if (views.item3.getVisibility() != View.GONE)
                        views.item3.setVisibility(View.GONE);
                } else if (j == 3) {
                    if (views.item4.getVisibility() != View.GONE)
                        views.item4.setVisibility(View.GONE);
                } else if (j == 4 && views.item5.getVisibility() != View.GONE)
                    views.item5.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Puts the overflow label in place of the fifth like icon; only a later loadLikeState call for
     * slot 4 makes like5 visible again.
     */
    private void showOverflowCount(int overflow) {
        if (views.overflowCount.getVisibility() != View.VISIBLE) {
            views.overflowCount.setVisibility(View.VISIBLE);
        }

        if (views.like5.getVisibility() != View.GONE) {
            views.like5.setVisibility(View.GONE);
        }

        // Label text is a plus sign followed by the number, for example "+7".
        views.overflowCount.setText("+" + overflow);
    }

    /**
     * Binds one slot: row picks which of the five slot views to use, and location indexes
     * imageUris and the stored items, with both callers passing the same value. A row outside 0 to
     * 4 matches no case in any of the three switches, so nothing is bound.
     */
    private void loadImage(int row, int location, List<String> imageUris) {
        switch (row) {
            case 0:
                ImageLoaderUtils.displayImage(views.image1, null, imageUris.get(location));

                // The slot is made visible again because an earlier bind with a shorter list may
                // have hidden it.
                if (views.item1.getVisibility() != View.VISIBLE) {
                    views.item1.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                ImageLoaderUtils.displayImage(views.image2, null, imageUris.get(location));


                if (views.item2.getVisibility() != View.VISIBLE) {
                    views.item2.setVisibility(View.VISIBLE);
                }


                break;
            case 2:

                ImageLoaderUtils.displayImage(views.image3, null, imageUris.get(location));

                if (views.item3.getVisibility() != View.VISIBLE) {
                    views.item3.setVisibility(View.VISIBLE);
                }

                break;
            case 3:
                ImageLoaderUtils.displayImage(views.image4, null, imageUris.get(location));

                if (views.item4.getVisibility() != View.VISIBLE) {
                    views.item4.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                ImageLoaderUtils.displayImage(views.image5, null, imageUris.get(location));
                if (views.item5.getVisibility() != View.VISIBLE) {
                    views.item5.setVisibility(View.VISIBLE);
                }
                break;
        }

        // Like state and listeners are reapplied on every bind, so the slot shows the new photo's
        // like state and reports its new position.
        loadLikeState(row, location);

        setClickListeners(row, location);
    }

    /**
     * Installs new listeners that capture location and replace any earlier ones: tapping the
     * container reports the slot image through onItemLongPressed, and tapping the like icon
     * reports through onItemSelected.
     */
    private void setClickListeners(int row, int location) {
        switch (row) {
            case 0:
                views.item1.setOnClickListener(new RowItem1ImageListener(this, location));
                views.like1.setOnClickListener(new RowItem1LikeListener(this, location));
                break;
            case 1:
                views.item2.setOnClickListener(new RowItem2ImageListener(this, location));
                views.like2.setOnClickListener(new RowItem2LikeListener(this, location));
                break;
            case 2:
                views.item3.setOnClickListener(new RowItem3ImageListener(this, location));
                views.like3.setOnClickListener(new RowItem3LikeListener(this, location));
                break;
            case 3:
                views.item4.setOnClickListener(new RowItem4ImageListener(this, location));
                views.like4.setOnClickListener(new RowItem4LikeListener(this, location));
                break;
            case 4:
                views.item5.setOnClickListener(new RowItem5ImageListener(this, location));
                views.like5.setOnClickListener(new RowItem5LikeListener(this, location));
                break;
        }
    }

    /**
     * Makes the slot's like icon visible and sets its heart from the stored Photo2 at location,
     * using that photo's isLiked value.
     */
    private void loadLikeState(int row, int location) {

        if(!hasLike || items == null) {
            return;
        }

        switch (row) {

            case 0:
                views.like1.setVisibility(View.VISIBLE);
                UiUtils.setHeartIcon(items.get(location).isLiked(), getContext(), views.like1, false);
                break;

            case 1:
                if (views.like2.getVisibility() != View.VISIBLE) {
                    views.like2.setVisibility(View.VISIBLE);
                }

                UiUtils.setHeartIcon(items.get(location).isLiked(), getContext(), views.like2, false);
                break;
            case 2:
                if (views.like3.getVisibility() != View.VISIBLE) {
                    views.like3.setVisibility(View.VISIBLE);
                }

                UiUtils.setHeartIcon(items.get(location).isLiked(), getContext(), views.like3, false);
                break;
            case 3:
                if (views.like4.getVisibility() != View.VISIBLE) {
                    views.like4.setVisibility(View.VISIBLE);
                }

                UiUtils.setHeartIcon(items.get(location).isLiked(), getContext(), views.like4, false);
                break;
            case 4:
                if (views.like5.getVisibility() != View.VISIBLE) {
                    views.like5.setVisibility(View.VISIBLE);
                }

                UiUtils.setHeartIcon(items.get(location).isLiked(), getContext(), views.like5, false);
                break;
        }
    }

    /**
     * Can be called before or after binding, because the slot listeners read this field at each
     * click instead of copying it.
     */
    public void setOnImageClickListener(PositionViewListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }


    /**
     * Sets one heart directly: positions above 5 return at once; otherwise the child at index
     * position / 4 is cast to LinearLayout and searched for the like id picked by position % 4.
     * Example: position 5 gives child 1 and location 1, so item_2_like.
     */
    public void updateLike(boolean liked, int position) {

        if(position > 5) {
            return;
        }

        int row = position / 4;
        int location = position % 4;

        LinearLayout rowView = (LinearLayout) getChildAt(row);

        switch (location) {

            case 0:
                UiUtils.setHeartIcon(liked, getContext(), (IconFont) rowView.findViewById(ViewIdResources.item_1_like), false);
                break;

            case 1:
                UiUtils.setHeartIcon(liked, getContext(), (IconFont) rowView.findViewById(ViewIdResources.item_2_like), false);
                break;

            case 2:
                UiUtils.setHeartIcon(liked, getContext(), (IconFont) rowView.findViewById(ViewIdResources.item_3_like), false);
                break;

            case 3:
                UiUtils.setHeartIcon(liked, getContext(), (IconFont) rowView.findViewById(ViewIdResources.item_4_like), false);
                break;

            case 4:
                UiUtils.setHeartIcon(liked, getContext(), (IconFont) rowView.findViewById(ViewIdResources.item_5_like), false);
                break;

        }

    }
}
