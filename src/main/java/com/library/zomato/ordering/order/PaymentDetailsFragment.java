/*
 * Runs the checkout payment screen: it offers cash on delivery, card, netbanking, a linked
 * third-party wallet and the user's own "self" credits wallet, takes a promo code, shows a bill
 * summary, and then submits the order. onActivityCreated reads the arguments, builds the views,
 * starts a CalculateCart task, wires the listeners and calls setPaymentOptions, which enables each
 * method from its server status and picks a default paymentType. The shared fields paymentType,
 * mTotalAmount, mPayableAmount, voucher, isPromoApplied, useZomatoCredits, mCard, mSelectedBank
 * and mThirdPartyWallet hold the state that refreshPaymentViews, refreshBillTotal and
 * refreshProceedButtonText redraw from. proceed() turns that state into a Bundle and either calls
 * UploadManager.makeOnlineOrder, opens a selection screen, or pushes a recharge or CVV fragment.
 * Replies come back through uploadFinished for request type 2100 and through onActivityResult for
 * the selection screens.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.FormBody;

import com.crashlytics.android.Crashlytics;
import com.ralrolor.hotline.Hotline;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.UploadManager;
import com.library.zomato.ordering.api.UploadManagerCallback;
import com.library.zomato.ordering.common.CommonLib;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.JSONObject;
import com.library.zomato.ordering.data.MakeOnlineOrderResponse;
import com.library.zomato.ordering.data.Order;
import com.library.zomato.ordering.data.OrderItem;
import com.library.zomato.ordering.data.PaymentMethod;
import com.library.zomato.ordering.data.PaymentMethodsCollection;
import com.library.zomato.ordering.data.Restaurant;
import com.library.zomato.ordering.data.User;
import com.library.zomato.ordering.data.UserAddress;
import com.library.zomato.ordering.data.ZBank;
import com.library.zomato.ordering.data.ZBanner;
import com.library.zomato.ordering.data.ZCard;
import com.library.zomato.ordering.data.ZVoucher;
import com.library.zomato.ordering.data.ZWallet;
import com.library.zomato.ordering.imagedownloader.ImageManager;
import com.library.zomato.ordering.listeners.GetKonotorChatSettings;
import com.library.zomato.ordering.listeners.KonotorChatSettingsCallback;
import com.library.zomato.ordering.listeners.UserLoggedInCallBack;
import com.library.zomato.ordering.listeners.UserLoggedInCallBackListener;
import com.library.zomato.ordering.payments.CardCVVFragment;
import com.library.zomato.ordering.payments.PaymentWebview;
import com.library.zomato.ordering.utils.ZTracker;
import com.library.zomato.ordering.utils.ZUtil;
import com.library.zomato.ordering.views.RoundedImageView;
import com.zomato.ui.android.Buttons.ZLoaderButton;
import com.zomato.ui.android.Snippets.RestaurantSnippet;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.TextViews.FontFace;
import com.zomato.ui.android.TextViews.TextColorType;
import com.zomato.ui.android.TextViews.TextViewType;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;
import com.zomato.ui.android.common.CustomTypefaceSpan;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Receives order-submission progress from UploadManager through UploadManagerCallback, and
 * chat-settings loading events through KonotorChatSettingsCallback. Most logic depends on mGetView
 * and the container fields, which are only set once onActivityCreated has run with arguments that
 * include a payment methods collection.
 */
public class PaymentDetailsFragment extends ZomatoFragment implements UploadManagerCallback, KonotorChatSettingsCallback {

    /**
     * Currency symbol from the arguments; ZUtil.getPriceString puts it after the number when
     * isCurrencySuffix is true and before it otherwise.
     */
    String currency = "";
    int restaurantCityID;
    boolean isCurrencySuffix;
    SharedPreferences prefs;
    Activity mActivity;
    View mGetView;
    Bundle mBundle;
    /**
     * Screen width in pixels, used to size rows: banner images are width/8, option rows width/7
     * and separators width/12.
     */
    int width;
    ZLoaderButton proceedButton;
    View cashOnDeliveryContainer;
    View thirdPartyWalletContainer;
    View cardContainer;
    View netbankingContainer;
    View creditsContainer;
    View billSummaryContainer;
    String specialInstructionsStr = "";
    String addressSpecialInstructionsStr = "";
    boolean isPreAddress;
    ZWallet zCredits;
    ZWallet mThirdPartyWallet;
    ZCard mCard;
    ZBank mSelectedBank;
    /**
     * Amount the order costs after promo, taken from the first entry of mOrder.getTotal().
     * refreshBillTotal rounds it to two decimals, and proceed sends it as total_amount.
     */
    double mTotalAmount;
    Order mOrder;
    LayoutInflater mInflater;
    /**
     * Cleared when back is pressed on a pre-address flow, just before the remove-promo dialog is
     * offered.
     */
    boolean isCrossClicked;

    private ColorStateList selectedOptionColor;
    private ColorStateList unselectedOptionColor;
    ColorStateList disabledTextColor;
    ColorStateList enabledTextColor;

    private String selectedRadioButtonText;
    private String unselectedRadioButtonText;

    private String selectedCheckBoxText;
    private String unselectedCheckBoxText;

    View costLoyaltyContainer;
    View costZCreditsContainer;
    View costBillAmountContainer;
    View costTotalAmountContainer;

    /**
     * Loyalty flag from the server: 1 means a loyalty discount can be used now and opens
     * LoyaltyComplete, 0 means it cannot, which lets the loyalty guide banner show.
     */
    int mLoyaltyAvailable;
    double mLoyaltyDiscount;
    /**
     * Order total before any credits are used. cleanOrder compares it with minOrderAmount to
     * decide whether the "extra" charge is dropped.
     */
    double mBillAmount;
    /**
     * What the user still has to pay after credits. It can be lower than mTotalAmount, and it
     * drives the proceed button text and the wallet-balance check.
     */
    double mPayableAmount;
    /**
     * Side length in pixels of the banner image and its container; equals width / 8.
     */
    int mImageSize;

    PaymentMethodsCollection mPaymentMethodsCollection;

    UserAddress mSelectedAddress;
    int resId;
    ZVoucher voucher;
    double minOrderAmount;
    Bundle mSavedInstanceState;

    /**
     * Request codes for startActivityForResult. onActivityResult handles only the select-card,
     * select-wallet, select-bank and verify-phone-and-proceed codes.
     */
    int REQUEST_CODE_VERIFY_NEW_PHONE = 400;
    int REQUEST_CODE_VERIFY_PHONE = 300;
    int REQUEST_CODE_VERIFY_PHONE_AND_PROCEED = 301;
    int REQUEST_CODE_SELECT_BANK = 129;
    int REQUEST_CODE_SELECT_CARD = 128;
    int REQUEST_CODE_SELECT_WALLET = 120;

    /**
     * Set in onDestroy so code running after the fragment dies can check it.
     */
    boolean destroyed = false;
    /**
     * Gate for promoEntered: a promo is only submitted while this is true.
     */
    boolean applyButtonState = false;
    private boolean hasOnlinePayment = false;

    Restaurant mRestaurant;

    /**
     * Selected payment method as a PaymentType enum value, or -1 when none is chosen. At -1
     * proceed submits nothing, and setPaymentOptions picks a default.
     */
    int paymentType = -1;
    /**
     * Code the user typed; cleared when the promo is removed, or when cash on delivery is chosen
     * and no COD promos are allowed.
     */
    String mPromoCodeEntered = "";
    boolean isPromoApplied = false;
    boolean walletEnabled = false;
    boolean cardEnabled = false;
    boolean netbankingEnabled = false;
    boolean thirdPartyWalletEnabled;
    boolean codEnabled;
    /**
     * Whether the credits wallet may be combined with the current method; the third-party wallet
     * and COD with too little balance set it false.
     */
    boolean canUseZomatoCredits = true;
    /**
     * Whether the user ticked the credits checkbox. Every invalidate or disable path resets it to
     * false, so a later method change needs a fresh tick.
     */
    boolean useZomatoCredits = false;
    /**
     * When true, a promo stays usable with cash on delivery. It is never set from the arguments in
     * this class, unlike enablePromosForVendorCOD.
     */
    boolean enablePromosForCOD = false;
    private boolean enablePromosForVendorCOD;
    boolean isPromoCancelled;

    /**
     * Result codes that the card and wallet selection screens return; "created" codes also append
     * the returned item to the local collection.
     */
    public static int RESPONSE_CODE_CARD_CREATED = 101;
    public static int RESPONSE_CODE_CARD_SELECTED = 102;
    public static int RESPONSE_CODE_WALLET_CREATED = 121;
    public static int RESPONSE_CODE_WALLET_SELECTED = 122;

    String vendorAuthKey;
    int vendorId;
    /**
     * Raised by the login callback; onResume then reloads payment methods once and clears it.
     */
    boolean mUserLoggedCallbackReceived = false;

