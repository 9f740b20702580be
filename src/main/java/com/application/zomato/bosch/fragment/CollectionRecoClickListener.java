/*
 * Opens the shared pop-up panel that lists a restaurant's featured collections. It scrolls the
 * list to the tapped row, places the arrow and the panel using fractions of the fragment's
 * screenWidth, and fills the heading and the list. After 200 ms it posts
 * CollectionRecoShowRunnable to reveal the panel. The same margin goes to the arrow, to
 * CollectionRecoTouchListener and to the show runnable, so the touch handling and the entry
 * animation both start from the arrow position.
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

class CollectionRecoClickListener implements View.OnClickListener {
    final RestaurantDetailsAdapter holder;
    final int index;
    final RestaurantDetails restaurant;

    CollectionRecoClickListener(RestaurantDetailsAdapter restaurantDetailsAdapter, int index, RestaurantDetails restaurantDetails) {
        this.holder = restaurantDetailsAdapter;
        this.index = index;
        this.restaurant = restaurantDetails;
    }

    @Override
    public void onClick(View v) {
        this.holder.fragment.listView.smoothScrollToPositionFromTop(this.index + 1, 0);
        // Uses integer division on screenWidth: a 1080-pixel screen gives 1080/16 - 1080/40 = 67 -
        // 27 = 40.
        int margin = (this.holder.fragment.screenWidth / 16) - (this.holder.fragment.screenWidth / 40);
        ((LinearLayout.LayoutParams) this.holder.fragment.rootView.findViewById(R.id.arrow_up).getLayoutParams()).setMargins(margin, 0, 0, 0);
        // Replaces any touch listener that a previous panel, such as the recommendations one, left
        // on the shared container, so touches use this panel's margin.
        this.holder.fragment.activity.findViewById(R.id.collection_reco_info_container).setOnTouchListener(new CollectionRecoTouchListener(this, margin));
        ((LinearLayout.LayoutParams) this.holder.fragment.activity.findViewById(R.id.collection_reco_info_subcontainer).getLayoutParams()).setMargins(this.holder.fragment.screenWidth / 40, this.holder.fragment.screenWidth / 10, this.holder.fragment.screenWidth / 40, this.holder.fragment.screenWidth / 40);
        ListView infoList = (ListView) this.holder.fragment.activity.findViewById(R.id.info_list_collections);
        // Collections get a divider of one fortieth of the screen width, 27 pixels at 1080, where
        // the recommendations panel uses none.
        infoList.setDividerHeight(this.holder.fragment.screenWidth / 40);
        TextView listHeading = (TextView) this.holder.fragment.activity.findViewById(R.id.list_heading);
        listHeading.setTextColor(this.holder.fragment.getResources().getColor(ZTextView.greyColor));
        listHeading.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.holder.fragment.getResources().getDimension(R.dimen.size14));
        LinearLayout.LayoutParams recoHeadingLayoutParams = (LinearLayout.LayoutParams) listHeading.getLayoutParams();
        recoHeadingLayoutParams.setMargins(this.holder.fragment.screenWidth / 40, this.holder.fragment.screenWidth / 40, this.holder.fragment.screenWidth / 20, this.holder.fragment.screenWidth / 80);
        ((LinearLayout.LayoutParams) infoList.getLayoutParams()).setMargins(this.holder.fragment.screenWidth / 40, 0, this.holder.fragment.screenWidth / 40, this.holder.fragment.screenWidth / 40);
        // With an empty collections list neither branch runs, and the heading keeps whatever text
        // it had.
        if (this.restaurant.getCollectionsList().size() > 1) {
            listHeading.setText(String.format(this.holder.fragment.getResources().getString(R.string.featured_n_collections), new Object[]{Integer.valueOf(this.restaurant.getCollectionsList().size())}));
        } else if (this.restaurant.getCollectionsList().size() == 1) {
            listHeading.setText(this.holder.fragment.getResources().getString(R.string.featured_1_collection));
        }
        infoList.setAdapter(new CollectionGridAdapter(this.holder.fragment, this.holder.fragment.activity.getApplicationContext(), R.layout.collection_single_grid_item, this.restaurant.getCollectionsList()));
        // The panel is revealed 200 ms later on this thread's looper, after all the setup above
        // has finished.
        new Handler().postDelayed(new CollectionRecoShowRunnable(this, margin), 200);
    }
}
