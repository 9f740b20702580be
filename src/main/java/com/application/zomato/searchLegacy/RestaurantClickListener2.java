/*
 * Handles a tap on a single map marker the way ClusterClickListener handles a cluster, but with
 * one item. The count label reads one restaurant, the list shows that restaurant, and a
 * ClusterListTask is started in the thread pool unless the restaurant is featured.
 */
package com.application.zomato.searchLegacy;

import android.os.AsyncTask;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.mapUtils.ClusterItem;
import com.application.zomato.mapUtils.MarkerClickListener;

import java.util.ArrayList;

class RestaurantClickListener2 implements MarkerClickListener<ClusterItem>
{
    final SearchResultsFragment fragment;

    RestaurantClickListener2(SearchResultsFragment f)
    {
        fragment = f;
    }

    @Override
    public boolean onClusterItemClick(ClusterItem item)
    {
        AppUtils.log("Rest Click", "Click");
        //get restaurant details from the item and show it on top, similar to listing
        ((TextView) fragment.rootView.findViewById(R.id.map_list_count)).setText(fragment.getResources().getString(R.string.one_restaurant));
        String resIds = "";
        // The city id starts as the app's current city, or 1 when there is no app object, and
        // becomes the restaurant's own city only for a non-featured item.
        int c = (fragment.app != null ? fragment.app.currentCityId : 1);
        ArrayList<RestaurantDetails> restaurantList = new ArrayList<RestaurantDetails>();
        // A null item or restaurant leaves the list empty, so an empty list is shown and no task
        // starts.
        if (item != null && item.getRestaurant() != null) {
            restaurantList.add(item.getRestaurant());
            if (!item.getRestaurant().isFeatured()) {
                c = item.getRestaurant().getCityId();
                if (!resIds.equals(""))
                    resIds += ",";
                resIds = resIds + item.getRestaurant().getId();
            }
        }
        fragment.showRestaurantList(restaurantList);
        if (!resIds.equals("")) {
            // The count argument is fixed at "1" because resIds holds at most one id here.
            new ClusterListTask(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                                            new Object[] {
                                                                resIds, restaurantList, "1", Integer.toString(c)
                                                            });
        }
        return true;
    }
}
