/*
 * Loads a restaurant's delivery menu, either from the arguments or through a background task, then
 * postExecuteSetup builds the pager, the search adapter and the cart from it. The order lines live
 * in mOrder. Every add or removal goes through saveItemInOrder or removeItemFromOrder, which end
 * in updateCart, and the counts shown on menu items are copied from the order into mAllItems,
 * which all pages and the search list share. The cart is opened by setting its layout's y to 0 and
 * closed by moving it back to cartPositon, and its list is visible only while it is open. Checkout
 * hands the order to the address or payment screen, and onDestroy saves a non-empty cart.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.data.CartCategory;
import com.library.zomato.ordering.data.Order;
import com.library.zomato.ordering.data.OrderGroup;
import com.library.zomato.ordering.data.OrderItem;
import com.library.zomato.ordering.data.SavedCart;
import com.library.zomato.ordering.data.UserAddress;
import com.library.zomato.ordering.data.ZMenu;
import com.library.zomato.ordering.data.ZMenuCategory;
import com.library.zomato.ordering.data.ZMenuGroup;
import com.library.zomato.ordering.data.ZMenuInfo;
import com.library.zomato.ordering.data.ZMenuItem;
import com.library.zomato.ordering.listeners.DeliveryMenuFragmentCallbacks;
import com.library.zomato.ordering.utils.ZUtil;
import com.library.zomato.ordering.views.StickyHeaderExpandableListView;
import com.library.zomato.ordering.views.StickyHeaderExpandableListViewInline;
import com.zomato.model.LocationSuggestion;

import java.util.ArrayList;

/**
 * A restaurant's delivery menu: one page per menu with its categories and items, a search over
 * all items, and the cart. Items are added and removed here (customisable ones through
 * ItemSelectionDialogFragment); the cart keeps one order line per item and choice, shows the
 * subtotal and checks the minimum order before checkout.
 */
public class DeliveryMenuFragment extends ZomatoSupportFragment {

    /**
     * Type value for which onDestroy does not save the cart; the check uses equals on the
     * constant, so a null mType simply does not match.
     */
    static final String TYPE_EXPRESS = "express";

    Activity mActivity;
    Context mContext;
    LayoutInflater mInflater;
    /**
     * Screen width in pixels, read once when the activity is created.
     */
    int width;

    /**
     * Restaurant id from the res_id argument, 0 when absent; it is also sent to the location and
     * checkout screens.
     */
    int resId;
    String mType;
    String mPreferredMode;
    int mDeliverySubzoneId;
    String mDeliverySubzoneName;
    /**
     * In this class an address counts as chosen only when it is non-null with an id above 0; it
     * then sets the minimum order, the delivery flag and the checkout route.
     */
    UserAddress userSelectedAddress;
    boolean isPreAddress;
    boolean isFragmentPartOfRestaurantPage;
    /**
     * Cleared when an order is passed in the arguments, so postExecuteSetup never replaces that
     * order with a saved cart.
     */
    boolean checkForSavedCart = true;
    boolean destroyed;

    /**
     * Null until a menu is passed in or loaded, and set back to null when a new location is
     * chosen; most methods below assume it is set.
     */
    ZMenuInfo deliveryMenuInfo;
    SavedCart mSavedCart;
    /**
     * Starts empty and is replaced only by a non-null passed or saved order, so the code here
     * never sees it null.
     */
    Order mOrder = new Order();
    ArrayList<ZMenu> mDeliveryMenus = new ArrayList<ZMenu>();
    /**
     * Sections of the cart list; index 1 holds the order lines (see postExecuteSetup and
     * updateCart).
     */
    ArrayList<CartCategory> cartCategories = new ArrayList<CartCategory>();
    /**
     * Every item of every menu and category, flattened in postExecuteSetup. The entries are the
     * menus' own item objects, so a count set here is what the page lists show, and one item id
     * can appear several times.
     */
    ArrayList<ZMenuItem> mAllItems = new ArrayList<ZMenuItem>();

    /**
     * Cleared once the loaded restaurant is known to be closed; from then on saveItemInOrder
     * refuses every add.
     */
    boolean mIsDeliveringNow = true;
    /**
     * Whether the chosen location is served; the remove listener checks it and asks for a location
     * when it is false.
     */
    boolean mRestaurantDeliverstoLocality = true;
    boolean mSearchCalled;
    boolean mUserLoggedInCallbackReceived;
    boolean mImageDishViewVisible;
    boolean alreadyAddedSuggestedItem;
    boolean showSuggestedItems;
    /**
     * Resting y of the closed cart; animateCart also overwrites it.
     */
    int cartPositon;
    int mAddButtonWidth;
    int mAddButtonHeight;
    int mMinHeaderHeight;

