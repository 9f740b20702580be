/*
 * Shows the user's delivery addresses for one restaurant, split into those the restaurant delivers
 * to and those it does not, lets the user pick a deliverable one and passes it to
 * ZFragmentContainerActivity. onActivityCreated reads the arguments, wires the buttons and starts
 * GetUserInfo, which fills orderPrerequisites, user, deliverySubzones and paymentMethodsCollection
 * and calls displayAddresses; UpdateAddresses may later replace the same fields. displayAddresses
 * rebuilds both lists from user on every call. The selection lives in mSelectedAddress plus each
 * address's selected flag, and resetSelectedValues keeps the two in step. New addresses come back
 * through onActivityResult from the add-address screen, under one of two request codes.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.OrderPrerequisites;
import com.library.zomato.ordering.data.PaymentMethodsCollection;
import com.library.zomato.ordering.data.User;
import com.library.zomato.ordering.data.UserAddress;
import com.library.zomato.ordering.utils.ZTracker;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.model.LocationSuggestion;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;

public class InFlowAddressSelectionFragment extends ZomatoFragment {


	private LayoutInflater inflater;

	/**
	 * Restaurant id from the res_id argument, 0 when absent; GetUserInfo and UpdateAddresses put
	 * it in the request url.
	 */
	int resId;
	SharedPreferences prefs;
	AppCompatActivity mActivity;
	/**
	 * The address handed on by proceed; it is set by the initial display, a tap, an added address
	 * or UpdateAddresses, and stays null until one of those picks it.
	 */
	UserAddress mSelectedAddress;
	private String mPreferredMode;
	private Bundle mBundle;
	/**
	 * Root view captured in onActivityCreated; the background tasks also look up views through it.
	 */
	View mGetView;
	private int width;
	User user;
	LinearLayout mProceedButton;
	OrderSDK zapp;

	/**
	 * Address id to preselect on the first display; 0 means preselect the first deliverable
	 * address.
	 */
	private int selectedAddressId;

	private String mSelectedMode;
	/**
	 * Subzones from the loaded prerequisites; while this is null, displayAddresses draws nothing
	 * and added addresses are not auto-selected.
	 */
	ArrayList<LocationSuggestion> deliverySubzones;
	private LocationSuggestion mDeliverySubzone;
	/**
	 * Address passed in as user_selected_address; it is forwarded to the add-address screen only
	 * when its id is positive, and then takes the place of mDeliverySubzone.
	 */
	private UserAddress originalUserSelectedAddress;

	/**
	 * Written by GetUserInfo, partly from its background thread, and replaced by UpdateAddresses;
	 * user, deliverySubzones and paymentMethodsCollection are copied out of it.
	 */
	OrderPrerequisites orderPrerequisites = new OrderPrerequisites();
	PaymentMethodsCollection paymentMethodsCollection = new PaymentMethodsCollection();

	private boolean is_delivery = true;
	private boolean is_pickup = false;

	/**
	 * Request codes that tell onActivityResult whether an address was added from the list (111) or
	 * as the user's first one (112).
	 */
	int REQUEST_CODE_ADD_ADDRESS = 111,
			REQUEST_CODE_ADD_FIRST_ADDRESS = 112;

	/**
	 * Kept as a field because each row's click handler reads its child count.
	 */
	LinearLayout validAddressesContainer;
	int browserId;
	int avgDeliveryTime;
	/**
	 * Set by GetUserInfo when cached data was used, so that it starts UpdateAddresses.
	 */
	boolean updateAddress = false;
	private boolean showScreen;
	int avgPickTime;
	private boolean hasDeliveryMode;
	private boolean hasPickupMode;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflater is kept for addAddressToList, which builds one row per address.
		View view = inflater.inflate(R.layout.inflow_ordering_address_selection, container, false);
		this.inflater = inflater;
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mBundle = getArguments();
		zapp = OrderSDK.getInstance();
		mActivity = (AppCompatActivity) getActivity();

		mGetView = getView();
		mProceedButton = (LinearLayout) mGetView.findViewById(R.id.action_button);
		mProceedButton.setVisibility(View.GONE);

		// Each argument is read only when present, so missing keys leave resId and
		// selectedAddressId at 0 and the subzone and address null.
		if(mBundle!=null) {
			if (mBundle.containsKey("res_id")) {
				resId = mBundle.getInt("res_id");
			}
			if(mBundle.containsKey("selected_address_id")) {
				selectedAddressId = mBundle.getInt("selected_address_id", 0);
			}
			if(mBundle.containsKey("delivery_subzone")){
				mDeliverySubzone = (LocationSuggestion)mBundle.getSerializable("delivery_subzone");
			}
			if(mBundle.containsKey("user_selected_address"))
			{
				originalUserSelectedAddress = (UserAddress)mBundle.getSerializable("user_selected_address");
			}
		}

		prefs = mActivity.getApplicationContext().getSharedPreferences("application_settings", Context.MODE_PRIVATE);

		// browserId comes from the uid entry in application_settings, and is 0 when that entry is
		// unset.
		browserId = prefs.getInt("uid", 0);

		// Screen width in pixels, which fixSizes uses for proportional padding and button sizes.
		width = mActivity.getWindowManager().getDefaultDisplay().getWidth();

		setupActionBar();
		fixSizes();

		// The load runs unless this instance already holds a user with a nonzero id; in that case
		// the stored list is redrawn without re-applying the default selection.
		if(orderPrerequisites == null || orderPrerequisites.getUser() == null || orderPrerequisites.getUser().getId() == 0){
			new GetUserInfo(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			displayAddresses(false);

			mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
			mGetView.findViewById(R.id.no_data_container).setVisibility(View.GONE);
			mGetView.findViewById(R.id.addresses_container_scroll).setVisibility(View.VISIBLE);
		}

	}



	/**
	 * Sets up the static parts of the screen once the view exists: button text and listeners,
	 * sizes proportional to the screen width, and the delivery/pickup chooser, which stays hidden
	 * with delivery forced on.
	 */
	private void fixSizes() {

		((ScrollView) mGetView.findViewById(R.id.addresses_container_scroll)).setClipToPadding(false);
		((TextView)mGetView.findViewById(R.id.action_button_text)).setText(getString(R.string.deliver_here));

		mGetView.findViewById(R.id.add_address_container).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				navigateToAddAddressFragment();
			}
		});

		//No data
		mGetView.findViewById(R.id.no_data_text).setPadding(width / 20, 0, width / 20, width / 20);
		// The retry button is a square one seventh of the screen width: with width 1080 its side
		// is 154 px, and the no-data text padding above is 1080 / 20 = 54 px.
		View retryButton = mGetView.findViewById(R.id.no_data_retry_container);
		retryButton.getLayoutParams().height = width / 7;
		retryButton.getLayoutParams().width = width / 7;
		// Retry shows the progress panel again and hides the no-data panel before rerunning
		// GetUserInfo, whose onPostExecute sets both panels for the new result.
		retryButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mGetView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
				mGetView.findViewById(R.id.no_data_container).setVisibility(View.GONE);
				new GetUserInfo(InFlowAddressSelectionFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			}
		});

		// The proceed button stays hidden until displayAddresses has drawn a list.
		mProceedButton.setVisibility(View.GONE);
		mProceedButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				proceed();
			}
		});

			// With is_delivery true, displayAddresses greys out and disables proceed when no
			// address is deliverable.
			is_delivery =true;

	   mGetView.findViewById(R.id.delivery_pickup_layout).setVisibility(View.GONE);
	   mGetView.findViewById(R.id.address_layout).setVisibility(View.VISIBLE);


	}

	private void refillDeliveryMode()
	{
		if(is_delivery) {
			((IconFont)mGetView.findViewById(R.id.delivery_selector)).setText(getResources().getString(R.string.zicon_selected_radio_button)) ;
			((IconFont) mGetView.findViewById(R.id.delivery_selector)).setTextColor(getResources().getColor(R.color.color_green));
			((IconFont) mGetView.findViewById(R.id.pick_up_selector)).setText(getResources().getString(R.string.zicon_unselected_radio_button)) ;
			((IconFont) mGetView.findViewById(R.id.pick_up_selector)).setTextColor(getResources().getColor(R.color.color_black));
			if(mGetView.findViewById(R.id.address_layout).getVisibility() == View.GONE ) {
				Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.scale_translate_anim);
				mGetView.findViewById(R.id.valid_addresses_container).startAnimation(animation);

				Animation animation2 = AnimationUtils.loadAnimation(mActivity, R.anim.scale_translate_anim);
				mGetView.findViewById(R.id.invalid_addresses_container).startAnimation(animation2);

				Animation animation3 = AnimationUtils.loadAnimation(mActivity, R.anim.scale_translate_anim);
				mGetView.findViewById(R.id.add_address_layout).startAnimation(animation3);

				Animation animation4 = AnimationUtils.loadAnimation(mActivity, R.anim.scale_translate_anim);
				mGetView.findViewById(R.id.add_address_subtitle).startAnimation(animation4);

				mGetView.findViewById(R.id.address_layout).setVisibility(View.VISIBLE);
			}



		}
		else if(is_pickup) {
			((IconFont) mGetView.findViewById(R.id.pick_up_selector)).setText(getResources().getString(R.string.zicon_selected_radio_button)) ;
			((IconFont) mGetView.findViewById(R.id.pick_up_selector)).setTextColor(getResources().getColor(R.color.color_green));
			((IconFont) mGetView.findViewById(R.id.delivery_selector)).setText(getResources().getString(R.string.zicon_unselected_radio_button)) ;
			((IconFont) mGetView.findViewById(R.id.delivery_selector)).setTextColor(getResources().getColor(R.color.color_black));
			if(mGetView.findViewById(R.id.address_layout).getVisibility() == View.VISIBLE ) {
				Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.scale_translate_reverse_anim);
				mGetView.findViewById(R.id.valid_addresses_container).startAnimation(animation);

				Animation animation2 = AnimationUtils.loadAnimation(mActivity, R.anim.scale_translate_reverse_anim);
				mGetView.findViewById(R.id.invalid_addresses_container).startAnimation(animation2);

				Animation animation3 = AnimationUtils.loadAnimation(mActivity, R.anim.scale_translate_anim);
				mGetView.findViewById(R.id.add_address_layout).startAnimation(animation3);

				Animation animation4 = AnimationUtils.loadAnimation(mActivity, R.anim.scale_translate_reverse_anim);
				mGetView.findViewById(R.id.add_address_subtitle).startAnimation(animation4);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
				 mGetView.findViewById(R.id.address_layout).setVisibility(View.GONE);

					}
				}, 200);
			}
		}
		else {
			((IconFont) mGetView.findViewById(R.id.delivery_selector)).setText(getResources().getString(R.string.zicon_unselected_radio_button)) ;
			((IconFont) mGetView.findViewById(R.id.delivery_selector)).setTextColor(getResources().getColor(R.color.color_black));
			((IconFont) mGetView.findViewById(R.id.pick_up_selector)).setText(getResources().getString(R.string.zicon_unselected_radio_button)) ;
			((IconFont) mGetView.findViewById(R.id.pick_up_selector)).setTextColor(getResources().getColor(R.color.color_black));
			mGetView.findViewById(R.id.address_layout).setVisibility(View.GONE);
		}

	}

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
	 * Shows the standard title instead of a custom action bar view; GetUserInfo later sets the
	 * title text.
	 */
	private void setupActionBar() {
		ActionBar bar = mActivity.getSupportActionBar();
		bar.setDisplayShowCustomEnabled(false);
		bar.setDisplayShowTitleEnabled(true);

	}

	/**
	 * Sends whatever mSelectedAddress holds, possibly null, under selected_address; nothing is
	 * sent if the host activity is not a ZFragmentContainerActivity.
	 */
	final void proceed() {

		Bundle bundle = new Bundle();

		bundle.putSerializable("selected_address", mSelectedAddress);
		if(mActivity != null && mActivity instanceof ZFragmentContainerActivity) {
			((ZFragmentContainerActivity)mActivity).inFlowAddressSelected(bundle);
		}
	}

	final void navigateToAddAddressFragment() {
		// Logs the tap with whether the user is logged in, then opens the add-address screen in a
		// new ZFragmentContainerActivity with the subzones and restaurant id.
		ZTracker.logGAEvent(mActivity, "O2_ADD_ADDRESS", "CheckoutFlow",ZUtil.isUserLoggedIn(mActivity)?"loggedInUser":"loggedOutUser");
		Intent i = new Intent(mActivity, ZFragmentContainerActivity.class);
		i.putExtra("AddAddressFragment", true);
		if(deliverySubzones != null) {
			i.putExtra("subzoneList", deliverySubzones);
		}
		i.putExtra("resId", resId);
		// A previously chosen address with a positive id takes priority; the delivery subzone is
		// sent only when there is no such address and only when its rank is positive.
		if(originalUserSelectedAddress != null &&originalUserSelectedAddress.getId() > 0) {
			i.putExtra("user_selected_address", originalUserSelectedAddress);
		} else if(mDeliverySubzone != null && mDeliverySubzone.getRank() > 0) {
			i.putExtra("delivery_subzone", mDeliverySubzone);
		}
		startActivityForResult(i, REQUEST_CODE_ADD_ADDRESS);
	}

	/**
	 * Works like navigateToAddAddressFragment without the event log, but flags noAddressPresent
	 * and uses REQUEST_CODE_ADD_FIRST_ADDRESS. The result therefore either proceeds at once or, if
	 * no address comes back, finishes the activity.
	 */
	final void navigateToAddAddressFragmentInCaseOfNoAddressPresent(){
		Intent i = new Intent(mActivity, ZFragmentContainerActivity.class);
		i.putExtra("AddAddressFragment", true);
		if(deliverySubzones != null) {
			i.putExtra("subzoneList", deliverySubzones);
		}
		i.putExtra("resId", resId);
		i.putExtra("noAddressPresent", true);
		mActivity.overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
		if(originalUserSelectedAddress != null &&originalUserSelectedAddress.getId() > 0) {
			i.putExtra("user_selected_address", originalUserSelectedAddress);
		} else if(mDeliverySubzone != null && mDeliverySubzone.getRank() > 0) {
			i.putExtra("delivery_subzone", mDeliverySubzone);
		}
		startActivityForResult(i, REQUEST_CODE_ADD_FIRST_ADDRESS);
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
	 * Marks exactly the addresses whose id equals selectedAddress's id as selected and clears the
	 * rest; selectedAddress must be non-null whenever the user has addresses.
	 */
	final void resetSelectedValues(UserAddress selectedAddress){
		if(user!=null && user.getAddresses()!=null && user.getAddresses().size() > 0) {
			for (int i = 0; i < user.getAddresses().size(); i++) {
				if (user.getAddresses().get(i).getId() == selectedAddress.getId()) {
					user.getAddresses().get(i).setIsSelected(true);
				} else {
					user.getAddresses().get(i).setIsSelected(false);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// A result counts only when it is OK, the fragment is still attached and the extras carry
		// a UserAddress under address; anything else is ignored.
		if(requestCode == REQUEST_CODE_ADD_ADDRESS && resultCode == Activity.RESULT_OK){
			Bundle bundle = data.getExtras();
			if(bundle != null && isAdded() && bundle.containsKey("address") && bundle.getSerializable("address") instanceof UserAddress){
				UserAddress address = (UserAddress)bundle.getSerializable("address");
				if(user != null && user.getAddresses() != null){
					// The new address goes to the top of the list, and the scroll view is moved up
					// afterwards so it is visible.
					user.getAddresses().add(0, address);
					// It becomes the selection only when it is deliverable and the subzones have
					// loaded; displayAddresses(false) then keeps that choice instead of applying
					// the default.
					if(deliverySubzones!=null && address.isRestaurantDelivers()){
						mSelectedAddress = address;
						resetSelectedValues(address);
					}
					displayAddresses(false);
					((ScrollView) mGetView.findViewById(R.id.addresses_container_scroll)).fullScroll(ScrollView.FOCUS_UP);

				}

			}
		} else if (requestCode == REQUEST_CODE_ADD_FIRST_ADDRESS && resultCode == Activity.RESULT_OK){
			Bundle bundle = data.getExtras();
			if(bundle != null && isAdded() && bundle.containsKey("address") && bundle.getSerializable("address") instanceof UserAddress){
				UserAddress address = (UserAddress)bundle.getSerializable("address");
				if(user != null && user.getAddresses() != null) {
					user.getAddresses().add(0, address);
					if(deliverySubzones!=null){
						// A deliverable first address is selected and passed on at once through
						// proceed, skipping the list.
						if(address.isRestaurantDelivers()) {
							mSelectedAddress = address;
							resetSelectedValues(address);
							proceed();
						} else if(orderPrerequisites != null && orderPrerequisites.getUser() != null
								&& orderPrerequisites.getDeliverySubzonesList() != null && !orderPrerequisites.getDeliverySubzonesList().isEmpty()
								&& orderPrerequisites.getPaymentMethodsCollection() != null && orderPrerequisites.getPaymentMethodsCollection().getPaymentMethods() != null
								&& !orderPrerequisites.getPaymentMethodsCollection().getPaymentMethods().isEmpty()) {
							// An undeliverable first address with complete prerequisites shows the
							// list so the user can add another; incomplete prerequisites show the
							// retry panel instead.
							UiUtils.setActionBarTitle(mActivity.getResources().getString(R.string.delivery_address), mActivity);
							mGetView.findViewById(R.id.addresses_container_scroll).setVisibility(View.VISIBLE);
							mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
							mGetView.findViewById(R.id.no_data_container).setVisibility(View.GONE);
						} else{
							UiUtils.setActionBarTitle(mActivity.getResources().getString(R.string.delivery_address), mActivity);
							mGetView.findViewById(R.id.no_data_retry_container).setVisibility(View.VISIBLE);
							mGetView.findViewById(R.id.addresses_container_scroll).setVisibility(View.GONE);
							mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
							mGetView.findViewById(R.id.no_data_container).setVisibility(View.VISIBLE);
						}
					} else {
						UiUtils.setActionBarTitle(mActivity.getResources().getString(R.string.delivery_address), mActivity);
						mGetView.findViewById(R.id.no_data_retry_container).setVisibility(View.VISIBLE);
						mGetView.findViewById(R.id.addresses_container_scroll).setVisibility(View.GONE);
						mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
						mGetView.findViewById(R.id.no_data_container).setVisibility(View.VISIBLE);
					}
					// The list is redrawn in every branch where the user had an address list,
					// including right after proceed.
					displayAddresses(false);
					((ScrollView) mGetView.findViewById(R.id.addresses_container_scroll)).fullScroll(ScrollView.FOCUS_UP);

				}
			}
		} else if(requestCode == REQUEST_CODE_ADD_FIRST_ADDRESS ){
			// Finish the activity if no first address was added.
			mActivity.finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Clears and hides both sections first, so each call rebuilds the rows from user instead of
	 * adding to them; isInitialRequest decides whether a default selection is applied.
	 */
	final void displayAddresses(boolean isInitialRequest) {
		LinearLayout invalidAddressesContainer = (LinearLayout) mGetView.findViewById(R.id.invalid_addresses_internal_container);
		validAddressesContainer = (LinearLayout) mGetView.findViewById(R.id.valid_addresses_internal_container);
		((View) invalidAddressesContainer.getParent()).setVisibility(View.GONE);
		((View) validAddressesContainer.getParent()).setVisibility(View.GONE);

		invalidAddressesContainer.removeAllViews();
		validAddressesContainer.removeAllViews();

		// Without data nothing is drawn, and the proceed button keeps its previous state.
		if (user == null || user.getAddresses() == null || deliverySubzones == null) {
			return;
		}
		int validAddressCount = 0;
		for (final UserAddress address : user.getAddresses()) {

			boolean isAddressSupported = address.isRestaurantDelivers();
			if(isAddressSupported){
				validAddressCount++;
				if (isInitialRequest){
					// The deliverable address whose id equals selectedAddressId is picked, or the
					// first deliverable one when that id is 0. For addresses A (undeliverable), B
					// and C (both deliverable) with id 0, validAddressCount reaches 1 at B, so B
					// is chosen. This pass only sets flags and never clears them.
					if(selectedAddressId != 0 && selectedAddressId == address.getId()){
						mSelectedAddress = address;
						address.setIsSelected(true);
					} else if (selectedAddressId == 0 && validAddressCount == 1){
						mSelectedAddress = address;
						address.setIsSelected(true);
					}
				}
			}

			if (isAddressSupported) {
				addAddressToList(address, validAddressesContainer);
			} else {
				addAddressToList(address, invalidAddressesContainer);
			}

		}
		// Hides the separator under the last deliverable row; a failure here is logged and does
		// not stop the rest of the layout.
		try {
			if (validAddressesContainer.getChildCount() > 0) {
				View lastChild = validAddressesContainer.getChildAt(validAddressesContainer.getChildCount() - 1);
				lastChild.findViewById(R.id.address_seperator).setVisibility(View.GONE);
			}
		} catch (Exception e){
			e.printStackTrace();
			Crashlytics.logException(e);
		}

		// Proceed is shown whenever data exists, but enabled only when at least one deliverable
		// row was drawn; if every address is undeliverable, the button is grey and disabled.
		mProceedButton.setVisibility(View.VISIBLE);
		if (validAddressesContainer.getChildCount() > 0) {
			((View) validAddressesContainer.getParent()).setVisibility(View.VISIBLE);
			((ViewGroup) ((View) validAddressesContainer.getParent())).findViewById(R.id.valid_addresses_header).setVisibility(View.VISIBLE);
			mProceedButton.setBackgroundResource(R.drawable.feedback_green);
			mProceedButton.setEnabled(true);
		} else if(is_delivery) {
			mProceedButton.setBackgroundResource(R.color.color_text_grey);
			mProceedButton.setEnabled(false);
		}
		if (invalidAddressesContainer.getChildCount() > 0) {
			((View) invalidAddressesContainer.getParent()).setVisibility(View.VISIBLE);
			((ViewGroup) ((View) invalidAddressesContainer.getParent())).findViewById(R.id.invalid_addresses_header).setVisibility(View.VISIBLE);
		}
		// The add-address subtitle is shown only for a user with no addresses.
		if(!user.getAddresses().isEmpty()){
			mGetView.findViewById(R.id.add_address_subtitle).setVisibility(View.GONE);
		} else {
			mGetView.findViewById(R.id.add_address_subtitle).setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Builds one row for address and appends it to container; only deliverable rows show a radio
	 * mark, which is green when the address is flagged selected.
	 */
	private void addAddressToList(final UserAddress address, LinearLayout container) {

		View view = inflater.inflate(R.layout.ordering_user_address_snippet, null);
		TextView address_alias = (TextView) view.findViewById(R.id.address_alias);
		IconFont addressSelectedIndicator = (IconFont)view.findViewById(R.id.address_selector);
		TextView address_text = (TextView) view.findViewById(R.id.address_text);
		if (address.isRestaurantDelivers()) {
			addressSelectedIndicator.setVisibility(View.VISIBLE);
			address_alias.setTextColor(mActivity.getResources().getColor(ZTextView.blackColor));
			address_text.setTextColor(mActivity.getResources().getColor(ZTextView.greyColor));
		} else {
			addressSelectedIndicator.setVisibility(View.GONE);
			address_alias.setTextColor(mActivity.getResources().getColor(ZTextView.greyColor));
			address_text.setTextColor(mActivity.getResources().getColor(ZTextView.greyColor));
		}

		if(address.getIsSelected()){
			addressSelectedIndicator.setText(mActivity.getResources().getString(R.string.zicon_selected_radio_button));
			addressSelectedIndicator.setTextColor(mActivity.getResources().getColor(R.color.color_green));
		} else {
			addressSelectedIndicator.setText(mActivity.getResources().getString(R.string.zicon_unselected_radio_button));
			addressSelectedIndicator.setTextColor(mActivity.getResources().getColor(R.color.color_disabled_grey));
		}

		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap on a deliverable row selects it. With exactly two children in the
				// deliverable list, the proceed button is clicked at once; otherwise the flags are
				// reset and the list is rebuilt so the radio marks move. Undeliverable rows only
				// show a dismissible notice.
				if (address.isRestaurantDelivers() && isAdded()) {
					mSelectedAddress = address;
					if(validAddressesContainer!= null && validAddressesContainer.getChildCount() == 2){
						mProceedButton.performClick();
					} else{
						resetSelectedValues(address);
						displayAddresses(false);
					}
				} else {
					AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
					dialog.setMessage(getResources().getString(R.string.does_not_deliver_to_address));
					dialog.setCancelable(true)
							.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					dialog.create().show();
				}
			}
		});

		address_alias.setText(address.getAlias());
		// The row text is the address, then ", " and the subzone name, then a space and the
		// pincode, and each extra part is skipped when null or blank; address "T", subzone "S" and
		// pincode "P" give "T, S P".
		String address_text_data = address.getAddressText();
		if (address.getDeliverySubzoneName() != null && address.getDeliverySubzoneName().trim().length() > 0) {
			address_text_data += ", " + address.getDeliverySubzoneName();
		}
		if (address.getPincode() != null && address.getPincode().trim().length() > 0) {
			address_text_data += " " + address.getPincode();
		}
		address_text.setText(address_text_data);
		container.addView(view);
	}

	private View getSeparatorView(boolean hasLeftMargin) {
		LinearLayout separator = new LinearLayout(mActivity);
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		height = height / 2;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		if (hasLeftMargin) {
			params.setMargins(width / 20, 0, 0, 0);
		}
		separator.setLayoutParams(params);
		separator.setBackgroundColor(getResources().getColor(R.color.color_separator_background_dark));
		return separator;
	}

	private void addressSelected(UserAddress selectedAddress) {
		Bundle bundle = new Bundle();
		bundle.putInt("res_id", mBundle.getInt("res_id"));
		bundle.putSerializable("selectedAddress", selectedAddress);
		((ZFragmentContainerActivity) mActivity).addressSelected(bundle);
	}


}
