/*
 * Binds restaurant menu data to a two-level expandable list: each group is a category header and
 * each child is an item row. The row shows an optional image, a food tag icon, a price, a
 * description and add/remove controls. Row layout and behaviour read shared state from the owning
 * DeliveryMenuFragment: its inflater, context, screen width, add-button size and the
 * mIsDeliveringNow and mRestaurantDeliverstoLocality flags. Rows for missing or unusable data
 * become bare empty Views. Click wiring depends on whether the item has customization groups.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.ZMenuCategory;
import com.library.zomato.ordering.data.ZMenuItem;
import com.library.zomato.ordering.utils.ZUtil;
import com.library.zomato.ordering.views.RoundedImageView;
import com.library.zomato.ordering.views.StickyHeaderExpandableListView;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.image.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * Adapter for the category list; the list it reads may be null, which every count and view method
 * treats as empty.
 */
public class DeliveryMenuFragment$MenuCategoryAdapter extends BaseExpandableListAdapter {
    /**
     * May be null; getGroupCount, getChildrenCount and both view methods guard against that, but
     * getGroup and getChild index it directly.
     */
    ArrayList<ZMenuCategory> categories;
    StickyHeaderExpandableListView categoryListView;
    final DeliveryMenuFragment fragment;
    /**
     * When true, items without a tag icon keep a padded INVISIBLE icon so their text lines up with
     * tagged rows; when false the icon is GONE.
     */
    boolean mListIsRightShifted = false;

    public DeliveryMenuFragment$MenuCategoryAdapter(DeliveryMenuFragment fragment, ArrayList categories, StickyHeaderExpandableListView categoryListView, boolean listIsRightShifted) {
        this.fragment = fragment;
        this.mListIsRightShifted = listIsRightShifted;
        this.categories = categories;
        this.categoryListView = categoryListView;
    }

    public int getGroupCount() {
        // A null category list counts as zero groups rather than failing.
        return this.categories != null ? this.categories.size() : 0;
    }

    public Object getGroup(int position) {
        return this.categories.get(position);
    }

    /**
     * Ids are plain positions, which matches hasStableIds returning false.
     */
    public long getGroupId(int position) {
        return (long) position;
    }

    public View getGroupView(int position, boolean isExpanded, View convertView, ViewGroup parent) {
        // With zero or one category the header is hidden by returning a GONE placeholder, so a
        // single-category menu shows its items with no heading.
        if (this.categories == null || this.categories.size() <= 1) {
            convertView = new View(this.fragment.mContext);
            convertView.setVisibility(View.GONE);
        } else {
            // A recycled view is reused only if it holds the name TextView; a GONE placeholder
            // from the branch above lacks it, so a real header is inflated instead.
            if (convertView == null || convertView.findViewById(R.id.delivery_menu_category_name) == null) {
                convertView = this.fragment.mInflater.inflate(R.layout.ordering_delivery_menu_category, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.delivery_menu_category_name)).setText(this.categories.get(position).getName());
        }
        return convertView;
    }

    public int getChildrenCount(int position) {
        // Returns 0 for a null list, an out-of-range group, a null category or a null item list,
        // so no guard in getChildView is reached through a bad count.
        return (this.categories == null || this.categories.size() <= position || this.categories.get(position) == null || this.categories.get(position).getItems() == null) ? 0 : this.categories.get(position).getItems().size();
    }

