/*
 * Orders RankedItem objects by ascending id, using subtraction: ids 5 and 9 give -4, so 5 sorts
 * first. Arguments of any other type throw ClassCastException.
 */
package com.application.zomato.app;

import com.application.zomato.data.RankedItem;

import java.util.Comparator;

public class ItemIdComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareItems((RankedItem) lhs, (RankedItem) rhs);
    }

    public int compareItems(RankedItem lhs, RankedItem rhs) {
        final int id1 = lhs.getId();
        final int id2 = rhs.getId();
        return id1 - id2;
    }

}
