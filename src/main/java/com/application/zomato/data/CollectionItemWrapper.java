/*
 * Gson wrapper matching the "collection_item" nesting; the item starts as a fresh CollectionItem,
 * so it is non-null when the key is omitted.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CollectionItemWrapper implements Serializable {
    @Expose
    @SerializedName("collection_item")
    CollectionItem collectionItem = new CollectionItem();

    public CollectionItem getCollectionItem() {
        return collectionItem;
    }

    public void setCollectionItem(CollectionItem collectionItem) {
        this.collectionItem = collectionItem;
    }
}
