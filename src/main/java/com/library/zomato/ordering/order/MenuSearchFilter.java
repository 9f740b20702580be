/*
 * Filters the adapter's menu items against typed text and hands the ordered matches back to the
 * adapter. Each match is a case-insensitive prefix test in the default locale. A query containing
 * a space is compared with the start of the whole name or description; any other query is compared
 * word by word. Items whose first word matches go to the front in scan order through a shared
 * insertion index, while later-word matches are appended. The description pass skips items already
 * listed.
 */
package com.library.zomato.ordering.order;

import android.widget.Filter;

import com.library.zomato.ordering.data.ZMenuItem;

import java.util.ArrayList;
import java.util.Locale;

class MenuSearchFilter extends Filter {

    final DeliveryMenuFragment$MenuSearchAdapter adapter;

    MenuSearchFilter(DeliveryMenuFragment$MenuSearchAdapter adapter){
        super();
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        constraint = constraint.toString().toLowerCase(Locale.getDefault());
        FilterResults result = new FilterResults();
        if(constraint != null && constraint.toString().length() > 0){
            int index = 0;
            ArrayList<ZMenuItem> filteredItemsList = new ArrayList<ZMenuItem>();
            ArrayList<ZMenuItem> filteredDescriptionList = new ArrayList<ZMenuItem>();
            ArrayList<ZMenuItem> objectsList = new ArrayList<ZMenuItem>();
            // The adapter's items are copied first, so both scans below work on one snapshot.
            synchronized (this) {
                objectsList.addAll(adapter.objects);
            }

            // A query with a space is tested against the whole name, because a single split word
            // could never contain the space.
            if(constraint.toString().contains(" ")){
                for(int i = 0, l = objectsList.size(); i < l; i++){
                    ZMenuItem item = objectsList.get(i);
                    if(item.getName().toLowerCase(Locale.getDefault()).startsWith(constraint.toString()))
                        filteredItemsList.add(item);
                }
            }
            else{
                for(int i = 0, l = objectsList.size(); i < l; i++){
                    ZMenuItem item = objectsList.get(i);
                    String description = item.getName();
                    // With name "Paneer Tikka", the query "tik" fails on word 0 and matches word
                    // 1, so the item is appended at the end. The query "pan" matches word 0, so
                    // the item is inserted at index, ahead of every later-word match.
                    String[] split = description.split(" ");
                    if(split != null && split.length > 0) {
                        for (int index1 = 0; index1 < split.length; index1++) {
                            if (split[index1].toLowerCase(Locale.getDefault()).startsWith(constraint.toString())) {
                                if (index1 == 0) {
                                    filteredItemsList.add(index, item);
                                    index++;
                                } else {
                                    filteredItemsList.add(item);
                                }
                                // Stopping at the first matching word means each item is added at
                                // most once per name scan.
                                break;
                            }
                        }
                    }
                    else{
                        if (description.toLowerCase(Locale.getDefault()).startsWith(constraint.toString())) {
                            filteredItemsList.add(index, item);
                            index++;
                        }
                    }
                }
            }

            // The description pass mirrors the name pass but skips items already listed, so an
            // item found by name keeps its earlier position.
            if(constraint.toString().contains(" ")){
                for(int i = 0, l = objectsList.size(); i < l; i++){
                    ZMenuItem item = objectsList.get(i);
                    String itemDesc = item.getDesc();
                    if(itemDesc != null && itemDesc.trim().length() > 0) {
                        if (itemDesc.toLowerCase(Locale.getDefault()).startsWith(constraint.toString())
                                && !filteredItemsList.contains(item))
                            filteredItemsList.add(item);
                    }
                }
            }

            else {
                for (int i = 0, l = objectsList.size(); i < l; i++) {
                    ZMenuItem item = objectsList.get(i);
                    String description = item.getDesc();
                    if (description != null && description.trim().length() > 0) {
                        String[] split = description.split(" ");
                        if (split != null && split.length > 0) {
                            for (int index1 = 0; index1 < split.length; index1++) {
                                if (split[index1].toLowerCase(Locale.getDefault()).startsWith(constraint.toString())) {
                                    if (index1 == 0) {
                                        if (!filteredItemsList.contains(item)) {
                                            // index carries over from the name pass. A first-word
                                            // description match therefore lands after all
                                            // first-word name matches but before any later-word
                                            // match.
                                            filteredItemsList.add(index, item);
                                            index++;
                                        }
                                    } else {
                                        if (!filteredItemsList.contains(item))
                                            filteredItemsList.add(item);
                                    }
                                    break;
                                }
                            }
                        }

                        else {
                            if (description.toLowerCase(Locale.getDefault()).startsWith(constraint.toString())
                                    && !filteredItemsList.contains(item)) {
                                filteredItemsList.add(index, item);
                                index++;
                            }
                        }
                    }
                }
            }

            // The ordered matches are copied into the list that becomes the result's values.
            filteredDescriptionList.addAll(filteredItemsList);
            result.count = filteredDescriptionList.size();
            result.values = filteredDescriptionList;
        }
        else{
            // An empty query yields zero results, so publishResults invalidates the adapter
            // instead of showing every item.
            synchronized (this) {
                result.count = 0;
                result.values = new ArrayList<ZMenuItem>();
            }
        }
        return result;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Both branches of performFiltering store an ArrayList, so this cast holds. Any matches
        // trigger a normal refresh, while zero matches invalidate the data set.
        adapter.filtered = (ArrayList<ZMenuItem>) results.values;
        if(results.count>0) {
            adapter.notifyDataSetChanged();
        }
        else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
