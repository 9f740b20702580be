/*
 * Lists cuisines, zones and subzones as "name:id:type" strings, where filteredItems is what the
 * list shows and allItems is the full set that getItemById searches. getView parses each string
 * and sets the row's ToggleButton from the owner fragment's filters. It styles the icon and
 * typeface, decides whether to show an initial-letter section label, and attaches a
 * CuisineItemClickListener for the position. owner must be set before any row is drawn, because
 * the inflater, screen width, filters and collator all come from it. The two moveSelected methods
 * re-sort a list so selected entries come first in collator order.
 */
package com.application.zomato.bosch.fragment;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.application.zomato.R;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

import java.util.ArrayList;
import java.util.Collections;

public class CuisineLocalityAdapter extends ArrayAdapter<String> {

	/**
	 * Backs getCount, getView and the click listeners, which all read it by position, so it must
	 * be set before the list asks for its count.
	 */
	public ArrayList<String> filteredItems;
	public ArrayList<String> allItems;
	/**
	 * Created on the first getFilter call and reused after that.
	 */
	private Filter filter;
	String sectionType; 
	
	SearchResultsFragment owner;
	

	public ArrayList<String> getFilteredItems() {
		return filteredItems;
	}
	

	/**
	 * Scans allItems in order, comparing each entry's middle id segment, and returns the first
	 * match or null. With ["Pizza:12:cuisine","Thai:7:cuisine"], id 7 stops at index 1 and returns
	 * "Thai:7:cuisine", while id 3 runs to index 2 and returns null.
	 */
	public String getItemById(int id) {

		int i = 0; 
		// The loop has an empty body; the condition both advances and tests the index.
		for(i = 0; i < allItems.size() && Integer.parseInt((allItems.get(i).substring(allItems.get(i).indexOf(":") + 1, allItems.get(i).lastIndexOf(":")))) != id; i++);    

		return (allItems != null && i < allItems.size()) ? allItems.get(i) : null;
	}

