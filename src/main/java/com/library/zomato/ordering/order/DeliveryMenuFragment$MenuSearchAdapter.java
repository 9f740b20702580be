/*
 * Binds a searchable list of delivery menu items to rows. The adapter keeps the full list in
 * objects and a copy in filtered, and getCount and getView read only filtered. getFilter hands
 * this adapter to a lazily created MenuSearchFilter. getView fills each row from a ZMenuItem,
 * takes sizes, currency and delivery state from fields of the owning fragment, and attaches click
 * listeners that receive this adapter, the item and the row's buttons. mListIsRightShifted carries
 * state from one getView call to the next, so the order in which rows are bound affects how rows
 * without a tag are laid out.
 */
package com.library.zomato.ordering.order;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.ZMenuItem;
import com.library.zomato.ordering.utils.ZUtil;
import com.library.zomato.ordering.views.RoundedImageView;
import com.zomato.ui.android.Separators.SeparatorIndent;
import com.zomato.ui.android.Separators.ZSeparator;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.image.ImageLoaderUtils;

import java.util.ArrayList;

class DeliveryMenuFragment$MenuSearchAdapter extends ArrayAdapter<ZMenuItem>
{
    /**
     * Cached search filter, created on the first getFilter call and reused after that.
     */
    private Filter filter;
    /**
     * Rows actually displayed, which may be fewer than objects; the position passed to getView
     * indexes this list, not the superclass list.
     */
    public ArrayList<ZMenuItem> filtered;
    /**
     * Both fragment fields hold the same fragment passed to the constructor.
     */
    final DeliveryMenuFragment fragment;
    final DeliveryMenuFragment deliveryMenuFragment;
    boolean mListIsRightShifted = false;
    /**
     * The same list instance is also handed to the ArrayAdapter superclass.
     */
    public ArrayList<ZMenuItem> objects;

    /**
     * i is the row layout id required by ArrayAdapter. ArrayList.clone is shallow, so filtered can
     * be reordered or shrunk without touching objects, but both lists share the same ZMenuItem
     * instances.
     */
    public DeliveryMenuFragment$MenuSearchAdapter(DeliveryMenuFragment fragment, Context context, int i, ArrayList objects)
    {
        super(context, i, objects);
        this.fragment = fragment;
        this.deliveryMenuFragment = fragment;
        this.objects = objects;
        filtered = (ArrayList)objects.clone();
    }

    /**
     * Overrides the superclass count so the list view sizes itself from filtered; a null filtered
     * list reports zero rows.
     */
    @Override
    public int getCount()
    {
        int i;
        if(filtered != null)
            i = filtered.size();
        else
            i = 0;
        return i;
    }

