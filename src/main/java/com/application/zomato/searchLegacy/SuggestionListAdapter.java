/*
 * List adapter that renders Suggestion rows for the overlay search fragment. Each row shows the
 * suggestion's text and subtext and gets a SuggestionClickListener for its position. The adapter
 * holds its own reference to the backing list, which both getCount and the click listeners read.
 */
package com.application.zomato.searchLegacy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.Suggestion;

import java.util.ArrayList;

public class SuggestionListAdapter extends ArrayAdapter<Suggestion> {

    /**
     * The same list is handed to the superclass, so positions here line up with the adapter's
     * rows.
     */
    public ArrayList<Suggestion> items = null;
    final OverlaySearchFragment owner;

    @Override
    public int getCount() {
        return this.items.size();
    }

    public SuggestionListAdapter(OverlaySearchFragment owner, Context context, int textViewResourceId, ArrayList<Suggestion> objects) {
        super(context, textViewResourceId, objects);
        this.owner = owner;
        this.items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        if (convertView == null) {
            row = this.owner.inflater.inflate(R.layout.home_category_list, parent, false);
        } else {
            row = convertView.findViewById(R.id.category_root);
        }
        TextView categoryName = (TextView) row.findViewById(R.id.category_name);
        TextView categorySubtext = (TextView) row.findViewById(R.id.category_subtext);
        // Subtext is always shown for suggestions, unlike in category rows.
        categorySubtext.setVisibility(View.VISIBLE);
        row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // Name padding scales with screen width, 1/40 on the left and 1/20 on the right; a width
        // of 1080 px gives 27 and 54.
        categoryName.setPadding(this.owner.screenWidth / 40, 0, this.owner.screenWidth / 20, 0);
        categoryName.setText(this.items.get(position).getSuggestion());
        categorySubtext.setText(this.items.get(position).getSubtext());
        // Each bind attaches a new listener that carries this row's position.
        row.setOnClickListener(new SuggestionClickListener(this, position));
        return row;
    }
}
