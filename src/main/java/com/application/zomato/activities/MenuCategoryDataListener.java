/*
 * Feeds an expandable list with menu sections as groups and their dishes as children, reading both
 * from the sections list passed in. Group headers are shown only when there is more than one
 * section. With a single section, the header becomes a hidden empty view so the dishes read as a
 * flat list. Child rows hide the price and description lines when those strings are blank, and
 * rows for missing or unnamed dishes become bare empty views. Layouts are inflated through the
 * activity's inflater and padded from its screenWidth.
 */
package com.application.zomato.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.Dish2;
import com.application.zomato.data.MenuCategory;
import com.zomato.ui.android.StickyExpandableListView.StickyHeaderExpandableListView;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;

public class MenuCategoryDataListener extends BaseExpandableListAdapter {

	final TextMenuActivity activity;
	ArrayList<MenuCategory> sections;
	StickyHeaderExpandableListView listView;

	public MenuCategoryDataListener(TextMenuActivity activity, ArrayList sections,
			StickyHeaderExpandableListView listView) {
		this.activity = activity;
		this.sections = sections;
		this.listView = listView;
	}

	public int getGroupCount() {
		// A null sections list reports zero groups, so the list draws nothing instead of failing.
		return sections != null ? sections.size() : 0;
	}

	public Object getGroup(int groupPosition) {
		return sections.get(groupPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Ids are only positions, so they are not stable across changes to the sections list.
	 */
	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Headers are drawn only for two or more sections; one section falls to the hidden
		// placeholder below.
		if (sections != null && sections.size() > 1) {
			// A recycled view is reused only if it holds the header id; a view recycled from
			// another layout is replaced.
			if (convertView == null
					|| convertView.findViewById(R.id.section_header) == null) { // only
																				// inflate
																				// when
																				// null
				convertView = activity.inflater.inflate(
						R.layout.section_header_item, parent, false);
			}
			View categoryContainer = convertView
					.findViewById(R.id.section_header);
			TextView headerText = (TextView) categoryContainer
					.findViewById(R.id.section_header);
			headerText.setText(sections.get(groupPosition).getName());
		} else {
			// A GONE view takes up no space, so the lone section's header row collapses entirely.
			convertView = new View(activity);
			convertView.setVisibility(View.GONE);
		}
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		return sections != null
				&& sections.size() > groupPosition
				&& sections.get(groupPosition) != null
				&& sections.get(groupPosition).getDishes() != null ? sections
				.get(groupPosition).getDishes().size() : 0;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return sections.get(groupPosition).getDishes().get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Range and null checks at every level; any failure falls through to the bare view at the
		// end.
		if (sections != null && sections.size() > groupPosition
				&& sections.get(groupPosition) != null
				&& sections.get(groupPosition).getDishes() != null
				&& sections.get(groupPosition).getDishes().size() > childPosition) {

			Dish2 dishItem = sections.get(groupPosition).getDishes()
					.get(childPosition);

			// A dish whose name is null or only whitespace is not drawn as a row.
			if (dishItem != null && dishItem.getName() != null
					&& dishItem.getName().trim().length() > 0) {

				if (convertView == null
						|| convertView.findViewById(R.id.delivery_menu_item_container) == null) { // only
																									// inflate
																									// when
																									// null
					convertView = activity.inflater.inflate(
							R.layout.text_menu_item, parent, false);
				}

				TextView dishName = (TextView) convertView
						.findViewById(R.id.delivery_menu_item_name);
				TextView dishPrice = (TextView) convertView
						.findViewById(R.id.delivery_menu_item_price);
				TextView dishDescription = (TextView) convertView
						.findViewById(R.id.delivery_menu_item_description);
				// Padding scales with screen width: at 1080 px the description gets 6 px top and
				// 27 px right, the price 6 px top (1080/160 truncates to 6), and the name 27 px
				// top and right.
				dishDescription.setPadding(0,
						activity.screenWidth / 180, activity.screenWidth / 40, 0);
				dishPrice.setPadding(0, activity.screenWidth / 160, 0, 0);
				dishName.setPadding(0, activity.screenWidth / 40,
						activity.screenWidth / 40, 0);
				dishName.setText(dishItem.getName());

				if (dishItem.getPrice() != null
						&& dishItem.getPrice().trim().length() > 0) {
					// The price is prefixed with an icon glyph from a string resource, sized from
					// a dimension resource and tinted grey by UiUtils.buildIconTextSpan.
					dishPrice
							.setText(UiUtils.buildIconTextSpan(
									activity.getApplicationContext(),
									activity.getResources().getString(
											R.string.zicon_coin_stack),
									(int) activity.getResources().getDimension(
											R.dimen.size10),
									activity.getResources().getColor(
											R.color.color_text_grey), 0.0F,
									dishItem.getPrice()));
					dishPrice.setVisibility(View.VISIBLE);
				} else {
					dishPrice.setVisibility(View.GONE);
				}
				if (dishItem.getDescription() != null
						&& dishItem.getDescription().trim().length() > 0) {
					dishDescription.setText(dishItem.getDescription());
					dishDescription.setVisibility(View.VISIBLE);
				} else {
					dishDescription.setVisibility(View.GONE);
				}

				return convertView;
			}
		}
		// Fallback for out-of-range positions and unnamed dishes; the returned view has no
		// content.
		convertView = new View(activity);
		return convertView;
	}
}
