/*
 * Shows the details of one food order and lets the user reorder, call the restaurant, rate the
 * delivery, contact support and mark the order as a favourite. The order (a ZTab held in mTab)
 * comes from saved state, from the fragment arguments, or from the GetTabDetails fetch, and
 * initializeData redraws the screen from it each time it changes. mTab is the shared state: a
 * fetch replaces it, a returned rating and a favourite upload result change it, and each of these
 * redraws the screen or the icon. Pushes for the same order id reach pushReceived, which forwards
 * them to the pending-order dialog and fetches again. Reordering goes through chooseDeliveryMode,
 * which fills mPreferredMode, and then the ReOrder task, whose server reply picks the next screen.
 */
package com.library.zomato.ordering.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v13.app.FragmentCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.ralrolor.hotline.Hotline;
import com.google.android.gms.maps.model.LatLng;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.PostWrapper;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.api.UploadManager;
import com.library.zomato.ordering.api.UploadManagerCallback;
import com.library.zomato.ordering.api.XMLParserVTD;
import com.library.zomato.ordering.common.CommonLib;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.Order;
import com.library.zomato.ordering.data.OrderItem;
import com.library.zomato.ordering.data.PaymentMethodsCollection;
import com.library.zomato.ordering.data.Restaurant;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.firstRunOverlay.ShowcaseView;
import com.library.zomato.ordering.firstRunOverlay.ViewTarget;
import com.library.zomato.ordering.listeners.GetKonotorChatSettings;
import com.library.zomato.ordering.listeners.KonotorChatSettingsCallback;
import com.library.zomato.ordering.listeners.UserLoggedInCallBack;
import com.library.zomato.ordering.listeners.UserLoggedInCallBackListener;
import com.library.zomato.ordering.notifications.ZPushNotificationGenerator;
import com.library.zomato.ordering.utils.AnimationUtil;
import com.library.zomato.ordering.utils.ZCaller;
import com.library.zomato.ordering.utils.ZTracker;
import com.library.zomato.ordering.utils.ZUtil;
import com.library.zomato.ordering.views.ZAnimationInterface;
import com.zomato.core.model.NotificationItem;
import com.zomato.permissions.PermissionHelper;
import com.zomato.analytics.xml.VtdNavigator;
import com.zomato.ui.android.CustomViews.ZRatingBar;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.Snippets.RestaurantSnippet;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.UiUtils;
import com.zomato.ui.android.image.ImageLoaderUtils;
import okhttp3.FormBody;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * The fragment implements the permission, upload, chat-settings and animation callbacks itself.
 * uploadFinished only arrives while the fragment is registered with UploadManager, which happens
 * in onActivityCreated and is undone in onDestroy.
 */
public class TabDetailsFragment extends ZomatoFragment implements FragmentCompat.OnRequestPermissionsResultCallback, UploadManagerCallback, KonotorChatSettingsCallback, ZAnimationInterface {

    /**
     * Id of the order on screen. The fetch and reorder URLs are built from it, and pushReceived
     * and uploadFinished compare incoming ids against it, so it must be set before any
     * GetTabDetails or ReOrder task starts.
     */
    public String mTabId = "";
    /**
     * Only pushReceived sets this. Until a push for this order arrives, a status 7 or 8 order
     * never opens the delivery-closed dialog, so opening such an order shows no popup.
     */
    private boolean canShowRejectionDialog;
    /**
     * Restaurant id copied from the tab in initializeData. navigateToRestaurant and the
     * delivery-closed dialogs read it, so it stays 0 until a tab whose restaurant has a positive
     * id has been drawn.
     */
    int resId;
    private ShowcaseView showcaseView;
    private OrderSDK zapp;

    LayoutInflater mInflater;
    TextView mStatusText;
    TextView mapViewStatus;
    RelativeLayout mReorderButton;
    LinearLayout mDeliveryStatus;

    /**
     * One eighth of the screen width; a 1080 px wide screen gives 135 px.
     */
    int mImageSize;
    IconFont mFavoriteIconView;
    View mGetView;
    Activity mActivity;
    Fragment mFragment;
    int cityId;
    /**
     * Screen width in pixels, read once in onActivityCreated. Separator margins, rating margins
     * and the map size are all fractions of it.
     */
    int width;
    ZTab mTab;
    /**
     * Settings store shared with the rest of the app. This screen reads markasfavorite and writes
     * markasfavorite, successfulOrder and the phone keys saved after a reorder.
     */
    SharedPreferences prefs;
    AnimationUtil animLib;
    private View deliveryBoyLocationMapContainer;
    private ImageView deliveryBoyLocationMap_iv;

    private final int MAKE_CALL_INTENT = 20;

    private UserLoggedInCallBack mUserLoggedInCallBack;
    private String mSource = "";
    /**
     * Mode handed on when the restaurant is opened or an order is repeated. initializeData fills
     * it from the restaurant's delivery info, and chooseDeliveryMode overwrites it with the user's
     * pick.
     */
    String mPreferredMode = "";
    private boolean isPreAddress;
    /**
     * True when the arguments say the screen was opened straight from the ordering flow. It only
     * suppresses the favourite first-run showcase.
     */
    boolean fromOrderingFlow;
    /**
     * This field, mAppShouldDismiss and mTimeToDismiss come from the arguments. In initializeData
     * they decide whether the pending-order animation dialog opens, and with which settings.
     */
    private boolean mDialogToBeShown = false;
    private boolean mAppShouldDismiss = false;
    private int mTimeToDismiss = 0;
    /**
     * Keeps the pending-order dialog from reopening when initializeData runs again after a fetch,
     * a push or a rating.
     */
    private boolean mDialogHasBeenShownOnce = false;
    /**
     * Kept as a field so that onRequestPermissionsResult can open the same call dialog once the
     * call permission has been granted.
     */
    ZCaller zcaller;


    public TabDetailsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout params are dropped;
        // full-size params are set by hand on the next line.
        View v = inflater.inflate(R.layout.ordering_tab_details_fragment, null);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // The map views are cached because displayAddressMap and both tracking checks toggle them
        // on every redraw.
        deliveryBoyLocationMapContainer = v.findViewById(R.id.delivery_boy_location_map_container);
        deliveryBoyLocationMap_iv = (ImageView) v.findViewById(R.id.delivery_boy_location_map);

        return v;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Every later view and resource lookup in this class goes through these cached references,
        // so they are assigned before anything else here.
        mActivity = getActivity();
        mFragment = this;
        mGetView = getView();
        canShowRejectionDialog = false;
        animLib = new AnimationUtil(this);
        // Registers for favourite upload results; onDestroy removes the registration.
        UploadManager.addCallback(this);
        // A logged-out user gets a listener that raises mUserLoggedInCallbackReceived, and
        // onResume fetches the order again when it sees that flag.
        if (!ZUtil.isUserLoggedIn(mActivity)) {
            setUpUserLoggedInCallBack();
        }

        width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        mImageSize = width / 8;
        zapp = OrderSDK.getInstance();
        prefs = mActivity.getSharedPreferences("application_settings", Context.MODE_PRIVATE);

        // The arguments are read without a null check, so the fragment has to be created with an
        // arguments bundle.
        Bundle b = getArguments();
        mInflater = LayoutInflater.from(mActivity);

