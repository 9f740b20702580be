/*
 * Turns the fragment's list of location suggestions into rows that show each title and pass taps
 * to a LocationClickListener. The rows use the fragment's inflater and screen width, so both must
 * be set before the list draws.
 */
package com.application.zomato.bosch.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.model.LocationSuggestion;

import java.util.ArrayList;

public class LocationAdapter extends ArrayAdapter<LocationSuggestion> {
    public ArrayList<LocationSuggestion> locations;

    final SearchResultsFragment fragment;

    public LocationAdapter(SearchResultsFragment fragment, Context context, int resource, ArrayList objects) {
        super(context, resource, objects);
        this.fragment = fragment;
        // getCount and getView read this field, not the superclass's storage.
        this.locations = objects;
    }

    @Override
    public int getCount() {
        return this.locations.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = this.fragment.inflater;
            v = vi.inflate(R.layout.location_list_snippet, parent, false);
        }
        RelativeLayout locationRoot = (RelativeLayout) v.findViewById(R.id.location_root);
        TextView locationName = (TextView) v.findViewById(R.id.location_name);
        locationName.setTextColor(this.fragment.getResources().getColor(R.color.z_grey_dark_color));
        final LocationSuggestion location = this.locations.get(position);
        locationRoot.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // Row size follows screen width: at 1080 pixels the row is at least 108 tall, with 21 top
        // and bottom padding and 54 on the right (integer division).
        locationRoot.setMinimumHeight(this.fragment.screenWidth / 10);
        locationRoot.setPadding(0, this.fragment.screenWidth / 50, this.fragment.screenWidth / 20, this.fragment.screenWidth / 50);
        locationName.setText(location.getTitle());

        // A fresh listener on each bind carries this position's suggestion, so a recycled row
        // never acts on its earlier item.
        locationRoot.setOnClickListener(new LocationClickListener(this, location));

        return v;
    }
}
