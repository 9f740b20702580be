/*
 * Fixed list of the two travel modes, driving then walking, which DistanceMatrixTask queries in
 * this order.
 */
package com.application.zomato.restaurant;

import java.util.ArrayList;

class TravelModesList extends ArrayList<String>
{
    final DistanceMatrixTask task;

    TravelModesList(DistanceMatrixTask task)
    {
        super();
        this.task = task;
        add("driving");
        add("walking");
    }
}
