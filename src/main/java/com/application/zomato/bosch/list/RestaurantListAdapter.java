/*
 * Binds each RestaurantDetails in the list to an item_rest_new row showing name, locality, rating,
 * cuisines and cost. When the City config uses numeric cost, the cost is a whole-number figure
 * "for two" with the currency before or after it. Otherwise it is a price-range string in which
 * buildPriceRange highlights the restaurant's run of currency symbols. With no City config, both
 * cost views keep their inflated visibility. The list is kept by reference, so getCount and
 * getView read it as it stands at each call.
 */
package com.application.zomato.bosch.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.City;
import com.application.zomato.data.RestaurantDetails;
import com.zomato.ui.android.TextViews.ZTextView;

import java.util.ArrayList;

public class RestaurantListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private Context context = null;
	
	private ArrayList<RestaurantDetails> restaurants = null;
	private City userConfig = null;
	
	public RestaurantListAdapter(Context context, ArrayList<RestaurantDetails> restaurants, Location loc, City userConfig) {
			
		this.context = context;
		this.restaurants = restaurants;
		this.userConfig = userConfig;
	}
	
	@Override
	public int getCount() {
		return restaurants.size();
	}

	public RestaurantDetails getRestaurant(int position){
		return restaurants.get(position);
	}
	
	@Override
	public Object getItem(int position) {
		return getRestaurant(position);
	}

	@Override
	public long getItemId(int position) {
		return restaurants.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		// The inflater is created on the first row that is bound.
		if(inflater == null){
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_rest_new, parent, false);
		}

		// A fresh holder is filled on every call; the row's tag later stores the restaurant, not
		// the holder, so views are looked up again for each row.
		final RestaurantViewHolder holder = new RestaurantViewHolder();

		holder.name 	= (ZTextView) convertView.findViewById(R.id.list_item_name);
		holder.address	= (ZTextView) convertView.findViewById(R.id.list_item_address);
		holder.rating	= (ZTextView) convertView.findViewById(R.id.search_result_rating);
		holder.cost		= (ZTextView) convertView.findViewById(R.id.list_item_cost);
		holder.distance = (ZTextView) convertView.findViewById(R.id.search_distance_text);
		holder.cuisines	= (ZTextView) convertView.findViewById(R.id.list_item_cuisines);
		holder.distanceLayout = (LinearLayout) convertView.findViewById(R.id.rest_info_distance);
		
		RestaurantDetails rest = getRestaurant(position);
		
		holder.name.setText(rest.getName());
		holder.address.setText(rest.getLocality());
	
		holder.rating.setText(""+rest.getRatingEditorOverall());
		if(userConfig != null){
			if(userConfig.isUseNumericCft()){
				holder.cost.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.list_item_cost_iconview).setVisibility(View.GONE);
				if(rest.getCft() > 0){
					if(userConfig.isCurrencySuffix()){
						// The cost is truncated to an int, so a cost of 450.7 with suffix currency
						// "Rs" is formatted as "450 Rs", and with a prefix as "Rs 450". A cost of
						// zero or less hides the cost view.
						holder.cost.setText(context.getResources().getString(R.string.for_two,(int)rest.getCft() + " " + userConfig.getCurrency()));
					}
					else{
						holder.cost.setText(context.getResources().getString(R.string.for_two,userConfig.getCurrency() + " " +  (int) rest.getCft()));
					}
				}
				else{
					holder.cost.setVisibility(View.GONE);
				}
			}
			else{
				holder.cost.setVisibility(View.GONE);
				final TextView cList = (TextView) convertView.findViewById(R.id.list_item_cost_iconview);
				cList.setVisibility(View.VISIBLE);
				int cId = 0;
				if(userConfig != null)
					cId = userConfig.getCountryId();
				
				// Passing true makes the highlighted symbols dark grey rather than black.
				final SpannableString ss = buildPriceRange(context.getApplicationContext(), cId, rest.getPriceRange(), true);
				cList.setText(ss);
			}	
		}
		holder.cuisines.setText(rest.getCuisines());
		
		// Either branch hides the distance row; only the second also sets the distance text.
		if(rest.getLatitude() == 0 && rest.getLongitude() == 0 && rest.getDistanceFromLoc() != null){
			holder.distanceLayout.setVisibility(View.GONE);
		}
		else{
			holder.distanceLayout.setVisibility(View.GONE);
			holder.distance.setText(rest.getDistanceFromLoc());
		}
		
		((GradientDrawable) holder.rating.getBackground().mutate()).setColor(Color.parseColor("#"+rest.getRatingColor()));		
		
		// Callers can recover the bound restaurant from the row view's tag.
		convertView.setTag(rest);
		
		return convertView;
	}

	/**
	 * The currency symbol is "r" for cId 1, "1" for cId 215 and "$" otherwise. The string resource
	 * is filled with four copies of it, and the span covers the first place it contains priceRange
	 * copies. For "$" and priceRange 2, c1 is "$$". For priceRange 0, c1 is "" and indexOf returns
	 * 0, so the span is empty. If c1 does not occur, no span is set.
	 */
	public static SpannableString buildPriceRange(Context context, int cId, int priceRange, boolean continuous){
		String curr = "$";
		if(cId == 1){
			curr = "r";
		}
		else if(cId == 215){
			curr = "1";
		}
		
		String c1 = "";
		for(int i = 0; i < priceRange; i++){
			c1 = c1 + curr;
		}
		String res	= context.getResources().getString(R.string.restaurant_price_range, curr, curr, curr, curr);
		
		SpannableString ss = new SpannableString(res);
		// The continuous flag is passed through as the span's grayed flag.
		PriceRangeSpan span = new PriceRangeSpan(continuous,context);
		if(res.indexOf(c1) > -1){
			ss.setSpan(span, res.indexOf(c1), res.indexOf(c1) + c1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}
}
