/*
 * List adapter that renders TabItem categories for the overlay search fragment. It inflates rows
 * with the fragment's inflater and wires each row to a CategoryClickListener. It keeps its own
 * reference to the backing list, and both getCount and the click listener read items from it by
 * position.
 */
package com.application.zomato.searchLegacy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.zomato.core.model.TabItem;

import java.util.ArrayList;

public class CategoryListAdapter extends ArrayAdapter<TabItem> {

    /**
     * This is the same list that is passed to the superclass. Both the adapter and its click
     * listeners index into it.
     */
    public ArrayList<TabItem> items = null;
    final OverlaySearchFragment owner;

    @Override
    public int getCount() {
        return this.items.size();
    }

    public CategoryListAdapter(OverlaySearchFragment owner, Context context, int textViewResourceId, ArrayList<TabItem> objects) {
        super(context, textViewResourceId, objects);
        this.owner = owner;
        this.items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        // A recycled view is reused only if it contains the category root; otherwise a new row is
        // inflated.
        if (convertView == null || convertView.findViewById(R.id.category_root) == null) {
            row = this.owner.inflater.inflate(R.layout.home_elevated_catergory_list, parent, false);
        } else {
            row = convertView.findViewById(R.id.category_root);
        }
        TextView textView = (TextView) row.findViewById(R.id.category_name);
        TextView diningIcon = (TextView) row.findViewById(R.id.category_icon);
        // Category rows never show the subtext line.
        row.findViewById(R.id.category_subtext).setVisibility(View.GONE);
        // Rows span the list width and wrap their content height.
        row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        textView.setText(this.items.get(position).getLocalizedTitle(true));
        // A missing or empty filter param falls back to the icon looked up for an empty string.
        if (!(this.items.get(position).getFilterParam() == null || this.items.get(position).getFilterParam().length() <= 0)) {
            diningIcon.setText(AppUtils.getCategoryIcon(this.items.get(position).getFilterParam()));
        } else {
            diningIcon.setText(AppUtils.getCategoryIcon(""));
        }
        // The listener is rebuilt on each bind, so it carries this row's current position.
        row.setOnClickListener(new CategoryClickListener(this, position));
        return row;
    }
}
