/*
 * Adapts one daily menu to an expandable list with a single group. The group header shows the
 * menu's date and opening time, and each child row shows one dish's name, optional price and
 * optional description. Rows are inflated through the activity's inflater and reused only when the
 * recycled view has the dish layout; anything that cannot be drawn becomes an empty plain View.
 * The header reads the activity's menu list and menu time to decide which labels and paddings
 * appear.
 */
package com.application.zomato.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.DailyMenu;
import com.application.zomato.data.Dish2;
import com.zomato.analytics.util.StringUtils;
import com.zomato.ui.android.StickyExpandableListView.StickyHeaderExpandableListView;
import com.zomato.ui.android.common.UiUtils;

public class MenuCategoryAdapter extends BaseExpandableListAdapter {
    final DailyMenuActivity activity;
    DailyMenu menu;
    StickyHeaderExpandableListView listView;

    public MenuCategoryAdapter(DailyMenuActivity activity, DailyMenu menu, StickyHeaderExpandableListView listView) {
        this.activity = activity;
        this.menu = menu;
        this.listView = listView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Ignores groupPosition because the adapter has at most one group, the menu itself.
        return menu.getDishes().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and change if dishes move, which matches hasStableIds returning
        // false.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null menu or a null dish list yields no children rather than an exception.
        if ((menu != null) && (menu.getDishes() != null)) {
            return menu.getDishes().size();
        }
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Positions past the end of the dish list, and dishes with a null or blank name, render as
        // an empty View instead of a row.
        if ((menu != null) && (menu.getDishes() != null) && (menu.getDishes().size() > childPosition)) {
            Dish2 dish = menu.getDishes().get(childPosition);

            if ((dish != null) && (dish.getName() != null) && (dish.getName().trim().length() > 0)) {
                // A recycled view is reused only if it contains the dish container; the empty
                // placeholder Views created below lack it and force a fresh inflate.
                if ((convertView == null) || (convertView.findViewById(R.id.delivery_menu_item_container) == null)) {
                    convertView = activity.inflater.inflate(R.layout.text_menu_item, parent, false);
                }
                TextView name = (TextView) convertView.findViewById(R.id.delivery_menu_item_name);
                TextView price = (TextView) convertView.findViewById(R.id.delivery_menu_item_price);
                TextView description = (TextView) convertView.findViewById(R.id.delivery_menu_item_description);

                name.setText(dish.getName());
                if ((dish.getPrice() != null) && (dish.getPrice().trim().length() > 0)) {
                    // The price is drawn after a coin icon glyph, in grey at the size10 dimension;
                    // a null or whitespace-only price hides the field.
                    price.setText(UiUtils.buildIconTextSpan(activity.getApplicationContext(), activity.getResources().getString(R.string.zicon_coin_stack), (int) (activity.getResources().getDimension(R.dimen.size10)), activity.getResources().getColor(R.color.color_text_grey), 0.0f, dish.getPrice()));
                    price.setVisibility(View.VISIBLE);
                } else {
                    price.setVisibility(View.GONE);
                }
                // The description uses the same blank check, so a value of only spaces is hidden
                // rather than shown empty.
                if ((dish.getDescription() != null) && (dish.getDescription().trim().length() > 0 )) {
                    description.setText(dish.getDescription());
                    description.setVisibility(View.VISIBLE);
                } else {
                    description.setVisibility(View.GONE);
                }
            } else {
                convertView = new View(activity);
            }
        } else {
            convertView = new View(activity);
        }
        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return menu;
    }

    @Override
    public int getGroupCount() {
        // One group when a menu is present, none when it is null.
        if (menu != null) {
            return 1;
        }
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The header layout is inflated without a parent and then reused as is whenever a view
            // is recycled.
            convertView = activity.inflater.inflate(activity.getResources().getLayout(R.layout.daily_menu_list_header_layout), null);
        }
        // The position is checked against the activity's menu list, not against this adapter's
        // single group, and a position out of range hides the header.
        if ((groupPosition >= 0) && (groupPosition < activity.dailyMenuList.size())) {
            TextView left = (TextView) convertView.findViewById(R.id.list_daily_menu_time);
            TextView right = (TextView) convertView.findViewById(R.id.list_daily_menu_time_right);
            RelativeLayout timeContainer = (RelativeLayout) convertView.findViewById(R.id.list_daily_menu_date_container);

            // Stays 0 unless a branch below sets the big bottom padding: a single menu always gets
            // it, while several menus get it only when the time is not empty.
            int bottomPadding = 0;
            // With no menu time set, the labels and padding keep whatever the recycled or freshly
            // inflated view already had.
            if (activity.menuTime != null) {
                // For a single-menu list the left label shows the formatted date and the right
                // label shows the clock icon with the time, hidden when the time is empty. With
                // several menus the left label carries the time alone, or is hidden when the time
                // is empty, and the right label is hidden.
                if ((activity.dailyMenuList != null) && (activity.dailyMenuList.size() == 1) && (menu != null)) {
                    left.setVisibility(View.VISIBLE);
                    if (StringUtils.isEmpty(activity.menuTime)) {
                        right.setVisibility(View.GONE);
                    } else {
                        right.setVisibility(View.VISIBLE);
                    }
                    left.setText(activity.formatMenuDate(menu, true));
                    right.setText(UiUtils.buildIconTextSpan(activity.getApplicationContext(), activity.getResources().getString(R.string.zicon_open_now), (int)(activity.getResources().getDimension(R.dimen.iconfont_size_regular)), activity.getResources().getColor(R.color.color_darkest_grey), 0, activity.menuTime));
                    bottomPadding = (int) activity.getResources().getDimension(R.dimen.section_header_bottom_big_padding);
                } else {
                    if (StringUtils.isEmpty(activity.menuTime)) {
                        left.setVisibility(View.GONE);
                    } else {
                        left.setVisibility(View.VISIBLE);
                        left.setText(UiUtils.buildIconTextSpan(activity.getApplicationContext(), activity.getResources().getString(R.string.zicon_open_now), (int)(activity.getResources().getDimension(R.dimen.iconfont_size_regular)), activity.getResources().getColor(R.color.color_darkest_grey), 0, activity.menuTime));
                        bottomPadding = (int) activity.getResources().getDimension(R.dimen.section_header_bottom_big_padding);
                    }
                    right.setVisibility(View.GONE);
                }
                timeContainer.setPadding((int) activity.getResources().getDimension(R.dimen.padding_side), (int) activity.getResources().getDimension(R.dimen.section_header_top_big_padding), (int) activity.getResources().getDimension(R.dimen.padding_side), bottomPadding);
            }
        } else {
            convertView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Dish rows cannot be selected.
        return false;
    }
}
