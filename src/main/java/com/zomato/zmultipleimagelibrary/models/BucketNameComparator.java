/*
 * Raw Comparator that orders Album objects by name ignoring case; a non-Album argument throws
 * ClassCastException and a null name throws NullPointerException.
 */
package com.zomato.zmultipleimagelibrary.models;

import java.util.Comparator;

public class BucketNameComparator implements Comparator {

    @Override
    public int compare(Object object1, Object object2) {
        Album e1 = (Album) object1;
        Album e2 = (Album) object2;
        return compareByName(e1, e2);
    }

    public int compareByName(Album e1, Album e2) {
        return e1.name.toLowerCase().compareTo(e2.name.toLowerCase());
    }
}
