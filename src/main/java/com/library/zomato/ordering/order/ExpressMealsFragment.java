/*
 * Shows the express meals screen, a list of restaurants each paired with a few ready dishes.
 * onActivityCreated gathers the activity, the root view, the SDK singleton and the screen width,
 * then starts GetExpressMeals. When that task succeeds, it builds a RestaurantAdapter. For each
 * row, the adapter calls fillRestaurantInfo for the header and displayMenuItems, which builds one
 * displayMenuItem view per dish. Tapping a dish's add button calls addItemToOrder, which opens the
 * restaurant menu page with a one-dish order. ImageManager loads the pictures and calls
 * notifyDataSetForImages so the rows redraw.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.ExpressMealsResponse;
import com.library.zomato.ordering.data.Order;
import com.library.zomato.ordering.data.OrderItem;
import com.library.zomato.ordering.data.Restaurant;
import com.library.zomato.ordering.data.ZMenuInfo;
import com.library.zomato.ordering.data.ZMenuItem;
import com.library.zomato.ordering.imagedownloader.ImageManager;
import com.library.zomato.ordering.imagedownloader.ImageScrollListener;
import com.library.zomato.ordering.utils.ZUtil;
import com.library.zomato.ordering.views.RoundedImageView;
import com.zomato.ui.android.CustomViews.ZRatingView;
import com.zomato.ui.android.Separators.ZSeparator;
import com.zomato.ui.android.Separators.SeparatorBackground;
import com.zomato.ui.android.Separators.SeparatorIndent;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;

public class ExpressMealsFragment extends ZomatoFragment implements ImageScrollListener {

    Activity mActivity;

    View mGetView;
    OrderSDK zapp;
    SharedPreferences prefs;
    LayoutInflater inflater;

    ListView restaurantListView;
    ExpressMealsFragment$RestaurantAdapter mRestaurantAdapter;

    ExpressMealsResponse mExpressMealsResponse;

    /**
     * Both image sizes are fractions of the screen width, set in onActivityCreated.
     */
    int mRestaurantImageSize;
    int mItemImageSize;
    /**
     * This id is zero unless the fragment arguments carry delivery_subzone_id, and only positive
     * values are sent with the request.
     */
    int mDeliverySubzoneId;

    /**
     * This flag is shared across all dish rows. It is set once any dish shows a veg or non-veg
     * icon, and later rows without a tag keep the icon's space so the names stay aligned. The
     * adapter constructor resets it.
     */
    boolean mListIsRightShifted;

    private int width;

    private ImageManager imgManager;
    int browserId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.ordering_express_meals_fragment, container, false);
        // The inflater is kept for later row building by the adapter and displayMenuItem, which
        // run after this method.
        this.inflater = inflater;

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        mActivity = getActivity();
        // getView returns the layout from onCreateView because that method has already run at this
        // point.
        mGetView = getView();

        zapp = OrderSDK.getInstance();
        // "uid" falls back to 0 when the setting has never been written.
        prefs = mActivity.getApplicationContext().getSharedPreferences("application_settings", Context.MODE_PRIVATE);
        browserId = prefs.getInt("uid", 0);

        // The screen width in pixels is the base for every size, padding and margin below.
        width = mActivity.getWindowManager().getDefaultDisplay().getWidth();

        // This fragment is passed as the ImageScrollListener, so the manager can call
        // notifyDataSetForImages.
        imgManager = new ImageManager(zapp, this , mActivity);

        // With a width of 1080, restaurant images are 135 pixels and dish images are 154 (1080 / 7
        // rounded down).
        mRestaurantImageSize = width / 8;
        mItemImageSize = width / 7;

        Bundle data = getArguments();
        if (data != null) {

            mDeliverySubzoneId = data.getInt("delivery_subzone_id", 0);
        }

        setupActionBar();

        restaurantListView = (ListView) mGetView.findViewById(R.id.listview);

        // onPostExecute is posted to the main thread, so it cannot run before fixSizes finishes
        // within this same call.
        new ExpressMealsFragment$GetExpressMeals(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        fixSizes();
    }

    private void fixSizes() {

        // With a width of 1080, the empty-state text gets 54 pixels of padding on the left, right
        // and bottom.
        mGetView.findViewById(R.id.orders_no_data_text).setPadding(width / 20, 0, width / 20, width / 20);

        View retryButton = mGetView.findViewById(R.id.orders_no_data_retry_container);
        // The retry control is a square one seventh of the width, so 154 pixels at a width of
        // 1080.
        retryButton.getLayoutParams().height = width / 7;
        retryButton.getLayoutParams().width = width / 7;
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner shows again while the empty state hides. The list container stays
                // hidden from the failed attempt until the new task succeeds.
                mGetView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
                mGetView.findViewById(R.id.orders_no_data_container).setVisibility(View.GONE);

                // A new task is created on each click because an AsyncTask instance can be
                // executed only once.
                new ExpressMealsFragment$GetExpressMeals(ExpressMealsFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    private void setupActionBar() {

        UiUtils.setActionBarTitle(mActivity.getResources().getString(R.string.express_meals), mActivity);
    }

    @Override
    public boolean onBackPressed() {

        return false;
    }

    final void fillRestaurantInfo(View v, final Restaurant res) {

        // A null restaurant, or one with an id of zero or less, hides the header and divider, but
        // the row's dishes are still shown.
        if (res != null && res.getId() > 0) {

            v.findViewById(R.id.restaurant_details).setVisibility(View.VISIBLE);
            v.findViewById(R.id.divider).setVisibility(View.VISIBLE);

            TextView name = (TextView) v.findViewById(R.id.restaurant_name);
            TextView cuisines = (TextView) v.findViewById(R.id.restaurant_cuisines);
            ZRatingView rating = (ZRatingView) v.findViewById(R.id.restaurant_rating);

            name.setText(res.getName());

            ViewGroup imageContainer = (ViewGroup) v.findViewById(R.id.restaurant_image_container);
            imageContainer.getLayoutParams().width = mRestaurantImageSize;
            imageContainer.getLayoutParams().height = mRestaurantImageSize;

            View progressBar = v.findViewById(R.id.restaurant_image_progress_bar);
            // The restaurant image's progress bar is hidden in every case.
            progressBar.setVisibility(View.GONE);

            RoundedImageView img = (RoundedImageView) v.findViewById(R.id.restaurant_image);
            img.getLayoutParams().width = mRestaurantImageSize;
            img.getLayoutParams().height = mRestaurantImageSize;

            img.setLayoutWidth(mRestaurantImageSize);
            img.setLayoutHeight(mRestaurantImageSize);
            img.setOval(false);
            img.setType(2);

            // The bitmap and tag of a recycled view are cleared first, so a row without a
            // thumbnail does not keep the previous restaurant's picture. The tag then holds the
            // URL being loaded, or stays empty.
            img.setImageBitmap(null);
            img.setTag("");

            if (res.getThumbimage() != null && res.getThumbimage().length() > 0) {

                img.setTag(res.getThumbimage());
                setImageFromUrl(res.getThumbimage(), null, img, "photos", mRestaurantImageSize, mRestaurantImageSize, false);
            }

            // An empty cuisines string is treated like null, and the line is hidden.
            if (res.getCuisines() != null && !res.getCuisines().equals("")) {
                cuisines.setText(res.getCuisines());
                cuisines.setVisibility(View.VISIBLE);
            } else {
                cuisines.setVisibility(View.GONE);
            }

            rating.setVisibility(View.GONE);

            // The listener takes the tap on the card without doing anything.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // do nothing as of now
                }
            });

        } else {
            v.findViewById(R.id.restaurant_details).setVisibility(View.GONE);
            v.findViewById(R.id.divider).setVisibility(View.GONE);
        }
    }

    final void displayMenuItems(View v, final ZMenuInfo info) {

        // Rows are rebuilt on every bind. removeAllViews clears a recycled container before one
        // dish row and one separator are added per item, and a null or empty list hides the
        // container.
        if (info != null) {

            ArrayList<ZMenuItem> items = info.getItems();

            if (items != null && items.size() > 0) {

                ViewGroup container = (ViewGroup) v.findViewById(R.id.express_items_container);
                container.setVisibility(View.VISIBLE);
                container.removeAllViews();
                container.setClickable(false);

                for (final ZMenuItem item : items) {

                    container.addView(displayMenuItem(item, info));
                    // A separator follows every dish, the last one included.
                    container.addView(new ZSeparator(mActivity, SeparatorIndent.LEFT_SIDE_INDENT, SeparatorBackground.LIGHT, false));
                }
            } else {

                v.findViewById(R.id.express_items_container).setVisibility(View.GONE);
            }
        }
    }

    private View displayMenuItem(final ZMenuItem item, final ZMenuInfo info) {
        // Each dish view is freshly inflated on every bind, so nothing set here carries over from
        // an earlier row.
        View v = inflater.inflate(R.layout.ordering_delivery_menu_item_snippet, null);

        v.findViewById(R.id.delivery_menu_item_group_seperator).setVisibility(View.GONE);
        v.findViewById(R.id.delivery_menu_item_image_progress_bar).setVisibility(View.GONE);

        if (item.getImageUrl() != null && item.getImageUrl().length() > 0) {

            RoundedImageView img = (RoundedImageView) v.findViewById(R.id.delivery_menu_item_image);
            img.getLayoutParams().width = mItemImageSize;
            img.getLayoutParams().height = mItemImageSize;

            img.setLayoutWidth(mItemImageSize);
            img.setLayoutHeight(mItemImageSize);
            img.setOval(false);
            img.setType(2);

            img.setImageBitmap(null);
            img.setTag("");
            img.setTag(item.getImageUrl());

            v.findViewById(R.id.delivery_menu_item_image_container).setVisibility(View.VISIBLE);

            setImageFromUrl(item.getImageUrl(), null, img, "photos", mItemImageSize, mItemImageSize, false);

        } else {
            v.findViewById(R.id.delivery_menu_item_image_container).setVisibility(View.GONE);
        }

        TextView name = (TextView) v.findViewById(R.id.delivery_menu_item_name);
        TextView price = (TextView) v.findViewById(R.id.delivery_menu_item_price);
        TextView desc = (TextView) v.findViewById(R.id.delivery_menu_item_description);
        TextView addBtn = (TextView) v.findViewById(R.id.delivery_menu_item_add_new);

        // will not be used in this page - set quantity visibility as invisible
        v.findViewById(R.id.delivery_menu_item_quantity).setVisibility(View.INVISIBLE);

        ((RelativeLayout.LayoutParams) addBtn.getLayoutParams()).topMargin = width / 30;
        ((RelativeLayout.LayoutParams) addBtn.getLayoutParams()).rightMargin = width / 30;

        name.setPadding(0, width / 40, width / 40, 0);

        SpannableStringBuilder spannable = new SpannableStringBuilder(item.getName());

        // Despite its name, this flag becomes true for either tag "1" or tag "2", not only for
        // vegetarian items.
        boolean iconEnabledAndItemIsVeg = false;

        if (item.getTagIds() != null && item.getTagIds().trim().length() > 0) {

            // treating tag ids separated by comma as CSV
            String[] tags = item.getTagIds().split(",");

            if (tags != null) {

                // The first matching tag decides the colour and ends the loop. For "4,2,1", the
                // loop stops at "2" and the icon turns red.
                for (String tag : tags) {

                    if (tag.equals("1")) { // green tag id for vegetarian

                        ((TextView) v.findViewById(R.id.delivery_menu_item_name_veg_or_non_veg_icon)).setTextColor(getResources().getColor(R.color.color_green));
                        iconEnabledAndItemIsVeg = true;
                        break;
                    } else if (tag.equals("2")) { // red tag id for non vegetarian

                        ((TextView) v.findViewById(R.id.delivery_menu_item_name_veg_or_non_veg_icon)).setTextColor(getResources().getColor(R.color.color_red));
                        iconEnabledAndItemIsVeg = true;
                        break;
                    }
                }
            }
        }

        // now make adjustments to UI elements
        if (iconEnabledAndItemIsVeg) {

            // display icon
            v.findViewById(R.id.delivery_menu_item_name_veg_or_non_veg_icon).setVisibility(View.VISIBLE);
            // At a width of 1080, the visible icon gets 27 pixels of top and right padding,
            // matching the padding on the name.
            v.findViewById(R.id.delivery_menu_item_name_veg_or_non_veg_icon).setPadding(0, width / 40, width / 40, 0);

            // Once set, this keeps every later untagged row in the current list right-shifted.
            mListIsRightShifted = true;
        } else {

            if (mListIsRightShifted) {

                // if list is right shifted then keep the UI alignments as it is
                // just display icon as invisible

                v.findViewById(R.id.delivery_menu_item_name_veg_or_non_veg_icon).setVisibility(View.INVISIBLE);
                // The invisible icon keeps only its right padding, so its space stays while the
                // top offset is dropped.
                v.findViewById(R.id.delivery_menu_item_name_veg_or_non_veg_icon).setPadding(0, 0, width / 40, 0);
            } else {

                // simply remove icon view all together
                v.findViewById(R.id.delivery_menu_item_name_veg_or_non_veg_icon).setVisibility(View.GONE);
            }
        }

        name.setText(spannable);

        // A price range shows the minimum with the "onwards" wording in grey. For example, min 100
        // and max 150 shows 100 onwards, while equal values show the minimum plainly.
        if (item.getMaxPrice() > item.getMinPrice()) {

            price.setText(getResources().getString(R.string.price_onwards, ZUtil.getPriceString(info.getCurrency(), item.getMinPrice(), info.isCurrencySuffix())));
            price.setTextColor(getResources().getColor(R.color.color_text_grey));
        } else {

            price.setText(ZUtil.getPriceString(info.getCurrency(), item.getMinPrice(), info.isCurrencySuffix()));
        }

        if (item.getDesc() != null && item.getDesc().trim().length() > 0) {

            desc.setText(item.getDesc());
            desc.setVisibility(View.VISIBLE);
        } else {
            desc.setVisibility(View.GONE);
        }

        // The dish row is display-only: customization is hidden, the row is not clickable, and the
        // add button is the only action.
        v.findViewById(R.id.delivery_menu_item_customization).setVisibility(View.GONE);
        v.setClickable(false);
        v.findViewById(R.id.delivery_menu_item_container).setBackgroundResource(R.color.color_white);
        ViewGroup contentsContainer = (ViewGroup) v.findViewById(R.id.item_contents_container);
        // Each content string becomes its own bulleted line in the contents container.
        if (item.getContents() != null && item.getContents().size() > 0) {

            contentsContainer.removeAllViews();
            contentsContainer.setVisibility(View.VISIBLE);

            for (String cont : item.getContents()) {
                View contentView = inflater.inflate(R.layout.ordering_item_content_snippet, null);
                ((TextView) contentView.findViewById(R.id.item_content_name)).setText("\u2022 " + cont);

                contentsContainer.addView(contentView);
            }
        } else {
            contentsContainer.setVisibility(View.GONE);
        }

        // The add button appears only while the dish's restaurant is delivering now.
        if (!info.getRestaurant().isDeliveringNow()) {

            // restaurant is not delivering - disable express meals for this restaurant

            addBtn.setVisibility(View.GONE);
        } else {

            addBtn.setVisibility(View.VISIBLE);
            addBtn.setTextColor(getResources().getColorStateList(R.color.z_green_font_color_feedback));
            addBtn.setBackgroundResource(R.drawable.ordersdk_additem_round_corner_borders_green);

            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The captured item and info let each button add its own dish.
                    addItemToOrder(item, info);
                }
            });
        }

        return v;
    }

    /**
     * Builds a new Order holding just this dish and opens the restaurant menu page with it. The
     * page also receives the restaurant id, the preferred mode from the menu info and the type
     * "express".
     */
    final void addItemToOrder(final ZMenuItem item, ZMenuInfo info) {

        OrderItem addedItem = DeliveryMenuFragment.createOrderItemFromZMenuItem(item, true);

        Order order = new Order();
        order.getDishes().add(addedItem);

        Bundle b = new Bundle();
        b.putSerializable("availableOrder", order);
        b.putInt("res_id", info.getRestaurant().getId());
        b.putString("preferred_mode", info.getPreferredMode());
        b.putString("type", "express");
        OrderSDK.openRestaurantMenuPage(mActivity, b);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            // The home button is always consumed here, and onBackPressed's false result is
            // ignored.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onFragmentResult(Bundle data) {

        return false;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Enabling the options menu is what routes the home button to onOptionsItemSelected.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void notifyDataSetForImages() {
        // The adapter is null until the first successful fetch, so image callbacks that arrive
        // before then are dropped.
        if(mRestaurantAdapter != null)
            mRestaurantAdapter.notifyDataSetChanged();
    }

    private void setImageFromUrl(String url, Bitmap thisBitmap, ImageView imgView, 
            String photos, int width, int height, boolean vertical) {
        // Here, width and height are the requested image size passed in, and they shadow the
        // screen-width field.
        imgManager.setImageFromUrl(url, thisBitmap, imgView, photos, width, height, vertical);
    }

}
