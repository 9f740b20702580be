/*
 * Opens the shared pop-up panel that lists the friends who recommend a restaurant. It scrolls the
 * list to the row, places the arrow according to the expanded flag, posts
 * RecommendationsShowRunnable after 200 ms and installs RecommendationsTouchListener. It then
 * styles the heading and the list and fills them from the restaurant's recommendation objects.
 * CollectionRecoClickListener configures the same container, list and heading, so this listener
 * sets its own divider, text size and margins rather than relying on what is already there.
 */
package com.application.zomato.bosch.fragment;

import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.RestaurantDetails;
import com.zomato.ui.android.TextViews.ZTextView;

class RecommendationsClickListener implements View.OnClickListener {
    final RestaurantDetailsAdapter holder;
    final boolean expanded;
    final int offset;
    final RestaurantDetails restaurant;

    RecommendationsClickListener(RestaurantDetailsAdapter restaurantDetailsAdapter, int offset, boolean expanded, RestaurantDetails restaurantDetails) {
        this.holder = restaurantDetailsAdapter;
        this.offset = offset;
        this.expanded = expanded;
        this.restaurant = restaurantDetails;
    }

    @Override
    public void onClick(View v) {
        int margin;
        this.holder.fragment.listView.smoothScrollToPositionFromTop(this.offset + 1, 0);
        if (this.expanded) {
            // An expanded row shifts the arrow right by an extra eighth of the width: on a
            // 1080-pixel screen that is 67 + 135 = 202, against 67 otherwise.
            margin = (this.holder.fragment.screenWidth / 16) + (this.holder.fragment.screenWidth / 8);
            ((LinearLayout.LayoutParams) this.holder.fragment.rootView.findViewById(R.id.arrow_up).getLayoutParams()).setMargins(margin, 0, 0, 0);
        } else {
            margin = this.holder.fragment.screenWidth / 16;
            ((LinearLayout.LayoutParams) this.holder.fragment.rootView.findViewById(R.id.arrow_up).getLayoutParams()).setMargins(margin, 0, 0, 0);
        }
        // Posted before the remaining setup, but the Handler runs it only after this onClick
        // returns, so the panel appears fully configured.
        new Handler().postDelayed(new RecommendationsShowRunnable(this, margin), 200);
        // Replaces whatever touch listener the shared container had, such as the collections one,
        // so touches use this margin.
        this.holder.fragment.activity.findViewById(R.id.collection_reco_info_container).setOnTouchListener(new RecommendationsTouchListener(this, margin));
        ((LinearLayout.LayoutParams) this.holder.fragment.activity.findViewById(R.id.collection_reco_info_subcontainer).getLayoutParams()).setMargins(this.holder.fragment.screenWidth / 40, this.holder.fragment.screenWidth / 10, this.holder.fragment.screenWidth / 40, this.holder.fragment.screenWidth / 40);
        ListView infoList = (ListView) this.holder.fragment.activity.findViewById(R.id.info_list_collections);
        // No divider here, unlike the collections list, which uses one fortieth of the width.
        infoList.setDividerHeight(0);
        TextView listHeading = (TextView) this.holder.fragment.activity.findViewById(R.id.list_heading);
        listHeading.setTextColor(this.holder.fragment.getResources().getColor(ZTextView.greyColor));
        listHeading.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.holder.fragment.getResources().getDimension(R.dimen.size13));
        LinearLayout.LayoutParams recoHeadingLayoutParams = (LinearLayout.LayoutParams) listHeading.getLayoutParams();
        // All four heading margins follow the screen width; on a 1080-pixel screen they are 27,
        // 27, 27 and 13.
        recoHeadingLayoutParams.setMargins(this.holder.fragment.screenWidth / 40, this.holder.fragment.screenWidth / 40, this.holder.fragment.screenWidth / 40, this.holder.fragment.screenWidth / 80);
        ((LinearLayout.LayoutParams) infoList.getLayoutParams()).setMargins(this.holder.fragment.screenWidth / 40, 0, this.holder.fragment.screenWidth / 40, this.holder.fragment.screenWidth / 40);
        // When foodiesCount is 0 or negative, the heading keeps its previous text.
        if (this.restaurant.getRecommendation().foodiesCount > 1) {
            listHeading.setText(String.format(this.holder.fragment.getResources().getString(R.string.n_friends_recommend_this_place), new Object[]{Integer.valueOf(this.restaurant.getRecommendation().foodiesCount)}));
        } else if (this.restaurant.getRecommendation().foodiesCount == 1) {
            listHeading.setText(this.holder.fragment.getResources().getString(R.string.one_friend_recommends_this_place));
        }
        // The adapter is always replaced, so even when the heading keeps old text, the rows show
        // this restaurant's recommendations.
        infoList.setAdapter(new RecommendationAdapter(this.holder.fragment, this.holder.fragment.activity, R.layout.recommendation_item, this.restaurant.getRecommendation().getObjects()));
    }
}
