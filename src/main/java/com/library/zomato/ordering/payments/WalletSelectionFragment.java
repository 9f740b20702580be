/*
 * Lets the user pick a payment wallet from the third-party wallets in a PaymentMethodsCollection
 * passed in the fragment arguments. onActivityCreated reads the arguments and attaches each user
 * wallet to the third-party entry of the same type. fixSizes then builds the screen, and
 * selectPaymentMethod sorts the visible entries into a linked section and an unlinked section.
 * Each linked entry starts a RefreshWallet background task, which fetches a fresh balance and
 * writes it into the collection's user wallets, while wallet images load from disk or through
 * setImageFromUrl. Tapping an entry selects it, and the bottom button either returns a linked
 * wallet to the calling activity or opens CreateWalletFragment to link an unlinked one.
 */
package com.library.zomato.ordering.payments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.HttpManager;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.PaymentMethod;
import com.library.zomato.ordering.data.PaymentMethodsCollection;
import com.library.zomato.ordering.data.ZWallet;
import com.library.zomato.ordering.order.PaymentDetailsFragment;
import com.library.zomato.ordering.order.ZomatoFragment;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.common.UiUtils;

import okhttp3.Request;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class WalletSelectionFragment extends ZomatoFragment {


    private OrderSDK zapp;
    SharedPreferences prefs;
    Activity mActivity;
    Bundle mBundle;
    int width;
    /**
     * Read from the arguments and sent as the city_id query parameter by every RefreshWallet
     * request.
     */
    int restaurantCityID;	
    LayoutInflater inflater;
    private View mGetView;
    private LinearLayout linkedWalletsContainer;
    private LinearLayout unlinkedWalletsContainer;
    /**
     * The selector texts and colours are filled in fixSizes, which must run before
     * selectPaymentMethod paints any row with them.
     */
    String unselectedRadioButtonText; 
    ColorStateList unselectedOptionColor;
    String selectedRadioButtonText; 
    ColorStateList selectedOptionColor;
    PaymentMethodsCollection mPaymentMethodsCollection;
    ArrayList<PaymentMethod> mThirdPartyWallets;
    ArrayList<ZWallet> mUserWallets;
    /**
     * An empty string means no wallet is selected yet; each row's type is compared against this
     * value to decide its selector state.
     */
    String mSelectedWalletType = "";
    ZWallet mSelectedWallet;
    /**
     * Holds the selector icon of the row currently marked as selected, so that a new selection can
     * switch the old row back to unselected.
     */
    IconFont mSelectorView;
    
    
	public WalletSelectionFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ordering_wallet_selection_fragment,
				container, false);
		// Kept so that selectPaymentMethod can inflate wallet rows after onCreateView has
		// returned.
		this.inflater = inflater;
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mActivity = getActivity();
		mGetView = getView();
		zapp = OrderSDK.getInstance();

		// The stored "phone" value fills the OTP hint in fixSizes, and an empty string is used
		// when it is missing.
		prefs = mActivity.getApplicationContext().getSharedPreferences(
				"application_settings", Context.MODE_PRIVATE);

		width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		linkedWalletsContainer = (LinearLayout) mGetView.findViewById(R.id.linked_wallets_container);
		unlinkedWalletsContainer = (LinearLayout) mGetView.findViewById(R.id.unlinked_wallets_container);
		setupActionBar();
		
		mBundle = getArguments();

		// With no arguments there is no collection to show, so the host activity is closed and
		// setup stops here.
		if (mBundle == null) {
			mActivity.finish();
			return;
		}
		if(mBundle.containsKey("paymentMethodsCollection"))
		{
			mPaymentMethodsCollection = 
					(PaymentMethodsCollection) mBundle.getSerializable("paymentMethodsCollection");
		}
		if(mBundle.containsKey("selected_wallet"))
		{
			mSelectedWallet =
					(ZWallet)mBundle.getSerializable("selected_wallet");
			// The preselected wallet's type later marks its row as selected in
			// selectPaymentMethod.
			mSelectedWalletType = mSelectedWallet.getType();
		}
		// getInt yields 0 when the key is absent.
		restaurantCityID = mBundle.getInt("restaurant_city_id");
		
		if(mPaymentMethodsCollection != null && 
				mPaymentMethodsCollection.getAvailableThirdPartyWallets() != null && mPaymentMethodsCollection.getAvailableThirdPartyWallets().size() > 0)
		{
			mThirdPartyWallets = mPaymentMethodsCollection.getAvailableThirdPartyWallets();
			mUserWallets = mPaymentMethodsCollection.getUserWallets();
			
			for (PaymentMethod paymentMethod : mThirdPartyWallets) {
				// Every entry first gets an empty ZWallet, so an entry without a user wallet still
				// has a linked-wallet object that the row click handler can copy type and text
				// into.
				paymentMethod.setLinkedWallet(new ZWallet());//Empty wallet, since by default all wallets are unlinked.
			}
			
			if(mUserWallets != null && mUserWallets.size() > 0)
			{
				// Matching is by type, and the break links a user wallet only to the first entry
				// of that type. For example, two user wallets of the same type both land on that
				// one entry, and the later one wins.
				for (ZWallet userWallet : mUserWallets) {
					//find the third party wallet to which this wallet is linked
					for (PaymentMethod paymentMethod : mThirdPartyWallets) {
						if(userWallet.getType().equals(paymentMethod.getType()))
						{
							paymentMethod.setLinkedWallet(userWallet);
							break;
						}
					}
				}
			}
		}
		// Must come after the linking loop, because selectPaymentMethod decides linked versus
		// unlinked from each entry's linked wallet.
		fixSizes();
	}

	private void fixSizes() {
		unselectedRadioButtonText = mActivity.getResources().getString(R.string.zicon_unselected_radio_button );
		selectedRadioButtonText = mActivity.getResources().getString(R.string.zicon_selected_radio_button);
		unselectedOptionColor = ColorStateList.valueOf(mActivity.getResources().getColor(R.color.color_text_grey));
		selectedOptionColor = ColorStateList.valueOf(mActivity.getResources().getColor(R.color.color_green));
		
		((TextView)mGetView.findViewById(R.id.otpTextView)).setText(getString(R.string.wallet_otp, prefs.getString("phone", "")));
			
		// The same non-empty check as in onActivityCreated. When it fails the activity is
		// finished, but the view setup below still runs.
		if(mPaymentMethodsCollection != null && 
			mPaymentMethodsCollection.getAvailableThirdPartyWallets() != null && mPaymentMethodsCollection.getAvailableThirdPartyWallets().size() > 0)
		{
			selectPaymentMethod();
		}
		else
		{
			mActivity.finish();
		}
		View no_data_retry_container = mGetView.findViewById(R.id.no_data_retry_container);
		// The retry container is sized to one seventh of the screen width, for example 1080 / 7 =
		// 154 px on a 1080 px wide display.
		no_data_retry_container.getLayoutParams().height = width/7;
		no_data_retry_container.getLayoutParams().width = width/7;
		// Setting a listener makes the container clickable, so taps on it are absorbed and do
		// nothing.
		no_data_retry_container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg) {
			}
		});
		
		((TextView) mGetView.findViewById(R.id.buttons_container).findViewById(R.id.proceed_button).findViewById(R.id.proceedTextView)).setText(getString(R.string.link_wallet));
		((TextView) mGetView.findViewById(R.id.buttons_container).findViewById(R.id.action_button).findViewById(R.id.action_button_text)).setText(getString(R.string.use_wallet));
		
		// The whole buttons container acts as one button, and it does nothing until a wallet is
		// selected.
		mGetView.findViewById(R.id.buttons_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg) {
				if(mSelectedWallet != null)
				{
					// A positive wallet id marks a linked wallet. The wallet and the collection
					// are handed back to the caller under RESPONSE_CODE_WALLET_SELECTED.
					if(mSelectedWallet.getWallet_id() > 0)
					{
						Bundle bundleMy = new Bundle();
				    	bundleMy.putSerializable("wallet", mSelectedWallet);
				    	bundleMy.putSerializable("paymentMethodsCollection", mPaymentMethodsCollection);
				    	Intent nativeIntentMy = new Intent();
				    	nativeIntentMy.putExtras(bundleMy);
				    	mActivity.setResult(PaymentDetailsFragment.RESPONSE_CODE_WALLET_SELECTED, nativeIntentMy);
				    	mActivity.finish();
					}
					else
					{
						//wallet isn't linked. We need to connect.
						CreateWalletFragment createWalletFragment = new CreateWalletFragment();
						// The original arguments bundle is reused, extended with the chosen type
						// and display text, so CreateWalletFragment also receives the collection
						// and the city id.
						mBundle.putString("type", mSelectedWallet.getType());
						mBundle.putString("display_text", mSelectedWallet.getDisplayText());
						createWalletFragment.setArguments(mBundle);
						// Added to the back stack so that Back returns to this list.
						getFragmentManager().beginTransaction().replace(R.id.fragment, createWalletFragment).addToBackStack(null).commit();
					}
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams") private void selectPaymentMethod() 
	{
		// Both containers are cleared first, so calling this again rebuilds the rows instead of
		// appending duplicates.
		linkedWalletsContainer.removeAllViews();
		unlinkedWalletsContainer.removeAllViews();
		for(int index = 0;index < mPaymentMethodsCollection.getAvailableThirdPartyWallets().size();index++)
		{
			final PaymentMethod method = mPaymentMethodsCollection.getAvailableThirdPartyWallets().get(index);
			// Hidden entries are never added to either container, so they also take no part in the
			// section counts below.
			if(!method.isVisible())
			{
				continue;
			}

			final View wallet = inflater.inflate(R.layout.ordering_wallet_item, null);
			wallet.setTag(method.getType());
			((TextView)wallet.findViewById(R.id.wallet_name)).setText(mPaymentMethodsCollection.getAvailableThirdPartyWallets().get(index).getDisplayText());
			ImageView walletImage = (ImageView) wallet.findViewById(R.id.wallet_image);
			// The dimension in pixels is divided by density. For example, 120 px at density 2.0
			// gives 60, which is then used as the image size and as the decode target.
			int reqWidth = (int)(getResources().getDimension(R.dimen.ordersdk_wallet_width)/getResources().getDisplayMetrics().density);
			int reqHeight = (int)(getResources().getDimension(R.dimen.ordersdk_wallet_height)/getResources().getDisplayMetrics().density);
			
			walletImage.getLayoutParams().height = reqHeight;
			walletImage.getLayoutParams().width = reqWidth;
			
			// A null or empty image URL leaves the image view as laid out.
			if(mPaymentMethodsCollection.getAvailableThirdPartyWallets().get(index).getWalletImage() != null && mPaymentMethodsCollection.getAvailableThirdPartyWallets().get(index).getWalletImage().length() > 0)
			{
				//check disk cache.
				Bitmap bitmap = ZUtil.getBitmapFromDisk(mPaymentMethodsCollection.getAvailableThirdPartyWallets().get(index).getWalletImage(), mActivity.getApplicationContext());
				if(bitmap == null)
				{
					// The argument order (view, url, width, height) must match the casts in
					// setImageFromUrl.doInBackground.
					new setImageFromUrl().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, walletImage,mPaymentMethodsCollection.getAvailableThirdPartyWallets().get(index).getWalletImage(),reqWidth, reqHeight);
				}
				else
				{
					walletImage.setImageBitmap(bitmap);
					// Removes the placeholder background once a real bitmap is shown.
					walletImage.setBackgroundResource(0);
				}
			}
			
			// Marks the row of a wallet that arrived preselected in the arguments and remembers
			// its selector.
			if(mSelectedWalletType != null && mSelectedWalletType.length() > 0)
			{
				if(method.getType().equals(mSelectedWalletType))
				{
					((TextView)wallet.findViewById(R.id.wallet_selector)).setText(selectedRadioButtonText);
					((TextView)wallet.findViewById(R.id.wallet_selector)).setTextColor(selectedOptionColor);
					mSelectorView = (IconFont) wallet.findViewById(R.id.wallet_selector);
				}
			}
			wallet.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Tapping the already selected type changes nothing.
					if(method.getType().equals(mSelectedWalletType))
					{
						//do nothing, it is already selected.
					}
					else
					{
						// The selection takes the entry's linked wallet object itself. For
						// unlinked entries that object is the placeholder from onActivityCreated,
						// which is then stamped with the entry's type and text.
						mSelectedWallet = method.getLinkedWallet();
						mSelectedWallet.setType(method.getType());		
						mSelectedWallet.setDisplayText(method.getDisplayText());
						
						((TextView)wallet.findViewById(R.id.wallet_selector)).setText(selectedRadioButtonText);
						((TextView)wallet.findViewById(R.id.wallet_selector)).setTextColor(selectedOptionColor);
						// Null on the first selection when nothing was preselected, so there is no
						// old row to reset.
						if(mSelectorView != null)
						{
							mSelectorView.setText(unselectedRadioButtonText);
							mSelectorView.setTextColor(unselectedOptionColor);
						}
						mSelectedWalletType = method.getType();
						mSelectorView = (IconFont) wallet.findViewById(R.id.wallet_selector);
						// Updates the bottom buttons for the new selection's linked state.
						setButtonContainerVisibility();
					}
				}
			});
			
			// The Boolean tag records whether the entry is active (status 1). It must be set
			// before RefreshWallet starts, because onPostExecute reads it to decide whether to
			// re-enable the row.
			if(method.getStatus() != 1)
			{
				wallet.setTag(false);
				wallet.setEnabled(false);
				wallet.setAlpha(0.5f);
			}
			else
			{
				wallet.setTag(true);
			}
			
			// A positive wallet id puts the row in the linked section, shows the stored balance,
			// and refreshes it in the background.
			if(method.getLinkedWallet() != null && method.getLinkedWallet().getWallet_id() > 0)
			{
				//linked wallet.
				wallet.findViewById(R.id.wallet_balance).setVisibility(View.VISIBLE);
				((TextView)wallet.findViewById(R.id.wallet_balance)).setText(method.getLinkedWallet().getBalance_display());
				linkedWalletsContainer.addView(wallet);
				// onPreExecute disables and dims the row until the refresh finishes.
				new RefreshWallet(wallet, method.getLinkedWallet().getType(),method.getLinkedWallet().getWallet_id()).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else
			{
				wallet.findViewById(R.id.wallet_balance).setVisibility(View.GONE);
				unlinkedWalletsContainer.addView(wallet);
			}
		}
		if(linkedWalletsContainer.getChildCount() > 0)
		{
			linkedWalletsContainer.setVisibility(View.VISIBLE);
			mGetView.findViewById(R.id.linked_wallets_header_container).setVisibility(View.VISIBLE);
			// Hides the divider under the last linked row only.
			linkedWalletsContainer.getChildAt(linkedWalletsContainer.getChildCount() - 1).findViewById(R.id.separator).setVisibility(View.GONE);
		}
		else
		{
			linkedWalletsContainer.setVisibility(View.GONE);
			mGetView.findViewById(R.id.linked_wallets_header_container).setVisibility(View.GONE);
		}
		// The OTP hint and the separator belong to the unlinked section and are shown or hidden
		// together with it.
		if(unlinkedWalletsContainer.getChildCount() > 0)
		{
			unlinkedWalletsContainer.setVisibility(View.VISIBLE);
			mGetView.findViewById(R.id.unlinked_wallets_header_container).setVisibility(View.VISIBLE);
			mGetView.findViewById(R.id.otpTextView).setVisibility(View.VISIBLE);
			mGetView.findViewById(R.id.unlinked_wallet_separator).setVisibility(View.VISIBLE);
		}
		else
		{
			unlinkedWalletsContainer.setVisibility(View.GONE);
			mGetView.findViewById(R.id.unlinked_wallets_header_container).setVisibility(View.GONE);
			mGetView.findViewById(R.id.otpTextView).setVisibility(View.GONE);
			mGetView.findViewById(R.id.unlinked_wallet_separator).setVisibility(View.GONE);
		}
		setButtonContainerVisibility();
	}

	/**
	 * Shows the bottom bar only when a wallet is selected. A positive wallet id shows the "use
	 * wallet" action, and any other id shows the "link wallet" proceed button.
	 */
	final void setButtonContainerVisibility()
	{
		if(mSelectedWallet != null)
		{
			mGetView.findViewById(R.id.buttons_container).setVisibility(View.VISIBLE);
			if(mSelectedWallet.getWallet_id() > 0)
			{
				//linked wallet. 
				mGetView.findViewById(R.id.buttons_container).findViewById(R.id.action_button).setVisibility(View.VISIBLE);
				mGetView.findViewById(R.id.buttons_container).findViewById(R.id.proceed_button).setVisibility(View.GONE);
			}
			else
			{
				//unlinked wallet;
				mGetView.findViewById(R.id.buttons_container).findViewById(R.id.action_button).setVisibility(View.GONE);
				mGetView.findViewById(R.id.buttons_container).findViewById(R.id.proceed_button).setVisibility(View.VISIBLE);
			}
		}
		else
		{
			mGetView.findViewById(R.id.buttons_container).setVisibility(View.GONE);
		}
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
		UiUtils.setActionBarTitle(mActivity.getResources().getString(R.string.select_wallet),
				mActivity);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();		
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public boolean onFragmentResult(Bundle bundle) {
		return false;
	}
	
	/**
	 * Each task loads one wallet image. It decodes bounds first, picks a sample size for the
	 * requested size, then decodes the scaled bitmap and caches it on disk.
	 */
	class setImageFromUrl extends AsyncTask<Object, Void, Void> {

		private ImageView iv;
		private Bitmap bmp;
		String url = "";

		@Override
		protected Void doInBackground(Object... params) {

			iv = (ImageView) params[0];
			url = (String) params[1];
			InputStream in = null;

			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				// The first download only reads the image dimensions into options without
				// allocating pixels.
				InputStream boundsStream = (InputStream) new URL(url).getContent();
				try {
					BitmapFactory.decodeStream(boundsStream, null, options);
				} finally {
					boundsStream.close();
				}
				// calculateInSampleSize gets the decoded bounds and the requested width and height
				// that were passed as the third and fourth parameters.
				options.inSampleSize = ZUtil.calculateInSampleSize(options,
						(Integer) params[2], (Integer) params[3]);
				options.inJustDecodeBounds = false;
				in = ZUtil.getStream(HttpManager.simple_execute(new Request.Builder().url(url).build()));
				bmp = BitmapFactory.decodeStream(in, null, options);
				// Only a successfully decoded bitmap is cached, so a later selectPaymentMethod
				// finds it through ZUtil.getBitmapFromDisk.
				if (bmp != null)
					ZUtil.addBitmapToDisk(url, bmp, mActivity);

				try {
					in.close();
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
		public void onPostExecute(Void result) {

			// Runs on the main thread, and the view is touched only when decoding produced a
			// bitmap.
			if (bmp != null) {
				iv.setImageBitmap(bmp);
				iv.setBackgroundResource(0);
				iv.setVisibility(View.VISIBLE);
			}
		}

	}
	
	@SuppressWarnings("unchecked")
	class  RefreshWallet extends AsyncTask<Void, Void, Boolean>
	{
		String walletType = "";
		int walletId;
		ArrayList<ZWallet> wallets;
		View walletView;
		
		
		RefreshWallet(View walletView, String type, int walletId)
		{
			this.walletType = type;
			this.walletId = walletId;
			this.walletView  = walletView;
		}
		
		@Override
		protected void onPreExecute() {
			// The row stays disabled, dimmed, and showing a loader while the request runs.
			if(walletView != null)
			{
				walletView.setEnabled(false);
				walletView.setAlpha(0.5f);
				walletView.findViewById(R.id.wallet_loader).setVisibility(View.VISIBLE);
			}
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
		
			// The request URL combines the SDK API server, the restaurant city, the single wallet
			// id, and the version string. The response is read under the "zwallets" key as a list
			// of ZWallet.
			wallets = (ArrayList<ZWallet>)
					RequestWrapper.RequestHttp(
							OrderSDK.getInstance().getApi_server() + "order/payments/get_all_wallets.xml?city_id="
							+ restaurantCityID + "&wallet_ids="+walletId +
							ZUtil.getVersionString(mActivity), "zwallets", 60 * 60 * 24);

			// A null or empty list counts as failure.
			boolean success = (wallets != null && wallets.size() > 0);
			if(success)
			{
				// Called from the background thread, so the collection's user-wallet list is
				// changed off the main thread.
				updateWallets(wallets);
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Once the fragment is detached, results are dropped and no retry is started.
			if(!isAdded())
				return;
			
			if(walletView != null)
			{
				walletView.findViewById(R.id.wallet_loader).setVisibility(View.GONE);
				// On success the row is re-enabled only if its tag says the entry is active, and
				// the balance comes from the first returned wallet. On failure a new task with the
				// same arguments starts, so refreshing repeats until a non-empty list arrives or
				// the fragment is detached.
				if(result != null && result)
				{
					if(walletView.getTag() != null && walletView.getTag().equals(true))
					{
						walletView.setEnabled(true);
						walletView.setAlpha(1f);
					}
					((TextView)walletView.findViewById(R.id.wallet_balance)).setText(wallets.get(0).getBalance_display());
				}
				else
				{
					//failed to refresh, try again.
					new RefreshWallet(walletView, walletType, walletId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		}
	}
	
	/**
	 * Replaces every user wallet whose id matches a refreshed wallet. There is no break, so
	 * duplicate ids in the list are all replaced, and wallets with no match are left as they were.
	 */
	final void updateWallets(ArrayList<ZWallet> wallets)
	{
		
		for (ZWallet myWallet : wallets) 
		{
			for(int index = 0;index<mPaymentMethodsCollection.getUserWallets().size();index++)
			{
				if(myWallet.getWallet_id() == mPaymentMethodsCollection.getUserWallets().get(index).getWallet_id())
				{
					mPaymentMethodsCollection.getUserWallets().set(index, myWallet);
				}
			}
		}
	}
	
	
	
}
