/*
 * Builds list rows for restaurant search results and draws every row from scratch without reusing
 * convertView. An entry with a positive id is shown with its name and locality. A null entry, or
 * one whose id is zero or less, is drawn as a centred spinner, which serves as the loading row.
 */
package com.application.zomato.upload;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.RestaurantDetails;

import java.util.ArrayList;

// Referenced classes of package com.application.zomato.upload:
//            TagShare

class RestaurantSearchAdapter extends ArrayAdapter {

    final TagShare share;
    /**
     * The same list is given to the superclass, so the adapter's remove and count act on the very
     * list that getView reads by position.
     */
    public ArrayList restaurants;

    public RestaurantSearchAdapter(TagShare tagshare, Context context, int resource, ArrayList restaurants) {
        super(context, resource, restaurants);
        share = tagshare;
        this.restaurants = restaurants;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        RestaurantDetails details = (RestaurantDetails) restaurants.get(position);
        // A fresh view is inflated on every call, even when a recycled view is passed in.
        View v = share.inflater.inflate(R.layout.restaurant_snippet_name_locality, viewgroup, false);
        View v1 = v.findViewById(R.id.list_item_parent);
        // The row is one fifth of the screen width tall; for example, 1080 px gives 216 px rows
        // and, in the branch below, 54 px of left padding.
        v1.setLayoutParams(new android.widget.AbsListView.LayoutParams(share.screenWidth, share.screenWidth / 5));
        // A null entry or an id of zero or less takes the loading-row branch.
        if (details != null && details.getId() > 0) {
            v1.setPadding(share.screenWidth / 20, 0, 0, 0);
            ((TextView) v.findViewById(R.id.restaurant_name)).setText(details.getName());
            ((TextView) v.findViewById(R.id.restaurant_locality)).setText(details.getLocality());
        } else {
            // loading row shown while more results are fetched
            v = new LinearLayout(share.getApplicationContext());
            ((LinearLayout) v).setBackgroundResource(R.color.color_white);
            v.setClickable(false);
            // The loading row spans the full width at the same height as a restaurant row, so the
            // list does not jump when it is swapped out.
            v.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, share.screenWidth / 5));
            ((LinearLayout) v).setGravity(Gravity.CENTER);
            ProgressBar progressbar = new ProgressBar(share.getApplicationContext(), null, android.R.attr.progressBarStyleSmallInverse);
            ((LinearLayout) v).addView(progressbar);
            progressbar.setLayoutParams(new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return v;
    }
}
