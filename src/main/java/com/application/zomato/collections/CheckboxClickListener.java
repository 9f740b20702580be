/*
 * Toggles one restaurant in or out of the owning activity's selection when its row is tapped. It
 * keeps the checkbox glyph, the selectedRestaurants map and the headings list in step, and outside
 * done mode the suggestions list as well. Afterwards it enables or disables the submit button
 * based on the selection size and asks the activity to refresh its lists.
 */
package com.application.zomato.collections;

import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.RestaurantDetails;

import java.util.ArrayList;

class CheckboxClickListener implements View.OnClickListener {
    final AddRestaurantsAdapter adapter;
    final ArrayList<RestaurantDetails> restaurants;
    /**
     * Index into restaurants that is used at click time. The list may have shrunk since the row
     * was bound, so each branch checks the bound first.
     */
    final int position;

    CheckboxClickListener(AddRestaurantsAdapter adapter, ArrayList<RestaurantDetails> arrayList, int position) {
        this.adapter = adapter;
        this.restaurants = arrayList;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        TextView checkbox = (TextView) view.findViewById(R.id.checkbox_icon);
        // Deselect branch, taken only when the position is still in range, the entry is non-null
        // and its id is already in the selection.
        if (this.restaurants.size() > this.position && this.restaurants.get(this.position) != null && adapter.activity.selectedRestaurants.containsKey(Integer.valueOf(this.restaurants.get(this.position).getId()))) {
            checkbox.setText(adapter.activity.getResources().getString(R.string.iconfont_unselected_checkbox));
            checkbox.setTextColor(adapter.activity.getResources().getColor(R.color.color_iconfont_unset));
            adapter.activity.selectedRestaurants.remove(Integer.valueOf(this.restaurants.get(this.position).getId()));
            // Removes the restaurant's thumbnail value from headings, mirroring the add in the
            // select branch.
            adapter.activity.headings.remove(this.restaurants.get(this.position).getThumbimage());
            if (!adapter.activity.doneMode) {
                // Outside done mode, a deselected restaurant goes back into the suggestions and a
                // selected one leaves them, so each restaurant sits in only one of the two places.
                adapter.activity.suggestedRestaurants.add(this.restaurants.get(this.position));
            }
        } else if (this.restaurants.size() > this.position && this.restaurants.get(this.position) != null) {
            // Select branch: the entry is stored under its id, so selecting a restaurant that is
            // already selected overwrites the same key instead of adding a duplicate.
            adapter.activity.selectedRestaurants.put(Integer.valueOf(this.restaurants.get(this.position).getId()), this.restaurants.get(this.position));
            adapter.activity.headings.add(this.restaurants.get(this.position).getThumbimage());
            if (!adapter.activity.doneMode) {
                adapter.activity.suggestedRestaurants.remove(this.restaurants.get(this.position));
            }
            checkbox.setText(adapter.activity.getResources().getString(R.string.iconfont_selected_checkbox));
            checkbox.setTextColor(adapter.activity.getResources().getColor(R.color.color_green));
        }
        // An empty selection disables submit. For example, deselecting the only selected
        // restaurant leaves the size at 0 and hides the submit button.
        if (adapter.activity.selectedRestaurants.size() < 1) {
            adapter.setDisabledState(true);
        } else {
            adapter.setDisabledState(false);
        }
        adapter.activity.refreshLists();
    }
}
