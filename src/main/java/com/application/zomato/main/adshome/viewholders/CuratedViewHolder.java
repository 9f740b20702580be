/*
 * Binds one recommendation card from a Recommendation2 and the longest texts of the whole list,
 * and reports both the card's display and its taps to a CuratedClickListener. The constructor
 * looks up all views once. bind can then run again and again on recycled cards, overwriting every
 * text, the corner label's visibility, the image and the click listener.
 */
package com.application.zomato.main.adshome.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.Recommendation2;
import com.application.zomato.main.adshome.listeners.CuratedClickListener;
import com.zomato.ui.android.image.ImageLoaderUtils;

/**
 * One curated recommendation card: image, title, locality and subtitle. The hidden sizing texts
 * hold the longest strings of the list, so that every card takes the same height.
 */
public class CuratedViewHolder extends RecyclerView.ViewHolder {

    final Context context;
    final ImageView image;
    final TextView title;
    final TextView subzone;
    final TextView subtitle;
    final TextView cornerLabel;
    final TextView sizingTitle;
    final TextView sizingSubzone;
    final TextView sizingSubtitle;

    public CuratedViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        image = (ImageView) itemView.findViewById(R.id.restaurant_image);
        title = (TextView) itemView.findViewById(R.id.curated_title);
        subzone = (TextView) itemView.findViewById(R.id.curated_subzone);
        subtitle = (TextView) itemView.findViewById(R.id.curated_subtitle);
        cornerLabel = (TextView) itemView.findViewById(R.id.curated_corner_label);
        sizingTitle = (TextView) itemView.findViewById(R.id.curated_sizing_title);
        sizingSubzone = (TextView) itemView.findViewById(R.id.curated_sizing_subzone);
        sizingSubtitle = (TextView) itemView.findViewById(R.id.curated_sizing_subtitle);
    }

    /**
     * position is captured at bind time and passed unchanged to both the tap callback and the
     * viewed callback.
     */
    public void bind(final Recommendation2 item, final int position, final CuratedClickListener listener,
                     String longestTitle, String longestSubzone, String longestSubtitle) {
        title.setText(item.getTitle());
        subzone.setText(item.getSubzoneName());
        subtitle.setText(item.getSubtitle());
        // A label of only spaces counts as missing, so "  " hides the label, as null does. Its
        // text is still set on the hidden view.
        boolean hasLabel = item.getCornerLabelText() != null && item.getCornerLabelText().trim().length() > 0;
        cornerLabel.setVisibility(hasLabel ? View.VISIBLE : View.GONE);
        cornerLabel.setText(item.getCornerLabelText());
        sizingTitle.setText(longestTitle);
        sizingSubzone.setText(longestSubzone);
        sizingSubtitle.setText(longestSubtitle);
        ImageLoaderUtils.displayImage(image, null, item.getImageUrl());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRecommendationClicked(item, position);
            }
        });
        // Reported on every bind, so a card scrolled away and back is reported again, with the
        // same position a tap would carry.
        listener.onRecommendationViewed(item, position);
    }
}