        mStatusText = (TextView) mGetView.findViewById(R.id.tab_status_text);
        mapViewStatus = (TextView) mGetView.findViewById(R.id.delivery_status_text);
        mReorderButton = (RelativeLayout) mGetView.findViewById(R.id.repeat_order_container);
        mDeliveryStatus = (LinearLayout) mGetView.findViewById(R.id.delivery_status_layout);
        // fromOrderingFlow and source are only used to decide whether the favourite showcase may
        // appear; a source of "favorite" also suppresses it.
        fromOrderingFlow = b.getBoolean("fromOrderingFlow", false);
        if (b.containsKey("source")) {
            mSource = b.getString("source", "");
        }
        // app_should_dismiss and time_to_dismiss are only read when dialog_to_be_shown is present;
        // otherwise they keep false and 0.
        if (b.containsKey("dialog_to_be_shown")) {
            mDialogToBeShown = b.getBoolean("dialog_to_be_shown", false);
            mAppShouldDismiss = b.getBoolean("app_should_dismiss", false);
            mTimeToDismiss = b.getInt("time_to_dismiss", 0);
        }
        mReorderButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reordering needs a logged-in user; otherwise login starts with request code 8.
                // It also needs a loaded tab with a restaurant that is delivering now. A
                // restaurant offering both delivery and pickup asks for the mode first, any other
                // starts ReOrder at once, and a restaurant that is not delivering shows
                // resClosedDialog.
                ZTracker.logGAEvent(getActivity(), "O2_INTENT", "Reorder", null);
                if (ZUtil.isUserLoggedIn(mActivity)) {
                    if (mTab != null && mTab.getRestaurant() != null) {
                        if (mTab.getRestaurant().isDeliveringNow()) {

                            if (mTab.getRestaurant().getDeliveryInfo().hasDeliveryMode() && mTab.getRestaurant().getDeliveryInfo().hasPickupMode()) {
                                chooseDeliveryMode(false);
                            } else {
                                new ReOrder().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        } else {
                            resClosedDialog();
                        }
                    }
                } else {
                    OrderSDK.getInstance().initiateLoginForResult(TabDetailsFragment.this, 8);
                }
            }
        });
        // Hidden until initializeData finds isShowReorderButton true.
        mReorderButton.setVisibility(View.GONE);
        // setupActionBar creates mFavoriteIconView, which initializeData and showFavoriteFirstRun
        // use, so it has to run before any call to initializeData below.
        setupActionBar();
        setUpViews();

        // The order is found in one of three ways. A tab from saved state is drawn as it is, with
        // no fetch. A tab in the arguments is drawn at once and then refreshed by GetTabDetails. A
        // bare tabId shows the loader until the fetch returns.
        if (savedInstanceState != null && savedInstanceState.containsKey("tab")) {
            mTab = (ZTab) savedInstanceState.getSerializable("tab");
            if (mTab != null) {
                mTabId = mTab.getId();
                initializeData();
            }
        } else {
            if (b.containsKey("tab")) {
                if (mTab == null) {
                    mTab = (ZTab) b.get("tab");
                }
                if (mTab != null) {
                    mTabId = mTab.getId();
                    initializeData();
                    new GetTabDetails().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else if (b.containsKey("tabId")) {
                mTabId = b.getString("tabId", "");
                mGetView.findViewById(R.id.tab_details_loader).setVisibility(View.VISIBLE);
                new GetTabDetails().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }



    /**
     * The callback only raises a flag. The refetch itself happens in onResume, when the fragment
     * is in the foreground again.
     */
    private void setUpUserLoggedInCallBack() {
        mUserLoggedInCallBack = new UserLoggedInCallBack() {
            @Override
            public void UserHasLoggedIn() {
                mUserLoggedInCallbackReceived = true;
            }
        };
        UserLoggedInCallBackListener.addUserLoggedInCallBack(mUserLoggedInCallBack);
    }




    /**
     * Uses the restaurant's own opening-times text when it is non-empty, and falls back to the
     * generic closed message. The OK button has no listener, so it only dismisses the dialog. The
     * caller has already checked that mTab and its restaurant exist.
     */
    final void resClosedDialog(){
        String message = mActivity.getResources().getString(R.string.restaurant_closed_message);
        if(mTab.getRestaurant().getOpenTimingString() != null && mTab.getRestaurant().getOpenTimingString().length() > 0){
            message = mTab.getRestaurant().getOpenTimingString();
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
        alert.setMessage(message);
        alert.setPositiveButton(mActivity.getResources().getString(R.string.ok),null);
        alert.show();
    }

    /**
     * Sets the fixed section headers and the progress bar's top padding. These parts do not depend
     * on the order, so they are set once per view creation.
     */
    private void setUpViews(){

        mDeliveryStatus.setPadding(0, (int) mActivity.getResources().getDimension(R.dimen.padding_medium), 0, 0);

        ((TextView) mGetView.findViewById(R.id.order_detail_header)).setText(getString(R.string.order_details));
        ((TextView) mGetView.findViewById(R.id.more_support_header)).setText(getString(R.string.more_support));
        ((TextView) mGetView.findViewById(R.id.order_summer_header)).setText(getString(R.string.order_summary));

    }

    /**
     * Builds a thin divider as a coloured LinearLayout. The height is one dp converted to pixels,
     * cast to int and then halved by integer division; at density 3.0 that gives 3 / 2 = 1 px.
     * With isMargin, each side gets width / 20, which is 54 px on a 1080 px screen.
     */
    private View getSeparatorView(boolean isMargin) {
        LinearLayout seperator = new LinearLayout(getActivity());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mActivity.getResources().getDisplayMetrics()) / 2;
        LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        if (isMargin) {
            separatorParams.setMargins(width / 20, 0, width / 20, 0);
        }
        seperator.setLayoutParams(separatorParams);
        seperator.setBackgroundColor(mActivity.getResources().getColor(R.color.color_separator_background_dark));
        return seperator;
    }

    /**
     * Redraws the screen from mTab, which must not be null. It runs after every fetch and after a
     * returned rating, so the list containers are emptied before they are filled, and the toggled
     * views are set in both directions. Restaurant sections are only drawn when the restaurant has
     * a positive id; the favourite icon and the support section are set in every case.
     */
    final void initializeData() {
        TextView paymentModeText = (TextView) mGetView.findViewById(R.id.payment_mode_text);

        // Any successful draw ends the loading state that onActivityCreated or onResume started.
        mGetView.findViewById(R.id.tab_details_loader).setVisibility(View.GONE);
        // Falls back from the tab's city to the app-wide city and then to 1. A tab city of 0 with
        // an app city of 0 ends as 1, so cityId is always at least 1 afterwards.
        cityId = mTab.getCityId();
        if (cityId < 1) {
            cityId = zapp.city_id;
        }
        if (cityId < 1) {
            cityId = 1;
        }

        // With dialog_to_be_shown true and the dialog not yet shown, status 1 opens the dialog,
        // and so does app_should_dismiss true with time_to_dismiss 30 at any status.
        // app_should_dismiss true with time_to_dismiss 0 at status 2 does not open it.
        if(mDialogToBeShown && ((!mDialogHasBeenShownOnce && ((mAppShouldDismiss && mTimeToDismiss > 0) || mTab.getStatus() == 1)))){

            // A local notification is posted only when the app will not close the dialog itself.
            // Its target carries this order's id in the same scheme, host and path form that
            // pushReceived matches.
            if(!mAppShouldDismiss){
                createLocalNotification();
            }
            // The tag lookup stops a second copy of the dialog from being added while one with
            // this tag is still attached.
            Fragment prev = mActivity.getFragmentManager().findFragmentByTag("OrderPendingAnimationDialogFragment");
            if (prev == null) {
                try {
                    DialogFragment fragment = OrderPendingAnimationDialogFragment.newInstance();
                    Bundle mBundle = new Bundle();
                    mBundle.putBoolean("app_should_dismiss", mAppShouldDismiss);
                    mBundle.putInt("time_to_dismiss", mTimeToDismiss);
                    mBundle.putSerializable("tab",mTab);
                    fragment.setArguments(mBundle);
                    fragment.setCancelable(true);
                    fragment.show(mActivity.getFragmentManager(), "OrderPendingAnimationDialogFragment");
                    // The waiting overlay stays until pushReceived or dismissOverlay hides it.
                    mGetView.findViewById(R.id.waiting_overlay).setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
            // Set even when creating the dialog threw, so a failure is not retried on the next
            // redraw.
            mDialogHasBeenShownOnce = true;
        }
        final Restaurant restaurant = mTab.getRestaurant();

        // Without a restaurant with a positive id, everything up to refreshTabInfo is skipped,
        // including the items, costs and status.
        if (restaurant != null && restaurant.getId() > 0) {
            resId = restaurant.getId();
            ((TextView) mGetView.findViewById(R.id.call_restaurant_header)).setText(getString(R.string.call_small) + " " + restaurant.getName());
            // The delivery address row is hidden for pickup orders and when the address string is
            // empty; the address string must not be null.
            mGetView.findViewById(R.id.deliver_to_container).setVisibility(("pickup".equalsIgnoreCase(mTab.getDeliveryMode()) || mTab.getDeliveryAddressString().length() == 0) ? View.GONE : View.VISIBLE);
            ((RestaurantSnippet) mGetView.findViewById(R.id.restaurant_snippet)).setRestaurant(restaurant);
            // With delivery info present, tapping the restaurant asks for a mode when both are
            // offered. Without delivery info, the tap opens the restaurant with whatever
            // mPreferredMode already holds.
            if (restaurant.getDeliveryInfo() != null) {
                mPreferredMode = restaurant.getDeliveryInfo().getPreferredMode();
                mGetView.findViewById(R.id.restaurant_details).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (restaurant.getDeliveryInfo().hasDeliveryMode() && restaurant.getDeliveryInfo().hasPickupMode()) {
                            chooseDeliveryMode(true);
                        } else {
                            navigateToRestaurant();
                        }
                    }
                });
                // Shows the fulfilment badge only when the restaurant's delivery info reports
                // logistics, and hides it again on redraws where it does not.
                if(mTab.getRestaurant().getDeliveryInfo().isHasLogistics()){
                    mGetView.findViewById(R.id.fulfilled_by_zomato).setVisibility(View.VISIBLE);
                }else{
                    mGetView.findViewById(R.id.fulfilled_by_zomato).setVisibility(View.GONE);
                }
            } else {
                mGetView.findViewById(R.id.restaurant_details).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigateToRestaurant();
                    }
                });
            }
            // Phone rows are built from getPhoneList only when the single phone field is not blank
            // and is not the literal "NA". The container is emptied first, so a redraw does not
            // add the rows twice.
            if (restaurant.getPhone() != null && restaurant.getPhone().trim().length() > 0 && !restaurant.getPhone().equals("NA")) {
                mGetView.findViewById(R.id.call_restaurant_header).setVisibility(View.VISIBLE);
                ((LinearLayout) mGetView.findViewById(R.id.call_restaurant_container)).removeAllViews();
                List<String> phoneList = restaurant.getPhoneList();
                if (phoneList != null) {
                    for (final String phone : phoneList) {
                        View v1 = LayoutInflater.from(mActivity).inflate(R.layout.ordering_call_restaurant_item, null);
                        v1.findViewById(R.id.call_details).setPadding((int) mActivity.getResources().getDimension(R.dimen.padding_side), (int) mActivity.getResources().getDimension(R.dimen.padding_regular), (int) mActivity.getResources().getDimension(R.dimen.padding_side), (int) mActivity.getResources().getDimension(R.dimen.padding_regular));
                        ZTextView tv = (ZTextView) v1.findViewById(R.id.call_restaurant_number);
                        tv.setText(phone);
                        tv.setPadding((int) mActivity.getResources().getDimension(R.dimen.padding_side), 0, 0, 0);
                        v1.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A call needs an activity and ZUtil.callCapable. When the
                                // permission helper returns true, the call dialog opens at once;
                                // otherwise onRequestPermissionsResult opens it later from the
                                // stored zcaller.
                                if (mActivity != null && ZUtil.callCapable) {
                                    zcaller = new ZCaller(mActivity, phone, restaurant.getId());
                                    if (mFragment != null && TabDetailsFragment.this.isAdded() && PermissionHelper.requestFragmentCallPhonePermission(mFragment)) {
                                        zcaller.callDialog("TabDetails");
                                    }
                                }
                            }
                        });
                        ((LinearLayout) mGetView.findViewById(R.id.call_restaurant_container)).addView(v1);
                    }
                }
            } else {
                mGetView.findViewById(R.id.call_restaurant_header).setVisibility(View.GONE);
            }

            // The underline covers the first occurrence of the contact string in the combined
            // text. If it were not found, indexOf would give -1, setSpan would throw, and the
            // catch would fall back to plain text.
            ZTextView contactZomato = new ZTextView(getActivity());
            String text = mActivity.getResources().getString(R.string.contact_zomato_text) + " " + getResources().getString(R.string.contact_zomato);
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            try {
                ssb.setSpan(new UnderlineSpan(), text.indexOf(mActivity.getResources().getString(R.string.contact_zomato)), text.indexOf(mActivity.getResources().getString(R.string.contact_zomato)) + mActivity.getResources().getString(R.string.contact_zomato).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contactZomato.setText(ssb, TextView.BufferType.SPANNABLE);
            } catch (Exception e) {
                e.printStackTrace();
                contactZomato.setText(text);
            }
            contactZomato.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimension(R.dimen.textview_subtext));
            contactZomato.setTextColor(mActivity.getResources().getColor(R.color.color_text_grey));
            contactZomato.setGravity(Gravity.CENTER);
            contactZomato.setBackgroundResource(R.drawable.feedback_ripple_light_grey);
            contactZomato.setPadding((int) mActivity.getResources().getDimension(R.dimen.padding_side), (int) mActivity.getResources().getDimension(R.dimen.padding_regular), (int) mActivity.getResources().getDimension(R.dimen.padding_side), (int) mActivity.getResources().getDimension(R.dimen.padding_regular));

            // CommonLib.isKonotorEnabled picks the support label here and, in the click handler
            // below, whether the tap opens chat or the ContactZomato screen.
            if(CommonLib.isKonotorEnabled){
                ((TextView)mGetView.findViewById(R.id.more_support_text)).setText(mActivity.getResources().getString(R.string.chat_with_Zomato));
            }else{
                ((TextView)mGetView.findViewById(R.id.more_support_text)).setText(mActivity.getResources().getString(R.string.Contact_Zomato));
            }
            //---------------Contact Zomato Support--------------
            mGetView.findViewById(R.id.more_support_container).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read again at tap time, so a change after drawing takes effect
                    // without a redraw. The ContactZomato screen receives the order id as tab_id.
                    if(CommonLib.isKonotorEnabled) {
                        startChat();
                    }else{
                        Intent intent = new Intent(getActivity(), ContactZomato.class);
                        intent.putExtra("tab_id", mTabId);
                        startActivity(intent);
                    }
                }
            });


            ((TextView) mGetView.findViewById(R.id.order_number_text)).setText(String.valueOf( mTab.getId()));
            // A long press copies the order number. Returning false leaves the event unconsumed,
            // so the normal long-click handling still runs.
            mGetView.findViewById(R.id.order_number_container).setOnLongClickListener(new View.OnLongClickListener() {
                @SuppressLint("NewApi")
                @Override
                public boolean onLongClick(View v) {
                    copyTextToClipboard(String.valueOf( mTab.getId()));
                    return false;
                }
            });

            // Pre-address restaurants change several later branches: the vendor number row, the
            // hidden favourite icon, the skipped showcase and the vendor id passed by
            // navigateToRestaurant.
            isPreAddress = mTab.getRestaurant().getIsPreAddress() == 1;

            // The vendor order row is shown only for pre-address restaurants with a non-empty
            // vendor order id; long-pressing it copies that id.
            if(isPreAddress && !"".equalsIgnoreCase(mTab.getVendorOrderID())){

                mGetView.findViewById(R.id.vendor_order_number_container).setVisibility(View.VISIBLE);
                mGetView.findViewById(R.id.vendor_order_number_separator).setVisibility(View.VISIBLE);
                ((TextView) mGetView.findViewById(R.id.vendor_order_number_header)).setText(getString(R.string.vendor_order_number, restaurant.getName()));
                ((TextView) mGetView.findViewById(R.id.vendor_order_number_text)).setText(String.valueOf(mTab.getVendorOrderID()));
                mGetView.findViewById(R.id.vendor_order_number_container).setOnLongClickListener(new View.OnLongClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public boolean onLongClick(View v) {
                        copyTextToClipboard(String.valueOf(mTab.getVendorOrderID()));
                        return false;
                    }
                });
            }else{
                mGetView.findViewById(R.id.vendor_order_number_container).setVisibility(View.GONE);
                mGetView.findViewById(R.id.vendor_order_number_separator).setVisibility(View.GONE);
            }
            ((TextView) mGetView.findViewById(R.id.order_date_text)).setText(mTab.getCreatedTimestampStr());
            ((TextView) mGetView.findViewById(R.id.deliver_to_text)).setText(mTab.getDeliveryAddressString());
            paymentModeText.setText(mTab.getDeliveryText());

            // Dishes are copied into a fresh list and the container is emptied first. A separator
            // goes between rows only, so three dishes give three rows and two separators.
            ArrayList<OrderItem> items = new ArrayList<>();

            items.addAll(mTab.getOrder().getDishes());
            LinearLayout ll = (LinearLayout) mGetView.findViewById(R.id.order_items_container);
            ll.removeAllViewsInLayout();
            for (int i = 0; i < items.size(); i++) {
                displayOrderItem(items.get(i), ll);
                if (i != (items.size() - 1)) {
                    ll.addView(getSeparatorView(false));
                }
            }
            // Fills the cost breakdown, total and subtotal from mTab's order.
            addFooter();
            if (mTab.isShowReorderButton()) {
                mReorderButton.setVisibility(View.VISIBLE);
            } else {
                mReorderButton.setVisibility(View.GONE);
            }
            // The status line is only set for a positive status; otherwise it keeps its previous
            // text.
            if (mTab.getStatus() > 0) {
                mStatusText.setText(getOrderStatusString());
                mapViewStatus.setText(getOrderStatusString());
            }

            // These branches are exclusive. Pre-address orders only hide the favourite icon.
            // Status 6 swaps the progress area for the delivered section and rating controls.
            // Status 7 or 8, or status 1 with payment status 0, hides the reorder button and may
            // open the delivery-closed dialog.
            if (mTab.getRestaurant().getIsPreAddress() == 1) {
                mFavoriteIconView.setVisibility(View.GONE);
            } else if (mTab.getStatus() == 6) {
                mGetView.findViewById(R.id.delivery_status_layout).setVisibility(View.GONE);
                mGetView.findViewById(R.id.status_instruction_container).setVisibility(View.GONE);
                mGetView.findViewById(R.id.order_delivered_container).setVisibility(View.VISIBLE);
                mGetView.findViewById(R.id.order_status_separator).setVisibility(View.VISIBLE);
                View rateDelivery = mGetView.findViewById(R.id.bt_rate_delivery_experience);
                ZRatingBar rating = (ZRatingBar) mGetView.findViewById(R.id.delivery_exp_rating);
                if (isPreAddress) {
                    rateDelivery.setVisibility(View.INVISIBLE);
                    rating.setVisibility(View.INVISIBLE);
                }else{
                    ((RelativeLayout.LayoutParams)rateDelivery.getLayoutParams()).setMargins(width/30,width/30,width/40, 0);
                        // Opens the rating screen with request code 101, which onActivityResult
                        // handles. If putting the whole tab into the intent throws
                        // OutOfMemoryError, only the order id is sent.
                        rateDelivery.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mTab != null) {
                                    Intent intent = new Intent(mActivity, ZFragmentContainerActivity.class);
                                    intent.putExtra("RateOrderFragment", true);
                                    try {
                                        intent.putExtra("tab", mTab);
                                    } catch (OutOfMemoryError e) {
                                        intent.putExtra("tabId", mTab.getId());
                                    }
                                    intent.putExtra("navigateToHome", false);
                                    startActivityForResult(intent, 101);
                                    mActivity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
                                }
                            }
                        });

                    // An existing rating hides the rate button and shows the rating bar with the
                    // same margins: width / 30 left and top and width / 40 right, which is 36, 36
                    // and 27 px on a 1080 px screen.
                    if (mTab != null && mTab.getYourDeliveryRating() > 0) {
                        rateDelivery.setVisibility(View.GONE);
                        ((RelativeLayout.LayoutParams)rating.getLayoutParams()).setMargins(width/30,width/30,width/40, 0);
                        rating.setVisibility(View.VISIBLE);
                        rating.setRating(mTab.getYourDeliveryRating(), mTab.getRestaurant().isDeliveringNow());
                    }
                 }
                } else if(mTab.getStatus() == 7 || mTab.getStatus() == 8 || (mTab.getStatus() == 1 && mTab.getPaymentStatus() == 0))
                {
                    // The dialog also needs canShowRejectionDialog, which only pushReceived sets.
                    // It is committed with commitAllowingStateLoss, so a push-driven fetch that
                    // finishes after state has been saved does not throw; any throwable is only
                    // logged.
                    if(canShowRejectionDialog && (mTab.getStatus() == 7 || mTab.getStatus() == 8)) {
                        Fragment prev = mActivity.getFragmentManager().findFragmentByTag("DeliveryClosedDialog");
                        if (prev == null) {
                            DeliveryClosedDialogFragment fragment = DeliveryClosedDialogFragment.newInstance(mTab.getUserAddress().getDeliverySubzoneId(), resId,mTab.getDeliveryMessage());
                            fragment.setCancelOnTouchOutsideDialog(true);
                            fragment.setFinishThisFlowDialog(false);
                            try {
                                mActivity.getFragmentManager().beginTransaction().add(fragment, "DeliveryClosedDialog").commitAllowingStateLoss();
                            } catch (Throwable e) {
                                Crashlytics.logException(e);
                            }
                        }
                    }
                    mReorderButton.setVisibility(View.GONE);
                }


                // Live tracking needs a trackable order at status 2 with delivery status 3, plus a
                // saved address with an id and nonzero coordinates. The map also needs nonzero
                // delivery-boy and restaurant coordinates; otherwise the instruction text shows
                // instead, except at status 6. refreshTabInfo repeats this check.
                if (mTab.isOrderTrackable() && mTab.getUserAddress() != null && mTab.getUserAddress().getId() > 0 && mTab.getUserAddress().getLatitude() != 0 && mTab.getUserAddress().getLongitude() != 0 && mTab.getStatus() == 2 && mTab.getDeliveryStatus() == 3) {
                    if (mTab.getDeliveryBoyLatitude() != 0 && mTab.getDeliveryBoyLongitude() != 0 && mTab.getRestaurant() != null && mTab.getRestaurant().getLatitude() != 0 && mTab.getRestaurant().getLongitude() != 0) {
                        displayAddressMap(deliveryBoyLocationMap_iv);
                        mGetView.findViewById(R.id.status_instruction_container).setVisibility(View.GONE);
                        deliveryBoyLocationMapContainer.setVisibility(View.VISIBLE);
                    } else {
                        if(mTab.getStatus() != 6) {
                            mGetView.findViewById(R.id.status_instruction_container).setVisibility(View.VISIBLE);
                        }
                        deliveryBoyLocationMapContainer.setVisibility(View.GONE);
                    }
            } else {
                if(mTab.getStatus() != 6) {
                    mGetView.findViewById(R.id.status_instruction_container).setVisibility(View.VISIBLE);
                }
                deliveryBoyLocationMapContainer.setVisibility(View.GONE);
            }
            // The showcase needs the markasfavorite setting still at 0, a restaurant that is not
            // pre-address, a source other than favorite, and a screen not opened from the ordering
            // flow. showFavoriteFirstRun sets the setting to 1, so it appears only once while that
            // setting is kept.
            if (prefs.getInt("markasfavorite", 0) == 0 && !isPreAddress && !"favorite".equalsIgnoreCase(mSource) && !fromOrderingFlow) {
                showFavoriteFirstRun();
            }
            // Colours the progress bar and picks its labels from the status just drawn.
            refreshTabInfo();
        }
        // These run even when the restaurant block above was skipped, so the icon state and the
        // support section always follow mTab.
        setFavoriteIconView();
        if(mTab.isShowContactZomato()){
            mGetView.findViewById(R.id.more_support_header).setVisibility(View.VISIBLE);
            mGetView.findViewById(R.id.more_support_container).setVisibility(View.VISIBLE);
        }else{
            mGetView.findViewById(R.id.more_support_header).setVisibility(View.GONE);
            mGetView.findViewById(R.id.more_support_container).setVisibility(View.GONE);
        }
    }
    /**
     * Sizes the map image to full width and 3/10 of the width in height, so 1080 px gives 324 px.
     * It requests a static map image centred on the delivery boy's position with a marker there,
     * and tapping the container opens navigateToMap.
     */
    private void displayAddressMap(ImageView addressMap_iv) {

        addressMap_iv.getLayoutParams().width = width;
        deliveryBoyLocationMap_iv.getLayoutParams().height = width * 3 / 10;
        deliveryBoyLocationMap_iv.getLayoutParams().width = width;
        String mapLink = "http://maps.googleapis.com/maps/api/staticmap?center=" + mTab.getDeliveryBoyLatitude() +
                "," + mTab.getDeliveryBoyLongitude() + "&zoom=14&size=320x160&maptype=roadmap&scale=2&markers=icon:http%3A%2F%2Fcdn.example%2Fimages%2Fdeliveryboy-icon.png|scale:2|" + mTab.getDeliveryBoyLatitude() + "," + mTab.getDeliveryBoyLongitude();
        ImageLoaderUtils.displayImage(deliveryBoyLocationMap_iv, mapLink, width, width * 3 / 10);
        deliveryBoyLocationMapContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToMap();
            }
        });
    }

    /**
     * Passes the order id and the delivery boy's name, phone and coordinates to the map screen.
     * Restaurant coordinates are added only with a restaurant, and address coordinates only with
     * an address id above 0. The status text is copied from mapViewStatus, so it shows whatever
     * refreshTabInfo last wrote there.
     */
    final void navigateToMap() {
        if (mTab != null) {
            Intent in = new Intent(mActivity, ZFragmentContainerActivity.class);
            Bundle b = new Bundle();
            b.putBoolean("FieldExecutiveMapFragment", true);
            b.putSerializable("tabId", mTab.getId());
            b.putParcelable("deliveryBoyCoordinates", new LatLng(mTab.getDeliveryBoyLatitude(), mTab.getDeliveryBoyLongitude()));
            b.putString("deliveryBoyName", mTab.getDeliveryBoyName());
            b.putString("deliveryBoyPhoneNumber", mTab.getDeliveryBoyPhone());
            b.putString("deliveryStatus", mapViewStatus.getText().toString());
            if (mTab.getRestaurant() != null)
                b.putParcelable("resCoordinates", new LatLng(mTab.getRestaurant().getLatitude(), mTab.getRestaurant().getLongitude()));
            if (mTab.getUserAddress() != null && mTab.getUserAddress().getId() > 0)
                b.putParcelable("userAddressCoordinates", new LatLng(mTab.getUserAddress().getLatitude(), mTab.getUserAddress().getLongitude()));
            in.putExtras(b);
            startActivity(in);
        }
    }

    @SuppressLint("NewApi")
    final void copyTextToClipboard(String textToCopy) {
        // Null or empty text is ignored. The toast uses the order-number message for both the
        // order number and the vendor number.
        if (textToCopy != null && textToCopy.length() > 0) {
            ClipboardManager clipboard = (ClipboardManager)  mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("CopiedTextLabel", textToCopy);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.order_number_copied), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The positive button means pickup and the negative button means delivery. The choice is
     * stored in mPreferredMode before anything else happens, because navigateToRestaurant and
     * ReOrder read that field rather than a parameter. goToRestaurant decides which of the two
     * runs next. Cancelling the dialog leaves mPreferredMode unchanged and starts nothing.
     */
    final void chooseDeliveryMode(final boolean goToRestaurant) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
        alert.setMessage(mActivity.getResources().getString(R.string.choose_delivery_mode));
        alert.setCancelable(true)
                .setPositiveButton(mActivity.getResources().getString(R.string.pickup),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                mPreferredMode = "pickup";
                                if (goToRestaurant) {
                                    navigateToRestaurant();
                                } else {
                                    new ReOrder().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            }
                        }).setNegativeButton(mActivity.getResources().getString(R.string.delivery), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        mPreferredMode = "delivery";
                        if (goToRestaurant) {
                            navigateToRestaurant();
                        } else {
                            new ReOrder().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                });
        AlertDialog modeDialog = alert.create();
        modeDialog.show();
    }

    /**
     * Hides the waiting overlay shown with the pending-order dialog. It does nothing when the view
     * or the overlay does not exist yet.
     */
    public void dismissOverlay() {
        if (mGetView != null && mGetView.findViewById(R.id.waiting_overlay) != null) {
            mGetView.findViewById(R.id.waiting_overlay).setVisibility(View.GONE);
        }
    }

    /**
     * Posts a notification that is already marked read. Its target holds this order's id in the
     * form pushReceived parses, and its action marks it as the waiting-for-restaurant case.
     */
    private void createLocalNotification(){
        ZPushNotificationGenerator zNotificationWrapper = new ZPushNotificationGenerator(getActivity());
        NotificationItem notification = new NotificationItem();
        notification.setAction("WAITING_FOR_RESTAURANT");
        notification.setSummary(mActivity.getResources().getString(R.string.waiting_for_rest_to_accept_order));
        notification.setTarget("zomato://delivery/"+mTabId);
        notification.setRead(true);
        notification.setDeepLink("delivery");
        zNotificationWrapper.generateNotification(notification);
    }

    /**
     * Opens ordering for resId with request code 1901. The preferred mode is passed only when one
     * is set, and the vendor id only for pre-address restaurants, whose flag is also passed to
     * startOnlineOrdering. mTab and its restaurant must be present.
     */
    final void navigateToRestaurant() {
        ZTracker.logGAEvent(mActivity,"O2_INTENT","ViewMenu", "DetailsPage_resid="+resId);
        Bundle bundle = new Bundle();
        bundle.putInt("res_id", resId);
        bundle.putInt("REQUEST_CODE", 1901);
        bundle.putString("Source","fromHome");
        if (mPreferredMode != null && mPreferredMode.length() > 0) {
            bundle.putSerializable("preferred_mode", mPreferredMode);
        }
        if (mTab.getRestaurant().getIsPreAddress() == 1) {
            bundle.putInt("vendor_id", mTab.getRestaurant().getVendorId());
        }
        OrderSDK.startOnlineOrdering(resId, mTab.getRestaurant().getIsPreAddress(), mActivity, bundle);
    }

    /**
     * Inflates one dish row and appends it after the existing children, so rows keep the order of
     * the dish list. Total and unit prices are formatted with the tab's currency and suffix flag,
     * and the choices line is hidden when blank.
     */
    private void displayOrderItem(OrderItem item, LinearLayout rootView) {
        View v = mInflater.inflate(R.layout.ordering_order_list_snippet, null);
        TextView name = (TextView) v.findViewById(R.id.dish_name);
        TextView choices = (TextView) v.findViewById(R.id.dish_desc);
        TextView quantity = (TextView) v.findViewById(R.id.dish_quantity);
        TextView totalCost = (TextView) v.findViewById(R.id.dish_total_price);
        TextView amount = (TextView) v.findViewById(R.id.dish_unit_cost);
        name.setText(item.getItem_name());
        quantity.setText(String.valueOf(item.getQuantity()));
        totalCost.setText(ZUtil.getPriceString(mTab.getCurrency(), Double.valueOf(item.getTotal_cost()), mTab.isCurrencySuffix()));
        amount.setText(ZUtil.getPriceString(mTab.getCurrency(), Double.valueOf( item.getUnit_cost()), mTab.isCurrencySuffix()));
        if (item.getChoice_text() != null && item.getChoice_text().trim().length() > 0) {
            choices.setText(item.getChoice_text());
            choices.setVisibility(View.VISIBLE);
        } else {
            choices.setVisibility(View.GONE);
        }
        rootView.addView(v, rootView.getChildCount());
    }

    private void addFooter() {
        setCostInfo(mGetView.findViewById(R.id.cost_container));
    }

    /**
     * Every extra-cost row is inserted at index 0, so each new row lands above the earlier ones.
     * From the top, the screen therefore shows salt discounts, charges, taxes, vouchers and then
     * loyalty discounts, each group in reverse list order. The container is cleared first, so a
     * redraw does not add rows twice.
     */
    private void setCostInfo(View v) {
        ViewGroup costPortion = (ViewGroup) v.findViewById(R.id.cost_container);
        costPortion.findViewById(R.id.subtotal_container).setPadding(0, (int) mActivity.getResources().getDimension(R.dimen.padding_small), 0, (int) mActivity.getResources().getDimension(R.dimen.padding_tiny));
        costPortion.findViewById(R.id.total_amount_container).setPadding(0, (int) mActivity.getResources().getDimension(R.dimen.padding_medium), 0, 0);
        View v1;
        ((ViewGroup) costPortion.findViewById(R.id.extra_costs_container)).removeAllViews();
        Order order = mTab.getOrder();
        // Loyalty rows are only built when display_cost is not blank, but they show the formatted
        // total_cost. Voucher rows below show display_cost exactly as given.
        for (OrderItem o : order.getLoyalty_discounts()) {
            if (o.getDisplay_cost() != null && o.getDisplay_cost().trim().length() > 0) {
                v1 = mInflater.inflate(R.layout.ordering_cost_snippet, null);
                v1.setPadding(0, (int) mActivity.getResources().getDimension(R.dimen.padding_tiny), 0, (int) mActivity.getResources().getDimension(R.dimen.padding_tiny));
                ((TextView) v1.findViewById(R.id.cost)).setText(ZUtil.getPriceString(mTab.getCurrency(), Double.valueOf(o.getTotal_cost()), mTab.isCurrencySuffix()));
                ((TextView) v1.findViewById(R.id.cost_text)).setText(o.getItem_name());
                ((ViewGroup) costPortion.findViewById(R.id.extra_costs_container)).addView(v1, 0);
            }
        }
        for (OrderItem o : order.getVoucher_discounts()) {
            if (o.getDisplay_cost() != null && o.getDisplay_cost().trim().length() > 0) {
                v1 = mInflater.inflate(R.layout.ordering_cost_snippet, null);
                v1.setPadding(0, (int) mActivity.getResources().getDimension(R.dimen.padding_tiny), 0, (int) mActivity.getResources().getDimension(R.dimen.padding_tiny));
                ((TextView) v1.findViewById(R.id.cost)).setText(o.getDisplay_cost());
                ((TextView) v1.findViewById(R.id.cost_text)).setText(o.getItem_name());
                ((ViewGroup) costPortion.findViewById(R.id.extra_costs_container)).addView(v1, 0);
            }
        }
        // Taxes and charges only get a row when total_cost is above zero, so zero-value entries
        // never appear.
        for (OrderItem o : order.getTaxes()) {
            if (o.getTotal_cost() > 0) {
                v1 = mInflater.inflate(R.layout.ordering_cost_snippet, null);
                v1.setPadding(0, (int) mActivity.getResources().getDimension(R.dimen.padding_tiny), 0, (int) mActivity.getResources().getDimension(R.dimen.padding_tiny));
                ((TextView) v1.findViewById(R.id.cost)).setText(ZUtil.getPriceString(mTab.getCurrency(), Double.valueOf(o.getTotal_cost()), mTab.isCurrencySuffix()));
                ((TextView) v1.findViewById(R.id.cost_text)).setText(o.getItem_name());
                ((ViewGroup) costPortion.findViewById(R.id.extra_costs_container)).addView(v1, 0);
            }
        }
        for (OrderItem o : order.getCharges()) {
            if (o.getTotal_cost() > 0) {
                v1 = mInflater.inflate(R.layout.ordering_cost_snippet, null);
                v1.setPadding(0, (int) mActivity.getResources().getDimension(R.dimen.padding_tiny), 0, (int) mActivity.getResources().getDimension(R.dimen.padding_tiny));
                ((TextView) v1.findViewById(R.id.cost)).setText(ZUtil.getPriceString(mTab.getCurrency(), Double.valueOf(o.getTotal_cost()), mTab.isCurrencySuffix()) );
                ((TextView) v1.findViewById(R.id.cost_text)).setText(o.getItem_name());
                ((ViewGroup) costPortion.findViewById(R.id.extra_costs_container)).addView(v1, 0);
            }
        }
        // Salt discount rows are selected by a positive total_cost but show display_cost
        // unformatted.
        for (OrderItem o : order.getSalt_discounts()) {
            if (o.getTotal_cost() > 0) {
                v1 = mInflater.inflate(R.layout.ordering_cost_snippet, null);
                v1.setPadding(0, (int) mActivity.getResources().getDimension(R.dimen.padding_tiny), 0, (int) mActivity.getResources().getDimension(R.dimen.padding_tiny));
                ((TextView) v1.findViewById(R.id.cost)).setText(o.getDisplay_cost());
                ((TextView) v1.findViewById(R.id.cost_text)).setText(o.getItem_name());
                ((ViewGroup) costPortion.findViewById(R.id.extra_costs_container)).addView(v1, 0);
            }
        }
        // Only the first entry of the total and subtotal lists is used. An empty list leaves that
        // field with whatever text it already had.
        if (order.getTotal().size() > 0) {
            ((TextView) costPortion.findViewById(R.id.total_cost)).setText(ZUtil.getPriceString(mTab.getCurrency(), Double.valueOf(order.getTotal().get(0).getTotal_cost()), mTab.isCurrencySuffix()) );
        }
        if (order.getSubtotal2().size() > 0)
            ((TextView) costPortion.findViewById(R.id.subtotal_cost)).setText(ZUtil.getPriceString(mTab.getCurrency(), Double.valueOf(order.getSubtotal2().get(0).getTotal_cost()), mTab.isCurrencySuffix()) );
    }

    /**
     * Draws the status line and the four-step progress bar from mTab. For a status of 0 or below,
     * nothing here changes.
     */
    private void refreshTabInfo() {

        if (mTab.getStatus() > 0) {
            mStatusText.setText(getOrderStatusString());
            mapViewStatus.setText(getOrderStatusString());
            mDeliveryStatus.setVisibility(View.VISIBLE);
            if (mTab.isOrderTrackable() && mTab.getUserAddress() != null && mTab.getUserAddress().getId() > 0 && mTab.getUserAddress().getLatitude() != 0 && mTab.getUserAddress().getLongitude() != 0 && mTab.getStatus() == 2 && mTab.getDeliveryStatus() == 3) {
                if (mTab.getDeliveryBoyLatitude() != 0 && mTab.getDeliveryBoyLongitude() != 0 && mTab.getRestaurant() != null && mTab.getRestaurant().getLatitude() != 0 && mTab.getRestaurant().getLongitude() != 0) {
                    displayAddressMap(deliveryBoyLocationMap_iv);
                    mGetView.findViewById(R.id.status_instruction_container).setVisibility(View.GONE);
                    deliveryBoyLocationMapContainer.setVisibility(View.VISIBLE);
                } else {
                    if(mTab.getStatus() != 6) {
                        mGetView.findViewById(R.id.status_instruction_container).setVisibility(View.VISIBLE);
                    }
                    deliveryBoyLocationMapContainer.setVisibility(View.GONE);
                }
            } else {
                if(mTab.getStatus() != 6) {
                    mGetView.findViewById(R.id.status_instruction_container).setVisibility(View.VISIBLE);
                }
                deliveryBoyLocationMapContainer.setVisibility(View.GONE);
            }


            // Status 1 with payment status 1 colours only the first step green and resets every
            // later step and link to the background colour. Each branch sets all parts, so a
            // redraw after a status change leaves no stale colours.
            if (mTab.getStatus() == 1 && mTab.getPaymentStatus() == 1) {
                ((IconFont) mDeliveryStatus.findViewById(R.id.status_accepted)).setTextColor(mActivity.getResources().getColor(R.color.color_green));
                ((IconFont) mDeliveryStatus.findViewById(R.id.status_confirmed)).setTextColor(mActivity.getResources().getColor(R.color.color_background));
                ((IconFont) mDeliveryStatus.findViewById(R.id.status_enroute)).setTextColor(mActivity.getResources().getColor(R.color.color_background));
                ((IconFont) mDeliveryStatus.findViewById(R.id.status_delivered)).setTextColor(mActivity.getResources().getColor(R.color.color_background));

                mDeliveryStatus.findViewById(R.id.accepted_right).setBackgroundDrawable(mActivity.getResources().getDrawable(R.color.color_background));
                mDeliveryStatus.findViewById(R.id.confirmed_left).setBackgroundColor(mActivity.getResources().getColor(R.color.color_background));
                mDeliveryStatus.findViewById(R.id.confirmed_right).setBackgroundColor(mActivity.getResources().getColor(R.color.color_background));
                mDeliveryStatus.findViewById(R.id.enroute_left).setBackgroundColor(mActivity.getResources().getColor(R.color.color_background));
                mDeliveryStatus.findViewById(R.id.enroute_right).setBackgroundColor(mActivity.getResources().getColor(R.color.color_background));
                mDeliveryStatus.findViewById(R.id.delivered_left).setBackgroundColor(mActivity.getResources().getColor(R.color.color_background));
            } else if (mTab.getStatus() == 2 && mTab.getDeliveryStatus() == 3) {
                ((IconFont) mDeliveryStatus.findViewById(R.id.status_accepted)).setTextColor(mActivity.getResources().getColor(R.color.color_green));
                ((IconFont) mDeliveryStatus.findViewById(R.id.status_confirmed)).setTextColor(mActivity.getResources().getColor(R.color.color_green));
                ((IconFont) mDeliveryStatus.findViewById(R.id.status_enroute)).setTextColor(mActivity.getResources().getColor(R.color.color_green));
                ((IconFont) mDeliveryStatus.findViewById(R.id.status_delivered)).setTextColor(mActivity.getResources().getColor(R.color.color_background));

                // Status 2 with delivery status 3 colours the first three steps and the links
                // between them green. The plain status 2 branch below stops after the second step.
                mDeliveryStatus.findViewById(R.id.accepted_right).setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.ordersdk_green_left_rounded));
                mDeliveryStatus.findViewById(R.id.confirmed_left).setBackgroundColor(mActivity.getResources().getColor(R.color.color_green));
                mDeliveryStatus.findViewById(R.id.confirmed_right).setBackgroundColor(mActivity.getResources().getColor(R.color.color_green));
                mDeliveryStatus.findViewById(R.id.enroute_left).setBackgroundColor(mActivity.getResources().getColor(R.color.color_green));
                mDeliveryStatus.findViewById(R.id.enroute_right).setBackgroundColor(mActivity.getResources().getColor(R.color.color_background));
                mDeliveryStatus.findViewById(R.id.delivered_left).setBackgroundColor(mActivity.getResources().getColor(R.color.color_background));

            } else if (mTab.getStatus() == 2) {
                ((IconFont) mDeliveryStatus.findViewById(R.id.status_accepted)).setTextColor(mActivity.getResources().getColor(R.color.color_green));
                ((IconFont) mDeliveryStatus.findViewById(R.id.status_confirmed)).setTextColor(mActivity.getResources().getColor(R.color.color_green));
                ((IconFont) mDeliveryStatus.findViewById(R.id.status_enroute)).setTextColor(mActivity.getResources().getColor(R.color.color_background));
                ((IconFont) mDeliveryStatus.findViewById(R.id.status_delivered)).setTextColor(mActivity.getResources().getColor(R.color.color_background));
                mDeliveryStatus.findViewById(R.id.accepted_right).setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.ordersdk_green_left_rounded));
                mDeliveryStatus.findViewById(R.id.confirmed_left).setBackgroundColor(mActivity.getResources().getColor(R.color.color_green));
                mDeliveryStatus.findViewById(R.id.confirmed_right).setBackgroundColor(mActivity.getResources().getColor(R.color.color_background));
                mDeliveryStatus.findViewById(R.id.enroute_left).setBackgroundColor(mActivity.getResources().getColor(R.color.color_background));
                mDeliveryStatus.findViewById(R.id.enroute_right).setBackgroundColor(mActivity.getResources().getColor(R.color.color_background));
                mDeliveryStatus.findViewById(R.id.delivered_left).setBackgroundColor(mActivity.getResources().getColor(R.color.color_background));
            }
            else if (mTab.getStatus() == 6){
                // Status 6 hides the progress bar and records successfulOrder in the shared
                // settings.
                mDeliveryStatus.setVisibility(View.GONE);
                prefs.edit().putBoolean("successfulOrder", true).commit();
            }
            else {
                // Any other positive status hides the progress bar and gives the instruction box a
                // yellow background.
                mGetView.findViewById(R.id.status_instruction_container).setBackgroundColor(mActivity.getResources().getColor(R.color.color_yellow_dull));
                mDeliveryStatus.setVisibility(View.GONE);
            }
            ((TextView) mDeliveryStatus.findViewById(R.id.status_enroute_icon)).setText("pickup".equalsIgnoreCase(mTab.getDeliveryMode()) ? mActivity.getResources().getString(R.string.prepared) : mActivity.getResources().getString(R.string.enroute));
            ((TextView) mDeliveryStatus.findViewById(R.id.status_delivered_icon)).setText("pickup".equalsIgnoreCase(mTab.getDeliveryMode()) ? mActivity.getResources().getString(R.string.pickedup) : mActivity.getResources().getString(R.string.delivered));
        }
    }

    /**
     * The favourite icon is the showcase's only target, paired with a title string id, a
     * description string id and the value 2. The setting is written before the showcase is shown,
     * so it is not offered again even if it is closed straight away.
     */
    public void showFavoriteFirstRun() {

        ZUtil.ZLog("showcase", "in showFavoriteFirstRun.");
        Map<ViewTarget, int[]> showcaseMap = new HashMap<>();
        int[] temp = {R.string.mark_as_favorite, R.string.first_run_mark_as_favorite, 2};
        showcaseMap.put(
                new ViewTarget(mFavoriteIconView),
                temp);
        Iterator<Entry<ViewTarget, int[]>> i = showcaseMap.entrySet().iterator();
        prefs.edit().putInt("markasfavorite", 1).commit();
        showcaseView = ZUtil.showFirstRun(showcaseMap, i, mActivity);
    }


    /**
     * Returns the server's delivery message, or an empty string when it is null, so the status
     * views are never set to null.
     */
    private String getOrderStatusString() {

        return mTab.getDeliveryMessage() != null?mTab.getDeliveryMessage():"";
    }

    /**
     * Acts only when the push target has one of the two accepted schemes, host delivery or t, and
     * a first path segment equal to mTabId; a path of /123 matches when mTabId is "123". Any
     * exception, such as a target with no scheme or host, is caught and only printed.
     */
    public void pushReceived(NotificationItem item) {

        try {
            ZUtil.ZLog("TabDetailsFragment", "pushReceived");
            if (item != null && item.getTarget() != null && item.getTarget().trim().length() > 0) {
                Uri uri = Uri.parse(item.getTarget());
                if (uri != null && (uri.getScheme().equals("zomato") || uri.getScheme().equals("zomatodelivery")) && (uri.getHost().equals("delivery") || uri.getHost().equals("t"))) {
                    List<String> segments = uri.getPathSegments();
                    if (segments != null && segments.size() > 0) {
                        String tabId = segments.get(0);
                        if (tabId != null && tabId.trim().length() > 0 && tabId.equals(mTabId)) {
                            mGetView.findViewById(R.id.waiting_overlay).setVisibility(View.GONE);
                            Fragment prev = mActivity.getFragmentManager().findFragmentByTag("OrderPendingAnimationDialogFragment");
                            if(prev != null && prev instanceof DialogFragment){
                                ZUtil.ZLog("TabDetailsFragment","onReceive2 : "+item.getAction());
                                ((OrderPendingAnimationDialogFragment)prev).pushReceived(item);
                            }
                            // From now on a status 7 or 8 in the fetched tab may open the
                            // delivery-closed dialog.
                            canShowRejectionDialog = true;
                            ZUtil.ZLog("TabDetailsFragment", "onReceive3");
                            // The push carries no order data, so the order is fetched again and
                            // the screen is redrawn from the reply.
                            new GetTabDetails().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Public entry point to fetch the order again. It does not show the loader first.
     */
    public void refresh() {
        new GetTabDetails().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Always consumes the back press. The first press closes an open showcase; otherwise the
     * activity and its parent are finished.
     */
    @Override
    public boolean onBackPressed() {
        if (showcaseView != null && showcaseView.isShowing()) {
            showcaseView.hide();
        } else {
            ((ZFragmentContainerActivity) mActivity).finishAndKillParent();
        }
        return true;
    }

    /**
     * Reports that this fragment does not use the fragment result.
     */
    @Override
    public boolean onFragmentResult(Bundle bundle) {
        return false;
    }

    /**
     * A login that completed while the screen was hidden triggers one refetch with the loader
     * shown. The flag is cleared right after, so later resumes do not fetch again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mUserLoggedInCallbackReceived) {
            mGetView.findViewById(R.id.tab_details_loader).setVisibility(View.VISIBLE);
            new GetTabDetails().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            mUserLoggedInCallbackReceived = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The activity must be an AppCompatActivity with a support action bar, because both are used
     * without checks. The bar's custom view holds the title and the favourite icon.
     */
    private void setupActionBar() {

        ActionBar ab = ((AppCompatActivity) mActivity).getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayUseLogoEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setHomeButtonEnabled(true);

        View customView = LayoutInflater.from(mActivity).inflate(R.layout.ordering_mark_favorite_action_bar, null);
        ab.setCustomView(customView);

        TextView mHeaderTv = (TextView) customView.findViewById(R.id.header);
        UiUtils.setStyledText(mActivity.getResources().getString(R.string.order_details),mActivity,mHeaderTv);
        mFavoriteIconView = (IconFont) customView.findViewById(R.id.favorite_icon);
        mFavoriteIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ZUtil.isUserLoggedIn(mActivity)) {
                    if (mTab != null) {
                        // Sends the opposite of the current state, 1 to add and 0 to remove, and
                        // bounces the icon. mTab itself changes only when uploadFinished reports
                        // the result. A logged-out user is sent to login with request code 7, and
                        // onActivityResult replays this click on success.
                        UploadManager.addOrderFavorite(mTab.getId(), mTab.isFavorite() ? 0 : 1, mTab);
                        animLib.bounceAnimation(mFavoriteIconView);
                    }
                } else {
                    OrderSDK.getInstance().initiateLoginForResult(TabDetailsFragment.this, 7);
                }
            }
        });
    }

    /**
     * Returns label + " " + text with a clickable span over the label. The click does nothing, and
     * the span draws the label in black without an underline. The label always starts the combined
     * string, so the span runs from 0 to label.length(); for "Paid" it covers 0 to 4.
     */
    private SpannableString getLabelWtihText(String label, String text) {
        SpannableString ss2 = new SpannableString(label + " " + text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View textView) {
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(mActivity.getResources().getColor(R.color.color_black));
            }
        };
        if ((label + " " + text).indexOf(label) > -1) {
            ss2.setSpan(clickableSpan, (label + " " + text).indexOf(label), (label + " " + text).indexOf(label) + label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss2;
    }

    /**
     * Picks the filled or outline glyph from mTab.isFavorite(). It does nothing until both the
     * icon and the tab exist.
     */
    private void setFavoriteIconView() {
        if (mFavoriteIconView != null && mTab != null) {
            if (mTab.isFavorite()) {
                mFavoriteIconView.setText(mActivity.getResources().getString(R.string.iconfont_fab_rate));
            } else {
                mFavoriteIconView.setText(mActivity.getResources().getString(R.string.iconfont_rate));
            }
        }
    }

    /**
     * True between beforeAnimation and afterAnimation. It tells uploadFinished not to redraw the
     * icon while the bounce is running.
     */
    private boolean currentlyAnimating = false;


    @Override
    public void beforeAnimation(View view, int animId) {
        currentlyAnimating = true;

    }

    /**
     * Swaps the favourite glyph partway through the bounce, so the icon shows the new state before
     * the server answers. Both glyphs are drawn white.
     */
    @Override
    public void duringAnimation(View view, int animId) {
        if (view.getId() == R.id.favorite_icon) {
            IconFont iconFont = (IconFont) view;
            if (iconFont.getText().toString().equals(mActivity.getResources().getString(R.string.iconfont_rate))) {
                iconFont.setText(mActivity.getResources().getString(R.string.iconfont_fab_rate));
                iconFont.setTextColor(mActivity.getResources().getColor(R.color.color_white));
            } else {
                iconFont.setText(mActivity.getResources().getString(R.string.iconfont_rate));
                iconFont.setTextColor(mActivity.getResources().getColor(R.color.color_white));
            }
        }
    }

    @Override
    public void afterAnimation(View view, int animId) {
        currentlyAnimating = false;
    }

    /**
     * Raised by the login listener and cleared in onResume after it starts a refetch.
     */
    boolean mUserLoggedInCallbackReceived=false;

    /**
     * Only results with upload request id 1701 or 1702 are handled, for a loaded tab, while
     * attached, and with msg equal to mTabId. On success the returned favourite flag is stored,
     * and the icon is redrawn unless the bounce is still running. On failure the icon is redrawn
     * from the unchanged mTab, which undoes the glyph swap made in duringAnimation.
     */
    @Override
    public void uploadFinished(int uploadRequestId, int resultCode, int tabId, Object result, int userId, boolean success, String msg) {
        if ((uploadRequestId == 1701 || uploadRequestId == 1702) && mTab != null && isAdded() && msg.equals(mTabId)) {
            if (success) {
                if (result != null && result instanceof ZTab) {
                    mTab.setFavorite(((ZTab) result).isFavorite());
                    if (!currentlyAnimating) {
                        setFavoriteIconView();
                    }
                }
            } else {
                setFavoriteIconView();
            }
        }
    }

    @Override
    public void uploadStarted(int uploadRequestId, int resultCode, String tabId, Object result) {

    }

    /**
     * Unregisters from UploadManager, the counterpart of the registration in onActivityCreated.
     */
    @Override
    public void onDestroy() {
        UploadManager.removeCallback(this);
        animLib = null;
        super.onDestroy();
    }

    /**
     * Saving the whole tab lets onActivityCreated redraw after recreation without a network fetch.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("tab", mTab);
        super.onSaveInstanceState(outState);
    }

    /**
     * Request code 7 replays the favourite click after login, 9 starts chat after login, and 101
     * brings back a rating from the rating screen. Other codes, including 8 from the reorder
     * login, are passed to the superclass only.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK) {
                mFavoriteIconView.performClick();
            }
        }else if (requestCode == 9) {
            if (resultCode == Activity.RESULT_OK) {
                startChat();
            }
        }else if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null && bundle.containsKey("mRatingValue")) {
                    float rating = bundle.getFloat("mRatingValue", 0f);
                    // Only a positive rating for a loaded order with a non-blank id is applied.
                    // The redraw through initializeData then replaces the rate button with the
                    // rating bar.
                    if (rating > 0 && isAdded() && mTab != null && mTab.getId() != null && mTab.getId().trim().length() > 0) {
                        mTab.setYourDeliveryRating(rating);
                        initializeData();
                    }
                }
            }
        }
    }

    /**
     * Set by onAPICallStarted and cleared by onAPICallFinished. While it is set, startChat does
     * not start a second settings request.
     */
    boolean getKonotorChatSettingsRunning = false;
    /**
     * A logged-out user is first sent to login with request code 9, and onActivityResult calls
     * this method again on success.
     */
    final void startChat(){
        if (ZUtil.isUserLoggedIn(mActivity)) {
            if(!getKonotorChatSettingsRunning) {
                new GetKonotorChatSettings(mActivity, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }else{
            OrderSDK.getInstance().initiateLoginForResult(this, 9);
        }
    }

    /**
     * The settings task reports its start here; the shared loader is shown while it runs.
     */
    @Override
    public void onAPICallStarted() {
        getKonotorChatSettingsRunning = true;
        if(isAdded()) {
            mGetView.findViewById(R.id.tab_details_loader).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Once the settings are loaded, the conversations screen opens. Any exception from opening it
     * is printed and ignored.
     */
    @Override
    public void onAPICallFinished() {
        getKonotorChatSettingsRunning = false;
        if(isAdded()) {
            mGetView.findViewById(R.id.tab_details_loader).setVisibility(View.GONE);
            try {
                ZTracker.logGAEvent(mActivity, "O2_CHAT", "Start","DetailsPage");
                Hotline.showConversations(mActivity.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Request code 6 is the call-phone request. When it is granted, the call dialog opens for the
     * stored zcaller. When it is denied and a permission name came back, a rationale dialog for
     * that permission is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ZUtil.ZLog("call", "onRequestPermissionsResult in TabDetailsFragment: " + requestCode);
        if (requestCode == 6) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ZUtil.ZLog("call", "Granted Call Permission in TabDetailsFragment");
                if(zcaller != null) {
                    zcaller.callDialog("TabDetails");
                }
            } else if(permissions.length > 0) {
                PermissionHelper.showLegacyRationaleDialog(mActivity, permissions[0], 6, true, null);
                ZUtil.ZLog("call", "Denied Call Permission in TabDetailsFragment");
            }
        }
    }

    /**
     * Fetches the order XML for mTabId on the thread pool and turns it into a ZTab through
     * RequestWrapper. Any exception leaves tab null, and onPostExecute treats that as a failed
     * load.
     */
    class GetTabDetails extends AsyncTask<Void, Void, Void> {

        /**
         * Written on the background thread and read only in onPostExecute, after doInBackground
         * has finished.
         */
        ZTab tab;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String url = OrderSDK.getInstance().getApi_server() + "order/tab.xml/" + mTabId + "?" + ZUtil.getVersionString(mActivity.getApplicationContext());
                ZUtil.ZLog("url", url);

                tab = (ZTab) RequestWrapper.RequestHttp(url, "TAB_INFO", 86400);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // After the fragment is detached its views and activity are no longer usable, so the
            // result is dropped.
            if (!TabDetailsFragment.this.isAdded()) {
                return;
            }
            // A response that did not parse, or that has an empty id, leaves the current mTab and
            // the screen as they are, so a failed refresh never blanks out an order that is
            // already shown; it only hides the loader, and says so when no order is shown yet.
            if (tab != null && tab.getId() != null && tab.getId().trim().length() > 0) {
                mTab = tab;
                initializeData();
            } else {
                mGetView.findViewById(R.id.tab_details_loader).setVisibility(View.GONE);
                if (mTab == null) {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Asks the server to turn this order into a new cart. doInBackground posts an empty form and
     * reads status, message, code, payment methods and a tab from the reply. onPostExecute saves
     * the user's phone details and then opens the menu page, an updated-order fragment, a
     * delivery-closed dialog or an error toast.
     */
    class ReOrder extends AsyncTask<Void, Void, Boolean> {

        /**
         * These fields are filled while the reply is parsed and then read in onPostExecute. Tags
         * missing from the reply leave their defaults: status "", code 0, the rest null.
         */
        String status = "";
        int code;
        String message;
        PaymentMethodsCollection paymentMethodsCollection;
        ZTab tab;

        @Override
        protected void onPreExecute() {
            // Shows the loader only while attached; onPostExecute hides it again.
            if (TabDetailsFragment.this.isAdded()) {
                mGetView.findViewById(R.id.tab_details_loader).setVisibility(View.VISIBLE);
            }
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            //prepare the request post
            FormBody.Builder mParam = new FormBody.Builder();
            InputStream in = null;
            VtdNavigator vtdNav = null;
            try {
                // The chosen mode is appended only when mPreferredMode is not blank, so a
                // restaurant with a single mode sends no mode.
                String url = OrderSDK.getInstance().getApi_server() + "order/reorder.xml?tab_id=" + mTabId + ZUtil.getVersionString(mActivity);
                if (mPreferredMode != null && mPreferredMode.trim().length() > 0) {
                    url = url + "&mode=" + mPreferredMode;
                }
                ZUtil.ZLog("url", url);
                in = ZUtil.getStream(PostWrapper.getPostResponse(url, mParam.build(), getActivity()));
                // Visits each child of the root once. Unknown tags are skipped, and each known tag
                // fills one field. code is parsed as an integer, so a non-numeric code throws and
                // the task returns false.
                vtdNav = ZUtil.getVTDNav(in);
                // 2: first child, 4: next sibling, 1: parent
                if (vtdNav.toElement(2)) {
                    do {
                        String tag = vtdNav.tokenString(vtdNav.currentIndex());
                        if (tag.equals("status")) {
                            status = vtdNav.tokenString(vtdNav.textIndex());
                        } else if (tag.equals("message")) {
                            message = vtdNav.tokenString(vtdNav.textIndex());
                        } else if (tag.equals("payment_methods")) {
                            paymentMethodsCollection = XMLParserVTD.parsePaymentMethodsCollection(vtdNav);
                        } else if (tag.equals("tab")) {
                            tab = XMLParserVTD.parseTab(vtdNav);
                        }else if (tag.equals("code")) {
                            code = Integer.parseInt(vtdNav.tokenString(vtdNav.textIndex()));
                        }
                    } while (vtdNav.toElement(4));
                }
                vtdNav.toElement(1);
                try {
                    in.close();
                } catch (Exception e1) {

                }
                // A status of "success" counts as success, and so does any positive code with
                // another status. For example, status "failure" with code 3 returns true and leads
                // to the updated-order branch.
                if ("success".equals(status)) {
                    return true;
                } else{
                    if(code > 0){
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * The Boolean parameter hides the String field of the same name, so status here is the
         * result of doInBackground.
         */
        @Override
        protected void onPostExecute(Boolean status) {
            if (!TabDetailsFragment.this.isAdded()) {
                return;
            }
            mGetView.findViewById(R.id.tab_details_loader).setVisibility(View.GONE);

            // Phone details from a parsed tab are saved even when the reorder then fails. The
            // phone itself is only written when it is not blank.
            if (tab != null) {
                SharedPreferences.Editor editor = prefs.edit();
                if (tab.getUserPhone() != null && tab.getUserPhone().trim().length() > 0 && prefs != null) {
                    editor.putString("phone", tab.getUserPhone());
                }
                editor.putBoolean("is_phone_verified", tab.isUserPhoneVerified());
                editor.putInt("phone_country_id", tab.getUserPhoneCountryId());
                editor.commit();
            }

            // A successful reply with a tab and a non-blank id, and a code other than 2 or 3, goes
            // straight to the restaurant menu. The bundle rebuilds the ordering context from the
            // returned tab, its restaurant and the address.
            if (status && tab != null && tab.getId().trim().length() > 0 && code != 2  && code != 3){
                Bundle b = new Bundle();
                b.putInt("res_id", tab.getRestaurant().getId());
                b.putInt("city_id", tab.getCityId());
                b.putInt("country_isd_code",tab.getRestaurant().getCountryISDCode());
                b.putInt("country_id",tab.getRestaurant().getCountryId());
                b.putInt("restaurant_city_id",tab.getRestaurant().getCityId());
                b.putInt("addressId", tab.getUserAddress().getId());
                b.putBoolean("has_online_payment",tab.getRestaurant().getDeliveryInfo().hasOnlinePayment());
                b.putBoolean("show_mode_screen",tab.getRestaurant().getDeliveryInfo().isShowDeliveryModeScreen());
                b.putString("preferred_mode",tab.getRestaurant().getDeliveryInfo().getPreferredMode());
                b.putBoolean("has_pickup_mode",tab.getRestaurant().getDeliveryInfo().hasPickupMode());
                b.putBoolean("has_delivery_mode",tab.getRestaurant().getDeliveryInfo().hasDeliveryMode());
                b.putFloat("delivery_time",tab.getRestaurant().getDeliveryInfo().getAvgDeliveryTime());
                b.putFloat("pick_up_time",tab.getRestaurant().getDeliveryInfo().getAvgPickupTime());
                b.putDouble("minOrderAmount", tab.getRestaurant().getDeliveryInfo().getMinOrder());
                b.putString("res_name",tab.getRestaurant().getName());
                b.putString("res_address",tab.getRestaurant().getAddress());
                b.putDouble("res_latitude",tab.getRestaurant().getLatitude());
                b.putDouble("res_longitude",tab.getRestaurant().getLongitude());
                b.putSerializable("selectedAddress",tab.getUserAddress());
                b.putString("currency", tab.getCurrency());
                b.putBoolean("isCurrencySuffix", tab.isCurrencySuffix());
                b.putSerializable("paymentMethodsCollection", paymentMethodsCollection);
                b.putBoolean("isReordering",true);
                // Only dishes with neither an unavailable item nor unavailable customizations are
                // carried into the new cart, so the menu opens with the orderable part of the old
                // order.
                Order availableOrder = new Order();
                for(OrderItem item : tab.getOrder().getDishes()){
                    if(!item.isCustomizations_unavailable() && !item.isItem_unavailable()){
                        availableOrder.getDishes().add(item);
                    }
                }

                b.putSerializable("availableOrder", availableOrder);
                // Opening the menu also finishes this activity and its parent, so going back does
                // not return to these order details.
                OrderSDK.openRestaurantMenuPage(mActivity,b);
                ((ZFragmentContainerActivity)mActivity).finishAndKillParent();
            } else {
                // Code 3 with a parsed order shows UpdatedOrderFragment with the server message,
                // instead of going straight to the menu.
                if(status && tab != null && tab.getOrder() != null && code == 3){
                    UpdatedOrderFragment fragment = new UpdatedOrderFragment();
                    Bundle b = new Bundle();
                    b.putInt("code", code);
                    b.putInt("res_id", tab.getRestaurant().getId());
                    b.putBoolean("has_online_payment",tab.getRestaurant().getDeliveryInfo().hasOnlinePayment());
                    b.putDouble("minOrderAmount", tab.getRestaurant().getDeliveryInfo().getMinOrder());
                    b.putString("res_name",tab.getRestaurant().getName());
                    b.putInt("city_id", tab.getCityId());
                    b.putInt("country_id", tab.getRestaurant().getCountryId());
                    b.putString("message", message);
                    b.putBoolean("isReordering",true);
                    b.putString("currency", tab.getCurrency());
                    b.putBoolean("isCurrencySuffix", tab.isCurrencySuffix());
                    b.putString("preferred_mode",tab.getRestaurant().getDeliveryInfo().getPreferredMode());
                    b.putBoolean("has_pickup_mode",tab.getRestaurant().getDeliveryInfo().hasPickupMode());
                    b.putBoolean("has_delivery_mode",tab.getRestaurant().getDeliveryInfo().hasDeliveryMode());
                    b.putFloat("delivery_time",tab.getRestaurant().getDeliveryInfo().getAvgDeliveryTime());
                    b.putFloat("pick_up_time",tab.getRestaurant().getDeliveryInfo().getAvgPickupTime());
                    if(paymentMethodsCollection != null) {
                        b.putSerializable("paymentMethodsCollection", paymentMethodsCollection);
                    }
                    b.putSerializable("selectedAddress", tab.getUserAddress());
                    // If storing the order in the bundle fails, the cache is cleared and the store
                    // is tried once more. If that also fails, the fragment gets no order argument.
                    try {
                        b.putSerializable("order", tab.getOrder());
                    } catch (Exception e) {
                        ZUtil.clearCache(mActivity);
                        try {
                            b.putSerializable("order", tab.getOrder());
                        } catch (Exception | OutOfMemoryError e1) {
                        }
                    } catch (OutOfMemoryError e) {
                        ZUtil.clearCache(mActivity);
                        try {
                            b.putSerializable("order", tab.getOrder());
                        } catch (Exception | OutOfMemoryError e1) {
                        }
                    }
                    fragment.setArguments(b);
                    // Replaces the fragment in the R.id.fragment container and adds the change to
                    // the back stack, so back returns to the order details.
                    getFragmentManager().beginTransaction().replace(R.id.fragment, fragment, "UpdatedOrder").addToBackStack(null).commit();
                }else if (status && code == 2 && tab != null) {
                    // Code 2 shows the delivery-closed dialog for the address's subzone with an
                    // empty message, unless one with that tag is already shown.
                    Fragment prev = mActivity.getFragmentManager().findFragmentByTag("DeliveryClosedDialog");
                    if (prev == null) {
                        DeliveryClosedDialogFragment fragment = DeliveryClosedDialogFragment.newInstance(tab.getUserAddress().getDeliverySubzoneId(), resId, "");
                        fragment.show(mActivity.getFragmentManager(), "DeliveryClosedDialog");
                    }
                } else{
                    // Every other outcome, including a false result or a reply without a tab, ends
                    // in the generic failure toast.
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.order_place_failed), Toast.LENGTH_SHORT).show();

                }
            }
        }
    }
}
