/*
 * Handles a tap on a search result. It copies the tapped restaurant's id and name into the share
 * screen, shows the name in the attach field, reveals the clear button, and closes the search
 * panel.
 */
package com.application.zomato.upload;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.application.zomato.R;

class SearchResultClickListener implements AdapterView.OnItemClickListener
{
    final RestaurantSearchTask task;

    SearchResultClickListener(RestaurantSearchTask restaurantsearchtask)
    {
        task = restaurantsearchtask;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // The position indexes restaurantList directly, so the adapter must be built on this same
        // list.
        task.share.resId = task.share.restaurantList.get(position).getId();
        task.share.restaurantName = task.share.restaurantList.get(position).getName();
        ((TextView)task.share.findViewById(R.id.attach_to_restaurant)).setText(task.share.restaurantList.get(position).getName());
        // The clear button appears only once a restaurant has been chosen.
        task.share.findViewById(R.id.clear_button).setVisibility(View.VISIBLE);
        // The list view that was tapped is passed on to closeSearch.
        task.share.closeSearch(adapterview);
    }
}