    private OrderSDK orderSDK;
    private ImageManager imgManager;
    private UserLoggedInCallBack mUserLoggedInCallBack;
    User mUser;
    /**
     * While true, proceed returns immediately so a second tap cannot start another order.
     */
    private boolean openDeliveryTabAsyncRunning = false;
    String prefferedMode;
    /**
     * While true, uploadFinished leaves the progress overlay visible even when the order request
     * did not move to another screen.
     */
    boolean refreshingPaymentDetails =  false;
    /**
     * Prevents a second chat-settings request while one is in flight; set in onAPICallStarted and
     * cleared in onAPICallFinished.
     */
    boolean getKonotorChatSettingsRunning = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // Inflated without a parent, so the layout's own root params are lost; the next line sets
        // match-parent params by hand.
        View view = inflater.inflate(R.layout.ordering_payment_details, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The loyalty and credits-used rows in the bill summary start hidden, whatever the layout
        // declares.
        view.findViewById(R.id.loyalty_container).setVisibility(View.GONE);
        view.findViewById(R.id.zcredits_container).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        mActivity = getActivity();
        mGetView = getView();
        width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        // Shared preferences hold the loyalty switch, the guide-dismiss count, phone_country_id
        // and is_phone_verified, all read later in this class.
        prefs =  mActivity.getApplicationContext().getSharedPreferences("application_settings", Activity.MODE_PRIVATE);
        orderSDK = OrderSDK.getInstance();
        mBundle = getArguments();
        imgManager =  new ImageManager(orderSDK, null, mActivity);
        mImageSize =  width/8;
        setupActionBar();
        // Without arguments nothing is set up: no views are bound, no upload callback is
        // registered and no login callback is added.
        if(mBundle != null) {
            currency = mBundle.getString("currency", "");
            isCurrencySuffix = mBundle.getBoolean("isCurrencySuffix", false);

            if (mBundle.containsKey("selectedAddress")) {
                mSelectedAddress = (UserAddress) mBundle.getSerializable("selectedAddress");
            }
            // A collection this instance already holds is kept, so the arguments only supply the
            // first one.
            if (mBundle.containsKey("paymentMethodsCollection") && mPaymentMethodsCollection == null) {
                mPaymentMethodsCollection = (PaymentMethodsCollection) mBundle.getSerializable("paymentMethodsCollection");
            }
            if (mBundle.containsKey("has_online_payment")) {
                hasOnlinePayment = mBundle.getBoolean("has_online_payment", false);
            }

            if (mBundle.containsKey("restaurant_city_id")) {
                restaurantCityID = mBundle.getInt("restaurant_city_id");
            }

            if(mBundle.containsKey("preffered_mode")){
                prefferedMode = mBundle.getString("preffered_mode");
            }

            if(mBundle.containsKey("enablePromosForVendorCOD")){
                enablePromosForVendorCOD = mBundle.getBoolean("enablePromosForVendorCOD");
            }
            if (mBundle.containsKey("auth_key")) {
                vendorAuthKey = mBundle.getString("auth_key");
            }
            if(mBundle.containsKey("vendor_id")){
                vendorId = mBundle.getInt("vendor_id");
            }

            if(mBundle.containsKey("restaurant")){
                mRestaurant = (Restaurant)mBundle.getSerializable("restaurant");
            }

            // The whole payment UI depends on the collection. Without it, only the plain argument
            // fields are read and the upload callback is still registered below.
            if (mPaymentMethodsCollection != null) {

                // Must run before setPaymentOptions, whose "wallet" branch enables credits only
                // when zCredits exists and has a positive balance.
                setZomatoCreditsWallet();

                if(prefs.getBoolean("orderLoyaltyEnabled", false) && mPaymentMethodsCollection.getLoyalty() !=null ){
                    mLoyaltyDiscount = mPaymentMethodsCollection.getLoyalty().getLoyaltyDiscount();
                    mLoyaltyAvailable = mPaymentMethodsCollection.getLoyalty().getLoyaltyDiscountAvailable();
                    // A loyalty discount that is available right away opens LoyaltyComplete on top
                    // of this screen, passing the loyalty object and the restaurant name.
                    if(mLoyaltyAvailable == 1) {
                        Intent intent = new Intent(mActivity, LoyaltyComplete.class);
                        intent.putExtra("loyalty", mPaymentMethodsCollection.getLoyalty());
                        intent.putExtra("res_name", mBundle.getString("res_name", ""));
                        startActivity(intent);
                    }
                }

                hasOnlinePayment = mBundle.getBoolean("has_online_payment", false);
            }
            if (mBundle.containsKey("is_pre_address")) {
                isPreAddress = mBundle.getBoolean("is_pre_address", false);
            }
            if (mPaymentMethodsCollection != null) {
                if (mBundle.containsKey("order")) {
                    mOrder = (Order) mBundle.getSerializable("order");
                }
                // Read without a containsKey check, so a missing "res_id" gives 0.
                resId = mBundle.getInt("res_id");
                if (mBundle.containsKey("minOrderAmount")) {
                    minOrderAmount = mBundle.getDouble("minOrderAmount");
                }

                if (mBundle.containsKey("specialInstructions")) {
                    specialInstructionsStr = mBundle.getString("specialInstructions");
                }
                if (mBundle.containsKey("addressInstructions")) {
                    addressSpecialInstructionsStr = mBundle.getString("addressInstructions");
                }
                // State is restored only when onSaveInstanceState wrote the "savedInstance"
                // marker. A restored paymentType other than -1 stops setPaymentOptions from
                // choosing a default, and a restored bank stays selected unless setBankInfo finds
                // a matching active bank.
                if (savedInstanceState != null && savedInstanceState.containsKey("savedInstance")) {
                    if (savedInstanceState.containsKey("voucher") && savedInstanceState.getSerializable("voucher") != null) {
                        voucher = (ZVoucher) savedInstanceState.getSerializable("voucher");
                    }
                    if (savedInstanceState.containsKey("paymentType") && savedInstanceState.get("paymentType") instanceof Integer) {
                        paymentType = savedInstanceState.getInt("paymentType");
                    }

                    if (savedInstanceState.containsKey("bank") && savedInstanceState.get("bank") instanceof ZBank) {
                        mSelectedBank = (ZBank) savedInstanceState.getSerializable("bank");
                    }
                }
                // Order matters: setupViews assigns the option containers and colours that
                // setListeners and setPaymentOptions dereference, so calling either first would
                // hit null fields.
                setupViews();
                new PaymentDetailsFragment$CalculateCart(PaymentDetailsFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                setListeners();
                setPaymentOptions();
            }

            // Registers for uploadStarted and uploadFinished. onDestroy removes it, so replies are
            // not delivered to a dead fragment.
            UploadManager.addCallback(PaymentDetailsFragment.this);
            // A logged-out user gets a login listener, so payment methods can be reloaded after a
            // login that happens from this screen.
            if (!ZUtil.isUserLoggedIn(mActivity)) {
                setUpUserLoggedInCallBack();
            }
        }
    }

    private void setUpUserLoggedInCallBack() {
        // The callback is added to a shared listener list and held in mUserLoggedInCallBack.
        mUserLoggedInCallBack = new PaymentDetailsFragment$LoginCallback(PaymentDetailsFragment.this);
        UserLoggedInCallBackListener.addUserLoggedInCallBack(mUserLoggedInCallBack);
    }

    /**
     * Walks every PaymentMethod and matches its type case-insensitively to one of five rows.
     * Status 1 enables a row; status 0 disables it and shows the server message, or a default "not
     * available" text when that message is blank; any other status disables it silently. Unknown
     * types are ignored. After the loop, a default paymentType is chosen if none was restored, and
     * the views and bill total are redrawn.
     */
    final void setPaymentOptions() {

        for (PaymentMethod paymentMethod : mPaymentMethodsCollection.getPaymentMethods()) {

            String disabledMessage;
            if (paymentMethod.getMessage() != null && paymentMethod.getMessage().trim().length() > 0) {
                disabledMessage = paymentMethod.getMessage();
            } else {
                disabledMessage = mActivity.getResources().getString(R.string.payment_not_available);
            }

            // Cash is the only type without a status-0 message: it is simply enabled or disabled
            // and dimmed to half alpha.
            if (paymentMethod.getType() != null && paymentMethod.getType().equalsIgnoreCase("cash")) {
                // COD
                if (paymentMethod.getStatus() == 1) {
                    codEnabled = true;
                    ((TextView) mGetView.findViewById(R.id.cash_on_delivery_text)).setTextColor(enabledTextColor);
                    cashOnDeliveryContainer.setEnabled(true);
                    cashOnDeliveryContainer.setAlpha(1);
                } else {
                    codEnabled = false;
                    ((TextView) mGetView.findViewById(R.id.cash_on_delivery_text)).setTextColor(disabledTextColor);
                    cashOnDeliveryContainer.setEnabled(false);
                    cashOnDeliveryContainer.setAlpha(0.5f);
                }
                if (paymentMethod.isVisible()) {
                    cashOnDeliveryContainer.setVisibility(View.VISIBLE);
                    ((TextView) mGetView.findViewById(R.id.cash_on_delivery_text)).setText(paymentMethod.getDisplayText());
                    mGetView.findViewById(R.id.cash_on_delivery_separator_container).setVisibility(View.VISIBLE);
                } else {
                    cashOnDeliveryContainer.setVisibility(View.GONE);
                    mGetView.findViewById(R.id.cash_on_delivery_separator_container).setVisibility(View.GONE);
                }
            } else if (paymentMethod.getType() != null && paymentMethod.getType().equalsIgnoreCase("card")) {
                if (paymentMethod.getStatus() == 1) {
                    // cardEnabled is set before setCardInfo runs because setCardInfo reads it to
                    // decide whether the Add/Change link is shown.
                    cardEnabled = true;
                    cardContainer.setEnabled(true);
                    cardContainer.setAlpha(1);
                    setCardInfo(null);
                } else if (paymentMethod.getStatus() == 0) {
                    cardEnabled = false;
                    cardContainer.setEnabled(false);
                    ((TextView) mGetView.findViewById(R.id.card_coming_soon)).setText(disabledMessage);
                    mGetView.findViewById(R.id.card_coming_soon).setVisibility(View.VISIBLE);

                    cardContainer.setAlpha(0.5f);
                } else {
                    cardEnabled = false;
                    cardContainer.setEnabled(false);
                    cardContainer.setAlpha(0.5f);
                }
                if (paymentMethod.isVisible()) {
                    cardContainer.setVisibility(View.VISIBLE);
                    ((TextView) mGetView.findViewById(R.id.card_label)).setText(paymentMethod.getDisplayText());
                    ((TextView) mGetView.findViewById(R.id.card_label_no_cards)).setText(paymentMethod.getDisplayText());

                    mGetView.findViewById(R.id.card_separator_container).setVisibility(View.VISIBLE);
                } else {
                    cardContainer.setVisibility(View.GONE);
                    mGetView.findViewById(R.id.card_separator_container).setVisibility(View.GONE);
                }
            } else if (paymentMethod.getType() != null && paymentMethod.getType().equalsIgnoreCase("netbanking")) {
                if (paymentMethod.getStatus() == 1) {
                    netbankingContainer.setEnabled(true);
                    netbankingContainer.setAlpha(1);
                    // netbankingEnabled is set first because setBankInfo uses it to show the
                    // change link, and may fall back to another method when no bank can be
                    // selected.
                    netbankingEnabled = true;
                    setBankInfo(0);
                } else if (paymentMethod.getStatus() == 0) {
                    netbankingContainer.setEnabled(false);
                    ((TextView) mGetView.findViewById(R.id.netbanking_coming_soon)).setText(disabledMessage);
                    mGetView.findViewById(R.id.netbanking_coming_soon).setVisibility(View.VISIBLE);

                    netbankingContainer.setAlpha(0.5f);
                    netbankingEnabled = false;
                } else {
                    netbankingContainer.setEnabled(false);
                    netbankingContainer.setAlpha(0.5f);
                    netbankingEnabled = false;
                }
                if (paymentMethod.isVisible()) {

                    ((TextView) mGetView.findViewById(R.id.netbanking_label)).setText(paymentMethod.getDisplayText());
                    netbankingContainer.setVisibility(View.VISIBLE);
                    mGetView.findViewById(R.id.netbanking_separator_container).setVisibility(View.VISIBLE);
                } else {
                    netbankingContainer.setVisibility(View.GONE);
                    mGetView.findViewById(R.id.netbanking_separator_container).setVisibility(View.GONE);
                }
            } else if (paymentMethod.getType() != null && paymentMethod.getType().equalsIgnoreCase("third_party_wallet")) {
                if (paymentMethod.getStatus() == 1) {
                    thirdPartyWalletContainer.setEnabled(true);
                    thirdPartyWalletContainer.setAlpha(1);
                    thirdPartyWalletEnabled = true;
                } else if (paymentMethod.getStatus() == 0) {
                    thirdPartyWalletContainer.setEnabled(false);
                    ((TextView) mGetView.findViewById(R.id.wallet_coming_soon)).setText(disabledMessage);
                    mGetView.findViewById(R.id.wallet_coming_soon).setVisibility(View.VISIBLE);

                    thirdPartyWalletContainer.setAlpha(0.5f);
                    thirdPartyWalletEnabled = false;
                } else {
                    thirdPartyWalletContainer.setEnabled(false);
                    thirdPartyWalletContainer.setAlpha(0.5f);
                    thirdPartyWalletEnabled = false;
                }
                // Runs whatever the status, so the wallet row always shows the linked wallet or
                // the "no wallets" label. The wallet's change link is hidden when the method is
                // disabled.
                setWalletInfo(0);
                if (paymentMethod.isVisible()) {
                    // A blank display text leaves the layout's default labels in place.
                    if (paymentMethod.getDisplayText() != null && paymentMethod.getDisplayText().trim().length() > 0) {
                        ((TextView) mGetView.findViewById(R.id.wallet_label)).setText(paymentMethod.getDisplayText());
                        ((TextView) mGetView.findViewById(R.id.wallet_label_no_wallets)).setText(paymentMethod.getDisplayText());
                    }
                    thirdPartyWalletContainer.setVisibility(View.VISIBLE);
                    mGetView.findViewById(R.id.wallet_separator_container).setVisibility(View.VISIBLE);
                } else {
                    thirdPartyWalletContainer.setVisibility(View.GONE);
                    mGetView.findViewById(R.id.wallet_separator_container).setVisibility(View.GONE);
                }
            } else if (paymentMethod.getType() != null && paymentMethod.getType().equalsIgnoreCase("wallet")) {
                // The credits wallet is enabled only with status 1 and a positive balance. A
                // status of 1 with zero balance falls to the final else and disables it silently,
                // without the status-0 message.
                if (paymentMethod.getStatus() == 1 && zCredits != null && zCredits.getBalance() > 0) {
                    creditsContainer.setEnabled(true);
                    creditsContainer.setAlpha(1);
                    walletEnabled = true;
                } else if (paymentMethod.getStatus() == 0) {
                    creditsContainer.setEnabled(false);
                    ((TextView) mGetView.findViewById(R.id.credits_coming_soon)).setText(disabledMessage);
                    mGetView.findViewById(R.id.credits_coming_soon).setVisibility(View.VISIBLE);

                    creditsContainer.setAlpha(0.5f);
                    walletEnabled = false;
                } else {
                    creditsContainer.setEnabled(false);
                    creditsContainer.setAlpha(0.5f);
                    walletEnabled = false;
                }

                showHideCredits(paymentMethod.isVisible());
            }
        }
        // Default selection follows the user's last method when it is enabled. For example, last
        // type "card" with cardEnabled false goes to setFallbackPaymentMethod, which picks COD if
        // enabled. getLastPaymentMethodType is dereferenced directly, so the collection must
        // supply a non-null value.
        if (paymentType == -1) {
            String paymentMethodType = mPaymentMethodsCollection.getLastPaymentMethodType();
            if (paymentMethodType.equalsIgnoreCase("cash") && codEnabled) {
                paymentType = PaymentDetailsFragment$PaymentType.CASH_ON_DELVIERY.getEnumValue();
            } else if (paymentMethodType.equalsIgnoreCase("card") && cardEnabled) {
                paymentType = PaymentDetailsFragment$PaymentType.CARD.getEnumValue();
                refreshPaymentViews();
            } else if (paymentMethodType.equalsIgnoreCase("third_party_wallet")
                    || paymentMethodType.equalsIgnoreCase("wallet")) {
                if (thirdPartyWalletEnabled) {
                    paymentType = PaymentDetailsFragment$PaymentType.THIRD_PARTY_WALLET.getEnumValue();
                } else {
                    setFallbackPaymentMethod();
                }
            } else if (paymentMethodType.equalsIgnoreCase("netbanking") && netbankingEnabled) {
                paymentType = PaymentDetailsFragment$PaymentType.NETBANKING.getEnumValue();
            } else {
                setFallbackPaymentMethod();
            }
        }
        refreshPaymentViews();
        refreshBillTotal();
    }

    /**
     * Shows the server banner only when it has a non-empty title. The image is drawn in an
     * mImageSize box (width/8) but requested from the image manager at width/6 per side.
     */
    private void setBannerVisiblity(ZBanner bannerInfo) {
        View bannerContainer = mGetView.findViewById(R.id.bannerLayout);

        if (bannerInfo != null && bannerInfo.getTitle() != null && bannerInfo.getTitle().length() > 0) {

            //set top offer data if it exists
            bannerContainer.setVisibility(View.VISIBLE);
            ((TextView) bannerContainer.findViewById(R.id.guide_header)).setText(bannerInfo.getTitle());
            ((TextView) bannerContainer.findViewById(R.id.guide_action)).setText(bannerInfo.getSubTitle());
            ViewGroup bannerImageContainer = (ViewGroup) bannerContainer.findViewById(R.id.banner_image_container);
            bannerImageContainer.getLayoutParams().width = mImageSize;
            bannerImageContainer.getLayoutParams().height = mImageSize;

            RoundedImageView imageView = (RoundedImageView) bannerContainer.findViewById(R.id.banner_image);
            imageView.getLayoutParams().width = mImageSize;
            imageView.getLayoutParams().height = mImageSize;
            imageView.setLayoutWidth(mImageSize);
            imageView.setLayoutHeight(mImageSize);
            imageView.setOval(false);
            imageView.setType(2);

            if (bannerInfo.getBannerImage() != null && bannerInfo.getBannerImage().length() > 0) {
                // The URL is stored as the view's tag before loading starts.
                imageView.setTag(bannerInfo.getBannerImage());
                setImageFromUrl(bannerInfo.getBannerImage(), null, imageView, "photos", width / 6, width / 6, false);
            }

        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    private void setImageFromUrl(String url, Bitmap savedImageBitmap,
                                 ImageView imageView, String folderName, int layoutWidth, int layoutHeight, boolean isOval) {
        imgManager.setImageFromUrl(url, savedImageBitmap, imageView, folderName, layoutWidth, layoutHeight, isOval);
    }

    /**
     * Saves what onActivityCreated restores: the voucher only when a promo is applied, paymentType
     * always (including -1), and the bank only when it has a positive id.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putBoolean("savedInstance", true);
        if (isPromoApplied) {
            outState.putSerializable("voucher", voucher);
        }
        outState.putInt("paymentType", paymentType);
        if (mSelectedBank != null && mSelectedBank.getId() > 0) {
            outState.putSerializable("bank", mSelectedBank);
        }
        super.onSaveInstanceState(outState);
    }

    private View getListSeparator() {
        LinearLayout separator = new LinearLayout(getActivity());
        // Separator height is a twelfth of the screen width, for example 90 px on a 1080 px
        // screen.
        separator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width / 12));
        separator.setBackgroundColor(getResources().getColor(R.color.color_white_shade_2));
        return separator;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        // Unregistering here stops uploadFinished from touching views after the fragment is gone.
        UploadManager.removeCallback(PaymentDetailsFragment.this);
        super.onDestroy();
    }

    private void setupViews() {

        // The radio and checkbox "glyphs" are text strings shown in TextViews, so selecting a row
        // means swapping both the text and the colour, never using a real RadioButton.
        unselectedRadioButtonText = mActivity.getResources().getString(R.string.zicon_unselected_radio_button);
        selectedRadioButtonText = mActivity.getResources().getString(R.string.zicon_selected_radio_button);

        unselectedCheckBoxText = mActivity.getResources().getString(R.string.iconfont_unselected_checkbox);
        selectedCheckBoxText = mActivity.getResources().getString(R.string.iconfont_selected_checkbox);

        unselectedOptionColor = ColorStateList.valueOf(mActivity.getResources().getColor(R.color.color_text_grey));
        selectedOptionColor = ColorStateList.valueOf(mActivity.getResources().getColor(R.color.color_green));

        disabledTextColor = ColorStateList.valueOf(mActivity.getResources().getColor(R.color.color_text_grey));
        enabledTextColor = ColorStateList.valueOf(mActivity.getResources().getColor(R.color.color_black));
        setBannerVisiblity(mPaymentMethodsCollection.getBanner());
        LinearLayout contentLayout = (LinearLayout) mGetView.findViewById(R.id.payment_options_subcontainer);

        // The loyalty guide needs all of these: loyalty switched on in prefs, loyalty data
        // present, no loyalty discount available now, an online payment option, fewer than two
        // prior dismissals, and the server banner hidden. Because setBannerVisiblity runs just
        // before, the banner and guide never show together.
        if(prefs.getBoolean("orderLoyaltyEnabled", false) && mPaymentMethodsCollection.getLoyalty() != null && mLoyaltyAvailable==0 && hasOnlinePayment && prefs.getInt("loyalty_tour_dismiss", 0)<2 && mGetView.findViewById(R.id.bannerLayout).getVisibility() == View.GONE){
            mGetView.findViewById(R.id.guide_layout).setVisibility(View.VISIBLE);
            ((TextView) mGetView.findViewById(R.id.guide_header)).setText(getResources().getString(R.string.cashback));
            mGetView.findViewById(R.id.guide_cancel).setOnClickListener(new PaymentDetailsFragment$GuideDismissListener(PaymentDetailsFragment.this));
            SpannableString text = new SpannableString(getResources().getString(R.string.learn_more));
            text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
            ((TextView) mGetView.findViewById(R.id.guide_action)).setText(text);
            mGetView.findViewById(R.id.guide_action).setOnClickListener(new PaymentDetailsFragment$GuideActionListener(PaymentDetailsFragment.this));
        }
        else{
            mGetView.findViewById(R.id.guide_layout).setVisibility(View.GONE);
        }

        proceedButton = (ZLoaderButton) mGetView.findViewById(R.id.btn_proceed);

        proceedButton.setOnClickListener(new PaymentDetailsFragment$ProceedClickListener(PaymentDetailsFragment.this));

        billSummaryContainer = mGetView.findViewById(R.id.cost_container);

        // Must come before setupPaymentViews, which writes the bill amount into
        // costBillAmountContainer.
        setupCostInfoViews();

        setupPaymentViews();
    }

    /**
     * Picks the first wallet whose type is exactly "self" (case-sensitive). zCredits is reset
     * first, so it becomes null when the list is missing or has no such wallet.
     */
    final void setZomatoCreditsWallet() {
        zCredits = null;
        if (mPaymentMethodsCollection.getUserWallets() != null) {
            for (ZWallet wallet : mPaymentMethodsCollection.getUserWallets()) {
                if (wallet.getType() != null && wallet.getType().equals("self")) {
                    zCredits = wallet;
                    break;
                }
            }
        }
    }

    /**
     * Replaces stored wallets that share a wallet id with an incoming one, and refreshes
     * mThirdPartyWallet when its id matches. Wallets with unknown ids are not added; when two
     * stored entries share an id, every one of them is replaced. zCredits is not re-picked here.
     */
    final void updateWallets(ArrayList<ZWallet> userWallets) {

        for (ZWallet wallet : userWallets) {

            if (mThirdPartyWallet != null && mThirdPartyWallet.getWallet_id() > 0 && mThirdPartyWallet.getWallet_id() == wallet.getWallet_id()) {
                mThirdPartyWallet = wallet;
            }

            for (int i = 0; i < mPaymentMethodsCollection.getUserWallets().size(); i++) {
                if (wallet.getWallet_id() == mPaymentMethodsCollection.getUserWallets().get(i).getWallet_id()) {
                    mPaymentMethodsCollection.getUserWallets().set(i, wallet);
                }
            }
        }
    }

    /**
     * A null list is ignored; otherwise the whole list is swapped and zCredits is re-picked from
     * it.
     */
    final void updateAllWallets(ArrayList<ZWallet> userWallets) {

        if (userWallets != null) {
            mPaymentMethodsCollection.setUserWallets(userWallets);
            setZomatoCreditsWallet();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (isAdded()) {
            InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(mGetView.getWindowToken(), 0);
            if (isPreAddress) {
                isCrossClicked = false;
                if (isPromoApplied) {
                    removePromoCodeDialog("", getResources().getString(R.string.remove_promo_code));
                    return true;
                }
            }
        }
        ZTracker.logGAEvent(mActivity, "O2_CHECKOUT_FLOW", "Back", "Pay");
        return false;
    }

    /**
     * The positive button carries the "no" label and the keep listener, and the negative button
     * carries "yes" and the confirm listener, so the button roles follow the listeners rather than
     * the positive/negative names.
     */
    final void removePromoCodeDialog(String title, String text) {
        new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(getString(R.string.no), new PaymentDetailsFragment$RemovePromoKeepListener(PaymentDetailsFragment.this))
                .setNegativeButton(getString(R.string.yes), new PaymentDetailsFragment$RemovePromoConfirmListener(PaymentDetailsFragment.this))
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onFragmentResult(Bundle inputBundle) {
        boolean eventHandled = false;

        if (inputBundle != null && inputBundle.containsKey("action")) {
            String action = inputBundle.getString("action", "");
            if (action.equalsIgnoreCase("REFRESH_WALLETS")) {
                if (isAdded()) {
                    new PaymentDetailsFragment$RefreshAllWallets(PaymentDetailsFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    eventHandled = true;
                }
            }
        }
        return eventHandled;
    }

    @Override
    public void onResume() {

        // mGetView is only set in onActivityCreated, so nothing refreshes before the view exists.
        // Wallet balances reload on every resume; payment methods reload only once after a login
        // callback.
        if (mGetView != null) {
            new PaymentDetailsFragment$RefreshWallets(PaymentDetailsFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            if (mUserLoggedCallbackReceived) {
                new PaymentDetailsFragment$RefreshPaymentMethods(PaymentDetailsFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                mUserLoggedCallbackReceived = false;
            }
        }
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Entry point of the pay button. It cleans and serialises the order, builds a base Bundle
     * shared by every branch, then routes by paymentType and the credits checkbox. Each branch
     * clones the base bundle before adding method-specific keys, so branches cannot leak keys into
     * one another. With paymentType -1 none of the flags is set and nothing is submitted.
     */
    final void proceed() {
        if(openDeliveryTabAsyncRunning)
            return;
        try {
            ZTracker.logGAEvent(getActivity(), "O2_CHECKOUT_FLOW", "Pay", "");
            InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(mGetView.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // cleanOrder edits mOrder in place before it is turned into JSON, so the removed extra
        // charge and zero taxes never reach order_string.
        cleanOrder();
        String json = new JSONObject(mOrder).toString();
        ZUtil.ZLog("DBug", json + "");
        boolean payViaWallet = false;
        boolean payViaCOD = false;
        boolean payViaCard = false;
        boolean payViaNetbanking = false;

        if (paymentType == PaymentDetailsFragment$PaymentType.NETBANKING.getEnumValue()) {
            payViaNetbanking = true;
        } else if (paymentType == PaymentDetailsFragment$PaymentType.CARD.getEnumValue()) {
            payViaCard = true;
        } else if (paymentType == PaymentDetailsFragment$PaymentType.THIRD_PARTY_WALLET.getEnumValue()) {
            payViaWallet = true;
        } else if (paymentType == PaymentDetailsFragment$PaymentType.CASH_ON_DELVIERY.getEnumValue()) {
            payViaCOD = true;
        }
        Bundle bundle = new Bundle();

        // Defaults: city_id is 1 and phone_country_id is 1 when missing; address_id is 0 when no
        // address is selected or its id is not positive.
        bundle.putInt("city_id", mBundle.getInt("city_id", 1));
        bundle.putString("currency", currency);
        bundle.putBoolean("isCurrencySuffix", isCurrencySuffix);

        bundle.putInt("res_id", resId);
        bundle.putInt("address_id", (mSelectedAddress != null && mSelectedAddress.getId() > 0) ? mSelectedAddress.getId() : 0);
        bundle.putString("name", mBundle.getString("name", ""));
        bundle.putString("phone", mBundle.getString("phone", ""));
        bundle.putBoolean("is_pre_address", isPreAddress);
        bundle.putString("special_instructions", specialInstructionsStr);
        bundle.putString("address_special_instructions", addressSpecialInstructionsStr);
        bundle.putInt("phone_country_id", prefs.getInt("phone_country_id", 1));
        bundle.putDouble("total_amount", mTotalAmount);

        if(prefferedMode != null && !prefferedMode.isEmpty())
            bundle.putString("preffered_mode", prefferedMode);

        // Loyalty is claimed only when available, with a positive discount, and never for cash on
        // delivery.
        if (mLoyaltyAvailable == 1 && mLoyaltyDiscount > 0 && !(paymentType == PaymentDetailsFragment$PaymentType.CASH_ON_DELVIERY.getEnumValue())) {
            bundle.putInt("loyalty_discount_applied", 1);
        } else {
            bundle.putInt("loyalty_discount_applied", 0);
        }
        // The voucher is sent for any non-cash method, or for cash when vendor-COD or COD promos
        // are allowed. For example, COD with both flags false drops the code even though it shows
        // as applied.
        if (isPromoApplied && voucher != null && (!payViaCOD || enablePromosForVendorCOD || (payViaCOD && enablePromosForCOD))) {
            bundle.putString("voucher_code", voucher.getCode());
        }
        if (vendorAuthKey != null && !vendorAuthKey.isEmpty())
            bundle.putString("auth_key", vendorAuthKey);
        bundle.putString("dob", mBundle.getString("dob"));

        // When putting the JSON fails, the image cache is cleared and the put is tried once more;
        // a second failure is swallowed, and the order goes out without order_string.
        try {
            bundle.putString("order_string", json);
        } catch (Exception e) {

            ZUtil.clearCache(mActivity);
            try {
                bundle.putString("order_string", json);
            } catch (Exception | OutOfMemoryError e1) {
            }
        } catch (OutOfMemoryError e) {
            ZUtil.clearCache(mActivity);
            try {
                bundle.putString("order_string", json);
            } catch (Exception | OutOfMemoryError e1) {
            }
        }

        bundle.putSerializable("selectedAddress", mSelectedAddress);
        bundle.putSerializable("paymentMethodsCollection", mPaymentMethodsCollection);

        // Credits pay first with card or netbanking, or with COD only when the balance covers the
        // whole total. A third-party wallet never enters this branch. Example: total 500, balance
        // 200, card selected gives recharge_amount 300 with recharge_method_type "card" via
        // payCard; balance 600 submits straight to makeOnlineOrder as a "self" wallet payment.
        if (useZomatoCredits && zCredits != null && (payViaNetbanking || payViaCard || (payViaCOD && mTotalAmount <= zCredits.getBalance()))) {

            Bundle walletRechargeBundle = (Bundle) bundle.clone();

            walletRechargeBundle.putString("payment_method_type", "wallet");
            walletRechargeBundle.putString("wallet_type", "self");
            walletRechargeBundle.putString("payment_method_id", zCredits.getWallet_id() + "");

            if (mTotalAmount > zCredits.getBalance()) {
                walletRechargeBundle.putDouble("recharge_amount", (mTotalAmount - zCredits.getBalance()));
                walletRechargeBundle.putInt("recharge", 1);

                if (payViaNetbanking) {
                    walletRechargeBundle.putString("recharge_method_type", "netbanking");
                    payNetbanking(walletRechargeBundle);
                } else if (payViaCard) {
                    walletRechargeBundle.putString("recharge_method_type", "card");
                    payCard(walletRechargeBundle);
                }
            } else {
                UploadManager.makeOnlineOrder(mActivity, walletRechargeBundle);
            }
        } else if (payViaNetbanking) {
            Bundle netbankingBundle = (Bundle) bundle.clone();

            netbankingBundle.putString("payment_method_type", "netbanking");

            // A zero total skips bank selection and submits directly; the card branch below does
            // the same.
            if (mTotalAmount > 0) {
                payNetbanking(netbankingBundle);
            } else {
                UploadManager.makeOnlineOrder(mActivity, netbankingBundle);
            }
        } else if (payViaCard) {
            Bundle cardBundle = (Bundle) bundle.clone();

            cardBundle.putString("payment_method_type", "card");

            if (mTotalAmount > 0) {
                payCard(cardBundle);
            } else {
                UploadManager.makeOnlineOrder(mActivity, cardBundle);
            }
        } else if (payViaWallet) {
            // Without a linked wallet (id below 1) the wallet picker opens instead of paying.
            if (mThirdPartyWallet != null && mThirdPartyWallet.getWallet_id() >= 1) {
                Bundle walletBundle = (Bundle) bundle.clone();

                walletBundle.putString("payment_method_type", "wallet");
                walletBundle.putString("wallet_type", mThirdPartyWallet.getType());

                if (mTotalAmount > 0) {
                    // Short balance means recharge: for example, total 300 and wallet balance 120
                    // gives recharge_amount 180, handled by ExternalWalletRechargeFragment;
                    // otherwise payWallet submits directly.
                    if (mThirdPartyWallet.getBalance() < mTotalAmount) {
                        walletBundle.putDouble("recharge_amount", (mTotalAmount - mThirdPartyWallet.getBalance()));
                        walletBundle.putInt("recharge", 1);
                        walletBundle.putString("recharge_method_type", mThirdPartyWallet.getType());
                        walletBundle.putSerializable("wallet", mThirdPartyWallet);
                        ExternalWalletRechargeFragment thirdPartyWalletFragment = new ExternalWalletRechargeFragment();
                        thirdPartyWalletFragment.setArguments(walletBundle);
                        try {
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.fragment, thirdPartyWalletFragment)
                                    .addToBackStack(null)
                                    .commit();
                        }
                        catch (IllegalStateException e){
                            Crashlytics.logException(e);
                        }
                    } else {
                        payWallet(walletBundle);
                    }
                } else {
                    UploadManager.makeOnlineOrder(mActivity, walletBundle);
                }

            } else {
                selectWallet();
            }
        } else if (payViaCOD) {

            Bundle codBundle = (Bundle) bundle.clone();
            codBundle.putString("payment_method_type", "cash");
            UploadManager.makeOnlineOrder(mActivity, codBundle);
        }
    }

    /**
     * Edits mOrder in place. The first charge of type "extra" is removed only when the bill meets
     * the minimum order: with minOrderAmount 200, a bill of 250 drops it and a bill of 150 keeps
     * it. Every tax whose total is not above zero is then removed.
     */
    private void cleanOrder() {

        //REMOVE EXTRA CHARGE
        Iterator<OrderItem> iterator = mOrder.getCharges().iterator();
        OrderItem removeItem = new OrderItem();

        if (mBillAmount >= minOrderAmount) {
            while (iterator.hasNext()) {
                OrderItem charge = iterator.next();
                if (charge.getType().equals("extra")) {
                    removeItem = charge;
                    break;
                }
            }
        }

        if (removeItem != null) {
            mOrder.getCharges().remove(removeItem);
        }


        //REMOVE TAX WITH 0
        ArrayList<OrderItem> removeTaxes = new ArrayList<OrderItem>();

        iterator = mOrder.getTaxes().iterator();
        // Taxes are collected first and removed afterwards with removeAll, because removing from
        // the list while iterating it would throw ConcurrentModificationException.
        while (iterator.hasNext()) {
            OrderItem charge = iterator.next();
            if (!(charge.getTotal_cost() > 0)) {
                removeTaxes.add(charge);
            }
        }

        if (!removeTaxes.isEmpty()) {
            mOrder.getTaxes().removeAll(removeTaxes);
        }
    }

    private void setupPaymentViews() {

        // Each option row is a seventh of the width, for example 154 px on a 1080 px screen.
        int containerHeight = width / 7;

        cashOnDeliveryContainer = mGetView.findViewById(R.id.cash_on_delivery_container);
        thirdPartyWalletContainer = mGetView.findViewById(R.id.wallet_container);
        cardContainer = mGetView.findViewById(R.id.card_container);
        netbankingContainer = mGetView.findViewById(R.id.netbanking_container);
        creditsContainer = mGetView.findViewById(R.id.credits_container);

        cashOnDeliveryContainer.getLayoutParams().height = containerHeight;
        thirdPartyWalletContainer.getLayoutParams().height = containerHeight;
        cardContainer.getLayoutParams().height = containerHeight;
        netbankingContainer.getLayoutParams().height = containerHeight;

        // A logged-out user sees a tappable promo row that asks for login, unless vendor-COD
        // promos are on. Logged-in users get the normal hint with the row hidden here.
        if (!ZUtil.isUserLoggedIn(mActivity) && !enablePromosForVendorCOD) {
            mGetView.findViewById(R.id.promo_container_view).getLayoutParams().height = containerHeight;
            mGetView.findViewById(R.id.promo_container_view).setVisibility(View.VISIBLE);
            mGetView.findViewById(R.id.promo_container_view).setEnabled(true);
            ((TextView) mGetView.findViewById(R.id.promo_text)).setHint(mActivity.getResources().getString(R.string.login_to_apply_promo_text));
            mGetView.findViewById(R.id.promo_container_view).setOnClickListener(new PaymentDetailsFragment$PromoLoginClickListener(PaymentDetailsFragment.this));
        } else {
            ((TextView) mGetView.findViewById(R.id.promo_text)).setHint(mActivity.getResources().getString(R.string.enter_promo_text));
            mGetView.findViewById(R.id.promo_container_view).setEnabled(false);
            mGetView.findViewById(R.id.promo_container_view).setVisibility(View.GONE);
        }

        creditsContainer.getLayoutParams().height = containerHeight;
        mGetView.findViewById(R.id.add_promo_subcontainer).getLayoutParams().height = containerHeight;

        // All four method rows start enabled; setPaymentOptions then disables them from server
        // status.
        cashOnDeliveryContainer.setEnabled(true);
        thirdPartyWalletContainer.setEnabled(true);
        cardContainer.setEnabled(true);
        netbankingContainer.setEnabled(true);

        // The first total entry seeds the bill, total and payable amounts with the same value
        // before promo and credits change them. An empty or null total list leaves all three at
        // zero.
        if (mOrder != null && mOrder.getTotal() != null && !mOrder.getTotal().isEmpty()) {
            mTotalAmount = mOrder.getTotal().get(0).getTotal_cost();
            mBillAmount = mTotalAmount;
            mPayableAmount = mTotalAmount;
            ((TextView) costBillAmountContainer.findViewById(R.id.cost)).setText(ZUtil.getPriceString(currency,
                    mBillAmount, isCurrencySuffix));
        }
        mGetView.findViewById(R.id.card_change).setOnClickListener(new PaymentDetailsFragment$CardChangeListener(PaymentDetailsFragment.this));
        mGetView.findViewById(R.id.netbanking_change).setOnClickListener(new PaymentDetailsFragment$BankChangeListener(PaymentDetailsFragment.this));
        mGetView.findViewById(R.id.wallet_change).setOnClickListener(new PaymentDetailsFragment$WalletChangeListener(PaymentDetailsFragment.this));
        displayZomatoWalletInfo();
    }

    /**
     * Opens the card picker inside ZFragmentContainerActivity with the current card passed along.
     * The result returns to onActivityResult under REQUEST_CODE_SELECT_CARD.
     */
    final void selectCard() {

        Intent i = new Intent(mActivity, ZFragmentContainerActivity.class);

        Bundle intentBundle = new Bundle();
        intentBundle.putBoolean("CardSelectionFragment", true);
        intentBundle.putSerializable("paymentMethodsCollection", mPaymentMethodsCollection);

        if (mCard != null) {
            intentBundle.putSerializable("selected_card", mCard);
        }

        i.putExtras(intentBundle);
        startActivityForResult(i, REQUEST_CODE_SELECT_CARD);
    }

    /**
     * Opens the bank list in mode 1. The current bank id is passed only when positive, and the
     * chosen id returns as "bankId".
     */
    final void selectBank() {

        Intent i = new Intent(mActivity, ZFragmentContainerActivity.class);

        Bundle intentBundle = new Bundle();
        intentBundle.putBoolean("NetBankingFragment", true);
        intentBundle.putInt("mode", 1);
        if (mSelectedBank != null && mSelectedBank.getId() > 0) {
            intentBundle.putInt("selected_bank_id", mSelectedBank.getId());
        }

        i.putExtras(intentBundle);
        startActivityForResult(i, REQUEST_CODE_SELECT_BANK);
    }

    /**
     * Linking a wallet requires login: a logged-out user is sent to login, and no picker opens.
     */
    final void selectWallet() {
        if (ZUtil.isUserLoggedIn(mActivity)) {
            Intent i = new Intent(mActivity, ZFragmentContainerActivity.class);
            Bundle intentBundle = new Bundle();
            intentBundle.putBoolean("WalletSelectionFragment", true);
            // The current wallet is pre-selected only when it has a positive id and a type.
            if (mThirdPartyWallet != null && mThirdPartyWallet.getWallet_id() > 0 && mThirdPartyWallet.getType() != null) {
                intentBundle.putSerializable("selected_wallet", mThirdPartyWallet);
            }
            intentBundle.putSerializable("paymentMethodsCollection", mPaymentMethodsCollection);
            intentBundle.putInt("restaurant_city_id", restaurantCityID);
            i.putExtras(intentBundle);
            startActivityForResult(i, REQUEST_CODE_SELECT_WALLET);
        } else {
            OrderSDK.getInstance().initiateLogin(mActivity);
        }
    }

    /**
     * Informational dialog only; the OK button has no listener, so it just dismisses.
     */
    final void creditsDisabledForPaymentMethod() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(getString(R.string.credits_disabled));
        builder.setPositiveButton(mActivity.getResources().getString(R.string.ok), null);
        builder.show();
    }

    private void setupActionBar() {
        // The host must be an AppCompatActivity that has a support action bar, otherwise the cast
        // or the setDisplayHomeAsUpEnabled calls fail.
        ActionBar actionBar = ((AppCompatActivity) mActivity).getSupportActionBar();
        UiUtils.setActionBarTitle(mActivity.getResources().getString(R.string.payments), mActivity);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void setListeners() {
        ((EditText) mGetView.findViewById(R.id.promo_text)).setOnEditorActionListener(new PaymentDetailsFragment$PromoEditorActionListener(PaymentDetailsFragment.this));
        mGetView.findViewById(R.id.promo_text).setOnClickListener(new PaymentDetailsFragment$PromoFieldClickListener(PaymentDetailsFragment.this));
        creditsContainer.setOnClickListener(new PaymentDetailsFragment$CreditsClickListener(PaymentDetailsFragment.this));
        cashOnDeliveryContainer.setOnClickListener(new PaymentDetailsFragment$CashOnDeliveryClickListener(PaymentDetailsFragment.this));
        netbankingContainer.setOnClickListener(new PaymentDetailsFragment$NetbankingClickListener(PaymentDetailsFragment.this));
        thirdPartyWalletContainer.setOnClickListener(new PaymentDetailsFragment$ThirdPartyWalletClickListener(PaymentDetailsFragment.this));
        cardContainer.setOnClickListener(new PaymentDetailsFragment$CardClickListener(PaymentDetailsFragment.this));
        ((TextView) mGetView.findViewById(R.id.promo_text)).addTextChangedListener(new PaymentDetailsFragment$PromoTextWatcher(this));
        mGetView.findViewById(R.id.apply_promo).setOnClickListener(new PaymentDetailsFragment$ApplyPromoClickListener(PaymentDetailsFragment.this));
        mGetView.findViewById(R.id.cancel_promo).setOnClickListener(new PaymentDetailsFragment$CancelPromoClickListener(this));

        // The layout listener is attached to the host activity's fragment_container, so the host
        // layout must contain that id.
        mActivity.findViewById(R.id.fragment_container).getViewTreeObserver().addOnGlobalLayoutListener(new PaymentDetailsFragment$KeyboardLayoutListener(this));
    }

    final void promoEntered(View v) {
        ZTracker.logGAEvent(mActivity, "O2_PAYMENTS_PAGE", "Promo", "Apply");
        // Does nothing unless applyButtonState is set. When it is, the keyboard is closed, the
        // trimmed text becomes mPromoCodeEntered, and CalculateCart recomputes the cart with it.
        if (applyButtonState) {
            mGetView.findViewById(R.id.promo_text).clearFocus();

            try {
                InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                v.clearFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mPromoCodeEntered = ((TextView) mGetView.findViewById(R.id.promo_text)).getText().toString().trim();

            new PaymentDetailsFragment$CalculateCart(PaymentDetailsFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

            mGetView.findViewById(R.id.promo_failure_message_container).setVisibility(View.GONE);
        }
    }

    final void promoCancelled() {
        // Clearing the code and flagging the cancel before recalculating lets CalculateCart drop
        // the promo.
        mPromoCodeEntered = "";
        isPromoCancelled = true;
        new PaymentDetailsFragment$CalculateCart(PaymentDetailsFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

    }

    final void paymentMethodChanged() {
        // Choosing cash on delivery clears the typed code unless vendor-COD or COD promos are
        // allowed.
        if (paymentType == PaymentDetailsFragment$PaymentType.CASH_ON_DELVIERY.getEnumValue() && !enablePromosForVendorCOD) {
            if(!enablePromosForCOD)
                mPromoCodeEntered = "";
        }
        // The cart is recalculated only when a promo is applied, since the method change can alter
        // its validity; otherwise only the button text changes.
        if (voucher != null && isPromoApplied) {
            new PaymentDetailsFragment$CalculateCart(PaymentDetailsFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            refreshProceedButtonText();
        }
    }

    final void displayAlertDialog(String title, String message) {
        // Null title or message is shown as empty text.
        new AlertDialog.Builder(mActivity)
                .setTitle(title == null ? "" : title)
                .setMessage(message == null ? "" : message)
                .setPositiveButton(android.R.string.ok, new PaymentDetailsFragment$AlertOkListener(PaymentDetailsFragment.this))
                .show();
    }

    /**
     * Redraws every row from the current state in two passes. First the credits checkbox: when
     * credits are ticked and cover the total (for example total 300, balance 500), all four
     * methods are greyed out; when credits are unticked, each method is re-enabled if its server
     * flag allows it. Then the radio marks, promo area, change links and credits availability are
     * set for paymentType. A paymentType of -1 leaves the radios untouched.
     */
    final void refreshPaymentViews() {

        if (mGetView == null) {
            return;
        }

        boolean isPaidForWallet = false;

        if (useZomatoCredits && zCredits != null) {
            ((TextView) mGetView.findViewById(R.id.credits_selector)).setTextColor(selectedOptionColor);
            ((TextView) mGetView.findViewById(R.id.credits_selector)).setText(selectedCheckBoxText);

            // When credits are ticked but do not cover the total, neither the enable nor the
            // disable calls run, so the rows keep their previous state.
            if (mTotalAmount <= zCredits.getBalance()) {
                isPaidForWallet = true;
                disableCards();
                disableNetbanking();
                disableThirdPartyWallet();
                disableCOD();
            }
        } else {
            ((TextView) mGetView.findViewById(R.id.credits_selector)).setTextColor(unselectedOptionColor);
            ((TextView) mGetView.findViewById(R.id.credits_selector)).setText(unselectedCheckBoxText);
            enableCOD();
            enableCards();
            enableNetbanking();
            enableThirdPartyWallet();
        }

        if (paymentType == PaymentDetailsFragment$PaymentType.CASH_ON_DELVIERY.getEnumValue()) {

            ((TextView) mGetView.findViewById(R.id.cash_on_delivery_selector)).setTextColor(selectedOptionColor);
            ((TextView) mGetView.findViewById(R.id.netbanking_selector)).setTextColor(unselectedOptionColor);
            ((TextView) mGetView.findViewById(R.id.wallet_selector)).setTextColor(unselectedOptionColor);
            ((TextView) mGetView.findViewById(R.id.card_selector)).setTextColor(unselectedOptionColor);

            ((TextView) mGetView.findViewById(R.id.cash_on_delivery_selector)).setText(selectedRadioButtonText);
            ((TextView) mGetView.findViewById(R.id.netbanking_selector)).setText(unselectedRadioButtonText);
            ((TextView) mGetView.findViewById(R.id.wallet_selector)).setText(unselectedRadioButtonText);
            ((TextView) mGetView.findViewById(R.id.card_selector)).setText(unselectedRadioButtonText);

            // COD hides the promo box and shows the disabled notice unless promos are allowed for
            // COD.
            if (!enablePromosForVendorCOD && !enablePromosForCOD) {
                mGetView.findViewById(R.id.apply_promo_container).setVisibility(View.GONE);
                mGetView.findViewById(R.id.promo_disabled_container).setVisibility(View.VISIBLE);
                mGetView.findViewById(R.id.promo_failure_message_container).setVisibility(View.GONE);
            } else {
                mGetView.findViewById(R.id.apply_promo_container).setVisibility(View.VISIBLE);
                mGetView.findViewById(R.id.promo_disabled_container).setVisibility(View.GONE);
            }

            // When credits cover everything the change links stay hidden, since no other method
            // will be charged.
            if (!isPaidForWallet) {
                disableChangeCard();
                disableChangeBank();
                disableChangeWallet();
            }
            // With COD, credits stay usable only if they cover the whole total, matching the COD
            // rule in useCredits and proceed.
            validateOrInvalidateZomatoCredits();
        } else if (paymentType == PaymentDetailsFragment$PaymentType.CARD.getEnumValue()) {
            ((TextView) mGetView.findViewById(R.id.cash_on_delivery_selector)).setTextColor(unselectedOptionColor);
            ((TextView) mGetView.findViewById(R.id.netbanking_selector)).setTextColor(unselectedOptionColor);
            ((TextView) mGetView.findViewById(R.id.wallet_selector)).setTextColor(unselectedOptionColor);
            ((TextView) mGetView.findViewById(R.id.card_selector)).setTextColor(selectedOptionColor);

            ((TextView) mGetView.findViewById(R.id.cash_on_delivery_selector)).setText(unselectedRadioButtonText);
            ((TextView) mGetView.findViewById(R.id.netbanking_selector)).setText(unselectedRadioButtonText);
            ((TextView) mGetView.findViewById(R.id.wallet_selector)).setText(unselectedRadioButtonText);
            ((TextView) mGetView.findViewById(R.id.card_selector)).setText(selectedRadioButtonText);

            mGetView.findViewById(R.id.apply_promo_container).setVisibility(View.VISIBLE);
            mGetView.findViewById(R.id.promo_disabled_container).setVisibility(View.GONE);

            if (!isPaidForWallet) {
                enableChangeCard();
                disableChangeBank();
                disableChangeWallet();
            }
            validateZomatoCredits();
        } else if (paymentType == PaymentDetailsFragment$PaymentType.THIRD_PARTY_WALLET.getEnumValue()) {
            ((TextView) mGetView.findViewById(R.id.cash_on_delivery_selector)).setTextColor(unselectedOptionColor);
            ((TextView) mGetView.findViewById(R.id.netbanking_selector)).setTextColor(unselectedOptionColor);
            ((TextView) mGetView.findViewById(R.id.wallet_selector)).setTextColor(selectedOptionColor);
            ((TextView) mGetView.findViewById(R.id.card_selector)).setTextColor(unselectedOptionColor);

            ((TextView) mGetView.findViewById(R.id.cash_on_delivery_selector)).setText(unselectedRadioButtonText);
            ((TextView) mGetView.findViewById(R.id.netbanking_selector)).setText(unselectedRadioButtonText);
            ((TextView) mGetView.findViewById(R.id.wallet_selector)).setText(selectedRadioButtonText);
            ((TextView) mGetView.findViewById(R.id.card_selector)).setText(unselectedRadioButtonText);

            mGetView.findViewById(R.id.apply_promo_container).setVisibility(View.VISIBLE);
            mGetView.findViewById(R.id.promo_disabled_container).setVisibility(View.GONE);

            if (!isPaidForWallet) {
                disableChangeCard();
                disableChangeBank();
                enableChangeWallet();
            }
            // The third-party wallet can never be combined with credits, so the checkbox is
            // cleared and dimmed.
            invalidateZomatoCredits();
        } else if (paymentType == PaymentDetailsFragment$PaymentType.NETBANKING.getEnumValue()) {
            ((TextView) mGetView.findViewById(R.id.cash_on_delivery_selector)).setTextColor(unselectedOptionColor);
            ((TextView) mGetView.findViewById(R.id.netbanking_selector)).setTextColor(selectedOptionColor);
            ((TextView) mGetView.findViewById(R.id.wallet_selector)).setTextColor(unselectedOptionColor);
            ((TextView) mGetView.findViewById(R.id.card_selector)).setTextColor(unselectedOptionColor);

            ((TextView) mGetView.findViewById(R.id.cash_on_delivery_selector)).setText(unselectedRadioButtonText);
            ((TextView) mGetView.findViewById(R.id.netbanking_selector)).setText(selectedRadioButtonText);
            ((TextView) mGetView.findViewById(R.id.wallet_selector)).setText(unselectedRadioButtonText);
            ((TextView) mGetView.findViewById(R.id.card_selector)).setText(unselectedRadioButtonText);

            mGetView.findViewById(R.id.apply_promo_container).setVisibility(View.VISIBLE);
            mGetView.findViewById(R.id.promo_disabled_container).setVisibility(View.GONE);

            if (!isPaidForWallet) {
                disableChangeCard();
                enableChangeBank();
                disableChangeWallet();
            }
            validateZomatoCredits();
        }

    }

    /**
     * A non-null voucher is shown as applied if valid; any other case resets the promo field and
     * clears the voucher.
     */
    private void usePromo() {

        if (voucher != null) {
            applyPromo();
        } else {
            removePromo();
        }
    }

    /**
     * A valid voucher locks the field and shows "description (code)" on several lines, swapping
     * the apply button for cancel. An invalid voucher is treated like no voucher.
     */
    private void applyPromo() {
        if (voucher != null && voucher.isValid()) {

            EditText promoText = (EditText) mGetView.findViewById(R.id.promo_text);
            promoText.setEnabled(false);
            promoText.setFocusable(false);
            promoText.setFocusableInTouchMode(false);
            promoText.setClickable(false);
            promoText.clearFocus();
            promoText.setText(voucher.getDescription() + " (" + voucher.getCode() + ")");
            promoText.setSingleLine(false);

            promoText.setPadding(0, 0, 0, 0);

            mGetView.findViewById(R.id.cancel_promo).setVisibility(View.VISIBLE);
            mGetView.findViewById(R.id.apply_promo).setVisibility(View.GONE);
            isPromoApplied = true;
        } else {
            removePromo();
        }
    }

    private void removePromo() {
        mGetView.findViewById(R.id.cancel_promo).setVisibility(View.GONE);
        EditText promoText = (EditText) mGetView.findViewById(R.id.promo_text);
        promoText.setText("");
        promoText.clearFocus();
        promoText.setEnabled(true);
        promoText.setFocusable(true);
        promoText.setFocusableInTouchMode(true);
        promoText.setClickable(true);
        promoText.setSingleLine(true);
        // Vertical padding returns to padding_regular, undoing the zero padding set in applyPromo.
        promoText.setPadding(0, mActivity.getResources().getDimensionPixelOffset(R.dimen.padding_regular), 0,
                mActivity.getResources().getDimensionPixelOffset(R.dimen.padding_regular));
        mGetView.findViewById(R.id.apply_promo).setVisibility(View.VISIBLE);
        isPromoApplied = false;
        voucher = null;
        mPromoCodeEntered = "";
    }

    /**
     * Recomputes the amounts after a cart change. It starts from the first total entry, updates
     * the promo UI, and derives mPayableAmount through useCredits, all before rounding.
     * mTotalAmount is then rounded to two places, for example 123.456 becomes 123.46.
     */
    final void refreshBillTotal() {

        mTotalAmount = mOrder.getTotal().get(0).getTotal_cost();
        usePromo();
        useCredits();
        // Formatting with Locale.US keeps a dot as the decimal separator, so Double.valueOf can
        // parse it on devices whose locale uses commas.
        mTotalAmount = Double.valueOf(String.format(Locale.US, "%.2f", mTotalAmount));
        ((TextView) costTotalAmountContainer.findViewById(R.id.cost)).setText(ZUtil.getPriceString(currency,
                mTotalAmount, isCurrencySuffix));
        refreshProceedButtonText();
    }

    /**
     * Sets mPayableAmount. With credits ticked and a positive balance, non-cash methods pay
     * max(total − balance, 0): total 500 and balance 200 gives 300. COD uses credits only when
     * they cover everything: balance 600 gives 0, balance 200 leaves 500. With no method chosen
     * (-1) the full total stays payable.
     */
    private void useCredits() {
        if (useZomatoCredits && zCredits != null && zCredits.getBalance() > 0) {
            if (paymentType != PaymentDetailsFragment$PaymentType.CASH_ON_DELVIERY.getEnumValue()
                    || (paymentType == PaymentDetailsFragment$PaymentType.CASH_ON_DELVIERY.getEnumValue() && zCredits.getBalance() >= mTotalAmount)) {
                if (paymentType == -1) {
                    mPayableAmount = mTotalAmount;
                } else {
                    mPayableAmount = Math.max(mTotalAmount - zCredits.getBalance(), 0);
                }
            } else {
                mPayableAmount = mTotalAmount;
            }
        } else {
            mPayableAmount = mTotalAmount;
        }
    }

    private void refreshProceedButtonText() {

        // With a third-party wallet whose balance is below the payable amount and whose provider
        // cannot recharge, the button is disabled and shows "insufficient balance". The method
        // returns early, so the normal text and style are skipped.
        if (paymentType == PaymentDetailsFragment$PaymentType.THIRD_PARTY_WALLET.getEnumValue() && thirdPartyWalletEnabled) {
            // validate wallet and disable proceed button
            if (mThirdPartyWallet != null && mThirdPartyWallet.getBalance() < mPayableAmount
                    && getPaymentMethodForWallet(mThirdPartyWallet.getType()) != null
                    && !getPaymentMethodForWallet(mThirdPartyWallet.getType()).isRechargeAvailable()) {

                proceedButton.setEnable(false);
                proceedButton.setButtonCustomColor(mActivity.getResources().getColor(R.color.color_text_grey));
                proceedButton.setButtonTextColor(mActivity.getResources().getColor(R.color.color_white));
                proceedButton.setText(mActivity.getResources().getString(R.string.insufficient_balance));
                return;
            } else {
                proceedButton.setEnable(true);
            }

        } else {
            proceedButton.setEnable(true);
        }
        proceedButton.setButtonTextColor(mActivity.getResources().getColor(R.color.z_white_text_selector));
        proceedButton.setCustomBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.feedback_green));
        // Anything left to pay shows the amount, plus a subtext naming the next step for the
        // chosen method. Nothing left to pay shows "place order" and leaves the previous subtext
        // in place.
        if (mPayableAmount > 0) {
            String buttonText = "";
            buttonText = mActivity.getResources().getString(R.string.proceed_to_pay, ZUtil.getPriceString(currency,
                    mPayableAmount, isCurrencySuffix));
            if (paymentType == PaymentDetailsFragment$PaymentType.CASH_ON_DELVIERY.getEnumValue()) {
                buttonText = mActivity.getResources().getString(R.string.pay_on_delivery,
                        ZUtil.getPriceString(currency, mPayableAmount, isCurrencySuffix));
                proceedButton.setText(buttonText);
                proceedButton.setSubtext(mActivity.getResources().getString(R.string.tap_to_place_order));
            } else if (paymentType == PaymentDetailsFragment$PaymentType.CARD.getEnumValue()) {
                if (mCard != null) {
                    if (mCard.isRecache()) {
                        proceedButton.setText(buttonText);
                        proceedButton.setSubtext(mActivity.getResources().getString(R.string.enter_cvv_next));
                    } else {
                        proceedButton.setText(buttonText);
                        proceedButton.setSubtext(mActivity.getResources().getString(R.string.tap_to_complete_payment));
                    }
                } else {
                    proceedButton.setText(buttonText);
                    proceedButton.setSubtext(mActivity.getResources().getString(R.string.tap_to_add_card));
                }
            } else if (paymentType == PaymentDetailsFragment$PaymentType.NETBANKING.getEnumValue()) {
                if (mSelectedBank != null && mSelectedBank.getId() > 0) {
                    proceedButton.setText(buttonText);
                    proceedButton.setSubtext(mActivity.getResources().getString(R.string.enter_nb_details_next_step));
                } else {
                    proceedButton.setText(buttonText);
                    proceedButton.setSubtext(mActivity.getResources().getString(R.string.select_bank_next_step));
                }
            } else if (paymentType == PaymentDetailsFragment$PaymentType.THIRD_PARTY_WALLET.getEnumValue() && thirdPartyWalletEnabled) {
                if (mThirdPartyWallet != null) {
                    if (mThirdPartyWallet.getBalance() >= mPayableAmount) {
                        proceedButton.setText(buttonText);
                        proceedButton.setSubtext(mActivity.getResources().getString(R.string.tap_to_complete_payment));
                    } else {
                        proceedButton.setText(buttonText);
                        proceedButton.setSubtext(mActivity.getResources().getString(R.string.add_money_next_step));
                    }
                } else {
                    proceedButton.setText(buttonText);
                    proceedButton.setSubtext(mActivity.getResources().getString(R.string.link_wallet_next_step));
                }
            } else {
                proceedButton.setText(buttonText);
            }
        } else {
            proceedButton.setText(mActivity.getResources().getString(R.string.place_order));
        }
    }

    /**
     * Chooses and shows the card to pay with. If no stored card is valid for payment, the "no
     * cards" label and an Add link appear and mCard is left unchanged. A valid inputCard is used
     * as is. Otherwise the first valid card is the base choice, a valid favourite replaces it, and
     * any card already flagged selected replaces both without a validity check. Example: A valid,
     * B valid favourite, C selected gives C.
     */
    public void setCardInfo(ZCard inputCard) {
        boolean noValidCardFound = true;
        ZCard card = null;
        if (mPaymentMethodsCollection.getCards() != null && !mPaymentMethodsCollection.getCards().isEmpty()) {
            for (ZCard tempCard : mPaymentMethodsCollection.getCards()) {
                if (tempCard.isValidForPayment()) {
                    noValidCardFound = false;
                    card = tempCard;
                    break;
                }
            }
        }

        if (mPaymentMethodsCollection.getCards() == null || mPaymentMethodsCollection.getCards().size() == 0 || noValidCardFound || card == null) {
            mGetView.findViewById(R.id.card_label_no_cards).setVisibility(View.VISIBLE);
            mGetView.findViewById(R.id.card_text).setVisibility(View.GONE);
            mGetView.findViewById(R.id.card_label).setVisibility(View.GONE);
            ((mGetView.findViewById(R.id.card_change))).setVisibility((!cardEnabled) ? View.GONE : View.VISIBLE);
            ((TextView) mGetView.findViewById(R.id.card_change)).setText(mActivity.getResources().getString(R.string.add));
            return;
        }
        if (inputCard == null || !inputCard.isValidForPayment()) {
            for (ZCard tempCard : mPaymentMethodsCollection.getCards()) {
                if (tempCard.isFavorite() && tempCard.isValidForPayment()) {
                    card = tempCard;
                    break;
                }
            }
            for (ZCard tempCard : mPaymentMethodsCollection.getCards()) {
                if (tempCard.isSelected()) {
                    card = tempCard;
                    break;
                }
            }
            // Only the first card with the chosen id keeps the selected flag; every other card is
            // cleared, so duplicates cannot both appear selected.
            boolean isSelectedcardFound = false;
            for (ZCard tempCard : mPaymentMethodsCollection.getCards()) {
                if (tempCard.getCardId() == card.getCardId() && !isSelectedcardFound) {
                    tempCard.setIsSelected(true);
                    isSelectedcardFound = true;
                } else {
                    tempCard.setIsSelected(false);
                }
            }
            inputCard = card;
        }

        mCard = inputCard;
        String cardDisplayName = inputCard.getCardName();
        mGetView.findViewById(R.id.card_label_no_cards).setVisibility(View.GONE);
        mGetView.findViewById(R.id.card_text).setVisibility(View.VISIBLE);
        mGetView.findViewById(R.id.card_label).setVisibility(View.VISIBLE);
        // The "name(last four)" text is written only when the last digits exist; otherwise the row
        // keeps whatever text it had.
        if (inputCard.getLastFourDigits() != null && inputCard.getLastFourDigits().trim().length() > 0) {
            ((TextView) mGetView.findViewById(R.id.card_text)).setText(cardDisplayName + "(" + inputCard.getLastFourDigits() + ")");
        }
        ((mGetView.findViewById(R.id.card_change))).setVisibility((!cardEnabled) ? View.GONE : View.VISIBLE);
        ((TextView) mGetView.findViewById(R.id.card_change)).setText(mActivity.getResources().getString(R.string.change));
    }

    /**
     * Marks the bank whose id matches (0 means the last-used bank) and that has status 1; every
     * other bank is unmarked. mSelectedBank is only assigned on a match, so an earlier choice,
     * such as one restored from saved state, remains when nothing matches. When the bank list is
     * null or empty nothing changes.
     */
    private void setBankInfo(int preferredBankId) {

        if (preferredBankId == 0) {
            preferredBankId = mPaymentMethodsCollection.getLastBankId();
        }
        if (mPaymentMethodsCollection.getBanks() != null && mPaymentMethodsCollection.getBanks().size() > 0) {
            for (ZBank bank : mPaymentMethodsCollection.getBanks()) {
                if (bank.getId() == preferredBankId && bank.getStatus() == 1) {
                    mSelectedBank = bank;
                    bank.setIsSelected(true);
                } else {
                    bank.setIsSelected(false);
                }
            }

            if (mSelectedBank != null && mSelectedBank.getId() > 0) {
                ((TextView) mGetView.findViewById(R.id.netbanking_text)).setText(mSelectedBank.getName());
                ((mGetView.findViewById(R.id.netbanking_change))).setVisibility(netbankingEnabled ? View.VISIBLE : View.GONE);
            } else {
                ((TextView) mGetView.findViewById(R.id.netbanking_text)).setText(mActivity.getResources().getString(R.string.select_bank));
                ((mGetView.findViewById(R.id.netbanking_change))).setVisibility(View.GONE);
                // With no usable bank while netbanking is the chosen method, another method is
                // picked through setFallbackPaymentMethod.
                if (paymentType == PaymentDetailsFragment$PaymentType.NETBANKING.getEnumValue()) {
                    setFallbackPaymentMethod();
                }
            }
        }
    }

    /**
     * Marks the user wallet whose id matches (0 means the last-used wallet), provided its provider
     * type is offered with status 1 and it is not the "self" credits wallet. mThirdPartyWallet is
     * only assigned on a match, so a prior choice survives when nothing matches. The row then
     * shows either the wallet with an optional balance or the "no wallets" label, with a Change or
     * Add link.
     */
    private void setWalletInfo(int preferredWalletId) {

        if (preferredWalletId == 0) {
            preferredWalletId = mPaymentMethodsCollection.getLastWalletId();
        }
        if (mPaymentMethodsCollection.getUserWallets() != null && mPaymentMethodsCollection.getUserWallets().size() > 0) {
            for (ZWallet wallet : mPaymentMethodsCollection.getUserWallets()) {
                boolean isWalletEnabled = false;

                // Looks up the provider by exact type; the first match decides, and a wallet whose
                // type has no provider stays disabled.
                for (PaymentMethod paymentMethod : mPaymentMethodsCollection.getAvailableThirdPartyWallets()) {
                    if (paymentMethod.getType().equals(wallet.getType())) {
                        isWalletEnabled = (paymentMethod.getStatus() == 1) ? true : false;
                        break;
                    }
                }

                if (wallet.getWallet_id() == preferredWalletId && isWalletEnabled && !wallet.getType().equals("self")) {

                    mThirdPartyWallet = wallet;
                    wallet.setIsSelected(true);
                } else {
                    wallet.setIsSelected(false);
                }
            }

            if (mThirdPartyWallet != null && mThirdPartyWallet.getWallet_id() > 0) {
                mGetView.findViewById(R.id.wallet_label_no_wallets).setVisibility(View.GONE);
                mGetView.findViewById(R.id.wallet_text).setVisibility(View.VISIBLE);
                mGetView.findViewById(R.id.wallet_label).setVisibility(View.VISIBLE);
                ((TextView) mGetView.findViewById(R.id.wallet_text)).setText(getWalletDisplay(mThirdPartyWallet));
                ((mGetView.findViewById(R.id.wallet_change))).setVisibility((!thirdPartyWalletEnabled) ? View.GONE : View.VISIBLE);
                ((TextView) mGetView.findViewById(R.id.wallet_change)).setText(mActivity.getResources().getString(R.string.change));
            } else {
                mGetView.findViewById(R.id.wallet_label_no_wallets).setVisibility(View.VISIBLE);
                mGetView.findViewById(R.id.wallet_text).setVisibility(View.GONE);
                mGetView.findViewById(R.id.wallet_label).setVisibility(View.GONE);
                ((mGetView.findViewById(R.id.wallet_change))).setVisibility((!thirdPartyWalletEnabled) ? View.GONE : View.VISIBLE);
                ((TextView) mGetView.findViewById(R.id.wallet_change)).setText(mActivity.getResources().getString(R.string.add));
            }
        } else {

            mGetView.findViewById(R.id.wallet_label_no_wallets).setVisibility(View.VISIBLE);
            mGetView.findViewById(R.id.wallet_text).setVisibility(View.GONE);
            mGetView.findViewById(R.id.wallet_label).setVisibility(View.GONE);
            ((mGetView.findViewById(R.id.wallet_change))).setVisibility((!thirdPartyWalletEnabled) ? View.GONE : View.VISIBLE);
            ((TextView) mGetView.findViewById(R.id.wallet_change)).setText(mActivity.getResources().getString(R.string.add));
        }
    }

    @Override
    public void uploadFinished(int requestType, int statusCode, int exponentialTimeout, Object response, int retryAfter, boolean success, String message) {
        // Ignores replies once the fragment is detached or the activity is finishing. Only order
        // submissions (type 2100) are handled.
        if (isAdded() && !mActivity.isFinishing()) {
            // 2100: make online order request
            if (requestType == 2100) {
                // Tracks whether the flow moved on to another screen; when it did, the progress
                // overlay is left up rather than flashing away.
                boolean landEndedTransaction = false;
                if (success && response != null && response instanceof MakeOnlineOrderResponse) {
                    MakeOnlineOrderResponse oresponse = (MakeOnlineOrderResponse) response;
                    // Code 6 triggers a full wallet reload and leaves this screen in place.
                    if (oresponse.getCode() == 6) {
                        new PaymentDetailsFragment$RefreshAllWallets(PaymentDetailsFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    } else if (oresponse.getStatus() != null && oresponse.getStatus().equalsIgnoreCase("pending")) {
                        // A pending payment needs a checkout URL, a response URL and a tab id
                        // before the payment web view opens. If any is blank, the overlay is
                        // simply hidden.
                        if (oresponse.getCheckoutUrl() != null && oresponse.getCheckoutUrl().trim().length() > 0
                                && oresponse.getResponseUrl() != null && oresponse.getResponseUrl().trim().length() > 0
                                && oresponse.getTab() != null && oresponse.getTab().getId() != null && oresponse.getTab().getId().trim().length() > 0) {

                            Bundle bundle = new Bundle();
                            bundle.putString("track_id", oresponse.getTrackId());
                            bundle.putString("checkout_url", oresponse.getCheckoutUrl());
                            bundle.putString("response_url", oresponse.getResponseUrl());
                            bundle.putString("tabId", oresponse.getTab().getId());
                            bundle.putBoolean("app_should_dismiss", oresponse.isAppShouldDismiss());
                            bundle.putInt("time_to_dismiss", oresponse.getTimeToDismiss());
                            try {
                                bundle.putSerializable("tab", oresponse.getTab());
                            } catch (Exception | OutOfMemoryError e) {
                                // On a failed put the cache is cleared and the put is tried once
                                // more; this retry is not guarded, so a second failure propagates.
                                ZUtil.clearCache(mActivity);
                                bundle.putSerializable("tab", oresponse.getTab());
                            }

                            // The web view title follows the chosen method. Cash on delivery sets
                            // no title.
                            if (paymentType == PaymentDetailsFragment$PaymentType.CARD.getEnumValue()) {
                                bundle.putString("title", mActivity.getResources().getString(R.string.card_verification));
                            } else if (paymentType == PaymentDetailsFragment$PaymentType.NETBANKING.getEnumValue()) {
                                bundle.putString("title", mActivity.getResources().getString(R.string.netbanking));
                            } else if (paymentType == PaymentDetailsFragment$PaymentType.THIRD_PARTY_WALLET.getEnumValue()) {
                                bundle.putString("title", mActivity.getResources().getString(R.string.wallet_payment, (mThirdPartyWallet != null && mThirdPartyWallet.getDisplayText() != null) ? mThirdPartyWallet.getDisplayText() : ""));
                            }

                            try {
                                PaymentWebview fragment = new PaymentWebview();
                                fragment.setArguments(bundle);
                                landEndedTransaction = true;
                                mActivity.getFragmentManager().beginTransaction()
                                        .replace(R.id.fragment, fragment, "PaymentWebview")
                                        .addToBackStack(null).commit();
                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                e.printStackTrace();
                            }
                        }
                    } else if (oresponse.getStatus() != null && oresponse.getStatus().equalsIgnoreCase("success")
                            && oresponse.getTab() != null && oresponse.getTab().getId() != null && oresponse.getTab().getId().trim().length() > 0) {
                        // A finished payment with a tab id goes straight to the order tab.
                        landEndedTransaction = true;
                        ZUtil.openOrderingTab(mActivity, oresponse);
                    }
                }
                if (!landEndedTransaction && refreshingPaymentDetails == false) {
                    mGetView.findViewById(R.id.payment_detail_progress_container).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void uploadStarted(int requestType, int statusCode, String message, Object tag) {
        if (isAdded()) {
            if (requestType == 2100) {
                // Alpha is reset to 1 in case the overlay was left faded, then the overlay is
                // shown for the submission.
                mGetView.findViewById(R.id.payment_detail_progress_container).setAlpha(1);
                mGetView.findViewById(R.id.payment_detail_progress_container).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A card comes back only with a created or selected code and a ZCard extra. An updated
        // collection replaces the local one, a newly created card is appended, the SDK is told,
        // and the card is shown. When cards are enabled, the row is tagged "forced" and clicked so
        // the normal selection path runs.
        if (requestCode == REQUEST_CODE_SELECT_CARD) {
            if ((resultCode == RESPONSE_CODE_CARD_CREATED || resultCode == RESPONSE_CODE_CARD_SELECTED) && data != null && data.getExtras() != null
                    && data.getExtras().containsKey("card")
                    && data.getExtras().getSerializable("card") instanceof ZCard) {
                ZCard card = (ZCard) data.getExtras().getSerializable("card");
                if (data.getExtras().containsKey("paymentMethodsCollection")) {
                    mPaymentMethodsCollection = (PaymentMethodsCollection) data.getExtras().getSerializable("paymentMethodsCollection");
                }
                if (resultCode == RESPONSE_CODE_CARD_CREATED) {
                    mPaymentMethodsCollection.getCards().add(card);
                }
                paymentMethodsCollectionUpdated();
                setCardInfo(card);
                if (cardEnabled) {
                    cardContainer.setTag("forced");
                    cardContainer.performClick();
                }
            }
        } else if (requestCode == REQUEST_CODE_SELECT_WALLET) {
            if ((resultCode == RESPONSE_CODE_WALLET_CREATED || resultCode == RESPONSE_CODE_WALLET_SELECTED) && data != null && data.getExtras() != null
                    && data.getExtras().containsKey("wallet")
                    && data.getExtras().getSerializable("wallet") instanceof ZWallet) {
                ZWallet wallet = (ZWallet) data.getExtras().getSerializable("wallet");
                if (data.getExtras().containsKey("paymentMethodsCollection")) {
                    mPaymentMethodsCollection = (PaymentMethodsCollection) data.getExtras().getSerializable("paymentMethodsCollection");
                }
                // The credits ("self") wallet is never made the third-party choice; the SDK is
                // still told about an updated collection.
                if (wallet.getType() != null && !wallet.getType().equals("self")) {
                    if (resultCode == RESPONSE_CODE_WALLET_CREATED) {
                        mPaymentMethodsCollection.getUserWallets().add(wallet);
                    }
                    setWalletInfo(wallet.getWallet_id());
                    if (thirdPartyWalletEnabled) {
                        thirdPartyWalletContainer.setTag("forced");
                        thirdPartyWalletContainer.performClick();
                    }
                }
                paymentMethodsCollectionUpdated();
            }
        } else if (requestCode == REQUEST_CODE_SELECT_BANK) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null && data.getExtras().containsKey("bankId")) {
                int bankId = data.getExtras().getInt("bankId", 0);
                // Only a positive bank id is applied; 0, the default when the extra is unreadable,
                // is ignored.
                if (bankId > 0) {
                    setBankInfo(bankId);
                    if (netbankingEnabled) {
                        netbankingContainer.setTag("forced");
                        netbankingContainer.performClick();
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_VERIFY_PHONE_AND_PROCEED) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("phone_verification_complete")) {
                    // Both the returned flag and the stored is_phone_verified preference must be
                    // true before the order is retried.
                    if (data.getExtras().getBoolean("phone_verification_complete", false) && prefs.getBoolean("is_phone_verified", false)) {
                        proceed();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    final void paymentMethodsCollectionUpdated() {
        // Pushes the current collection to the shared OrderSDK so other screens see newly added
        // cards or wallets.
        orderSDK.paymentMethodsChanged(mPaymentMethodsCollection);
    }

    final void displayZomatoWalletInfo() {
        // Shows the server's balance text, or a default balance string when there is no credits
        // wallet or the text is blank.
        if (zCredits != null && zCredits.getBalance_display() != null && zCredits.getBalance_display().trim().length() > 0) {
            ((TextView) mGetView.findViewById(R.id.credits_text)).setText(zCredits.getBalance_display());
        } else {
            ((TextView) mGetView.findViewById(R.id.credits_text)).setText(mActivity.getResources().getString(R.string.zwallet_default_balance));
        }
    }

    final void displayWalletInfo() {
        mGetView.findViewById(R.id.wallet_text_container).setVisibility(View.VISIBLE);
        if (mThirdPartyWallet != null && mThirdPartyWallet.getWallet_id() > 0) {
            mGetView.findViewById(R.id.wallet_label_no_wallets).setVisibility(View.GONE);
            mGetView.findViewById(R.id.wallet_text).setVisibility(View.VISIBLE);
            mGetView.findViewById(R.id.wallet_label).setVisibility(View.VISIBLE);

            // The wallet text is refreshed only when a balance text exists; otherwise the earlier
            // text stays.
            if (mThirdPartyWallet.getBalance_display() != null && mThirdPartyWallet.getBalance_display().trim().length() > 0) {
                ((TextView) mGetView.findViewById(R.id.wallet_text)).setText(getWalletDisplay(mThirdPartyWallet));
            }
        } else {
            mGetView.findViewById(R.id.wallet_label_no_wallets).setVisibility(View.VISIBLE);
            mGetView.findViewById(R.id.wallet_text).setVisibility(View.GONE);
            mGetView.findViewById(R.id.wallet_label).setVisibility(View.GONE);
        }
    }

    /**
     * Builds "name (balance)" when both exist, just the name when the balance is blank, and ""
     * when there is no wallet or no name. Example: "Wallet" with balance "50.00" gives "Wallet
     * (50.00)".
     */
    private String getWalletDisplay(ZWallet wallet) {

        return ((wallet != null && wallet.getDisplayText() != null)
                ? ((wallet.getBalance_display() != null && wallet.getBalance_display().trim().length() > 0)
                ? wallet.getDisplayText() + " (" + wallet.getBalance_display() + ")"
                : wallet.getDisplayText()) : "");
    }

    private void showHideCredits(boolean visible) {

        if (visible) {
            mGetView.findViewById(R.id.credits_header_container).setVisibility(View.VISIBLE);
            mGetView.findViewById(R.id.credits_container).setVisibility(View.VISIBLE);
            mGetView.findViewById(R.id.credits_separator).setVisibility(View.VISIBLE);
        } else {
            mGetView.findViewById(R.id.credits_header_container).setVisibility(View.GONE);
            mGetView.findViewById(R.id.credits_container).setVisibility(View.GONE);
            mGetView.findViewById(R.id.credits_separator).setVisibility(View.GONE);
        }
    }

    /**
     * Each enable method acts only when its server flag allows the method, so it can never
     * re-enable a row the server disabled. The matching disable method always acts.
     */
    private void enableCOD() {
        if (codEnabled) {
            ((TextView) mGetView.findViewById(R.id.cash_on_delivery_text)).setTextColor(enabledTextColor);

            cashOnDeliveryContainer.setEnabled(true);

            if (paymentType == PaymentDetailsFragment$PaymentType.CASH_ON_DELVIERY.getEnumValue()) {
                ((TextView) mGetView.findViewById(R.id.cash_on_delivery_selector)).setTextColor(selectedOptionColor);
                ((TextView) mGetView.findViewById(R.id.cash_on_delivery_selector)).setText(selectedRadioButtonText);
            } else {
                ((TextView) mGetView.findViewById(R.id.cash_on_delivery_selector)).setTextColor(unselectedOptionColor);
                ((TextView) mGetView.findViewById(R.id.cash_on_delivery_selector)).setText(unselectedRadioButtonText);
            }
            cashOnDeliveryContainer.setAlpha(1);
        }
    }

    private void disableCOD() {

        ((TextView) mGetView.findViewById(R.id.cash_on_delivery_text)).setTextColor(disabledTextColor);

        ((TextView) mGetView.findViewById(R.id.cash_on_delivery_selector)).setTextColor(unselectedOptionColor);
        ((TextView) mGetView.findViewById(R.id.cash_on_delivery_selector)).setText(unselectedRadioButtonText);

        cashOnDeliveryContainer.setEnabled(false);
        cashOnDeliveryContainer.setAlpha(0.5f);
    }

    private void enableCards() {
        if (cardEnabled) {
            enableChangeCard();
            cardContainer.setEnabled(true);

            if (paymentType == PaymentDetailsFragment$PaymentType.CARD.getEnumValue()) {
                ((TextView) mGetView.findViewById(R.id.card_selector)).setTextColor(selectedOptionColor);
                ((TextView) mGetView.findViewById(R.id.card_selector)).setText(selectedRadioButtonText);
            } else {
                ((TextView) mGetView.findViewById(R.id.card_selector)).setTextColor(unselectedOptionColor);
                ((TextView) mGetView.findViewById(R.id.card_selector)).setText(unselectedRadioButtonText);
            }
            cardContainer.setAlpha(1);
        }
    }

    private void disableCards() {

        ((TextView) mGetView.findViewById(R.id.card_selector)).setTextColor(unselectedOptionColor);
        ((TextView) mGetView.findViewById(R.id.card_selector)).setText(unselectedRadioButtonText);

        cardContainer.setEnabled(false);
        cardContainer.setAlpha(0.5f);
        disableChangeCard();
    }

    private void enableNetbanking() {
        if (netbankingEnabled) {
            enableChangeBank();
            netbankingContainer.setEnabled(true);

            if (paymentType == PaymentDetailsFragment$PaymentType.NETBANKING.getEnumValue()) {
                ((TextView) mGetView.findViewById(R.id.netbanking_selector)).setTextColor(selectedOptionColor);
                ((TextView) mGetView.findViewById(R.id.netbanking_selector)).setText(selectedRadioButtonText);
            } else {
                ((TextView) mGetView.findViewById(R.id.netbanking_selector)).setTextColor(unselectedOptionColor);
                ((TextView) mGetView.findViewById(R.id.netbanking_selector)).setText(unselectedRadioButtonText);
            }
            netbankingContainer.setAlpha(1);
        }
    }

    private void disableNetbanking() {

        ((TextView) mGetView.findViewById(R.id.netbanking_selector)).setTextColor(unselectedOptionColor);
        ((TextView) mGetView.findViewById(R.id.netbanking_selector)).setText(unselectedRadioButtonText);
        netbankingContainer.setEnabled(false);
        netbankingContainer.setAlpha(0.5f);
        disableChangeBank();
    }

    private void enableThirdPartyWallet() {
        if (thirdPartyWalletEnabled) {
            enableChangeWallet();
            thirdPartyWalletContainer.setEnabled(true);
            if (paymentType == PaymentDetailsFragment$PaymentType.THIRD_PARTY_WALLET.getEnumValue()) {
                ((TextView) mGetView.findViewById(R.id.wallet_selector)).setTextColor(selectedOptionColor);
                ((TextView) mGetView.findViewById(R.id.wallet_selector)).setText(selectedRadioButtonText);
            } else {
                ((TextView) mGetView.findViewById(R.id.wallet_selector)).setTextColor(unselectedOptionColor);
                ((TextView) mGetView.findViewById(R.id.wallet_selector)).setText(unselectedRadioButtonText);
            }
            thirdPartyWalletContainer.setAlpha(1);
        }
    }

    private void disableThirdPartyWallet() {
        ((TextView) mGetView.findViewById(R.id.wallet_selector)).setTextColor(unselectedOptionColor);
        ((TextView) mGetView.findViewById(R.id.wallet_selector)).setText(unselectedRadioButtonText);
        thirdPartyWalletContainer.setEnabled(false);
        thirdPartyWalletContainer.setAlpha(0.5f);
    }

    private void enableZomatoCredits() {
        if (walletEnabled) {
            creditsContainer.setEnabled(true);

            if (useZomatoCredits) {
                ((TextView) mGetView.findViewById(R.id.credits_selector)).setTextColor(selectedOptionColor);
                ((TextView) mGetView.findViewById(R.id.credits_selector)).setText(selectedCheckBoxText);
            } else {
                ((TextView) mGetView.findViewById(R.id.credits_selector)).setTextColor(unselectedOptionColor);
                ((TextView) mGetView.findViewById(R.id.credits_selector)).setText(unselectedCheckBoxText);
            }
            creditsContainer.setAlpha(1);

        }
    }

    private void disableZomatoCredits() {
        ((TextView) mGetView.findViewById(R.id.credits_selector)).setTextColor(unselectedOptionColor);
        ((TextView) mGetView.findViewById(R.id.credits_selector)).setText(unselectedCheckBoxText);
        // Unlike invalidateZomatoCredits, this also disables the row, not just dims it.
        useZomatoCredits = false;
        creditsContainer.setEnabled(false);
        creditsContainer.setAlpha(0.5f);
    }

    /**
     * Clears both the permission and the tick, and dims the row without disabling it, so it can
     * still receive taps.
     */
    final void invalidateZomatoCredits() {
        canUseZomatoCredits = false;
        useZomatoCredits = false;
        ((TextView) mGetView.findViewById(R.id.credits_selector)).setTextColor(unselectedOptionColor);
        ((TextView) mGetView.findViewById(R.id.credits_selector)).setText(unselectedCheckBoxText);
        creditsContainer.setAlpha(0.5f);
    }

    final void validateZomatoCredits() {
        // Only restores availability; it never ticks the checkbox by itself, so useZomatoCredits
        // keeps its previous value.
        if (walletEnabled) {
            canUseZomatoCredits = true;
            if (useZomatoCredits) {
                ((TextView) mGetView.findViewById(R.id.credits_selector)).setTextColor(selectedOptionColor);
                ((TextView) mGetView.findViewById(R.id.credits_selector)).setText(selectedCheckBoxText);
            } else {
                ((TextView) mGetView.findViewById(R.id.credits_selector)).setTextColor(unselectedOptionColor);
                ((TextView) mGetView.findViewById(R.id.credits_selector)).setText(unselectedCheckBoxText);
            }
            creditsContainer.setAlpha(1);
        }
    }

    final void validateOrInvalidateZomatoCredits() {
        // Credits are allowed only when they exist and cover the total: total 400 with balance 300
        // invalidates, and total 250 with balance 300 validates.
        if (zCredits == null || mTotalAmount > zCredits.getBalance()) {
            invalidateZomatoCredits();
        } else {
            validateZomatoCredits();
        }
    }

    /**
     * A positive bank id is sent as payment_method_id with a cloned bundle; without one, the bank
     * picker opens instead.
     */
    private void payNetbanking(Bundle bundle) {
        if (mSelectedBank != null && mSelectedBank.getId() > 0) {
            bundle.putString("payment_method_id", "" + mSelectedBank.getId());
            UploadManager.makeOnlineOrder(mActivity, (Bundle) bundle.clone());
        } else {
            selectBank();
        }
    }

    /**
     * A card valid for payment is charged in one of three ways. A card kept only locally, or with
     * no server id, is sent as payment_method_id "0" through SaveCard. A card needing recache
     * opens CardCVVFragment with its token and id. Any other card is submitted directly. Without a
     * valid card the picker opens.
     */
    private void payCard(Bundle bundle) {
        if (mCard != null && mCard.isValidForPayment()) {

            if (mCard.isCardSavedOnlyLocally() || mCard.getCardId() < 1) {
                bundle.putString("payment_method_id", 0 + "");
                new PaymentDetailsFragment$SaveCard(PaymentDetailsFragment.this, bundle).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                bundle.putString("payment_method_id", mCard.getCardId() + "");
                // getCardFirstSixDigits returns "" unless the chosen method is card, so the digits
                // are only added on card payments.
                if (getCardFirstSixDigits() != null && getCardFirstSixDigits().trim().length() > 0) {
                    bundle.putString("card_first_six_digits", getCardFirstSixDigits());
                }
                if (mCard.isRecache()) {
                    bundle.putString("card_token", mCard.getCardToken());
                    bundle.putInt("card_id", mCard.getCardId());
                    CardCVVFragment cardCVVfragment = new CardCVVFragment();
                    cardCVVfragment.setArguments(bundle);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.fragment, cardCVVfragment)
                            .addToBackStack(null)
                            .commit();
                } else {
                    UploadManager.makeOnlineOrder(mActivity, bundle);
                }
            }
        } else {
            selectCard();
        }
    }

    private void payWallet(Bundle bundle) {
        // Needs a linked wallet with a positive id, otherwise the wallet picker opens.
        if (mThirdPartyWallet != null && mThirdPartyWallet.getWallet_id() > 0) {
            bundle.putString("payment_method_id", "" + mThirdPartyWallet.getWallet_id());
            UploadManager.makeOnlineOrder(mActivity, bundle);
        } else {
            selectWallet();
        }
    }

    private void disableChangeCard() {
        ((mGetView.findViewById(R.id.card_change))).setVisibility(View.GONE);
    }

    private void disableChangeBank() {
        ((mGetView.findViewById(R.id.netbanking_change))).setVisibility(View.GONE);
    }

    private void disableChangeWallet() {
        ((mGetView.findViewById(R.id.wallet_change))).setVisibility(View.GONE);
    }

    private void enableChangeCard() {
        if (cardEnabled) {
            ((mGetView.findViewById(R.id.card_change))).setVisibility(View.VISIBLE);
            // The link reads Add when there are no cards or none is chosen, and Change otherwise.
            if (mPaymentMethodsCollection.getCards() == null || mPaymentMethodsCollection.getCards().size() == 0 || mCard == null) {
                ((TextView) mGetView.findViewById(R.id.card_change)).setText(mActivity.getResources().getString(R.string.add));
            } else {
                ((TextView) mGetView.findViewById(R.id.card_change)).setText(mActivity.getResources().getString(R.string.change));
            }
        }
    }

    private void enableChangeBank() {
        // The bank link is shown only once a bank is chosen; its text is never changed here.
        if (netbankingEnabled && mSelectedBank != null && mSelectedBank.getId() > 0) {
            ((mGetView.findViewById(R.id.netbanking_change))).setVisibility(View.VISIBLE);
        }
    }

    private void enableChangeWallet() {
        if (thirdPartyWalletEnabled) {
            ((mGetView.findViewById(R.id.wallet_change))).setVisibility(View.VISIBLE);
            if (mThirdPartyWallet != null && mThirdPartyWallet.getWallet_id() > 0) {
                ((TextView) mGetView.findViewById(R.id.wallet_change)).setText(mActivity.getResources().getString(R.string.change));
            } else {
                ((TextView) mGetView.findViewById(R.id.wallet_change)).setText(mActivity.getResources().getString(R.string.add));
            }
        }
    }

    /**
     * Rebuilds the bill breakdown from mOrder. The subtotal is shown first, then voucher
     * discounts, positive taxes, positive charges and salt discounts are each inserted at index 0.
     * The finished list therefore runs in reverse: salt discounts on top, then charges, taxes and
     * voucher discounts, each group reversed within itself.
     */
    final void setCostInfo(View costInfo) {

        ((TextView) costBillAmountContainer.findViewById(R.id.cost)).setText(ZUtil.getPriceString(currency,
                mOrder.getSubtotal2().get(0).getTotal_cost(), isCurrencySuffix));

        ((ViewGroup) costInfo.findViewById(R.id.extra_costs_container)).removeAllViews();

        for (OrderItem key : mOrder.getVoucher_discounts()) {
            View costSnippet = mInflater.inflate(R.layout.ordering_cost_snippet, null);
            costSnippet.setPadding(0, getResources().getDimensionPixelSize(R.dimen.padding_small), 0, 0);
            ((TextView) costSnippet.findViewById(R.id.cost)).setText(key.getDisplay_cost());
            ((TextView) costSnippet.findViewById(R.id.cost_text)).setText(key.getItem_name());
            ((ViewGroup) costInfo.findViewById(R.id.extra_costs_container)).addView(costSnippet, 0);
        }

        for (OrderItem key : mOrder.getTaxes()) {

            if (key.getTotal_cost() > 0) {
                View costSnippet = mInflater.inflate(R.layout.ordering_cost_snippet, null);
                costSnippet.setPadding(0, getResources().getDimensionPixelSize(R.dimen.padding_small), 0, 0);
                ((TextView) costSnippet.findViewById(R.id.cost)).setText(key.getDisplay_cost());
                ((TextView) costSnippet.findViewById(R.id.cost_text)).setText(key.getItem_name());

                ((ViewGroup) costInfo.findViewById(R.id.extra_costs_container)).addView(costSnippet, 0);
            }
        }

        // Only charges above zero are listed; an "extra" charge is drawn in red.
        for (OrderItem key : mOrder.getCharges()) {
            if (key.getTotal_cost() > 0) {
                View costSnippet = mInflater.inflate(R.layout.ordering_cost_snippet, null);
                costSnippet.setPadding(0, getResources().getDimensionPixelSize(R.dimen.padding_small), 0, 0);
                if (key.getType().equals("extra")) {
                    ((TextView) costSnippet.findViewById(R.id.cost)).setTextColor(getResources().getColor(R.color.color_red));
                    ((TextView) costSnippet.findViewById(R.id.cost_text)).setTextColor(getResources().getColor(R.color.color_red));
                }
                ((TextView) costSnippet.findViewById(R.id.cost)).setText(key.getDisplay_cost());
                ((TextView) costSnippet.findViewById(R.id.cost_text)).setText(key.getItem_name());

                ((ViewGroup) costInfo.findViewById(R.id.extra_costs_container)).addView(costSnippet, 0);
            }
        }

        for (OrderItem key : mOrder.getSalt_discounts()) {

            View costSnippet = mInflater.inflate(R.layout.ordering_cost_snippet, null);
            costSnippet.setPadding(0, getResources().getDimensionPixelSize(R.dimen.padding_small), 0, 0);

            String costText = key.getItem_name();
            // A salt discount with a comment shows the formatted "discount applied" text instead
            // of its item name, and is drawn in green.
            if (key.getComment() != null && !key.getComment().isEmpty()) {
                costText = mActivity.getString(R.string.discount_applied, key.getComment());
            }
            ((TextView) costSnippet.findViewById(R.id.cost_text)).setText(costText);
            ((TextView) costSnippet.findViewById(R.id.cost)).setText(key.getDisplay_cost());

            ((TextView) costSnippet.findViewById(R.id.cost)).setTextColor(mActivity.getResources().getColor(R.color.color_green));
            ((TextView) costSnippet.findViewById(R.id.cost_text)).setTextColor(mActivity.getResources().getColor(R.color.color_green));

            ((ViewGroup) costInfo.findViewById(R.id.extra_costs_container)).addView(costSnippet, 0);
        }

        ((TextView) costTotalAmountContainer.findViewById(R.id.cost)).setText(ZUtil.getPriceString(currency, mOrder.getTotal().get(0).getTotal_cost(), isCurrencySuffix));
    }

    /**
     * Binds the four bill-summary rows, sets their spacing and labels, and styles the subtotal and
     * total rows bold.
     */
    private void setupCostInfoViews() {
        costLoyaltyContainer = billSummaryContainer.findViewById(R.id.loyalty_container);
        costZCreditsContainer = billSummaryContainer.findViewById(R.id.zcredits_container);
        costBillAmountContainer = billSummaryContainer.findViewById(R.id.bill_amount_container);
        costTotalAmountContainer = billSummaryContainer.findViewById(R.id.total_amount_container);

        costLoyaltyContainer.setPadding(0, getResources().getDimensionPixelSize(R.dimen.padding_medium), 0, 0);
        ((LinearLayout.LayoutParams) mGetView.findViewById(R.id.total_amount_separator).getLayoutParams()).setMargins(0, getResources().getDimensionPixelSize(R.dimen.padding_medium), 0, 0);
        costTotalAmountContainer.setPadding(0, getResources().getDimensionPixelSize(R.dimen.padding_medium), 0, 0);

        ((TextView) costBillAmountContainer.findViewById(R.id.cost_text)).setText(mActivity.getResources().getString(R.string.subtotal));
        ((TextView) costTotalAmountContainer.findViewById(R.id.cost_text)).setText(mActivity.getResources().getString(R.string.total));
        ((TextView) costLoyaltyContainer.findViewById(R.id.cost_text)).setText(mActivity.getResources().getString(R.string.loyalty));
        ((TextView) costZCreditsContainer.findViewById(R.id.cost_text)).setText(mActivity.getResources().getString(R.string.credits_used));

        ((ZTextView) costBillAmountContainer.findViewById(R.id.cost_text)).setStyle(TextViewType.BODY, FontFace.BOLD, TextColorType.BLACK);
        ((ZTextView) costBillAmountContainer.findViewById(R.id.cost)).setStyle(TextViewType.BODY, FontFace.BOLD, TextColorType.BLACK);
        ((ZTextView) costTotalAmountContainer.findViewById(R.id.cost_text)).setStyle(TextViewType.BODY, FontFace.BOLD, TextColorType.BLACK);
        ((ZTextView) costTotalAmountContainer.findViewById(R.id.cost)).setStyle(TextViewType.BODY, FontFace.BOLD, TextColorType.BLACK);
    }
    // Get third party wallet provider
    // PaymentMethod using wallet type

    private PaymentMethod getPaymentMethodForWallet(String walletType) {
        // Called on the argument, so walletType must not be null; unlike the checks in
        // setPaymentOptions, the match is case-sensitive.
        for (PaymentMethod walletProvider : mPaymentMethodsCollection.getAvailableThirdPartyWallets()) {
            if (walletType.equals(walletProvider.getType())) {
                return walletProvider;
            }
        }
        return null;
    }

    /**
     * Returns the bank id, card id or wallet id for the chosen method, and 0 for cash, no
     * selection, or a missing item.
     */
    final int getPaymentMethodId() {
        int paymentMethodId = 0;
        if (paymentType == PaymentDetailsFragment$PaymentType.NETBANKING.getEnumValue()) {
            if (mSelectedBank != null) {
                paymentMethodId = mSelectedBank.getId();
            }
        } else if (paymentType == PaymentDetailsFragment$PaymentType.CARD.getEnumValue()) {
            if (mCard != null) {
                paymentMethodId = mCard.getCardId();
            }
        } else if (paymentType == PaymentDetailsFragment$PaymentType.THIRD_PARTY_WALLET.getEnumValue()) {
            if (mThirdPartyWallet != null) {
                paymentMethodId = mThirdPartyWallet.getWallet_id();
            }
        }
        return paymentMethodId;
    }

    /**
     * Adds the first six card digits to the form only for card payments, and returns the same
     * builder so calls can be chained.
     */
    final FormBody.Builder getCardFirstSixDigits(FormBody.Builder params) {
        if (this.paymentType == PaymentDetailsFragment$PaymentType.CARD.getEnumValue() && this.mCard != null && this.mCard.getFirstSixDigits() != null) {
            params.add("card_first_six_digits", this.mCard.getFirstSixDigits());
        }
        return params;
    }

    final String getCardFirstSixDigits() {
        if ((this.paymentType != PaymentDetailsFragment$PaymentType.CARD.getEnumValue()) || (this.mCard == null) || (this.mCard.getFirstSixDigits() == null))
            return "";
        else
            return this.mCard.getFirstSixDigits();
    }

    final String getPaymentMethodType() {
        // The third-party wallet is reported as "wallet"; other methods use the enum's own name.
        if (paymentType == PaymentDetailsFragment$PaymentType.THIRD_PARTY_WALLET.getEnumValue()) {
            return "wallet";
        }
        return PaymentDetailsFragment$PaymentType.getEnumByValue(paymentType).getEnumName();
    }

    /**
     * Fallback priority is cash on delivery, then card, netbanking and the third-party wallet;
     * with none enabled the choice resets to -1. The credits wallet is never a fallback.
     */
    final void setFallbackPaymentMethod() {
        if (codEnabled) {
            paymentType = PaymentDetailsFragment$PaymentType.CASH_ON_DELVIERY.getEnumValue();
        } else if (cardEnabled) {
            paymentType = PaymentDetailsFragment$PaymentType.CARD.getEnumValue();
        } else if (netbankingEnabled) {
            paymentType = PaymentDetailsFragment$PaymentType.NETBANKING.getEnumValue();
        } else if (thirdPartyWalletEnabled) {
            paymentType = PaymentDetailsFragment$PaymentType.THIRD_PARTY_WALLET.getEnumValue();
        } else {
            paymentType = -1;
        }
    }

    /**
     * Turns the screen into a failure page: it changes the title and shows the failure view, then
     * hides the promo, credits, option header and banner. Chat support is offered when enabled,
     * and the restaurant snippet is shown when a restaurant was passed in.
     */
    public void setUpPaymentGatewayFailurePage(String errorMessage) {

        UiUtils.setActionBarTitle(mActivity.getResources().getString(R.string.order_status_2), mActivity);
        mGetView.findViewById(R.id.payment_gateway_failure_view_container).setVisibility(View.VISIBLE);

        // This local shadows the billSummaryContainer field, which is left unchanged.
        View billSummaryContainer = mGetView.findViewById(R.id.bill_summary_header_container);
        View billSummaryView = mGetView.findViewById(R.id.cost_container);
        ViewGroup parentContainer = (ViewGroup) billSummaryContainer.getParent();

        // Removing both views and adding them at the current child count moves the header and the
        // bill to the end of their parent, below the failure content, keeping their relative
        // order.
        parentContainer.removeView(billSummaryContainer);
        parentContainer.removeView(billSummaryView);

        parentContainer.addView(billSummaryContainer, parentContainer.getChildCount());
        parentContainer.addView(billSummaryView, parentContainer.getChildCount());

        mGetView.findViewById(R.id.apply_promo_container).setVisibility(View.GONE);
        mGetView.findViewById(R.id.promo_disabled_container).setVisibility(View.GONE);
        mGetView.findViewById(R.id.credits_header_container).setVisibility(View.GONE);
        mGetView.findViewById(R.id.credits_container).setVisibility(View.GONE);

        mGetView.findViewById(R.id.payment_option_header).setVisibility(View.GONE);
        mGetView.findViewById(R.id.bannerLayout).setVisibility(View.GONE);

        if (CommonLib.isKonotorEnabled) {

            mGetView.findViewById(R.id.more_support_header).setVisibility(View.VISIBLE);
            mGetView.findViewById(R.id.more_support_container).setVisibility(View.VISIBLE);

            ((TextView) mGetView.findViewById(R.id.more_support_text)).setText(mActivity.getResources().getString(R.string.chat_with_Zomato));
            mGetView.findViewById(R.id.more_support_container).setOnClickListener(new PaymentDetailsFragment$SupportChatClickListener(PaymentDetailsFragment.this));
        } else {
            mGetView.findViewById(R.id.more_support_header).setVisibility(View.GONE);
            mGetView.findViewById(R.id.more_support_container).setVisibility(View.GONE);
        }

        if(mRestaurant != null){
            ((RestaurantSnippet) mGetView.findViewById(R.id.restaurant_snippet)).setRestaurant(mRestaurant);
        }
        else{
            mGetView.findViewById(R.id.restaurant_snippet).setVisibility(View.GONE);
        }

    }

    private SpannableString getSpannableString(String text, String phoneNumber) {
        // The number is appended to the text, and the span styles the first occurrence of the
        // number with the regular font, white colour and the internal_textview_ten size. If the
        // text already contains the number, that earlier copy is the one styled.
        String s = text + phoneNumber;
        SpannableString string = new SpannableString(s);
        if (s.contains(phoneNumber))
            string.setSpan(new CustomTypefaceSpan(FontCache.getTypeface(mActivity, FontStyle.Regular), mActivity.getResources().getColor(R.color.color_white), mActivity.getResources().getDimension(R.dimen.internal_textview_ten)), s.indexOf(phoneNumber), s.indexOf(phoneNumber) + phoneNumber.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return string;
    }

    final void startChat() {
        // Chat needs a logged-in user: a logged-out user is sent to login with request code 9. The
        // running flag stops a second settings request while one is in flight.
        if (ZUtil.isUserLoggedIn(mActivity)) {
            if (!getKonotorChatSettingsRunning) {
                GetKonotorChatSettings getKonotorChatSettings = new GetKonotorChatSettings(mActivity, PaymentDetailsFragment.this);
                getKonotorChatSettings.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        } else {
            OrderSDK.getInstance().initiateLoginForResult(PaymentDetailsFragment.this, 9);
        }
    }

    @Override
    public void onAPICallStarted() {
        getKonotorChatSettingsRunning = true;
        if(isAdded()){
        }
    }

    @Override
    public void onAPICallFinished() {
        // The flag is cleared before the attachment check so that later requests are never
        // blocked. Conversations open only while attached, and failures are printed rather than
        // thrown.
        getKonotorChatSettingsRunning = false;
        if(isAdded()){
            try {
                ZTracker.logGAEvent(mActivity, "O2_CHAT", "Start", "DetailsPage");
                Hotline.showConversations(mActivity.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