    DeliveryMenuFragmentCallbacks fragmentCallbacks;

    View mGetView;
    View mHeader;
    ViewPager mViewPager;
    View mCartLayout;
    View mCartIcon;
    StickyHeaderExpandableListView mCartItemList;
    TextView mCartMinOrderTextView;
    ListView searchListView;
    TextView searchNoResultsTextView;
    DeliveryMenuFragment$MenuSearchAdapter mSearchAdapter;
    ZMenuItem mDishViewItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in mGetView because onActivityCreated and most later methods look their
        // views up in it.
        mGetView = inflater.inflate(R.layout.ordering_delivery_menu_fragment_layout, container, false);
        return mGetView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        mContext = mActivity;
        mInflater = LayoutInflater.from(mActivity);
        width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        mAddButtonWidth = (int) getResources().getDimension(R.dimen.o2_add_width);
        mAddButtonHeight = (int) getResources().getDimension(R.dimen.o2_add_width);
        // The callbacks are optional: every use below checks fragmentCallbacks for null.
        if (mActivity instanceof DeliveryMenuFragmentCallbacks) {
            fragmentCallbacks = (DeliveryMenuFragmentCallbacks) mActivity;
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing keys fall back to 0, an empty string or false.
            resId = arguments.getInt("res_id", 0);
            mType = arguments.getString("type", "");
            mPreferredMode = arguments.getString("preferred_mode", "");
            mDeliverySubzoneId = arguments.getInt("deliverySubzoneId", 0);
            isPreAddress = arguments.getBoolean("is_pre_address", false);
            isFragmentPartOfRestaurantPage = arguments.getBoolean("isFragmentPartOfRestaurantPage", false);
            // instanceof also rejects a missing value, because getSerializable returns null then.
            if (arguments.getSerializable("selectedAddress") instanceof UserAddress) {
                userSelectedAddress = (UserAddress) arguments.getSerializable("selectedAddress");
            }
            if (arguments.getSerializable("availableOrder") instanceof Order) {
                mOrder = (Order) arguments.getSerializable("availableOrder");
                checkForSavedCart = false;
            }
            // A menu passed in here means the full menu fetch below is skipped.
            if (arguments.getSerializable("deliveryMenuInfo") instanceof ZMenuInfo) {
                deliveryMenuInfo = (ZMenuInfo) arguments.getSerializable("deliveryMenuInfo");
            }
        }

        mHeader = mGetView.findViewById(R.id.delivery_menu_page_header);
        mViewPager = (ViewPager) mGetView.findViewById(R.id.delivery_menu_view_pager);
        mCartLayout = mGetView.findViewById(R.id.cart_layout_container);
        mCartIcon = mGetView.findViewById(R.id.cart_icon);
        mCartItemList = (StickyHeaderExpandableListView) mGetView.findViewById(R.id.cart_items_list_view);
        mCartMinOrderTextView = (TextView) mGetView.findViewById(R.id.min_order_text);
        searchListView = (ListView) mGetView.findViewById(R.id.delivery_menu_search_list);
        searchNoResultsTextView = (TextView) mGetView.findViewById(R.id.empty_text);

