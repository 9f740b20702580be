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

/**
 * Lists users who rated, reviewed or favorited an item.
 */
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
        // A recycled view is reused only if it has the user_name child. Otherwise a fresh row is
        // inflated.
        if(view == null || view.findViewById(R.id.user_name) == null)
            view = ((LayoutInflater)page.getSystemService("layout_inflater")).inflate(R.layout.recommendation_item, parent, false);
        else
            view = view.findViewById(R.id.root);
        Activity2 activity2 = (Activity2)items.get(position);
        // Rows without an id are hidden rather than removed, so positions keep matching items.
        if(activity2 != null && activity2.getId() != null && activity2.getId().length() > 0)
        {
            ImageView imageview = (ImageView)view.findViewById(R.id.user_image);
            TextView textview = (TextView)view.findViewById(R.id.user_name);
            TextView textview1 = (TextView)view.findViewById(R.id.recommendation);
            ZRatingView zratingview = (ZRatingView)view.findViewById(R.id.rating_view);
            if(activity2.isVerified())
                view.findViewById(R.id.user_verified).setVisibility(View.VISIBLE);
            else
                view.findViewById(R.id.user_verified).setVisibility(View.GONE);
            textview.setText(activity2.getName());
            // The text is cleared first so that a recycled row does not keep the previous user's
            // text.
            textview1.setText("");
            page.loadImage(activity2.getThumb(), null, imageview, "user", (int)page.getResources().getDimension(R.dimen.zimageview_user_width), (int)page.getResources().getDimension(R.dimen.zimageview_user_width), true);
            // Favorited entries are hidden, and stay hidden below.
            if(activity2.getType().equalsIgnoreCase("favorited"))
                view.setVisibility(View.GONE);
            else
            if(activity2.getType().equalsIgnoreCase("rated") || activity2.getType().equalsIgnoreCase("reviewed"))
            {
                textview1.setText(page.getString(R.string.reviewed_and_rated_it_string, new Object[] {
                    ""
                }));
                zratingview.setBackgroundColor(activity2.getRatingColor());
                zratingview.setRating(activity2.getRating());
            }
            view.setOnClickListener(new RecommendationUserClickListener(this, activity2));
            view.setVisibility(activity2.getType().equalsIgnoreCase("favorited") ? 8 : 0);
        } else
        {
            view.setVisibility(View.GONE);
        }
        return view;
    }
}
