/*
 * Narrows the location dropdown as the user types. performFiltering scans the adapter's objects
 * list on the Filter's worker thread and records the typed text in the adapter's searchText.
 * publishResults then replaces the shown items with the matches on the UI thread. The two methods
 * share state through searchText, which publishResults reads to tell an empty query apart from a
 * query with no matches.
 */
package com.library.zomato.ordering.order;

import android.widget.Filter;

import com.library.zomato.ordering.data.VendorZoneDetails;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Filter for the location dropdown: case-insensitive substring match on the name, run against the
 * adapter's private full copy of the items.
 */
class VendorAddUserAddressFragment$ListAdapter$LocationFilter extends Filter {
    final VendorAddUserAddressFragment$ListAdapter adapter;

    VendorAddUserAddressFragment$ListAdapter$LocationFilter(VendorAddUserAddressFragment$ListAdapter vendorAddUserAddressFragment$ListAdapter) {
        this.adapter = vendorAddUserAddressFragment$ListAdapter;
    }

    /**
     * Gives the text placed in the input when a suggestion is picked, which is the location's
     * name; the cast expects every result value to be a VendorZoneDetails.
     */
    public String convertResultToString(Object resultValue) {
        return ((VendorZoneDetails) resultValue).getName();
    }

    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        if (constraint != null) {
            this.adapter.searchText = constraint.toString();
            ArrayList<VendorZoneDetails> results = new ArrayList();
            // Each pass starts again from objects, so deleting characters widens the matches. For
            // example, going from "delh" back to "del" finds "Model Town" again, not just the last
            // result.
            Iterator iterator = this.adapter.objects.iterator();
            while (iterator.hasNext()) {
                VendorZoneDetails object = (VendorZoneDetails) iterator.next();
                // The startsWith check is covered by contains, so any name containing the text
                // matches; "del" matches both "Delhi" and "Model Town".
                if (object.getName().toLowerCase().startsWith(constraint.toString().toLowerCase()) || object.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                    results.add(object);
                }
            }
            // The count mirrors the list size, so publishResults can decide on the count alone
            // whether there were matches.
            filterResults.values = results;
            filterResults.count = results.size();
        } else {
            // A null constraint leaves the results empty, and publishResults then shows the full
            // list again.
            this.adapter.searchText = "";
        }
        return filterResults;
    }

    protected void publishResults(CharSequence constraint, FilterResults results) {
        this.adapter.clear();
        if (results == null || results.count <= 0) {
            // With no matches the list stays empty, except when the search text is empty, where
            // every item is shown again.
            if (this.adapter.searchText != null && this.adapter.searchText.length() == 0) {
                this.adapter.addAll(this.adapter.objects);
            }
        } else {
            this.adapter.addAll((ArrayList) results.values);
        }
        // The notification comes after the clear and the refill, so the dropdown redraws with the
        // final list.
        this.adapter.notifyDataSetChanged();
    }
}
