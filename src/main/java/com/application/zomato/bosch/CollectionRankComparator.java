/*
 * Orders UserCollection objects by ascending meal type id, by subtracting the ids; it is a raw
 * Comparator, so any other element type throws ClassCastException.
 */
package com.application.zomato.bosch;

import com.zomato.model.UserCollection;

import java.util.Comparator;

class CollectionRankComparator implements Comparator {

    final PydCollectionsTask owner;

    CollectionRankComparator(PydCollectionsTask owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByRank((UserCollection) o1, (UserCollection) o2);
    }

    public int compareByRank(UserCollection a, UserCollection b) {
        return a.getMealTypeId() - b.getMealTypeId();
    }
}
