/*
 * Shows the saved payment cards from a PaymentMethodsCollection passed in the fragment arguments,
 * and lets the user pick one and hand it back to the calling activity. onActivityCreated reads the
 * arguments and then calls fixSizes, which loads the radio icons and colours before displayCards
 * builds the rows. Each row splits into a valid or an invalid list and keeps a radio-style
 * selector icon. The selected card lives in zCard and the selected icon in mSelectorView, and both
 * are updated together on each tap. The action button appears only while zCard is set, and tapping
 * it finishes the activity with the card as its result.
 */
package com.library.zomato.ordering.payments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.PaymentMethodsCollection;
import com.library.zomato.ordering.data.ZCard;
import com.library.zomato.ordering.order.PaymentDetailsFragment;
import com.library.zomato.ordering.order.ZomatoFragment;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;

public class CardSelectionFragment extends ZomatoFragment{
	private OrderSDK zapp;

	Bundle mBundle;
	LayoutInflater mInflater;
	Activity mActivity;
	SharedPreferences prefs;
	/**
	 * Display width in pixels, taken once in onActivityCreated; paddings and the retry box are
	 * sized as fractions of it.
	 */
	int width;
	PaymentMethodsCollection mPaymentMethodsCollection;
	/**
	 * The selector icon now showing the selected state, so the next tap can switch it back to
	 * unselected.
	 */
	IconFont mSelectorView;
	ColorStateList unselectedOptionColor;
	ColorStateList selectedOptionColor;
	String selectedRadioButtonText;
	String unselectedRadioButtonText;
	/**
	 * The card to return; starts as the "selected_card" argument if present and is replaced on
	 * each new row tap.
	 */
	ZCard zCard;
	private View mGetView;
	@Override
	public View onCreateView(LayoutInflater infltr, ViewGroup container,
			Bundle savedInstanceState) {
		View view = infltr.inflate(R.layout.ordering_card_selection_fragment, container, false);

		mInflater = infltr;
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
		mGetView = getView();
		zapp = OrderSDK.getInstance();
		prefs = mActivity.getApplicationContext().getSharedPreferences("application_settings", Context.MODE_PRIVATE);
		// The width is read before fixSizes runs, because the sizes computed there divide it.
		width = mActivity.getWindowManager().getDefaultDisplay().getWidth();

		setupActionBar();

		mBundle = this.getArguments();

		// Without arguments there is no card list to show, so the host activity is closed and the
		// rest of the setup is skipped.
		if(mBundle == null) {
			mActivity.finish();
			return;
		}

		if(mBundle.containsKey("paymentMethodsCollection")) {
			mPaymentMethodsCollection = (PaymentMethodsCollection)mBundle.getSerializable("paymentMethodsCollection");
		}

		if(mBundle.containsKey("selected_card"))
			zCard = (ZCard) mBundle.getSerializable("selected_card");

		mInflater = mActivity.getLayoutInflater();

		fixSizes();
	}