	@Override
	public int getCount() {
		return filteredItems.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)   {
		View row = convertView;
		
		// Recycles convertView when one is given, so every view property set below must be reset
		// for each item.
		if(row == null) {
			LayoutInflater inflater = owner.inflater;
			row = inflater.inflate(R.layout.cuisines_locality_list, parent, false);
		}

		ToggleButton tb = (ToggleButton)row.findViewById(R.id.list_name);
		// The toggle does not take clicks itself, so taps reach its parent container, which gets
		// the listener at the end of this method.
		tb.setClickable(false);
		
		((TextView)((LinearLayout)tb.getParent()).getChildAt(1)).setPadding(0,0,(owner.screenWidth/20),0);
		
		// Side padding is a twentieth of the screen width, for example 54 px on a 1080 px screen.
		tb.setPadding((owner.screenWidth/20),0,(owner.screenWidth/20),0);
		
		row.findViewById(R.id.countrylabel).setPadding((owner.screenWidth/20),0,0,0);

		
		// Positions past the end of filteredItems skip all binding, and the row keeps whatever the
		// recycled view showed.
		if(filteredItems.size() > position) {    
		
		// The label is the text before the first colon, "Pizza" for "Pizza:12:cuisine".
		CharSequence text = filteredItems.get(position).subSequence(0, filteredItems.get(position).indexOf(":")); 
		
		String type = (filteredItems.get(position).substring(filteredItems.get(position).lastIndexOf(":") + 1));

		int id = Integer.parseInt((filteredItems.get(position).substring(filteredItems.get(position).indexOf(":") + 1, filteredItems.get(position).lastIndexOf(":"))));

		// The first row has no previous item, so prevId falls back to 0.
		int prevId = ((position > 0) ? (Integer.parseInt((filteredItems.get(position-1).substring(filteredItems.get(position-1).indexOf(":") + 1, filteredItems.get(position-1).lastIndexOf(":"))))) : 0);
		tb.setText(text); 
		// On and off texts match the label, so toggling never changes what the row says.
		tb.setTextOn(text);
		tb.setTextOff(text);

		if(type.equals("cuisine")) {

			tb.setChecked(owner.filters.hasCuisine(id));			
			
			if(tb.isChecked()) {

				((TextView)row.findViewById(R.id.list_icon)).setText("Ù");
				((TextView)row.findViewById(R.id.list_icon)).setTextColor(owner.activity.getResources().getColor(R.color.color_green));
				tb.setTypeface(FontCache.getTypeface(owner.activity.getApplicationContext(), FontStyle.Bold));

			} else {

				((TextView)row.findViewById(R.id.list_icon)).setText("×");
				((TextView)row.findViewById(R.id.list_icon)).setTextColor(owner.activity.getResources().getColor(ZTextView.greyColor));
				tb.setTypeface(FontCache.getTypeface(owner.activity.getApplicationContext(), FontStyle.Regular));

			}
			
			((TextView)row.findViewById(R.id.list_icon)).setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.activity.getResources().getDimension(R.dimen.size18));


			// When this row shares a first letter with the previous item (compared by the
			// collator), the label appears only if the previous cuisine is selected and this one
			// is not. That marks where unselected entries begin after the selected ones at the
			// top. When the letters differ, selected rows hide the label and unselected rows show
			// their initial. For example, a selected "Pizza" followed by an unselected "Pasta"
			// shows "P".
			if(position != 0 && (owner.collator.compare(text.toString().substring(0,1), filteredItems.get(position - 1).substring(0,1)) == 0)) { 
				if(owner.filters.hasCuisine(prevId) && !owner.filters.hasCuisine(id)) {
					row.findViewById(R.id.country_label_container).setVisibility(View.VISIBLE); 
					((android.widget.TextView)(row.findViewById(R.id.countrylabel))).setText(new char[]{text.charAt(0)}, 0, 1); 
				} else {         
					row.findViewById(R.id.country_label_container).setVisibility(View.GONE);
				}
			} else if((owner.filters != null) && owner.filters.hasCuisine(id)) {

				row.findViewById(R.id.country_label_container).setVisibility(View.GONE);
			} else {

				row.findViewById(R.id.country_label_container).setVisibility(View.VISIBLE);
				((android.widget.TextView)(row.findViewById(R.id.countrylabel))).setText(new char[]{text.charAt(0)}, 0, 1);
			}

		} else if(type.equals("zone")) {
			tb.setChecked(owner.filters.hasZone(id));


			if(tb.isChecked()) {
				((TextView)row.findViewById(R.id.list_icon)).setVisibility(View.VISIBLE);
				((TextView)row.findViewById(R.id.list_icon)).setText("÷");
				((TextView)row.findViewById(R.id.list_icon)).setTextColor(owner.activity.getResources().getColor(R.color.color_green));

				tb.setTypeface(FontCache.getTypeface(owner.activity.getApplicationContext(), FontStyle.Bold));
			} else {
				((TextView)row.findViewById(R.id.list_icon)).setVisibility(View.GONE);
				((TextView)row.findViewById(R.id.list_icon)).setText("×");
				((TextView)row.findViewById(R.id.list_icon)).setTextColor(owner.activity.getResources().getColor(ZTextView.greyColor));

				tb.setTypeface(FontCache.getTypeface(owner.activity.getApplicationContext(), FontStyle.Regular));
			}

			// && binds tighter than ||, so a checked zone always takes the first branch and hides
			// its label. An unchecked zone with the same initial shows it only when the previous
			// zone is selected.
			if(position != 0 && (owner.collator.compare(text.toString().substring(0,1), filteredItems.get(position - 1).substring(0,1)) == 0) || tb.isChecked()) { 
				if(!tb.isChecked() && owner.filters.hasZone(prevId)) {
					row.findViewById(R.id.country_label_container).setVisibility(View.VISIBLE); 
					((android.widget.TextView)(row.findViewById(R.id.countrylabel))).setText(new char[]{text.charAt(0)}, 0, 1); 
				} else {         
					row.findViewById(R.id.country_label_container).setVisibility(View.GONE);
				}
			} else {
				row.findViewById(R.id.country_label_container).setVisibility(View.VISIBLE);
				((android.widget.TextView)(row.findViewById(R.id.countrylabel))).setText(new char[]{text.charAt(0)}, 0, 1);
			}
		} else {

			// Every type other than "cuisine" and "zone" is treated as a subzone.
			tb.setChecked(owner.filters.hasSubzone(id));
			if(tb.isChecked()) {

				// A selected subzone hides the current-location option on the owner's location
				// page.
				owner.filtersLocationPage.findViewById(R.id.current_location_container).setVisibility(View.GONE);
				
				((TextView)row.findViewById(R.id.list_icon)).setVisibility(View.VISIBLE);
				((TextView)row.findViewById(R.id.list_icon)).setText("÷");
				((TextView)row.findViewById(R.id.list_icon)).setTextColor(owner.activity.getResources().getColor(R.color.color_green));
				((TextView)row.findViewById(R.id.list_icon)).setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.activity.getResources().getDimension(R.dimen.size16));

				tb.setTypeface(FontCache.getTypeface(owner.activity.getApplicationContext(), FontStyle.Bold));
			} else {

				((TextView)row.findViewById(R.id.list_icon)).setVisibility(View.GONE);
				((TextView)row.findViewById(R.id.list_icon)).setText("×");
				((TextView)row.findViewById(R.id.list_icon)).setTextColor(owner.activity.getResources().getColor(ZTextView.greyColor));
				
				tb.setTypeface(FontCache.getTypeface(owner.activity.getApplicationContext(), FontStyle.Regular));
			}
			if(position != 0 && (owner.collator.compare(text.toString().substring(0,1), filteredItems.get(position - 1).substring(0,1)) == 0) || tb.isChecked()) { 
				if(!tb.isChecked() && owner.filters.hasSubzone(prevId)) {
					row.findViewById(R.id.country_label_container).setVisibility(View.VISIBLE); 
					((android.widget.TextView)(row.findViewById(R.id.countrylabel))).setText(new char[]{text.charAt(0)}, 0, 1); 
				} else {         
					row.findViewById(R.id.country_label_container).setVisibility(View.GONE);
				}
			} else {
				row.findViewById(R.id.country_label_container).setVisibility(View.VISIBLE);
				((android.widget.TextView)(row.findViewById(R.id.countrylabel))).setText(new char[]{text.charAt(0)}, 0, 1);
			}
		} 
		}

		((LinearLayout)tb.getParent()).setOnClickListener(new CuisineItemClickListener(this, position));

		// The row height is a tenth of the screen width, for example 108 px on a 1080 px screen.
		tb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,owner.screenWidth/10 ));

		return row;
	}

	/**
	 * Passes resource 0, so this adapter depends on its overrides of getCount and getView.
	 */
	protected CuisineLocalityAdapter(Context context) {
		super(context,0);
	}


	@Override
	public Filter getFilter() {
		// Lazily creates one NameFilter and returns that same instance on later calls.
		if(filter == null)
			filter = new NameFilter(this);

		return filter;
	}

	/**
	 * Works in place on the list that the cuisine adapter's getFilteredItems returns, and also
	 * sorts owner.selectedNames in place. Removing and then prepending the selected names turns
	 * filtered [B,A,C] with selected [C,A] into [A,C,B]. A selected name that is not in the list
	 * is still inserted. No redraw is requested here, so the change shows only after
	 * notifyDataSetChanged.
	 */
	public void moveSelectedCuisinesToTop() {
		
		ArrayList<String> tempCurrent = owner.cuisineAdapter.getFilteredItems();
		
		tempCurrent.removeAll(owner.selectedNames);

		Collections.sort(owner.selectedNames,owner.collator);
		Collections.sort(tempCurrent,owner.collator);

		tempCurrent.addAll(0,owner.selectedNames);
		
	}

	/**
	 * Same reordering as moveSelectedCuisinesToTop, but applied to this adapter's own
	 * filteredItems and owner.selectedLocalities, and it then redraws the locality list.
	 */
	public void moveSelectedLocalitiesToTop() {
		
		filteredItems.removeAll(owner.selectedLocalities);

		Collections.sort(owner.selectedLocalities,owner.collator);
		Collections.sort(filteredItems,owner.collator);

		filteredItems.addAll(0,owner.selectedLocalities);
		owner.localityAdapter.notifyDataSetChanged();

	}
}