    public Object getChild(int groupPosition, int childPosition) {
        return this.categories.get(groupPosition).getItems().get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    /**
     * Builds one item row. Each invalid case falls through to a fresh empty View, and only a fully
     * valid item reaches the inflate-and-bind branch.
     */
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // These placeholders carry none of the row ids, so when one is recycled the check before
        // inflation fails and a full row is inflated.
        if (this.categories == null) {
            convertView = new View(this.fragment.mContext);
        } else if (this.categories.size() <= groupPosition) {
            convertView = new View(this.fragment.mContext);
        } else if (this.categories.get(groupPosition) == null) {
            convertView = new View(this.fragment.mContext);
        } else if (this.categories.get(groupPosition).getItems() == null) {
            convertView = new View(this.fragment.mContext);
        } else if (this.categories.get(groupPosition).getItems().size() <= childPosition) {
            convertView = new View(this.fragment.mContext);
        } else {
            ZMenuItem item = this.categories.get(groupPosition).getItems().get(childPosition);
            // Items with a null or blank name, or a minimum price of zero or less, are not shown.
            // For example, a name of "  " trims to length 0 and yields an empty View.
            if (item == null || item.getName() == null || item.getName().trim().length() <= 0 || item.getMinPrice() <= 0.0d) {
                convertView = new View(this.fragment.mContext);
            } else {
                if (convertView == null || convertView.findViewById(R.id.delivery_menu_item_container) == null) {
                    convertView = this.fragment.mInflater.inflate(R.layout.ordering_delivery_menu_item_snippet, parent, false);
                }
                RoundedImageView itemImageView = (RoundedImageView) convertView.findViewById(R.id.delivery_menu_item_image);
                // A null drawable means the image view has never shown an image. An image is
                // loaded only when the item has a non-empty URL and the fragment is delivering
                // now; otherwise the tag is cleared to "" and the view is GONE.
                if (itemImageView.getDrawable() == null) {
                    if (!(item.getImageUrl() == null || item.getImageUrl().equals("") || !this.fragment.mIsDeliveringNow)) {
                        switchOnImageLoading(convertView, itemImageView, item);
                        itemImageView.setOnClickListener(new DeliveryMenuFragment$MenuCategoryAdapter$ImageClickListener(this, item));
                        itemImageView.setVisibility(View.VISIBLE);
                    } else {
                        itemImageView.setTag("");
                        itemImageView.setVisibility(View.GONE);
                    }
                } else if (!(item.getImageUrl() == null || item.getImageUrl().equals("") || !this.fragment.mIsDeliveringNow)) {
                    // For a recycled view that already has a drawable, reloading is skipped when
                    // the tag already equals this item's URL, which switchOnImageLoading stored
                    // earlier.
                    if (itemImageView.getTag() == null || !itemImageView.getTag().equals(item.getImageUrl())) {
                        switchOnImageLoading(convertView, itemImageView, item);
                        itemImageView.setOnClickListener(new DeliveryMenuFragment$MenuCategoryAdapter$RecycledImageClickListener(this, item));
                        itemImageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    itemImageView.setTag("");
                    itemImageView.setVisibility(View.GONE);
                }
                TextView itemName = (TextView) convertView.findViewById(R.id.delivery_menu_item_name);
                TextView itemPrice = (TextView) convertView.findViewById(R.id.delivery_menu_item_price);
                TextView itemDescription = (TextView) convertView.findViewById(R.id.delivery_menu_item_description);
                View itemAddVg = convertView.findViewById(R.id.menu_snippet_add_container);
                TextView itemAddNew = (TextView) convertView.findViewById(R.id.delivery_menu_item_add_new);
                View itemQuantityContainer = convertView.findViewById(R.id.menu_snippet_item_quantity_layout);
                TextView itemAdd = (TextView) itemQuantityContainer.findViewById(R.id.delivery_menu_item_add);
                TextView itemQuantity = (TextView) itemQuantityContainer.findViewById(R.id.delivery_menu_item_quantity);
                TextView itemRemove = (TextView) itemQuantityContainer.findViewById(R.id.delivery_menu_item_remove);
                // Add-button and quantity-container sizes come from fragment fields and are
                // reapplied on every bind, so recycled rows pick up the current values.
                itemAddNew.getLayoutParams().width = this.fragment.mAddButtonWidth;
                itemAddNew.getLayoutParams().height = this.fragment.mAddButtonHeight;
                ((RelativeLayout.LayoutParams) itemQuantityContainer.getLayoutParams()).width = this.fragment.mAddButtonWidth;
                ((RelativeLayout.LayoutParams) itemQuantityContainer.getLayoutParams()).height = this.fragment.mAddButtonHeight;
                ((RelativeLayout.LayoutParams) itemAddVg.getLayoutParams()).topMargin = (int) this.fragment.getResources().getDimension(R.dimen.padding_medium);
                ((RelativeLayout.LayoutParams) itemAddVg.getLayoutParams()).rightMargin = this.fragment.width / 25;
                ImageView itemFoodTagIcon = (ImageView) convertView.findViewById(R.id.tag_icon);
                // The tag icon is a square of width/15; for example, a width of 1080 gives 72 px
                // per side, and its right padding is width/50, which is 21 px.
                itemFoodTagIcon.getLayoutParams().height = this.fragment.width / 15;
                itemFoodTagIcon.getLayoutParams().width = this.fragment.width / 15;
                if (item.getItemTagImageUrl() == null || item.getItemTagImageUrl().isEmpty()) {
                    // An item with no tag icon URL keeps the icon's space only in the
                    // right-shifted layout.
                    if (this.mListIsRightShifted) {
                        itemFoodTagIcon.setPadding(0, (int) this.fragment.getResources().getDimension(R.dimen.padding_medium), this.fragment.width / 50, 0);
                        itemFoodTagIcon.setVisibility(View.INVISIBLE);
                    } else {
                        itemFoodTagIcon.setVisibility(View.GONE);
                    }
                } else {
                    itemFoodTagIcon.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.displayImage(itemFoodTagIcon, item.getItemTagImageUrl(), this.fragment.width / 15, this.fragment.width / 15);
                    itemFoodTagIcon.setPadding(0, (int) this.fragment.getResources().getDimension(R.dimen.padding_medium), this.fragment.width / 50, 0);
                }
                itemName.setText(item.getName());
                // For a price range, only the minimum is shown, formatted with the menu currency
                // and wrapped in the price_onwards string. For example, min 150 and max 250 shows
                // the formatted 150 inside that string; equal prices show just the formatted
                // price.
                if (item.getMaxPrice() > item.getMinPrice()) {
                    itemPrice.setText(this.fragment.getResources().getString(R.string.price_onwards, new Object[]{ZUtil.getPriceString(this.fragment.deliveryMenuInfo.getCurrency(), Double.valueOf(item.getMinPrice()), this.fragment.deliveryMenuInfo.isCurrencySuffix())}));
                } else {
                    itemPrice.setText(ZUtil.getPriceString(this.fragment.deliveryMenuInfo.getCurrency(), Double.valueOf(item.getMinPrice()), this.fragment.deliveryMenuInfo.isCurrencySuffix()));
                }
                // A blank or null description hides the field, so the row collapses instead of
                // showing an empty line.
                if (item.getDesc() == null || item.getDesc().trim().length() <= 0) {
                    itemDescription.setVisibility(View.GONE);
                } else {
                    itemDescription.setText(item.getDesc());
                    itemDescription.setVisibility(View.VISIBLE);
                }
                // Cart controls appear only while the restaurant is delivering now; otherwise the
                // whole add container is GONE.
                if (this.fragment.mIsDeliveringNow) {
                    itemAddVg.setVisibility(View.VISIBLE);
                    // With items in the cart, the add button becomes INVISIBLE, so it keeps its
                    // space, and the quantity text shows the count through n_in_cart.
                    if (item.getQuantity() > 0) {
                        itemAddNew.setVisibility(View.INVISIBLE);
                        itemQuantity.setText(this.fragment.mActivity.getResources().getString(R.string.n_in_cart, new Object[]{Integer.valueOf(item.getQuantity())}));
                    } else {
                        itemAddNew.setVisibility(View.VISIBLE);
                    }
                    // Green styling applies when the restaurant delivers to the current locality;
                    // grey styling applies otherwise. Both branches set the same four views, so
                    // recycled rows never keep stale colours.
                    if (this.fragment.mRestaurantDeliverstoLocality) {
                        ((ZTextView) itemAddNew).setCustomColor(this.fragment.mActivity.getResources().getColor(R.color.z_green_font_color_feedback));
                        itemAddNew.setBackgroundResource(R.drawable.ordersdk_additem_round_corner_borders_green);
                        itemQuantityContainer.setBackgroundResource(R.drawable.ordersdk_additem_round_corner_borders_green);
                        itemQuantityContainer.setBackgroundResource(R.drawable.ordersdk_additem_round_corner_borders_green);
                        ((ZTextView) itemAdd).setCustomColor(this.fragment.mActivity.getResources().getColor(R.color.z_green_font_color_feedback));
                        ((ZTextView) itemRemove).setCustomColor(this.fragment.mActivity.getResources().getColor(R.color.z_green_font_color_feedback));
                        itemQuantity.setBackgroundColor(this.fragment.mActivity.getResources().getColor(R.color.z_green_font_color_feedback));
                    } else {
                        ((ZTextView) itemAddNew).setCustomColor(this.fragment.mActivity.getResources().getColor(R.color.color_text_grey));
                        itemAddNew.setBackgroundResource(R.drawable.ordersdk_additem_round_corner_borders_grey);
                        itemQuantityContainer.setBackgroundResource(R.drawable.ordersdk_additem_round_corner_borders_grey);
                        ((ZTextView) itemAdd).setCustomColor(this.fragment.mActivity.getResources().getColor(R.color.color_text_grey));
                        ((ZTextView) itemRemove).setCustomColor(this.fragment.mActivity.getResources().getColor(R.color.color_text_grey));
                        itemQuantity.setBackgroundColor(this.fragment.mActivity.getResources().getColor(R.color.color_text_grey));
                    }
                    // Items without customization groups use the plain add, remove, plus and
                    // quantity listeners, and the row itself is not clickable. Items with groups
                    // show the customization label, make the whole row clickable and use the
                    // Customizable listener variants.
                    if (item.getGroups() == null || item.getGroups().isEmpty()) {
                        convertView.findViewById(R.id.delivery_menu_item_customization).setVisibility(View.GONE);
                        convertView.setClickable(false);
                        itemAddNew.setOnClickListener(new DeliveryMenuFragment$MenuCategoryAdapter$ItemAddClickListener(this, itemAdd, item));
                        itemRemove.setOnClickListener(new DeliveryMenuFragment$MenuCategoryAdapter$ItemRemoveClickListener(this, item, itemRemove));
                        itemAdd.setOnClickListener(new DeliveryMenuFragment$MenuCategoryAdapter$ItemPlusClickListener(this, itemAddNew));
                        itemQuantity.setOnClickListener(new DeliveryMenuFragment$MenuCategoryAdapter$ItemQuantityClickListener(this, itemAddNew));
                    } else {
                        convertView.setClickable(true);
                        convertView.findViewById(R.id.delivery_menu_item_customization).setVisibility(View.VISIBLE);
                        ((ZTextView) convertView.findViewById(R.id.delivery_menu_item_customization)).setTextColor(this.fragment.mActivity.getResources().getColor(R.color.color_new_gold));
                        itemAddNew.setOnClickListener(new DeliveryMenuFragment$MenuCategoryAdapter$CustomizableItemAddClickListener(this, itemAdd, item));
                        itemRemove.setOnClickListener(new DeliveryMenuFragment$MenuCategoryAdapter$CustomizableItemRemoveClickListener(this, item, itemRemove));
                        convertView.setOnClickListener(new DeliveryMenuFragment$MenuCategoryAdapter$CustomizableItemRowClickListener(this, itemAddNew));
                        itemAdd.setOnClickListener(new DeliveryMenuFragment$MenuCategoryAdapter$CustomizableItemPlusClickListener(this, itemAddNew));
                        itemQuantity.setOnClickListener(new DeliveryMenuFragment$MenuCategoryAdapter$CustomizableItemQuantityClickListener(this, itemAddNew));
                    }
                } else {
                    itemAddVg.setVisibility(View.GONE);
                }
                // The last child of a category hides its separator with INVISIBLE, keeping the row
                // height the same.
                if (isLastChild) {
                    convertView.findViewById(R.id.delivery_menu_item_group_seperator).setVisibility(View.INVISIBLE);
                }
            }
        }
        return convertView;
    }

    /**
     * Sizes the item image as a square using the o2_add_width dimension. It stores the URL as the
     * view tag, which getChildView compares to skip redundant reloads, and hands the row's
     * progress bar to the loader.
     */
    private void switchOnImageLoading(View convertView, RoundedImageView itemImage, ZMenuItem item) {
        int width = (int) this.fragment.mActivity.getResources().getDimension(R.dimen.o2_add_width);
        itemImage.getLayoutParams().width = width;
        itemImage.getLayoutParams().height = width;
        itemImage.setLayoutWidth(width);
        itemImage.setLayoutHeight(width);
        itemImage.setOval(false);
        itemImage.setType(2);
        itemImage.setTag(item.getImageUrl());
        ImageLoaderUtils.displayImage(itemImage, (ProgressBar) convertView.findViewById(R.id.delivery_menu_item_image_progress_bar), item.getImageUrl());
    }

    /**
     * Rows are never selectable; all interaction goes through the listeners attached in
     * getChildView.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
