/*
 * View holder for a normal ZImageGrid tile. It sizes the image square from a dimen chosen by the
 * grid's gridStyle, and on bind it shows or hides the like icon and loads the photo's thumbnail.
 * When the grid's rowCount is not the unset value -2147483647, the first holder to get there
 * attaches a HeightAdjustListener and sets heightListenerAdded so later holders skip it.
 */
package com.zomato.ui.android.CollectionViews;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zomato.ui.android.DimenResources;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.ViewIdResources;
import com.zomato.ui.android.image.ImageLoaderUtils;

class ImageItemViewHolder extends RecyclerView.ViewHolder {

    final ImageGridAdapter adapter;
    IconFont likeIcon;
    ImageView image;
    ProgressBar loader;

    public ImageItemViewHolder(ImageGridAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        likeIcon = (IconFont) itemView.findViewById(ViewIdResources.like);
        image = (ImageView) itemView.findViewById(ViewIdResources.image_view);
        loader = (ProgressBar) itemView.findViewById(ViewIdResources.image_view_loader);

        LinearLayout.LayoutParams lp;
        // The cast needs the image's parent in item_z_image_grid to be a LinearLayout, or a
        // ClassCastException is thrown.
        lp = (LinearLayout.LayoutParams) image.getLayoutParams();
        // The grid and hsv styles keep the normal size and only hsv_mini switches to the mini
        // dimen; the int cast drops any fractional pixel, so 120.75 becomes 120.
        int defaultDim = (int) adapter.grid.getResources().getDimension(DimenResources.z_image_grid_view_hsv_size_normal);

        switch (adapter.grid.gridStyle) {
            case hsv_mini:
                defaultDim = (int) adapter.grid.getResources().getDimension(DimenResources.z_image_grid_view_hsv_size_mini);
                break;
            case hsv:
                defaultDim = (int) adapter.grid.getResources().getDimension(DimenResources.z_image_grid_view_hsv_size_normal);
                break;
            default:
                break;
        }
        lp.width = defaultDim;
        lp.height = defaultDim;
        image.setLayoutParams(lp);

        if (adapter.grid.rowCount != -2147483647 && !adapter.grid.heightListenerAdded) {
            itemView.getViewTreeObserver().addOnGlobalLayoutListener(new HeightAdjustListener(adapter.grid, itemView));
            adapter.grid.heightListenerAdded = true;
        }
    }

    public void bind(GridItem item) {
        // Same check as in the constructor; it adds a listener here only if heightListenerAdded is
        // false again by bind time.
        if (adapter.grid.rowCount != -2147483647 && !adapter.grid.heightListenerAdded) {
            itemView.getViewTreeObserver().addOnGlobalLayoutListener(new HeightAdjustListener(adapter.grid, itemView));
            adapter.grid.heightListenerAdded = true;
        }
        likeIcon.setVisibility(adapter.grid.showLikeIcon ? View.VISIBLE : View.GONE);
        // Each bound MediaItem needs a non-null Photo2, since the thumbnail URL is read from it
        // without a check.
        ImageLoaderUtils.displayImage(image, loader, item.item.getPhoto().getThumbUrl());
    }
}
