/*
 * Sends Google Analytics hits through the tracker that OrderSDK returns for APPLICATION_TRACKER:
 * logGAEvent sends one event built from a category, an action and a label, and logGAScreen sets
 * the tracker's screen name and then sends a screen view. Both methods send nothing when
 * ZUtil.isZomatoUser returns true for the given context or when the tracker is null, and both
 * print any Exception instead of passing it on. The string constants are values for categories,
 * actions and labels, plus JUMBO keys and values that neither method here reads.
 */
package com.library.zomato.ordering.utils;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.library.zomato.ordering.common.OrderSDK;

/**
 * A wrapper class to handle Google Analytics 'send' calls.
 */
public class ZTracker {

    /**
     * Category strings, each beginning with O2_; they are sent as they stand, so changing a value
     * files later hits under a different category from earlier ones.
     */
    public final static String CATEGORY_SEARCH = "O2_SEARCH";
    public final static String CATEGORY_ADD_ADDRESS = "O2_ADD_ADDRESS";
    public final static String CATEGORY_CHECKOUT_FLOW = "O2_CHECKOUT_FLOW";
    public final static String CATEGORY_PAYMENTS_PAGE = "O2_PAYMENTS_PAGE";
    public final static String CATEGORY_FILTERS = "O2_FILTERS";
    public final static String CATEGORY_DRAWER = "O2_DRAWER";
    public final static String CATEGORY_CHAT = "O2_CHAT";
    public final static String CATEGORY_LOGIN = "O2_LOGIN";
    public final static String CATEGORY_INTENT = "O2_INTENT";

    /**
     * Action strings. Some values appear under more than one constant (AddressBook, ZCredits, Pay,
     * DetailsPage, SearchPage), so a sent hit cannot show which constant produced it; only the
     * other two fields of the event tell such hits apart.
     */
    public final static String ACTION_SELECT_PAYMENT = "SelectPayment";
    public final static String ACTION_SELECT_ADDRESS = "SelectAddress";
    public final static String ACTION_SELECT_PICKUP = "SelectPickup";
    public final static String ACTION_VIEW_CART = "ViewCart";
    public final static String ACTION_VIEW_MENU = "ViewMenu";
    public final static String ACTION_ADDRESS_BOOK = "AddressBook";
    public final static String ACTION_LOCATION = "Location";
    public final static String ACTION_CHANGE = "Change";
    public final static String ACTION_PAY = "Pay";
    public final static String ACTION_FILTERS = "Filters";
    public final static String ACTION_CLICK_LOGIN = "ClickLogin";
    public final static String ACTION_CANCEL_LOGIN = "CancelLogin";
    public final static String ACTION_SUBMIT_LOGIN = "SubmitLogin";
    public final static String ACTION_CLICK_SIGNUP = "ClickSignup";
    public final static String ACTION_SUBMIT_SIGNUP = "SubmitSignup";
    public final static String ACTION_SKIP_LOGIN = "SkipLogin";
    public final static String ACTION_REORDER = "Reorder";
    public final static String ACTION_ORDER_HISTORY = "OrderHistory";
    public final static String ACTION_PROMO = "Promo";
    public final static String ACTION_REFERRAL = "Referral";
    public final static String ACTION_PAYMENTS = "Payments";
    public final static String ACTION_NOTIFICATIONS = "Notifications";
    public final static String ACTION_FAVORITE_ORDERS = "FavoriteOrders";
    public final static String ACTION_CHAT_START = "Start";
    public final static String ACTION_BACK = "Back";


    /**
     * Actions for adding an address; ACTION_ADD_ADDRESS_ADDRESS_BOOK holds the same text as
     * ACTION_ADDRESS_BOOK, so the action field of the hit is identical for both.
     */
    public final static String ACTION_ADD_ADDRESS_ADDRESS_BOOK = "AddressBook";
    public final static String ACTION_ADD_ADDRESS_CHECKOUT_FLOW = "CheckoutFlow";
    public final static String ACTION_ADD_ADDRESS_SEARCH_LOCATION = "SearchLocation";

    /**
     * Same value as ACTION_ZCREDITS.
     */
    public final static String ACTION_PAYMENTS_PAGE_ZCREDITS = "ZCredits";

