/*
 * One row of the adapter's flat list: its view type, optional data (a list of one or two
 * restaurants for restaurant rows) and an end index.
 */
package com.application.zomato.collections.detail;

class ListItem {

    final CollectionDetailAdapter adapter;

    int viewType;
    /**
     * Stays 0 for rows built with the three-argument constructor.
     */
    int endIndex;
    Object data;

    ListItem(CollectionDetailAdapter adapter, int viewType, Object data) {
        this.adapter = adapter;
        this.viewType = viewType;
        this.data = data;
    }

    ListItem(CollectionDetailAdapter adapter, int viewType, Object data, int endIndex) {
        this.adapter = adapter;
        this.viewType = viewType;
        this.data = data;
        this.endIndex = endIndex;
    }
}
