/*
 * Builds a fixed two-group expandable list for a delivery cart screen: group 0 holds delivery
 * details and group 1 holds the cart items inline, each with one child row. The owning fragment
 * supplies the inflater, context, resources and state, and its setup methods fill each child row.
 * Group headers are inflated fresh on each call and expand their own group as they are drawn. Any
 * other position yields an empty View.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.views.StickyHeaderExpandableListView;
import com.zomato.ui.android.Snippets.RestaurantSnippet;

import java.util.ArrayList;

class DeliveryMenuFragment$CartItemsAdapter extends BaseExpandableListAdapter
{
    /**
     * The list this adapter feeds; getGroupView calls expandGroup on it.
     */
    StickyHeaderExpandableListView categoryListView;
    final DeliveryMenuFragment fragment;
    
    /**
     * The list argument is not stored, so group data are read from fragment.cartCategories
     * instead.
     */
    public DeliveryMenuFragment$CartItemsAdapter(final DeliveryMenuFragment fragment, final ArrayList list, final StickyHeaderExpandableListView categoryListView) {
        super();
        this.fragment = fragment;
        this.categoryListView = categoryListView;
    }
    
    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        // A placeholder, because child rows take their content from fragment state in
        // getChildView, not from this object.
        return new Object();
    }
    
    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        return childPosition;
    }
    
    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, final ViewGroup parent) {
        if (groupPosition == 0) {
            // A recycled row is reused only if it holds name_container, so a row inflated from the
            // group 1 layout is never passed to setupDeliveryDetailsView.
            if (convertView == null || convertView.findViewById(R.id.name_container) == null) {
                convertView = this.fragment.mInflater.inflate(R.layout.ordering_delivery_menu_cart_deliverydetails_layout, null);
            }
            // Runs on every bind, whether the row was reused or newly inflated, so the row shows
            // the fragment's current state.
            this.fragment.setupDeliveryDetailsView(convertView);
        }
        else if (groupPosition == 1) {
            if (convertView == null || convertView.findViewById(R.id.cart_items_list_view_inline) == null) {
                convertView = this.fragment.mInflater.inflate(R.layout.ordering_delivery_menu_cart_list_inline, null);
            }
            this.fragment.setupInlineListView(convertView);
        }
        else {
            convertView = new View(this.fragment.mContext);
        }
        return convertView;
    }
    
    @Override
    public int getChildrenCount(final int groupPosition) {
        // One child for each real group, matching the two cases getChildView handles.
        if (groupPosition == 0 || groupPosition == 1) {
            return 1;
        }
        return 0;
    }
    
    @Override
    public Object getGroup(final int groupPosition) {
        // Because getGroupCount returns 2, cartCategories needs at least two entries or this
        // lookup throws.
        return this.fragment.cartCategories.get(groupPosition);
    }
    
    @Override
    public int getGroupCount() {
        // Fixed, whatever the size of cartCategories.
        return 2;
    }
    
    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }
    
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
        if (groupPosition == 0) {
            // convertView is ignored here, so each header is a new inflation.
            convertView = this.fragment.mInflater.inflate(R.layout.ordering_delivery_menu_cart_groupview, parent, false);
            final TextView tvCategory = (TextView)convertView.findViewById(R.id.cart_summary_header);
            convertView.findViewById(R.id.restaurant_snippet).setVisibility(View.GONE);
            convertView.findViewById(R.id.res_sep).setVisibility(View.GONE);
            tvCategory.setText(this.fragment.mActivity.getResources().getString(R.string.your_delivery_details));
        }
        else if (groupPosition == 1) {
            convertView = this.fragment.mInflater.inflate(R.layout.ordering_delivery_menu_cart_groupview, parent, false);
            final TextView headerTitle = (TextView)convertView.findViewById(R.id.cart_summary_header);
            final RestaurantSnippet snippet = (RestaurantSnippet)convertView.findViewById(R.id.restaurant_snippet);
            // Only mType "express" shows the restaurant snippet and separator under the meal
            // details title; null or any other value shows the plain cart title.
            if (this.fragment.mType != null && this.fragment.mType.equals("express")) {
                headerTitle.setText(this.fragment.mActivity.getResources().getString(R.string.meal_details));
                snippet.setRestaurant(this.fragment.deliveryMenuInfo.getRestaurant());
                snippet.setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.res_sep).setVisibility(View.VISIBLE);
            }
            else {
                snippet.setVisibility(View.GONE);
                convertView.findViewById(R.id.res_sep).setVisibility(View.GONE);
                headerTitle.setText(this.fragment.mActivity.getResources().getString(R.string.cart));
            }
        }
        else {
            convertView = new View(this.fragment.mContext);
        }
        // Expanding while drawing keeps both groups open, so the user cannot leave either one
        // collapsed.
        this.categoryListView.expandGroup(groupPosition);
        return convertView;
    }
    
    @Override
    public boolean hasStableIds() {
        return false;
    }
    
    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        // Rows cannot be selected; any taps must be handled by views inside the child layouts.
        return false;
    }
}
