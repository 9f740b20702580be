/*
 * Builds the recommendations block by inflating its layout into itself, keeping the row container
 * and the see-all link, and wiring the link once in init. setRecommendations replaces all rows on
 * each call, and every row gets its own listener carrying the recommendation it shows. The item
 * and see-all listeners are set by the caller and read when a tap happens.
 */
package com.application.zomato.restaurant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.model.Activity2;
import com.zomato.ui.android.image.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * "Recommended by" on the restaurant page: one row per recommending user (picture, name and the
 * recommendation text) and a "see all" link. A row tap goes to the item listener, the link to the
 * see-all listener.
 */
public class ZRestaurantUserRecommendationView extends LinearLayout {

    /**
     * Package-visible so the per-row click listeners can reach it; null until the setter is
     * called.
     */
    ReviewListener onItemListener;
    /**
     * Read by the see-all click listener; null until the setter is called.
     */
    ActionListener onSeeAllListener;
    private ViewGroup itemsContainer;
    private View seeAll;

    public ZRestaurantUserRecommendationView(Context context) {
        super(context);
        init(context);
    }

    public ZRestaurantUserRecommendationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.restaurant_user_recommendation_view, this, true);
        itemsContainer = (ViewGroup) findViewById(R.id.user_recommendation_items);
        seeAll = findViewById(R.id.user_recommendation_see_all);
        // The link's listener is created once and reaches the see-all callback through this view
        // when tapped.
        seeAll.setOnClickListener(new UserRecommendationDismissClickListener(this));
    }

    public void setSeeAllVisible(boolean visible) {
        // GONE removes the link's space rather than leaving a blank line.
        seeAll.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnZRestaurantUserRecommendationViewSeeAllClickListener(ActionListener listener) {
        onSeeAllListener = listener;
    }

    public void setOnZRestaurantUserRecommendationViewItemClickListener(ReviewListener listener) {
        onItemListener = listener;
    }

    /**
     * Shows at most maxCount of the recommendations, in order.
     */
    public void setRecommendations(ArrayList<Activity2> recommendations, int maxCount) {
        // Old rows are removed first, so repeated calls replace the list instead of adding to it.
        itemsContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The loop stops at whichever limit comes first: with 5 recommendations and maxCount 3,
        // three rows are shown; a maxCount of 0 or less shows none.
        for (int i = 0; i < recommendations.size() && i < maxCount; i++) {
            Activity2 recommendation = recommendations.get(i);
            View row = inflater.inflate(R.layout.restaurant_user_recommendation_row, itemsContainer, false);
            ((TextView) row.findViewById(R.id.user_recommendation_name)).setText(recommendation.getName());
            ((TextView) row.findViewById(R.id.user_recommendation_text)).setText(recommendation.getTemplateText());
            // No placeholder is passed; the thumbnail URL comes from the recommendation.
            ImageLoaderUtils.displayImage((ImageView) row.findViewById(R.id.user_recommendation_image), null, recommendation.getThumb());
            // Each row's listener holds its own recommendation, so a tap reports that item and not
            // an index.
            row.setOnClickListener(new UserRecommendationClickListener(this, recommendation));
            itemsContainer.addView(row);
        }
    }
}
