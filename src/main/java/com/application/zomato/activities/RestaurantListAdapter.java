/*
 * Shows restaurants in the review picker's list. The constructor keeps the given list as
 * sourceList and a shallow copy as restaurants, which getView and getCount read, and getFilter
 * hands out one LocationSearchFilter built on this adapter. A row whose restaurant has a positive
 * id becomes a restaurant snippet with the suggestion reason and an icon chosen by suggestion
 * type; a null or non-positive entry becomes a centred spinner row.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.RestaurantDetails;
import com.zomato.core.util.ResourceUtils;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.Snippets.RestaurantSnippet;
import com.zomato.ui.android.TextViews.ZTextView;

import java.util.ArrayList;

class RestaurantListAdapter extends ArrayAdapter<RestaurantDetails> {
	final ChooseRestaurantForReview activity;
	private Filter filter;
	/**
	 * restaurants is the list the rows display; sourceList is the list passed in, which the
	 * ArrayAdapter superclass also holds.
	 */
	public ArrayList<RestaurantDetails> restaurants;
	ArrayList<RestaurantDetails> sourceList;
	int defaultColor, distanceColor;

	public RestaurantListAdapter(final ChooseRestaurantForReview activity, final Context context,
			int resource, ArrayList list) {
		super(context, resource, list);
		this.activity = activity;
		sourceList = list;
		restaurants = (ArrayList<RestaurantDetails>) list.clone();
		// Both colors are resolved once here rather than on every row bind.
		distanceColor = activity.getResources().getColor(ZTextView.subtextColor);
		defaultColor = activity.getResources().getColor(ZTextView.defaultColor);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view;
		// A recycled view is reused only if it is a snippet row; spinner rows have no
		// restaurant_name view and lead to a fresh inflation.
		if (convertView != null
				&& convertView.findViewById(R.id.restaurant_name) != null)
			view = convertView;
		else
			view = activity.inflater
					.inflate(R.layout.choose_restaurant_snippet, parent, false);

		RestaurantDetails matchedRestaurant = restaurants.get(position);

		// The layout params are set on every bind, so each snippet row fills the list width and
		// wraps its content height.
		view.findViewById(R.id.choose_restaurant_list_parent).setLayoutParams(
				new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));

		RestaurantSnippet restaurantSnippet = (RestaurantSnippet) view
				.findViewById(R.id.left_container);

		if (matchedRestaurant != null && matchedRestaurant.getId() > 0) {

			TextView restaurantDistance = (TextView) view
					.findViewById(R.id.restaurant_distance);
			IconFont suggestionIcon = (IconFont) view.findViewById(R.id.restaurant_suggestion_icon);
			TextView suggestionReason = (TextView) view.findViewById(R.id.restaurant_suggestion_reason);
			restaurantSnippet.setRestaurant(matchedRestaurant);
			// Distance is hidden and the reason label shown on every bind, while the reason text
			// and the icon are only set when the restaurant supplies a reason or a non-blank type.
			restaurantDistance.setVisibility(View.GONE);
			suggestionReason.setVisibility(View.VISIBLE);
			restaurantDistance.setTextColor(distanceColor);
			if (matchedRestaurant.getSuggestionReason() != null)
				suggestionReason.setText(matchedRestaurant
						.getSuggestionReason());
			if (matchedRestaurant.getSuggestionType() != null
					&& matchedRestaurant.getSuggestionType().trim().length() > 0) {

				String type = matchedRestaurant.getSuggestionType();
				// Types are matched exactly and case-sensitively; "rated" takes its glyph from a
				// string resource, the other known types use fixed icon-font characters, and any
				// other type leaves the icon text as it was.
				if (type.equals("rated"))
					suggestionIcon.setText(ResourceUtils
							.getString(R.string.iconfont_fab_rate));
				else if (type.equals("speed_dial"))
					suggestionIcon.setText("Œ");
				else if (type.equals("visited"))
					suggestionIcon.setText("I");
				else if (type.equals("photo_uploaded"))
					suggestionIcon.setText("E");
				else if (type.equals("recentlyViewed"))
					suggestionIcon.setText("≈");
			}
		} else {
			// entries without a valid restaurant show a loading row
			view = new LinearLayout(
					activity.getApplicationContext());
			// The spinner row is white, not clickable and a fifth of the screen width tall, so 144
			// px on a 720 px wide screen.
			view.setBackgroundResource(R.color.color_white);
			view.setClickable(false);
			view.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, activity.screenWidth / 5));
			((LinearLayout) view).setGravity(Gravity.CENTER);
			final ProgressBar pb = new ProgressBar(
					activity.getApplicationContext(), null,
					android.R.attr.progressBarStyleSmallInverse);
			((LinearLayout) view).addView(pb);
			pb.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		return view;
	}

	@Override
	public int getCount() {
		// The count follows restaurants, the displayed copy, not sourceList.
		return restaurants.size();
	}

	@Override
	public Filter getFilter() {
		// The filter is created once, so every later filter call goes through the same
		// LocationSearchFilter.
		if (filter == null)
			filter = new LocationSearchFilter(this);
		return filter;
	}

}