    /**
     * Builds or recycles one row. Every view that one item may hide, move or restyle is reset
     * explicitly on each call, because a recycled row keeps whatever the previous item left on it.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        ZMenuItem item;
label0:
        {
            // i must be below filtered.size(), which getCount guarantees for positions the list
            // view requests.
            item = filtered.get(i);
            // items without a name or a positive price are shown as an empty placeholder view
            if(item == null || item.getName() == null || item.getName().trim().length() <= 0 || !(item.getMinPrice() > 0.0D))
                break label0;
            // A recycled view is reused only if it is a real item row; the bare placeholder View
            // returned for skipped items has no container id, so a full row is inflated instead.
            if(view == null || view.findViewById(R.id.delivery_menu_item_container) == null)
                view = fragment.mInflater.inflate(R.layout.ordering_delivery_menu_item_snippet, viewgroup, false);
            ((ZSeparator)view.findViewById(R.id.delivery_menu_item_group_seperator)).setIndentType(SeparatorIndent.END_TO_END);
            RoundedImageView itemImage = (RoundedImageView)view.findViewById(R.id.delivery_menu_item_image);
            // The thumbnail is shown only for a non-null, non-empty URL; otherwise the image view
            // is removed from the layout.
            if(item.getImageUrlThumb() != null && !item.getImageUrlThumb().equals(""))
            {
                int imageSize = (int)fragment.mActivity.getResources().getDimension(R.dimen.o2_add_width);
                itemImage.getLayoutParams().width = imageSize;
                itemImage.getLayoutParams().height = imageSize;
                itemImage.setLayoutWidth(imageSize);
                itemImage.setLayoutHeight(imageSize);
                itemImage.setOval(false);
                itemImage.setType(2);
                // Clearing the bitmap before the load starts stops a recycled row from briefly
                // showing the previous item's image; the tag records which URL this view now
                // expects.
                itemImage.setImageBitmap(null);
                itemImage.setTag(item.getImageUrlThumb());
                ImageLoaderUtils.displayImage(itemImage, (ProgressBar)view.findViewById(R.id.delivery_menu_item_image_progress_bar), item.getImageUrlThumb());
                itemImage.setOnClickListener(new DeliveryMenuFragment$MenuSearchAdapter$ImageClickListener(this, item));
                itemImage.setVisibility(View.VISIBLE);
            } else
            {
                // The tag is reset so the recycled view no longer carries the previous item's URL.
                itemImage.setTag("");
                itemImage.setVisibility(View.GONE);
            }
            TextView nameView = (TextView)view.findViewById(R.id.delivery_menu_item_name);
            TextView priceView = (TextView)view.findViewById(R.id.delivery_menu_item_price);
            TextView descriptionView = (TextView)view.findViewById(R.id.delivery_menu_item_description);
            View addContainer = view.findViewById(R.id.menu_snippet_add_container);
            TextView addNewView = (TextView)view.findViewById(R.id.delivery_menu_item_add_new);
            View quantityLayout = view.findViewById(R.id.menu_snippet_item_quantity_layout);
            TextView addView = (TextView)quantityLayout.findViewById(R.id.delivery_menu_item_add);
            TextView quantityView = (TextView)quantityLayout.findViewById(R.id.delivery_menu_item_quantity);
            TextView removeView = (TextView)quantityLayout.findViewById(R.id.delivery_menu_item_remove);
            // The add button and the quantity layout get the same size from the fragment, so
            // swapping one for the other does not shift the row.
            addNewView.getLayoutParams().width = fragment.mAddButtonWidth;
            addNewView.getLayoutParams().height = fragment.mAddButtonHeight;
            ((RelativeLayout.LayoutParams)quantityLayout.getLayoutParams()).width = fragment.mAddButtonWidth;
            ((RelativeLayout.LayoutParams)quantityLayout.getLayoutParams()).height = fragment.mAddButtonHeight;
            ((RelativeLayout.LayoutParams)addContainer.getLayoutParams()).topMargin = (int)fragment.getResources().getDimension(R.dimen.padding_medium);
            ((RelativeLayout.LayoutParams)addContainer.getLayoutParams()).rightMargin = fragment.width / 25;
            SpannableStringBuilder nameBuilder = new SpannableStringBuilder(item.getName());
            ImageView tagIcon = (ImageView)view.findViewById(R.id.tag_icon);
            // The tag icon is a square of width / 15, for example 72 px at width 1080, with a
            // right padding of width / 50 (21 px).
            tagIcon.getLayoutParams().height = fragment.width / 15;
            tagIcon.getLayoutParams().width = fragment.width / 15;
            if(item.getItemTagImageUrl() != null && !item.getItemTagImageUrl().isEmpty())
            {
                tagIcon.setVisibility(View.VISIBLE);
                ImageLoaderUtils.displayImage(tagIcon, item.getItemTagImageUrl(), fragment.width / 15, fragment.width / 15);
                tagIcon.setPadding(0, (int)fragment.getResources().getDimension(R.dimen.padding_medium), fragment.width / 50, 0);
                // Once any bound row has shown a tag icon, mListIsRightShifted stays true. Later
                // rows without a tag then keep the icon's space as INVISIBLE instead of GONE, so
                // names stay aligned. Nothing shown here resets the flag.
                mListIsRightShifted = true;
            } else
            if(mListIsRightShifted)
            {
                tagIcon.setPadding(0, (int)fragment.getResources().getDimension(R.dimen.padding_medium), fragment.width / 50, 0);
                tagIcon.setVisibility(View.INVISIBLE);
            } else
            {
                tagIcon.setVisibility(View.GONE);
            }
            nameView.setText(nameBuilder);
            // A range of prices is shown as the minimum with the "onwards" wording; for example,
            // min 150 and max 250 format 150 into price_onwards, while equal min and max show just
            // 150.
            if(item.getMaxPrice() > item.getMinPrice())
                priceView.setText(fragment.mActivity.getResources().getString(R.string.price_onwards, new Object[] {
                    ZUtil.getPriceString(fragment.deliveryMenuInfo.getCurrency(), Double.valueOf(item.getMinPrice()), fragment.deliveryMenuInfo.isCurrencySuffix())
                }));
            else
                priceView.setText(ZUtil.getPriceString(fragment.deliveryMenuInfo.getCurrency(), Double.valueOf(item.getMinPrice()), fragment.deliveryMenuInfo.isCurrencySuffix()));
            // A null or whitespace-only description hides the field so it takes no space.
            if(item.getDesc() != null && item.getDesc().trim().length() > 0)
            {
                descriptionView.setText(item.getDesc());
                descriptionView.setVisibility(View.VISIBLE);
            } else
            {
                descriptionView.setVisibility(View.GONE);
            }
            // The quantity text is filled before the delivery check, so it is current even while
            // the add controls are hidden.
            quantityView.setText(fragment.getResources().getString(R.string.n_in_cart, new Object[] {
                Integer.valueOf(item.getQuantity())
            }));
            // When the restaurant is not delivering now, the whole add, remove and quantity block
            // is removed from the layout.
            if(!fragment.mIsDeliveringNow)
            {
                addContainer.setVisibility(View.GONE);
            } else
            {
                addContainer.setVisibility(View.VISIBLE);
                // A positive quantity makes the add-new button invisible without removing it, so
                // its space stays reserved in the row.
                if(item.getQuantity() > 0)
                {
                    addNewView.setVisibility(View.INVISIBLE);
                    quantityView.setText(fragment.getResources().getString(R.string.n_in_cart, new Object[] {
                        Integer.valueOf(item.getQuantity())
                    }));
                } else
                {
                    addNewView.setVisibility(View.VISIBLE);
                }
                // Green styling is used when the restaurant delivers to the locality and grey
                // otherwise. Both branches set the same widgets so a recycled row never keeps the
                // other colour scheme.
                if(fragment.mRestaurantDeliverstoLocality)
                {
                    ((ZTextView)addNewView).setCustomColor(fragment.mActivity.getResources().getColor(R.color.z_green_font_color_feedback));
                    addNewView.setBackgroundResource(R.drawable.ordersdk_additem_round_corner_borders_green);
                    quantityLayout.setBackgroundResource(R.drawable.ordersdk_additem_round_corner_borders_green);
                    quantityLayout.setBackgroundResource(R.drawable.ordersdk_additem_round_corner_borders_green);
                    ((ZTextView)addView).setCustomColor(fragment.mActivity.getResources().getColor(R.color.z_green_font_color_feedback));
                    ((ZTextView)removeView).setCustomColor(fragment.mActivity.getResources().getColor(R.color.z_green_font_color_feedback));
                    ((ZTextView)quantityView).setBackgroundColor(fragment.mActivity.getResources().getColor(R.color.z_green_font_color_feedback));
                } else
                {
                    ((ZTextView)addNewView).setCustomColor(fragment.mActivity.getResources().getColor(R.color.color_text_grey));
                    addNewView.setBackgroundResource(R.drawable.ordersdk_additem_round_corner_borders_grey);
                    quantityLayout.setBackgroundResource(R.drawable.ordersdk_additem_round_corner_borders_grey);
                    ((ZTextView)addView).setCustomColor(fragment.mActivity.getResources().getColor(R.color.color_text_grey));
                    ((ZTextView)removeView).setCustomColor(fragment.mActivity.getResources().getColor(R.color.color_text_grey));
                    ((ZTextView)quantityView).setBackgroundColor(fragment.mActivity.getResources().getColor(R.color.color_text_grey));
                }
                // Items with customization groups show the customization label and make the whole
                // row clickable. Tapping the row, the add button or the quantity view goes to
                // listeners built around addNewView, while addNewView itself gets a listener built
                // with the item.
                if(item.getGroups() != null && !item.getGroups().isEmpty())
                {
                    view.setClickable(true);
                    view.findViewById(R.id.delivery_menu_item_customization).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.delivery_menu_item_customization).setPadding(0, fragment.width / 160, 0, 0);
                    ((ZTextView)view.findViewById(R.id.delivery_menu_item_customization)).setTextColor(fragment.mActivity.getResources().getColor(R.color.color_new_gold));
                    view.setClickable(true);
                    removeView.setOnClickListener(new DeliveryMenuFragment$MenuSearchAdapter$ItemRemoveClickListener(this, item, removeView));
                    addNewView.setOnClickListener(new ItemAddDialogClickListener(this, addView, item));
                    view.setOnClickListener(new ItemAddNewClickListener(this, addNewView));
                    addView.setOnClickListener(new ItemAddNewClickListener2(this, addNewView));
                    quantityView.setOnClickListener(new ItemAddNewClickListener3(this, addNewView));
                } else
                {
                    // Items without groups hide the label and make the row unclickable; add and
                    // remove get listeners that act on the item directly.
                    view.findViewById(R.id.delivery_menu_item_customization).setVisibility(View.GONE);
                    view.setClickable(false);
                    addNewView.setOnClickListener(new ItemAddClickListener(this, addView, item));
                    removeView.setOnClickListener(new ItemRemoveClickListener(this, item, removeView));
                    addView.setOnClickListener(new ItemAddNewClickListener4(this, addNewView));
                }
            }
            // Only rows for valid items reach this return; invalid items fall through to the
            // placeholder below.
            return view;
        }
        // An empty View is returned for skipped items. A new one is created on every call, and the
        // container check above keeps it from ever being recycled as an item row.
        return new View(fragment.mContext);
    }

    /**
     * Always returns the same filter instance once created, so search state held by
     * MenuSearchFilter lasts for the life of this adapter.
     */
    @Override
    public Filter getFilter()
    {
        if(filter == null)
            filter = new MenuSearchFilter(this);
        return filter;
    }


}
