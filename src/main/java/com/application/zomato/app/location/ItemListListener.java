/*
 * Callback interface told when TabItem lists are added or removed.
 */
package com.application.zomato.app.location;

import com.zomato.core.model.TabItem;

import java.util.ArrayList;

public interface ItemListListener {
    void onItemsAdded(ArrayList<TabItem> itemsByCity);
    void onItemsRemoved(ArrayList<TabItem> itemsByCity);
}
