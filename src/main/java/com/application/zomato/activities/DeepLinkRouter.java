/*
 * Acts as a pass-through screen that turns a link URI into a destination screen. onCreate collects
 * the URI and launch flags from the intent, either from extras for in-app launches or from a VIEW
 * intent's data otherwise. handleDeepLink then dispatches on the URI host, path segments and query
 * parameters to one of the open or start methods. Each of those builds an intent, copies
 * launch-source flags such as group_id into it, sets hasRouted and usually finishes this activity.
 * hasRouted is the state they share: when no branch sets it, onCreate falls back to openHome, so
 * every unmatched or failed link still lands somewhere.
 */
package com.application.zomato.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.AppUtils;
import com.application.zomato.collections.CollectionEventsListWebViewActivity;
import com.application.zomato.collections.detail.CollectionDetailsActivity;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.gallery.ZGallery;
import com.application.zomato.gallery.ZMenuGallery;
import com.application.zomato.main.Home;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.push.ZomatoService;
import com.application.zomato.restaurant.RestaurantPage;
import com.application.zomato.review.individual.IndividualReview;
import com.application.zomato.searchLegacy.SearchResults;
import com.application.zomato.smartCards.SmartShareCardView;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.upload.CheckinDetails;
import com.application.zomato.upload.photos.PhotoUploadActivity;
import com.application.zomato.user.MyReviews;
import com.application.zomato.user.ShowNotification;
import com.application.zomato.user.UserPage;
import com.application.zomato.user.UserStatsPage;
import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.order.RestaurantListActivity;
import com.library.zomato.ordering.order.ZFragmentContainerActivity;
import com.library.zomato.ordering.order.home.ZomatoOrderingHome;
import com.library.zomato.ordering.payments.ManagePayments;
import com.zomato.android.book.flow.BookingLauncher;
import com.zomato.commons.device.DeviceUtils;
import com.zomato.commons.text.StringUtils;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

import java.util.List;

public class DeepLinkRouter extends ZBaseAppCompactActivity {

    /**
     * Id of the logged-in user read from preferences, 0 when none is stored. Only openUserStats
     * reads it, and only to require a positive value. The user-link branch of handleDeepLink
     * declares a local of the same name that hides this field.
     */
    int userId;
    /**
     * True only when the launching extras carry isSourceInApp. It decides whether the link is read
     * from extras or from the intent data. It also stops the external app-open analytics in
     * handleDeepLink from firing.
     */
    boolean sourceInApp = false;
    /**
     * Starts true and is cleared whenever the fromShowNotification key is present, whatever its
     * value. It is forwarded as an extra to the user, review, photo and restaurant-photo screens.
     */
    boolean isSourcePushNotification = true;
    /**
     * Link to route. It stays empty when neither source supplies one, and an empty string parses
     * to a URI with no scheme, so that case ends at home.
     */
    String uri = "";
    /**
     * Push group id from in-app extras. Destinations forward it as group_id only when it has
     * non-blank content, so an empty or whitespace id never reaches them.
     */
    String groupId = "";
    boolean isZPush = false;
    /**
     * Set by every destination method that commits to a screen. onCreate opens home when it is
     * still false after handleDeepLink returns, so any method that declines must leave it false.
     */
    boolean hasRouted = false;
    private SharedPreferences prefs;
    /**
     * Combined with sourceInApp to skip the external-launch analytics. It is also copied as an
     * extra into several destinations.
     */
    private boolean fromShowNotification = false;

    /**
     * Analytics fields filled while parsing a recognised link: the event name deeplink_ plus host,
     * the first two path segments and the full URI. For host r with path /45/menu they hold
     * deeplink_r, 45 and menu. A segment that is absent stays an empty string.
     */
    private String analyticsEvent = "";
    private String pathSegment1 = "";
    private String pathSegment2 = "";
    private String rawUrl = "";
    /**
     * Launch trigger taken from extras, empty unless the key is present. It is passed to every
     * trackEvent call and placed in the restaurant page's Init bundle.
     */
    private String triggerIdentifier = "";

    /**
     * Reads launch flags, resolves the URI, routes it, then falls back to home. The flags must be
     * read before handleDeepLink runs, because the destination methods copy them into their
     * intents at that point.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.url_router);

        prefs = AppPreferences.getPrefs();
        userId = prefs.getInt("uid", 0);

        Bundle extras = getIntent().getExtras();
        // Extras can be null for a plain VIEW launch. sourceInApp then stays false, which also
        // keeps the in-app block below from dereferencing extras.
        if (extras != null) {
            if (extras.containsKey("isSourceInApp")) {
                sourceInApp = extras.getBoolean("isSourceInApp", false);
            }
            if (extras.containsKey("fromShowNotification")) {
                fromShowNotification = extras.getBoolean("fromShowNotification", false);
                isSourcePushNotification = false;
            }
            if(extras.containsKey("trigger_identifier")){
                // The key is known to be present here, so the external default is returned only
                // when the stored value itself is null.
                triggerIdentifier = extras.getString("trigger_identifier", "external");
            }
        }
        // In-app launches carry the link and push metadata as extras rather than as intent data.
        if (sourceInApp) {

            if (extras.containsKey("uri")) {
                uri = extras.getString("uri");
            }
            if (extras.containsKey("group_id")) {
                groupId = extras.getString("group_id");
            }
            if (extras.containsKey("zpush")) {
                isZPush = extras.getBoolean("zpush", false);
            }
            // For a push launch, the push service's static notification count and pending list are
            // reset, so state shared with ZomatoService is cleared before routing. Click tracking
            // and the background notification task need a non-blank group id. The app-open event
            // is recorded in either case.
            if (isZPush) {
                ZomatoService.notificationCount = 0;
                ZomatoService.pendingNotifications.clear();
                if(groupId != null && groupId.trim().length() > 0) {
                    trackPushClick(groupId);
                    // The task is started on the shared thread-pool executor, so it runs in
                    // parallel with other AsyncTasks instead of queuing behind them.
                    new TrackNotificationTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, groupId);
                }
                JumboAnalytics.trackAppOpened(this, "push_notification");
            }
        } else {
            // External launches are routed only for ACTION_VIEW intents. Any other action leaves
            // uri empty, and the link then falls through to home.
            if(getIntent() != null && getIntent().getAction() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())){
                uri = getIntent().getData().toString();
            }
        }

        // Function to handle the incoming deeplinks
        handleDeepLink(uri);

        // Covers unsupported schemes, unknown hosts, missing or malformed segments, and exceptions
        // absorbed inside handleDeepLink. It also covers destinations that declined to start, such
        // as payments without login, photo upload when the device is not ready, or stats without a
        // user id.
        if (!hasRouted) {
            openHome();
        }

    }

    /**
     * Records a push-click event tagged with the push group id. onCreate calls it only for push
     * launches that have a non-blank id.
     */
    private void trackPushClick(String pushId){
        JumboAnalytics.trackJEvent(getApplicationContext(), JEvent.builder().setEventName("ConsumerPushNotification")
                .setValue1("PushNotificationClick")
                .setValue2(pushId).build());
    }

