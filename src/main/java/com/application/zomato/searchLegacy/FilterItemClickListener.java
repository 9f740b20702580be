/*
 * Toggles one cuisine in the adapter's selection when its row is tapped. The numeric id set and
 * the display tags are kept in step, then the list is redrawn.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

class FilterItemClickListener implements View.OnClickListener {
    final CuisineFilterAdapter adapter;
    final int position;
    final CharSequence itemName;

    FilterItemClickListener(CuisineFilterAdapter adapter, int position, CharSequence itemName) {
        this.adapter = adapter;
        this.position = position;
        this.itemName = itemName;
    }

    @Override
    public void onClick(View v) {
        String item = adapter.sortedItems.get(position);
        // The id is the text between the first and last colon of the sorted entry. For example,
        // "Cafe:42:x" gives substring(5, 7), which is 42.
        int id = Integer.parseInt(item.substring(item.indexOf(":") + 1, item.lastIndexOf(":")));
        if (adapter.selectedIds.contains(id)) {
            // The Integer cast selects remove(Object). A plain int would remove by index instead.
            adapter.selectedIds.remove((Integer) id);
            if (adapter.tags != null && adapter.tags.contains(itemName.toString()))
                adapter.tags.remove(itemName.toString());
        } else {
            adapter.selectedIds.add(id);
            if (adapter.tags != null)
                adapter.tags.add(itemName.toString());
        }
        adapter.panel.cuisineAdapter.notifyDataSetChanged();
    }
}
