/*
 * Actions the collection list reports to its host: a retry request, a click on a user by id, and a
 * click on a collection with its position.
 */
package com.application.zomato.collections;

import android.view.View;

import com.application.zomato.data.UserCollection;

public interface CollectionCallbacks {
    void onRetry();

    void onItemClick(View view, int userId);

    void onCollectionClick(UserCollection collection, int position);
}
