/*
 * Hosts one ordering or payment screen, picked by which selector key the launching intent's extras
 * contain and added to R.id.fragment on first creation. It then carries results, back presses, key
 * events and tab pushes between that screen and its caller. Hosted fragments report back through
 * onFragmentResult, which either finishes the activity with the bundle or pops one back-stack
 * entry and offers the bundle to the fragment now showing. While the activity lives, a local
 * broadcast receiver for "gcm-push-tab-notification" passes tab pushes on to the tab fragments. It
 * is registered at the end of onCreate and unregistered in onDestroy. Several methods find
 * fragments by the tag strings given when they were added, so those strings must stay in step.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.payments.AddCardFragment;
import com.library.zomato.ordering.payments.CardProcessFragment;
import com.library.zomato.ordering.payments.CardSelectionFragment;
import com.library.zomato.ordering.payments.CreateWalletFragment;
import com.library.zomato.ordering.payments.ExternalWalletFragment;
import com.library.zomato.ordering.payments.NetBankingFragment;
import com.library.zomato.ordering.payments.PaymentWebview;
import com.library.zomato.ordering.payments.WalletSelectionFragment;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.ui.android.baseClasses.BaseAppCompactActivity;

/**
 * KeyEvent.Callback is implemented so onKeyDown can hand the back key to the card fragments before
 * the default handling runs.
 */
public class ZFragmentContainerActivity extends BaseAppCompactActivity implements KeyEvent.Callback {

    /**
     * These strings serve as intent extra keys that pick the hosted fragment, as fragment-manager
     * tags for later lookups, or as both.
     */
    public static final String ADD_CARD_FRAGMENT = "AddCardFragment";
    public static final String AGE_VERIFICATION_FRAGMENT = "AgeVerificationFragment";
    public static final String CARD_PROCESS_FRAGMENT = "CardProcessFragment";
    public static final String PAYMENT_DETAILS_FRAGMENT = "PaymentDetailsFragment";

    public static final String VENDOR_SAVED_ADDRESSES_FRAGMENT = "VendorSavedAddressesFragment";
    public static final String VENDOR_ADD_USER_ADDRESS_FRAGMENT = "VendorAddUserAddressFragment";

    public static final String FOLLOWED_USERS_FRAGMENT = "FollowedUsersFragment";

    public static final String EXPRESS_MEALS_FRAGMENT = "ExpressMealsFragment";
    public static final String FIELD_EXECUTIVE_MAP_FRAGMENT = "FieldExecutiveMapFragment";
    public static final String CHAT_INITIATION_FRAGMENT = "ChatInitiationFragment";

