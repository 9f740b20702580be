/*
 * Shows the user's saved cards and linked wallets, and lets the user add a card, rename one,
 * delete it or make it the default. On create it starts two background fetches. GetPaymentMethods
 * stores the shared PaymentMethodsCollection and then calls fillInfo to draw card and wallet rows.
 * RefreshWallets either refills the wallet list in place and calls updateWallet, or, when no
 * collection exists yet, starts a quiet GetPaymentMethods of its own. Adding a card first sends
 * the card fields to a vault endpoint for a token and then posts that token to the API server,
 * while editing posts only names. Delete and default go through UploadManager, whose results come
 * back in uploadFinished.
 */
package com.library.zomato.ordering.payments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.HttpManager;
import com.library.zomato.ordering.api.PostWrapper;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.api.UploadManager;
import com.library.zomato.ordering.api.UploadManagerCallback;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.PaymentMethod;
import com.library.zomato.ordering.data.PaymentMethodsCollection;
import com.library.zomato.ordering.data.ZCard;
import com.library.zomato.ordering.data.ZWallet;
import com.library.zomato.ordering.order.ZFragmentContainerActivity;
import com.library.zomato.ordering.paymentkitdroid.ZCardNumEditText;
import com.library.zomato.ordering.paymentkitdroid.ZFieldHolder;
import com.library.zomato.ordering.paymentkitdroid.ZValidateCreditCard;
import com.library.zomato.ordering.paymentkitdroid.ZViewUtils;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.ui.android.baseClasses.BaseAppCompactActivity;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Implements UploadManagerCallback so UploadManager can report card uploads here. The activity
 * registers itself in onCreate and unregisters in onDestroy, and these two calls must stay paired.
 * The static nested tasks hold an explicit reference to this activity. They check mDestroyed
 * before touching views, because their results can arrive after the screen is gone.
 */
public class ManagePayments extends BaseAppCompactActivity implements KeyEvent.Callback, UploadManagerCallback {

    /**
     * Holds the "application_settings" preferences. SaveCard reads the vault endpoint from them,
     * and deleteCard reads the "uid" value to decide whether deleting is allowed.
     */
    private SharedPreferences prefs;

    private LayoutInflater inflater;

    /**
     * SDK singleton; its city_id is put into both the payment-methods URL and the wallets URL.
     */
    OrderSDK zapp;

    /**
     * False means the bottom panel adds a new card, true means it renames an existing one. The
     * add-card button clears it and cardEdit sets it, and onSaveBtnClick branches on it to choose
     * SaveCard or EditCard.
     */
    boolean CARD_EDIT_MODE = false;

    /**
     * mAddCardLayout is the view that slides in and out. mFieldHolder holds the card number, CVV
     * and expiry fields, which only the add path validates and sends.
     */
    View mAddCardLayout;
    EditText mFirstNameView, mLastNameView, mCardNameView, mPhoneNumberView;
    ZFieldHolder mFieldHolder;

    /**
     * Null until a fetch finishes. GetPaymentMethods assigns it on a background thread, and the UI
     * thread reads it afterwards. fillInfo and updateWallet dereference it without checking, so
     * every caller checks it for null before calling them.
     */
    PaymentMethodsCollection mPaymentMethodsCollection;
    /**
     * The wallet whose row was tapped last. onActivityResult removes this object when the returned
     * wallet_id cannot be parsed as a number.
     */
    ZWallet mWalletClicked;

    /**
     * Static so the static CardActionDialogFragment can read it without an activity reference.
     * fillInfo, updateWallet, SaveCard and uploadFinished keep it equal to the size of the cards
     * list. getCardView and the dialog use it to hide favourite and default controls when only one
     * card exists.
     */
    static int mNoOfCards;
    /**
     * mCardLayoutVisible is true while the panel is on screen. mCardLayoutAnimating is true from
     * the start of a slide animation to its end. onBackPressed and cardEdit read the animating
     * flag so they never start a second animation on top of a running one.
     */
    boolean mCardLayoutVisible = false;
    boolean mCardLayoutAnimating = false;

    /**
     * Id of the card being renamed. cardEdit sets it, and EditCard sends it as card_id; it stays 0
     * until cardEdit runs.
     */
    int cardIdEdit = 0;
    /**
     * Screen width in pixels. onCreate uses it to size the retry button.
     */
    private int width;

    /**
     * Request code for the wallet details screen, matched in onActivityResult.
     */
    int WALLET_DETAILS = 2010;

    /**
     * Set to true in onDestroy. Async results and upload callbacks check it so they skip view work
     * on a destroyed activity.
     */
    boolean mDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before any request can start, so results of card uploads reach uploadFinished.
        UploadManager.addCallback(this);
        setContentView(R.layout.ordering_manage_payments);

        zapp = OrderSDK.getInstance();
        prefs = getSharedPreferences("application_settings", android.content.Context.MODE_PRIVATE);

        // Getting Screen Width
        width = getWindowManager().getDefaultDisplay().getWidth();

        inflater = LayoutInflater.from(this);

        setUpActionBarWithTitle(R.string.payments);

