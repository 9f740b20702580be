/*
 * Handles a tap on a row of the cuisine or locality list by toggling the matching filter on the
 * owning fragment. The row's item string is read from the adapter's filteredItems at the stored
 * position and split into an id and a type. A tap in the cuisine list toggles a cuisine and keeps
 * previousNames in step. A tap in any other list toggles a zone or subzone, shows or hides the
 * hint views under the list, hides the keyboard and ends with toggleLocationPanel.
 */
package com.application.zomato.bosch.fragment;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

/**
 * Click listener for a cuisine or locality row of the list.
 */
class CuisineItemClickListener implements OnClickListener{

	final CuisineLocalityAdapter adapter;

	/**
	 * Index into adapter.filteredItems, captured when the row was bound, so it is only meaningful
	 * while that list keeps the same order.
	 */
	final int position;

	CuisineItemClickListener(CuisineLocalityAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View arg) {
		// Three parents up from the clicked row container is the ListView itself, and its id tells
		// cuisine taps from locality taps.
		if( ((View)arg.getParent().getParent().getParent()).getId() == R.id.cuisines_list) {

			String curr = adapter.filteredItems.get(position);
			// The id is the text between the first and last colon: "Pizza:12:cuisine" gives 12, so
			// the string needs at least two colons and a numeric middle.
			int id = Integer.parseInt(curr.substring(curr.indexOf(":") + 1, curr.lastIndexOf(":")));

			// Runs before the toggle, so hasCuisine still reports the old state: a selected
			// cuisine leaves previousNames and an unselected one joins it.
			if(adapter.owner.filters.hasCuisine(id)) {
				adapter.owner.previousNames.remove(curr);
			} else {
				adapter.owner.previousNames.add(curr);
			}

			adapter.owner.filters.toggleCuisine(id);
			// Redraws the rows so getView re-reads hasCuisine for the check state, icon and
			// section labels.
			adapter.owner.cuisineAdapter.notifyDataSetChanged();
			
			if(adapter.owner.cuisinesUntouched) {
				adapter.owner.cuisinesUntouched = false;
				
			}

		} else {

			String curr = adapter.filteredItems.get(position);     

			int id = Integer.parseInt(curr.substring(curr.indexOf(":") + 1, curr.lastIndexOf(":")));
			// The text after the last colon picks the filter: "zone" toggles a zone, and any other
			// value toggles a subzone.
			String type = (curr.substring(curr.lastIndexOf(":") + 1));

			adapter.owner.selectedLocalities.clear();
			
			if(type.equals("zone")) {
				if(!adapter.owner.filters.hasZone(id)) {

					
				}

				adapter.owner.filters.toggleZone(id);
			}  else {
				if(!adapter.owner.filters.hasSubzone(id)) {

			
				}
				adapter.owner.filters.toggleSubzone(id);
			}

			// With no selected localities, the current-location container is shown only when
			// app.cityId equals currentCityId, and the first child of the third child of the
			// list's parent is shown in the regular typeface. Otherwise that child is hidden.
			if(adapter.owner.selectedLocalities.size()<1) {
				if(adapter.owner.app.cityId == adapter.owner.app.currentCityId) {
					adapter.owner.filtersLocationPage.findViewById(R.id.current_location_container).setVisibility(View.VISIBLE);
				}
				((LinearLayout)((LinearLayout)((ListView)arg.getParent().getParent().getParent()).getParent()).getChildAt(2)).getChildAt(0).setVisibility(View.VISIBLE);  
				((TextView)(((LinearLayout)((LinearLayout)((ListView)arg.getParent().getParent().getParent()).getParent()).getChildAt(2)).getChildAt(0))).setTypeface(FontCache.getTypeface(adapter.owner.activity.getApplicationContext(), FontStyle.Regular));
			} else { 
				((LinearLayout)((LinearLayout)((ListView)arg.getParent().getParent().getParent()).getParent()).getChildAt(2)).getChildAt(0).setVisibility(View.GONE);       
			}

			InputMethodManager imm = (InputMethodManager)adapter.owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard using the clicked view's window token.
			imm.hideSoftInputFromWindow(arg.getWindowToken(), 0);
			
			
			if(adapter.owner.selectedLocalities != null && adapter.owner.selectedLocalities.size()>0)  {
				String ref = adapter.owner.selectedLocalities.get(0);

				ref.subSequence(0, ref.indexOf(":")); 
				
				((ListView)arg.getParent().getParent().getParent()).smoothScrollToPosition(0); 
			}

			adapter.owner.toggleLocationPanel();
		}
	}
	
}
