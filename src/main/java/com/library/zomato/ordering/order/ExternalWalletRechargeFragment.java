/*
 * Lets the user enter an amount to add to a wallet and submits it along one of two paths, picked
 * by whether a recharge method type came in the arguments. The amount typed into the field, or
 * added through the quick-amount buttons, is kept in amountToRecharge and capped at the wallet's
 * maximum. enableRechargeButton turns the button on only for a positive amount. With a method
 * type, proceed sends an online order through UploadManager, and this fragment hears back through
 * its registered uploadStarted and uploadFinished. Without one, the RehchargeWallet task posts to
 * the addmoney endpoint and may open a PaymentWebview for checkout.
 */
package com.library.zomato.ordering.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.PostWrapper;
import com.library.zomato.ordering.api.UploadManager;
import com.library.zomato.ordering.api.UploadManagerCallback;
import com.library.zomato.ordering.api.XMLParserVTD;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.MakeOnlineOrderResponse;
import com.library.zomato.ordering.data.WalletRechargeResponse;
import com.library.zomato.ordering.data.ZWallet;
import com.library.zomato.ordering.payments.PaymentWebview;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.ui.android.Buttons.ZLoaderButton;
import com.zomato.ui.android.TextViews.FontFace;
import com.zomato.ui.android.TextViews.TextColorType;
import com.zomato.ui.android.TextViews.TextViewType;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.UiUtils;

import okhttp3.FormBody;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Registers itself with UploadManager in onActivityCreated and removes itself in onDestroy, so
 * upload callbacks only reach it between those two points.
 */
public class ExternalWalletRechargeFragment extends ZomatoFragment implements UploadManagerCallback {
	
	/**
	 * Set in onDestroy so that a RehchargeWallet result arriving after teardown is ignored.
	 */
	boolean destroyed = false;
	ZFragmentContainerActivity mActivity;
	View mGetView;
	/**
	 * Must be supplied under "wallet" in the arguments: setupActionBar, setupViews and both submit
	 * paths dereference it without a null check.
	 */
	ZWallet mWallet;
	/**
	 * When non-empty, it selects the online-order path and turns mRechargeAmount into a minimum
	 * that proceed enforces.
	 */
	String rechargeMethodType;
	/**
	 * Read from "recharge_amount" and used only as the lower bound, in the hint text and in
	 * lessAmountDialog.
	 */
	double mRechargeAmount;
    int resId;
    private int cartButtonsMargin;
    int width;
    /** Used to hold the sdk's instance */
    private OrderSDK zapp;
    SharedPreferences prefs;
    Bundle mBundle;
    /**
     * The amount that will be submitted, updated by the text watcher and by the quick-amount
     * buttons; zero or less keeps the button disabled.
     */
    double amountToRecharge;
    ZLoaderButton mRechargeButton;
    LayoutInflater mInflater;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        this.mInflater = inflater;
		View view = inflater.inflate(R.layout.ordering_recharge_wallet, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast requires the host to be a ZFragmentContainerActivity; other hosts throw
		// ClassCastException here.
		mActivity = (ZFragmentContainerActivity) getActivity();
		mGetView = getView();

        width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        cartButtonsMargin = width / 40;


		prefs = mActivity.getApplicationContext().getSharedPreferences(
				"application_settings", Context.MODE_PRIVATE);
        zapp = OrderSDK.getInstance();
		
		// Each key is read only if present, so a missing key leaves the field at its default (null
		// or 0.0).
		mBundle = getArguments();
		if(mBundle != null) {
			if(mBundle.containsKey("recharge_method_type")) {
				rechargeMethodType = mBundle.getString("recharge_method_type");
			}
			
			if(mBundle.containsKey("recharge_amount")) {
				mRechargeAmount = mBundle.getDouble("recharge_amount");
			}
			
			if(mBundle.containsKey("wallet")){
				mWallet = (ZWallet)mBundle.getSerializable("wallet");
			}
		}

		// setupActionBar and setupViews run after the arguments are read because both need
		// mWallet, and setupViews also needs rechargeMethodType and mRechargeAmount.
		setupActionBar();
		
		setupViews();
		
		UploadManager.addCallback(this);
	}
	
