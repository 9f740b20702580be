/*
 * Loads the delivery menu for the restaurant held by an InterstitialFragment and fills that
 * fragment's interstitial screen from the result. onPreExecute hides the empty view and shows the
 * loader. doInBackground builds the menu URL from the fragment's restaurant id, mode, type and
 * address or subzone, and fetches it only when the fragment holds no menus yet. onPostExecute runs
 * on the UI thread and writes the result into the views. The task reads and writes the fragment's
 * package-private fields directly (deliveryMenuInfo, mPreferredMode, userSelectedAddress,
 * mDeliverySubzone), so the fragment's rootView and loader must exist before execute is called.
 */
package com.library.zomato.ordering.order;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.Restaurant;
import com.library.zomato.ordering.data.User;
import com.library.zomato.ordering.data.ZMenuInfo;
import com.library.zomato.ordering.data.ZOffer;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.listeners.ClickListener;
import com.zomato.core.model.NotificationItem;
import com.zomato.ui.android.CustomViews.ZRatingView;
import com.zomato.ui.android.EmptyStates.NoContentView;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

import java.util.ArrayList;

/**
 * An AsyncTask instance runs only once, so InterstitialFragment builds a new one for the first
 * load and for each refresh.
 */
class GetDeliveryMenuInfo extends AsyncTask<String, Void, Void> {

    /**
     * Supplies the request parameters and receives the parsed menu; it is held for the whole life
     * of the task.
     */
    final InterstitialFragment fragment;

    GetDeliveryMenuInfo(InterstitialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the fetch. Hiding the empty view matters on a refresh,
        // because a failed earlier load leaves it visible.
        fragment.rootView.findViewById(R.id.interstitial_empty_view).setVisibility(View.GONE);
        fragment.loader.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... params) {
        // The base request always asks for payment methods and carries the app version string, and
        // every later parameter is appended after an '&'. For example, with resId 42, mode
        // "delivery" and type "express", the URL ends in
        // "menu.xml/42?include_payment_methods=1&<version>&mode=delivery&type=express&active_express_items=1".
        String url = OrderSDK.getInstance().getApi_server() + "order/menu.xml/" + fragment.resId + "?include_payment_methods=1&" + ZUtil.getVersionString(fragment.mActivity.getApplicationContext());

        // A null or empty mode is left out of the request. In that case onPostExecute adopts the
        // server's preferred mode.
        if (fragment.mPreferredMode != null && fragment.mPreferredMode.length() > 0) {
            url += "&mode=" + fragment.mPreferredMode;
        }

        if (fragment.mType != null && fragment.mType.length() > 0) {
            url += "&type=" + fragment.mType;
        }
        // This flag is added on top of type=express, so both this block and the one above apply to
        // that type.
        if (fragment.mType != null) {
            if (fragment.mType.equals("express")) {
                url += "&active_express_items=1";
            }
        }

        ZUtil.ZLog("ResPage", " doInBackground ");

        // for a pre address the plain menu is requested, without address or subzone
        if (!fragment.isPreAddress) {
            // A saved address with a positive id takes priority over the subzone, so at most one
            // of address_id and delivery_subzone_id is sent.
            if (fragment.userSelectedAddress != null && fragment.userSelectedAddress.getId() > 0) {
                url += "&address_id=" + fragment.userSelectedAddress.getId();
            } else if (fragment.mDeliverySubzoneId > 0) {
                url += "&delivery_subzone_id=" + fragment.mDeliverySubzoneId;
            }
        }

        ZUtil.ZLog("url", url);


        // The network call is skipped while the fragment already holds a non-empty menu list, so a
        // repeated run reuses the loaded menu.
        if(fragment.deliveryMenuInfo == null ||
                fragment.deliveryMenuInfo.getMenus() == null ||
                fragment.deliveryMenuInfo.getMenus().isEmpty()) {

            // Written on the background thread. AsyncTask runs onPostExecute only after
            // doInBackground returns, so the UI code sees this value.
            fragment.deliveryMenuInfo = (ZMenuInfo) RequestWrapper.RequestHttp(url, "DELIVERY_INFO", 86400);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The fragment can be destroyed or detached while the request runs. Its views and
        // getString need an attached fragment, so the result is dropped in that case.
        if (fragment.destroyed || !fragment.isAdded()) {
            return;
        }
        fragment.loader.setVisibility(View.GONE);

        // Having a restaurant object counts as success. A null result, or a result without a
        // restaurant, goes to the empty view at the end.
        if (fragment.deliveryMenuInfo != null && fragment.deliveryMenuInfo.getRestaurant() != null) {
            final ScrollView view = ((ScrollView) fragment.rootView.findViewById(R.id.interstitial_scrollview));
            // The listener is added from a posted runnable, so it attaches after the scroll view
            // has been laid out. On each scroll it passes the current Y offset and the restaurant
            // name to the host, and the cast requires that host to be a DeliveryMenuActivity.
            view.post(new Runnable() {
                public void run() {
                    view.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            int scrollY = view.getScrollY();
                            if (fragment.mActivity != null) {
                                ((DeliveryMenuActivity) fragment.mActivity).setActionBarDisplay(scrollY, fragment.deliveryMenuInfo.getRestaurant().getName());
                            }
                        }
                    });
                }
            });