	/**
	 * The icon strings and colours must be loaded before displayCards, because rows marked
	 * selected use them right away.
	 */
	private void fixSizes(){
		Resources res = mActivity.getResources();
		unselectedRadioButtonText = res.getString(R.string.zicon_unselected_radio_button);
		selectedRadioButtonText = res.getString(R.string.zicon_selected_radio_button);
		unselectedOptionColor = ColorStateList.valueOf(res.getColor(R.color.color_text_grey));
		selectedOptionColor = ColorStateList.valueOf(res.getColor(R.color.color_green));

		displayCards();

		View view = mGetView.findViewById(R.id.no_data_retry_container); 
		// With a 1080-pixel width this box becomes 154 by 154 pixels (1080/7 in integer division).
		view.getLayoutParams().height = width/7;
		view.getLayoutParams().width = width/7;
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		((TextView) mGetView.findViewById(R.id.buttons_container).findViewById(R.id.action_button)
				.findViewById(R.id.action_button_text)).setText(getString(R.string.select_card));

		// The add-card screen receives the same arguments bundle, so it sees the same payment
		// collection.
		mGetView.findViewById(R.id.add_card_container).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AddCardFragment fragment = new AddCardFragment();
				fragment.setArguments(mBundle);
		    	try {
	    			// Fragment commits can throw IllegalStateException once state is saved; here
	    			// the error is only printed and no screen change happens.
	    			getFragmentManager().beginTransaction().replace(R.id.fragment, fragment).addToBackStack(null).commit();
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
			}
		});
		
		mGetView.findViewById(R.id.buttons_container).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps on the action area do nothing until a card is chosen; the area is also
				// hidden then by setButtonContainerVisibility.
				if(zCard != null) {
					Bundle extras = new Bundle();
					extras.putSerializable("card", zCard);
					extras.putSerializable("paymentMethodsCollection", mPaymentMethodsCollection);
					Intent data = new Intent();
					data.putExtras(extras);
					// The chosen card and the payment collection are returned under the keys
					// "card" and "paymentMethodsCollection" with the card-selected result code.
					mActivity.setResult(PaymentDetailsFragment.RESPONSE_CODE_CARD_SELECTED, data);
					mActivity.finish();
				}
			}
		});
		
	}

	private void displayCards() {
		// The rows and the click listeners all read this one copied list, so the selection flags
		// they set stay in step with the row positions.
		final ArrayList<ZCard> list = (ArrayList<ZCard>) mPaymentMethodsCollection.getCards().clone();
		LinearLayout validCardContainer = (LinearLayout) mGetView.findViewById(R.id.valid_card_container);
		LinearLayout invalidCardContainer = (LinearLayout) mGetView.findViewById(R.id.invalid_card_container);
		View validCardHeader = mGetView.findViewById(R.id.valid_card_header);
		View invalidCardHeader = mGetView.findViewById(R.id.invalid_card_header);
		// The containers are emptied first so that a second call does not add duplicate rows.
		validCardContainer.removeAllViews();
		invalidCardContainer.removeAllViews();
		boolean valid_card = false;
		boolean invalid_card = false;
		for(int i=0;i<list.size();i++) {
			
			View view = LayoutInflater.from(mActivity).inflate(R.layout.ordering_saved_card_layout, null); 
			final RelativeLayout cardLayout = (RelativeLayout)view.findViewById(R.id.cardDetailLayout);
			
			// At a 1080-pixel width each side gets 54 pixels of padding (1080/20).
			cardLayout.setPadding(width/20,width/20,width/20,width/20);
			view.findViewById(R.id.card_text_container).setPadding(width/20,0,width/20,0);
			
			// the click listener reads the card position from the tag
			cardLayout.setTag(i);
			final TextView cardSelector = (TextView) view.findViewById(R.id.card_selector);
			ImageView cardImage = (ImageView) view.findViewById(R.id.card_image);
			TextView cardName =  (TextView) view.findViewById(R.id.card_name);
			TextView cardNumber =  (TextView) view.findViewById(R.id.card_number);

			ZCard card = list.get(i);

			cardNumber.setVisibility(View.VISIBLE);
			cardName.setTextColor(getResources().getColor(R.color.color_black));

			// Each brand is matched without case against both a literal alias and the collection
			// constant; any unmatched type gets the generic card image.
			if("master".equalsIgnoreCase(card.getCardType()) || PaymentMethodsCollection.CARD_TYPE_MASTERCARD.equalsIgnoreCase(card.getCardType())) {
				cardImage.setImageResource(R.drawable.z_mastercard); 
			}else if(PaymentMethodsCollection.CARD_TYPE_VISA.equalsIgnoreCase(card.getCardType())) {
				cardImage.setImageResource(R.drawable.z_visa); 
			}else if("americanexpress".equalsIgnoreCase(card.getCardType()) || "amex".equalsIgnoreCase(card.getCardType()) || PaymentMethodsCollection.CARD_TYPE_AMEX.equalsIgnoreCase(card.getCardType())) {
				cardImage.setImageResource(R.drawable.z_amex);
			}else if("maestro".equalsIgnoreCase(card.getCardType()) || PaymentMethodsCollection.CARD_TYPE_MAESTRO.equalsIgnoreCase(card.getCardType())) {
				cardImage.setImageResource(R.drawable.z_maestro); 
			}else{
				cardImage.setImageResource(R.drawable.sample_card);
			}

			if(card.getCardName()!=null && !"".equals(card.getCardName()))
				cardName.setText(card.getCardName());

			if(card.getFirstSixDigits() != null && card.getLastFourDigits() != null) {
				// Six leading digits, six X characters and four trailing digits make a
				// 16-character string, which is then passed to ZUtil.format16Text.
				cardNumber.setText(ZUtil.format16Text(card.getFirstSixDigits() +"XXXXXX" + card.getLastFourDigits()));
			}

			// Invalid cards keep their row but are disabled and drawn at half opacity, so taps on
			// them do not select them.
			if(card.isValidForPayment()){
				cardLayout.setEnabled(true);
				validCardContainer.addView(view, validCardContainer.getChildCount());
				valid_card = true;
			}else{
				cardLayout.setEnabled(false);
				cardName.setAlpha(0.5f);
				cardNumber.setAlpha(0.5f);
				cardImage.setAlpha(0.5f);
				invalidCardContainer.addView(view, invalidCardContainer.getChildCount());
				invalid_card = true;
			}

			// If more than one card arrives marked as selected, mSelectorView ends up holding the
			// last such row's icon.
			if(card.isSelected()){
				cardSelector.setText(selectedRadioButtonText);
				cardSelector.setTextColor(selectedOptionColor);
				mSelectorView = (IconFont) view.findViewById(R.id.card_selector);
			}

			if(valid_card)
				validCardContainer.setVisibility(View.VISIBLE);
			else validCardContainer.setVisibility(View.GONE);

			if(invalid_card)
				invalidCardContainer.setVisibility(View.VISIBLE);
			else invalidCardContainer.setVisibility(View.GONE);

			cardLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int index=(Integer) v.getTag();
					// A tap on a card that is already selected changes nothing, so the same icon
					// is never set to selected and then unselected.
					if(list.size() > index){
						if(!list.get(index).isSelected()){
							// Only the tapped card keeps its selected flag, and every other card
							// in list is cleared.
							for(int i =0; i< list.size();i++){
								if(i == index){
									list.get(i).setIsSelected(true);
								}else{
									list.get(i).setIsSelected(false);
								}
							}
							ZCard card = null;
							if(index < list.size())
								card = list.get(index);
							
							if(null != card) {
								zCard = card;
								setButtonContainerVisibility();
							}

							cardSelector.setText(selectedRadioButtonText);
							cardSelector.setTextColor(selectedOptionColor);


							// The old icon is switched to unselected after the new one is set, and
							// then mSelectorView is moved to the tapped row's icon.
							if(mSelectorView != null){
								mSelectorView.setText(unselectedRadioButtonText);
								mSelectorView.setTextColor(unselectedOptionColor);
							}
							
							mSelectorView = (IconFont) cardLayout.findViewById(R.id.card_selector);
						}
					}
				}
			});

		}

		// Each header is shown only when its container got at least one row; with an empty card
		// list both sections are hidden.
		if(validCardContainer.getChildCount()>0)
		{
			validCardContainer.setVisibility(View.VISIBLE);
			validCardHeader.setVisibility(View.VISIBLE);
		}
		else
		{
			validCardContainer.setVisibility(View.GONE);
			validCardHeader.setVisibility(View.GONE);
		}
		if(invalidCardContainer.getChildCount()>0)
		{
			invalidCardContainer.setVisibility(View.VISIBLE);
			invalidCardHeader.setVisibility(View.VISIBLE);
		}
		else
		{
			invalidCardContainer.setVisibility(View.GONE);
			invalidCardHeader.setVisibility(View.GONE);
		}
		// The action button's visibility is set from the card that came in the arguments, before
		// any tap.
		setButtonContainerVisibility();
	}
	
	/**
	 * Shows both the container and the action button inside it when a card is chosen; otherwise
	 * only the container is hidden.
	 */
	final void setButtonContainerVisibility() {
		if(zCard != null) {
			mGetView.findViewById(R.id.buttons_container).setVisibility(View.VISIBLE);
			mGetView.findViewById(R.id.buttons_container).findViewById(R.id.action_button).setVisibility(View.VISIBLE);
		} else {
			mGetView.findViewById(R.id.buttons_container).setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void setupActionBar() {
		String title = mActivity.getResources().getString(R.string.select_card);
		UiUtils.setActionBarTitle(title, mActivity);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action-bar home arrow is routed to the activity's own back handling.
		if(item.getItemId() == android.R.id.home){
			mActivity.onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onFragmentResult(Bundle args) {
		
		return false;
	}

}
