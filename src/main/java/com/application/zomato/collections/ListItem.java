/*
 * Pairs an adapter row type with the object that row shows and an extra integer. The package
 * constructor leaves extra at 0; only the private four-argument constructor sets it.
 */
package com.application.zomato.collections;

class ListItem {
    private int type;
    private Object data;
    private int extra;
    final CollectionAdapter adapter;

    ListItem(CollectionAdapter adapter, int type, Object data) {
        this.adapter = adapter;
        this.type = type;
        this.data = data;
    }

    private ListItem(CollectionAdapter adapter, int type, Object data, int extra) {
        this.adapter = adapter;
        this.type = type;
        this.data = data;
        this.extra = extra;
    }

    int getType() {
        return type;
    }

    Object getData() {
        return data;
    }

    int getExtra() {
        return extra;
    }
}
