/*
 * Holds the views of one inflated ad_view card for SponsoredRecyclerAdapter: the constructor looks
 * each view up once, and bindCard later fills them with the tile's texts, the shared longest texts
 * and the image.
 */
package com.application.zomato.searchLegacy;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.application.zomato.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zomato.ui.android.TextViews.ZTextView;

public class SponsoredAdViewHolder extends RecyclerView.ViewHolder {
    final SponsoredRecyclerAdapter adapter;
    RoundedImageView image;
    ZTextView heading, description;
    CardView card;
    /**
     * Hidden text views that bindCard fills with the longest heading and description across all
     * ads, the same strings on every card.
     */
    ZTextView headingInvisible, descriptionInvisible;
    public SponsoredAdViewHolder(SponsoredRecyclerAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // The casts assume the layout's view types; a mismatch throws ClassCastException when the
        // holder is created, not when it is bound.
        image = (RoundedImageView)itemView.findViewById(R.id.image_container);
        heading = (ZTextView)itemView.findViewById(R.id.heading_text);
        description = (ZTextView)itemView.findViewById(R.id.description_text);
        card = (CardView)itemView.findViewById(R.id.sponsored_cardview);
        headingInvisible = (ZTextView)itemView.findViewById(R.id.heading_text_invisible);
        descriptionInvisible = (ZTextView)itemView.findViewById(R.id.description_text_invisible);

    }
}
