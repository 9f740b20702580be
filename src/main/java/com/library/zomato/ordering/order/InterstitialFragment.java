/*
 * Hosts the screen shown before a restaurant's delivery menu. It reads the restaurant, address,
 * subzone, mode and type from its arguments, starts GetDeliveryMenuInfo to fetch and render the
 * header, and lets the user change the delivery location. Its package-private fields are state
 * shared with that task. The task's onPostExecute, the OrderSDK location callbacks and the
 * location picker result all end by calling fillAddressInfo, which redraws the address block and
 * the min-order texts. The proceed button passes the current location and the loaded menu on to
 * DeliveryMenuActivity.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.Restaurant;
import com.library.zomato.ordering.data.User;
import com.library.zomato.ordering.data.UserAddress;
import com.library.zomato.ordering.data.ZMenuInfo;
import com.library.zomato.ordering.listeners.InterstitialActivityCallbacks;
import com.library.zomato.ordering.listeners.LocationChangedCallback;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.model.LocationSuggestion;
import com.zomato.ui.android.TextViews.TextViewType;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.image.ImageLoaderUtils;
import com.zomato.ui.android.image.ImageLoadingCallback;

import java.util.ArrayList;

/**
 * Must be hosted by a DeliveryMenuActivity, because the proceed button and the scroll handling
 * cast mActivity to that type.
 */
public class InterstitialFragment extends ZomatoSupportFragment implements InterstitialActivityCallbacks, LocationChangedCallback {

    /**
     * resId is the restaurant id placed in the menu URL. mDeliverySubzoneId is sent only when no
     * address with a positive id is set, and every path that picks an address resets it to 0.
     */
    int resId, mDeliverySubzoneId;
    Context mContext;
    View rootView;
    LinearLayout loader;
    /**
     * Starts as an empty object, so fillAddressInfo and the location callbacks can write into it
     * before the fetch. GetDeliveryMenuInfo replaces it with the server result while it holds no
     * menus.
     */
    ZMenuInfo deliveryMenuInfo = new ZMenuInfo();
    /**
     * An empty value means no preference, which lets the server's preferred mode be adopted after
     * loading. The value "pickup" hides the address section.
     */
    String mPreferredMode = "";
    String mType;
    Activity mActivity;
    /**
     * Set to null when a subzone is chosen instead. Throughout this class, null and an id of 0 or
     * less both mean no address.
     */
    UserAddress userSelectedAddress = new UserAddress();
    /**
     * When true, the menu is requested without an address or subzone, selectLocation does nothing,
     * the address section is hidden, and online payment is not advertised.
     */
    protected boolean isPreAddress;
    LocationSuggestion mDeliverySubzone = new LocationSuggestion();
    /**
     * Set in onDestroy so that a late GetDeliveryMenuInfo result is ignored.
     */
    boolean destroyed = false;
    /**
     * Copied from the expressItem argument. When that argument is present it also forces mType to
     * express.
     */
    ArrayList<String> expressItems;
    /**
     * GetDeliveryMenuInfo clears this when the restaurant reports that it is not delivering now.
     */
    boolean mIsDeliveringNow = true;
    private static final String TYPE_EXPRESS = "express";
    /**
     * The display size in pixels, read once in onActivityCreated. The scorecards and the featured
     * image height are sized from width.
     */
    int width, height;
    private OrderSDK orderSDK;
    View mCartProceed;
    /**
     * Records whether the restaurant delivers to the chosen address or subzone, as decided in
     * fillAddressInfo.
     */
    private boolean mRestaurantDeliverstoLocality = true;
    /**
     * Cleared when the user proceeds to the menu, so a later back press no longer logs the
     * intermediate-page back event.
     */
    boolean toTrackorNot;