    /**
     * Built with this activity so pushes can reach its fragment manager. The same instance must be
     * given to both registerReceiver and unregisterReceiver.
     */
    private BroadcastReceiver tabNotificationReceiver = new TabNotificationReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The location selection brings its own toolbar, so its window has no action bar.
        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("LocationSelectionFragment"))
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        // setTheme has to run before super.onCreate and setContentView, or the chosen theme would
        // not apply to the inflated layout.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_container_layout);

        // The status bar is colored only when ZUtil.isAndroidL() is true. Any exception here is
        // swallowed, so a styling failure never stops the screen from being built.
        if(ZUtil.isAndroidL()) {
            try {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.color_primary_dark));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The whole extras bundle, selector key included, becomes the arguments of whichever
        // fragment is created.
        Bundle args = getIntent().getExtras();
        if(args != null){
            FragmentTransaction ft;
            // Keys are tested in this fixed order and the first match wins. An intent carrying
            // both "OrderHistoryFragment" and "ReferralFragment" shows only order history. An
            // intent with no known key leaves the container empty.
            try {
                if(args.containsKey(PAYMENT_DETAILS_FRAGMENT)) {
                    // On recreation the fragment manager restores the fragment it already holds.
                    // Adding only when savedInstanceState is null therefore avoids a second copy
                    // stacked on the restored one.
                    if(savedInstanceState == null) {
                        PaymentDetailsFragment paymentDetailsFragment = new PaymentDetailsFragment();
                        paymentDetailsFragment.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        // This tag is how handlePaymentGatewayFailure later finds the details
                        // screen.
                        ft.add(R.id.fragment, paymentDetailsFragment, PAYMENT_DETAILS_FRAGMENT).commit();
                    }
                } else if(args.containsKey("UpdatedOrderFragment")) {
                    if(savedInstanceState == null) {
                        UpdatedOrderFragment frag = new UpdatedOrderFragment();
                        frag.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.fragment, frag).commit();
                    }
                } else if(args.containsKey(FOLLOWED_USERS_FRAGMENT)) {
                    if(savedInstanceState == null) {
                        FollowedUsersFragment frag = new FollowedUsersFragment();
                        frag.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.fragment, frag).commit();
                    }
                } else if(args.containsKey("AddAddressFragment")) {
                    if(savedInstanceState == null) {
                        AddUserAddressFragment addUserAddressFragment = new AddUserAddressFragment();
                        addUserAddressFragment.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.fragment, addUserAddressFragment).commit();
                    }
                } else if(args.containsKey(VENDOR_ADD_USER_ADDRESS_FRAGMENT)) {
                    if (savedInstanceState == null) {
                        VendorAddUserAddressFragment vendorAddUserAddressFragment = new VendorAddUserAddressFragment();
                        vendorAddUserAddressFragment.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.fragment, vendorAddUserAddressFragment).commit();
                    }
                } else if(args.containsKey(VENDOR_SAVED_ADDRESSES_FRAGMENT)) {
                    if (savedInstanceState == null) {
                        VendorSavedAddressesFragment vendorSavedAddressesFragment = new VendorSavedAddressesFragment();
                        vendorSavedAddressesFragment.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.fragment, vendorSavedAddressesFragment, "VenderSavedAddress").commit();
                    }
                } else if(args.containsKey("TabDetailsFragment")) {
                    if(savedInstanceState == null) {
                        TabDetailsFragment tabDetailsFragment = new TabDetailsFragment();
                        tabDetailsFragment.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        // "TabDetails" is the tag that TabNotificationReceiver and the
                        // DISMISS_BLOCKER branch of onFragmentResult look up. Changing it would
                        // silently stop pushes and overlay dismissal from reaching this fragment.
                        ft.add(R.id.fragment, tabDetailsFragment, "TabDetails").commit();
                    }
                } else if(args.containsKey("RateOrderFragment")) {
                    if(savedInstanceState == null) {
                        // This overrides the primary-dark status bar color set above with black,
                        // for this screen only.
                        if(ZUtil.isAndroidL()) {
                            try {
                                Window window = getWindow();
                                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                window.setStatusBarColor(getResources().getColor(android.R.color.black));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        RateOrderFragment frag = new RateOrderFragment();
                        frag.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        // Adding with a tag is optional. Fragments added without one can only be
                        // found through findFragmentById(R.id.fragment).
                        ft.add(R.id.fragment, frag, "RateOrder").commit();
                    }
                } else if(args.containsKey("AddressSelectionFragment")) {
                    if(savedInstanceState == null) {
                        AddressSelectionFragment frag = new AddressSelectionFragment();
                        frag.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.fragment, frag, "AddressSelection").commit();
                    }
                } else if(args.containsKey("UserAddressesFragment")) {
                    if(savedInstanceState == null) {
                        UserAddressesFragment addressesFragment = new UserAddressesFragment();
                        addressesFragment.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.fragment, addressesFragment, "UserAddressesFragment").commit();
                    }
                } else if(args.containsKey("FavoriteOrdersFragment")) {
                    if(savedInstanceState == null) {
                        FavoriteOrdersFragment favoriteOrdersFragment = new FavoriteOrdersFragment();
                        favoriteOrdersFragment.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.fragment, favoriteOrdersFragment, "FavoriteOrdersFragment").commit();
                    }
                } else if(args.containsKey("OrderHistoryFragment")) {
                    if(savedInstanceState == null) {
                        OrderHistoryFragment orderHistoryFragment = new OrderHistoryFragment();
                        orderHistoryFragment.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.fragment, orderHistoryFragment, "OrderHistoryFragment").commit();
                    }
                } else if(args.containsKey("ReferralFragment")) {
                    if(savedInstanceState == null) {
                        ReferralFragment referralFragment = new ReferralFragment();
                        referralFragment.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.fragment, referralFragment, "ReferralFragment").commit();
                    }
                } else if(args.containsKey("ZWalletFragment")) {
                    if(savedInstanceState == null) {
                        ZWalletFragment zWalletFragment = new ZWalletFragment();
                        zWalletFragment.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.fragment, zWalletFragment, "ZWalletFragment").commit();
                    }
                } else if(args.containsKey("ZWalletHistoryFragment")) {
                    if(savedInstanceState == null) {
                        ZWalletHistoryFragment zWalletHistoryFragment = new ZWalletHistoryFragment();
                        zWalletHistoryFragment.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.fragment, zWalletHistoryFragment, "ZWalletHistoryFragment").commit();
                    }
                } else if(args.containsKey("OrderStatusFragment")) {
                    if(savedInstanceState == null) {
                        OrderStatusFragment orderStatusFragment = new OrderStatusFragment();
                        orderStatusFragment.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.fragment, orderStatusFragment, "OrderStatusFragment").commit();
                    }
                }else if(args.containsKey("PickupDetailsFragment")){
                    if(savedInstanceState == null) {
                        PickupDetailsFragment pickupDetailsFragment = new PickupDetailsFragment();
                        pickupDetailsFragment.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.fragment, pickupDetailsFragment, "DeliveryDetailsFragment").commit();
                    }
                } else if(args.containsKey("BlockerFragment")){
                    if(savedInstanceState == null) {
                        BlockerFragment blockerFragment = new BlockerFragment();
                        blockerFragment.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.fragment, blockerFragment, "BlockerFragment").commit();
                    }
                } else if(args.containsKey("LoyaltyRestaurantsFragment")){
                    if(savedInstanceState == null) {
                        LoyaltyRestaurantsFragment loyaltyRestaurantsFragment = new LoyaltyRestaurantsFragment();
                        loyaltyRestaurantsFragment.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.fragment, loyaltyRestaurantsFragment, "LoyaltyRestaurantsFragment").commit();
                    }
                } else if(args.containsKey("CreateWalletFragment")){
                    if(savedInstanceState == null) {
                        CreateWalletFragment createWalletFragment = new CreateWalletFragment();
                        createWalletFragment.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.fragment, createWalletFragment).commit();
                    }
                } else if(args.containsKey("NetBankingFragment")){
                    if(savedInstanceState == null) {
                        NetBankingFragment netBankingFragment = new NetBankingFragment();
                        netBankingFragment.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.fragment, netBankingFragment).commit();
                    }
                } else if(args.containsKey("ExternalWalletRechargeFragment")){
                    if(savedInstanceState == null) {
                        ExternalWalletRechargeFragment externalWalletRechargeFragment = new ExternalWalletRechargeFragment();
                        externalWalletRechargeFragment.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.fragment, externalWalletRechargeFragment).commit();
                    }
                } else if(args.containsKey("ExternalWalletFragment")){
                    if(savedInstanceState == null) {
                        ExternalWalletFragment externalWalletFragment = new ExternalWalletFragment();
                        externalWalletFragment.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.fragment, externalWalletFragment).commit();
                    }
                } else if(args.containsKey("WalletSelectionFragment")){
                    if(savedInstanceState == null) {
                        WalletSelectionFragment walletSelectionFragment = new WalletSelectionFragment();
                        walletSelectionFragment.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.fragment, walletSelectionFragment).commit();
                    }
                } else if(args.containsKey("CardSelectionFragment")){
                    if(savedInstanceState == null) {
                        CardSelectionFragment cardSelectionFragment = new CardSelectionFragment();
                        cardSelectionFragment.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.fragment, cardSelectionFragment).commit();
                    }
                } else if(args.containsKey(AGE_VERIFICATION_FRAGMENT)){
                    if(savedInstanceState == null) {
                        AgeVerificationFragment ageVerificationFragment = new AgeVerificationFragment();
                        ageVerificationFragment.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.fragment, ageVerificationFragment).commit();
                    }
                } else if(args.containsKey(EXPRESS_MEALS_FRAGMENT)){
                    if(savedInstanceState == null) {
                        ExpressMealsFragment expressMealsFragment = new ExpressMealsFragment();
                        expressMealsFragment.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.fragment, expressMealsFragment).commit();
                    }
                } else if(args.containsKey(ADD_CARD_FRAGMENT)) {
                    if(savedInstanceState == null){
                        AddCardFragment addCardFragment = new AddCardFragment();
                        addCardFragment.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.fragment, addCardFragment).commit();
                    }
                } else if (args.containsKey("InFlowAddressSelectionFragment")) {
                    if(savedInstanceState == null) {
                        InFlowAddressSelectionFragment inFlowAddressSelectionFragment = new InFlowAddressSelectionFragment();
                        inFlowAddressSelectionFragment.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.fragment, inFlowAddressSelectionFragment).commit();
                    }
                }else if(args.containsKey("DeliveryAreaSelectionFragment")){
                    if(savedInstanceState == null) {
                        DeliveryAreaSelectionFragment expressMealsFragment = new DeliveryAreaSelectionFragment();
                        expressMealsFragment.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        // onActivityResult finds this fragment by this tag when it handles request
                        // code 999.
                        ft.add(R.id.fragment, expressMealsFragment, "DeliveryAreaSelectionFragment").commit();
                    }
                } else if(args.containsKey(CHAT_INITIATION_FRAGMENT)){
                    if(savedInstanceState == null) {
                        ChatInitiationFragment chatInitiationFragment = new ChatInitiationFragment();
                        chatInitiationFragment.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.fragment, chatInitiationFragment).commit();
                    }
                } else if(args.containsKey("LocationSelectionFragment")) {
                    if(savedInstanceState == null) {
                        // Same black status bar override as the rate-order screen. This branch
                        // also matches the key that switched the theme to NoActionBar before
                        // super.onCreate.
                        if(ZUtil.isAndroidL()) {
                            try {
                                Window window = getWindow();
                                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                window.setStatusBarColor(getResources().getColor(android.R.color.black));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        LocationSelectionFragment frag = new LocationSelectionFragment();
                        frag.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.fragment, frag).commit();
                    }
                } else if(args.containsKey(FIELD_EXECUTIVE_MAP_FRAGMENT)){
                    if(savedInstanceState == null) {
                        FieldExecutiveMapFragment frag = new FieldExecutiveMapFragment();
                        frag.setArguments(args);
                        ft = getFragmentManager().beginTransaction();
                        // The constant is used as both the selector key and the tag.
                        ft.add(R.id.fragment, frag, FIELD_EXECUTIVE_MAP_FRAGMENT).commit();
                    }
                }
            } catch (Exception e){
                Crashlytics.logException(e);
            }
        }
        // This runs for every launch, including one with no extras, so every hosted screen starts
        // with an empty title.
        setUpActionBarWithTitle("");
        // Registering through LocalBroadcastManager means only broadcasts sent inside this app's
        // process reach the receiver.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(tabNotificationReceiver,
                new IntentFilter("gcm-push-tab-notification"));
    }

    /**
     * If the payment web view is attached, the top back-stack entry is popped at once, so that the
     * details screen is current before it shows the failure page. If PaymentDetailsFragment is not
     * attached, failureReason goes nowhere.
     */
    public void handlePaymentGatewayFailure(String failureReason) {
        PaymentWebview paymentWebview = (PaymentWebview) getFragmentManager().findFragmentByTag("PaymentWebview");
        if(paymentWebview != null && paymentWebview.isAdded()) {
            getFragmentManager().popBackStackImmediate();
        }
        PaymentDetailsFragment paymentDetailsFragment = (PaymentDetailsFragment) getFragmentManager().findFragmentByTag(PAYMENT_DETAILS_FRAGMENT);
        if(paymentDetailsFragment != null && paymentDetailsFragment.isAdded()) {
            paymentDetailsFragment.setUpPaymentGatewayFailurePage(failureReason);
        }
    }

    /**
     * Unwinds fragment results. Example: with three back-stack entries and a bundle with no
     * action, the top entry is popped and the fragment now in R.id.fragment gets the bundle. If
     * that fragment returns false, the method calls itself with two entries, pops again and offers
     * the bundle again. Once one or fewer entries remain, the activity finishes with RESULT_OK and
     * the bundle.
     */
    public void onFragmentResult(Bundle bundle) {
        // ADD_ADDRESS skips any back stack and returns straight to the caller.
        if(bundle.containsKey("action") && bundle.getString("action").equals("ADD_ADDRESS")){
            setResult(RESULT_OK, new Intent().putExtras(bundle));
            finish();
        } else if (bundle.containsKey("action") && bundle.getString("action").equals("DISMISS_BLOCKER")){
            // DISMISS_BLOCKER neither pops nor finishes. It only clears the tab details overlay,
            // and does nothing when that fragment is not attached.
            TabDetailsFragment paymentDetailsFragment = (TabDetailsFragment) getFragmentManager().findFragmentByTag("TabDetails");
            if(paymentDetailsFragment != null && paymentDetailsFragment.isAdded()) {
                paymentDetailsFragment.dismissOverlay();
            }
        }
        else if(getFragmentManager().getBackStackEntryCount() > 1) {
            // The pop must finish immediately so that findFragmentById below returns the fragment
            // that has just been revealed.
            getFragmentManager().popBackStackImmediate();

            // Every fragment placed in R.id.fragment is expected to extend ZomatoFragment; any
            // other type would throw ClassCastException on this cast.
            ZomatoFragment frag = (ZomatoFragment)getFragmentManager().findFragmentById(R.id.fragment) ;
            if(frag!=null){
                // A false return means the fragment did not consume the result. Each recursive
                // call pops one more entry, so the count falls until a fragment accepts the bundle
                // or the activity finishes.
                if (!frag.onFragmentResult(bundle)) {
                    onFragmentResult(bundle);
                }
            }
            else {
                // An empty container after the pop means there is no screen left to take the
                // result, so it goes back to the caller.
                setResult(RESULT_OK, new Intent().putExtras(bundle));
                finish();
            }
        }
        else {
            setResult(RESULT_OK, new Intent().putExtras(bundle));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result for request code 999 goes to DeliveryAreaSelectionFragment, found by its tag.
        // RESULT_OK restarts its location check and RESULT_CANCELED hides its loader. Any other
        // result code, or a missing fragment, is ignored.
        if(requestCode == 999) {
            DeliveryAreaSelectionFragment fragment = (DeliveryAreaSelectionFragment) getFragmentManager().findFragmentByTag("DeliveryAreaSelectionFragment");
            if(fragment != null && fragment.isAdded()) {
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        ZUtil.ZLog("zll", "User agreed to make required location settings changes.");
                        fragment.startLocationCheck();
                        break;
                    case Activity.RESULT_CANCELED:
                        ZUtil.ZLog("zll", "User chose not to make required location settings changes.");
                        fragment.hideProgressLoader();
                        break;
                }
            }
        } else if(requestCode == 2301) {
            // Result 101, the same code addressSelected returns, also closes this activity so the
            // chain of screens unwinds. Other result codes are ignored.
            if(resultCode == 101) {
                finish();
            }
        } else if(requestCode == 2301) {
            if(resultCode == 101) {
                finish();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // The superclass stores its own state first, and the extra entry is added beside it.
        super.onSaveInstanceState(bundle);
        bundle.putInt("n", 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Defaults to true so the home item is reported as handled. Every other item takes
        // whatever the superclass returns.
        boolean wasHandled = true;
        switch(item.getItemId()) {

            case android.R.id.home :
                // The Up button goes through the same path as the hardware back key, including the
                // fragment's own back handling.
                onBackPressed();
                break;

            default :
                wasHandled = super.onOptionsItemSelected(item);
        }
        return wasHandled;
    }

    @Override
    public void onBackPressed() {
        // The current fragment handles back first. Only when there is no fragment, or its
        // onBackPressed returns false, does the activity pop its own back stack, or close when the
        // stack is empty.
        try {
            ZomatoFragment frag = (ZomatoFragment) getFragmentManager().findFragmentById(R.id.fragment);
            if (frag == null || !frag.onBackPressed()) {
                if (getFragmentManager().getBackStackEntryCount() == 0) {
                    super.onBackPressed();
                } else {
                    getFragmentManager().popBackStack();
                    // popBackStack is asynchronous. Running pending transactions here makes the
                    // pop take effect now, so the next back press sees the revealed fragment.
                    getFragmentManager().executePendingTransactions();
                }
            }
        } catch (IllegalStateException e){
            // Fragment transactions after state has been saved throw IllegalStateException. The
            // exception is reported and the back press is ignored.
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            if(bundle.containsKey("TabDetailsFragment")) {
                if (bundle.getBoolean("TabDetailsFragment", false)) {
                    // A missing tabId becomes "", which never equals a real tab id, so a new
                    // instance is launched.
                    String tabId = bundle.getString("tabId", "");
                    ZomatoFragment currentFragment = (ZomatoFragment)getFragmentManager().findFragmentById(R.id.fragment);
                    if (currentFragment != null && currentFragment instanceof TabDetailsFragment) {
                        TabDetailsFragment fragment = (TabDetailsFragment) currentFragment;
                        if (!fragment.mTabId.equals(tabId)) {
                            Intent tabIntent = new Intent(getApplicationContext(), ZFragmentContainerActivity.class);
                            tabIntent.putExtra("tabId", tabId);
                            tabIntent.putExtra("TabDetailsFragment", true);
                            // group_id is copied only when the key exists with a non-null value.
                            // Otherwise the new instance gets no group_id extra at all.
                            if (bundle.containsKey("group_id") && bundle.get("group_id") != null) {
                                tabIntent.putExtra("group_id", bundle.getString("group_id", ""));
                            }
                            startActivity(tabIntent);
                        } else {
                            fragment.refresh();
                        }
                    } else {
                        Intent tabIntent = new Intent(getApplicationContext(), ZFragmentContainerActivity.class);
                        tabIntent.putExtra("tabId", tabId);
                        tabIntent.putExtra("TabDetailsFragment", true);
                        if (bundle.containsKey("group_id") && bundle.get("group_id") != null) {
                            tabIntent.putExtra("group_id", bundle.getString("group_id", ""));
                        }
                        startActivity(tabIntent);
                    }
                }
            }
        }
        // The superclass sees the intent only after the tab routing above has run.
        super.onNewIntent(intent);
    }

    /**
     * Returns RESULT_OK with "killParent" set to true, for the launching screen to read in its
     * onActivityResult.
     */
    public void finishAndKillParent(){
        Bundle result = new Bundle();
        result.putBoolean("killParent", true);
        setResult(RESULT_OK, new Intent().putExtras(result));
        finish();
    }

    /**
     * The caller's bundle is changed in place before being copied into the result. Result code
     * 101, not RESULT_OK, tells the launcher the path came through address selection.
     */
    public void addressSelected(Bundle bundle) {
        bundle.putBoolean("addressSelected", true);
        setResult(101, new Intent().putExtras(bundle));
        finish();
    }

    /**
     * Unlike addressSelected, the bundle is returned unchanged with RESULT_OK.
     */
    public void inFlowAddressSelected(Bundle bundle) {
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy undoes the registration made in onCreate. Without
        // it, LocalBroadcastManager would keep holding the receiver and, through it, this
        // destroyed activity.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(tabNotificationReceiver);
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Only the first back key-down is forwarded; auto-repeats (repeat count above 0) are
            // not. AddCardFragment is checked before CardProcessFragment, so when both are found
            // only AddCardFragment is told.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                if(getFragmentManager().findFragmentByTag(ADD_CARD_FRAGMENT) != null ){
                    ((AddCardFragment)getFragmentManager().findFragmentByTag(ADD_CARD_FRAGMENT)).onKeyDown(keyCode);
                } else if(getFragmentManager().findFragmentByTag(CARD_PROCESS_FRAGMENT) != null){
                    ((CardProcessFragment)getFragmentManager().findFragmentByTag(CARD_PROCESS_FRAGMENT)).onKeyDown(keyCode);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // The event always reaches the superclass afterwards, so the normal back handling still
        // runs after a card fragment has been told about the key.
        return super.onKeyDown(keyCode, event);
    }
}