    //Method to handle all scenarios associated with deeplinks into the Zomato app
    private void handleDeepLink(String uri) {
        // The whole dispatch sits in one try. Any exception, including parse failures in branches
        // without their own catch, goes to Crashlytics and skips the analytics block. If it
        // happens before a destination sets hasRouted, onCreate opens home.
        try{
            Uri uriObject = Uri.parse(uri);
            // Only the two app schemes are routed. Any other scheme, or none at all, does nothing
            // here and leaves the home fallback.
            if ("zomato".equals(uriObject.getScheme()) || "zomatodelivery".equals(uriObject.getScheme())) {

                AppUtils.log("DeepLinkRouter", uriObject.getHost());

                String host = uriObject.getHost();

                // Deeplink analytics :
                try {
                    // Analytics capture has its own try, so a failure while reading segments
                    // cannot stop the routing below.
                    analyticsEvent = "deeplink_" + host;
                    rawUrl = uri;
                    List<String> pathSegments = uriObject.getPathSegments();
                    if (pathSegments != null && pathSegments.size() > 0) {
                        pathSegment1 = pathSegments.get(0);
                        if (pathSegments.size() > 1) {
                            pathSegment2 = pathSegments.get(1);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // A blank or missing host routes straight home. The host chain below uses exact,
                // case-sensitive equals, so an unrecognised host matches nothing and leaves
                // hasRouted false.
                if (host != null && host.trim().length() > 0) {

                    // User links: /<id> opens the profile, while /<id>/photos and /<id>/reviews
                    // open those lists. Any other second segment, or more than two segments,
                    // routes nowhere. Example: path /17/reviews calls openMyReviews(17).
                    if (host.equals("u")) {

                        List<String> pathSegments = uriObject.getPathSegments();

                        if (pathSegments != null && pathSegments.size() > 0) {

                            String userIdString = pathSegments.get(0);

                            if (AppUtils.isNumeric(userIdString)) {

                                // isNumeric is checked first. A string that still fails parseInt,
                                // such as one beyond int range, throws to the outer catch. Either
                                // way such a link ends at home.
                                int userId = Integer.parseInt(userIdString);

                                if (pathSegments.size() == 1) {// no segment
                                    // specified , show user
                                    // profile page

                                    openUserPage(userId);

                                } else if (pathSegments.size() == 2) {// other segments specified

                                    if (pathSegments.get(1).equals("photos")) { // go to users photos

                                        openUserPhotos(userId);

                                    } else if (pathSegments.get(1).equals("reviews")) {// go to users
                                        // reviews

                                        openMyReviews(userId);

                                    }

                                }

                            }

                        }

                    } else if (host.equals("r")) {

                        // Restaurant links follow the same shape: /<id> opens the page, and a
                        // second segment of menu, photos, reviews or checkin picks a sub-screen.
                        // Example: path /88/menu calls openRestaurantMenu(88).
                        List<String> pathSegments = uriObject.getPathSegments();

                        if (pathSegments != null && pathSegments.size() > 0) {
                            String restaurantIdString = pathSegments.get(0);

                            if (AppUtils.isNumeric(restaurantIdString)) {

                                int restaurantId = Integer.parseInt(restaurantIdString);

                                if (pathSegments.size() == 1) {// no segment
                                    // specified , show
                                    // restaurant page

                                    openRestaurantPage(restaurantId, "DeepLinkRouter");

                                } else if (pathSegments.size() == 2) {// other segments specified

                                    if (pathSegments.get(1).equals("menu")) { // go to restaurant menu

                                        openRestaurantMenu(restaurantId);

                                    } else if (pathSegments.get(1).equals("photos")) { // go to restaurant
                                        // photos

                                        String resName = uriObject.getQueryParameter("res_name");
                                        // Missing query parameters get defaults here, so
                                        // openRestaurantPhotos can compare them with equals
                                        // without null checks. Only the exact value 1 turns either
                                        // flag on.
                                        if (resName == null) {
                                            resName = "";
                                        }
                                        String fromInterstitial = uriObject.getQueryParameter("from_interstitial");
                                        if (fromInterstitial == null) {
                                            fromInterstitial = "0";
                                        }
                                        String fromDeliveryMenu = uriObject.getQueryParameter("from_deliveryMenu");

                                        if (fromDeliveryMenu == null) {
                                            fromDeliveryMenu = "0";
                                        }

                                        openRestaurantPhotos(restaurantId, resName,
                                                fromInterstitial, fromDeliveryMenu);

                                    } else if (pathSegments.get(1).equals("reviews")) {// go to restaurant
                                        // reviews
                                        String resName = uriObject.getQueryParameter("res_name");
                                        if (resName == null) {
                                            resName = "";
                                        }
                                        openRestaurantReviews(restaurantId, resName);

                                    } else if (pathSegments.get(1).equals("checkin")) {// the restaurant page opens the check-in

                                        // Check-in reuses the restaurant page and differs only in
                                        // the source string it passes.
                                        openRestaurantPage(restaurantId, "checkin_deeplink");

                                    }

                                }

                            }

                        }

                    } else if (host.equals("home")) {

                        // Only the first segment nearby, matched case-insensitively, is acted on.
                        // Any other home path, or none, falls back to home through onCreate.
                        List<String> pathSegments = uriObject.getPathSegments();
                        if (pathSegments != null && pathSegments.size() > 0) {
                            String part = pathSegments.get(0);
                            if (part != null && part.length() > 0) {
                                if (part.equalsIgnoreCase("nearby")) {
                                    openNearby();
                                }
                            }
                        }
                    } else if (host.equals("review")) {

                        List<String> pathSegments = uriObject.getPathSegments();
                        if (pathSegments != null && pathSegments.size() > 0) {
                            String reviewIdString = pathSegments.get(0);

                            // The review id must pass isNumeric; a failing id leaves hasRouted
                            // false, so the link ends at home.
                            if (AppUtils.isNumeric(reviewIdString)) {

                                int reviewId = Integer.parseInt(reviewIdString);

                                openReview(reviewId);

                            }
                        }

                    } else if (host.equals("checkin")) {

                        List<String> pathSegments = uriObject.getPathSegments();
                        // Short-circuit evaluation means get(0) and the numeric check run only on
                        // a non-empty list.
                        if (pathSegments != null && pathSegments.size() > 0 && AppUtils.isNumeric(pathSegments.get(0))) {
                            openCheckin(Integer.parseInt(pathSegments.get(0)));
                        }

                    } else if (host.equals("pv")) {

                        List<String> pathSegments = uriObject.getPathSegments();
                        // The photo id is read before the size check below. A pv link with no path
                        // therefore throws IndexOutOfBoundsException here, the outer catch logs
                        // it, and onCreate opens home.
                        String photoId = pathSegments.get(0);

                        boolean openPhotoComments = false;
                        // Passed unchanged as showCommentsSource when the comments view is opened.
                        int commentsSource = 201;

                        if (pathSegments != null && pathSegments.size() > 0) {

                            if (uriObject.getQueryParameter("open") != null) {
                                String q = uriObject.getQueryParameter("open");

                                // Only open=comments, matched exactly and case-sensitively, opens
                                // the comments view. Any other value, or no open parameter, shows
                                // the single photo.
                                if (q != null && q.trim().length() > 0 && q.equals("comments")) {
                                    openPhotoComments = true;
                                }

                            }

                            if (openPhotoComments) { // Open Photo and its Comments Section, if
                                // the query parameter "open" is "comments"

                                openPhotoComments(photoId, openPhotoComments, commentsSource);

                            } else {
                                openSinglePhoto(photoId);
                            }

                        }

                    } else if (host.equals("stats")) {

                        // Does nothing when no positive user id is stored, which leaves the home
                        // fallback.
                        openUserStats();

                    } else if (host.equals("notifications")) {

                        openNotifications();

                    } else if (host.equals("uc")) {

                        // get(0) runs before openCollectionByHash is entered. A uc link without a
                        // path therefore throws before hasRouted is set, and ends at home.
                        openCollectionByHash(uriObject.getPathSegments().get(0));
                    } else if (host.equals("c")) {
                        List<String> pathSegments = uriObject.getPathSegments();
                        if (pathSegments != null && pathSegments.size() > 0) {

                            String cityIdString = pathSegments.get(0);
                            if (AppUtils.isNumeric(cityIdString)) {
                                int cityId = Integer.parseInt(cityIdString);
                                // Collection links need a numeric city segment and a numeric cid
                                // parameter. Any w parameter, whatever its value, switches to the
                                // events web view. Example: path /3 with cid=40 opens collection
                                // details for city 3 and collection 40.
                                String colllectionIdString = uriObject.getQueryParameter("cid");
                                if (AppUtils.isNumeric(colllectionIdString)) {
                                    int collectionId = Integer.parseInt(colllectionIdString);
                                    if (uriObject.getQueryParameter("w") != null){
                                        openCollectionEvents(cityId, collectionId);
                                    }
                                    else{
                                        openCollectionDetails(cityId, collectionId);
                                    }

                                }
                            }
                        }
                    } else if (host.equals("collections")) {
                        openCollections();
                    } else if (host.equals("invite")) {
                        openFindFriends();
                    } else if (host.equals("se")){
                        List<String> pathSegments = uriObject.getPathSegments();

                        if (pathSegments != null && pathSegments.size() > 0) {
                            // A hash that is blank after trimming routes nowhere and leaves the
                            // home fallback.
                            String expertiseTagHash = pathSegments.get(0);
                            if (expertiseTagHash != null && expertiseTagHash.trim().length() > 0) {
                                openExpertStory(expertiseTagHash);
                            }
                        }
                    } else if (host.equals("delivery") || host.equals("t")) {
                        // Both hosts share one rule. A tab id with no query opens order details.
                        // With a query, only action=rate does something, so any other query routes
                        // nowhere and the link ends at home.
                        List<String> pathSegments = uriObject.getPathSegments();
                        if (pathSegments != null && pathSegments.size() > 0) {
                            String tabId = pathSegments.get(0);
                            if(tabId != null && tabId.trim().length() > 0) {

                                if (uriObject.getQuery() != null && uriObject.getQuery().trim().length() > 0) {
                                    if (uriObject.getQueryParameter("action") != null && uriObject.getQueryParameter("action").equals("rate")) {
                                        openRateOrder(tabId);
                                    }
                                }else{
                                    openOrderDetails(tabId);
                                }
                            }
                        }
                    } else if (host.equals("search")) {
                        // The whole query string, not one parameter, is handed to SearchResults as
                        // parameter. A link without a query routes nowhere.
                        String query = uriObject.getQuery();
                        if (query != null && query.trim().length() > 0) {
                            trackEvent("opened_chain_page");
                            Intent intent = new Intent(this, SearchResults.class);
                            Bundle b = new Bundle();
                            b.putString("parameter", query);
                            b.putString("query", "");
                            b.putBoolean("is_ad", false);
                            b.putBoolean("from_search", true);
                            intent.putExtras(b);
                            startActivity(intent);
                            hasRouted = true;
                            finish();
                        }
                    } else if (host.equals("o2")) {
                        // urlParams stays empty unless url_params is present. getQueryParameter
                        // returns the decoded value, so percent-encoded parameters arrive
                        // unescaped.
                        String urlParams = "";
                        if (uriObject.getQuery() != null && uriObject.getQuery().trim().length() > 0) {
                            if (uriObject.getQueryParameter("url_params") != null) {
                                urlParams = uriObject.getQueryParameter("url_params");
                            }
                        }
                        if (urlParams == null || urlParams.isEmpty()) {
                            openOnlineOrdering("");
                        } else {
                            openOnlineOrdering(urlParams);
                        }

                    } else if (host.equals("book")) {
                        AppUtils.log("bookTable", "Host page BOOK");
                        // book and medio differ only in the type string passed to the booking
                        // summary. A link without a path routes nowhere.
                        List<String> pathSegments = uriObject.getPathSegments();
                        if (pathSegments != null && !pathSegments.isEmpty()) {
                            String tabId = pathSegments.get(0);
                            AppUtils.log("bookTable", "Host page BOOK:" + tabId);
                            openBookingSummary(tabId, "MEZZO");
                        }
                    } else if (host.equals("medio")) {
                        AppUtils.log("bookTable", "Host page BOOK");
                        List<String> pathSegments = uriObject.getPathSegments();
                        if (pathSegments != null && !pathSegments.isEmpty()) {
                            String tabId = pathSegments.get(0);
                            AppUtils.log("bookTable", "Host page BOOK:" + tabId);
                            openBookingSummary(tabId, "MEDIO");
                        }
                    } else if (host.equals("feedback")) {
                        openFeedback();
                    } else if (host.equals("share")) {
                        openShareCard();
                    } else if (host.equals("writereview")) {
                        openWriteReview();
                    } else if (host.equals("uploadphoto")) {
                        openPhotoUpload();
                    } else if (host.equals("rate")) {
                        openMarketRate();
                    } else if (host.equals("book-review")) {
                        // The first path segment is parsed without a numeric check, so a missing
                        // or non-numeric id throws to the outer catch and ends at home. Only the
                        // id reaches the restaurant page; openRestaurantReview does not read the
                        // name set on the object.
                        int resID = Integer.parseInt(uriObject.getPathSegments().get(0));
                        String resName = "";
                        if (uriObject.getQuery() != null && uriObject.getQuery().trim().length() > 0) {
                            if (uriObject.getQueryParameter("name") != null) {
                                resName = uriObject.getQueryParameter("name");
                            }
                        }
                        RestaurantDetails resObj = new RestaurantDetails();
                        resObj.setName(resName);
                        resObj.setId(resID);
                        openRestaurantReview(resObj);
                        //Online Ordering specifis paths
                    } else if (uriObject.getHost() != null && uriObject.getHost().equals("favorites")) {
                        openFavoriteOrders();
                    } else if (uriObject.getHost() != null && uriObject.getHost().equals("history")) {
                        openOrderHistory();
                    } else if (uriObject.getHost() != null && uriObject.getHost().equals("addressbook")) {
                        openAddressBook();
                    } else if (uriObject.getHost() != null && uriObject.getHost().equals("refer")) {
                        openReferral();
                    } else if (uriObject.getHost() != null && uriObject.getHost().equals("credits")) {
                        openWallet();
                    } else if (uriObject.getHost() != null && uriObject.getHost().equals("stamps")) {
                        openLoyalty();
                    } else if (uriObject.getHost() != null && uriObject.getHost().equals("chat")) {
                        openChat();
                    } else if (uriObject.getHost() != null && uriObject.getHost().equals("order")) {
                        // Ordering links: /<resId> starts ordering for that restaurant. address_id
                        // takes precedence over delivery_subzone_id, and express_item adds a
                        // comma-separated item list for express mode. Example:
                        // ?address_id=9&express_item=12,15 calls startExpressOrdering(resId,
                        // "addressId", 9, ["12", "15"]).
                        List<String> pathSegments = uriObject.getPathSegments();
                        if (pathSegments != null && pathSegments.size() > 0) {
                            String restaurantIdString = pathSegments.get(0);
                            if (restaurantIdString != null && restaurantIdString.trim().length() > 0) {
                                try {
                                    // A non-numeric restaurant id is caught by the outer
                                    // NumberFormatException handler below, which opens home
                                    // directly.
                                    Integer resId = Integer.parseInt(restaurantIdString);
                                    if (uriObject.getQuery() != null && uriObject.getQuery().trim().length() > 0) {
                                        try {
                                            // A query carrying neither id parameter starts
                                            // nothing, which leaves the home fallback in onCreate.
                                            if (uriObject.getQueryParameter("address_id") != null) {
                                                if (uriObject.getQueryParameter("express_item") != null) {
                                                    String[] strings = uriObject.getQueryParameter("express_item").split(",");
                                                    startExpressOrdering(resId, "addressId", Integer.parseInt(uriObject.getQueryParameter("address_id")), strings);
                                                } else {
                                                    startOrderingWithAddress(resId, "addressId", Integer.parseInt(uriObject.getQueryParameter("address_id")));
                                                }
                                            } else if (uriObject.getQueryParameter("delivery_subzone_id") != null) {
                                                if (uriObject.getQueryParameter("express_item") != null) {
                                                    String[] strings = uriObject.getQueryParameter("express_item").split(",");
                                                    startExpressOrdering(resId, "deliverySubzoneId", Integer.parseInt(uriObject.getQueryParameter("delivery_subzone_id")), strings);
                                                } else {
                                                    startOrderingWithAddress(resId, "deliverySubzoneId", Integer.parseInt(uriObject.getQueryParameter("delivery_subzone_id")));
                                                }
                                            }
                                        } catch (NumberFormatException e) {
                                            // A malformed address or subzone id drops the location
                                            // preference and starts plain ordering for the
                                            // restaurant instead.
                                            startOrdering(resId);
                                        }
                                    } else {
                                        startOrdering(resId);
                                    }
                                } catch (NumberFormatException e) {
                                    openHome();
                                }
                            }
                        }
                    } else if (uriObject.getHost() != null && uriObject.getHost().equals("payments")) {
                        openPayments();
                    } else if (uriObject.getHost() != null && uriObject.getHost().equals("reslist")) {
                        // Needs a non-blank ids parameter, otherwise home opens directly. A
                        // missing or non-numeric delivery_subzone_id becomes 0, which
                        // openRestaurantList treats as no subzone.
                        if (uriObject.getQuery() != null && uriObject.getQuery().trim().length() > 0) {
                            if (uriObject.getQueryParameter("ids") != null && uriObject.getQueryParameter("ids").trim().length() > 0) {
                                try {
                                    if(uriObject.getQueryParameter("delivery_subzone_id") != null) {
                                        openRestaurantList(uriObject.getQueryParameter("ids"),
                                                Integer.parseInt(uriObject.getQueryParameter("delivery_subzone_id")));
                                    } else {
                                        openRestaurantList(uriObject.getQueryParameter("ids"), 0);
                                    }
                                } catch (NumberFormatException e) {
                                    openRestaurantList(uriObject.getQueryParameter("ids"), 0);
                                }
                            } else {
                                openHome();
                            }
                        } else {
                            openHome();
                        }
                    } else if (uriObject.getHost() != null && uriObject.getHost().equals("preaddress")) {
                        if (uriObject.getQuery() != null && uriObject.getQuery().trim().length() > 0) {
                            // vendor_id is parsed without a local catch. A non-numeric value
                            // throws to the outer catch and then reaches home through onCreate.
                            if (uriObject.getQueryParameter("vendor_id") != null && uriObject.getQueryParameter("vendor_id").trim().length() > 0)
                            openVendorAddresses(Integer.parseInt(uriObject.getQueryParameter("vendor_id")));
                            else
                                openHome();
                        } else {
                            openHome();
                        }
                    }
                } else {
                    openHome();
                }
                // External-launch analytics fire only when the link came neither from inside the
                // app nor from the notification screen. They run only for accepted-scheme links
                // whose dispatch did not throw.
                if(!sourceInApp && !fromShowNotification) {
                    JumboAnalytics.trackAppOpened(this, "external");
                    if (!StringUtils.isEmpty(analyticsEvent)) {
                        JumboAnalytics.trackJEvent(this, JEvent.builder().setEventName(analyticsEvent).setValue1(pathSegment1)
                                .setValue2(pathSegment2).setValue3("DeepLinkRouter").setValue6(rawUrl).build());
                    }
                }
            }
        } catch (Exception e) {
            // Swallowed after logging. The hasRouted check in onCreate supplies the fallback
            // destination.
            Crashlytics.logException(e);
        }

    }

    /**
     * CLEAR_TOP with SINGLE_TOP returns to an existing Home, clearing activities above it, instead
     * of stacking a second Home. That Home receives the collections flag. An exception is only
     * printed and, if thrown before hasRouted is set, leaves the home fallback.
     */
    private void openCollections() {
        try {
            Intent intent = new Intent(this, Home.class);
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle b = new Bundle();
            b.putString("Source", "DeepLinkRouter");
            b.putBoolean("collections", true);
            intent.putExtras(b);
            startActivity(intent);
            hasRouted = true;
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as openCollections, but it sets the nearby flag instead.
     */
    private void openNearby() {
        try {
            Intent intent = new Intent(this, Home.class);
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle b = new Bundle();
            b.putString("Source", "DeepLinkRouter");
            b.putBoolean("nearby", true);
            intent.putExtras(b);
            startActivity(intent);
            hasRouted = true;
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The restaurant page receives only the id and a review source, packed in an Init bundle
     * rather than as top-level extras.
     */
    private void openRestaurantReview(RestaurantDetails resObj) {
        Intent intent = new Intent(getApplicationContext(), RestaurantPage.class);
        Bundle b = new Bundle();
        b.putString("Source", "review_deeplink");
        b.putInt("res_id", resObj.getId());
        intent.putExtra("Init", b);
        if (groupId != null && groupId.trim().length() > 0) {
            intent.putExtra("group_id", groupId);
        }
        hasRouted = true;
        startActivity(intent);
        finish();
    }

    private void openFeedback() {
        // Sets hasRouted before starting the activity.
        hasRouted = true;
        Intent intent = new Intent(getApplicationContext(), FeedbackPage.class);
        startActivity(intent);
        finish();
    }

    private void openShareCard() {
        // Hands this activity to the share helper as context and finishes as soon as that call
        // returns.
        hasRouted = true;
        SmartShareCardView.shareZomatoApp(this);
        finish();
    }

    private void openWriteReview() {
        hasRouted = true;
        // Opens the restaurant picker with fixed source and trigger extras.
        Intent intent = new Intent(this, ChooseRestaurantForReview.class);
        intent.putExtra("source", "Router");
        intent.putExtra("trigger_identifier", "deeplink");
        startActivity(intent);
        finish();
    }

    private void openPhotoUpload() {
        // Device readiness decides everything. When isReady is false nothing starts and onCreate
        // opens home instead. The request code travels only as an extra.
        if(DeviceUtils.isReady(this)) {
            hasRouted = true;
            Intent intent = new Intent(this, PhotoUploadActivity.class);
            intent.putExtra("request_code", 2331);
            intent.putExtra("photo_upload_source", "deeplink");
            startActivity(intent);
            finish();
        }
    }

    private void openMarketRate() {
        // hasRouted is set first and both exceptions are swallowed. On a device with no store app
        // this screen simply closes and home is not opened.
        hasRouted = true;
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.application.zomato")));
        } catch (ActivityNotFoundException e) {
        } catch (Exception e) {
        }
        finish();
    }

    private void openBookingSummary(String tabId, String type) {
        AppUtils.log("bookTable", "navigating to booking summary page");
        // Hands off to BookingLauncher and does not finish this activity here.
        BookingLauncher.openBookingSummary(this, tabId, type, "deepLink");
        hasRouted = true;
    }

    private void openUserPage(int userId) {
        // Follows the pattern most destinations share: fixed extras, launch-source flags, group_id
        // only when non-blank, then hasRouted, startActivity and finish.
        Intent intent = new Intent(getApplicationContext(), UserPage.class);
        intent.putExtra("source", "DeepLinkRouter");
        intent.putExtra("USERID", userId);
        intent.putExtra("isSourcePushNotification", isSourcePushNotification);

        if (groupId != null && groupId.trim().length() > 0) {
            intent.putExtra("group_id", groupId);
        }
        hasRouted = true;
        startActivity(intent);
        finish();
    }

    private void openUserPhotos(int userId) {
        // The user name is a single space, and the source extra says UserPage even though the link
        // was routed from here.
        Intent intent = new Intent(getApplicationContext(), ShowPhotos.class);
        intent.putExtra("source", "UserPage");
        intent.putExtra("user_id", userId);
        intent.putExtra("user_name", " ");
        intent.putExtra("fromShowNotification", fromShowNotification);
        if (groupId != null && groupId.trim().length() > 0) {
            intent.putExtra("group_id", groupId);
        }
        hasRouted = true;
        startActivity(intent);
        finish();
    }

    private void openMyReviews(int userId) {
        Intent intent = new Intent(getApplicationContext(), MyReviews.class);
        intent.putExtra("source", "DeepLinkRouter");
        intent.putExtra("user_id", userId);
        intent.putExtra("user_name", " ");
        intent.putExtra("fromShowNotification", fromShowNotification);
        if (groupId != null && groupId.trim().length() > 0) {
            intent.putExtra("group_id", groupId);
        }
        hasRouted = true;
        startActivity(intent);
        finish();
    }

    private void openRestaurantPage(int restaurantId, String source) {
        // Analytics failure is isolated so it cannot block opening the page. The id, source and
        // trigger travel inside the Init bundle that RestaurantPage reads.
        try{
            trackEvent("visited_restaurant_page");
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        Intent intent = new Intent(getApplicationContext(), RestaurantPage.class);
        Bundle b = new Bundle();
        b.putString("Source", source);
        b.putInt("res_id", restaurantId);
        b.putString("trigger_identifier", triggerIdentifier);
        intent.putExtra("Init", b);
        if (groupId != null && groupId.trim().length() > 0) {
            intent.putExtra("group_id", groupId);
        }
        hasRouted = true;
        startActivity(intent);
        finish();
    }

    private void openRestaurantReviews(int restaurantId, String resName) {
        // Restaurant name defaults to an empty string in the caller when the link omits res_name.
        Intent intent = new Intent(getApplicationContext(), RestaurantReviews.class);
        intent.putExtra("res_id", restaurantId);
        intent.putExtra("res_name", resName);
        if (groupId != null && groupId.trim().length() > 0) {
            intent.putExtra("group_id", groupId);
        }
        hasRouted = true;
        startActivity(intent);
        finish();
    }

    private void openRestaurantPhotos(int restaurantId, String resName, String fromInterstitial, String fromDeliveryMenu) {
        Intent intent = new Intent(getApplicationContext(), ShowPhotos.class);

        // Only the id is set on the details object that is passed along.
        RestaurantDetails resObj = new RestaurantDetails();
        resObj.setId(restaurantId);
        intent.putExtra("res_name", resName);
        intent.putExtra("restaurant_object", resObj);

        // The 0/1 strings become booleans. from_interstitial=1 forces isSourcePushNotification
        // false; otherwise the launch value is used. Example: from_deliveryMenu=1 sets
        // fromDeliveryMenu true.
        if (fromInterstitial.equals("1")) {
            intent.putExtra("isSourcePushNotification", false);
        } else {
            intent.putExtra("isSourcePushNotification", isSourcePushNotification);
        }

        if(fromDeliveryMenu.equals("1")) {
            intent.putExtra("fromDeliveryMenu", true);
        } else {
            intent.putExtra("fromDeliveryMenu", false);
        }

        intent.putExtra("source", "restaurant_page");
        if (groupId != null && groupId.trim().length() > 0) {
            intent.putExtra("group_id", groupId);
        }
        hasRouted = true;
        startActivity(intent);
        finish();
    }

    private void openRestaurantMenu(int restaurantId) {
        // The phone extra is empty and the trigger is fixed to deeplink regardless of
        // triggerIdentifier.
        Intent intent = new Intent(getApplicationContext(), ZMenuGallery.class);
        intent.putExtra("type", "menu");
        intent.putExtra("res_id", restaurantId);
        intent.putExtra("res_phone", "");
        intent.putExtra("fromShowNotification", fromShowNotification);
        intent.putExtra("trigger_identifier", "deeplink");
        if (groupId != null && groupId.trim().length() > 0) {
            intent.putExtra("group_id", groupId);
        }
        hasRouted = true;
        startActivity(intent);
        finish();
    }

    private void openReview(int reviewId) {
        // The intent comes from IndividualReview's factory; the routing extras are added on top of
        // it.
        Intent intent = IndividualReview.createIntent(getApplicationContext(), reviewId, false);
        intent.putExtra("source", "DeepLinkRouter");
        intent.putExtra("isSourcePushNotification", isSourcePushNotification);
        if (groupId != null && groupId.trim().length() > 0) {
            intent.putExtra("group_id", groupId);
        }
        hasRouted = true;
        startActivity(intent);
        finish();
    }

    private void openCheckin(int checkinId) {
        // The numeric check-in id from the path is passed as checkin_id.
        Intent intent = new Intent(getApplicationContext(), CheckinDetails.class);
        intent.putExtra("checkin_id", checkinId);
        intent.putExtra("source", "DeepLinkRouter");
        intent.putExtra("fromShowNotification", fromShowNotification);
        if (groupId != null && groupId.trim().length() > 0) {
            intent.putExtra("group_id", groupId);
        }
        hasRouted = true;
        startActivity(intent);
        finish();
    }

    private void openSinglePhoto(String photoId) {
        // Single-photo mode with a count of 1 and comments hidden; openPhotoComments is the
        // variant that shows comments.
        Intent intent = new Intent(getApplicationContext(), ZGallery.class);
        intent.putExtra("source", "DeepLinkRouter");
        intent.putExtra("single_photo", "true");
        intent.putExtra("photo_id", photoId);

        intent.putExtra("total_photo_count", 1);
        intent.putExtra("showComments", false);

        intent.putExtra("isSourcePushNotification", isSourcePushNotification);
        intent.putExtra("showCommentsSource", 0);

        if (groupId != null && groupId.trim().length() > 0) {
            intent.putExtra("group_id", groupId);
        }
        hasRouted = true;
        startActivity(intent);
        finish();
    }

    private void openPhotoComments(String photoId, boolean openPhotoComments, int commentsSource) {
        // Matches openSinglePhoto except that the caller decides showComments and
        // showCommentsSource.
        Intent intent = new Intent(getApplicationContext(), ZGallery.class);
        intent.putExtra("Source", "DeepLinkRouter");
        intent.putExtra("single_photo", "true");
        intent.putExtra("photo_id", photoId);
        intent.putExtra("total_photo_count", 1);
        intent.putExtra("showComments", openPhotoComments);

        intent.putExtra("showCommentsSource", commentsSource);
        intent.putExtra("isSourcePushNotification", isSourcePushNotification);
        if (groupId != null && groupId.trim().length() > 0) {
            intent.putExtra("group_id", groupId);
        }
        hasRouted = true;
        startActivity(intent);
        finish();
    }

    private void openUserStats() {
        // Requires a stored positive user id. Otherwise it returns without routing and onCreate
        // opens home.
        if (userId > 0) {
            Intent intent = new Intent(getApplicationContext(), UserStatsPage.class);
            intent.putExtra("USERID", userId);
            intent.putExtra("fromShowNotification", fromShowNotification);
            if (groupId != null && groupId.trim().length() > 0) {
                intent.putExtra("group_id", groupId);
            }
            hasRouted = true;
            startActivity(intent);
            finish();
        }

    }

    private void openNotifications() {
        // Opens the notification list with only a source and an optional group id.
        Intent intent = new Intent(getApplicationContext(), ShowNotification.class);
        intent.putExtra("source", "DeepLinkRouter");
        if (groupId != null && groupId.trim().length() > 0) {
            intent.putExtra("group_id", groupId);
        }
        hasRouted = true;
        startActivity(intent);
        finish();
    }

    private void openCollectionByHash(String hashUc) {
        // Sets hasRouted before analytics and the intent, so a failure here no longer triggers the
        // home fallback.
        hasRouted = true;
        trackEvent("opened_collection");
        Intent intent = new Intent(getApplicationContext(), CollectionDetailsActivity.class);
        intent.putExtra("source", "DeepLinkRouter");
        intent.putExtra("UC_HASH", hashUc);

        startActivity(intent);
        finish();
    }

    //Common event for all deeplinks
    private void trackEvent(String eventName){
        // Every tap event from this router carries the deeplink label and the launch trigger
        // identifier.
        JumboAnalytics.trackTap(this, eventName, "deeplink", triggerIdentifier, "", "button_tap");
    }

    private void openCollectionDetails(int cityId, int collectionId) {
        // Records the same opened_collection event as hash-based collection links.
        trackEvent("opened_collection");
        Intent intent = new Intent(getApplicationContext(), CollectionDetailsActivity.class);
        intent.putExtra("source", "DeepLinkRouter");
        intent.putExtra("id", collectionId);
        intent.putExtra("city_id", cityId);
        intent.putExtra("fromShowNotification", fromShowNotification);

        if (groupId != null && groupId.trim().length() > 0) {
            intent.putExtra("group_id", groupId);
        }
        hasRouted = true;
        startActivity(intent);
        finish();
    }

    private void openCollectionEvents(int cityId, int collectionId) {
        // Same extras as openCollectionDetails, but it opens the events web view and records no
        // analytics.
        Intent intent = new Intent(getApplicationContext(), CollectionEventsListWebViewActivity.class);
        intent.putExtra("source", "DeepLinkRouter");
        intent.putExtra("id", collectionId);
        intent.putExtra("city_id", cityId);
        intent.putExtra("fromShowNotification", fromShowNotification);

        if (groupId != null && groupId.trim().length() > 0) {
            intent.putExtra("group_id", groupId);
        }
        hasRouted = true;
        startActivity(intent);
        finish();
    }

    private void openExpertStory(String expertiseTagHash){
        // The hash from the path is passed through as expertise_hash.
        Intent intent = new Intent(getApplicationContext(), ExpertStoryActivity.class);
        intent.putExtra("expertise_hash", expertiseTagHash);
        intent.putExtra("fromShowNotification", fromShowNotification);

        if(groupId != null && groupId.trim().length() > 0) {
            intent.putExtra("group_id", groupId);
        }
        hasRouted = true;
        startActivity(intent);
        finish();
    }


    private void openOrderDetails(String tabId) {
        try {
            // Screen-view tracking errors are ignored. SINGLE_TOP with CLEAR_TOP reuses an
            // existing container in the task instead of stacking another.
            AnalyticsTracker.sendScreenView(getApplicationContext(), "Online Ordering-Order Details From Notification");
        } catch (Exception ignore) {}
        Intent intent = new Intent(getApplicationContext(), ZFragmentContainerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tabId", tabId);
        intent.putExtra("TabDetailsFragment", true);
        if (groupId != null && groupId.trim().length() > 0) {
            intent.putExtra("group_id", groupId);
        }
        hasRouted = true;
        startActivity(intent);
        finish();
    }

    private void openRateOrder(String tabId) {
        Intent intent = new Intent(getApplicationContext(), ZFragmentContainerActivity.class);
        intent.putExtra("RateOrderFragment", true);
        intent.putExtra("tabId", tabId);
        if (groupId != null && groupId.trim().length() > 0) {
            intent.putExtra("group_id", groupId);
        }
        hasRouted = true;
        startActivity(intent);
        // for custom animation
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
        finish();
    }

    private void openFindFriends() {
        // Opens the find-friends screen with the group id and notification flag.
        Intent intent = new Intent(getApplicationContext(), FindFriends.class);
        if (groupId != null && groupId.trim().length() > 0) {
            intent.putExtra("group_id", groupId);
        }
        intent.putExtra("fromShowNotification", fromShowNotification);
        hasRouted = true;
        startActivity(intent);
        finish();
    }


    private void openHome() {
        // Setting hasRouted first keeps onCreate from calling this a second time. If Home needs a
        // new task, or this activity is the task root as with most external links, Home and its
        // declared parents are started as a fresh stack. Otherwise navigateUpTo returns to the
        // Home already in the task. There is no finish call here.
        hasRouted = true;
        Intent upIntent = new Intent(getApplicationContext(), Home.class);
        if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
            TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
        } else {
            NavUtils.navigateUpTo(this, upIntent);
        }
    }

    private void openFavoriteOrders() {
        // Each ordering-section method passes one boolean extra whose key differs per destination,
        // all to the same container activity.
        Intent intent = new Intent(getApplicationContext(), ZFragmentContainerActivity.class);
        intent.putExtra("FavoriteOrdersFragment", true);
        hasRouted = true;
        startActivity(intent);
        finish();
    }

    public void openOrderHistory() {
        // Same container with the OrderHistoryFragment key.
        Intent intent = new Intent(getApplicationContext(), ZFragmentContainerActivity.class);
        intent.putExtra("OrderHistoryFragment", true);
        hasRouted = true;
        startActivity(intent);
        finish();
    }

    public void openAddressBook() {
        // Same container with the UserAddressesFragment key.
        Intent intent = new Intent(getApplicationContext(), ZFragmentContainerActivity.class);
        intent.putExtra("UserAddressesFragment", true);
        hasRouted = true;
        startActivity(intent);
        finish();
    }

    public void openReferral() {
        // Same container with the ReferralFragment key.
        Intent intent = new Intent(getApplicationContext(), ZFragmentContainerActivity.class);
        intent.putExtra("ReferralFragment", true);
        hasRouted = true;
        startActivity(intent);
        finish();
    }

    public void openWallet() {
        // Same container with the ZWalletFragment key.
        Intent intent = new Intent(getApplicationContext(), ZFragmentContainerActivity.class);
        intent.putExtra("ZWalletFragment", true);
        hasRouted = true;
        startActivity(intent);
        finish();
    }

    public void openLoyalty() {
        // Same container with the LoyaltyRestaurantsFragment key.
        Intent intent = new Intent(getApplicationContext(), ZFragmentContainerActivity.class);
        intent.putExtra("LoyaltyRestaurantsFragment", true);
        hasRouted = true;
        startActivity(intent);
        finish();
    }

    private void openOnlineOrdering(String urlParams) {
        // An empty urlParams is left out of the intent. Like openHome, it rebuilds a parent stack
        // when needed. Only the in-task branch adds CLEAR_TOP and finishes this activity.
        hasRouted = true;
        trackEvent("order_delivery_search");
        Intent intent = new Intent(getApplicationContext(), ZomatoOrderingHome.class);
        intent.putExtra("Source", "Router");

        if (urlParams != null && !urlParams.isEmpty()) {
            intent.putExtra("url_params", urlParams);
        }

        if (NavUtils.shouldUpRecreateTask(this, intent) || isTaskRoot()) {
            TaskStackBuilder.create(this).addNextIntentWithParentStack(intent).startActivities();
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

        }
    }

    public void openChat() {
        // Same container with the ChatInitiationFragment key.
        Intent intent = new Intent(getApplicationContext(), ZFragmentContainerActivity.class);
        intent.putExtra("ChatInitiationFragment", true);
        hasRouted = true;
        startActivity(intent);
        finish();
    }

    // For launching deep links to a particular restaurant, order details and if any addressId is present as query parameter
    // Then addressId auto selected when user will be redirected to the order details with that restaurant
    private void startOrderingWithAddress(int resId, String addressKey, int addressId) {
        // addressKey is either addressId or deliverySubzoneId, so one bundle slot carries
        // whichever parameter the link had. Exceptions are only printed. If startOnlineOrdering
        // throws, hasRouted is already true, so home is not opened.
        try {
            Bundle data;
            data = new Bundle();
            data.putString("Source", "Router");
            data.putInt("res_id", resId);
            data.putInt(addressKey, addressId);
            hasRouted = true;
            OrderSDK.startOnlineOrdering(resId, 0, this, data);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void startOrdering(int resId) {
        // Plain ordering with only the source and restaurant id, used when the link has no usable
        // location parameter.
        try {
            Bundle data;
            data = new Bundle();
            data.putString("Source", "Router");
            data.putInt("res_id", resId);
            hasRouted = true;
            OrderSDK.startOnlineOrdering(resId, 0, this, data);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startExpressOrdering(int resId, String subzoneIdKey, int deliverySubzoneId, String[] itemRows) {
        // Adds the comma-split item strings unparsed under expressItem and sets preferred_mode to
        // express. The location key is chosen by the caller, as in startOrderingWithAddress.
        try {
            Bundle data;
            data = new Bundle();
            data.putString("Source", "Router");
            data.putInt("res_id", resId);
            data.putInt(subzoneIdKey, deliverySubzoneId);
            data.putStringArray("expressItem", itemRows);
            data.putString("preferred_mode", "express");
            hasRouted = true;
            OrderSDK.startOnlineOrdering(resId, 0, this, data);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openVendorAddresses(int vendorId) {
        // The parsed vendor id travels alongside the fragment flag.
        Intent intent = new Intent(getApplicationContext(), ZFragmentContainerActivity.class);
        intent.putExtra("vendor_id", vendorId);
        intent.putExtra("VendorSavedAddressesFragment", true);
        hasRouted = true;
        startActivity(intent);
        finish();
    }

    private void openPayments() {
        // Logged-out users get the login screen instead. hasRouted stays false, so onCreate also
        // runs openHome afterwards.
        if(AppUtils.isLoggedIn(this)) {
            hasRouted = true;
            Intent intent = new Intent(this, ManagePayments.class);
            startActivity(intent);
            finish();
        } else {
            AppUtils.openLogin(false, this);
        }
    }

    private void openRestaurantList(String resIds, int deliverySubzoneId) {
        try{
            Intent intent = new Intent(getApplicationContext(), RestaurantListActivity.class);
            Bundle b = new Bundle();
            b.putString("Source", "Router");
            b.putString("res_ids", resIds);
            // A subzone is added only when positive, so 0 means none. The ids string is passed
            // through exactly as it appeared in the link.
            if(deliverySubzoneId > 0) {
                b.putInt("deliverySubzoneId", deliverySubzoneId);
            }
            intent.putExtras(b);
            hasRouted = true;
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