    /**
     * Listener for the featured image that acts only on failure. It falls back to the bundled
     * obp_image drawable at one third of the screen width, and to a plain light grey background if
     * that fallback also throws.
     */
    private ImageLoadingCallback onLoadFullResImageListener = new ImageLoadingCallback() {

        @Override
        public void onLoadingStarted(View s) {

        }

        @Override
        public void onLoadingFailed(View s, FailReason failReason) {

            try {

                String imageUrl = "drawable://" + R.drawable.obp_image;

                ImageView imageView = (ImageView) rootView.findViewById(R.id.res_featured_image);

                imageView.getLayoutParams().height = width / 3;


                ImageLoaderUtils.displayImage(imageView,null,imageUrl,0);

            } catch (Exception e) {
                ((ImageView) rootView.findViewById(R.id.res_featured_image)).setBackgroundColor(mActivity
                        .getResources().getColor(R.color.color_light_grey));
            }
        }

        @Override
        public void onLoadingComplete(View s, Bitmap previewBmp) {
        }

        @Override
        public void onLoadingCancelled(View s) {
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container. Every view lookup here and in
        // GetDeliveryMenuInfo goes through rootView, and onCreateView runs before
        // onActivityCreated, so it is set by then.
        rootView = inflater.inflate(R.layout.ordering_interstitial_layout, container,false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both fields hold the same host activity. They are cached here for later use from
        // callbacks and async tasks.
        mContext = getActivity();
        mActivity = getActivity();
        final Bundle arguments = getArguments();
        width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        height = mActivity.getWindowManager().getDefaultDisplay().getHeight();

        orderSDK = OrderSDK.getInstance();

        // Defaults set before the arguments are read: restaurant id 0, and back-press tracking on.
        resId = 0;
        toTrackorNot = true;
        if(arguments != null) {
            if (arguments.containsKey("res_id")) {
                resId = arguments.getInt("res_id");
            }
            if (arguments.containsKey("is_pre_address")) {
                isPreAddress = arguments.getBoolean("is_pre_address", false);
            }
            // Location priority is a serialized address, then a bare address id, then a subzone
            // id. A serialized address with a positive id clears the subzone id. An id-only
            // address is a new UserAddress with only its id set.
            if (arguments.containsKey("selectedAddress")) {
                userSelectedAddress = (UserAddress) arguments.getSerializable("selectedAddress");
                if (userSelectedAddress != null && userSelectedAddress.getId() > 0) {
                    userSelectedAddress.setIsSelected(true);
                    mDeliverySubzoneId = 0;
                }
            } else if (arguments.containsKey("addressId")) {
                userSelectedAddress = new UserAddress();
                userSelectedAddress.setId(arguments.getInt("addressId"));
                if (userSelectedAddress != null && userSelectedAddress.getId() > 0) {
                    mDeliverySubzoneId = 0;
                }
            } else if (arguments.containsKey("deliverySubzoneId")) {
                // delivery subzone id is there
                mDeliverySubzoneId = arguments.getInt("deliverySubzoneId");
                userSelectedAddress = null;
            }

            // When the arguments give no usable address and no subzone, the SDK-wide subzone id is
            // used. For example, addressId 0 and no subzone argument give
            // orderSDK.deliverySubzoneId. This fallback runs only when arguments exist.
            if ((userSelectedAddress == null || userSelectedAddress.getId() < 1) && mDeliverySubzoneId < 1) {
                mDeliverySubzoneId = orderSDK.deliverySubzoneId;
            }

            if (arguments.containsKey("preferred_mode")) {
                mPreferredMode = arguments.getString("preferred_mode", "");
            }
            if (arguments.containsKey("type")) {
                mType = arguments.getString("type", "");
            }
            // An expressItem array forces the type to express whatever the type argument said, so
            // the menu request also carries active_express_items=1.
            if (arguments.containsKey("expressItem")) {
                String data[] = arguments.getStringArray("expressItem");
                expressItems = new ArrayList<>();
                for (int i = 0; i < data.length; i++) {
                    expressItems.add(data[i]);
                }
                mType = TYPE_EXPRESS;
            }
        }
        // Proceed copies the original arguments and overwrites the location keys with the current
        // state, so a location changed on this screen is passed on. For example, if the screen was
        // launched with addressId 5 and subzone 12 was chosen later, addressId and selectedAddress
        // are removed and deliverySubzoneId 12 is put.
        View.OnClickListener proceedClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumboAnalytics.trackJEvent(mActivity, JEvent.builder().setEventName("O2IntermediatePageOrderButtonClick").setLabel(String.valueOf(resId)).build());

                Bundle newArguments = new Bundle(arguments);
                if (userSelectedAddress != null && userSelectedAddress.getId() > 0) {
                    newArguments.putSerializable("selectedAddress", userSelectedAddress);
                } else {
                    newArguments.remove("addressId");
                    newArguments.remove("selectedAddress");
                }
                if (mDeliverySubzoneId > 0) {
                    newArguments.putInt("deliverySubzoneId", mDeliverySubzoneId);
                } else {
                    newArguments.remove("deliverySubzoneId");
                }
                // Cleared before leaving, so onBackPressed stops logging the intermediate-page
                // back event.
                toTrackorNot = false;
                ((DeliveryMenuActivity) mActivity).proceedToRestaurantMenu(newArguments, deliveryMenuInfo);
            }
        };

        rootView.findViewById(R.id.selected_address_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectLocation();
            }
        });

        // Shown at once, and hidden again by GetDeliveryMenuInfo.onPostExecute.
        loader = (LinearLayout) rootView.findViewById(R.id.interstitial_loader);
        loader.setVisibility(View.VISIBLE);

        mCartProceed = rootView.findViewById(R.id.proceed_button);
        ((LinearLayout) mCartProceed.findViewById(R.id.action_button_layout)).setGravity(Gravity.CENTER);
        ((LinearLayout) mCartProceed.findViewById(R.id.action_button_layout)).setPadding(0, 0, 0, 0);

        mCartProceed.setBackgroundResource(R.drawable.feedback_green);
        ((ZTextView) mCartProceed.findViewById(R.id.proceedTextView)).setText(mActivity.getResources().getString(R.string.view_o2_menu));
        mCartProceed.setEnabled(true);
        mCartProceed.setOnClickListener(proceedClickListener);

        // First load. performRefreshDeliveryButton starts later loads with a new task.
        GetDeliveryMenuInfo getDeliveryMenuInfoTask = new GetDeliveryMenuInfo(this);
        getDeliveryMenuInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Registered after the views are set up, because the callbacks call fillAddressInfo. It is
        // removed again in onDestroy.
        orderSDK.addLocationChangedCallback(this);

        JumboAnalytics.trackJEvent(mActivity, JEvent.builder().setEventName("O2IntermediatePageView").setLabel(String.valueOf(resId)).build());
    }

    @Override
    public boolean onFragmentResult(Bundle resultBundle) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Logs only while the user has not proceeded to the menu, and always returns false.
        if(toTrackorNot) {
            JumboAnalytics.trackJEvent(mActivity, JEvent.builder().setEventName("O2IntermediateBackButtonPressed").setLabel(String.valueOf(resId)).build());
        }
        return false;
    }

    @Override
    public void locationChanged(LocationSuggestion location) {
        ZUtil.ZLog("Home", "locationChanged");
        if(location != null) {
            // we've got the data
            locationSelected(location);
        }
    }

    @Override
    public void addressChanged(UserAddress address) {
        ZUtil.ZLog("Home", "addressChanged");
        if(address != null) {
            // we've got the data
            addressSelected(address);
        }
    }

    /**
     * A chosen subzone replaces any address. Its rank is used as the subzone id, the address is
     * cleared both locally and in deliveryMenuInfo, and the address block is redrawn.
     */
    private void locationSelected(LocationSuggestion location) {
        // set locality details globally
        mDeliverySubzoneId = location.getRank();
        mDeliverySubzone = location;
        // reset the other variable
        userSelectedAddress = null;
        deliveryMenuInfo.setUserSelectedAddress(userSelectedAddress);
        deliveryMenuInfo.setUserDeliverySubzone(mDeliverySubzone);
        fillAddressInfo();
    }

    /**
     * A chosen address clears the subzone id but keeps mDeliverySubzone. fillAddressInfo ignores
     * that subzone while an address with a positive id and text is set.
     */
    private void addressSelected(UserAddress address) {
        userSelectedAddress = address;
        userSelectedAddress.setIsSelected(true);
        // set global tracking variables
        mDeliverySubzoneId = 0;
        deliveryMenuInfo.setUserSelectedAddress(userSelectedAddress);
        deliveryMenuInfo.setUserDeliverySubzone(mDeliverySubzone);
        fillAddressInfo();
    }

    /**
     * Opens the location picker for a result; pre-address screens skip this entirely. The current
     * address or subzone is passed only when it has displayable text. The result is delivered to
     * mActivity, and callOnActivityResultOfFragment routes it into onActivityResult here.
     */
    final void selectLocation() {
        if (!isPreAddress) {
            JumboAnalytics.trackJEvent(mActivity, JEvent.builder().setEventName("O2IntermediateAddressButtonClicked").setLabel(String.valueOf(resId)).build());
            Intent intent = new Intent(mContext, ZFragmentContainerActivity.class);
            Bundle args = new Bundle();
            if(deliveryMenuInfo != null && deliveryMenuInfo.getRestaurant() != null) {
                args.putInt("res_id", deliveryMenuInfo.getRestaurant().getId());
            }
            args.putString("call_source", "OrderMenu");
            args.putBoolean("fromDeliveryMenuActivity", true);
            args.putBoolean("LocationSelectionFragment", true);

            if (userSelectedAddress != null && userSelectedAddress.getId() > 0 && userSelectedAddress.getAddressText() != null && userSelectedAddress.getAddressText().length() > 0) {
                args.putSerializable("user_selected_address", userSelectedAddress);
            }
            if (mDeliverySubzone != null && mDeliverySubzone.getSubtitle().length() > 0) {
                args.putSerializable("delivery_subzone", mDeliverySubzone);
            }
            intent.putExtras(args);
            mActivity.startActivityForResult(intent, ZUtil.REQUEST_CODE_SELECT_LOCATION);
        }
    }

    final void showUsers(ArrayList<User> users) {
        Intent intent = new Intent(mActivity, ZFragmentContainerActivity.class);
        intent.putExtra("recommendingUsers", users);
        intent.putExtra("FollowedUsersFragment", true);
        startActivity(intent);
    }

    /**
     * A logged-in user is sent to the profile page in the consumer app by id. Otherwise login is
     * started, and no navigation follows.
     */
    final void navigateToUser(User user, Context context) {
        if (ZUtil.isUserLoggedIn(context)) {
            ZUtil.navigateToConsumerApp(context, "u", user.getId() + "");
            return;
        }
        OrderSDK.getInstance().initiateLogin(context);
    }

    /**
     * Gives the view an oval background one fourteenth of the screen width across. For example, a
     * 1080px screen gives a 77px shape. The color argument is a colour resource id that is
     * resolved here.
     */
    public void customView(View v, int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        int size = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        int value = size / 14;
        int finalValue = value / 2;
        shape.setSize(value, value);
        shape.setCornerRadii(new float[]{finalValue, finalValue, finalValue, finalValue, 0, 0, 0, 0});
        shape.setColor(mActivity.getResources().getColor(color));
        v.setBackgroundDrawable(shape);
    }

    /**
     * Each cell is a square one thirteenth of the screen width, with a margin of width/120 on each
     * side; a 1080px screen gives 83px cells with 9px margins. A positive rating is printed in
     * white, while 0 or -1 leaves the cell blank. The background colour still comes from
     * ZUtil.getRatingColor for that value.
     */
    final View getRatingScorecardView(int rating) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.height = width / 13;
        params.width = width / 13;
        params.gravity = Gravity.CENTER;
        params.setMargins(width / 120, 0, width / 120, 0);
        params.weight = 1.0F;

        ZTextView rateScoreCard = new ZTextView(
                mContext, TextViewType.BODY);
        rateScoreCard.setLayoutParams(params);
        rateScoreCard.setGravity(Gravity.CENTER);

        if (rating > 0) {
            rateScoreCard.setText(String.valueOf(rating));
            rateScoreCard.setTextColor(mActivity.getResources().getColor(R.color.color_white));
        }

        customView(rateScoreCard, ZUtil.getRatingColor(rating));

        return rateScoreCard;
    }

    /**
     * Needs a new task because an AsyncTask runs only once. The task skips the network when menus
     * are already loaded.
     */
    final void performRefreshDeliveryButton() {
        GetDeliveryMenuInfo getDeliveryMenuInfoTask = new GetDeliveryMenuInfo(this);
        getDeliveryMenuInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Redraws the address block from the current state and copies the location's min-order terms
     * into deliveryMenuInfo. An address counts only with a positive id and non-empty text; failing
     * that, a subzone with a non-empty subtitle is used; failing that, the select-location prompt
     * shows. The min-order and delivery-charge texts are then rebuilt from deliveryMenuInfo. It
     * must run on the UI thread.
     */
    final void fillAddressInfo() {
        String addressText = "";
        rootView.findViewById(R.id.selected_address_subzone).setVisibility(View.GONE);
        if (userSelectedAddress != null && userSelectedAddress.getId() > 0 && userSelectedAddress.getAddressText() != null && userSelectedAddress.getAddressText().length() > 0) {
            deliveryMenuInfo.setMinOrder(userSelectedAddress.getMinOrder());
            deliveryMenuInfo.setAcceptBelowMinOrder(userSelectedAddress.acceptsBelowMinOrder());
            deliveryMenuInfo.setExtraChargeMinOrder(userSelectedAddress.getExtraChargeMinOrder());
            if (userSelectedAddress.getAlias() != null && userSelectedAddress.getAlias().length() > 0) {
                // With an alias, the main line shows the alias and the subzone name goes on its
                // own line. addressText combines the two, so alias "Home" with subzone "X" gives
                // "Home (X )".
                addressText = userSelectedAddress.getAlias() + " (" + userSelectedAddress.getDeliverySubzoneName() + " )";
                ((ZTextView) rootView.findViewById(R.id.selected_address_text)).setText(userSelectedAddress.getAlias());
                ((ZTextView) rootView.findViewById(R.id.selected_address_subzone)).setText(userSelectedAddress.getDeliverySubzoneName());
                rootView.findViewById(R.id.selected_address_subzone).setVisibility(View.VISIBLE);
            } else {
                addressText = userSelectedAddress.getDeliverySubzoneName();
                ((ZTextView) rootView.findViewById(R.id.selected_address_text)).setText(addressText);
            }

            // isRestaurantDelivers chooses between normal black styling with the correct-address
            // note and orange warning styling with the incorrect-address note.
            if (userSelectedAddress.isRestaurantDelivers()) {
                mRestaurantDeliverstoLocality = true;
                ((ZTextView) rootView.findViewById(R.id.address_subzone_text)).setText(mActivity.getResources().getString(R.string.restaurant_delivery_address));
                rootView.findViewById(R.id.address_correct_notify_text).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.address_incorrect_notify_text).setVisibility(View.GONE);
                ((ZTextView) rootView.findViewById(R.id.selected_address_text)).setTextColor(mActivity.getResources().getColor(ZTextView.blackColor));
                ((ZTextView) rootView.findViewById(R.id.selected_address_subzone)).setTextColor(mActivity.getResources().getColor(ZTextView.blackColor));
            } else {
                mRestaurantDeliverstoLocality = false;
                ((ZTextView) rootView.findViewById(R.id.address_wrong_text)).setText(mActivity.getResources().getString(R.string.does_not_deliver_to_address));
                rootView.findViewById(R.id.address_correct_notify_text).setVisibility(View.GONE);
                rootView.findViewById(R.id.address_incorrect_notify_text).setVisibility(View.VISIBLE);
                ((ZTextView) rootView.findViewById(R.id.selected_address_text)).setTextColor(mActivity.getResources().getColor(R.color.color_orange));
                ((ZTextView) rootView.findViewById(R.id.selected_address_subzone)).setTextColor(mActivity.getResources().getColor(R.color.color_orange));
            }
        } else if (mDeliverySubzone != null && mDeliverySubzone.getSubtitle().length() > 0) {
            // For a subzone, the min-order terms come from the LocationSuggestion's score, enabled
            // and weight values, and isActive decides whether the restaurant delivers there.
            deliveryMenuInfo.setMinOrder(mDeliverySubzone.getScore());
            deliveryMenuInfo.setAcceptBelowMinOrder(mDeliverySubzone.isEnabled());
            deliveryMenuInfo.setExtraChargeMinOrder(mDeliverySubzone.getWeight());
            addressText = mDeliverySubzone.getSubtitle();
            ((ZTextView) rootView.findViewById(R.id.selected_address_text)).setText(addressText);
            if (mDeliverySubzone.isActive()) {
                mRestaurantDeliverstoLocality = true;
                ((ZTextView) rootView.findViewById(R.id.address_subzone_text)).setText(mActivity.getResources().getString(R.string.restaurant_delivery_location));
                rootView.findViewById(R.id.address_incorrect_notify_text).setVisibility(View.GONE);
                rootView.findViewById(R.id.address_correct_notify_text).setVisibility(View.VISIBLE);
                ((ZTextView) rootView.findViewById(R.id.selected_address_text)).setTextColor(mActivity.getResources().getColor(ZTextView.blackColor));
                ((ZTextView) rootView.findViewById(R.id.selected_address_subzone)).setTextColor(mActivity.getResources().getColor(ZTextView.blackColor));
            } else {
                mRestaurantDeliverstoLocality = false;
                ((ZTextView) rootView.findViewById(R.id.address_wrong_text)).setText(mActivity.getResources().getString(R.string.does_not_deliver_to_locality));
                rootView.findViewById(R.id.address_correct_notify_text).setVisibility(View.GONE);
                rootView.findViewById(R.id.address_incorrect_notify_text).setVisibility(View.VISIBLE);
                ((ZTextView) rootView.findViewById(R.id.selected_address_text)).setTextColor(mActivity.getResources().getColor(R.color.color_orange));
                ((ZTextView) rootView.findViewById(R.id.selected_address_subzone)).setTextColor(mActivity.getResources().getColor(R.color.color_orange));
            }
        } else {
            ((ZTextView) rootView.findViewById(R.id.selected_address_text)).setText(mActivity.getResources().getString(R.string.select_location));
            rootView.findViewById(R.id.address_correct_notify_text).setVisibility(View.GONE);
            rootView.findViewById(R.id.address_incorrect_notify_text).setVisibility(View.GONE);
        }

        // Pickup mode or a pre-address screen hides the whole address section after it has been
        // filled. The min-order and charge texts below are still set.
        if ((mPreferredMode != null && "pickup".equals(mPreferredMode)) || isPreAddress) {
            rootView.findViewById(R.id.selected_address_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.address_incorrect_notify_text).setVisibility(View.GONE);
            rootView.findViewById(R.id.address_correct_notify_text).setVisibility(View.GONE);
            rootView.findViewById(R.id.address_selection_header).setVisibility(View.GONE);
        }

        String minOrderString = "";

        // A minimum order of zero shows the "none" string. Otherwise the text is a price string
        // built from the currency and its suffix flag.
        if (deliveryMenuInfo.getMinOrder() == 0) {
            minOrderString = mActivity.getResources().getString(R.string.none);
        } else {
            minOrderString = ZUtil.getPriceStringInteger(deliveryMenuInfo.getCurrency(), deliveryMenuInfo.getMinOrder(), deliveryMenuInfo.isCurrencySuffix());
        }

        ((ZTextView) rootView.findViewById(R.id.min_order_text)).setText(minOrderString);

        // The delivery-charge line shows only when an extra charge exists. If charges do not
        // always apply and a minimum delivery amount is set, the text names that threshold;
        // otherwise it says the charge always applies.
        if (deliveryMenuInfo.getExtraDeliveryChargeAmount() > 0) {
            String deliveryCharge = "";
            if (!deliveryMenuInfo.isAlwaysApplyDeliveryCharges() && deliveryMenuInfo.getMinDeliveryAmount() != 0) {
                deliveryCharge = mActivity.getResources().getString(R.string.min_order_extra_charge_string,
                        ZUtil.getOfferPriceString(deliveryMenuInfo.getCurrency(), deliveryMenuInfo.getExtraDeliveryChargeAmount(), deliveryMenuInfo.isCurrencySuffix()),
                        ZUtil.getPriceString(deliveryMenuInfo.getCurrency(), deliveryMenuInfo.getMinDeliveryAmount(), deliveryMenuInfo.isCurrencySuffix()));
            } else {
                deliveryCharge = mActivity.getResources().getString(R.string.min_order_always_extra_charge,
                        ZUtil.getOfferPriceString(deliveryMenuInfo.getCurrency(), deliveryMenuInfo.getExtraDeliveryChargeAmount(), deliveryMenuInfo.isCurrencySuffix()));
            }
            ((ZTextView) rootView.findViewById(R.id.delivery_charge_text)).setText(deliveryCharge);
            rootView.findViewById(R.id.delivery_charge_layout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.delivery_charge_layout).setVisibility(View.GONE);
        }

        // The per-location note needs three things: a non-zero minimum order, the correct-address
        // note visible (pickup and pre-address screens have just hidden it), and a non-empty
        // address text.
        if (deliveryMenuInfo.getMinOrder() != 0 && rootView.findViewById(R.id.address_correct_notify_text).getVisibility() == View.VISIBLE &&
                !"".equals(addressText)) {
            ((ZTextView) rootView.findViewById(R.id.address_min_order_text)).setText(mActivity.getResources()
                    .getString(R.string.min_order_val_for_location, minOrderString));
            rootView.findViewById(R.id.address_min_order_text).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.address_min_order_text).setVisibility(View.GONE);
        }
    }

    /**
     * The image is chosen in this order: the O2 featured image unless it is empty or the literal
     * "false", then the OBP URL, then the bundled obp_image drawable. The view height is set to a
     * third of the screen width before loading, which is 360px on a 1080px screen.
     */
    final void featuredImageSet(Restaurant res) {
        String imageUrl = null;

        if(res.getO2FeaturedImage() != null && res.getO2FeaturedImage().length() > 0 && !res.getO2FeaturedImage().equals("false")) {
            imageUrl = res.getO2FeaturedImage();
        } else if(res.getObpUrl() != null && res.getObpUrl().length() > 0) {
            imageUrl = res.getObpUrl();
        } else {
            imageUrl = "drawable://" + R.drawable.obp_image;
        }

        ImageView featuredImageView = (ImageView) rootView.findViewById(R.id.res_featured_image);

        featuredImageView.getLayoutParams().height = width / 3;

        if (imageUrl != null && imageUrl.trim().length() > 0) {

            ImageLoaderUtils.displayImage(featuredImageView, null, imageUrl, 0, onLoadFullResImageListener);

        }
    }

    @Override
    public void onDestroy() {
        // Set before unregistering, so a GetDeliveryMenuInfo task still running sees it in
        // onPostExecute.
        destroyed = true;
        orderSDK.removeLocationChangedCallback(this);
        super.onDestroy();
    }

    @Override
    public void callOnActivityResultOfFragment(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 101 carries a picked saved address inside addressSelectedBundle, and 102
        // carries a picked locality. Any other code changes nothing here.
        if (requestCode == ZUtil.REQUEST_CODE_SELECT_LOCATION) {
            if (resultCode == 101) {
                Bundle locationSelected = data.getBundleExtra("addressSelectedBundle");
                // The addressSelected key serves as the marker, while the address object itself is
                // read from BUNDLE_KEY_SELECTED_ADDRESS.
                if (locationSelected != null && locationSelected.containsKey("addressSelected")) {
                    userSelectedAddress = (UserAddress) locationSelected.get("BUNDLE_KEY_SELECTED_ADDRESS");

                    // Only an address with a positive id is applied. The SDK is told first, then
                    // local state and deliveryMenuInfo are updated and the block is redrawn.
                    if (userSelectedAddress != null && userSelectedAddress.getId() > 0) {
                        // call OrderSDK addressChanged
                        orderSDK.addressChanged(userSelectedAddress);
                        userSelectedAddress.setIsSelected(true);
                        // set global tracking variables
                        mDeliverySubzoneId = 0;
                        deliveryMenuInfo.setUserSelectedAddress(userSelectedAddress);
                        deliveryMenuInfo.setUserDeliverySubzone(mDeliverySubzone);
                        fillAddressInfo();
                    }
                }
            } else if (resultCode == 102) {
                Bundle localityClick = data.getExtras();

                // A locality result must include BUNDLE_KEY_LOCALITY_ID. The SDK is told only when
                // a LocationSuggestion is also present, but the local subzone fields are set
                // either way.
                if (localityClick != null && localityClick.containsKey("BUNDLE_KEY_LOCALITY_ID")) {
                    if(localityClick.containsKey("BUNDLE_KEY_SELECTED_LOCATION") && localityClick.getSerializable("BUNDLE_KEY_SELECTED_LOCATION") != null && localityClick.getSerializable("BUNDLE_KEY_SELECTED_LOCATION") instanceof LocationSuggestion) {
                        // tell OrderSDK about the change
                        orderSDK.locationChanged((LocationSuggestion) localityClick.getSerializable("BUNDLE_KEY_SELECTED_LOCATION"));
                    }
                    mDeliverySubzoneId = localityClick.getInt("BUNDLE_KEY_LOCALITY_ID");
                    mDeliverySubzone = (LocationSuggestion) localityClick.getSerializable("BUNDLE_KEY_SELECTED_LOCATION");
                    // reset other variables
                    userSelectedAddress = null;
                    deliveryMenuInfo.setUserSelectedAddress(userSelectedAddress);
                    deliveryMenuInfo.setUserDeliverySubzone(mDeliverySubzone);
                    fillAddressInfo();
                }
            }
        }
        // Always forwarded to the superclass, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
