/*
 * Lets the user pick a bank for a net-banking payment, and opens the payment web view once an
 * online order request succeeds. onActivityCreated reads the display width, the arguments and any
 * saved selection. It then either builds the bank rows at once from the PaymentMethodsCollection
 * or starts NetBankingFragment$GetBanks, which calls selectBankLayout only when banks arrive.
 * selectBankLayout fills the popular and all-banks lists, greys out inactive banks and marks the
 * row matching mSelectedBankId. The fragment registers with UploadManager in onActivityCreated and
 * unregisters in onDestroy, and its upload callbacks drive the progress view and the
 * PaymentWebview transition.
 */
package com.library.zomato.ordering.payments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.UploadManager;
import com.library.zomato.ordering.api.UploadManagerCallback;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.MakeOnlineOrderResponse;
import com.library.zomato.ordering.data.PaymentMethodsCollection;
import com.library.zomato.ordering.data.ZBank;
import com.library.zomato.ordering.imagedownloader.ImageManager;
import com.library.zomato.ordering.order.ZomatoFragment;
import com.library.zomato.ordering.utils.ZUtil;
import com.library.zomato.ordering.views.RoundedImageView;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;

public class NetBankingFragment extends ZomatoFragment implements UploadManagerCallback {

    private OrderSDK zapp;

    /* Display metrics */
    int width;

    /* Fragment container */
    View mGetView;
    LayoutInflater inflater;

    private LinearLayout popularBanksLayout;
    private LinearLayout allBanksLayout;

    /**
     * Selector icon of the row currently marked as chosen; selectBankLayout sets it when a row's
     * bank id equals mSelectedBankId.
     */
    IconFont mSelectorView;

    /**
     * Replaced by the argument bundle's collection when one is present; its bank list then decides
     * whether a network fetch is needed.
     */
    PaymentMethodsCollection mPaymentMethodsCollection = new PaymentMethodsCollection();
    /**
     * Also overwritten by NetBankingFragment$GetBanks; each row's tag holds the bank's index in
     * this list.
     */
    ArrayList<ZBank> mBanks = new ArrayList<>();

    Activity mActivity;

    private ImageManager imgManager;
    /**
     * Set true by selectBankLayout when any bank has featured == 1, and checked afterwards to hide
     * the popular-bank label.
     */
    boolean featuredBankPresent = false;

