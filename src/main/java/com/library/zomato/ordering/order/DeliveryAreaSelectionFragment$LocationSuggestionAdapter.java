/*
 * Feeds an expandable list with the fragment's area groups, showing each group's header and the
 * areas that pass the current filter. The filter text lives in the constraint field, which the
 * filter's publishResults sets on the main thread. Every child count, child lookup and row bind
 * recomputes the visible areas from that text. Clicking a row returns the picked area to the
 * calling screen through the activity result.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.views.StickyHeaderExpandableListView;
import com.zomato.model.LocationSuggestion;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The area groups and their areas; typing filters the areas of every group by name. Picking an
 * area ends the screen with it, and with whether the restaurant delivers there (the
 * restaurant's own areas and active search results do).
 */
class DeliveryAreaSelectionFragment$LocationSuggestionAdapter extends BaseExpandableListAdapter implements Filterable {

    final DeliveryAreaSelectionFragment fragment;
    /**
     * Held as passed in; addLocation adds to it in place.
     */
    final ArrayList<DeliveryAreaSelectionFragment$LocationSuggestion> groups;
    final StickyHeaderExpandableListView listView;
    /**
     * Current filter text; an empty text shows every area.
     */
    private String constraint = "";

    DeliveryAreaSelectionFragment$LocationSuggestionAdapter(DeliveryAreaSelectionFragment fragment,
            ArrayList<DeliveryAreaSelectionFragment$LocationSuggestion> groups, StickyHeaderExpandableListView listView) {
        this.fragment = fragment;
        this.groups = groups;
        this.listView = listView;
    }

    /** An area found by search that the restaurant delivers to joins its delivery areas. */
    void addLocation(LocationSuggestion location) {
        // Only the first group with id 1 gets the area; when there is no such group the call does
        // nothing.
        for (DeliveryAreaSelectionFragment$LocationSuggestion group : groups) {
            if (group.getId() == 1) {
                group.getSuggestions().add(location);
                return;
            }
        }
    }

    /**
     * Builds a fresh list on each call, so callers see the current filter applied to the group's
     * current areas.
     */
    private ArrayList<LocationSuggestion> visible(int groupPosition) {
        ArrayList<LocationSuggestion> shown = new ArrayList<LocationSuggestion>();
        // Trimmed and lowercased in the default locale, so " SEC " matches the subtitle "Sector
        // 5".
        String query = constraint.trim().toLowerCase(Locale.getDefault());
        DeliveryAreaSelectionFragment$LocationSuggestion group = groups.get(groupPosition);
        for (LocationSuggestion suggestion : group.getSuggestions()) {
            // Search results already match the query; the restaurant's own areas are filtered.
            if (group.getId() != 1 || query.length() == 0
                    || (suggestion.getSubtitle() != null && suggestion.getSubtitle().toLowerCase(Locale.getDefault()).contains(query))) {
                shown.add(suggestion);
            }
        }
        return shown;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return visible(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return visible(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are positions, which shift as the filter changes, so they are not stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new header view is inflated every time; the area rows share this layout.
        View view = fragment.vi.inflate(R.layout.ordering_address_location_list_snippet, parent, false);
        TextView header = (TextView) view.findViewById(R.id.location_name);
        DeliveryAreaSelectionFragment$LocationSuggestion group = groups.get(groupPosition);
        // A group of areas the restaurant does not deliver to gets a header text built by the
        // fragment with a link, and LinkMovementMethod is needed for that link to take taps.
        if (group.isDoesNotDeliver()) {
            header.setText(fragment.getDoesNotDeliverString(group.getText()));
            header.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            header.setText(group.getText());
        }
        header.setTextColor(fragment.getResources().getColor(R.color.color_text_grey));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled view is reused only when it has the area name view.
        if (view == null || view.findViewById(R.id.location_name) == null) {
            view = fragment.vi.inflate(R.layout.ordering_address_location_list_snippet, parent, false);
        }
        final LocationSuggestion suggestion = visible(groupPosition).get(childPosition);
        // Decided per row when bound and kept final for the click: the restaurant's own areas
        // always deliver, and other results deliver only when marked active.
        final boolean delivers = groups.get(groupPosition).getId() == 1 || suggestion.isActive();
        RelativeLayout root = (RelativeLayout) view.findViewById(R.id.location_root);
        // Padding scales with the fragment's width: at a width of 1080 it is 54 on the sides and
        // 36 above and below.
        root.setPadding(fragment.width / 20, fragment.width / 30, fragment.width / 20, fragment.width / 30);
        root.setGravity(Gravity.CENTER_VERTICAL);
        ((TextView) view.findViewById(R.id.location_name)).setText(suggestion.getSubtitle());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("zlocation", suggestion);
                returnIntent.putExtra("restaurantDelivers", delivers);
                fragment.hideKeyboard();
                // The result is set before finish so that the caller receives zlocation and
                // restaurantDelivers.
                fragment.mActivity.setResult(Activity.RESULT_OK, returnIntent);
                fragment.mActivity.finish();
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Filter getFilter() {
        // performFiltering runs on the filter's worker thread and only passes the text on, with a
        // null text becoming an empty one.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                FilterResults results = new FilterResults();
                results.values = text == null ? "" : text.toString();
                return results;
            }

            @Override
            protected void publishResults(CharSequence text, FilterResults results) {
                // publishResults runs on the main thread, so constraint is written only there, and
                // notifyDataSetChanged makes the list recompute the visible areas.
                constraint = (String) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
