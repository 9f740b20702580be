/*
 * Adapter for the search result list that shows each LocationSuggestion's subtitle as a row. Count
 * and rows come from filtered, a shallow copy of the list given at construction, rather than from
 * ArrayAdapter's own storage. A row click logs a tracking event and hides the keyboard. When the
 * suggestion is a delivery subzone with a non-blank subtitle and a positive rank, the click also
 * returns it through fragment.selectLocality.
 */
package com.library.zomato.ordering.order;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.utils.ZTracker;
import com.zomato.model.LocationSuggestion;

import java.util.ArrayList;

public class LocationSelectionFragment$LocationSuggestionsAdapter extends ArrayAdapter<LocationSuggestion> {
   private Filter filter;
   public ArrayList<LocationSuggestion> filtered;
   public ArrayList<LocationSuggestion> objects;

   public LocationSelectionFragment$LocationSuggestionsAdapter(LocationSelectionFragment fragment, Context context, int resource, ArrayList objects) {
      super(context, resource, objects);
      this.fragment = fragment;
      this.objects = objects;
      this.filtered = ((ArrayList)objects.clone());
   }

   @Override
   public int getCount() {
      int count;
      if(this.filtered != null) {
         count = this.filtered.size();
      } else {
         count = 0;
      }

      return count;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      // Recycled rows are reused; new ones are inflated with no parent, so the layout root's own
      // layout params are not applied.
      if(convertView == null) {
         view = this.fragment.inflater.inflate(R.layout.ordering_address_location_list_snippet, null);
      }

      RelativeLayout suggestionRoot = (RelativeLayout)view.findViewById(R.id.location_root);
      TextView suggestionName = (TextView)view.findViewById(R.id.location_name);
      final LocationSuggestion suggestion = this.filtered.get(position);
      // Padding scales with screen width: at 1080 px wide it is 54 px left and right and 36 px top
      // and bottom.
      suggestionRoot.setPadding(this.fragment.width / 20, this.fragment.width / 30, this.fragment.width / 20, this.fragment.width / 30);
      suggestionRoot.setGravity(Gravity.CENTER_VERTICAL);
      suggestionName.setText(suggestion.getSubtitle());
      suggestionName.setTextColor(this.fragment.getResources().getColor(R.color.color_black));
      // A new listener is set on every bind, so a recycled row acts on the suggestion it now
      // shows.
      suggestionRoot.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            ZTracker.logGAEvent(fragment.mActivity, "O2_SEARCH", "Location", "Suggested");
            if(suggestion.getAddress().equals("delivery_subzone") && suggestion.getSubtitle() != null && suggestion.getSubtitle().trim().length() > 0 && suggestion.getRank() > 0) {
                fragment.selectLocality(suggestion);
            }

            fragment.hideKeyboard();
         }
      });
      return view;
   }

   final LocationSelectionFragment fragment;
}
