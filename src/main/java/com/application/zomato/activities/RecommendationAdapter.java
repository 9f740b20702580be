/*
 * Binds each recommendation activity to a row showing the user's image, name and verified badge,
 * and a rating for rated or reviewed entries. Rows with no id, and favorited entries, are hidden.
 * A tap on a shown row opens that user's profile through RecommendationUserClickListener.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.model.Activity2;
import com.zomato.ui.android.CustomViews.ZRatingView;

import java.util.ArrayList;

class RecommendationAdapter extends ArrayAdapter
{

    private ArrayList items;
    final RecommendationsPage page;

    public RecommendationAdapter(RecommendationsPage page, Context context, int i, ArrayList items)
    {
        super(context, i, items);
        this.page = page;
        this.items = items;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        // A recycled view is reused only when it already has a user_name child, in which case its
        // root child is bound instead; any other view is replaced by a fresh inflation.
        if(view == null || view.findViewById(R.id.user_name) == null)
            view = ((LayoutInflater)page.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.recommendation_item, parent, false);
        else
            view = view.findViewById(R.id.root);
        Activity2 item = (Activity2)items.get(position);
        if(item != null && item.getId() != null && item.getId().length() > 0)
        {
            ImageView userImage = (ImageView)view.findViewById(R.id.user_image);
            TextView userName = (TextView)view.findViewById(R.id.user_name);
            TextView recommendationText = (TextView)view.findViewById(R.id.recommendation);
            ZRatingView ratingView = (ZRatingView)view.findViewById(R.id.rating_view);
            if(item.isVerified())
                view.findViewById(R.id.user_verified).setVisibility(View.VISIBLE);
            else
                view.findViewById(R.id.user_verified).setVisibility(View.GONE);
            userName.setText(item.getName());
            recommendationText.setText("");
            // The image is requested square, with both sides taken from the zimageview_user_width
            // dimension.
            page.loadImage(item.getThumb(), null, userImage, "user", (int)page.getResources().getDimension(R.dimen.zimageview_user_width), (int)page.getResources().getDimension(R.dimen.zimageview_user_width), true);
            // Favorited entries are hidden, and stay hidden below.
            if(item.getType().equalsIgnoreCase("favorited"))
                view.setVisibility(View.GONE);
            else
            if(item.getType().equalsIgnoreCase("rated") || item.getType().equalsIgnoreCase("reviewed"))
            {
                // The format string is filled with an empty argument, and the rating view gets the
                // item's color and value only for these two types.
                recommendationText.setText(page.getString(R.string.reviewed_and_rated_it_string, new Object[] {
                    ""
                }));
                ratingView.setBackgroundColor(item.getRatingColor());
                ratingView.setRating(item.getRating());
            }
            view.setOnClickListener(new RecommendationUserClickListener(this, item));
            // Visibility is set again on every bind so that a recycled row hidden for an earlier
            // item is shown for this one.
            view.setVisibility(item.getType().equalsIgnoreCase("favorited") ? View.GONE : View.VISIBLE);
        } else
        {
            view.setVisibility(View.GONE);
        }
        return view;
    }
}
