/*
 * Binds each restaurant in the loyalty list to a row showing its name, locality, a loyalty icon
 * and an earned-cashback line, and makes the row open that restaurant's menu through the fragment.
 * It works on the same list object GetLoyaltyRestaurants stored in the fragment. Rows appended by
 * LoadMoreRestaurants appear after notifyDataSetChanged. Paddings and margins are fractions of the
 * fragment's screen width.
 */
package com.library.zomato.ordering.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.Restaurant;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.ui.android.IconFonts.IconFont;

import java.util.ArrayList;

class RestaurantAdapter extends ArrayAdapter<Restaurant> {
    /**
     * getCount and getView read this list, the one passed in and shared with the fragment's
     * response.
     */
    private ArrayList<Restaurant> items;
    final LoyaltyRestaurantsFragment fragment;

    int colorName ;
    int colorLocality ;

    public RestaurantAdapter(final LoyaltyRestaurantsFragment myFragment, Context context, int textViewResourceId,
                             ArrayList items) {
        super(context, textViewResourceId, items);
        fragment = myFragment;
        this.items = items;

        colorName = fragment
                .getResources().getColor(R.color.color_text_grey);
        colorLocality = fragment
                .getResources().getColor(R.color.color_text_grey);
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        if (items == null || items.isEmpty())
            return 0;
        else
            return items.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        final Restaurant r = items.get(position);
        // A recycled view without the restaurant name field, such as the blank placeholder built
        // below, is replaced by a freshly inflated snippet.
        if (v == null || v.findViewById(R.id.restaurant_name) == null) {
            LayoutInflater vi = fragment.inflater;
            v = vi.inflate(R.layout.ordering_loyalty_restaurant_snippet, null);
        }
        View parentLayout = v.findViewById(R.id.choose_restaurant_list_parent);
        // Layout params are reset on every bind, so a recycled row always fills the width and
        // wraps its height.
        parentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // A null restaurant or one with an id of zero or below renders as an empty LinearLayout
        // with no click handler.
        if (r != null && (r.getId() > 0)) {
            // Vertical padding is width/40 + width/80, e.g. for width 1080 that is 27 + 13 = 40
            // pixels.
            parentLayout.setPadding(fragment.width / 20, fragment.width / 40 + fragment.width / 80, fragment.width / 20, fragment.width / 40
                    + fragment.width / 80);

            TextView tv = (TextView) v.findViewById(R.id.restaurant_name);
            TextView addView = (TextView) v.findViewById(R.id.restaurant_locality);
            TextView costView = (TextView) v
                    .findViewById(R.id.cashback_earned);
            IconFont iconView = (IconFont) v.findViewById(R.id.loyaltyIconView);
            iconView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
            layoutParams.setMargins(0, fragment.width / 40, fragment.width / 50, 0);
            if (r.getLoyalty() != null) {
                iconView.setText(ZUtil.setLoyaltyIcon(fragment.mActivity, r.getLoyalty().getLoyaltyCount()));
                // The icon is yellow when getLoyaltyDiscountAvailable returns 1 and green for any
                // other value.
                iconView.setTextColor(r.getLoyalty().getLoyaltyDiscountAvailable() == 1 ? fragment.getResources().getColor(R.color.color_yellow_dark) : fragment.getResources().getColor(R.color.color_green));
            }


            // The cashback line is shown only with loyalty data and hidden otherwise, so a
            // recycled row does not keep another restaurant's text.
            if (r.getLoyalty() != null) {
                costView.setVisibility(View.VISIBLE);
                costView.setText(fragment.getResources().getString(R.string.cashback_earned) + ": " + r.getLoyalty().getLoyaltyDiscountText());
            } else {
                costView.setVisibility(View.GONE);
            }
            tv.setText(r.getName());
            addView.setText(r.getLocality());

            tv.setPadding(0, 0, fragment.width / 20, 0);
            addView.setPadding(0, 0, fragment.width / 20, 0);

            // The listener captures r, so a tap opens the menu of the restaurant bound to this row
            // at bind time.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.navigateToRestaurantMenu(r.getId());
                }
            });

        } else {
            v = new LinearLayout(fragment.mActivity);
        }
        return v;
    }
}
