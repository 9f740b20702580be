/*
 * Shows a form for entering a new payment card and hands the finished card back to the hosting
 * activity as its result. onActivityCreated reads the screen width and the arguments, builds the
 * views, then slides the form in with the keyboard on the card number field. Two flags shared by
 * the slide animations decide whether back, cancel and the home button slide the form out and pop
 * the back stack. On save, the field holder's card checks and the name checks must pass before
 * saveCardLocally builds a selected, locally held card, sets the result and finishes the activity.
 */
package com.library.zomato.ordering.payments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.PaymentMethodsCollection;
import com.library.zomato.ordering.data.ZCard;
import com.library.zomato.ordering.order.PaymentDetailsFragment;
import com.library.zomato.ordering.order.ZomatoFragment;
import com.library.zomato.ordering.paymentkitdroid.ZCardNumEditText;
import com.library.zomato.ordering.paymentkitdroid.ZFieldHolder;
import com.library.zomato.ordering.paymentkitdroid.ZViewUtils;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.ui.android.common.UiUtils;

public class AddCardFragment  extends ZomatoFragment {
	
	View mGetView;
	
	View mAddCardLayout;
	
	private EditText mFirstNameView;
	private EditText mLastNameView;
	private EditText mCardNameView;
	
	private EditText mPhoneNumberView;
	
	ZFieldHolder mFieldHolder;
	
	Activity mActivity;
	/**
	 * Display width in pixels, the base for every margin and padding in setupViews; integer
	 * division means a 1080 px width gives 54 for width/20 and 27 for width/40.
	 */
	int width;
	
	/**
	 * Set true when the delayed show runs and again when the slide-in ends, cleared when the
	 * slide-out ends; onBackPressed and onKeyDown act only while it is true.
	 */
	boolean mCardLayoutVisible = false;
	/**
	 * True from the start to the end of either slide, so a back press during a slide does not
	 * start another slide-out.
	 */
	boolean mCardLayoutAnimating = false;
	
	/**
	 * Read from the "uid" entry of the application settings in onActivityCreated, 0 when the entry
	 * is absent.
	 */
	int browserId;
	SharedPreferences prefs;
		
	Bundle mBundle;
	
	
	/**
	 * Set from the arguments only when they contain it, otherwise null; saveCardLocally checks for
	 * null before reading it.
	 */
	PaymentMethodsCollection paymentMethodsCollection;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ZUtil.ZLog("onCreateView", this.toString());
		return inflater.inflate(R.layout.ordering_card_process, container, false);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mActivity = getActivity();
		mGetView = getView();
		prefs = mActivity.getApplicationContext().getSharedPreferences("application_settings", Context.MODE_PRIVATE);
		browserId = prefs.getInt("uid", 0);
		
		// The width must be read before setupViews, whose margins are derived from it; this
		// Display call is deprecated, hence the suppression.
		width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		
		setupActionBar();
		// mBundle has to be set before setupViews, which reads it.
		mBundle = getArguments();
		
		setupViews();
		
