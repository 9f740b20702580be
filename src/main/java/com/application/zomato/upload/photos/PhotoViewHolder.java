/*
 * Binds one photo row: loads the local image at a height of half the screen width, shows the
 * bottom separator on all but the last row, wires edit, delete, caption and image taps to
 * listeners holding the PhotoItem, and checks the file's size and proportions. updateState reads
 * only the image bounds from disk on each bind and stores the results in the PhotoItem flags that
 * hasInvalidPhotos and refreshItems read later.
 */
package com.application.zomato.upload.photos;

import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.zomato.R;
import com.crashlytics.android.Crashlytics;
import com.zomato.ui.android.common.UiUtils;
import com.zomato.ui.android.image.ImageLoaderUtils;

class PhotoViewHolder extends RecyclerView.ViewHolder {

    final PhotoReviewAdapter adapter;
    private TextView captionView;
    private ImageView photoView;
    private FrameLayout notValidView;
    private View deleteView;
    /**
     * Shadows ViewHolder.itemView with the same view given to super.
     */
    private View itemView;
    private View separatorView;

    /**
     * Package-visible so PhotoImageClickListener can forward image taps to it.
     */
    View editView;

    public PhotoViewHolder(PhotoReviewAdapter a, View v) {
        super(v);
        adapter = a;
        itemView = v;
        captionView = (TextView) v.findViewById(R.id.caption_textview);
        photoView = (ImageView) v.findViewById(R.id.photo_image_view);
        editView = v.findViewById(R.id.edit_photo);
        notValidView = (FrameLayout) v.findViewById(R.id.photo_notvalid_view);
        deleteView = v.findViewById(R.id.delete_photo);
        separatorView = v.findViewById(R.id.photo_separator);
    }

    void bind(PhotoItem item, int position) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // For example 540 px tall on a 1080 px wide screen; width fills the parent.
        params.height = UiUtils.getScreenWidth(adapter.context) / 2;
        photoView.setLayoutParams(params);

        ImageLoaderUtils.displayLocalImage(item.photo.getTitle(), photoView, ImageLoaderUtils.DEFAULT_OPTIONS);
        int cornerRadius = adapter.context.getResources().getDimensionPixelOffset(R.dimen.corner_radius_small);
        UiUtils.setSquareRippleBackground(editView, ContextCompat.getColor(adapter.context, R.color.color_black_trans_fifty), 0.98F, false, adapter.context, cornerRadius, 0, 0);

        int leftPadding = adapter.context.getResources().getDimensionPixelOffset(R.dimen.padding_medium);
        int verticalPadding = adapter.context.getResources().getDimensionPixelOffset(R.dimen.padding_small);

        // With 3 rows, positions 0 and 1 show the bottom separator and position 2 hides it.
        if(position != adapter.items.size() - 1) {
            separatorView.findViewById(R.id.photo_separator_bottom).setVisibility(View.VISIBLE);
        } else {
            separatorView.findViewById(R.id.photo_separator_bottom).setVisibility(View.GONE);
        }

        editView.setPadding(leftPadding, verticalPadding, leftPadding, verticalPadding);
        // New listeners on each bind so a recycled holder acts on the item it now shows.
        editView.setOnClickListener(new EditPhotoClickListener(this, item));
        deleteView.setOnClickListener(new DeletePhotoClickListener(this, item));

        // A failure setting the spanned caption is logged instead of ending the bind; a null
        // caption clears text left from a previously bound item.
        try {
            if (item.caption != null) captionView.setText(item.caption);
            else captionView.setText("");
        } catch (Throwable t) {
            Crashlytics.logException(t);
        }
        captionView.setOnClickListener(new CaptionClickListener(this, item));

        updateState(item);
    }

    private void updateState(PhotoItem item) {
        // Flags and the valid look are reset first because a recycled holder may still show a
        // previous item's invalid state.
        item.tooSmall = false;
        item.badAspectRatio = false;
        notValidView.setVisibility(View.GONE);
        editView.setVisibility(View.VISIBLE);
        photoView.setOnClickListener(new PhotoImageClickListener(this));
        captionView.setEnabled(true);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only width and height are read, no pixels decoded; if decoding fails both are -1.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(item.photo.getTitle(), options);

        // Too-small rows lose the edit control, the image tap and caption editing.
        if (adapter.isTooSmall(options)) {
            item.tooSmall = true;
            notValidView.setVisibility(View.VISIBLE);
            captionView.setEnabled(false);
            editView.setVisibility(View.GONE);
            photoView.setOnClickListener(null);
        }
        // hasBadAspectRatio is true for acceptable proportions, so the negation marks the bad
        // case; unlike too-small rows these keep the edit control and image tap.
        if (!adapter.hasBadAspectRatio(options)) {
            item.badAspectRatio = true;
            notValidView.setVisibility(View.VISIBLE);
            captionView.setEnabled(false);
        }
    }

}