            Restaurant res = fragment.deliveryMenuInfo.getRestaurant();

            ((ZTextView) fragment.rootView.findViewById(R.id.res_name)).setText(res.getName());
            ((ZTextView) fragment.rootView.findViewById(R.id.res_address_text)).setText((res.getLocality() + ", " + res.getLocation().city).toUpperCase());

            // The server's preferred mode is adopted only when the caller passed none, so the
            // caller's choice wins. Later code reads this field, including the pickup check in
            // fillAddressInfo.
            if (fragment.mPreferredMode == null || "".equals(fragment.mPreferredMode)) {
                fragment.mPreferredMode = fragment.deliveryMenuInfo.getPreferredMode();
            }


            // Show average time as per preferredMode
            if (fragment.mPreferredMode != null && (
                    "delivery".equalsIgnoreCase(fragment.mPreferredMode) ||
                    fragment.mPreferredMode.equalsIgnoreCase("express"))) {
                // For delivery or express, the delivery average is shown only when the menu has a
                // delivery mode and that average is positive; otherwise the pickup average is
                // shown. The int cast drops any fraction, so an average of 35.6 would show as 35.
                if (fragment.deliveryMenuInfo.hasDeliveryMode() && fragment.deliveryMenuInfo.getAvgDeliveryTime() > 0)
                {
                    int avg_delivery_time = (int) fragment.deliveryMenuInfo.getAvgDeliveryTime();
                    ((ZTextView) fragment.rootView.findViewById(R.id.delivery_time_text)).setText(avg_delivery_time + "");
                } else
                {
                    int avg_pickup_time = (int) fragment.deliveryMenuInfo.getAvgPickupTime();
                    ((ZTextView) fragment.rootView.findViewById(R.id.delivery_time_text)).setText(avg_pickup_time + "");
                }
            } else {
                // Any other mode, including pickup, shows the pickup average.
                int avg_pickup_time = (int) fragment.deliveryMenuInfo.getAvgPickupTime();
                ((ZTextView) fragment.rootView.findViewById(R.id.delivery_time_text)).setText(avg_pickup_time + "");
            }

            // A pre-address screen always shows the cash-only text, even when the restaurant takes
            // online payment.
            if (fragment.deliveryMenuInfo.hasOnlinePayment() && fragment.deliveryMenuInfo.isShowOnlinePaymentText() && !fragment.isPreAddress) {
                ((TextView) fragment.rootView.findViewById(R.id.online_payment_text)).setText(fragment.getString(R.string.cash_and_online));
            } else {
                ((TextView) fragment.rootView.findViewById(R.id.online_payment_text)).setText(fragment.getString(R.string.cash_only));
            }

