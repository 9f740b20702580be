/*
 * Handles a tap on a map cluster. It shows the cluster's restaurants in the fragment's list at
 * once, sorted by editor rating, and then starts a ClusterListTask in the thread pool for the
 * non-featured ones. The count label, showRestaurantList and the background task all get the same
 * restaurantList object.
 */
package com.application.zomato.searchLegacy;

import android.os.AsyncTask;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.mapUtils.Cluster;
import com.application.zomato.mapUtils.ClusterItem;
import com.application.zomato.mapUtils.OnClusterClickListener;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Collections;

class ClusterClickListener implements OnClusterClickListener<ClusterItem>
{
    final SearchResultsFragment fragment;

    ClusterClickListener(SearchResultsFragment f)
    {
        fragment = f;
    }

    @Override
    public boolean onClusterClick(Cluster<ClusterItem> cluster)
    {
        AppUtils.log("Cluster Click", "Click");
        if (cluster != null) {
            // Fallback city id for when the cluster holds no non-featured restaurant; it is 1 when
            // the app object is missing.
            int cityId = (fragment.app != null ? fragment.app.currentCityId : 1);
            ((TextView) fragment.rootView.findViewById(R.id.map_list_count)).setText(fragment.getResources().getString(R.string.n_restaurants, new Object[] {
                Integer.valueOf(cluster.getSize())
            }));
            ArrayList<RestaurantDetails> restaurantList = new ArrayList<RestaurantDetails>();
            String resIds = "";
            int loop = 0;
            // Featured restaurants are listed but left out of resIds, loop and cityId. Example:
            // items A (id 5), B (featured) and C (id 9) give resIds "5,9", loop 2 and C's city id,
            // because each non-featured item overwrites cityId.
            for (ClusterItem ci : cluster.getItems()) {
                restaurantList.add(ci.getRestaurant());
                if (!ci.getRestaurant().isFeatured()) {
                    loop++;
                    cityId = ci.getRestaurant().getCityId();
                    if (!resIds.equals(""))
                        resIds += ",";
                    resIds = resIds + ci.getRestaurant().getId();
                }
            }
            // A failed sort is only logged, so the list is still shown in cluster order.
            try {
                Collections.sort(restaurantList, new RatingComparator(this));
            }
            catch (Exception e) {
                Crashlytics.logException(e);
            }
            fragment.showRestaurantList(restaurantList);
            // No task is started when every restaurant in the cluster is featured.
            if (!resIds.equals("")) {
                new ClusterListTask(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                                                new Object[] {
                                                                    resIds, restaurantList, Integer.toString(loop), Integer.toString(cityId)
                                                                });
            }
        }
        // Returning true reports the click as handled.
        return true;
    }
}
