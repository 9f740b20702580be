/*
 * Builds the two-level list for the city screen. The constructor takes a flat list of location
 * suggestions and groups them by their city's country id. The list view then asks for country
 * headers and city rows by position. Each group keeps its cities and their location details in two
 * lists in the same order, so one child index picks both. Rows mark the app's current entity, grey
 * out the typed search text and attach a click listener that ends the selection on the owning
 * activity.
 */
package com.application.zomato.activities;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.City;
import com.application.zomato.data.LocationDetails;
import com.application.zomato.data.LocationSuggestion;
import com.crashlytics.android.Crashlytics;
import com.zomato.ui.android.Helpers.CountryFlagHelper;
import com.zomato.ui.android.Separators.ZSeparator;

import java.util.ArrayList;

public class CityListAdapter3 extends BaseExpandableListAdapter {

	final SelectCity city;

	/**
	 * The raw suggestions in their original order; the click listener indexes this flat list, not
	 * the groups.
	 */
	ArrayList<LocationSuggestion> cityList;
	/**
	 * Country groups in first-seen order; a group position is an index into this list.
	 */
	private ArrayList<CountryGroup> groups;


	/**
	 * The list is taken untyped, but every element is read as a LocationSuggestion;
	 * selectingForApp is not stored here, because the click listener reads it from the activity.
	 */
	public CityListAdapter3(final SelectCity city,
							final ArrayList cityList,
						    final boolean selectingForApp) {

		this.city = city;
		this.cityList = cityList;

		// group the cities by their country
		ArrayList<City> adaptedArray = new ArrayList<City>();
		ArrayList<LocationDetails> locationArray = new ArrayList<LocationDetails>();
		// Split each suggestion into parallel city and location lists, so index i still pairs them
		// in the loop below.
		for (LocationSuggestion item : this.cityList) {
			adaptedArray.add(item.getCity());
			locationArray.add(item.getLocation());
		}

		groups = new ArrayList<CountryGroup>();
		for(int counter = 0; counter < cityList.size(); counter++) {
			City currCity = adaptedArray.get(counter);
			// Suggestions with no city join no group, so they never appear as rows.
			if (currCity != null) {
				int currCountryId = currCity.getCountryId();
				boolean groupForCountryExists = false;
				// Linear search over the groups made so far; for example, countries A, B, A give
				// group A with two rows and group B with one, with A first.
				for (CountryGroup group : groups) {
					if (group.getId() == currCountryId) {
						group.getCities().add(currCity);
						group.getLocations().add(locationArray.get(counter));
						groupForCountryExists = true;
						break;
					}
				}
				if (!groupForCountryExists) {
					final CountryGroup countryGroup = new CountryGroup(this);
					countryGroup.setId(currCity.getCountryId());
					countryGroup.setName(currCity.getCountryName());
					countryGroup.getCities().add(currCity);
					countryGroup.getLocations().add(locationArray.get(counter));
					groups.add(countryGroup);
				}
			}
		}
	}

	@Override
	public int getGroupCount() {
		return groups != null ? groups.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return (groups != null ? groups.get(groupPosition) : null);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = city.inflater.inflate(R.layout.country_snippet, null);
		}
		TextView countryname = (TextView) convertView.findViewById(R.id.countrylabel);
    	String countryTagName = groups.get(groupPosition).getName().toUpperCase();
    	int countryId=groups.get(groupPosition).getId();
        final Drawable flag = CountryFlagHelper.loadFlag(city,countryId);

        if(flag!=null){
            // The flag size follows the screen width; at 1080 px the bounds are 54 by 36 and the
            // padding is 13, because integer division drops fractions.
            flag.setBounds(0, 0, (2*city.screenWidth)/40, city.screenWidth/30);
        	countryname.setCompoundDrawables(flag,null,null,null);
        	countryname.setCompoundDrawablePadding(city.screenWidth/80);
        }else{
        	// Clear the flag and padding so a recycled header does not keep another country's
        	// flag.
        	countryname.setCompoundDrawablePadding(0);
            countryname.setCompoundDrawables(null, null, null, null);
        }

    	countryname.setText(countryTagName);
    	return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getCities().size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getCities().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View rowView = convertView;
		try {

            // Rebuild a suggestion from the paired city and location, so a click can save it to
            // history.
            final City city1 = (City) getChild(groupPosition, childPosition);
            final LocationDetails location1 = groups.get(groupPosition).getLocations().get(childPosition);
            final LocationSuggestion locationSuggestion=new LocationSuggestion();
            locationSuggestion.setCity(city1);
            locationSuggestion.setLocation(location1);

			if (rowView == null) {
				rowView = city.inflater.inflate(R.layout.select_city_list_snippet, null);
			}
			TextView cityName = (TextView) rowView.findViewById(R.id.city_name);
			ZSeparator citySeparator = (ZSeparator) rowView.findViewById(R.id.city_separator);

			try {

				String location1EntityName = location1.getEntityName();

				String searchText = String.valueOf(this.city.searchField.getText());

				if(searchText != null && !searchText.isEmpty() &&
						location1EntityName != null && !location1EntityName.isEmpty()) {
					SpannableStringBuilder builder =
							new SpannableStringBuilder(location1EntityName);
					if (searchText != null && !searchText.isEmpty() && !searchText.equals("")) {
						// Only the first case-insensitive match is greyed; for example, "del" in
						// "New Delhi" spans 4 to 7, and no match leaves the name plain.
						int start = location1EntityName.toLowerCase().indexOf(searchText.toLowerCase());
						int end = start + searchText.length();
                        if(start != -1) {
                            try {
                                builder.setSpan(new ForegroundColorSpan(this.city.getResources()
                                        .getColor(R.color.color_text_grey)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
					}
					cityName.setText(builder);
				} else {
					cityName.setText(location1EntityName);
				}

				// The dot shows only when both the entity id and the entity type equal the app's
				// current entity, so two entities that share an id but differ in type are kept
				// apart.
				if(this.city.app.getCurrentEntity().getEntityId() == location1.getEntityId() && this.city.app.getCurrentEntity().getEntityType().equals(location1.getEntityType()))
					rowView.findViewById(R.id.city_selected_dot).setVisibility(View.VISIBLE);
				else
					rowView.findViewById(R.id.city_selected_dot).setVisibility(View.GONE);
				rowView.setOnClickListener(new CityClickListener2(this, locationSuggestion, location1, groupPosition, city1));

				// Hide the divider under the last city of each country.
				if (childPosition == groups.get(groupPosition).getCities().size() - 1)
					citySeparator.setVisibility(View.GONE);
				else
					citySeparator.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				// A failure while filling the row is printed and reported, and the partly bound
				// row is still returned.
				e.printStackTrace();
				Crashlytics.logException(e);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		return rowView;
	}
}
