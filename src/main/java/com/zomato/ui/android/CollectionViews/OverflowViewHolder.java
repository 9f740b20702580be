/*
 * View holder for the overflow tile of an ImageGridAdapter. It sizes the image square by gridStyle
 * in the same way as ImageItemViewHolder, loads the item's thumbnail and overlays a "+N" count of
 * media items that got no tile. It reads the adapter's mediaItems and items lists directly, so
 * both must be built before bind.
 */
package com.zomato.ui.android.CollectionViews;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zomato.ui.android.DimenResources;
import com.zomato.ui.android.ViewIdResources;
import com.zomato.ui.android.image.ImageLoaderUtils;

class OverflowViewHolder extends RecyclerView.ViewHolder {
    final ImageGridAdapter adapter;
    TextView countText;
    ImageView image;
    ProgressBar loader;

    public OverflowViewHolder(ImageGridAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        image = (ImageView) itemView.findViewById(ViewIdResources.image_view);
        loader = (ProgressBar) itemView.findViewById(ViewIdResources.image_view_loader);
        RelativeLayout.LayoutParams lp;
        // Here the image's parent in item_z_image_grid_overflow must be a RelativeLayout, unlike
        // the LinearLayout cast in ImageItemViewHolder.
        lp = (RelativeLayout.LayoutParams) image.getLayoutParams();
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

        countText = (TextView) itemView.findViewById(ViewIdResources.text_view);
    }

    public void bind(GridItem item) {
        ImageLoaderUtils.displayImage(image, loader, item.item.getPhoto().getThumbUrl());
        // For example, 10 media items capped to 4 tiles give otherCount 6 and the text "+6". When
        // the list fits exactly, otherCount is 0 and the text is hidden.
        int otherCount = adapter.mediaItems.size() - adapter.items.size();
        if (otherCount > 0) {
            countText.setText("+" + otherCount);
            countText.setVisibility(View.VISIBLE);
        } else {
            countText.setVisibility(View.GONE);
        }
    }
}