        mAddCardLayout = findViewById(R.id.add_credit_card_subroot);
        mFirstNameView = (EditText) findViewById(R.id.first_name);
        mLastNameView = (EditText) findViewById(R.id.last_name);
        mCardNameView = (EditText) findViewById(R.id.card_name);
        mPhoneNumberView = (EditText) findViewById(R.id.card_phone);
        // The phone field stays hidden. Its text is still read by both save paths, and cardEdit
        // fills it from the card, so a phone value can be sent even though the user never sees the
        // field.
        mPhoneNumberView.setVisibility(View.GONE);
        mFieldHolder = (ZFieldHolder) findViewById(R.id.field_holder);
        // The submit button shares onSaveBtnClick with the keyboard's Done action on the card name
        // field.
        findViewById(R.id.submit_add_credit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSaveBtnClick();
            }
        });

        // fixSizes attaches the click listeners for the add-card button and the cancel button.
        fixSizes();

        // The spinner stays up until GetPaymentMethods.onPostExecute switches to the content or
        // the error state.
        findViewById(R.id.card_progress_container).setVisibility(View.VISIBLE);
        findViewById(R.id.manage_credit_card_content).setVisibility(View.GONE);

        // Both fetches run at once on the thread pool, so their finishing order is not fixed.
        // RefreshWallets handles the case where the collection has not loaded yet.
        new GetPaymentMethods(this, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new RefreshWallets(ManagePayments.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // The retry button is square, with a side of width / 7 using integer division. For
        // example, a 1080 px wide screen gives 154 px.
        findViewById(R.id.card_no_data_retry_container).getLayoutParams().height = width / 7;
        findViewById(R.id.card_no_data_retry_container).getLayoutParams().width = width / 7;

        // Retry puts the screen back into the spinner state and fetches again with show = true, so
        // a second failure shows the error view again.
        findViewById(R.id.card_no_data_retry_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                findViewById(R.id.card_progress_container).setVisibility(View.VISIBLE);
                findViewById(R.id.card_progress_bar).setVisibility(View.VISIBLE);
                findViewById(R.id.card_page_no_data_container).setVisibility(View.GONE);
                findViewById(R.id.manage_credit_card_content).setVisibility(View.GONE);
                new GetPaymentMethods(ManagePayments.this, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        // Pressing Done on the card name field saves. Returning false leaves the editor action
        // unconsumed, so the default IME handling still runs.
        mCardNameView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE) {
                    onSaveBtnClick();
                }
                return false;
            }
        });

        mCardNameView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE) {
                    onSaveBtnClick();
                }
                return false;
            }
        });

    }

    /**
     * Slides the panel down. When the animation ends, it hides the panel, clears both flags and
     * wipes the card number, CVV and expiry fields. The flags are reset before the field clearing,
     * so if clearing throws and is caught, the panel is still not marked visible.
     */
    final void animateCardLayoutOut() {
        Animation slide = AnimationUtils.loadAnimation(ManagePayments.this, R.anim.slide_out_bottom);
        slide.setInterpolator(new AccelerateInterpolator());
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // While this flag is true, back presses and cardEdit do not start another
                // animation.
                mCardLayoutAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.add_credit_card_layout).setVisibility(View.GONE);
                mCardLayoutVisible = false;
                mCardLayoutAnimating = false;
                try {
                    mFieldHolder.getCardNumHolder().setCardNumberEditText("");
                    mFieldHolder.getCVVEditText().setText("");
                    mFieldHolder.getExpirationEditText().setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mAddCardLayout.startAnimation(slide);
    }

    /**
     * With delay = true, as scanCard uses it, the method waits 200 ms and then makes the panel and
     * the card fields visible before sliding in. With delay = false, as cardEdit uses it, the
     * caller has already shown the panel. When the animation ends, it focuses focusView and opens
     * the keyboard.
     */
    private void animateCardLayoutIn(boolean delay, final EditText focusView) {
        final Animation slide = AnimationUtils.loadAnimation(ManagePayments.this, R.anim.slide_in_bottom);
        slide.setInterpolator(new DecelerateInterpolator());
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mCardLayoutAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCardLayoutVisible = true;
                mCardLayoutAnimating = false;
                if (focusView != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Tries a forced keyboard show first. If that returns false, the view is given
                    // focus and the show is retried with SHOW_IMPLICIT.
                    if (!imm.showSoftInput(focusView, InputMethodManager.SHOW_FORCED)) {
                        focusView.requestFocus();
                        imm.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (delay) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Marked visible before the slide starts, so a back press during the delay or
                    // the animation is routed to closing the panel.
                    mCardLayoutVisible = true;
                    findViewById(R.id.add_credit_card_layout).setVisibility(View.VISIBLE);
                    // The card fields are made visible again here because cardEdit hides them for
                    // renaming.
                    mFieldHolder.setVisibility(View.VISIBLE);
                    mAddCardLayout.startAnimation(slide);
                }
            }, 200);
        } else {
            mAddCardLayout.startAnimation(slide);
        }
    }

    /**
     * In add mode it requires valid card fields, a first name, a last name and a card name; the
     * phone is optional. In edit mode the card fields are hidden and not checked, and only the
     * names are validated. Only the last error found is shown. For example, with both names and
     * the card name empty, the card name message wins because it is assigned last.
     */
    final void onSaveBtnClick() {
        ZViewUtils.hideSoftKeyboard(ManagePayments.this);
        if (!CARD_EDIT_MODE) {
            if (mFieldHolder.isFieldsValid()) {
                String fName = "";
                String lName = "";
                String nameOnCard = "";
                String phone = "";
                boolean error = false;
                String errString = "";
                // Both names must be non-blank after trimming. A value made only of spaces counts
                // as empty.
                if (mFirstNameView.getText().toString().trim().equals("") || mLastNameView.getText().toString().trim().equals("")) {
                    error = true;
                    errString = getResources().getString(R.string.name_error_msg);
                } else {
                    fName = mFirstNameView.getText().toString().trim();
                    lName = mLastNameView.getText().toString().trim();
                }

                if (!mPhoneNumberView.getText().toString().trim().equals("")) {
                    phone = mPhoneNumberView.getText().toString().trim();
                }

                // This check runs after the name check and overwrites errString, so its message
                // replaces the name message when both fail.
                if (mCardNameView.getText().toString().trim().equals("")) {
                    error = true;
                    errString = getResources().getString(R.string.card_name_error_msg);
                } else {
                    nameOnCard = mCardNameView.getText().toString().trim();
                }
                String cardNo = mFieldHolder.getCardNumber();
                String cvv = mFieldHolder.getCVV();
                String expMonth = mFieldHolder.getExprMonth();
                String expYear = mFieldHolder.getExprYear();

                if (error) {
                    Toast.makeText(ManagePayments.this, errString, Toast.LENGTH_SHORT).show();
                } else {
                    // The argument order is fixed and SaveCard reads it by index: 0 first name, 1
                    // last name, 2 CVV, 3 number, 4 month, 5 year, 6 card name, 7 is_card_scanned
                    // (always "0" here), 8 phone.
                    new SaveCard(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fName, lName, cvv, cardNo, expMonth, expYear, nameOnCard, "0", phone);
                }
            } else {
                // Shown when the field holder reports its card fields invalid; the name fields are
                // not checked in that case.
                Toast.makeText(ManagePayments.this, getResources().getString(R.string.pk_error_invalid_card_no), Toast.LENGTH_SHORT).show();
            }
        } else {
            // The edit path skips card validation because the panel hides the card fields during
            // editing.
            String fName = "";
            String lName = "";
            String nameOnCard = "";
            String phone = "";
            boolean error = false;
            String errString = "";

            if (mFirstNameView.getText().toString().trim().equals("") || mLastNameView.getText().toString().trim().equals("")) {
                error = true;
                errString = getResources().getString(R.string.name_error_msg);
            } else {
                fName = mFirstNameView.getText().toString().trim();
                lName = mLastNameView.getText().toString().trim();
            }
            if (!mPhoneNumberView.getText().toString().trim().equals("")) {
                phone = mPhoneNumberView.getText().toString().trim();
            }

            if (mCardNameView.getText().toString().trim().equals("")) {
                error = true;
                errString = getResources().getString(R.string.card_name_error_msg);
            } else {
                nameOnCard = mCardNameView.getText().toString().trim();
            }

            if (error) {
                Toast.makeText(ManagePayments.this, errString, Toast.LENGTH_SHORT).show();
            } else {
                // EditCard reads the arguments by index: 0 first name, 1 last name, 2 phone, 3
                // card name.
                new EditCard(ManagePayments.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fName, lName, phone, nameOnCard);
            }
        }
    }

    /**
     * Adds a card in two requests and, on success, draws the new row locally instead of refetching
     * the list. The number and cardName fields carry values from doInBackground to onPostExecute,
     * so the task must not be reused.
     */
    private static class SaveCard extends AsyncTask<String, Void, Object[]> {

        private String type = "";
        private String cardName = "";
        private String number = "";
        final ManagePayments payments;

        SaveCard(ManagePayments activity) {
            super();
            payments = activity;
        }

        @Override
        protected void onPreExecute() {
            // The overlay covers the screen until onPostExecute hides it. Any result, including
            // null, takes that path unless the activity is already destroyed.
            payments.findViewById(R.id.overlay_progress_container).setVisibility(View.VISIBLE);
        }

        @Override
        protected Object[] doInBackground(String... postData) {
            // Stays null if any step throws, for example a network error or missing JSON keys.
            // onPostExecute then shows the generic error message.
            Object[] result = null;
            try {
                // Tokenize the card with the payment gateway, then register the token with the server.
                // The vault's host is the "CARD_VAULT_END_POINT" setting.
                Request.Builder request = new Request.Builder().url(payments.prefs.getString("CARD_VAULT_END_POINT", "https://core.spreedly.com/") + "v1/payment_methods.json");

                // The vault request body has the shape {"credit_card": {first_name, last_name,
                // optional verification_value, number, month, year}, "environment_key": ...}.
                JSONObject paymentMethod = new JSONObject();
                number = postData[3];
                cardName = postData[6];

                JSONObject cc = new JSONObject();
                cc.put("first_name", postData[0]);
                cc.put("last_name", postData[1]);
                // The CVV is sent only when the loaded collection asks for it. If the collection
                // is still null, the CVV is left out.
                if (payments.mPaymentMethodsCollection != null && payments.mPaymentMethodsCollection.sendVerificationValue()) {
                    cc.put("verification_value", postData[2]);
                }
                cc.put("number", number);
                cc.put("month", postData[4]);
                cc.put("year", postData[5]);

                paymentMethod.put("credit_card", cc);

                // The test build flag decides which environment key goes into the body.
                if (OrderSDK.getInstance().isTestBuild()) {
                    paymentMethod.put("environment_key", "YOUR_SPREEDLY_TEST_ENVIRONMENT_KEY");
                } else {
                    paymentMethod.put("environment_key", "YOUR_SPREEDLY_ENVIRONMENT_KEY");
                }

                String JSONcc = paymentMethod.toString();
                request.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSONcc));
                request.addHeader("Content-Type", "application/json");
                // simple_execute returns the raw response, and ZUtil.getStream turns it into the
                // body stream read below.
                InputStream in = ZUtil.getStream(HttpManager.simple_execute(request.build()));

                //Content of response in string format
                String responseString = RequestWrapper.convertStreamToString(in);
                // The token is read from transaction.payment_method.token. A missing key throws a
                // JSONException, which the catch turns into a null result.
                JSONObject json2 = new JSONObject(responseString);
                JSONObject json = json2;
                String token = json.getJSONObject("transaction").getJSONObject("payment_method").getString("token");

                String url = "";
                // The second request goes to the API server and carries the token, card name,
                // scanned flag and phone. The card number, CVV and expiry are not in this form.
                url = OrderSDK.getInstance().getApi_server() + "addcard.xml";
                FormBody.Builder params = new FormBody.Builder();
                params.add("card_token", token);
                params.add("card_name", postData[6]);
                params.add("is_card_scanned", postData[7]);
                params.add("phone", postData[8]);
                // Logs the URL and three of the form values: card name, scanned flag and phone.
                ZUtil.ZLog("addcard", url);
                ZUtil.ZLog("addcard", postData[6]);
                ZUtil.ZLog("addcard", postData[7]);
                ZUtil.ZLog("addcard", postData[8]);
                // onPostExecute expects index 0 to be "success", index 1 to be a message and index
                // 2 to be the new card id as an Integer.
                result = PostWrapper.postRequest(url, params.build(), PostWrapper.ADD_CARD, payments);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public void onPostExecute(Object[] result) {
            if (!payments.mDestroyed) {
                payments.findViewById(R.id.overlay_progress_container).setVisibility(View.GONE);
                // Success requires "success" at index 0 and a non-null card id at index 2.
                // Anything else takes the error branch.
                if (result != null && result[0] != null && result[0].equals("success") && result[2] != null) {
                    ZCard newCard = new ZCard();
                    int cardId = (Integer) result[2];
                    if (number != null && cardName != null) {
                        try {
                            // The masked parts come from the typed number. For example,
                            // "4111111111111111" gives first six "411111" and last four "1111". A
                            // number shorter than six digits throws
                            // StringIndexOutOfBoundsException, which is caught. No row is added
                            // then, but the form is still cleared below.
                            String lastFour = number.substring(number.length() - 4, number.length());
                            newCard.setFirstSixDigits(number.substring(0, 6));
                            newCard.setLastFourDigits(lastFour);
                            newCard.setCardName(cardName);
                            // The card type name picks the brand icon in getCardView.
                            newCard.setCardType(ZValidateCreditCard.getCardType(number).getName());
                            newCard.setCardId(cardId);
                            // getCardView runs before mNoOfCards is updated below, so it uses the
                            // previous card count.
                            View view = payments.getCardView(newCard);
                            LinearLayout mCardsHolder = (LinearLayout) payments.findViewById(R.id.cards_container);
                            // The new card is appended to the shared list so later dialogs,
                            // deletes and default changes can find it by id.
                            if (payments.mPaymentMethodsCollection != null && payments.mPaymentMethodsCollection.getCards() != null) {
                                payments.mPaymentMethodsCollection.getCards().add(newCard);
                                mNoOfCards = payments.mPaymentMethodsCollection.getCards().size();
                            }
                            if (view != null) {
                                // The header and hint are shown when they are hidden. This happens
                                // for the first card, because fillInfo hides them when the list is
                                // empty.
                                if (payments.findViewById(R.id.your_card_header).getVisibility() == View.GONE) {
                                    payments.findViewById(R.id.your_card_header).setVisibility(View.VISIBLE);
                                    mCardsHolder.setVisibility(View.VISIBLE);
                                    payments.findViewById(R.id.add_card_hint).setVisibility(View.VISIBLE);

                                }
                                // Inserting at index 0 puts the newest card at the top, matching
                                // how fillInfo orders its rows.
                                mCardsHolder.addView(view, 0);
                                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                mCardsHolder.invalidate();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The form is cleared and the card number field is focused again, both after
                    // success and after failure.
                    payments.mFieldHolder.getCardNumHolder().setCardNumberEditText("");
                    payments.mFieldHolder.getCVVEditText().setText("");
                    payments.mFieldHolder.getExpirationEditText().setText("");
                    payments.mFieldHolder.getCardNumHolder().setLastFourDigits("");
                    payments.mFieldHolder.transitionToCardNumField();

                    payments.mFirstNameView.setText("");
                    payments.mLastNameView.setText("");
                    payments.mPhoneNumberView.setText("");
                    payments.mCardNameView.setText("");

                    Toast.makeText(payments, "Card Added", Toast.LENGTH_SHORT).show();
                    // The panel slides out only on success. On failure it stays open with empty
                    // fields so the user can try again.
                    payments.animateCardLayoutOut();
                } else {
                    // Uses the server's message at index 1 when there is one; otherwise shows the
                    // generic error string.
                    if (result != null && result.length > 1 && result[1] != null) {
                        Toast.makeText(payments, result[1].toString(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(payments, payments.getResources().getString(R.string.err_occurred), Toast.LENGTH_SHORT).show();
                    }

                    payments.mFieldHolder.getCardNumHolder().setCardNumberEditText("");
                    payments.mFieldHolder.getCVVEditText().setText("");
                    payments.mFieldHolder.getExpirationEditText().setText("");
                    payments.mFieldHolder.getCardNumHolder().setLastFourDigits("");
                    payments.mFieldHolder.transitionToCardNumField();

                    payments.mFirstNameView.setText("");
                    payments.mLastNameView.setText("");
                    payments.mPhoneNumberView.setText("");
                    payments.mCardNameView.setText("");
                }
            }
        }
    }

    /**
     * Renames a card through editcard.xml. Unlike SaveCard it shows no overlay while the request
     * runs.
     */
    private static class EditCard extends AsyncTask<String, Void, Object[]> {
        final ManagePayments payments;

        EditCard(ManagePayments activity) {
            super();
            payments = activity;
        }

        @Override
        protected Object[] doInBackground(String... postData) {
            Object[] result = null;
            try {
                String url = "";
                url = OrderSDK.getInstance().getApi_server() + "editcard.xml";
                FormBody.Builder params = new FormBody.Builder();
                // cardIdEdit is read on the background thread. cardEdit set it before the panel
                // opened.
                params.add("card_id", Integer.toString(payments.cardIdEdit));
                params.add("card_name", postData[3]);
                params.add("first_name", postData[0]);
                params.add("last_name", postData[1]);
                params.add("phone", postData[2]);
                result = PostWrapper.postRequest(url, params.build(), PostWrapper.EDIT_CARD, payments);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object[] result) {
            if (!payments.mDestroyed) {
                // Both branches toast the message at index 1 when it is present. A null result
                // shows no toast at all.
                if (result != null && result[0] != null && result[0].equals("status")) {
                    if (result[1] != null) {
                        Toast.makeText(payments, "" + result[1], Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (result != null && result[1] != null) {
                        Toast.makeText(payments, "" + result[1], Toast.LENGTH_SHORT).show();
                    }
                }
                // Whatever the outcome, the form is cleared, the panel closes and the full list is
                // fetched again with show = true, so the new name comes from the server.
                payments.mFirstNameView.setText("");
                payments.mLastNameView.setText("");
                payments.mPhoneNumberView.setText("");
                payments.mCardNameView.setText("");
                payments.animateCardLayoutOut();
                new GetPaymentMethods(payments, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Loads the whole PaymentMethodsCollection. The show flag decides whether a failed load
     * replaces the screen with the error state. RefreshWallets passes false so its background
     * fetch never shows the error.
     */
    private static class GetPaymentMethods extends AsyncTask<Void, Void, Boolean> {

        boolean show;
        final ManagePayments payments;

        GetPaymentMethods(ManagePayments activity, boolean show) {
            super();
            payments = activity;
            this.show = show;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The URL carries the city_id from the SDK plus the version string from ZUtil.
            String serverUrl = OrderSDK.getInstance().getApi_server() + "order/payments/get_payment_methods.xml?city_id="
                    + payments.zapp.city_id + ZUtil.getVersionString(payments);
            ZUtil.ZLog("url", serverUrl);
            // The field is written directly from the background thread. The Boolean result is
            // always null, so onPostExecute decides success from the field, not from its argument.
            payments.mPaymentMethodsCollection = (PaymentMethodsCollection) RequestWrapper.RequestHttp(serverUrl, "GET_PAYMENT_METHODS", -1);
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!payments.mDestroyed) {
                // Success requires a collection with a non-null cards list or a non-null wallets
                // list. A collection with neither is treated the same as a failed fetch.
                if (payments.mPaymentMethodsCollection != null && (payments.mPaymentMethodsCollection.getCards() != null || payments.mPaymentMethodsCollection.getUserWallets() != null)) {
                    payments.findViewById(R.id.card_progress_container).setVisibility(View.GONE);
                    payments.findViewById(R.id.manage_credit_card_content).setVisibility(View.VISIBLE);
                    payments.fillInfo();
                } else {
                    // On failure the progress container stays visible but its spinner is hidden,
                    // and the no-data view with the retry button appears inside it. With a network
                    // connection the text becomes the generic error message; without one the
                    // layout's own text stays.
                    if (show) {
                        payments.findViewById(R.id.card_progress_container).setVisibility(View.VISIBLE);
                        payments.findViewById(R.id.manage_credit_card_content).setVisibility(View.GONE);
                        payments.findViewById(R.id.card_progress_bar).setVisibility(View.GONE);
                        if (ZUtil.isNetworkAvailable(payments)) {
                            payments.findViewById(R.id.card_page_no_data_container).setVisibility(View.VISIBLE);
                            ((TextView) payments.findViewById(R.id.card_no_data_text)).setText(payments.getResources().getString(R.string.error_message));
                        } else {
                            payments.findViewById(R.id.card_page_no_data_container).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the wallet list on its own, without the rest of the collection.
     */
    private static class RefreshWallets extends AsyncTask<Void, Void, Boolean> {
        final ManagePayments payments;
        RefreshWallets(ManagePayments activity) {
            super();
            payments = activity;
        }

        ArrayList<ZWallet> wallets;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String serverUrl = OrderSDK.getInstance().getApi_server() + "order/payments/get_all_wallets.xml?city_id="
                    +payments.zapp.city_id+  ZUtil.getVersionString(payments);
            ZUtil.ZLog("url", serverUrl);
            wallets = (ArrayList<ZWallet>) RequestWrapper.RequestHttp(serverUrl, "zwallets", 86400);
            // True only when a list came back, so a failed fetch leaves the screen unchanged.
            return wallets != null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                if (payments.mPaymentMethodsCollection != null) {
                    // When the collection has a wallets list, it is replaced in place so other
                    // references to it see the new wallets.
                    if (payments.mPaymentMethodsCollection.getUserWallets() != null) {
                        payments.mPaymentMethodsCollection.getUserWallets().clear();
                        payments.mPaymentMethodsCollection.getUserWallets().addAll(wallets);
                    }
                    // If the collection has no wallets list, the fetched wallets are dropped and
                    // updateWallet hides the wallet section.
                    payments.updateWallet();
                } else {
                    // No collection yet means the first fetch is still running or has failed. This
                    // quiet fetch may overlap the first one, and whichever finishes last sets the
                    // collection.
                    new GetPaymentMethods(payments, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }

    /**
     * Redraws the card section and then the wallet section from the collection; callers make sure
     * the collection is non-null. The field holder gets the collection and the submit button only
     * when the valid card types list is non-empty.
     */
    final void fillInfo() {
        if (mPaymentMethodsCollection != null && mPaymentMethodsCollection.getValidCardTypes() != null && mPaymentMethodsCollection.getValidCardTypes().size() > 0) {
            mFieldHolder.setPaymentMethodsCollection(mPaymentMethodsCollection);
            mFieldHolder.setAddCardButton((TextView) findViewById(R.id.submit_add_credit));
        }

        // A null or empty cards list hides the card header, the container and the hint.
        if (mPaymentMethodsCollection.getCards() != null && !mPaymentMethodsCollection.getCards().isEmpty()) {
            // The count is updated before the rows are built, so getCardView decides the favourite
            // marker with the current count.
            mNoOfCards = mPaymentMethodsCollection.getCards().size();
            findViewById(R.id.add_card_hint).setVisibility(View.VISIBLE);
            findViewById(R.id.cards_container).setVisibility(View.VISIBLE);
            findViewById(R.id.your_card_header).setVisibility(View.VISIBLE);
            LinearLayout mCardsHolder = (LinearLayout) findViewById(R.id.cards_container);
            // Old rows are removed first, so calling fillInfo again, as onActivityResult does,
            // never duplicates rows.
            mCardsHolder.removeAllViews();
            ArrayList<ZCard> cards = mPaymentMethodsCollection.getCards();
            LinearLayout.LayoutParams LineralLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int iter = 0; iter < mPaymentMethodsCollection.getCards().size(); iter++) {
                ZCard card = cards.get(iter);
                if (card != null) {
                    View view = getCardView(card);
                    if (view != null) {
                        // Each row is inserted at index 0, so the screen shows the list in reverse
                        // order. For example, cards [A, B, C] appear as C, B, A.
                        mCardsHolder.addView(view, 0);
                        view.setLayoutParams(LineralLayoutParams);
                    }
                }
            }
        } else {
            findViewById(R.id.add_card_hint).setVisibility(View.GONE);
            findViewById(R.id.cards_container).setVisibility(View.GONE);
            findViewById(R.id.your_card_header).setVisibility(View.GONE);
        }

        // The wallet section is redrawn on every call, so fillInfo refreshes both sections.
        updateWallet();
    }

    /**
     * Draws one row for each matching pair of a user wallet and a visible third-party method.
     * Wallets of type "self" are skipped, and a wallet whose type matches no visible method
     * (compared ignoring case) gets no row. The section stays visible only when at least one row
     * was added.
     */
    final void updateWallet(){
        if (mPaymentMethodsCollection.getUserWallets() != null && !mPaymentMethodsCollection.getUserWallets().isEmpty()) {
            // This also reads the cards count, which is 0 when there is no cards list.
            mNoOfCards = mPaymentMethodsCollection.getCards() != null ? mPaymentMethodsCollection.getCards().size() : 0;

            LinearLayout mWalletHolder = (LinearLayout) findViewById(R.id.credits_container);
            // Existing wallet rows are cleared first, so RefreshWallets can call this repeatedly
            // without duplicating rows.
            mWalletHolder.removeAllViews();
            ArrayList<ZWallet> userWallets = mPaymentMethodsCollection.getUserWallets();
            LinearLayout.LayoutParams LineralLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            boolean isLinked = false;
            for (int iter = 0; iter < mPaymentMethodsCollection.getUserWallets().size(); iter++) {
                ZWallet wallet = userWallets.get(iter);
                if (wallet != null && !"self".equalsIgnoreCase(wallet.getType())) {
                    for (PaymentMethod walletPaymentMethod : mPaymentMethodsCollection.getAvailableThirdPartyWallets()) {
                        if (walletPaymentMethod.getType() != null && walletPaymentMethod.getType().equalsIgnoreCase(wallet.getType()) && walletPaymentMethod.isVisible()) {
                            View view = getWallets(wallet);
                            if(view != null) {
                                mWalletHolder.addView(view, 0);
                                view.setLayoutParams(LineralLayoutParams);
                                isLinked = true;
                            }
                        }
                    }
                }
            }
            if (isLinked){
                findViewById(R.id.wallet_header).setVisibility(View.VISIBLE);
                findViewById(R.id.credits_container).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.wallet_header).setVisibility(View.GONE);
                findViewById(R.id.credits_container).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.wallet_header).setVisibility(View.GONE);
            findViewById(R.id.credits_container).setVisibility(View.GONE);
        }
    }

    /**
     * The add-card button switches to add mode before scanCard opens the panel. Cancel wipes the
     * card fields and then goes through onBackPressed, which slides the panel out when it is
     * visible.
     */
    private void fixSizes() {
        findViewById(R.id.add_card_container).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CARD_EDIT_MODE = false;
                scanCard();
            }
        });

        findViewById(R.id.cancel_add_credit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                mFieldHolder.getCardNumHolder().setCardNumberEditText("");
                mFieldHolder.getCVVEditText().setText("");
                mFieldHolder.getExpirationEditText().setText("");
                mFieldHolder.getCardNumHolder().setLastFourDigits("");
                mFieldHolder.transitionToCardNumField();

                onBackPressed();
            }
        });
    }

    /**
     * Hides the keyboard using the panel's window token. Exceptions are caught and printed so a
     * missing view cannot stop the back handling.
     */
    private void hideKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(findViewById(R.id.add_credit_card_layout)
                    .getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While the panel is visible, back closes the panel instead of leaving the screen. If the
     * panel is still animating, only the keyboard is hidden and the panel stays, so another press
     * is needed.
     */
    @Override
    public void onBackPressed() {
        if (mCardLayoutVisible) {
            hideKeyBoard();
            if (!mCardLayoutAnimating) {
                animateCardLayoutOut();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds one wallet row, tagged with the wallet id. A tap on the row opens the wallet details
     * screen for a result.
     */
    private View getWallets(final ZWallet wallet) {
        View walletHolder = null;
        walletHolder = inflater.inflate(R.layout.ordering_wallet_item, null);
        walletHolder.setTag(Integer.valueOf(wallet.getWallet_id()));
        ImageView icon = (ImageView) walletHolder.findViewById(R.id.wallet_image);

        // Each dimension in pixels is divided by the density, and the result is used as a pixel
        // size. For example, a dimension of 96 px at density 2.0 gives 48 px.
        int actual_width = (int) (getResources().getDimension(R.dimen.ordersdk_wallet_width) / getResources().getDisplayMetrics().density);
        int actual_height = (int) (getResources().getDimension(R.dimen.ordersdk_wallet_height) / getResources().getDisplayMetrics().density);
        icon.getLayoutParams().height = actual_height;
        icon.getLayoutParams().width = actual_width;

        // The disk cache is checked first. On a miss, setImageFromUrl downloads the image, scales
        // it to the icon size and saves it to disk, so the next draw can load it from there.
        if (wallet.getWalletImage() != null && wallet.getWalletImage().length() > 0) {
            Bitmap bmp1 = ZUtil.getBitmapFromDisk(wallet.getWalletImage(), getApplicationContext());
            if (bmp1 == null) {
                new setImageFromUrl(ManagePayments.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, icon, wallet.getWalletImage(), actual_width, actual_height);
            } else {
                icon.setImageBitmap(bmp1);
                icon.setBackgroundResource(0);
            }

        }

        TextView name = (TextView) walletHolder.findViewById(R.id.wallet_name);
        name.setText(wallet.getDisplayText());
        TextView balance = (TextView) walletHolder.findViewById(R.id.wallet_balance);
        balance.setText(wallet.getBalance_display());
        balance.setTextColor(getResources().getColor(R.color.color_green));
        ((RelativeLayout.LayoutParams) icon.getLayoutParams()).leftMargin = 0;
        walletHolder.findViewById(R.id.wallet_selector).setVisibility(View.GONE);
        walletHolder.findViewById(R.id.wallet_loader).setVisibility(View.GONE);

        // Remembers the tapped wallet in mWalletClicked before launching, because onActivityResult
        // may need it to remove the wallet. The collection is passed along with the wallet.
        walletHolder.findViewById(R.id.wallet_container).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ManagePayments.this, ZFragmentContainerActivity.class);
                intent.putExtra("ExternalWalletFragment", true);
                mWalletClicked = wallet;
                intent.putExtra("wallet", wallet);
                intent.putExtra("paymentMethodsCollection",mPaymentMethodsCollection);
                startActivityForResult(intent, WALLET_DETAILS);
            }
        });
        return walletHolder;
    }

    /**
     * Builds one card row, tagged with the card id. setTag boxes the int into an Integer, and
     * findViewWithTag compares with equals, so uploadFinished can find the row by passing an int
     * id.
     */
    final View getCardView(final ZCard card) {
        View rowView = null;
        rowView = inflater.inflate(R.layout.ordering_card_snippet, null);
        rowView.setTag(card.getCardId());
        ImageView icon = (ImageView) rowView.findViewById(R.id.card_image);
        // Spaces are removed before matching the brand. For example, "American Express" becomes
        // "AmericanExpress" and matches "americanexpress" ignoring case. Unknown brands fall back
        // to the sample card image.
        String brand = card.getCardType().replace(" ", "");
        if (brand.equalsIgnoreCase("master") || brand.equalsIgnoreCase("mastercard"))
            icon.setImageResource(R.drawable.z_mastercard);
        else if (brand.equalsIgnoreCase("visa"))
            icon.setImageResource(R.drawable.z_visa);
        else if (brand.equalsIgnoreCase("americanexpress") || brand.equalsIgnoreCase("amex") || brand.equalsIgnoreCase(PaymentMethodsCollection.CARD_TYPE_AMEX))
            icon.setImageResource(R.drawable.z_amex);
        else if (brand.equalsIgnoreCase("maestro"))
            icon.setImageResource(R.drawable.z_maestro);
        else icon.setImageResource(R.drawable.sample_card);

        if (card.getCardName() != null && !card.getCardName().equals("")) {
            TextView mCardName = (TextView) rowView.findViewById(R.id.card_name);
            mCardName.setText(card.getCardName());
        }

        if (card.getFirstSixDigits() != null && card.getLastFourDigits() != null) {
            TextView mCardNo = (TextView) rowView.findViewById(R.id.card_number);
            // The masked text is always six digits, six X characters and four digits, 16
            // characters in all. For example, "411111XXXXXX1111" goes to format16Text.
            mCardNo.setText(ZUtil.format16Text(card.getFirstSixDigits() + "XXXXXX" + card.getLastFourDigits()));
        }

        // The favourite marker appears only when there is more than one card.
        if (card.isFavorite() && mNoOfCards > 1) {
            rowView.findViewById(R.id.card_selection_icon).setVisibility(View.VISIBLE);
        } else {
            rowView.findViewById(R.id.card_selection_icon).setVisibility(View.GONE);
        }
        // A long press opens the action dialog with the card as a Serializable argument. Returning
        // false leaves the long press unconsumed.
        rowView.findViewById(R.id.card_root_view).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Bundle args = new Bundle();
                args.putSerializable("zcard", card);
                displayCardActionDialog(args);
                return false;
            }
        });

        // The row's action button is hidden, so edit, delete and default are reached only through
        // a long press.
        rowView.findViewById(R.id.action_button).setVisibility(View.GONE);

        return rowView;
    }

    /**
     * The dialog is shown through the support fragment manager with a fixed tag.
     */
    final void displayCardActionDialog(Bundle args) {
        FragmentManager fm = getSupportFragmentManager();
        CardActionDialogFragment cardPicker = CardActionDialogFragment.newInstance(args);
        cardPicker.show(fm, "cardActionPickerDialog");
    }

    /**
     * Resets the panel to add mode: add titles, name fields shown and cleared, card number
     * emptied. It then slides the panel in after the delay and focuses the card number field.
     */
    public void scanCard() {
        ZCardNumEditText mCardNoView = mFieldHolder.getCardNumHolder().getCardField();
        mFieldHolder.getCardNumHolder().setCardNumberEditText("");
        ((TextView) findViewById(R.id.heading_add_credit)).setText(getResources().getString(R.string.add_card));
        ((TextView) findViewById(R.id.submit_add_credit)).setText(getResources().getString(R.string.add));
        if (findViewById(R.id.name_layout) != null)
            findViewById(R.id.name_layout).setVisibility(View.VISIBLE);
        mFirstNameView.setText("");
        mLastNameView.setText("");
        mPhoneNumberView.setText("");
        mCardNameView.setText("");
        animateCardLayoutIn(true, mCardNoView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 77 removes a wallet locally and redraws. Codes 78 and 79 fetch the wallets again
        // from the server. Any other code does nothing.
        if (requestCode == WALLET_DETAILS) {
            if (resultCode == 77) {
                if (mPaymentMethodsCollection != null && mPaymentMethodsCollection.getUserWallets() != null) {
                    int index = 0;
                    int wallet_id = -1;
                    try {
                        Bundle bun = data.getExtras();
                        // The removed wallet is found by the wallet_id extra, which arrives as a
                        // string and is parsed to an int.
                        wallet_id = Integer.parseInt(bun.getString("wallet_id"));

                        for (int i = 0; i < mPaymentMethodsCollection.getUserWallets().size(); i++) {
                            // The loop keeps the index of the last wallet whose id matches the
                            // returned id.
                            index = (wallet_id == mPaymentMethodsCollection.getUserWallets().get(i).getWallet_id()) ? i : index;
                        }
                        mPaymentMethodsCollection.getUserWallets().remove(index);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        // If wallet_id is not a number, the wallet that was tapped is removed by
                        // object instead.
                        mPaymentMethodsCollection.getUserWallets().remove(mWalletClicked);
                    }
                    // fillInfo redraws both sections after the local removal, without any network
                    // call.
                    fillInfo();
                }
            } else if (resultCode == 78 || resultCode == 79) {
                new RefreshWallets(ManagePayments.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Only runs when the stored uid is above 0; otherwise nothing happens. The dialog cannot be
     * dismissed without a button. The positive slot carries the "no" label and only cancels, while
     * the negative slot carries "yes" and calls UploadManager.deleteCard. The row is updated later
     * in uploadFinished.
     */
    final void deleteCard(final ZCard card) {

        if (card != null) {
            final int cardId = card.getCardId();
            if (prefs.getInt("uid", 0) > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ManagePayments.this);
                builder.setMessage(R.string.cashless_delete_ask)
                        .setCancelable(false)
                        .setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                UploadManager.deleteCard(cardId, card);
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    @Override
    public void uploadStarted(int requestCode, int requestId, String msg, Object passBack) {
    }

    /**
     * Handles upload results by request code, where id is the card id. On success, 1601 shows the
     * hint when cards exist, 1602 hides the card's row and drops it from the list, and 1604 moves
     * the favourite marker. On failure, only 1602 is handled: it puts the row's action icon back
     * in place of its progress spinner.
     */
    @Override
    public void uploadFinished(int requestCode, int requestId, int id, Object data, int id2, boolean success, String msg) {
        if (success) {
            switch (requestCode) {
                case 1601:
                    try {
                        if (!mDestroyed && mPaymentMethodsCollection != null && mPaymentMethodsCollection.getCards() != null && !mPaymentMethodsCollection.getCards().isEmpty()) {
                            findViewById(R.id.add_card_hint).setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1602:
                    try {
                        if (!mDestroyed && mPaymentMethodsCollection != null && mPaymentMethodsCollection.getCards() != null) {
                            ArrayList<ZCard> cards = mPaymentMethodsCollection.getCards();
                            LinearLayout mCardsHolder = (LinearLayout) findViewById(R.id.cards_container);
                            // The row is hidden rather than removed, so the container keeps its
                            // children but the card no longer shows.
                            if (cards != null && !cards.isEmpty() && mCardsHolder != null && mCardsHolder.findViewWithTag(id) != null) {
                                mCardsHolder.findViewWithTag(id).setVisibility(View.GONE);
                                for (ZCard card : cards) {
                                    if (card.getCardId() == id) {
                                        // The break right after remove stops the for-each loop
                                        // before it touches the iterator again, which avoids a
                                        // ConcurrentModificationException.
                                        cards.remove(card);
                                        mNoOfCards = cards.size();
                                        break;
                                    }
                                }
                                // When the last card is removed, the header and hint are hidden.
                                if (cards != null && cards.isEmpty()) {
                                    findViewById(R.id.add_card_hint).setVisibility(View.GONE);
                                    findViewById(R.id.your_card_header).setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1604:
                    try {
                        // Only runs when data is a ZCard. For example, with cards 5, 7 and 9 and
                        // data id 7, row 7 shows the marker while rows 5 and 9 hide it and have
                        // their favourite flag cleared.
                        if (!mDestroyed && success && data != null && data instanceof ZCard && mPaymentMethodsCollection != null) {
                            LinearLayout mCardsHolder = ((LinearLayout) findViewById(R.id.cards_container));
                            if (mPaymentMethodsCollection.getCards() != null && !mPaymentMethodsCollection.getCards().isEmpty() && mCardsHolder != null) {
                                for (ZCard card : mPaymentMethodsCollection.getCards()) {
                                    int cardId = card.getCardId();
                                    if (mCardsHolder.findViewWithTag(cardId) != null) {
                                        View v = mCardsHolder.findViewWithTag(cardId);
                                        if (cardId == ((ZCard) data).getCardId()) {
                                            v.findViewById(R.id.card_selection_icon).setVisibility(View.VISIBLE);
                                        } else {
                                            card.setIsFavorite(false);
                                            v.findViewById(R.id.card_selection_icon).setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } else {
            try {
                switch (requestCode) {
                    // On failure the card row gets its action icon back in place of the progress
                    // spinner, so the user can try again.
                    case 1602:
                        ZUtil.ZLog("ManageCreditCards", "Fail Remove Card upload Finished1");
                        if (mPaymentMethodsCollection != null) {
                            LinearLayout mCardsHolder = (LinearLayout) findViewById(R.id.cards_container);
                            if (mCardsHolder != null) {
                                if (mCardsHolder.findViewWithTag(id) != null) {
                                    View v = mCardsHolder.findViewWithTag(id);
                                    if (v != null) {
                                        v.findViewById(R.id.action_icon_progress).setVisibility(View.GONE);
                                        v.findViewById(R.id.actions_icon).setVisibility(View.VISIBLE);
                                    } else {
                                        ZUtil.ZLog("ManageCreditCards", "Fail Remove Card upload Finished2");
                                    }
                                }
                            } else {
                                ZUtil.ZLog("ManageCreditCards", "Fail Remove Card upload Finished3");
                            }
                        } else {
                            ZUtil.ZLog("ManageCreditCards", "Fail Remove Card upload Finished");
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The toolbar's home button behaves like back, so it closes the open panel first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When the panel is visible, a first (non-repeated) back press calls onBackPressed. The event
     * is then still passed on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (mCardLayoutVisible)
                onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * mDestroyed is set before super.onDestroy. Task results and upload callbacks that arrive
     * later then skip their view updates.
     */
    @Override
    protected void onDestroy() {
        ((ImageView) findViewById(R.id.add_card_icon)).setImageResource(0);
        UploadManager.removeCallback(this);
        mDestroyed = true;
        super.onDestroy();
    }

    /**
     * Ignored while a slide is running. The method opens the panel straight away in edit mode:
     * edit title and save label, card fields and name_layout hidden, texts filled from the card.
     * It records the card id for EditCard, then slides in without delay, focusing the first name
     * field.
     */
    public void cardEdit(ZCard card) {
        if (!mCardLayoutAnimating) {
            CARD_EDIT_MODE = true;
            cardIdEdit = card.getCardId();
            mCardLayoutVisible = true;
            findViewById(R.id.add_credit_card_layout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.heading_add_credit)).setText(getResources().getString(R.string.cashless_edit_card));
            ((TextView) findViewById(R.id.submit_add_credit)).setText(getResources().getString(R.string.save));
            mFieldHolder.setVisibility(View.GONE);
            if (findViewById(R.id.name_layout) != null)
                findViewById(R.id.name_layout).setVisibility(View.GONE);
            if (mFirstNameView != null) {
                mFirstNameView.setText(card.getFirstName());
            }
            if (mLastNameView != null) {
                mLastNameView.setText(card.getLastName());
            }
            if (mPhoneNumberView != null) {
                mPhoneNumberView.setText(card.getPhone());
            }
            if (mCardNameView != null) {
                mCardNameView.setText(card.getCardName());
            }

            animateCardLayoutIn(false, mFirstNameView);
        }
    }

    /**
     * UploadManager.setDefault is called only for a card that is not already the favourite;
     * otherwise the tap does nothing.
     */
    public void cardFavorite(ZCard card) {
        if (!card.isFavorite()) {
            UploadManager.setDefault(card.getCardId(), card);
        }
    }

    /**
     * Shows edit, delete and default actions for one card. The card comes from the "zcard"
     * argument. Each button dismisses the dialog and then calls the matching method on the hosting
     * ManagePayments, when that is the host.
     */
    public static class CardActionDialogFragment extends DialogFragment {

        ZCard card;

        static CardActionDialogFragment newInstance(Bundle args) {
            CardActionDialogFragment f = new CardActionDialogFragment();
            f.setArguments(args);
            return f;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.ordering_card_action_dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(true);
            if (getArguments() != null && getArguments().containsKey("zcard")) {
                card = (ZCard) getArguments().getSerializable("zcard");
            }
            // Button padding is set from the screen width. For example, 1080 px gives 27 px on the
            // sides and 54 px on top and bottom.
            int width = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
            dialog.findViewById(R.id.edit_button).setPadding(width / 40, width / 20, width / 40, width / 20);
            dialog.findViewById(R.id.delete_button).setPadding(width / 40, width / 20, width / 40, width / 20);
            dialog.findViewById(R.id.default_button).setPadding(width / 40, width / 20, width / 40, width / 20);

            // The default button is shown only when the card count is not 1 and this card is not
            // already the favourite.
            dialog.findViewById(R.id.default_button).setVisibility((mNoOfCards != 1 && !card.isFavorite()) ? View.VISIBLE : View.GONE);

            // The platform title divider is looked up by name. getIdentifier returns 0 when it
            // does not exist, and then nothing is recoloured.
            final int titleDividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            if (titleDividerId > 0) {
                View titleDivider = dialog.findViewById(titleDividerId);
                if (titleDivider != null) {
                    titleDivider.setBackgroundColor(getResources().getColor(R.color.color_transparent));
                }
            }

            dialog.setCancelable(true);

            dialog.findViewById(R.id.edit_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The activity check guards against a fragment that is detached or hosted by
                    // another activity. The dialog is dismissed before the activity method runs.
                    if (getActivity() != null && getActivity() instanceof ManagePayments) {
                        dialog.dismiss();
                        ((ManagePayments) getActivity()).cardEdit(card);
                    }
                }
            });

            dialog.findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null && getActivity() instanceof ManagePayments) {
                        dialog.dismiss();
                        ((ManagePayments) getActivity()).deleteCard(card);
                    }
                }
            });

            dialog.findViewById(R.id.default_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null && getActivity() instanceof ManagePayments) {
                        dialog.dismiss();
                        ((ManagePayments) getActivity()).cardFavorite(card);
                    }
                }
            });

            return dialog;
        }
    }

    /**
     * Loads a wallet icon in the background. Its arguments must be, in order: the ImageView, the
     * URL string, the target width and the target height as Integers, which matches the call in
     * getWallets.
     */
    private static class setImageFromUrl extends AsyncTask<Object, Void, Void> {
        private Bitmap bmp;
        private ImageView iv;
        String url = "";
        final ManagePayments payments;
        setImageFromUrl(ManagePayments activity){
            super();
            payments = activity;
        }

        @Override
        protected Void doInBackground(Object... params) {
            iv = (ImageView) params[0];
            url = (String) params[1];
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;                //Decode image size only
                if (bmp != null) return null;
                // The first download only reads the image bounds, because inJustDecodeBounds is
                // true. The image is downloaded a second time below for the real decode.
                InputStream stream1 = (InputStream) (new URL(url)).getContent();
                try {
                    BitmapFactory.decodeStream(stream1, null, options);
                } finally {
                    stream1.close();
                }

                // ZUtil.calculateInSampleSize works out the sample size from the bounds just read
                // and the target width and height. The full decode then produces a smaller bitmap.
                options.inSampleSize = ZUtil.calculateInSampleSize(options, (Integer)params[2], (Integer)params[3]);

                //Decode with inSampleSize
                options.inJustDecodeBounds = false;
                InputStream rin = ZUtil.getStream(HttpManager.simple_execute(new Request.Builder().url(url).build()));
                bmp = BitmapFactory.decodeStream(rin, null, options);
                if (bmp != null) {
                    // The bitmap is saved to disk under its URL, which lets getWallets load it
                    // with getBitmapFromDisk next time.
                    ZUtil.addBitmapToDisk(url, bmp, payments.getApplicationContext());
                }
                try {
                    rin.close();
                } catch (Exception e) {
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            // The icon changes only when a bitmap was decoded; otherwise it keeps its layout
            // default.
            if (bmp != null) {
                iv.setImageBitmap(bmp);
                iv.setBackgroundResource(0);
                iv.setVisibility(View.VISIBLE);
            }
        }
    }
}