    /**
     * JUMBO keys and values mix spaces, camel case and snake case, so each string has to be
     * matched exactly, character for character, wherever it is compared or looked up.
     */
    public final static String JUMBO_USER_FLOW_KEY = "user_flow";

    public final static String JUMBO_KEY_ORDER_PLACED = "order placed";
    public final static String JUMBO_KEY_CALL_TAB_STATUS = "O2CallTabStatus";
    public final static String JUMBO_KEY_WRONG_PROMO_CODE = "O2PromoCodeInvalid";
    public final static String JUMBO_KEY_WRONG_REFERRAL_CODE = "O2ReferralCodeInvalid";
    public final static String JUMBO_KEY_CUISINE_HOME_ITEM = "O2_CUISINE_HOME_ITEM";
    public final static String JUMBO_VALUE_CUISINE_HOME_ITEM_CLICKED = "O2_CUISINE_HOME_ITEM_CLICKED";
    public final static String JUMBO_VALUE_POPUP_BUTTON_CLICKED = "O2PopupButtonClicked";
    public final static String JUMBO_KEY_PHONE_VERIFICATION = "phoneVerification";

    /**
     * Banner keys come as click and view pairs, one pair ending in _home and one in _emeals.
     */
    public final static String JUMBO_KEY_BANNER_CLICK = "o2adclick_home";
    public final static String JUMBO_KEY_BANNER_VIEW = "o2adview_home";

    public final static String JUMBO_KEY_EXPRESS_BANNER_CLICK = "o2adclick_emeals";
    public final static String JUMBO_KEY_EXPRESS_BANNER_VIEW = "o2adview_emeals";

    public final static String JUMBO_KEY_O2_INTERMEDIATE_PAGE_VIEW = "O2IntermediatePageView";
    public final static String JUMBO_KEY_O2_INTERMEDIATE_PAGE_ORDER_BUTTON_CLICK = "O2IntermediatePageOrderButtonClick";
    public final static String JUMBO_KEY_O2_INTERMEDIATE_ADDRESS_BUTTON_CLICK = "O2IntermediateAddressButtonClicked";
    public final static String JUMBO_KEY_O2_INTERMEDIATE_BACK_BUTTON_PRESSED = "O2IntermediateBackButtonPressed";

    public final static String JUMBO_KEY_O2_INTERSTITIAL_PHOTOS = "O2InterstitialPhotos";
    public final static String JUMBO_KEY_O2_INTERSTITIAL_REVIEWS = "O2InterstitialReviews";

    public final static String JUMBO_KEY_O2_HISTORY_PAGE_VIEW_FAVORITE_ORDERS_CLICKED = "O2HistoryPageViewFavouriteOrdersClicked";
    public final static String JUMBO_KEY_O2_FAVORITE_SNIPPET_REORDER_BUTTON_CLICKED = "O2FavoriteSnippetReorderButtonClicked";

    public final static String JUMBO_KEY_NON_DELIVERY_SUBZONE_SELECTED = "O2AddAddressNotDeliveringSubzoneEntered";
    public final static String JUMBO_KEY_O2_RES_CLICK = "O2ResClick";
    public final static String JUMBO_KEY_O2_MIN_ORDER_REJECT = "O2MinOrderViewOnCartPage";
    public final static String JUMBO_KEY_O2_ALWAYS_SHOW_ITEMS_ADDED_ON_CHECKOUT = "O2AlwaysShowItemsAddedOnCheckout";
    public final static String JUMBO_KEY_O2_ALWAYS_SHOW_ITEMS_VISIBLE_ON_CHECKOUT = "O2AlwaysShowItemsVisibleOnCheckout";
    public final static String JUMBO_KEY_CART_BUILD_TIME = "CartBuildTime";

    public final static String JUMBO_KEY_PUSH_NOTIFICATION = "O2PushNotification";
    public final static String JUMBO_VALUE_PUSH_NOTIFICATION_CLICKED = "O2PushNotificationClicked";
    public final static String JUMBO_VALUE_PUSH_NOTIFICATION_RECIEVED = "O2PushNotificationReceived";