		// Runs after setupViews because it uses mFieldHolder found there.
		scanCard();
	}

	/**
	 * Empties the card number field, then slides the form in with the card number field as the one
	 * to receive the keyboard.
	 */
	private void scanCard() {
		ZCardNumEditText cardField = mFieldHolder.getCardNumHolder().getCardField();
		mFieldHolder.getCardNumHolder().setCardNumberEditText("");
		animateCardLayoutIn(true, cardField);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	/**
	 * Set Action bar title
	 */
	@SuppressWarnings("deprecation")
	private void setupActionBar() {
		UiUtils.setActionBarTitle(mActivity.getResources().getString(R.string.add_card), mActivity);
	}	
	/**
	 * Returns true only while the form is visible, so the host handles back otherwise. A press
	 * during a slide is still consumed but starts nothing; otherwise the slide-out is told to pop
	 * the back stack when it ends.
	 */
	@Override
	public boolean onBackPressed() {
		boolean consumed = false;
		if(mCardLayoutVisible) {
			ZUtil.hideKeyBoard(mActivity, mGetView);
			if(!mCardLayoutAnimating) {
				animateCardLayoutOut(true);
			}
			consumed = true;
		}
		return consumed;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = false;
		int i = item.getItemId();
		// The home arrow behaves like back and is always reported as consumed, whatever
		// onBackPressed returned.
		if (i == android.R.id.home) {
			onBackPressed();
			consumed = true;
		}
		else {
			consumed = super.onOptionsItemSelected(item);
		}
		return consumed;
	}
	
	@Override
	public boolean onFragmentResult(Bundle bundle) {
		return false;
	}
	
	@Override
	public void onDestroy() {
		// Hides the keyboard before the view goes away.
		ZUtil.hideKeyBoard(mActivity, mGetView);
		super.onDestroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Needed so onOptionsItemSelected receives the home item.
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}
	
	@SuppressWarnings("deprecation")
	private void setupViews() {
		mAddCardLayout = mGetView.findViewById(R.id.add_credit_card_subroot);
		
		mFirstNameView = (EditText)mGetView.findViewById(R.id.first_name);
		mLastNameView = (EditText)mGetView.findViewById(R.id.last_name);
		
		mCardNameView = (EditText)mGetView.findViewById(R.id.card_name);
		
		mPhoneNumberView = (EditText)mGetView.findViewById(R.id.card_phone);
		// The phone field stays hidden; onSaveBtnClick still reads it but never requires it.
		mPhoneNumberView.setVisibility(View.GONE);
		
		mFieldHolder = (ZFieldHolder) mGetView.findViewById(R.id.field_holder);
		
		// Only when a payment methods collection was passed does the field holder get it, together
		// with the add button and title view.
		if(mBundle.containsKey("paymentMethodsCollection")) {
			paymentMethodsCollection = (PaymentMethodsCollection)mBundle.getSerializable("paymentMethodsCollection");
			mFieldHolder.setPaymentMethodsCollection(paymentMethodsCollection);
		
			TextView addButton = (TextView)mGetView.findViewById(R.id.submit_add_credit);
			TextView titleView = (TextView) mGetView.findViewById(R.id.page_title_text);
		
			mFieldHolder.setAddCardButton(addButton);
			mFieldHolder.setPageTitleText(titleView);
		}
		
		mGetView.findViewById(R.id.submit_add_credit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSaveBtnClick();
			}
		});
		
		
		// Form margins are a twentieth of the width on every side and inner views use a fortieth,
		// e.g. 54 and 27 px for a 1080 px width.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mGetView.findViewById(R.id.add_credit_card_subroot).getLayoutParams();
		params.setMargins(width/20,width/20,width/20,width/20);
		
		params = (RelativeLayout.LayoutParams)mGetView.findViewById(R.id.header_seperator).getLayoutParams();
		params.setMargins(width/40,0,width/40,width/40);
		
		params = (RelativeLayout.LayoutParams)mGetView.findViewById(R.id.page_title_text).getLayoutParams();
		params.setMargins(width/40,0,width/40,0);
			
		
		params = (RelativeLayout.LayoutParams)mGetView.findViewById(R.id.field_holder).getLayoutParams();
		params.setMargins(width/40,width/40,width/40,0);
		
		params = (RelativeLayout.LayoutParams)mGetView.findViewById(R.id.name_layout).getLayoutParams();
		params.setMargins(width/40,width/40,width/40,0);
		
		params = (RelativeLayout.LayoutParams)mGetView.findViewById(R.id.card_phone).getLayoutParams();
		params.setMargins(width/40,width/40,width/40,0);
		
		params = (RelativeLayout.LayoutParams)mGetView.findViewById(R.id.card_name).getLayoutParams();
		params.setMargins(width/40,width/40,width/40,0);
		
		mGetView.findViewById(R.id.add_credit_card_subroot).setPadding(0, 0, 0, width/40);
		// Header left padding is width/40 plus width/80, e.g. 27 + 13 = 40 px for 1080 px.
		mGetView.findViewById(R.id.add_credit_layout_header).setPadding(width/40 + width/80,0,0,0);
		
		mGetView.findViewById(R.id.field_holder).setPadding(width/40, 0, width/40, 0);
		mGetView.findViewById(R.id.first_name).setPadding(width/40, 0, width/40, 0);
		mGetView.findViewById(R.id.last_name).setPadding(width/40, 0, width/40, 0);
		mGetView.findViewById(R.id.card_phone).setPadding(width/40, 0, width/40, 0);
		mGetView.findViewById(R.id.card_name).setPadding(width/40, 0, width/40, 0);
		
		mGetView.findViewById(R.id.cancel_add_credit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// Pressing done on the card name field saves; false is returned so the action is not
		// marked as handled.
		mCardNameView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
					onSaveBtnClick();
				}
                return false;
            }
        });
	}
	
	/**
	 * With animate true, waits 200 ms, marks the form visible, shows the container and field
	 * holder, then starts the slide; with false, starts the slide at once without changing
	 * visibility. When the slide ends, the flags are updated and the keyboard is shown for
	 * focusView.
	 */
	private void animateCardLayoutIn(boolean animate, final EditText focusView) {
		final Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_bottom);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				mCardLayoutAnimating = true;
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {				
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				mCardLayoutVisible = true;
				mCardLayoutAnimating = false;
							
				if(focusView != null){
					// focus on a particular view
					InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(
					      Context.INPUT_METHOD_SERVICE);
					// showSoftInput returns false when the view cannot take input yet; focusing it
					// and asking again covers that case.
					if(!imm.showSoftInput(focusView, InputMethodManager.SHOW_FORCED)){
					  focusView.requestFocus();
					  imm.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT);
					}
				}
			}
		});
		if(animate) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mCardLayoutVisible = true;
					mGetView.findViewById(R.id.add_credit_card_layout).setVisibility(View.VISIBLE);
					mFieldHolder.setVisibility(View.VISIBLE);
					mAddCardLayout.startAnimation(animation);
				}
			}, 200);
		}
		else {
			mAddCardLayout.startAnimation(animation);
		}
	}
	
	/**
	 * When the slide ends, hides the container, clears both flags, pops the back stack if killPage
	 * is set and empties the card number, CVV and expiry fields. An exception in any of these is
	 * printed and the steps after it are skipped.
	 */
	private void animateCardLayoutOut(final boolean killPage) {
		final Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_bottom);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				mCardLayoutAnimating = true;
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {				
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				mGetView.findViewById(R.id.add_credit_card_layout).setVisibility(View.GONE);
				mCardLayoutVisible = false;
				mCardLayoutAnimating = false;
				try {
					if(killPage){
						mActivity.getFragmentManager().popBackStack();
					}
					mFieldHolder.getCardNumHolder().setCardNumberEditText("");
					mFieldHolder.getCVVEditText().setText("");
					mFieldHolder.getExpirationEditText().setText("");
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
		mAddCardLayout.startAnimation(animation);
	}
	
	/**
	 * The field holder check comes first; if it fails, only the invalid card number message is
	 * shown. Both names must be non-blank after trimming, and so must the card name. When both
	 * checks fail, the card name message is shown because it is assigned last, e.g. blank last
	 * name and blank card name give card_name_error_msg.
	 */
	final void onSaveBtnClick() {
		ZViewUtils.hideSoftKeyboard(mActivity);
		boolean invalid = false;
		String msg = "";
		String firstName = "";
		String lastName = "";
		String cardName = "";
		String phone = "";
		
		if(mFieldHolder.isFieldsValid()) {
		
		if(!mFirstNameView.getText().toString().trim().equals("") && !mLastNameView.getText().toString().trim().equals("")){
			firstName = mFirstNameView.getText().toString().trim();
			lastName = mLastNameView.getText().toString().trim();
		}
		else{
			msg = getResources().getString(R.string.name_error_msg);
			invalid = true;
		}
		
		if(!mPhoneNumberView.getText().toString().trim().equals("")){
			phone = mPhoneNumberView.getText().toString().trim();
		}
		
		if(!mCardNameView.getText().toString().trim().equals("")){
			cardName = mCardNameView.getText().toString().trim();
		}
		else{
			msg = getResources().getString(R.string.card_name_error_msg);
			invalid = true;
		}
		
		
		// Card values are read even when a check failed but are passed on only when none did.
		String cardNumber = mFieldHolder.getCardNumber();
		String cvv = mFieldHolder.getCVV();
		String expMonth = mFieldHolder.getExprMonth();
		String expYear = mFieldHolder.getExprYear();
		String cardType = mFieldHolder.getCardType();
		
		// save only if the name and card name checks passed
		if(!invalid){
			saveCardLocally(firstName, lastName, cvv, cardNumber, expMonth, expYear, cardName, phone, cardType);
		}
		else{						
			Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
		}
		}
		else {
			Toast.makeText(mActivity, mActivity.getResources().getString(R.string.pk_error_invalid_card_no), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Called by the host with a key code; only back while the form is visible has an effect.
	 */
	public void onKeyDown(int keyCode) {
		if(keyCode == KeyEvent.KEYCODE_BACK && mCardLayoutVisible) {
			onBackPressed();
		}
	}
	
	/**
	 * Builds a card saved only locally and returns it to the calling activity as the result
	 * @param firstName first name from add card
	 * @param lastName last name from add card
	 * @param cvv cvv field
	 * @param cardNumber card number
	 * @param expMonth expiry month
	 * @param expYear expiry year
	 * @param cardName name on the card
	 * @param phone phone number associated with the card
	 * @param cardType card type
	 */
	public void saveCardLocally(String firstName, String lastName, String cvv, String cardNumber, String expMonth, String expYear, String cardName, String phone, String cardType){
		// Any exception while building or returning the card is printed, and the activity then
		// stays open without a result.
		ZCard card = new ZCard();
		try{
		
			card.setValidForPayment(true);
			card.setIsCardSavedOnlyLocally(true);
			card.setAllDigits(cardNumber);
			// The CVV is kept only when a collection exists and asks for the verification value to
			// be sent.
			if(paymentMethodsCollection != null && paymentMethodsCollection.sendVerificationValue())
				card.setCvv(cvv);
			card.setFirstName(firstName);
			card.setLastName(lastName);
			card.setCardName(cardName);
			card.setPhone(phone);
			card.setCardType(cardType);
			// Prefix and suffix are stored only for numbers longer than 6 characters, e.g.
			// "1234567890123456" gives "123456" and "3456".
			if(cardNumber.length() > 6) {
				card.setFirstSixDigits(cardNumber.substring(0,6));
				card.setLastFourDigits(cardNumber.substring(cardNumber.length() - 4));
			}
			// A blank or non-numeric expiry makes parseInt throw, which the catch below absorbs.
			card.setCardExpiryYear(Integer.parseInt(expYear));
			card.setCardExpiryMonth(Integer.parseInt(expMonth));
			card.setIsSelected(true);
			
			// Existing cards are deselected so the new card is the only selected one in the
			// returned collection.
			if(paymentMethodsCollection != null && paymentMethodsCollection.getCards() != null && paymentMethodsCollection.getCards().size() > 0){
				// If any existing card was selected before, make it not selected
				List<ZCard> cards = paymentMethodsCollection.getCards();

				for(ZCard c: cards){
					c.setIsSelected(false);
				}
			}
			
			Bundle bundle = new Bundle();
			// The collection may be null here when none was passed in the arguments.
			bundle.putSerializable("paymentMethodsCollection", paymentMethodsCollection);
			bundle.putSerializable("card", card);
			
			Intent intent = new Intent();
			intent.putExtras(bundle);
			
			// The caller receives RESPONSE_CODE_CARD_CREATED with the collection and the new card
			// as extras.
			mActivity.setResult(PaymentDetailsFragment.RESPONSE_CODE_CARD_CREATED, intent);
			
			mActivity.finish();
			
		}
		catch(Exception e){
			e.printStackTrace();
		}

	
	}
}
