/*
 * Turns the fragment's cart categories into the rows of an expandable list, with each category as
 * a group and each order item as a child row. All data comes from fields of the owning fragment,
 * such as cartCategories, mType, deliveryMenuInfo and the size fields, so the fragment must fill
 * them before the list asks for views. Express mode and the default mode each lay rows out in
 * their own way. getGroupView expands every group it draws, so children are always shown. The
 * isRightShifted flag is kept across calls and changes how later rows align their tag icon.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.OrderItem;
import com.library.zomato.ordering.utils.ZUtil;
import com.library.zomato.ordering.views.StickyHeaderExpandableListViewInline;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.image.ImageLoaderUtils;

import java.util.ArrayList;

class DeliveryMenuFragment$CartItemsAdapterInline extends BaseExpandableListAdapter
{
    /**
     * The list this adapter feeds; getGroupView expands each group on it as the group is drawn.
     */
    StickyHeaderExpandableListViewInline categoryListView;
    final DeliveryMenuFragment fragment;
    /**
     * Set in the default layout once any row shows a tag image, and never cleared here. After
     * that, untagged rows keep an invisible, padded icon slot so their names line up with the
     * tagged rows.
     */
    private boolean isRightShifted;


    public DeliveryMenuFragment$CartItemsAdapterInline(DeliveryMenuFragment fragment, StickyHeaderExpandableListViewInline stickyheaderexpandablelistviewinline)
    {
        super();
        this.fragment = fragment;
        isRightShifted = false;
        categoryListView = stickyheaderexpandablelistviewinline;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        if (fragment.cartCategories != null)
        {
            fragment.cartCategories.get(groupPosition).getOrderItems().get(childPosition);
        }
        return new Object();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Ids are plain positions, which matches hasStableIds returning false.
        return (long)childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        if (fragment.cartCategories != null)
        {
            // An empty category still reports one child, so getChildView has a slot for the "add
            // more dishes" row or a blank placeholder. A category with 0 items gives 1 and one
            // with 3 items gives 3.
            if (fragment.cartCategories.get(groupPosition).getOrderItems().size() == 0)
            {
                return 1;
            } else
            {
                return fragment.cartCategories.get(groupPosition).getOrderItems().size();
            }
        } else
        {
            return 0;
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent)
    {
        if (fragment.cartCategories.get(groupPosition).getOrderItems().size() > 0)
        {
            // A recycled view is reused only if it came from the item summary layout. Placeholder
            // views have no subtotal_container, so they are replaced by a fresh inflate.
            if (view == null || view.findViewById(R.id.subtotal_container) == null)
            {
                view = fragment.mInflater.inflate(R.layout.ordering_item_summary_layout, null);
                view.setClickable(false);
            }
            ArrayList<OrderItem> orderItems = fragment.cartCategories.get(groupPosition).getOrderItems();
            if (orderItems.size() > childPosition)
            {
                OrderItem orderItem = orderItems.get(childPosition);
                int showItem = 0;
                // Since && binds tighter than ||, this reads as (express mode) || always-show.
                // Those rows appear even at quantity 0 if the item id is positive, while other
                // rows also need a positive quantity.
                if (fragment.mType != null && fragment.mType.equals("express") || orderItem.isAlwaysShowOnCheckout())
                {
                    if (orderItem != null && orderItem.getItem_id() > 0)
                    {
                        showItem = 1;
                    }
                } else
                if (orderItem != null && orderItem.getItem_id() > 0 && orderItem.getQuantity() > 0)
                {
                    showItem = 1;
                }
                if (showItem != 0)
                {
                    // Only the last child of a group drops its separator line.
                    if (!isLastChild)
                    {
                        view.findViewById(R.id.delivery_menu_item_group_seperator).setVisibility(View.VISIBLE);
                    } else
                    {
                        view.findViewById(R.id.delivery_menu_item_group_seperator).setVisibility(View.GONE);
                    }
                    TextView itemName = (TextView)view.findViewById(R.id.delivery_menu_item_name);
                    TextView itemPrice = (TextView)view.findViewById(R.id.delivery_menu_item_price);
                    TextView itemUnitCost = (TextView)view.findViewById(R.id.delivery_menu_item_unit_cost);
                    itemName.setText(orderItem.getItem_name());
                    // Line total and unit cost are both formatted with the menu's currency and its
                    // suffix-or-prefix flag.
                    itemPrice.setText(ZUtil.getPriceString(fragment.deliveryMenuInfo.getCurrency(), Double.valueOf(orderItem.getTotal_cost()), fragment.deliveryMenuInfo.isCurrencySuffix()));
                    itemUnitCost.setText(ZUtil.getPriceString(fragment.deliveryMenuInfo.getCurrency(), Double.valueOf(orderItem.getUnit_cost()), fragment.deliveryMenuInfo.isCurrencySuffix()));
                    LinearLayout itemQuantityLayout = (LinearLayout)view.findViewById(R.id.delivery_menu_item_quantity_layout);
                    TextView itemAdd = (TextView)view.findViewById(R.id.delivery_menu_item_add);
                    TextView itemQuantity = (TextView)view.findViewById(R.id.delivery_menu_item_quantity);
                    TextView itemRemove = (TextView)view.findViewById(R.id.delivery_menu_item_remove);
                    TextView itemAddNew = (TextView)view.findViewById(R.id.delivery_menu_item_add_new);
                    // The "add new" button and the quantity stepper get the same fragment-defined
                    // size so they fill the same slot when either one is shown.
                    itemAddNew.getLayoutParams().width = fragment.mAddButtonWidth;
                    itemAddNew.getLayoutParams().height = fragment.mAddButtonHeight;
                    itemQuantityLayout.getLayoutParams().width = fragment.mAddButtonWidth;
                    itemQuantityLayout.getLayoutParams().height = fragment.mAddButtonHeight;
                    // A positive quantity hides "add new" and shows the count in the stepper. At
                    // zero the "add new" button covers the slot.
                    if (orderItem.getQuantity() > 0)
                    {
                        itemAddNew.setVisibility(View.INVISIBLE);
                        itemQuantity.setText(String.valueOf(orderItem.getQuantity()));
                    } else
                    {
                        itemAddNew.setVisibility(View.VISIBLE);
                    }
                    // Listeners are rebuilt on every bind and capture this row's orderItem, so a
                    // recycled view acts on its current item. The remove listener also receives
                    // the group position.
                    itemAdd.setOnClickListener(new DeliveryMenuFragment$CartItemsAdapterInline$ItemAddClickListener(this, itemAdd, orderItem));
                    // The quantity label gets a listener built with the add button view, not with
                    // the item.
                    itemQuantity.setOnClickListener(new DeliveryMenuFragment$CartItemsAdapterInline$ItemAddForwardClickListener(this, itemAdd));
                    itemRemove.setOnClickListener(new DeliveryMenuFragment$CartItemsAdapterInline$ItemRemoveClickListener(this, itemRemove, orderItem, groupPosition));
                    // In express mode the icon is sized to a 25th of the fragment width, so a
                    // width of 1080 gives 43 pixels.
                    if (fragment.mType != null && fragment.mType.equals("express"))
                    {
                        ImageView tagIcon = (ImageView)view.findViewById(R.id.non_veg_or_veg_icon);
                        tagIcon.getLayoutParams().height = fragment.width / 25;
                        tagIcon.getLayoutParams().width = fragment.width / 25;
                        TextView servesText = (ZTextView)view.findViewById(R.id.serves_text);
                        if (orderItem.getItemTagImageUrl() != null && !orderItem.getItemTagImageUrl().isEmpty())
                        {
                            tagIcon.setVisibility(View.VISIBLE);
                            ImageLoaderUtils.displayImage(tagIcon, orderItem.getItemTagImageUrl(), fragment.width / 25, fragment.width / 25);
                        } else
                        {
                            tagIcon.setVisibility(View.GONE);
                        }
                        if (orderItem.getServes() != null && !orderItem.getServes().isEmpty())
                        {
                            servesText.setText(orderItem.getServes());
                            servesText.setVisibility(View.VISIBLE);
                            ((RelativeLayout.LayoutParams)tagIcon.getLayoutParams()).rightMargin = fragment.mActivity.getResources().getDimensionPixelOffset(R.dimen.padding_small);
                        } else
                        {
                            servesText.setVisibility(View.GONE);
                            ((RelativeLayout.LayoutParams)tagIcon.getLayoutParams()).rightMargin = 0;
                        }
                        // The container is hidden only when both the icon and the serves text are
                        // hidden.
                        if (tagIcon.getVisibility() != View.VISIBLE && servesText.getVisibility() != View.VISIBLE)
                        {
                            view.findViewById(R.id.serves_text_container).setVisibility(View.GONE);
                        } else
                        {
                            view.findViewById(R.id.serves_text_container).setVisibility(View.VISIBLE);
                        }
                        ArrayList contents = orderItem.getContents();
                        if (contents != null && contents.size() > 0)
                        {
                            // One bullet per content entry, separated by line breaks
                            String description = "";
                            // For the contents ["Rice", "Dal"] this yields "• Rice\n• Dal". The
                            // last entry breaks out early so the text has no trailing newline.
                            for (int i = 0; i < contents.size(); i++)
                            {
                                if (i == contents.size() - 1)
                                {
                                    description = description + "\u2022 " + (String)contents.get(i);
                                    break;
                                }
                                description = description + "\u2022 " + (String)contents.get(i) + "\n";
                            }

                            view.findViewById(R.id.delivery_menu_item_description).setVisibility(View.VISIBLE);
                            ((TextView)view.findViewById(R.id.delivery_menu_item_description)).setText(description);
                        } else
                        {
                            view.findViewById(R.id.delivery_menu_item_description).setVisibility(View.GONE);
                        }
                        int smallPadding = fragment.getResources().getDimensionPixelOffset(R.dimen.padding_small);
                        int sidePadding = fragment.getResources().getDimensionPixelOffset(R.dimen.padding_side);
                        int mediumPadding = fragment.getResources().getDimensionPixelOffset(R.dimen.padding_medium);
                        RelativeLayout container = (RelativeLayout)view.findViewById(R.id.delivery_menu_item_container);
                        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams)container.getLayoutParams();
                        // The express card gets side margins and a larger bottom margin than top
                        // margin.
                        layoutparams.setMargins(sidePadding, smallPadding, sidePadding, mediumPadding);
                        container.setLayoutParams(layoutparams);
                    } else
                    {
                        // The default layout uses a different icon view, sized to a 17th of the
                        // width, so 1080 gives 63 pixels.
                        view.findViewById(R.id.serves_text_container).setVisibility(View.GONE);
                        ImageView tagIcon = (ImageView)view.findViewById(R.id.veg_or_non_veg_icon);
                        tagIcon.getLayoutParams().height = fragment.width / 17;
                        tagIcon.getLayoutParams().width = fragment.width / 17;
                        ImageViewAware imageViewAware = new ImageViewAware(tagIcon, false);
                        if (orderItem.itemTagImageUrl != null && !orderItem.itemTagImageUrl.isEmpty())
                        {
                            tagIcon.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(orderItem.itemTagImageUrl, imageViewAware);
                            // The padding moves the icon down slightly and adds right padding of
                            // width / 50, which is 21 pixels at 1080.
                            tagIcon.setPadding(0, (int)fragment.getResources().getDimension(R.dimen.padding_very_small), fragment.width / 50, 0);
                            isRightShifted = true;
                        } else
                        if (isRightShifted)
                        {
                            tagIcon.setVisibility(View.INVISIBLE);
                            tagIcon.setPadding(0, (int)fragment.getResources().getDimension(R.dimen.padding_very_small), fragment.width / 50, 0);
                        } else
                        {
                            tagIcon.setVisibility(View.GONE);
                        }
                        // The choice text is shown only if it is non-blank after trimming, so
                        // whitespace-only text hides the description.
                        String choiceText = orderItem.getChoice_text();
                        if (choiceText != null && choiceText.trim().length() > 0)
                        {
                            view.findViewById(R.id.delivery_menu_item_description).setVisibility(View.VISIBLE);
                            ((TextView)view.findViewById(R.id.delivery_menu_item_description)).setText(choiceText);
                        } else
                        {
                            view.findViewById(R.id.delivery_menu_item_description).setVisibility(View.GONE);
                        }
                    }
                    // This adapter never shows the layout's subtotal area.
                    view.findViewById(R.id.subtotal_container).setVisibility(View.GONE);
                } else
                {
                    // Rows that fail the show test become an empty LinearLayout, so they take up
                    // no visible content.
                    view = new LinearLayout(fragment.mActivity.getApplicationContext());
                }
            } else
            {
                view = new LinearLayout(fragment.mActivity.getApplicationContext());
            }
        } else
        if (fragment.cartCategories.get(groupPosition).getCategoryId() > 0 && !fragment.showSuggestedItems)
        {
            view = fragment.mInflater.inflate(R.layout.ordering_add_more_dishes_2, null);
            view.setOnClickListener(new DeliveryMenuFragment$CartItemsAdapterInline$AddMoreDishesClickListener(this, groupPosition));
        } else
        {
            view = new View(fragment.mContext);
        }
        return view;
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return fragment.cartCategories.get(groupPosition);
    }

    @Override
    public int getGroupCount()
    {
        if (fragment.cartCategories != null)
        {
            return fragment.cartCategories.size();
        } else
        {
            return 0;
        }
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return (long)groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent)
    {
        if (fragment.cartCategories != null)
        {
            // In express mode the first group has no header. Every later group shares a single
            // "other meals" header instead of its category name.
            if (fragment.mType != null && fragment.mType.equals("express"))
            {
                if (groupPosition == 0)
                {
                    view = new View(fragment.mContext);
                } else
                {
                    view = fragment.mInflater.inflate(R.layout.ordering_delivery_menu_cart_groupview, parent, false);
                    ((TextView)view.findViewById(R.id.cart_summary_header)).setText(fragment.mActivity.getResources().getString(R.string.other_meals));
                }
            } else
            if (fragment.cartCategories.get(groupPosition).getCategoryId() > 0 && !fragment.showSuggestedItems)
            {
                view = fragment.mInflater.inflate(R.layout.ordering_cart_list_header_2, parent, false);
                TextView header = (TextView)view.findViewById(R.id.order_menu);
                header.setText(fragment.cartCategories.get(groupPosition).getCategoryName());
                // The header padding is width / 20 horizontally and width / 40 vertically, so 1080
                // gives 54 and 27 pixels.
                header.setPadding(fragment.width / 20, fragment.width / 40, fragment.width / 20, fragment.width / 40);
            } else
            {
                view = new View(fragment.mContext);
            }
        }
        // Expanding each group as it is drawn keeps every group open, so collapsing one has no
        // lasting effect.
        categoryListView.expandGroup(groupPosition);
        return view;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Rows cannot be selected. All interaction goes through the click listeners set in
        // getChildView.
        return false;
    }
}