    /**
     * Label strings; LABEL_PAY has the same value as ACTION_PAY, and LABEL_DETAILS_PAGE has the
     * same value as LABEL_CHAT_START_DETAILS_PAGE.
     */
    public final static String LABEL_ADDRESS = "Address";
    public final static String LABEL_WALLET = "Wallet";
    public final static String LABEL_CARD = "Card";
    public final static String LABEL_BANK = "Bank";
    public final static String LABEL_TYPE = "Type";
    public final static String LABEL_PICKUP = "Pickup";
    public final static String LABEL_DETAILS_PAGE = "DetailsPage";
    public final static String LABEL_MENU = "Menu";
    public final static String LABEL_CART = "Cart";
    public final static String LABEL_SAVED_CART = "SavedCart";
    public final static String LABEL_PAY = "Pay";
    public final static String LABEL_APPLY = "Apply";
    public final static String LABEL_ADDRESSES = "Addresses";
    public final static String LABEL_SUGGESTED = "Suggested";

    /**
     * Chat-start labels; DetailsPage and SearchPage repeat values that other label constants
     * already hold.
     */
    public final static String LABEL_CHAT_START_DETAILS_PAGE = "DetailsPage";
    public final static String LABEL_CHAT_START_SEARCH_PAGE = "SearchPage";
    public final static String LABEL_CHAT_START_DEEPLINK = "DeepLink";

    /**
     * ACTION_DISH_LABEL_SEARCH_PAGE, LABEL_SEARCH_PAGE and LABEL_CHAT_START_SEARCH_PAGE all hold
     * "SearchPage".
     */
    public final static String ACTION_DISH = "Dish";
    public final static String ACTION_DISH_LABEL_MENU_PAGE = "MenuPage";
    public final static String ACTION_DISH_LABEL_SEARCH_PAGE = "SearchPage";
    public final static String LABEL_SEARCH_PAGE = "SearchPage";

    /**
     * ACTION_ZCREDITS has the same value as ACTION_PAYMENTS_PAGE_ZCREDITS.
     */
    public final static String ACTION_FACEBOOK = "Facebook";
    public final static String ACTION_GOOGLE = "Google";
    public final static String ACTION_SIGNOUT = "SignOut";
    public final static String ACTION_ZCREDITS = "ZCredits";

    public final static String KEY_CALL_SOURCE = "call_source";

    /**
     * Builds a single event hit and sends it. Null arguments reach the builder unchanged. Any
     * Exception, whether it comes from the user check, from fetching the tracker or from sending,
     * is caught and printed, so callers never get an exception back; an Error still propagates.
     */
    public static void logGAEvent(Context context, String category, String action, String label) {
        try {
            // When isZomatoUser returns true, the method returns without building a hit.
            if (!ZUtil.isZomatoUser(context)) {
                Tracker tracker = OrderSDK.getInstance().getTracker(ZUtil$TrackerName.APPLICATION_TRACKER);
                // A null tracker means the hit is dropped without any error.
                if (tracker != null) {
                    tracker.send(new HitBuilders.EventBuilder()
                                    .setCategory(category)
                                    .setAction(action)
                                    .setLabel(label)
                                    .build()
                    );
                }
            }
        } catch (Exception ex) {
            // The printed stack trace is the only record of the failure; the hit is lost and
            // nothing retries it.
            ex.printStackTrace();
        }
    }

    /**
     * Sends a screen view. AppViewBuilder carries no screen name of its own, so the hit takes the
     * name currently set on the tracker. That name stays set on the tracker object afterwards, and
     * any later hit sent through the same object carries it until it is set again.
     */
    public static void logGAScreen(Context context, String screenName) {
        try {
            // don't track internal users' actions
            if (!ZUtil.isZomatoUser(context)) {
                Tracker tracker = OrderSDK.getInstance().getTracker(ZUtil$TrackerName.APPLICATION_TRACKER);
                if (tracker != null) {
                    // This must come before send; in the other order the view would go out under
                    // the name that was set last.
                    tracker.setScreenName(screenName);
                    tracker.send(new HitBuilders.AppViewBuilder().build());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
