/*
 * Builds the two-level expandable list on the screen for picking restaurants for a collection.
 * Group 0 holds the collection's restaurants and group 1 the suggested ones, and group 1 exists
 * only while the suggestions list is non-empty. Each child row is a restaurant snippet with a
 * checkbox glyph, whose state is read from the owning activity's selectedRestaurants map, keyed by
 * restaurant id. A tap on a row goes to CheckboxClickListener, which edits that map and then calls
 * back into setDisabledState. Headers take their text from the activity's doneMode,
 * pendingRestaurants and selectedRestaurants, so the adapter keeps no selection state of its own.
 */
package com.application.zomato.collections;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.RestaurantDetails;
import com.zomato.ui.android.Buttons.ZButton;
import com.zomato.ui.android.Snippets.RestaurantSnippet;

import java.util.ArrayList;

public class AddRestaurantsAdapter extends BaseExpandableListAdapter {
    /**
     * The owning screen, which supplies the inflater, the resources and the shared selection state
     * that every row and header reads.
     */
    final AddRestaurants activity;
    /**
     * Children of group 0. getChildrenCount reads its size directly, so it must be non-null while
     * the list is shown.
     */
    private ArrayList<RestaurantDetails> collectionRestaurants;
    /**
     * Children of group 1. When this is null or empty, getGroupCount reports one group, so group 1
     * is never requested.
     */
    private ArrayList<RestaurantDetails> suggestedRestaurants;
    /**
     * Holds the snippet of the row bound most recently and is overwritten on each getChildView
     * call.
     */
    private RestaurantSnippet restaurantSnippet;

    /**
     * The untyped lists are assigned to the typed fields by reference: the first becomes group 0
     * and the second group 1.
     */
    public AddRestaurantsAdapter(AddRestaurants customOnClickListener, ArrayList arrayList, ArrayList arrayList2) {
        this.activity = customOnClickListener;
        this.collectionRestaurants = arrayList;
        this.suggestedRestaurants = arrayList2;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Group 0 reads the collection list and every other group reads the suggestions.
        ArrayList<RestaurantDetails> arrayList = (groupPosition == 0) ? this.collectionRestaurants : this.suggestedRestaurants;
        // A recycled view is reused only if it holds a restaurant snippet. The empty placeholder
        // used for hidden rows has none, so in that case a fresh row is inflated.
        if (convertView == null || convertView.findViewById(R.id.restaurant_snippet) == null) {
            convertView = this.activity.inflater.inflate(R.layout.restaurant_snippet_with_checkbox, null);
        }
        this.restaurantSnippet = (RestaurantSnippet) convertView.findViewById(R.id.restaurant_snippet);
        RestaurantDetails restaurant = null;
        if (arrayList != null) {
            restaurant = arrayList.get(childPosition);
        }
        // A row with no restaurant or a non-positive id becomes an empty LinearLayout set to GONE,
        // so it takes no space. If that placeholder is recycled later, it fails the snippet check
        // above and is replaced.
        if (restaurant == null || restaurant.getId() <= 0) {

            convertView = new LinearLayout(activity.getApplicationContext());
            convertView.setVisibility(View.GONE);

        } else {

            this.restaurantSnippet.setRestaurant(restaurant);
            // The listener captures the list and the position, not the restaurant, so it reads the
            // entry again at click time.
            convertView.findViewById(R.id.res_with_checkbox_root).setOnClickListener(new CheckboxClickListener(this, arrayList, childPosition));
            TextView checkbox = (TextView) convertView.findViewById(R.id.checkbox_icon);
            // The checkbox state is rebuilt from the shared map on every bind, so a recycled row
            // never keeps an old tick. For example, if id 42 is in selectedRestaurants, the row
            // shows the selected glyph in green; otherwise it shows the unselected glyph in the
            // unset colour.
            if (activity.selectedRestaurants.containsKey(Integer.valueOf(arrayList.get(childPosition).getId()))) {
                checkbox.setText(activity.getResources().getString(R.string.iconfont_selected_checkbox));
                checkbox.setTextColor(activity.getResources().getColor(R.color.color_green));
            } else {
                checkbox.setText(activity.getResources().getString(R.string.iconfont_unselected_checkbox));
                checkbox.setTextColor(activity.getResources().getColor(R.color.color_iconfont_unset));
            }

        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only groups 0 and 1 have children, and any other position reports none.
        if (groupPosition == 0) {
            return this.collectionRestaurants.size();
        }
        if (groupPosition == 1) {
            return this.suggestedRestaurants.size();
        }
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within a group, so the same id appears in both groups.
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.activity.inflater.inflate(R.layout.section_header_item, parent, false);
        }
        // In done mode the header is shown as search results only when pendingRestaurants is
        // non-empty. Otherwise the view keeps whatever visibility and text it already had.
        if (activity.doneMode) {
            if (activity.pendingRestaurants.size() > 0) {
                convertView.setVisibility(View.VISIBLE);
                ((TextView) convertView.findViewById(R.id.section_header)).setText(activity.getResources().getString(R.string.search_results));
            }
        } else if (getGroupCount() != 1) {
            // With two groups, group 0 is titled as the collection and group 1 as suggestions.
            if (getGroupCount() == 2) {
                if (groupPosition == 0) {
                    convertView.setVisibility(View.VISIBLE);
                    ((TextView) convertView.findViewById(R.id.section_header)).setText(activity.getResources().getString(R.string.places_in_your_collection));
                } else if (groupPosition == 1) {
                    convertView.setVisibility(View.VISIBLE);
                    ((TextView) convertView.findViewById(R.id.section_header)).setText(activity.getResources().getString(R.string.suggested_places_string));
                }
            } else {
                convertView.setVisibility(View.GONE);
            }
        } else {
            // With a single group the header is always visible. Its final title is the collection
            // heading when at least one restaurant is selected, and the suggestions heading when
            // none is.
            convertView.setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.section_header)).setText(activity.getResources().getString(R.string.places_in_your_collection));
            if (activity.selectedRestaurants.size() > 0) {
                ((TextView) convertView.findViewById(R.id.section_header)).setText(activity.getResources().getString(R.string.places_in_your_collection));
            } else {
                ((TextView) convertView.findViewById(R.id.section_header)).setText(activity.getResources().getString(R.string.suggested_places_string));
            }
        }
        return convertView;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getChild(int arg0, int arg1) {
        return null;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // Returns one group when there are no suggestions and two otherwise. For example, 0
        // suggestions gives 1 group and 3 suggestions give 2.
        if (this.suggestedRestaurants == null || this.suggestedRestaurants.size() <= 0) {
            return 1;
        }
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Rows handle taps through the click listener on their root view, so list selection stays
        // off.
        return false;
    }

    @Override
    public Object getGroup(int arg0) {
        return arg0;
    }

    /**
     * Swaps between the submit button and the disabled placeholder button. The submit button is
     * looked up the first time it is needed and cached on the activity. CheckboxClickListener
     * passes true when the selection is empty.
     */
    final void setDisabledState(boolean shouldDisable) {
        if (activity.submitButton == null) {
            activity.submitButton = (ZButton) activity.findViewById(R.id.create_collection);
        }
        if (shouldDisable) {
            this.activity.submitButton.setVisibility(View.GONE);
            this.activity.findViewById(R.id.disabled_button).setVisibility(View.VISIBLE);
            return;
        }
        this.activity.submitButton.setVisibility(View.VISIBLE);
        this.activity.findViewById(R.id.disabled_button).setVisibility(View.GONE);

    }
}
