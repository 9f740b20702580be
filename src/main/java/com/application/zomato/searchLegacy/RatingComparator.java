/*
 * Comparator that orders RestaurantDetails by editor overall rating, highest first. Ties return 0,
 * so Collections.sort, which is stable, keeps their input order. Example: ratings 3.2 and 4.1
 * compare to 1, which puts 4.1 first.
 */
package com.application.zomato.searchLegacy;

import com.application.zomato.data.RestaurantDetails;

import java.util.Comparator;

class RatingComparator implements Comparator
{
    final ClusterClickListener clusterClick;

    RatingComparator(ClusterClickListener cc)
    {
        clusterClick = cc;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int compare(Object a, Object b)
    {
        return compareByRating((RestaurantDetails) a, (RestaurantDetails) b);
    }

    public int compareByRating(RestaurantDetails a, RestaurantDetails b)
    {
        if (a.getRatingEditorOverall() > b.getRatingEditorOverall())
            return -1;
        else if (a.getRatingEditorOverall() < b.getRatingEditorOverall())
            return 1;
        else
            return 0;
    }
}
