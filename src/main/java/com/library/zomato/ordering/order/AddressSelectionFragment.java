/*
 * Runs a checkout step where the user picks delivery or pickup and, for delivery, one of their
 * saved addresses, then moves on to a payment screen. onActivityCreated reads the arguments and
 * any saved state, wires up the views, and starts GetUserInfo unless orderPrerequisites already
 * holds a user with a nonzero id. GetUserInfo fills orderPrerequisites from a one-day cache or the
 * network, and its onPostExecute copies the user, subzones and payment methods into fields before
 * calling displayAddresses. When the cached copy was used, UpdateAddresses refetches and redraws,
 * keeping the current choice if it is still found. The mode flags is_delivery and is_pickup and
 * mSelectedAddress are shared by the click handlers, displayAddresses and proceed.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.OrderPrerequisites;
import com.library.zomato.ordering.data.PaymentMethodsCollection;
import com.library.zomato.ordering.data.User;
import com.library.zomato.ordering.data.UserAddress;
import com.library.zomato.ordering.utils.ZTracker;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.model.LocationSuggestion;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;

public class AddressSelectionFragment extends ZomatoFragment {
    /**
     * Fragment arguments. proceed clones this bundle before adding the chosen address, so this
     * fragment's own arguments never carry a selection.
     */
    private Bundle mBundle;
    private boolean hasPickupMode;
    private boolean hasDeliveryMode;
    /**
     * Read from the arguments and saved state. In deliveryModeViews it decides the starting mode
     * only when both modes are available and no mode was restored into mSelectedMode.
     */
    private String mPreferredMode;
    /**
     * Restored only from saved state and set by proceed. When both modes are available it takes
     * precedence over mPreferredMode, so the user's last choice survives recreation.
     */
    private String mSelectedMode;
    /**
     * Assigned on each displayAddresses call and read by the delivery click handler and address
     * taps. Each address adds two children (snippet plus separator), so a child count of 2 means
     * exactly one deliverable address.
     */
    LinearLayout validAddressesContainer;

    /**
     * Replaced by GetUserInfo on a background thread and by UpdateAddresses on the main thread.
     * The user, subzones and payment methods fields below are copied out of it only after a load
     * passes its checks.
     */
    OrderPrerequisites orderPrerequisites = new OrderPrerequisites();
    PaymentMethodsCollection paymentMethodsCollection = new PaymentMethodsCollection();
    User user;
    SharedPreferences prefs;
    OrderSDK zapp;
    int avgDeliveryTime, avgPickTime;
    int resId;
    /**
     * Current mode. deliveryModeViews and the two click handlers assign the pair together; both
     * false means neither mode is usable, which hides the proceed button and the address section.
     */
    boolean is_delivery = true, is_pickup = false;
    /**
     * Matched in onActivityResult to recognise the return from the add-address screen.
     */
    int REQUEST_CODE_ADD_ADDRESS = 111;
    private int width;
    AppCompatActivity mActivity;
    int browserId;
    /**
     * False when the arguments lack "show_screen". fixSizes then hides the mode chooser and forces
     * delivery.
     */
    private boolean showScreen;
    /**
     * displayAddresses draws nothing while this is null. It is also passed to the add-address
     * screen when present.
     */
    ArrayList<LocationSuggestion> deliverySubzones;
    /**
     * Set by GetUserInfo when its data came from the cache, so onPostExecute knows to start
     * UpdateAddresses for fresh data.
     */
    boolean updateAddress = false;
    /**
     * Address passed to the payment screen for delivery. Set by auto-selection in
     * displayAddresses, by taps on a deliverable snippet, by onActivityResult and by
     * UpdateAddresses.
     */
    UserAddress mSelectedAddress;
    View mGetView;
    private LayoutInflater inflater;
    LinearLayout mProceedButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.ordering_address_selection, container, false);
        // Kept so addAddressToList can inflate address snippets long after this callback has
        // returned.
        this.inflater = inflater;
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Everything below needs the view from onCreateView, which is why the setup runs here and
        // not in onCreate.
        mBundle = getArguments();

        zapp = OrderSDK.getInstance();
        mActivity = (AppCompatActivity) getActivity();

        mGetView = getView();

        // Found and hidden before fixSizes runs, because fixSizes and deliveryModeViews attach its
        // listener and may change it; displayAddresses shows it again once data is drawn.
        mProceedButton = (LinearLayout) mGetView.findViewById(R.id.proceed_button);
        mProceedButton.setVisibility(View.GONE);

        if (mBundle != null) {
            if (mBundle.containsKey("res_id")) {
                resId = mBundle.getInt("res_id");
            }
            // The timing and mode keys are read only when "show_screen" is present. getFloat gives
            // 0 for a missing key, and the int cast truncates, so 32.7 becomes 32.
            if (mBundle.containsKey("show_screen")) {
                showScreen = mBundle.getBoolean("show_screen");
                avgDeliveryTime = (int) mBundle.getFloat("delivery_time");
                avgPickTime = (int) mBundle.getFloat("pick_up_time");
                hasPickupMode = mBundle.getBoolean("has_pickup_mode");
                hasDeliveryMode = mBundle.getBoolean("has_delivery_mode");
                mPreferredMode = mBundle.getString("mPreferredMode");
                // A time of zero or less is replaced by the default string resource parsed as an
                // integer; e.g. a missing "delivery_time" gives 0, so the default is used.
                avgDeliveryTime = avgDeliveryTime > 0 ? avgDeliveryTime
                        : Integer.parseInt(getResources().getString(R.string.default_delivery_time));
                avgPickTime = avgPickTime > 0 ? avgPickTime
                        : Integer.parseInt(getResources().getString(R.string.default_pickup_time));
            }
        }

        // Runs after the arguments, so saved values override them. Both the "savedInstance" marker
        // and "pick_up_time" must be present, matching what onSaveInstanceState writes.
        if (savedInstanceState != null && savedInstanceState.containsKey("savedInstance") &&
                savedInstanceState.containsKey("pick_up_time")) {
            avgPickTime = savedInstanceState.getInt("pick_up_time");
            avgDeliveryTime = savedInstanceState.getInt("delivery_time");
            hasPickupMode = savedInstanceState.getBoolean("has_pickup_mode");
            hasDeliveryMode = savedInstanceState.getBoolean("has_delivery_mode");
            mPreferredMode = savedInstanceState.getString("mPreferredMode");
            mSelectedMode = savedInstanceState.getString("selected_mode");
        }

        // A uid of 0 means no stored user id.
        prefs = mActivity.getApplicationContext().getSharedPreferences("application_settings", Context.MODE_PRIVATE);
        browserId = prefs.getInt("uid", 0);

        // Screen width in pixels. fixSizes and getSeparatorView size views from it; at 1080 px the
        // retry button is 154 px square and the no-data text padding is 54 px.
        width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        // fixSizes must come after mProceedButton is found and showScreen is read, since it
        // attaches the button listener and picks the mode layout from that flag.
        setupActionBar();
        fixSizes();

        // A load is needed unless a user with a nonzero id is already held. Otherwise the held
        // data is drawn at once with displayAddresses(false), so no address is auto-selected.
        if (orderPrerequisites == null || orderPrerequisites.getUser() == null ||
                orderPrerequisites.getUser().getId() == 0) {
            (new GetUserInfo()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            displayAddresses(false);
            mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
            mGetView.findViewById(R.id.no_data_container).setVisibility(View.GONE);
            mGetView.findViewById(R.id.addresses_container_scroll).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets static texts, attaches the add-address, retry and proceed listeners, sizes the no-data
     * views from width, then either builds the mode chooser or forces delivery when showScreen is
     * false.
     */
    private void fixSizes() {
        ((ScrollView) mGetView.findViewById(R.id.addresses_container_scroll)).setClipToPadding(false);
        ((TextView) mGetView.findViewById(R.id.proceedTextView)).setText(getString(R.string.proceed_for_payment));

        mGetView.findViewById(R.id.add_address_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToAddAddressFragment();
            }
        });

        // Sizes scale with the screen: padding is a twentieth of the width and the retry button a
        // seventh.
        mGetView.findViewById(R.id.no_data_text).setPadding(width / 20, 0, width / 20, width / 20);
        View retryContainer = mGetView.findViewById(R.id.no_data_retry_container);
        retryContainer.getLayoutParams().height = width / 7;
        retryContainer.getLayoutParams().width = width / 7;
        // Retry shows the spinner, hides the no-data view and reruns the whole load, including the
        // cache lookup.
        retryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGetView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
                mGetView.findViewById(R.id.no_data_container).setVisibility(View.GONE);
                (new GetUserInfo()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        mProceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceed();
            }
        });

        // Without the chooser only delivery is offered, so the address section is shown directly.
        if (showScreen) {
            deliveryModeViews();
        } else {
            is_delivery = true;
            mGetView.findViewById(R.id.delivery_pickup_layout).setVisibility(View.GONE);
            mGetView.findViewById(R.id.address_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Derives the mode flags from which modes the restaurant offers, dims and disables an
     * unavailable option, then draws the radio state and attaches the mode click handlers.
     */
    private void deliveryModeViews() {
        mGetView.findViewById(R.id.delivery_pickup_layout).setVisibility(View.VISIBLE);
        ((TextView) mGetView.findViewById(R.id.pickup_header)).setText(getString(R.string.choose_delivery_mode));
        ((TextView) mGetView.findViewById(R.id.pick_up_text)).setText(getResources().getString(R.string.pickup));

        // Neither mode is offered: both options are dimmed and disabled and no mode is set, so the
        // proceed button stays hidden.
        if (!hasPickupMode && !hasDeliveryMode) {
            is_delivery = false;
            is_pickup = false;
            mGetView.findViewById(R.id.pick_up_container).setAlpha((float) 0.5);
            mGetView.findViewById(R.id.delivery_container).setAlpha((float) 0.5);
            mGetView.findViewById(R.id.pick_up_container).setEnabled(false);
            mGetView.findViewById(R.id.delivery_container).setEnabled(false);
        } else if (!hasPickupMode) {
            mGetView.findViewById(R.id.pick_up_container).setAlpha((float) 0.5);
            is_pickup = false;
            is_delivery = true;
            mGetView.findViewById(R.id.pick_up_container).setEnabled(false);
        } else if (!hasDeliveryMode) {
            mGetView.findViewById(R.id.delivery_container).setAlpha((float) 0.5);
            is_delivery = false;
            is_pickup = true;
            mGetView.findViewById(R.id.delivery_container).setEnabled(false);
        } else if (hasPickupMode && hasDeliveryMode) {
            if (mSelectedMode != null && mSelectedMode.length() > 0) {
                if ("pickup".equalsIgnoreCase(mSelectedMode)) {
                    is_pickup = true;
                    is_delivery = false;
                } else if ("delivery".equalsIgnoreCase(mSelectedMode)) {
                    is_pickup = false;
                    is_delivery = true;
                }
            } else {
                if ("pickup".equalsIgnoreCase(mPreferredMode)) {
                    is_pickup = true;
                    is_delivery = false;
                } else if ("delivery".equalsIgnoreCase(mPreferredMode)) {
                    is_pickup = false;
                    is_delivery = true;
                }
            }
        }

        ((TextView) mGetView.findViewById(R.id.delivery_text)).setText(getResources().getString(R.string.delivery));

        // No usable mode means there is nothing to proceed with, so the button is hidden even
        // after data loads.
        if (!is_pickup && !is_delivery) {
            mProceedButton.setVisibility(View.GONE);
        }


        // Draws the radio icons and shows or hides the address section for the mode chosen above.
        refillDeliveryMode();

        // Choosing delivery enables proceed only when at least one deliverable address is listed;
        // otherwise it greys and disables it.
        mGetView.findViewById(R.id.delivery_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_delivery = true;
                is_pickup = false;
                refillDeliveryMode();
                if (validAddressesContainer.getChildCount() > 0) {
                    mProceedButton.setBackgroundResource(R.drawable.feedback_green);
                    mProceedButton.setEnabled(true);
                } else if (is_delivery) {
                    mProceedButton.setBackgroundResource(R.color.color_text_grey);
                    mProceedButton.setEnabled(false);
                }
            }
        });

        // Pickup needs no address, so proceed is always enabled here.
        mGetView.findViewById(R.id.pick_up_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_delivery = false;
                is_pickup = true;
                refillDeliveryMode();
                mProceedButton.setBackgroundResource(R.drawable.feedback_green);
                mProceedButton.setEnabled(true);
            }
        });
    }

    /**
     * Syncs the two radio icons with the mode flags and shows or hides address_layout. The
     * animations run only when the visibility actually changes, so tapping the already chosen mode
     * does not replay them.
     */
    final void refillDeliveryMode() {
        if (is_delivery) {
            (((IconFont) mGetView.findViewById(R.id.delivery_selector))).setText(
                    getResources().getString(R.string.zicon_selected_radio_button));
            (((IconFont) mGetView.findViewById(R.id.delivery_selector))).setTextColor(
                    getResources().getColor(R.color.color_green));

            (((IconFont) mGetView.findViewById(R.id.pick_up_selector))).setText(
                    getResources().getString(R.string.zicon_unselected_radio_button));
            (((IconFont) mGetView.findViewById(R.id.pick_up_selector))).setTextColor(
                    getResources().getColor(R.color.color_black));

            // Delivery reveals the address section. All four parts animate in, and the layout is
            // made visible at once.
            if (mGetView.findViewById(R.id.address_layout).getVisibility() == View.GONE) {
                Animation add = AnimationUtils.loadAnimation(mActivity, R.anim.scale_translate_anim);
                mGetView.findViewById(R.id.valid_addresses_container).startAnimation(add);
                Animation add2 = AnimationUtils.loadAnimation(mActivity, R.anim.scale_translate_anim);
                mGetView.findViewById(R.id.invalid_addresses_container).startAnimation(add2);
                Animation add3 = AnimationUtils.loadAnimation(mActivity, R.anim.scale_translate_anim);
                mGetView.findViewById(R.id.add_address_layout).startAnimation(add3);
                Animation add4 = AnimationUtils.loadAnimation(mActivity, R.anim.scale_translate_anim);
                mGetView.findViewById(R.id.add_address_subtitle).startAnimation(add4);
                mGetView.findViewById(R.id.address_layout).setVisibility(View.VISIBLE);
            }

        } else if (is_pickup) {
            (((IconFont) mGetView.findViewById(R.id.pick_up_selector))).setText(getResources().getString(R.string.zicon_selected_radio_button));
            (((IconFont) mGetView.findViewById(R.id.pick_up_selector))).setTextColor(getResources().getColor(R.color.color_green));
            (((IconFont) mGetView.findViewById(R.id.delivery_selector))).setText(getResources().getString(R.string.zicon_unselected_radio_button));
            (((IconFont) mGetView.findViewById(R.id.delivery_selector))).setTextColor(getResources().getColor(R.color.color_black));

            // Pickup hides the address section only if it is currently showing.
            if (mGetView.findViewById(R.id.address_layout).getVisibility() == View.VISIBLE) {

                Animation add = AnimationUtils.loadAnimation(mActivity, R.anim.scale_translate_reverse_anim);
                mGetView.findViewById(R.id.valid_addresses_container).startAnimation(add);
                Animation add2 = AnimationUtils.loadAnimation(mActivity, R.anim.scale_translate_reverse_anim);
                mGetView.findViewById(R.id.invalid_addresses_container).startAnimation(add2);
                Animation add3 = AnimationUtils.loadAnimation(mActivity, R.anim.scale_translate_reverse_anim);
                mGetView.findViewById(R.id.add_address_layout).startAnimation(add3);
                Animation add4 = AnimationUtils.loadAnimation(mActivity, R.anim.scale_translate_reverse_anim);
                mGetView.findViewById(R.id.add_address_subtitle).startAnimation(add4);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mGetView.findViewById(R.id.address_layout).setVisibility(View.GONE);
                    }
                }, 200);
            }

        } else {
            (((IconFont) mGetView.findViewById(R.id.delivery_selector))).setText(getResources().getString(R.string.zicon_unselected_radio_button));
            (((IconFont) mGetView.findViewById(R.id.delivery_selector))).setTextColor(getResources().getColor(R.color.color_black));
            (((IconFont) mGetView.findViewById(R.id.pick_up_selector))).setText(getResources().getString(R.string.zicon_unselected_radio_button));
            (((IconFont) mGetView.findViewById(R.id.pick_up_selector))).setTextColor(getResources().getColor(R.color.color_black));
            // Neither mode is selected: both radios are shown unselected and the address section
            // is hidden immediately, without animation.
            mGetView.findViewById(R.id.address_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Writes the keys that onActivityCreated checks. The "savedInstance" marker and "pick_up_time"
     * are both required there for restore, and the times are stored as ints rather than floats.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("savedInstance", true);
        outState.putInt("pick_up_time", avgPickTime);
        outState.putInt("delivery_time", avgDeliveryTime);
        outState.putString("mPreferredMode", mPreferredMode);
        outState.putBoolean("has_pickup_mode", hasPickupMode);
        outState.putBoolean("has_delivery_mode", hasDeliveryMode);
        outState.putString("selected_mode", mSelectedMode);
        super.onSaveInstanceState(outState);
    }

    /**
     * Replaces any custom action bar view with a plain title for this step.
     */
    private void setupActionBar() {
        ActionBar actionBar = mActivity.getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        UiUtils.setActionBarTitle(mActivity.getResources().getString(R.string.delivery_details), mActivity);
    }

    /**
     * Opens the payment screen. The cloned bundle carries the original arguments, plus the
     * selected address for delivery only. mSelectedMode records the mode, so a later save restores
     * it, and the back stack entry lets back return to this screen.
     */
    final void proceed() {
        ZTracker.logGAEvent(mActivity, "O2_CHECKOUT_FLOW", "SelectPayment", "");
        Bundle mVolatileBundle = (Bundle) mBundle.clone(); // Make another copy of bundle

        if (is_delivery) {
            mVolatileBundle.putSerializable("selectedAddress", mSelectedAddress);
            mSelectedMode = "delivery";
        } else {
            mSelectedMode = "pickup";
        }
        PaymentDetailsFragment paymentDetailsFragment = new PaymentDetailsFragment();
        paymentDetailsFragment.setArguments(mVolatileBundle);
        getFragmentManager().beginTransaction().replace(R.id.fragment, paymentDetailsFragment, ZFragmentContainerActivity.PAYMENT_DETAILS_FRAGMENT).addToBackStack(null).commit();
    }

    /**
     * Opens the add-address screen in a new container activity. The result comes back to
     * onActivityResult under REQUEST_CODE_ADD_ADDRESS, and subzones are sent only once they are
     * loaded.
     */
    final void navigateToAddAddressFragment() {
        ZTracker.logGAEvent(mActivity, "O2_ADD_ADDRESS", "CheckoutFlow", ZUtil.isUserLoggedIn(mActivity) ? "loggedInUser" : "loggedOutUser");
        Intent intent = new Intent(mActivity, ZFragmentContainerActivity.class);
        intent.putExtra("AddAddressFragment", true);
        if (deliverySubzones != null) {
            intent.putExtra("subzoneList", deliverySubzones);
        }
        intent.putExtra("resId", resId);
        startActivityForResult(intent, REQUEST_CODE_ADD_ADDRESS);
    }

    /**
     * Only logs an analytics event and returns false.
     */
    @Override
    public boolean onBackPressed() {
        ZTracker.logGAEvent(mActivity, "O2_CHECKOUT_FLOW", "Back", "Address");
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The action bar home button goes through onBackPressed for its logging, and then reports the
     * item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onFragmentResult(Bundle bundle) {
        return false;
    }

    /**
     * Makes the address whose id matches the only one marked selected, clearing the flag on every
     * other address. With no user or an empty list it does nothing.
     */
    final void resetSelectedValues(UserAddress selectedAddress) {
        if (user != null && user.getAddresses() != null && user.getAddresses().size() > 0) {
            for (int i = 0; i < user.getAddresses().size(); i++) {
                if (user.getAddresses().get(i).getId() == selectedAddress.getId()) {
                    user.getAddresses().get(i).setIsSelected(true);
                } else {
                    user.getAddresses().get(i).setIsSelected(false);
                }
            }
        }
    }

    /**
     * On a successful add, the new address is inserted at index 0 so it is listed first. It
     * becomes the selection only if subzones are loaded and it is deliverable. The list is then
     * redrawn without auto-selection and scrolled to the top.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_ADD_ADDRESS && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            // isAdded guards against touching views after the fragment has been detached while the
            // other screen was open.
            if (extras != null && isAdded()) {
                if (extras.containsKey("address") && extras.getSerializable("address") instanceof UserAddress) {
                    UserAddress newAddress = (UserAddress) extras.getSerializable("address");
                    if (user != null && user.getAddresses() != null) {
                        user.getAddresses().add(0, newAddress);

                        if (deliverySubzones != null && newAddress.isRestaurantDelivers()) {
                            mSelectedAddress = newAddress;
                            resetSelectedValues(newAddress);
                        }
                        displayAddresses(false);
                        ((ScrollView) mGetView.findViewById(R.id.addresses_container_scroll)).fullScroll(View.FOCUS_UP);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Rebuilds both address lists from user. Both are cleared and their sections hidden first, and
     * nothing is drawn unless user, its addresses and deliverySubzones are all present. With
     * showFirstAddress, the first deliverable address becomes the selection without clearing any
     * earlier flags. For example, A (undeliverable), B and C (deliverable) make B the selection,
     * give the valid list 4 children and the invalid list 2.
     */
    final void displayAddresses(boolean showFirstAddress) {
        LinearLayout invalidAddressesContainer = (LinearLayout) mGetView.findViewById(R.id.invalid_addresses_internal_container);
        validAddressesContainer = (LinearLayout) mGetView.findViewById(R.id.valid_addresses_internal_container);
        int validAddressCount = 0;

        ((View) invalidAddressesContainer.getParent()).setVisibility(View.GONE);
        ((View) validAddressesContainer.getParent()).setVisibility(View.GONE);
        invalidAddressesContainer.removeAllViews();
        validAddressesContainer.removeAllViews();

        if (user != null && user.getAddresses() != null && deliverySubzones != null) {
            for (UserAddress userAddress : user.getAddresses()) {
                boolean restaurantDelivers = userAddress.isRestaurantDelivers();
                if (restaurantDelivers) {
                    ++validAddressCount;
                    if (showFirstAddress && validAddressCount == 1) {
                        mSelectedAddress = userAddress;
                        userAddress.setIsSelected(true);
                    }
                }

                if (restaurantDelivers) {
                    addAddressToList(userAddress, validAddressesContainer);
                } else {
                    addAddressToList(userAddress, invalidAddressesContainer);
                }
            }

            // Once data is present the button is shown when a mode is usable. Whether it is usable
            // depends on the deliverable count and the mode below.
            if (is_pickup || is_delivery) {
                mProceedButton.setVisibility(View.VISIBLE);
            }

            // Any deliverable address enables proceed, whatever the mode. With none, delivery
            // greys and disables it, while pickup leaves it as it was.
            if (validAddressesContainer.getChildCount() > 0) {
                ((View) validAddressesContainer.getParent()).setVisibility(View.VISIBLE);
                ((ViewGroup)validAddressesContainer.getParent()).findViewById(R.id.valid_addresses_header).setVisibility(View.VISIBLE);
                mProceedButton.setBackgroundResource(R.drawable.feedback_green);
                mProceedButton.setEnabled(true);
            } else if (is_delivery) {
                mProceedButton.setBackgroundResource(R.color.color_text_grey);
                mProceedButton.setEnabled(false);
            }

            if (invalidAddressesContainer.getChildCount() > 0) {
                ((View) invalidAddressesContainer.getParent()).setVisibility(View.VISIBLE);
                ((ViewGroup)invalidAddressesContainer.getParent()).findViewById(R.id.invalid_addresses_header).setVisibility(View.VISIBLE);
            }

            // The add-address hint appears only when the user has no saved addresses at all.
            if (!user.getAddresses().isEmpty()) {
                mGetView.findViewById(R.id.add_address_subtitle).setVisibility(View.GONE);
            } else {
                mGetView.findViewById(R.id.add_address_subtitle).setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Inflates one address snippet into the given list and styles it by deliverability and
     * selection. It attaches a tap handler and builds the address text, then appends the snippet
     * and a separator, so each address adds two children.
     */
    private void addAddressToList(final UserAddress userAddress, LinearLayout addressLayout) {
        View v = inflater.inflate(R.layout.ordering_user_address_snippet, null);

        TextView alias = (TextView) v.findViewById(R.id.address_alias);
        IconFont selected = (IconFont) v.findViewById(R.id.address_selector);
        TextView address = (TextView) v.findViewById(R.id.address_text);

        if (userAddress.isRestaurantDelivers()) {
            selected.setVisibility(View.VISIBLE);
            alias.setTextColor(mActivity.getResources().getColor(R.color.color_textview_primarytext));
            address.setTextColor(mActivity.getResources().getColor(R.color.color_textview_subtext));
        } else {
            selected.setVisibility(View.GONE);
            alias.setTextColor(mActivity.getResources().getColor(R.color.color_textview_subtext));
            address.setTextColor(mActivity.getResources().getColor(R.color.color_textview_subtext));
        }

        if (userAddress.getIsSelected()) {
            selected.setText(mActivity.getResources().getString(R.string.zicon_selected_radio_button));
            selected.setTextColor(mActivity.getResources().getColor(R.color.color_green));
        } else {
            selected.setText(mActivity.getResources().getString(R.string.zicon_unselected_radio_button));
            selected.setTextColor(mActivity.getResources().getColor(R.color.color_text_grey));
        }

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on undeliverable addresses do nothing. isAdded prevents work after the
                // fragment has been detached.
                if (userAddress.isRestaurantDelivers() && isAdded()) {
                    mSelectedAddress = userAddress;
                    // With exactly one deliverable address (snippet plus separator) a tap goes
                    // straight to payment. Otherwise the selection flags are reset and the lists
                    // are redrawn so the radio icons move.
                    if (validAddressesContainer != null && validAddressesContainer.getChildCount() == 2) {
                        mProceedButton.performClick();
                    } else {
                        resetSelectedValues(userAddress);
                        displayAddresses(false);
                    }
                }
            }
        });

        alias.setText(userAddress.getAlias());

        // Blank parts are skipped after trimming. Text "12 Main St", subzone "North" and pincode
        // "560001" give "12 Main St, North 560001".
        String stringAddress = userAddress.getAddressText();
        if (userAddress.getDeliverySubzoneName() != null && userAddress.getDeliverySubzoneName().trim().length() > 0) {
            stringAddress = stringAddress + ", " + userAddress.getDeliverySubzoneName();
        }

        if (userAddress.getPincode() != null && userAddress.getPincode().trim().length() > 0) {
            stringAddress = stringAddress + " " + userAddress.getPincode();
        }

        address.setText(stringAddress);

        addressLayout.addView(v);
        addressLayout.addView(getSeparatorView(false));
    }

    /**
     * Builds a full-width line half a dip tall, truncated to whole pixels. At density 3.0, 3 px
     * divided by 2 gives 1 px. The left flag adds side margins of a twentieth of the width.
     */
    private View getSeparatorView(boolean left) {
        LinearLayout separator = new LinearLayout(mActivity);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, this.getResources().getDisplayMetrics()) / 2;
        LinearLayout.LayoutParams paramloading = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        if (left) {
            paramloading.setMargins(width / 20, 0, width / 20, 0);
        }
        separator.setLayoutParams(paramloading);
        separator.setBackgroundColor(getResources().getColor(R.color.color_separator_background_dark));
        return separator;
    }

    /**
     * Hands the restaurant id and the chosen address to the host activity, which must be a
     * ZFragmentContainerActivity for the cast to succeed.
     */
    private void addressSelected(UserAddress selectedAddress) {
        Bundle retval = new Bundle();
        retval.putInt("res_id", mBundle.getInt("res_id"));
        retval.putSerializable("selectedAddress", selectedAddress);
        ((ZFragmentContainerActivity) mActivity).addressSelected(retval);
    }

    /**
     * Loads orderPrerequisites off the main thread, trying the cache first and the network second.
     * onPostExecute then either draws the data or shows the retry view.
     */
    class GetUserInfo extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            mGetView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The request takes the restaurant id as a query parameter. The same base url is
                // also the cache key.
                String url = OrderSDK.getInstance().getApi_server() + "order/address/get_user_addresses_with_subzones.xml?res_id=" + resId;
                ZUtil.ZLog("url", url);
                // The cache is keyed by the plain url, the request goes out with version and location appended
                String requestUrl = url + ZUtil.getVersionString(mActivity);
                // A location is appended only when either coordinate is nonzero, so 0,0 counts as
                // no location.
                if (zapp.lat != 0 || zapp.lon != 0) {
                    requestUrl = requestUrl + "&lat=" + zapp.lat + "&lon=" + zapp.lon;
                }
                // Cached entries are accepted up to 60*60*24 old, one day if counted in seconds.
                orderPrerequisites = (OrderPrerequisites) RequestWrapper.RequestFromCache(url, "ORDER_PREREQUISITES", 60 * 60 * 24);
                // A cache miss or a user id of 0 triggers a network request. Its result is cached
                // under the plain url only when it carries a positive user id.
                if (orderPrerequisites == null || orderPrerequisites.getUser() == null ||
                        orderPrerequisites.getUser().getId() == 0) {
                    orderPrerequisites = (OrderPrerequisites) RequestWrapper.RequestHttp(requestUrl, "ORDER_PREREQUISITES", -1);
                    if (orderPrerequisites != null && orderPrerequisites.getUser() != null && orderPrerequisites.getUser().getId() > 0) {
                        RequestWrapper.Update(url, orderPrerequisites, "ORDER_PREREQUISITES", -1);
                    }
                } else {
                    // The cache was good enough to show now, so onPostExecute will start a network
                    // refresh.
                    updateAddress = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (isAdded()) {
                    // The data is drawn only if it has a user, a non-empty subzone list and a
                    // non-empty payment method list. Anything less shows the retry view instead.
                    if (orderPrerequisites != null && orderPrerequisites.getUser() != null &&
                            orderPrerequisites.getDeliverySubzonesList() != null && !orderPrerequisites.getDeliverySubzonesList().isEmpty() &&
                            orderPrerequisites.getPaymentMethodsCollection() != null &&
                            orderPrerequisites.getPaymentMethodsCollection().getPaymentMethods() != null &&
                            !orderPrerequisites.getPaymentMethodsCollection().getPaymentMethods().isEmpty()) {

                        // The refresh runs only after a cache hit and only when a network is
                        // available.
                        if (updateAddress && ZUtil.isNetworkAvailable(mActivity)) {

                            (new UpdateAddresses()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                        user = orderPrerequisites.getUser();
                        deliverySubzones = orderPrerequisites.getDeliverySubzonesList();
                        paymentMethodsCollection = orderPrerequisites.getPaymentMethodsCollection();
                        // A fresh load auto-selects the first deliverable address.
                        displayAddresses(true);
                        mGetView.findViewById(R.id.addresses_container_scroll).setVisibility(View.VISIBLE);
                        mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
                        mGetView.findViewById(R.id.no_data_container).setVisibility(View.GONE);
                    } else {
                        mGetView.findViewById(R.id.no_data_retry_container).setVisibility(View.VISIBLE);
                        mGetView.findViewById(R.id.addresses_container_scroll).setVisibility(View.GONE);
                        mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
                        mGetView.findViewById(R.id.no_data_container).setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Refetches the prerequisites from the network, skipping the cache. The result is kept in
     * fetched, so the shown data is replaced only on the main thread in onPostExecute.
     */
    class UpdateAddresses extends AsyncTask<Void, Void, Boolean> {

        private OrderPrerequisites fetched;

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                String url = OrderSDK.getInstance().getApi_server() + "order/address/get_user_addresses_with_subzones.xml?res_id=" + resId;

                ZUtil.ZLog("update url", url);
                String requestUrl = url + ZUtil.getVersionString(mActivity);
                if (zapp.lat != 0 || zapp.lon != 0) {
                    requestUrl = requestUrl + "&lat=" + zapp.lat + "&lon=" + zapp.lon;
                }
                fetched = (OrderPrerequisites) RequestWrapper.RequestHttp(requestUrl, "ORDER_PREREQUISITES", -1);
                // Like GetUserInfo, the cache is updated only for a positive user id. Success,
                // however, only needs a user, even with id 0.
                if (fetched != null && fetched.getUser() != null && fetched.getUser().getId() > 0) {
                    RequestWrapper.Update(url, fetched, "ORDER_PREREQUISITES", -1);
                }
                if (fetched != null && fetched.getUser() != null) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Ignored when the fetch failed or the fragment has been detached. Otherwise the
            // fields are replaced and the lists are redrawn.
            if (result && isAdded()) {
                UserAddress previous = mSelectedAddress;
                orderPrerequisites = fetched;
                user = orderPrerequisites.getUser();
                deliverySubzones = orderPrerequisites.getDeliverySubzonesList();
                paymentMethodsCollection = orderPrerequisites.getPaymentMethodsCollection();
                // The previous selection's id is looked up in the new user data. If found, that
                // new object becomes the selection, so the redrawn radio state and the address
                // passed to payment come from the fresh data.
                UserAddress kept = previous == null ? null : user.getDeliverableAddress(previous.getId());
                if (kept != null) {
                    mSelectedAddress = kept;
                    resetSelectedValues(kept);
                }
                // When the previous choice is not found, the first deliverable address is
                // auto-selected instead.
                displayAddresses(kept == null);
                mGetView.findViewById(R.id.addresses_container_scroll).setVisibility(View.VISIBLE);
                mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
                mGetView.findViewById(R.id.no_data_container).setVisibility(View.GONE);
            }
        }
    }
}