            final TextView shortOfferView = (TextView) fragment.rootView.findViewById(R.id.offer_short_text);
            TextView wholeOfferView = (TextView) fragment.rootView.findViewById(R.id.offer_whole_text);
            final View offer_layout = fragment.rootView.findViewById(R.id.offer_layout);

            ZOffer offer = fragment.deliveryMenuInfo.getRestaurant().getOffer();

            // The offer block is hidden when the offer, or its main text, is missing or blank. The
            // sub text is not checked before it is shown.
            if (offer == null || offer.getOfferText() == null || offer.getOfferText().trim().length() <= 0) {
                offer_layout.setVisibility(View.GONE);
            } else {
                shortOfferView.setText(offer.getSubText());
                wholeOfferView.setText(offer.getOfferText());
                offer_layout.setVisibility(View.VISIBLE);
            }

            // Posted so that it runs after layout, when shortOfferView has a measured height.
            offer_layout.post(new Runnable() {
                public void run() {

                    RelativeLayout.LayoutParams offerSeperatorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) fragment.mActivity.getResources().getDimension(R.dimen.ordersdk_height1));
                    offerSeperatorParams.setMargins(0, shortOfferView.getHeight() / 2 + (int) fragment.mActivity.getResources().getDimension(R.dimen.padding_side), 0, 0);

                    // The separator background is half the short offer text's height plus the side
                    // padding. For example, a 60px text view with 16px padding gives a 46px band.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, shortOfferView.getHeight() / 2 + (int) fragment.mActivity.getResources().getDimension(R.dimen.padding_side));
                    fragment.rootView.findViewById(R.id.offer_seperator_bg).setLayoutParams(params);
                    fragment.rootView.findViewById(R.id.offer_seperator_bg).setVisibility(View.VISIBLE);
                    fragment.rootView.findViewById(R.id.offer_seperator).setVisibility(View.VISIBLE);

                }
            });

            final ZRatingView ratingLayout = (ZRatingView) fragment.rootView.findViewById(R.id.delivery_rating_layout);

            // The rating badge shows only when rating display is on for the restaurant and the
            // editor's overall rating is non-zero.
            if (res.isShowRating() && res.getRatingEditorOverall() != 0) {
                ratingLayout.setVisibility(View.VISIBLE);
                ratingLayout.setRating(res.getRatingEditorOverall());
                ratingLayout.setBackgroundColor(res.getRatingColor());
            } else {
                ratingLayout.setVisibility(View.GONE);
            }
            RelativeLayout.LayoutParams overlayParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // The bottom margin is half the rating view's current height. Before the first layout
            // pass getHeight returns 0, so the margin is also 0 then.
            overlayParam.setMargins(0,0,0,((ZTextView) fragment.rootView.findViewById(R.id.delivery_rating_layout)).getHeight() / 2);

            ((ImageView) fragment.rootView.findViewById(R.id.res_featured_image)).setLayoutParams(overlayParam);

            // Chooses the featured image URL and starts loading it. The fallback order is
            // described in featuredImageSet.
            fragment.featuredImageSet(res);

            // A non-blank opening-timing string from the server takes priority. Only when it is
            // absent does the delivering-now flag decide between hiding the label and showing the
            // generic closed-for-delivery text.
            if (res.getOpenTimingString() != null && res.getOpenTimingString().trim().length() > 0) {
                String timing = fragment.deliveryMenuInfo.getRestaurant().getOpenTimingString();
                fragment.rootView.findViewById(R.id.res_closed_textview).setVisibility(View.VISIBLE);
                ((TextView) fragment.rootView.findViewById(R.id.res_closed_textview)).setText(timing);
            } else {
                if (res.isDeliveringNow()) {
                    fragment.rootView.findViewById(R.id.res_closed_textview).setVisibility(View.GONE);
                } else {
                    fragment.rootView.findViewById(R.id.res_closed_textview).setVisibility(View.VISIBLE);
                    ((TextView) fragment.rootView.findViewById(R.id.res_closed_textview)).setText(fragment.mActivity.getResources().getString(R.string.restaurant_currently_closed_for_delivery));
                }
            }

            // checking if the res is delivering or not
            if (fragment.deliveryMenuInfo.getRestaurant() != null && fragment.deliveryMenuInfo.getRestaurant().getId() > 0 && !fragment.deliveryMenuInfo.getRestaurant().isDeliveringNow()) {
                // res is not delivering

                fragment.mIsDeliveringNow = false;

                // Reached when the restaurant has a positive id and is not delivering now. A local
                // broadcast on the "gcm-push-tab-notification" action carries a NotificationItem
                // whose text is the restaurant id, so receivers inside the app can react;
                // mIsDeliveringNow has already been cleared above.
                NotificationItem notificationItem = new NotificationItem();
                notificationItem.setDeepLink("delivery");
                notificationItem.setAction("DELIVERY_UNAVAILABLE");
                notificationItem.setText("" + fragment.resId);

                if (notificationItem != null && notificationItem.getDeepLink() != null && notificationItem.getDeepLink().trim().length() > 0) {
                    Intent intent = new Intent("gcm-push-tab-notification");
                    intent.putExtra("tabNotification", notificationItem);
                    LocalBroadcastManager.getInstance(fragment.mContext).sendBroadcast(intent);
                }

            }

            // Setting the address used in restaurant in text view

            if (fragment.deliveryMenuInfo != null) {
                // The address or subzone returned by the server replaces the local one. A returned
                // address with a positive id is marked selected and clears the subzone; otherwise
                // a returned subzone clears the address. When neither is returned, the local
                // values stay.
                if (fragment.deliveryMenuInfo.getUserSelectedAddress() != null) {
                    fragment.userSelectedAddress = fragment.deliveryMenuInfo.getUserSelectedAddress();
                    if (fragment.userSelectedAddress != null && fragment.userSelectedAddress.getId() > 0) {
                        fragment.userSelectedAddress.setIsSelected(true);
                        fragment.mDeliverySubzone = null;
                    }
                } else if (fragment.deliveryMenuInfo.getUserDeliverySubzone() != null) {
                    fragment.mDeliverySubzone = fragment.deliveryMenuInfo.getUserDeliverySubzone();
                    fragment.userSelectedAddress = null;
                }
            }
            // Must run after the sync above, because fillAddressInfo reads both the address and
            // the subzone and writes their min-order terms into deliveryMenuInfo.
            fragment.fillAddressInfo();

            // Setting the previous rating of restaurant using previous orders.

            if (fragment.deliveryMenuInfo.getPrevOrdersRating() != null
                    && fragment.deliveryMenuInfo.getPrevOrdersRating().size() > 0) {
                fragment.rootView.findViewById(R.id.prev_ratings_layout).setVisibility(View.VISIBLE);
                LinearLayout prev_ratings_list = (LinearLayout) fragment.rootView.findViewById(R.id.prev_ratings_list);
                // Always adds ten scorecards. The first cells carry previous ratings and the rest
                // are blank placeholders with rating -1; for example, 3 ratings give 3 scored
                // cells and 7 blank ones. Only the first ten ratings are shown when there are
                // more.
                for (int i = 0; i < 10; i++) {
                    if (i < fragment.deliveryMenuInfo.getPrevOrdersRating().size()) {
                        prev_ratings_list.addView(fragment.getRatingScorecardView(
                                fragment.deliveryMenuInfo.getPrevOrdersRating().get(i)));
                    } else {
                        prev_ratings_list.addView(fragment.getRatingScorecardView(-1));
                    }
                }
            }

            // Setting the text for friends followed who ordered at this restaurant.

            try {
                // Any exception thrown while building the followed-users line hides the friends
                // section and its separator. The same happens when the list is empty.
                if (fragment.deliveryMenuInfo.getFollowedUsers() != null && fragment.deliveryMenuInfo.getFollowedUsers().size() > 0) {
                    final ArrayList<User> followedUsers = fragment.deliveryMenuInfo.getFollowedUsers();
                    String followingusers = "";
                    // The first user's name and thumbnail drive both the text and the image.
                    // name_one must not be null, because its length sets the bounds of the first
                    // span.
                    String name_one = followedUsers.get(0).get_name();
                    String image_url = followedUsers.get(0).get_thumb_image();
                    ((ZTextView) fragment.rootView.findViewById(R.id.friends_order_text))
                            .setMovementMethod(LinkMovementMethod.getInstance());
                    // One user uses the single-user string, two use the two-user string, and more
                    // use the multiple-users string.
                    int remaining_users = followedUsers.size() - 1;
                    String name_two = "";
                    // Example with users A, B, C and D: remaining_users is 3, so the
                    // multiple-users string is formatted with A, B and the count "2". A alone uses
                    // the single-user string, and A with B uses the two-user string.
                    if (remaining_users == 0) {
                        followingusers = String.format(fragment.mActivity.getResources().getString(R.string.single_user_rated_string), name_one);
                    } else if (remaining_users == 1) {
                        name_two = followedUsers.get(1).get_name();
                        followingusers = String.format(fragment.mActivity.getResources().getString(R.string.two_users_rated_string), name_one, name_two);
                    } else {
                        name_two = followedUsers.get(1).get_name();
                        if (remaining_users - 1 >= 1) {
                            followingusers = String.format(fragment.mActivity.getResources().getString(R.string.multiple_users_rated_string), name_one, name_two, String.valueOf(remaining_users - 1));
                        }
                    }

                    // Each format string is expected to start with the first name, because its
                    // span always covers indexes 0 to name_one.length().
                    SpannableStringBuilder builder = new SpannableStringBuilder(followingusers);

                    // Clicking the first name opens that user's profile through navigateToUser, or
                    // starts login when the viewer is logged out.
                    ClickableSpan firstUserSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View p1) {
                            fragment.navigateToUser(followedUsers.get(0), fragment.mContext);
                        }

                        // Overridden without calling super, so the link takes no link colour and
                        // no underline; it is only drawn in bold.
                        public void updateDrawState(TextPaint ds) {
                            ds.setTypeface(FontCache.getTypeface(fragment.mActivity, FontStyle.Bold));
                        }
                    };

                    builder.setSpan(firstUserSpan, 0, name_one.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(FontCache.getTypeface(fragment.mActivity, FontStyle.Bold), 0, name_one.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (remaining_users == 1) {
                        ClickableSpan secondUserSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View p1) {
                                fragment.navigateToUser(followedUsers.get(1), fragment.mContext);
                            }

                            public void updateDrawState(TextPaint ds) {
                                ds.setTypeface(FontCache.getTypeface(fragment.mActivity, FontStyle.Bold));
                            }
                        };

                        // The second name is found by searching the formatted sentence, so the
                        // span lands on its first occurrence. If name_two also appears earlier in
                        // the sentence, for example when it equals name_one, the span starts
                        // there.
                        builder.setSpan(secondUserSpan, followingusers.indexOf(name_two), followingusers.indexOf(name_two) + name_two.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(FontCache.getTypeface(fragment.mActivity, FontStyle.Bold), followingusers.indexOf(name_two), followingusers.indexOf(name_two) + name_two.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }

                    if (remaining_users > 1) {
                        ClickableSpan secondUserSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View p1) {
                                fragment.navigateToUser(followedUsers.get(1), fragment.mContext);
                            }

                            public void updateDrawState(TextPaint ds) {
                                ds.setTypeface(FontCache.getTypeface(fragment.mActivity, FontStyle.Bold));
                            }
                        };

                        builder.setSpan(secondUserSpan, followingusers.indexOf(name_two), followingusers.indexOf(name_two) + name_two.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(FontCache.getTypeface(fragment.mActivity, FontStyle.Bold), followingusers.indexOf(name_two), followingusers.indexOf(name_two) + name_two.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        ClickableSpan moreUsersSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View p1) {
                                fragment.showUsers(followedUsers);
                            }

                            public void updateDrawState(TextPaint ds) {
                                ds.setTypeface(FontCache.getTypeface(fragment.mActivity, FontStyle.Bold));
                            }
                        };

                        // This link covers the text produced by no_of_more_users with the same
                        // count, found with indexOf in the sentence. That exact text must appear
                        // in the sentence for the span to be placed. Clicking it opens the full
                        // list through showUsers.
                        builder.setSpan(moreUsersSpan, followingusers.indexOf(
                                String.format(fragment.mActivity.getResources().getString(R.string.no_of_more_users), remaining_users - 1)),
                                followingusers.indexOf(String.format(fragment.mActivity.getResources().getString(R.string.no_of_more_users), remaining_users - 1)) +
                                        String.format(fragment.mActivity.getResources().getString(R.string.no_of_more_users), remaining_users - 1).length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(FontCache.getTypeface(fragment.mActivity, FontStyle.Bold), followingusers.indexOf(
                                String.format(fragment.mActivity.getResources().getString(R.string.no_of_more_users), remaining_users - 1)),
                                followingusers.indexOf(String.format(fragment.mActivity.getResources().getString(R.string.no_of_more_users), remaining_users - 1)) +
                                        String.format(fragment.mActivity.getResources().getString(R.string.no_of_more_users), remaining_users - 1).length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }

                    ((ZTextView) fragment.rootView.findViewById(R.id.friends_order_text)).setText(builder);

                    // Both targets are the thumbnail dimension converted from pixels to dp by
                    // dividing by the screen density. For example, 96px at density 2.0 gives 48
                    // for both width and height. These become the decode targets in
                    // setImageFromUrl.
                    int requiredSize = (int) (fragment.mActivity.getResources().getDimension(R.dimen.user_thumb_image_size) / fragment.mActivity.getResources().getDisplayMetrics().density);
                    int requiredSize_two = (int) (fragment.mActivity.getResources().getDimension(R.dimen.user_thumb_image_size) / fragment.mActivity.getResources().getDisplayMetrics().density);


                    // Runs on the thread pool so it does not queue behind other tasks. The order
                    // of the arguments (view, URL, width, height) must match the casts in
                    // setImageFromUrl.
                    setImageFromUrl setImage = new setImageFromUrl(fragment);
                    setImage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (ImageView) fragment.rootView.findViewById(R.id.friend_image), image_url, requiredSize, requiredSize_two);
                    fragment.rootView.findViewById(R.id.friends_order_layout).setVisibility(View.VISIBLE);
                } else {
                    fragment.rootView.findViewById(R.id.prev_ratings_seperator).setVisibility(View.GONE);
                    fragment.rootView.findViewById(R.id.friends_order_layout).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                fragment.rootView.findViewById(R.id.prev_ratings_seperator).setVisibility(View.GONE);
                fragment.rootView.findViewById(R.id.friends_order_layout).setVisibility(View.GONE);
            }
            // Passes the restaurant to the host for its reviews and photos sections. This step is
            // skipped when the host is not a DeliveryMenuActivity.
            if (fragment.deliveryMenuInfo != null && fragment.deliveryMenuInfo.getRestaurant() != null) {
                if (fragment.mActivity instanceof DeliveryMenuActivity) {
                    ((DeliveryMenuActivity) fragment.mActivity).setReviewsPhotosData(fragment.deliveryMenuInfo.getRestaurant());
                }
            }
        } else {
            // Failure path: shows the empty view, and its refresh action starts a new task through
            // performRefreshDeliveryButton.
            NoContentView emptyView = (NoContentView) fragment.rootView.findViewById(R.id.interstitial_empty_view);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setNoContentViewType(1);
            emptyView.setOnRefreshClickListener(new ClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.performRefreshDeliveryButton();
                }
            });
        }
    }

}
