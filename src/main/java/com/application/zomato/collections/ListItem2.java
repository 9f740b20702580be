/*
 * One row of the collections list: a titled header, a selectable or already-present collection, or
 * a progress row. The type value goes straight out through getItemViewType and picks the layout
 * the adapter builds.
 */
package com.application.zomato.collections;

import com.application.zomato.data.UserCollection;

class ListItem2 {
    final static int HEADER = 0;
    final static int ALREADY_PRESENT = 1;
    final static int SELECTABLE = 2;
    final static int PROGRESS_ROW = 3;

    final AddCollectionsAdapter adapter;

    private UserCollection collection;

    /**
     * True only for the first collection row of a section; the adapter then hides that row's
     * separator.
     */
    boolean selectable;
    private String title;
    private int headerPosition;

    private int type;

    ListItem2(AddCollectionsAdapter adapter, int type, UserCollection collection, boolean selectable, int headerPosition) {
        this.adapter = adapter;
        this.type = type;
        this.collection = collection;
        this.selectable = selectable;
        this.headerPosition = headerPosition;
    }

    /**
     * Header rows carry a title but no collection, so getCollection returns null for them.
     */
    ListItem2(AddCollectionsAdapter adapter, String title, int headerPosition) {
        this.adapter = adapter;
        this.type = HEADER;
        this.title = title;
        this.headerPosition = headerPosition;
    }

    final UserCollection getCollection() {
        return collection;
    }

    final int getType() {
        return type;
    }

    final String getTitle() {
        return title;
    }
}