    /* Attached Activity */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.ordering_netbanking_fragment, container, false);
        this.inflater = inflater;
        return v;
    }

    /**
     * Zero-saturation filter, applied to the images of inactive banks so they render grey.
     */
    ColorMatrixColorFilter mGreyscaleFilter;

    /**
     * 0 means no bank is chosen; selectBankLayout skips matching while it is 0.
     */
    int mSelectedBankId;
    Bundle mBundle;

    /* Activity created, fix UI */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Width in pixels from the deprecated Display.getWidth; it sizes bank images (width / 9)
        // and the retry button (width / 7).
        width = mActivity.getWindowManager().getDefaultDisplay().getWidth();

        // Must be set before fixSizes and selectBankLayout, which look up all their views through
        // it.
        mGetView = getView();
        setupActionBar();


        mGetView.findViewById(R.id.action_button).setVisibility(View.GONE);

        popularBanksLayout = (LinearLayout) mGetView.findViewById(R.id.popularBanksLayout);
        allBanksLayout = (LinearLayout) mGetView.findViewById(R.id.allBanksLayout);

        // For a 1080 px wide display, each bank image is 120 px square.
        mImageSize = width / 9;

        zapp = OrderSDK.getInstance();
        imgManager = new ImageManager(zapp, null, mActivity);


        ColorMatrix filter = new ColorMatrix();
        filter.setSaturation(0);
        mGreyscaleFilter = new ColorMatrixColorFilter(filter);

        fixSizes();

        Bundle a = getArguments();

        if (a != null) {
            mode = a.getInt("mode", MODE_SELECT_BANK);
        }

        // The argument id is read first so that a restored state, checked next, can override it.
        mBundle = getArguments();
        if (mBundle.containsKey("paymentMethodsCollection"))
            mPaymentMethodsCollection = (PaymentMethodsCollection) mBundle.getSerializable("paymentMethodsCollection");

        if (mBundle.containsKey("selected_bank_id"))
            mSelectedBankId = mBundle.getInt("selected_bank_id");


        if ( savedInstanceState != null ) {
            // The saved id only counts when the bundle carries the savedInstance flag written by
            // onSaveInstanceState and the value is non-null.
            if ( savedInstanceState.containsKey("savedInstance") && savedInstanceState.containsKey("selected_bank_id") ) {
                if (savedInstanceState.getSerializable("selected_bank_id") != null)
                    mSelectedBankId = savedInstanceState.getInt("selected_bank_id");
            }
        }
        // When the collection is null, neither path runs and both bank lists stay empty.
        if ( mPaymentMethodsCollection != null ) {
            mBanks = mPaymentMethodsCollection.getBanks();

            if ( mBanks != null && mBanks.size() > 0 ) {
                // No need to download banks
                selectBankLayout();
            } else {
                // The thread pool executor lets this fetch run alongside other AsyncTasks instead
                // of queueing behind them on the serial default executor.
                new NetBankingFragment$GetBanks(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        // Paired with removeCallback in onDestroy; from here on uploadStarted and uploadFinished
        // receive UploadManager events.
        UploadManager.addCallback(this);
    }

    ColorStateList selectedOptionColor, unselectedOptionColor;
    String selectedRadioButtonText, unselectedRadioButtonText;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The flag tells onActivityCreated that the selected_bank_id in the restored bundle came
        // from here.
        outState.putBoolean("savedInstance", true);
        outState.putInt("selected_bank_id", mSelectedBankId);

        super.onSaveInstanceState(outState);
    }

    @SuppressWarnings("deprecation")
    private void fixSizes() {

        // These two texts and the two tints below are what a bank row's selector shows when
        // unselected or selected.
        unselectedRadioButtonText = mActivity.getResources().getString(R.string.zicon_unselected_radio_button);
        selectedRadioButtonText = mActivity.getResources().getString(R.string.zicon_selected_radio_button);

        unselectedOptionColor = ColorStateList
                .valueOf(mActivity.getResources().getColor(R.color.color_text_grey));
        selectedOptionColor = ColorStateList.valueOf(mActivity.getResources()
                .getColor(R.color.color_green));


        TextView actionButtonText = (TextView)mGetView.findViewById(R.id.action_button_text);
        actionButtonText.setText(getString(R.string.select_bank));

        View noDataRetryContainer = mGetView.findViewById(R.id.no_data_retry_container);
        // The retry control is a square of width / 7, for example 154 px on a 1080 px display.
        noDataRetryContainer.getLayoutParams().height = width / 7;
        noDataRetryContainer.getLayoutParams().width = width / 7;

        noDataRetryContainer.setOnClickListener(new NetBankingFragment$RetryClickListener(this));

        mGetView.findViewById(R.id.action_button).setOnClickListener(new NetBankingFragment$ActionButtonClickListener(this));
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /* Setup Action Bar */
    private void setupActionBar() {
        UiUtils.setActionBarTitle(getResources().getString(R.string.select_bank), mActivity);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // The home button is always reported as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public boolean onFragmentResult(Bundle bundle) {
        return false;
    }

    /* Destroy fragment */
    @Override
    public void onDestroy() {
        UploadManager.removeCallback(this);
        super.onDestroy();
    }

    public static final int MODE_SELECT_BANK = 1;

    int mode = MODE_SELECT_BANK;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /* Load an image from a URL into the view */

    private void setImageFromUrl(String url, Bitmap bitmap, ImageView imageView, String res, int h,
                                 int w, boolean shouldSave) {
        imgManager.setImageFromUrl(url, bitmap, imageView, res, h, w, shouldSave);
    }

    int mImageSize;

    /**
     * Enabling the bank options by clicking on list and adding the banklayout to popularbankslayout and allbankslayout.
     */

    final void selectBankLayout() {

        // Both lists are cleared first, so a repeated call, such as one made after a retry, does
        // not duplicate rows.
        popularBanksLayout.removeAllViews();
        allBanksLayout.removeAllViews();

        for (int u = 0; u < mBanks.size(); u++) {

            final ZBank bank = mBanks.get(u);

            RelativeLayout bankLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.ordering_all_bank_layout, null);

            RoundedImageView bankImageview = (RoundedImageView) bankLayout.findViewById(R.id.bankImageView);

            // The image is forced to an mImageSize square, and its bitmap and tag are reset before
            // any asynchronous load.
            bankImageview.getLayoutParams().width = mImageSize;
            bankImageview.getLayoutParams().height = mImageSize;
            bankImageview.setLayoutWidth(mImageSize);
            bankImageview.setLayoutHeight(mImageSize);
            bankImageview.setOval(false);
            bankImageview.setType(2);
            bankImageview.setImageBitmap(null);
            bankImageview.setTag("");

            TextView bankText =
                    (TextView) bankLayout.findViewById(R.id.allBankTextView);


            IconFont bankSelector = (IconFont)bankLayout.findViewById(R.id.bank_selector);

            // Featured banks go to the popular list with centred text and an image when the URL is
            // non-empty; other banks go to the all-banks list with the image hidden.
            if (bank.featured == 1) {
                featuredBankPresent = true;
                bankText.setGravity(Gravity.CENTER);
                bankLayout.setTag(u);

                bankImageview.getLayoutParams().height = mImageSize;
                bankImageview.getLayoutParams().width = mImageSize;


                bankText.setText(bank.getName());

                if ( bank.getImageUrl() != null && bank.getImageUrl().length() > 0 ) {
                    // Loads into the mImageSize square under the "photos" resource type, with
                    // shouldSave false.
                    setImageFromUrl(bank.getImageUrl(), null, bankImageview, "photos", mImageSize, mImageSize, false);
                }

                popularBanksLayout.addView(bankLayout);

            } else {
                bankLayout.findViewById(R.id.bankImageView).setVisibility(View.GONE);
                bankLayout.setTag(u);
                bankText.setText(bank.getName());

                allBanksLayout.addView(bankLayout);

            }

            // A status other than 1 dims the row to 40% and greys the image; the else branch
            // restores full opacity and removes the filter.
            if (mBanks.get(u).getStatus() != 1) {
                bankText.setAlpha(0.4f);
                bankSelector.setAlpha(0.4f);

                bankImageview.setColorFilter(mGreyscaleFilter);

            } else {
                bankText.setAlpha(1f);
                bankSelector.setAlpha(1f);
                bankImageview.clearColorFilter();

            }

            // With mSelectedBankId = 12, the row whose bank id is 12 gets the selected text and
            // tint, becomes mSelectorView and reveals the action button; if several ids matched,
            // the last one would win.
            if (mSelectedBankId != 0) {
                if (mBanks.get(u).getId() == mSelectedBankId) {

                    ((TextView) bankLayout.findViewById(R.id.bank_selector)).setText(selectedRadioButtonText);
                    ((TextView) bankLayout.findViewById(R.id.bank_selector)).setTextColor(selectedOptionColor);

                    mSelectorView = (IconFont)  bankLayout.findViewById(R.id.bank_selector);
                    nextButtonVisibility();
                }
            }

            bankLayout.setOnClickListener(new NetBankingFragment$BankRowClickListener(this, bankLayout));
        }


        // Hides the separator of the last popular row, so the list does not end with a divider.
        if (popularBanksLayout != null && popularBanksLayout.getChildCount() > 0) {

            popularBanksLayout.getChildAt(popularBanksLayout.getChildCount() - 1).findViewById(R.id.bank_separator).setVisibility(View.GONE);
        }

        if (!featuredBankPresent) {
            mGetView.findViewById(R.id.popular_bank_label).setVisibility(View.GONE);
        }
    }

    final void nextButtonVisibility() {

        // Animates only when the button is still hidden, so repeated calls do not restart the
        // slide-in.
        if (mGetView.findViewById(R.id.action_button).getVisibility() == View.GONE) {
            Animation buttonDisplay= AnimationUtils.loadAnimation(mActivity, R.anim.translate_anim);

            mGetView.findViewById(R.id.action_button).startAnimation(buttonDisplay);
            mGetView.findViewById(R.id.action_button).setVisibility(View.VISIBLE);

        }
    }

    final void bankNotActiveDialog() {
        AlertDialog.Builder alert_box = new AlertDialog.Builder(mActivity);


        alert_box.setMessage(getString(R.string.bank_not_active));

        // The null listener means OK simply dismisses the dialog.
        alert_box.setPositiveButton(mActivity.getResources().getString(R.string.ok), null);
        alert_box.show();


    }

    @Override
    public void uploadFinished(int cmd, int responseCode, final int upload_id, Object response, int statusCode, boolean success, String errorMessage) {
        // Ignores callbacks that arrive after the fragment is detached, because the views and
        // resources it touches would be unavailable.
        if (!isAdded())
            return;

        // Only command 2100 is handled; other upload events pass through untouched.
        if (cmd == 2100) {
            boolean handled = false;
            if (success && response != null) {
                if (response instanceof MakeOnlineOrderResponse) {
                    MakeOnlineOrderResponse onlineOrder = (MakeOnlineOrderResponse) response;
                    // Opens the web view only when the status is "pending" (case-insensitive) and
                    // the checkout URL, response URL and tab id are all non-blank.
                    if (onlineOrder.getStatus() != null && onlineOrder.getStatus().equalsIgnoreCase("pending") && onlineOrder.getCheckoutUrl() != null && onlineOrder.getCheckoutUrl().trim().length() > 0 && onlineOrder.getResponseUrl() != null && onlineOrder.getResponseUrl().trim().length() > 0 && onlineOrder.getTab() != null && onlineOrder.getTab().getId() != null && onlineOrder.getTab().getId().trim().length() > 0) {
                        try {
                            Bundle args = new Bundle();
                            args.putString("track_id", onlineOrder.getTrackId());
                            args.putString("checkout_url", onlineOrder.getCheckoutUrl());
                            args.putString("response_url", onlineOrder.getResponseUrl());
                            args.putString("tabId", onlineOrder.getTab().getId());
                            args.putBoolean("app_should_dismiss", onlineOrder.isAppShouldDismiss());
                            args.putInt("time_to_dismiss", onlineOrder.getTimeToDismiss());
                            try {
                                args.putSerializable("tab", onlineOrder.getTab());
                            } catch (Exception e) {
                                ZUtil.clearCache(mActivity);
                                args.putSerializable("tab", onlineOrder.getTab());
                            } catch (OutOfMemoryError e) {
                                ZUtil.clearCache(mActivity);
                                args.putSerializable("tab", onlineOrder.getTab());
                            }
                            args.putString("title", mActivity.getResources().getString(R.string.netbanking));
                            PaymentWebview checkWebview = new PaymentWebview();
                            checkWebview.setArguments(args);
                            // This flag is set before the commit, so if the commit throws, the
                            // progress indicator stays visible. The commit is allowed to lose state
                            // because the order response can arrive after the activity saved it.
                            handled = true;
                            // The transaction replaces R.id.fragment and adds itself to the back
                            // stack, so Back returns to this bank list.
                            mActivity.getFragmentManager().beginTransaction().replace(R.id.fragment, checkWebview, "PaymentWebview").addToBackStack(null).commitAllowingStateLoss();
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Every unhandled outcome hides the progress shown by uploadStarted: a failure, a null
            // or other response type, or a response missing any required field.
            if (!handled) {
                mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void uploadStarted(int cmd, int upload_id, String url, Object postExtras) {
        if (!isAdded())
            return;

        if (cmd == 2100) {
            // Shows progress for the order request; uploadFinished hides it unless the web view
            // takes over.
            mGetView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
        }
    }
}