	private void setupViews() {

		// For the online-order path, the minimum amount hint is shown up front, before anything is
		// typed.
		if(rechargeMethodType != null && rechargeMethodType.length() > 0){
			mGetView.findViewById(R.id.max_recharge_amount).setVisibility(View.VISIBLE);
			((TextView)mGetView.findViewById(R.id.max_recharge_amount)).setText(mActivity.getResources().getString(R.string.min_recharge_amount, ZUtil.getPriceString(mWallet.getWallet_currency(), mRechargeAmount, mWallet.isCurrencySuffix())));
		}
		
		((EditText)mGetView.findViewById(R.id.recharge_amount_edittext)).addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				double amount;
				// Blank or whitespace-only input clears the amount to 0, so the button is
				// disabled.
				if(s.toString().trim() != null && s.toString().trim().length() > 0){
					// Only digits are checked for length, so text that is not a number, such as a
					// lone ".", makes parseDouble throw and is then treated as no amount.
					try {
						amount = Double.parseDouble(s.toString().trim());
					} catch (NumberFormatException e) {
						amountToRecharge = 0;
						enableRechargeButton();
						return;
					}
					if(rechargeMethodType != null && rechargeMethodType.length() > 0){
						
						// Going below the minimum only shows the hint here; proceed is where a low
						// amount is stopped.
						if(amount < mRechargeAmount){
							mGetView.findViewById(R.id.max_recharge_amount).setVisibility(View.VISIBLE);
							((TextView)mGetView.findViewById(R.id.max_recharge_amount)).setText(mActivity.getResources().getString(R.string.min_recharge_amount, ZUtil.getPriceString(mWallet.getWallet_currency(), mRechargeAmount, mWallet.isCurrencySuffix())));
						}
						
					}
					// Clamps to the maximum and writes it back into the field. That write calls
					// this watcher again, but the value now equals the maximum, so it does not
					// recurse further. For example, with a maximum of 2000.0, typing 2500 leaves
					// "2000.0" in the field.
					if(amount > mWallet.getMaxRechargeAmount()){
						amount = mWallet.getMaxRechargeAmount();
						ZUtil.ZLog("amount", " " + amount);
						((EditText)mGetView.findViewById(R.id.recharge_amount_edittext)).setText(String.valueOf(amount));
						
						mGetView.findViewById(R.id.max_recharge_amount).setVisibility(View.VISIBLE);
						((TextView)mGetView.findViewById(R.id.max_recharge_amount)).setText(mActivity.getResources().getString(R.string.max_recharge_amount, ZUtil.getPriceStringInteger(mWallet.getWallet_currency(), mWallet.getMaxRechargeAmount(), mWallet.isCurrencySuffix())));
						
					}
					
					amountToRecharge = amount;
				}else{
					amountToRecharge = 0;
				}
				
				enableRechargeButton();
			}
		});
		
		mRechargeButton = (ZLoaderButton)mGetView.findViewById(R.id.recharge_button);
        mRechargeButton.setButtonCustomColor(mActivity.getResources().getColor(
                R.color.color_separator_background_grey));
        mRechargeButton.setButtonTextColor(mActivity.getResources().getColor(R.color.color_white));
		mRechargeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				proceed();
			}
		});

        LinearLayout addMoneyButtons = (LinearLayout) mGetView.findViewById(R.id.add_amount_layout);
        addMoneyButtons.removeAllViews();
        addMoneyButtons.setPadding((int) mActivity.getResources().getDimension(R.dimen.padding_side), 0,
                (int) mActivity.getResources().getDimension(R.dimen.new_padding_7), 0);

        // Labels for the three quick-add buttons are parsed from string resources, so each
        // resource must hold a plain number or Double.valueOf throws.
        ArrayList<Double> amounts = new ArrayList<Double>();
        amounts.add(Double.valueOf(mActivity.getResources().getString(R.string.recharge_100)));
        amounts.add(Double.valueOf(mActivity.getResources().getString(R.string.recharge_500)));
        amounts.add(Double.valueOf(mActivity.getResources().getString(R.string.recharge_1000)));

        // A weight sum equal to the count, with weight 1 and width 0 per button, gives each button
        // an equal share of the row.
        addMoneyButtons.setWeightSum(amounts.size());
        for (int index = 0; index < amounts.size(); index++) {

            ZTextView addMoneyButton = new ZTextView(mActivity);
            // The index is stored as the tag so that the shared click logic can tell which button
            // was tapped.
            addMoneyButton.setTag(index);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                addMoneyButton.setElevation(2);
            }
            addMoneyButton.setPadding(mActivity.getResources().getDimensionPixelOffset(R.dimen.padding_medium),
                    mActivity.getResources().getDimensionPixelOffset(R.dimen.padding_regular),
                    mActivity.getResources().getDimensionPixelOffset(R.dimen.padding_medium),
                    mActivity.getResources().getDimensionPixelOffset(R.dimen.padding_regular));


            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.new_padding_7), 0);
            layoutParams.weight = 1;
            addMoneyButton.setStyle(TextViewType.TITLE, FontFace.REGULAR, TextColorType.CUSTOM);
            addMoneyButton.setCustomColor(mActivity.getResources().getColor(R.color.color_darkest_grey));
            addMoneyButton.setGravity(Gravity.CENTER);

            addMoneyButton.setLayoutParams(layoutParams);

            addMoneyButton.setText("+ " + ZUtil.getPriceStringInteger(mWallet.getWallet_currency(),
                    amounts.get(index), mWallet.isCurrencySuffix()));

            addMoneyButton.setBackgroundDrawable(
                    mActivity.getResources().getDrawable(R.drawable.ordersdk_rounded_stroke));

            addMoneyButtons.addView(addMoneyButton);

            addMoneyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap adds to the current amount instead of replacing it: 100, 500 or
                    // 1000 depending on the tag index. For example, 300 plus a tap on index 2
                    // gives 1300, which is clamped to a maximum of 1000.
                    int index = (Integer) v.getTag();
                    if (index == 0) {
                        amountToRecharge = amountToRecharge + 100;
                    } else if (index == 1) {
                        amountToRecharge = amountToRecharge + 500;
                    } else if (index == 2) {
                        amountToRecharge = amountToRecharge + 1000;
                    }

                    if (amountToRecharge > mWallet.getMaxRechargeAmount()) {
                        // The clamped value is truncated to a whole number, just as the field text
                        // is below.
                        amountToRecharge = (int) mWallet.getMaxRechargeAmount();
                        mGetView.findViewById(R.id.max_recharge_amount).setVisibility(View.VISIBLE);
                        ((TextView) mGetView.findViewById(R.id.max_recharge_amount)).setText(mActivity.getResources().getString(R.string.max_recharge_amount, ZUtil.getPriceStringInteger(mWallet.getWallet_currency(), mWallet.getMaxRechargeAmount(), mWallet.isCurrencySuffix())));
                    } else {
                        // The hint is hidden only on the direct recharge path, because on the
                        // online-order path it carries the minimum-amount message.
                        if (rechargeMethodType == null || rechargeMethodType.length() == 0) {
                            mGetView.findViewById(R.id.max_recharge_amount).setVisibility(View.GONE);
                        }
                    }
                    // Writing the field afterwards runs the text watcher, which parses the integer
                    // text again and sets amountToRecharge to it. So 150.5 plus a tap on index 0
                    // shows "250", and the stored amount becomes 250.
                    enableRechargeButton();
                    ((TextView)mGetView.findViewById(R.id.recharge_amount_edittext)).setText(String.valueOf((int)amountToRecharge));
                }
            });
        }

		// Sets the starting disabled state, since amountToRecharge is still 0 at this point.
		enableRechargeButton();
	}
	
	/**
	 * Only visual and enabled state change here: grey and disabled for a non-positive amount,
	 * green and enabled otherwise.
	 */
	final void enableRechargeButton() {
		
		if(amountToRecharge <= 0){
			mRechargeButton.setEnable(false);
            mRechargeButton.setButtonCustomColor(mActivity.getResources().getColor(
                    R.color.color_separator_background_grey));
            mRechargeButton.setButtonTextColor(mActivity.getResources().getColor(R.color.color_white));
		}else{
			mRechargeButton.setEnable(true);
            mRechargeButton.setButtonCustomColor(mActivity.getResources().getColor(R.color.color_green));
            mRechargeButton.setButtonTextColor(mActivity.getResources().getColor(R.color.color_white));
		}
	}
	
	/**
	 * Shows the minimum amount message with a single OK button that just closes the dialog.
	 */
	private void lessAmountDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
	
		builder.setMessage(mActivity.getResources().getString(R.string.min_recharge_amount, ZUtil.getPriceString(mWallet.getWallet_currency(), mRechargeAmount, mWallet.isCurrencySuffix())));

		builder.setPositiveButton(mActivity.getResources().getString(R.string.ok), null);
		
		builder.show();
	
	}
	
	final void proceed() {		
		// The non-empty method type can only have come from mBundle, so mBundle is not null in
		// this branch and can be cloned.
		if(rechargeMethodType != null && rechargeMethodType.length() > 0){
			
			if(amountToRecharge < mRechargeAmount){
				lessAmountDialog();
			}else{
				// A copy of the original arguments gets the wallet id and the final amount added,
				// so the fragment's own arguments are left as they were.
				Bundle b = (Bundle) mBundle.clone();
				b.putString("payment_method_id", ""+mWallet.getWallet_id());
				b.putDouble("recharge_amount", amountToRecharge);
				UploadManager.makeOnlineOrder(mActivity, b);
			}
			
		}else{
			// The direct path runs on the thread pool executor, so it does not wait behind other
			// AsyncTasks on the serial executor.
			new RehchargeWallet().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	public void uploadFinished(int requestCode, int resultCode, int handlerId,
			Object response, int reqId, boolean success, String errorMessage) {
		// Callbacks can arrive after the fragment is detached; skipping them avoids touching views
		// and the activity when nothing is shown.
		if (!isAdded()) {
			return;
		}

		if (requestCode == 2100) {
            // The loader is cleared at the end unless one of the branches below has moved on to
            // another screen.
            boolean shouldResetButton = true;
			if (success && response != null && response instanceof MakeOnlineOrderResponse) {
				MakeOnlineOrderResponse moor = (MakeOnlineOrderResponse)response;
				// A response code of 6 returns a "REFRESH_WALLETS" action to the host activity
				// instead of opening a payment screen.
				if (moor.getCode() == 6) {
					
					Bundle bundle = new Bundle();
					bundle.putString("action", "REFRESH_WALLETS");
					mActivity.onFragmentResult(bundle);

				} else if (moor.getStatus() != null && moor.getStatus().equalsIgnoreCase("pending")) {
					// Every one of checkout URL, response URL and tab id must be non-blank before
					// the payment web view is opened; otherwise the button is just reset.
					if(moor.getCheckoutUrl()!=null && moor.getCheckoutUrl().trim().length() > 0 && moor.getResponseUrl() != null && moor.getResponseUrl().trim().length() >0 && moor.getTab()!=null && moor.getTab().getId()!=null && moor.getTab().getId().trim().length()>0){
						try {
							Bundle bundle = new Bundle();
							bundle.putString("track_id", moor.getTrackId());
							bundle.putString("checkout_url", moor.getCheckoutUrl());
							bundle.putString("response_url", moor.getResponseUrl());
							bundle.putString("tabId", moor.getTab().getId());
							bundle.putBoolean("app_should_dismiss", moor.isAppShouldDismiss());
							bundle.putInt("time_to_dismiss", moor.getTimeToDismiss());
							
							
							// If serializing the tab fails, including with OutOfMemoryError, the
							// cache is cleared and the put is tried once more. A second failure
							// falls through to the outer catch.
							try{
								bundle.putSerializable("tab", moor.getTab());
							}catch (Exception | OutOfMemoryError e) {
								ZUtil.clearCache(mActivity);
								bundle.putSerializable("tab", moor.getTab());
							}
							
							bundle.putString("title", mActivity.getResources().getString(R.string.wallet_payment, mWallet.getDisplayText()));
							PaymentWebview fragment = new PaymentWebview ();
							fragment.setArguments(bundle);
							
                            shouldResetButton = false;
							// This fragment is popped before PaymentWebview replaces the
							// container, so back navigation from the payment screen skips the
							// recharge form.
							mActivity.getFragmentManager().popBackStackImmediate();
							mActivity.getFragmentManager().beginTransaction().replace(R.id.fragment, fragment, "PaymentWebview").addToBackStack(null).commit();
						} catch (Exception e) {
							e.printStackTrace();
							Crashlytics.logException(e);
						}
					}
				} else if (moor.getStatus() != null && moor.getStatus().equalsIgnoreCase("success")) {
					// A successful order with a non-blank tab id opens that tab; without one, the
					// button is reset.
					if (moor.getTab() != null && moor.getTab().getId() != null && moor.getTab().getId().trim().length() > 0) {
                        shouldResetButton = false;
						ZUtil.openOrderingTab(mActivity, moor);
					}
				}
			}

            if (shouldResetButton) {
                mRechargeButton.hideLoading();
                mRechargeButton.setEnable(true);
            }
        }
	}

	
	@Override
	public void uploadStarted(int requestCode, int handlerId, String handlerTag,
			Object response) {
		if (!isAdded()) {

			return;
		} 
		
		// Only request code 2100 is handled here, the same code uploadFinished checks, so other
		// uploads leave the button untouched.
		if (requestCode == 2100) {
			
			mRechargeButton.showLoading();
			mRechargeButton.setEnable(false);
		} 
	}

    @Override
    public boolean onBackPressed() {

        return false;
    }

    @Override
    public boolean onFragmentResult(Bundle bundle) {
        return false;
    }

	@Override
	public void onResume() {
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
	
	private void setupActionBar() {
		
		String title = mActivity.getResources().getString(R.string.add_money_to_wallet);	
		if(mWallet.getDisplayText() != null){
			title = mActivity.getResources().getString(R.string.wallet_recharge, mWallet.getDisplayText());
		}
		
		UiUtils.setActionBarTitle(title, mActivity);
	}
	
	
	final void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mGetView.findViewById(R.id.recharge_amount_edittext).getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		// The keyboard is hidden and the callback removed before super.onDestroy, while mActivity
		// and the view are still in reach.
		hideKeyboard();
		UploadManager.removeCallback(this);
		// Marks teardown so that a running RehchargeWallet skips its UI work in onPostExecute.
		destroyed = true;
		super.onDestroy();
	}
	
	/**
	 * Posts the wallet id, wallet type and current amount to the addmoney endpoint in the
	 * background, then on the main thread either shows a reauthorize dialog or opens a payment web
	 * view.
	 */
	class RehchargeWallet extends AsyncTask<String, Void, Object> {
		
		/**
		 * Holds the parsed response; onPostExecute reads this field instead of its result
		 * argument, and both carry the same value.
		 */
		WalletRechargeResponse walletRecharge;
		
		@Override
		protected Object doInBackground(String... params) {

			InputStream in = null;
			
			try {
				
				String url = OrderSDK
						.getInstance().getApi_server()
						+ "addmoney.xml?" + ZUtil.getVersionString(mActivity);
				
				ZUtil.ZLog("url", url);

				FormBody.Builder p = new FormBody.Builder();

				p.add("wallet_id", String.valueOf(mWallet.getWallet_id()));
				p.add("wallet_type", mWallet.getType());
				// amountToRecharge is read on the background thread when the request is built, so
				// it is the amount at the moment the task runs.
				p.add("amount", String.valueOf(amountToRecharge));
				
				in = ZUtil.getStream(PostWrapper.getPostResponse(url,
						p.build(), mActivity));
				walletRecharge = XMLParserVTD.parseWalletRechargeResponse(in);
	            
	        } catch (Exception e) {	       
	           e.printStackTrace();
	           // On any failure the field is returned as it stands, usually null, and the stream
	           // is not closed.
	           return walletRecharge;
	        }
	        try {
	        	in.close();
			} catch (Exception e) {}
	        return walletRecharge;
		}
		
		 @Override
	     protected void onPreExecute() {
	          super.onPreExecute();
	          
	          mRechargeButton.showLoading();
	          mRechargeButton.setEnable(false);
	          
	     }
		 
		 @Override
	     protected void onPostExecute(Object result) {
	    	 // The result is dropped if the fragment was detached or destroyed while the request
	    	 // was running.
	    	 if (!isAdded() || destroyed) {
					return;
				}
	    	 mRechargeButton.hideLoading();
	    	 mRechargeButton.setEnable(true);
	    	 
	    	 hideKeyboard();
	    	 
	    	 if(walletRecharge != null){
	    		 // A failed status does something only when reauthorization is flagged; otherwise
	    		 // the reset button is all that changes.
	    		 if("failed".equals(walletRecharge.getStatus())){
	    			 if (walletRecharge.isReauthorize()) {
	    					new AlertDialog.Builder(new ContextThemeWrapper(mActivity,
	    							R.style.ZomatoActionBarTheme))
	    							.setMessage(walletRecharge.getMessage() != null?walletRecharge.getMessage():"")
	    							.setCancelable(true)
	    							.setPositiveButton(R.string.ok,
	    									new DialogInterface.OnClickListener() {
	    										
	    										@Override
	    										public void onClick(DialogInterface dialog,
	    												int which) {
	    											// OK sets result 79 on the host activity and
	    											// finishes it, so the whole recharge flow closes.
	    											mActivity.setResult(79);
	    											mActivity.finish();
	    										}
	    									}).show();
	    				}
	    		 }else if(walletRecharge.getCheckoutUrl()!=null && walletRecharge.getCheckoutUrl().trim().length() > 0 && walletRecharge.getResponseUrl() != null && walletRecharge.getResponseUrl().trim().length() >0 ){
						try {
							PaymentWebview fragment = new PaymentWebview ();
							Bundle bundle = new Bundle();
							bundle.putString("checkout_url", walletRecharge.getCheckoutUrl());
							bundle.putString("response_url", walletRecharge.getResponseUrl());
							bundle.putString("title", mActivity.getResources().getString(R.string.wallet_payment, mWallet.getDisplayText()));
							fragment.setArguments(bundle);
							mActivity.getFragmentManager().beginTransaction().replace(R.id.fragment, fragment, "PaymentWebview").addToBackStack(null).commit();							
						} catch (Exception e) {
							e.printStackTrace();
						}
	    		 }
	    	 }
	     }
	}

}
