/*
 * Shows cuisine entries as toggle rows, each entry being a string whose display name comes before
 * the first colon and whose numeric id sits between the first and last colon. The constructor
 * sorts a copy of the entries with the panel's collator and then moves the ones whose ids are in
 * selectedIds to the front. getCount and getView read only that sorted copy. Each row's checked
 * state and checkbox icon are derived from selectedIds on every bind. Taps go to a
 * FilterItemClickListener on the row, and text filtering goes to a lazily created ItemNameFilter;
 * both receive this adapter.
 */
package com.application.zomato.searchLegacy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.application.zomato.R;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

import java.util.ArrayList;
import java.util.Collections;

public class CuisineFilterAdapter extends ArrayAdapter<String>
{
    private Filter filter;
    final FilterFragment panel;
    ArrayList<Integer> selectedIds;
    /**
     * Display order read by getCount and getView; items keeps the order the caller passed in.
     */
    public ArrayList<String> sortedItems;
    ArrayList<String> tags;
    public ArrayList<String> items;
    private String defaultLabel;
    
    public CuisineFilterAdapter(final FilterFragment panel, final Context context, final int resource, final ArrayList<String> items, final String defaultLabel) {
        super(context, resource, items);
        this.selectedIds = new ArrayList<Integer>();
        this.tags = new ArrayList<String>();
        this.panel = panel;
        this.items = items;
        // Sorting a clone leaves the list handed to super and stored in items in its original
        // order; the strings themselves are shared.
        this.sortedItems = (ArrayList<String>)items.clone();
        this.defaultLabel = defaultLabel;
        Collections.sort(this.sortedItems, panel.collator);
        // Copying into a new ArrayList means later changes to selectedIds do not touch the
        // collection the filter data returned. This must run before moveSelectedToTop, which reads
        // selectedIds.
        this.selectedIds = new ArrayList<Integer>(panel.filterData.getCuisineIds());
        this.moveSelectedToTop(this.sortedItems);
        this.tags = new ArrayList<String>();
    }
    
    /**
     * Stores the caller's list by reference and does not reorder; call refreshOrder afterwards to
     * move the new selection to the top.
     */
    public void setSelectedIds(final ArrayList<Integer> selectedIds) {
        this.selectedIds = selectedIds;
    }
    
    public ArrayList<Integer> getSelectedIds() {
        return this.selectedIds;
    }
    
    // Entries carry their id between colons; selected ones are moved to the front
    public void moveSelectedToTop(final ArrayList<String> list) {
        // Nothing moves when the list is empty or its size equals the selection count. Otherwise,
        // ids are processed in selection order and each match is reinserted at index 0, so the
        // last selected id ends up first. With ids [5, 9] and list [A:5:x, B:7:y, C:9:z], id 5
        // leaves the order unchanged and id 9 gives [C:9:z, A:5:x, B:7:y].
        if (this.selectedIds.size() == list.size() || list.size() == 0) {
            return;
        }
        for (int i = 0; i < this.selectedIds.size(); ++i) {
            for (int j = 0; j < list.size(); ++j) {
                final String s = list.get(j);
                if (s.contains(":" + Integer.toString(this.selectedIds.get(i)) + ":")) {
                    // After removing index j and inserting at 0, the entries after j stay at their
                    // indices, so the scan continues correctly with j + 1.
                    list.remove(j);
                    list.add(0, s);
                }
            }
        }
    }
    
    /**
     * Only lifts selected entries; it does not re-sort, so an entry that was deselected keeps its
     * current place near the top.
     */
    public void refreshOrder() {
        this.moveSelectedToTop(this.sortedItems);
    }
    
    public void setTags(final ArrayList<String> tags) {
        this.tags = tags;
    }
    
    public ArrayList<String> getTags() {
        return this.tags;
    }
    
    @Override
    public int getCount() {
        return this.sortedItems.size();
    }
    
    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        // A fresh row is inflated when there is nothing to recycle; a recycled view is narrowed to
        // its R.id.root child before the toggle is looked up inside it.
        if (view == null) {
            view = this.panel.inflater.inflate(R.layout.cuisines_locality_list, viewGroup, false);
        }
        else {
            view = view.findViewById(R.id.root);
        }
        final ToggleButton toggleButton = (ToggleButton)view.findViewById(R.id.list_name);
        // The toggle itself ignores taps, so its checked state changes only through selectedIds
        // and a rebind; taps are handled by the listener on its parent row.
        toggleButton.setClickable(false);
        // A position past the end of sortedItems leaves the row unbound and returns it as is.
        if (this.sortedItems.size() > position) {
            // For an entry such as Thai:12:t, the name is Thai and the parsed id is 12; an id part
            // that is not an integer makes parseInt throw NumberFormatException.
            final CharSequence name = this.sortedItems.get(position).subSequence(0, this.sortedItems.get(position).indexOf(":"));
            this.sortedItems.get(position).substring(this.sortedItems.get(position).lastIndexOf(":") + 1);
            final int cuisineId = Integer.parseInt(this.sortedItems.get(position).substring(this.sortedItems.get(position).indexOf(":") + 1, this.sortedItems.get(position).lastIndexOf(":")));
            if (position > 0) {
                Integer.parseInt(this.sortedItems.get(position - 1).substring(this.sortedItems.get(position - 1).indexOf(":") + 1, this.sortedItems.get(position - 1).lastIndexOf(":")));
            }
            toggleButton.setText(name);
            toggleButton.setTextOn(name);
            toggleButton.setTextOff(name);
            // Checked state is recomputed from selectedIds on every bind, so recycled rows never
            // keep a stale check.
            toggleButton.setChecked(this.selectedIds.contains(cuisineId));
            if (toggleButton.isChecked()) {
                ((TextView)view.findViewById(R.id.list_icon)).setText((CharSequence)this.panel.activity.getResources().getString(R.string.iconfont_selected_checkbox));
                ((TextView)view.findViewById(R.id.list_icon)).setTextColor(this.panel.activity.getResources().getColor(R.color.color_green_feedback));
            }
            else {
                ((TextView)view.findViewById(R.id.list_icon)).setText((CharSequence)this.panel.activity.getResources().getString(R.string.iconfont_unselected_checkbox));
                ((TextView)view.findViewById(R.id.list_icon)).setTextColor(this.panel.activity.getResources().getColor(R.color.color_darkest_grey));
                // The regular typeface is applied only in the unchecked branch.
                toggleButton.setTypeface(FontCache.getTypeface(this.panel.activity.getApplicationContext(), FontStyle.Regular));
            }
            ((LinearLayout)toggleButton.getParent()).setOnClickListener((View.OnClickListener)new FilterItemClickListener(this, position, name));
        }
        return view;
    }
    
    @Override
    public Filter getFilter() {
        // Created on first request and then reused for the adapter's lifetime.
        if (this.filter == null) {
            this.filter = new ItemNameFilter(this);
        }
        return this.filter;
    }
}
