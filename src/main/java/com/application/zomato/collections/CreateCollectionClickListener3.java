/*
 * Click handler that clears the loaded collections, switches screens with false, hides the
 * create-new-collection view, resets loadedCount to 0 and then calls loadUserCollections, so the
 * list is loaded again from zero.
 */
package com.application.zomato.collections;

import android.support.annotation.Nullable;
import android.view.View;

import com.application.zomato.R;
import com.zomato.listeners.ClickListener;

class CreateCollectionClickListener3 implements ClickListener {
    final AddRestaurantToCollection activity;

    CreateCollectionClickListener3(final AddRestaurantToCollection addRestaurantToCollection) {
        activity = addRestaurantToCollection;
    }

    @Override
    public void onClick(@Nullable final View v) {
        activity.clearCollections();
        activity.switchScreens(false);
        activity.findViewById(R.id.create_new_collection).setVisibility(View.GONE);
        activity.loadedCount = 0;
        activity.loadUserCollections();
    }
}
