/*
 * Shows location suggestions for the bookmarks search as plain text rows, reusing the home
 * location row layout with its icon and bottom divider hidden. Sizes come from the owner's display
 * width. Each row gets a LocationClickListener that applies the suggestion to the bookmark search.
 */
package com.application.zomato.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.model.LocationSuggestion;

import java.util.ArrayList;

class LocationAdapter extends ArrayAdapter<LocationSuggestion> {
    final UserBookmarks bookmarks;
    private ArrayList<LocationSuggestion> locations;

    public LocationAdapter(UserBookmarks userBookmarks, Context context, int resource, ArrayList locations) {
        super(context, resource, locations);
        bookmarks = userBookmarks;
        this.locations = locations;
    }

    public int getCount() {
        return locations.size();
    }

    public View getView(int position, View view, ViewGroup viewgroup) {
        View row;
        RelativeLayout root;
        TextView locationName;
        LocationSuggestion locationsuggestion;
        // Only one row layout is used here, so any recycled view can be rebound.
        if (view == null)
            row = bookmarks.inflater.inflate(R.layout.home_location_list, viewgroup, false);
        else
            row = view;
        root = (RelativeLayout)row.findViewById(R.id.location_root);
        locationName = (TextView)row.findViewById(R.id.location_name);
        row.findViewById(R.id.location_icon).setVisibility(View.GONE);
        locationsuggestion = locations.get(position);
        root.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With a 1080-pixel-wide display, the row is at least 108 tall and padded 21 above and
        // below (1080 / 50 rounds down) and 54 on the right, and the title is indented 54.
        root.setMinimumHeight(bookmarks.displayWidth / 10);
        root.setPadding(0, bookmarks.displayWidth / 50, bookmarks.displayWidth / 20, bookmarks.displayWidth / 50);
        locationName.setPadding(bookmarks.displayWidth / 20, 0, 0, 0);
        View divider = root.findViewById(R.id.location_divider_bottom);
        // The divider is hidden but still coloured and given margins, so showing it again needs no
        // further setup.
        divider.setVisibility(View.GONE);
        divider.setBackgroundColor(bookmarks.getResources().getColor(R.color.color_background));
        ((RelativeLayout.LayoutParams)root.findViewById(R.id.location_divider_bottom).getLayoutParams()).setMargins(bookmarks.displayWidth / 20, 0, bookmarks.displayWidth / 20, 0);
        locationName.setText(locationsuggestion.getTitle());
        root.setOnClickListener(new LocationClickListener(this, locationsuggestion));
        return row;
    }
}
