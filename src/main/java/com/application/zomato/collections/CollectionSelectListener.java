/*
 * Callback that receives the collection a user tapped in the selection list.
 */
package com.application.zomato.collections;

import com.application.zomato.data.UserCollection;

public interface CollectionSelectListener {
    void onCollectionSelected(UserCollection selectedCollection);
}
