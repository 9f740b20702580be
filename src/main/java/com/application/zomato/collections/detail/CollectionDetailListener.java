/*
 * Callbacks for the collection detail screen: taps on a restaurant, its save control or the owner,
 * loading state, and loaded restaurants with a total.
 */
package com.application.zomato.collections.detail;

import com.application.zomato.data.CollectionItem;
import com.zomato.model2.UserDetails;

import java.util.ArrayList;

public interface CollectionDetailListener {
    void onRestaurantClicked(CollectionItem ci, int pos);

    void onRestaurantSaveClicked(CollectionItem ci, int pos);

    void onUserClicked(UserDetails rd);

    void onLoadingChanged(boolean isLoading);

    void onRestaurantsLoaded(ArrayList<CollectionItem> restaurants, int total);
}
