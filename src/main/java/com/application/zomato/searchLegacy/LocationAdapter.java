/*
 * Lists location suggestions as rows that show a title. Each row gets a LocationClickListener that
 * runs the search for that suggestion. The count comes from the locations field, which is the same
 * list object given to the constructor.
 */
package com.application.zomato.searchLegacy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.model.LocationSuggestion;

import java.util.ArrayList;

public class LocationAdapter extends ArrayAdapter<LocationSuggestion> {
    public ArrayList<LocationSuggestion> locations;
    final SearchResultsFragment searchFragment;

    public LocationAdapter(final SearchResultsFragment searchFragment, Context context, int rsourceId, ArrayList local_locations) {
        super(context, rsourceId, local_locations);
        this.searchFragment = searchFragment;
        this.locations = local_locations;
    }

    @Override
    public int getCount() {
        // The size comes from the field rather than from the superclass, so any change to that
        // list shows up on the next layout pass.
        return locations.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        // A recycled row is not used as given; the view with id location_root is looked up inside
        // it and reused.
        if (convertView == null) {
            rowView = this.searchFragment.inflater.inflate(R.layout.location_list_snippet, parent, false);
        } else {
            rowView = convertView.findViewById(R.id.location_root);
        }

        TextView locationTitle = (TextView) rowView.findViewById(R.id.location_name);
        locationTitle.setTextColor(this.searchFragment.getResources().getColor(R.color.z_grey_dark_color));

        LocationSuggestion suggestion = this.locations.get(position);

        rowView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // Sizes scale with screen width; at 1080 px, the minimum height is 108, the top and bottom
        // padding is 21 and the right padding is 54.
        rowView.setMinimumHeight(this.searchFragment.screenWidth / 10);
        rowView.setPadding(0, this.searchFragment.screenWidth / 50, this.searchFragment.screenWidth / 20, this.searchFragment.screenWidth / 50);

        locationTitle.setText(suggestion.getTitle());
        // A new listener is bound on each getView call, so a recycled row always acts on its
        // current suggestion.
        rowView.setOnClickListener(new LocationClickListener(this, suggestion));

        return rowView;
    }

}