        mViewPager.setOnPageChangeListener(new DeliveryMenuFragment$MenuPageChangeListener(this));
        mCartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayCartLayout();
            }
        });
        // the bar's place at the bottom is kept for closing the cart; the opened cart's bar lies
        // over the header (setY is a translation, so it is set again when the bar's height changes),
        // and the cart's lines start below it
        mCartLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            cartPositon = top;
            if (mCartItemList.getVisibility() == View.VISIBLE) {
                v.setY(0);
            }
            mCartItemList.setPadding(0, Math.max(0, bottom - top - mHeader.getHeight()), 0, 0);
        });
        mGetView.findViewById(R.id.cart_total).setOnClickListener(new DeliveryMenuFragment$CartTotalClickListener(this));
        mGetView.findViewById(R.id.proceed_button).setOnClickListener(new DeliveryMenuFragment$ProceedClickListener(this));
        mGetView.findViewById(R.id.retry_container).setOnClickListener(new DeliveryMenuFragment$RetryClickListener(this));
        ((EditText) mGetView.findViewById(R.id.search_edit_text)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchMenu(s.toString());
            }
        });

        // With menus already present, only GetDeliveryBundleInfo runs; otherwise
        // GetDeliveryMenuInfo fetches the whole menu.
        if (deliveryMenuInfo != null && deliveryMenuInfo.getMenus() != null && !deliveryMenuInfo.getMenus().isEmpty()) {
            new DeliveryMenuFragment$GetDeliveryBundleInfo(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new DeliveryMenuFragment$GetDeliveryMenuInfo(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Shows the menu once it is loaded: the closed and no-delivery states, the pages, a saved cart
     * of this restaurant (less than an hour old) and the cart bar.
     */
    void postExecuteSetup() {
        // getView is null once the fragment's view is gone, for example when a task finishes after
        // the fragment has left the screen; then nothing is touched.
        View view = getView();
        if (view == null) {
            return;
        }
        view.findViewById(R.id.delivery_menu_loader).setVisibility(View.GONE);
        // No menus shows the empty view, whose retry starts the load again.
        if (deliveryMenuInfo == null || deliveryMenuInfo.getMenus() == null || deliveryMenuInfo.getMenus().isEmpty()) {
            view.findViewById(R.id.delivery_menu_empty_view).setVisibility(View.VISIBLE);
            return;
        }
        view.findViewById(R.id.delivery_menu_empty_view).setVisibility(View.GONE);

        // Only a real restaurant (id above 0) that is not delivering now blocks adding and shows
        // the closed dialog.
        if (deliveryMenuInfo.getRestaurant() != null && deliveryMenuInfo.getRestaurant().getId() > 0
                && !deliveryMenuInfo.getRestaurant().isDeliveringNow()) {
            mIsDeliveringNow = false;
            DeliveryClosedDialogFragment.newInstance(mDeliverySubzoneId, resId, "")
                    .show(mActivity.getFragmentManager(), "DeliveryClosedDialog");
        }
        // An address passed in the arguments wins; the server's address is used only when none was
        // passed.
        if (userSelectedAddress == null && deliveryMenuInfo.getUserSelectedAddress() != null
                && deliveryMenuInfo.getUserSelectedAddress().getId() > 0) {
            userSelectedAddress = deliveryMenuInfo.getUserSelectedAddress();
        }
        // The chosen address overrides the menu's minimum order and below-minimum rule, and
        // decides whether items can be added. For example, a menu minimum of 100 with an address
        // minimum of 200 makes the cart bar and checkout test against 200.
        if (userSelectedAddress != null && userSelectedAddress.getId() > 0) {
            mRestaurantDeliverstoLocality = userSelectedAddress.isRestaurantDelivers();
            deliveryMenuInfo.setMinOrder(userSelectedAddress.getMinOrder());
            deliveryMenuInfo.setAcceptBelowMinOrder(userSelectedAddress.acceptsBelowMinOrder());
        }
        if (fragmentCallbacks != null) {
            fragmentCallbacks.responseReceived(deliveryMenuInfo);
            if (deliveryMenuInfo.getRestaurant() != null) {
                fragmentCallbacks.displayTitleText(deliveryMenuInfo.getRestaurant().getName(),
                        deliveryMenuInfo.getRestaurant().getCuisines());
            }
        }

        // mAllItems is cleared first, so a reload after a location change does not add the items
        // twice.
        mDeliveryMenus = deliveryMenuInfo.getMenus();
        mAllItems.clear();
        for (ZMenu menu : mDeliveryMenus) {
            for (ZMenuCategory category : menu.getCategories()) {
                mAllItems.addAll(category.getItems());
            }
        }
        cartCategories = deliveryMenuInfo.getCartCategories() != null
                ? deliveryMenuInfo.getCartCategories() : new ArrayList<CartCategory>();
        // At least two cart categories are kept because updateCart writes the order lines into
        // index 1.
        while (cartCategories.size() < 2) {
            cartCategories.add(new CartCategory());
        }

        // Beyond the age limit, the saved cart must have dishes, and every dish id must exist in
        // this menu. For example, a cart saved 59 minutes ago passes (3,540,000 < 3,600,000 ms),
        // while one saved 61 minutes ago does not.
        if (checkForSavedCart && mSavedCart != null && mSavedCart.getOrder() != null
                && System.currentTimeMillis() - mSavedCart.getTimestamp() < 60 * 60 * 1000
                && mSavedCart.getOrder().getDishes() != null && !mSavedCart.getOrder().getDishes().isEmpty()
                && savedCartIsOfThisRestaurant()) {
            mOrder = mSavedCart.getOrder();
        }
        // Copies each line's total back onto the menu items, so the lists show the right counts:
        // an item with lines of 2 and 1 shows 3.
        for (OrderItem dish : mOrder.getDishes()) {
            updateMenuItemQuantity(dish, 0);
        }

        // The adapters are set only after the counts are in place, so the first draw already shows
        // them.
        mViewPager.setAdapter(new DeliveryMenuFragment$MenuPagerAdapter(this));
        mSearchAdapter = new DeliveryMenuFragment$MenuSearchAdapter(this, mActivity, 0, mAllItems);
        searchListView.setAdapter(mSearchAdapter);
        updateCart();
    }

    /**
     * Judged by item ids only: every saved dish id must be found in mAllItems, so this must run
     * after mAllItems is rebuilt.
     */
    private boolean savedCartIsOfThisRestaurant() {
        for (OrderItem dish : mSavedCart.getOrder().getDishes()) {
            if (findMenuItem(dish.getItem_id()) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Linear search that returns the first copy when an item appears in several categories, and
     * null when the id is absent.
     */
    private ZMenuItem findMenuItem(int itemId) {
        for (ZMenuItem item : mAllItems) {
            if (item.getId() == itemId) {
                return item;
            }
        }
        return null;
    }

    /** One menu page: its categories in a sticky-header list. */
    void setupMenuDetailsList(LinearLayout menuListAndSearchView, int position) {
        StickyHeaderExpandableListView list = (StickyHeaderExpandableListView) menuListAndSearchView.findViewById(R.id.menu_category_list);
        ArrayList<ZMenuCategory> categories = mDeliveryMenus.get(position).getCategories();
        DeliveryMenuFragment$MenuCategoryAdapter adapter = new DeliveryMenuFragment$MenuCategoryAdapter(this, categories, list, false);
        list.setAdapter(adapter);
        list.setGroupIndicator(null);
        // Every group is expanded, so each category's items show without a tap.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            list.expandGroup(i);
        }
    }

    /** The order line of a menu item, its choices made in the customisation dialog. */
    public static OrderItem createOrderItemFromZMenuItem(ZMenuItem item, boolean withQuantity) {
        OrderItem orderItem = new OrderItem();
        orderItem.setItem_id(item.getId());
        orderItem.setItem_name(item.getName());
        orderItem.setType("dish");
        // A total price above 0 is used as the unit cost, otherwise the base price: total 250 with
        // price 200 gives 250, and total 0 gives 200.
        orderItem.setUnit_cost(item.getTotalPrice() > 0 ? item.getTotalPrice() : item.getPrice());
        // With withQuantity set, the item's current count is kept but never below 1: count 0 gives
        // 1, count 3 gives 3.
        orderItem.setQuantity(withQuantity ? Math.max(1, item.getQuantity()) : 1);
        orderItem.setTax_id(item.getTaxId());
        orderItem.is_mrp_item = item.isMrpItem();
        orderItem.is_tax_inclusive = item.isTaxInclusive();
        orderItem.setTag_ids(item.getTagIds());
        orderItem.setServes(item.getServes());
        orderItem.setAlwaysShowOnCheckout(item.isAlwaysShowOnCheckout());
        orderItem.setItemTagImageUrl(item.getItemTagImageUrl());
        if (item.getContents() != null) {
            orderItem.setContents(item.getContents());
        }
        ArrayList<OrderGroup> groups = new ArrayList<OrderGroup>();
        StringBuilder choices = new StringBuilder();
        if (item.getGroups() != null) {
            // Only groups with at least one selected choice end up in the line.
            for (ZMenuGroup group : item.getGroups()) {
                OrderGroup orderGroup = new OrderGroup();
                orderGroup.setId(group.getId());
                orderGroup.setName(group.getName());
                orderGroup.setLabel(group.getLabel());
                ArrayList<OrderItem> selected = new ArrayList<OrderItem>();
                for (ZMenuItem subItem : group.getItems()) {
                    if (subItem.getIsSelected()) {
                        // The recursive call builds the choice line, then type, cost and quantity
                        // are overridden, so a choice always costs its own base price once.
                        OrderItem subOrderItem = createOrderItemFromZMenuItem(subItem, false);
                        subOrderItem.setType("dish_choice");
                        subOrderItem.setUnit_cost(subItem.getPrice());
                        subOrderItem.setQuantity(1);
                        selected.add(subOrderItem);
                        // Choice names are joined with a comma and a space, in group and item
                        // order, for example "Cheese, Olives"; sameChoices compares this text.
                        choices.append(choices.length() > 0 ? ", " : "").append(subItem.getName());
                    }
                }
                if (!selected.isEmpty()) {
                    orderGroup.setItems(selected);
                    groups.add(orderGroup);
                }
            }
        }
        orderItem.setGroups(groups);
        orderItem.setChoice_text(choices.toString());
        return orderItem;
    }

    /**
     * Two lines match when the item id, the number of chosen groups and the joined choice text all
     * agree; because the text is compared, the choices must come in the same order.
     */
    private static boolean sameChoices(OrderItem a, OrderItem b) {
        if (a.getItem_id() != b.getItem_id() || a.getGroups().size() != b.getGroups().size()) {
            return false;
        }
        return a.getChoice_text().equals(b.getChoice_text());
    }

    /**
     * Adds one of an item to the order: a line with the same item and choices gets one more,
     * otherwise a new line is added. Nothing is added while the restaurant does not deliver.
     */
    boolean saveItemInOrder(ZMenuItem item, boolean simpleItem) {
        if (item == null || !mIsDeliveringNow) {
            return false;
        }
        // For a customised item the new line carries the item's current count (at least 1), and
        // that whole count is added when merging: count 2 merged into a line of 1 gives 3.
        OrderItem newItem = createOrderItemFromZMenuItem(item, !simpleItem);
        if (simpleItem) {
            newItem.setQuantity(1);
        }
        // A simple item matches a line of the same id with no choices: one already at 2 becomes 3,
        // and no line is added.
        for (OrderItem dish : mOrder.getDishes()) {
            if (sameChoices(dish, newItem)) {
                dish.setQuantity(dish.getQuantity() + newItem.getQuantity());
                updateCart();
                return true;
            }
        }
        mOrder.getDishes().add(newItem);
        updateCart();
        return true;
    }

    /** Takes one of an item off the order: from its last line, dropping the line at zero. */
    void removeItemFromOrder(ZMenuItem item, boolean updateView) {
        ArrayList<OrderItem> dishes = mOrder.getDishes();
        // Walks from the end, so the most recently added line of the item loses one first; only
        // one line changes per call.
        for (int i = dishes.size() - 1; i >= 0; i--) {
            OrderItem dish = dishes.get(i);
            if (dish.getItem_id() == item.getId()) {
                if (dish.getQuantity() > 1) {
                    dish.setQuantity(dish.getQuantity() - 1);
                } else {
                    dishes.remove(i);
                }
                break;
            }
        }
        // With updateView false the order changes, and refreshing the cart is left to the caller.
        if (updateView) {
            // An empty order closes the cart entirely; hideCart still runs updateCart first.
            if (dishes.isEmpty()) {
                hideCart();
            } else {
                updateCart();
            }
        }
    }

    /** The minus button of a customised item: one less of it, then the same count everywhere. */
    void decreaseSavedItemQuantity(ZMenuItem item) {
        removeItemFromOrder(item, true);
        // Clamped at 0, so a count that is already 0 does not go negative.
        item.setQuantity(Math.max(0, item.getQuantity() - 1));
        setQuantityOfSameItems(item);
    }

    /** An item can stand in several menus and categories: all its copies show the same count. */
    void setQuantityOfSameItems(ZMenuItem item) {
        for (ZMenuItem other : mAllItems) {
            // The identity check skips the item itself; its copies are matched by id.
            if (other != item && other.getId() == item.getId()) {
                other.setQuantity(item.getQuantity());
            }
        }
    }

    /** The count shown on an item after its order line changed (the sum over its lines). */
    void updateMenuItemQuantity(OrderItem orderItem, int unused) {
        // Summed over all lines with this item id, whatever their choices: lines of 2 and 1 give
        // 3, and no line gives 0.
        int quantity = 0;
        for (OrderItem dish : mOrder.getDishes()) {
            if (dish.getItem_id() == orderItem.getItem_id()) {
                quantity += dish.getQuantity();
            }
        }
        for (ZMenuItem item : mAllItems) {
            if (item.getId() == orderItem.getItem_id()) {
                item.setQuantity(quantity);
            }
        }
        // refreshList redraws the current page and the search results.
        refreshList();
    }

    /** The subtotal of the order: every line's unit cost (with its choices) times its count. */
    static double computeSubtotal(Order order) {
        double subtotal = 0;
        for (OrderItem dish : order.getDishes()) {
            // Choice lines inside groups are not added separately. For example, lines of 120×2 and
            // 80×1 give 320.
            subtotal += dish.getUnit_cost() * dish.getQuantity();
        }
        return subtotal;
    }

    /**
     * Refreshes the cart bar: item count, subtotal and, below a minimum order the restaurant does
     * not accept, what is missing.
     */
    void updateCart() {
        double subtotal = computeSubtotal(mOrder);
        int count = 0;
        for (OrderItem dish : mOrder.getDishes()) {
            count += dish.getQuantity();
        }
        // Stores the subtotal in the order's first subtotal entry as one unit; the checkout
        // listener reads that entry.
        OrderItem subtotalItem = mOrder.getSubtotal2().get(0);
        subtotalItem.setUnit_cost(subtotal);
        subtotalItem.setQuantity(1);
        // postExecuteSetup guarantees two entries once the menu has loaded.
        if (cartCategories.size() > 1) {
            cartCategories.get(1).setOrderItems(mOrder.getDishes());
        }
        // The callbacks get the count even before the view or the menu exists.
        if (fragmentCallbacks != null) {
            fragmentCallbacks.itemsInCart(count);
        }
        // Before the menu loads, only the order data above is updated.
        if (mGetView == null || deliveryMenuInfo == null) {
            return;
        }
        ((TextView) mGetView.findViewById(R.id.cart_item_count)).setText(String.valueOf(count));
        ((TextView) mGetView.findViewById(R.id.cart_total)).setText(
                ZUtil.getPriceString(deliveryMenuInfo.getCurrency(), subtotal, deliveryMenuInfo.isCurrencySuffix()));
        // For example, with a minimum of 200, a subtotal of 150 and no below-minimum orders, the
        // text shows; a subtotal of exactly 200 hides it.
        if (!deliveryMenuInfo.isAcceptBelowMinOrder() && subtotal < deliveryMenuInfo.getMinOrder()) {
            mCartMinOrderTextView.setText(getResources().getString(R.string.min_order_reject,
                    ZUtil.getPriceStringInteger(deliveryMenuInfo.getCurrency(), deliveryMenuInfo.getMinOrder(),
                            deliveryMenuInfo.isCurrencySuffix())));
            mCartMinOrderTextView.setVisibility(View.VISIBLE);
        } else {
            // The text is cleared, not only hidden, because the checkout listener falls back to
            // the formatted string when this text is empty.
            mCartMinOrderTextView.setText("");
            mCartMinOrderTextView.setVisibility(View.GONE);
        }
        // The bar disappears when the count drops to 0.
        mCartLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // The adapter exists only after the cart has been opened once.
        if (mCartItemList.getExpandableListAdapter() != null) {
            ((android.widget.BaseExpandableListAdapter) mCartItemList.getExpandableListAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Closes the cart after its last line is removed: it refreshes the totals, hides the bar,
     * moves the layout back to its resting y and restores the action bar.
     */
    void hideCart() {
        updateCart();
        mCartLayout.setVisibility(View.GONE);
        animateCart(cartPositon, false, false);
        restoreActionBar(true);
    }

    /** Opens the cart: the delivery details and the order lines. */
    void displayCartLayout() {
        // An empty order never opens the cart.
        if (mOrder.getDishes().isEmpty()) {
            return;
        }
        setAlphaOneForToolBar();
        // The adapter is created on the first open; later opens reuse it.
        if (mCartItemList.getExpandableListAdapter() == null) {
            mCartItemList.setAdapter(new DeliveryMenuFragment$CartItemsAdapter(this, cartCategories, mCartItemList));
        }
        mCartItemList.setVisibility(View.VISIBLE);
        // setY(0) puts the layout at its parent's top, and the checkout and show-cart listeners
        // read y 0 as "open".
        mCartLayout.setY(0);
        updateCart();
    }

    void animateCart(int position, boolean show, boolean animate) {
        cartPositon = position;
        // cartPositon is updated even when opening. Opening goes through displayCartLayout;
        // closing hides the list and places the layout at position, which becomes the new resting
        // y.
        if (show) {
            displayCartLayout();
        } else {
            mCartItemList.setVisibility(View.GONE);
            mCartLayout.setY(position);
        }
    }

    void setupDeliveryDetailsView(View convertView) {
        TextView name = (TextView) convertView.findViewById(R.id.name_container);
        if (name != null) {
            // Name priority: the chosen address's subzone name, then a locality name picked on the
            // location screen, then a prompt to select one.
            if (userSelectedAddress != null && userSelectedAddress.getId() > 0) {
                name.setText(userSelectedAddress.getDeliverySubzoneName());
            } else if (mDeliverySubzoneName != null && mDeliverySubzoneName.trim().length() > 0) {
                name.setText(mDeliverySubzoneName);
            } else {
                name.setText(getResources().getString(R.string.select_location));
            }
            // The row becomes clickable only when it has a name view.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectLocation();
                }
            });
        }
    }

    void setupInlineListView(View convertView) {
        StickyHeaderExpandableListViewInline list = (StickyHeaderExpandableListViewInline) convertView.findViewById(R.id.cart_items_list_view_inline);
        // The first bind creates the adapter; rebinding a reused view only refreshes it.
        if (list.getExpandableListAdapter() == null) {
            list.setAdapter(new DeliveryMenuFragment$CartItemsAdapterInline(this, list));
            list.setGroupIndicator(null);
        } else {
            ((android.widget.BaseExpandableListAdapter) list.getExpandableListAdapter()).notifyDataSetChanged();
        }
    }

    void refreshList() {
        // Pages are found by a tag equal to their position, as in the page-change listener, and
        // only the current page's adapter is notified.
        View page = mViewPager == null ? null : mViewPager.findViewWithTag(mViewPager.getCurrentItem());
        if (page != null) {
            StickyHeaderExpandableListView list = (StickyHeaderExpandableListView) page.findViewById(R.id.menu_category_list);
            if (list != null && list.getExpandableListAdapter() != null) {
                ((android.widget.BaseExpandableListAdapter) list.getExpandableListAdapter()).notifyDataSetChanged();
            }
        }
        if (mSearchAdapter != null) {
            mSearchAdapter.notifyDataSetChanged();
        }
    }

    void adjustMenuSearchListPadding() {
        if (searchListView != null) {
            // The bottom padding is the action-bar height while the order has lines, and 0 when it
            // is empty.
            int bottom = mOrder.getDishes().isEmpty() ? 0 : (int) getResources().getDimension(R.dimen.actionbar_standard_height);
            searchListView.setPadding(0, 0, 0, bottom);
        }
    }

    void searchMenu(String text) {
        if (mSearchAdapter == null) {
            return;
        }
        // A blank query hides the result list; the filter still runs, and its listener keeps the
        // no-results text hidden.
        searchListView.setVisibility(text.trim().length() > 0 ? View.VISIBLE : View.GONE);
        mSearchAdapter.getFilter().filter(text, new DeliveryMenuFragment$SearchFilterListener(this, text));
    }

    /** Shows one item large, with its count and add button. */
    void switchToOrderDishView(ZMenuItem item) {
        // The flag lets onBackPressed close this view before anything else.
        mDishViewItem = item;
        mImageDishViewVisible = true;
        fillOrderDishInfo(item);
    }

    void fillOrderDishInfo(ZMenuItem item) {
        View container = mGetView.findViewById(R.id.dish_large_view_container);
        container.setVisibility(View.VISIBLE);
        ((TextView) container.findViewById(R.id.dish_name)).setText(item.getName());
        ((TextView) container.findViewById(R.id.dish_desc)).setText(item.getDesc());
        TextView add = (TextView) container.findViewById(R.id.delivery_menu_item_add);
        // A new listener is set on every fill, so the add button always acts on the item now
        // shown.
        add.setOnClickListener(new DeliveryMenuFragment$DishAddClickListener(this, add, item));
        updateDishViewQuantiy(item.getQuantity());
    }

    void updateDishViewQuantiy(int quantity) {
        View container = mGetView.findViewById(R.id.dish_large_view_container);
        if (container != null) {
            ((TextView) container.findViewById(R.id.dish_quantity)).setText(String.valueOf(quantity));
        }
    }

    /** The location of the order must be chosen before items can be added. */
    void selectDeliveryLocationDialog() {
        new AlertDialog.Builder(mActivity)
                .setMessage(getResources().getString(R.string.does_not_deliver_to_locality))
                .setPositiveButton(getResources().getString(R.string.select_location), new DeliveryMenuFragment$SelectLocationClickListener(this))
                .setNegativeButton(getResources().getString(R.string.dialog_cancel), new DeliveryMenuFragment$SelectLocationCancelClickListener(this))
                .create().show();
    }

    void selectLocation() {
        Intent intent = new Intent(mActivity, ZFragmentContainerActivity.class);
        intent.putExtra("LocationSelectionFragment", true);
        intent.putExtra("fromDeliveryMenuActivity", true);
        intent.putExtra("res_id", resId);
        // The result comes back to onActivityResult under REQUEST_CODE_SELECT_LOCATION.
        startActivityForResult(intent, ZUtil.REQUEST_CODE_SELECT_LOCATION);
    }

    void setAlphaOneForToolBar() {
        if (fragmentCallbacks != null) {
            fragmentCallbacks.setAlphaOneForToolBarFromFragment();
        }
    }

    void restoreActionBar(boolean restore) {
        if (restore && fragmentCallbacks != null) {
            fragmentCallbacks.restoreActionBarFromFragment();
        }
    }

    /** Checkout: the address and payment screens get the order and what they need of the menu. */
    void proceed() {
        // Everything the next screen needs travels in this bundle; the order itself goes as a
        // Serializable.
        Bundle bundle = new Bundle();
        bundle.putInt("res_id", resId);
        bundle.putSerializable("order", mOrder);
        bundle.putString("currency", deliveryMenuInfo.getCurrency());
        bundle.putBoolean("isCurrencySuffix", deliveryMenuInfo.isCurrencySuffix());
        bundle.putSerializable("paymentMethodsCollection", deliveryMenuInfo.getPaymentMethodsCollection());
        bundle.putBoolean("has_online_payment", deliveryMenuInfo.hasOnlinePayment());
        bundle.putSerializable("restaurant", deliveryMenuInfo.getRestaurant());
        bundle.putBoolean("has_pickup_mode", deliveryMenuInfo.hasPickupMode());
        bundle.putBoolean("has_delivery_mode", deliveryMenuInfo.hasDeliveryMode());
        bundle.putString("mPreferredMode", mPreferredMode);
        bundle.putFloat("delivery_time", deliveryMenuInfo.getAvgDeliveryTime());
        bundle.putFloat("pick_up_time", deliveryMenuInfo.getAvgPickupTime());
        bundle.putBoolean("is_pre_address", isPreAddress);
        bundle.putBoolean("ivr_verification_flag", deliveryMenuInfo.isIvrVerificationFlag());
        if (deliveryMenuInfo.getRestaurant() != null) {
            bundle.putInt("restaurant_city_id", deliveryMenuInfo.getRestaurant().getCityId());
            bundle.putString("res_name", deliveryMenuInfo.getRestaurant().getName());
        }
        // The address is sent only when one is chosen (id above 0), and then payment opens
        // directly; otherwise address selection comes first.
        if (userSelectedAddress != null && userSelectedAddress.getId() > 0) {
            bundle.putSerializable("selectedAddress", userSelectedAddress);
        }
        Intent intent = new Intent(mActivity, ZFragmentContainerActivity.class);
        intent.putExtras(bundle);
        if (userSelectedAddress != null && userSelectedAddress.getId() > 0) {
            intent.putExtra(ZFragmentContainerActivity.PAYMENT_DETAILS_FRAGMENT, true);
        } else {
            intent.putExtra("AddressSelectionFragment", true);
        }
        startActivity(intent);
    }

    @Override
    public boolean onBackPressed() {
        // Back closes the large dish view first, then the open cart; false lets the host handle
        // back.
        if (mImageDishViewVisible) {
            mImageDishViewVisible = false;
            mGetView.findViewById(R.id.dish_large_view_container).setVisibility(View.GONE);
            return true;
        }
        if (mCartItemList != null && mCartItemList.getVisibility() == View.VISIBLE) {
            animateCart(cartPositon, false, false);
            restoreActionBar(true);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The location screen answers 101 with a saved address (in addressSelectedBundle) and 102
        // with an area, which carries no address; the menu is loaded again for the one chosen.
        if (requestCode == ZUtil.REQUEST_CODE_SELECT_LOCATION && data != null && (resultCode == 101 || resultCode == 102)) {
            Bundle location = resultCode == 101 ? data.getBundleExtra("addressSelectedBundle") : data.getExtras();
            // Only a bundle with a locality id is acted on; anything else leaves the current
            // location as it is.
            if (location != null && location.containsKey("BUNDLE_KEY_LOCALITY_ID")) {
                userSelectedAddress = (UserAddress) location.getSerializable("BUNDLE_KEY_SELECTED_ADDRESS");
                mDeliverySubzoneId = location.getInt("BUNDLE_KEY_LOCALITY_ID");
                mDeliverySubzoneName = location.getString("BUNDLE_KEY_LOCALITY_NAME");
                // A saved address is taken as served; an area is served when its suggestion is
                // active.
                mRestaurantDeliverstoLocality = resultCode == 101 || ((LocationSuggestion) location.getSerializable("BUNDLE_KEY_SELECTED_LOCATION")).isActive();
                deliveryMenuInfo = null;
                new DeliveryMenuFragment$GetDeliveryMenuInfo(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /** A cart left behind is kept for an hour, so the menu can offer it again. */
    @Override
    public void onDestroy() {
        destroyed = true;
        // Empty and express orders are not saved; 3600 lines up with the one-hour (3,600,000 ms)
        // check in postExecuteSetup.
        if (mOrder != null && !mOrder.getDishes().isEmpty() && !TYPE_EXPRESS.equals(mType)) {
            RequestWrapper.Update(RequestWrapper.SAVED_CART, new SavedCart(mOrder, System.currentTimeMillis()),
                    RequestWrapper.SAVED_CART, 3600);
        }
        super.onDestroy();
    }

    /** Results of screens opened from here are not handled here. */
    @Override
    public boolean onFragmentResult(Bundle result) {
        return false;
    }
}
