/*
 * Shows the signed-in user's saved delivery addresses in a ListView and lets the user add, edit or
 * delete them. onActivityCreated starts GetAddresses to fetch a User from the API server's address
 * endpoint through RequestWrapper, then fixSizes builds the list, its headers and the adapter
 * before that fetch posts its result to updateList. Adding and editing open
 * ZFragmentContainerActivity for a result, and onActivityResult puts the returned address at the
 * top of the list. Deletion is confirmed in a dialog and sent through UploadManager, whose
 * uploadFinished callback removes the row. After each change UpdateAddresses refreshes the cached
 * response, and the adapter's items list and the user's address list are kept pointing at the same
 * list.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.api.UploadManager;
import com.library.zomato.ordering.api.UploadManagerCallback;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.User;
import com.library.zomato.ordering.data.UserAddress;
import com.library.zomato.ordering.utils.OrderEmptyStateDrawables;
import com.library.zomato.ordering.utils.ZTracker;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.ui.android.TextViews.FontFace;
import com.zomato.ui.android.TextViews.TextColorType;
import com.zomato.ui.android.TextViews.TextViewType;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;

public class UserAddressesFragment extends ZomatoFragment implements UploadManagerCallback{
	
	//store fragment specific data
	private Bundle mBundle;
	private OrderSDK zapp;
	Activity mActivity;
	private View addNewAddressHeaderView;
	View mGetView;
	private ListView lv;
	private AddressesAdapter mAddressesAdapter;
	User user;
	SharedPreferences prefs;
	/**
	 * Read from the "uid" preference, which falls back to 0 when the key is absent.
	 */
	int browserId;
	/**
	 * Adapter position of the last long-pressed row. The context menu reads it later to pick the
	 * address to edit or delete, so it only holds a meaningful value after a long press.
	 */
	int itemClicked;
	/**
	 * Display width in pixels, which drives most of the sizing in fixSizes. For example, a width
	 * of 1080 gives 54 px padding, a 154 px retry button (1080/7 with integer division) and a 162
	 * px add button.
	 */
	private int width;
	LayoutInflater inflater;
	/**
	 * Distinguishes add results from edit results in onActivityResult.
	 */
	int REQUEST_CODE_ADD_ADDRESS = 111;
	int REQUEST_CODE_EDIT_ADDRESS = 112;
	/**
	 * Item ids for the context menu. onContextItemSelected matches on them.
	 */
	private int EDIT = 0;
	private int DELETE = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		ZUtil.ZLog("onCreateView", this.toString());
		View view = inflater.inflate(R.layout.ordering_user_addresses, container, false);
		this.inflater=inflater;
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		this.mBundle = getArguments();
		zapp = OrderSDK.getInstance();
		mActivity = getActivity();
		mGetView = getView();
		// The preferences and the screen width must be ready before fixSizes and the fetch use
		// them, which is why they are read first.
		prefs = mActivity.getApplicationContext().getSharedPreferences("application_settings",  Context.MODE_PRIVATE);
		browserId = prefs.getInt("uid", 0);
		width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		setupActionBar();
		GetAddresses mGetAddresses = new GetAddresses();
		// executeOnExecutor runs onPreExecute right away on this thread, but onPostExecute is
		// posted later. That means fixSizes below has already created the adapter by the time
		// updateList runs.
		mGetAddresses.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		fixSizes();
		
		// Registers for upload results so delete responses reach uploadFinished. onDestroyView
		// removes the registration.
		UploadManager.addCallback(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	private void fixSizes(){
		
		// The retry handler shows the spinner and starts a fresh GetAddresses.
		mGetView.findViewById(R.id.orders_no_data_text).setPadding(width/20, 0, width/20, width/20);
		View retryContainer = mGetView.findViewById(R.id.orders_no_data_retry_container);
		retryContainer.getLayoutParams().height = width/7;
		retryContainer.getLayoutParams().width = width/7;
		retryContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mGetView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
				mGetView.findViewById(R.id.orders_no_data_container).setVisibility(View.GONE);
				new GetAddresses().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});
		
		View addAddressView = mGetView.findViewById(R.id.add_address_button);
		addAddressView.getLayoutParams().height = (width*3)/20;
		((LinearLayout.LayoutParams) addAddressView.getLayoutParams()).setMargins(width/20, width/20, width/20, width/20);
		addAddressView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				navigateToAddAddressFragment();
			}
		});
		
		mGetView.findViewById(R.id.add_address_button1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				navigateToAddAddressFragment();
			}
		});
		
		
		((LinearLayout.LayoutParams) addAddressView.getLayoutParams()).setMargins(width/20, width/20, width/20, width/20);
		// Three entry points open the add-address screen: the add button, the secondary add button
		// and this list header.
		addNewAddressHeaderView= LayoutInflater.from(mActivity).inflate(R.layout.ordering_add_new_address_headerview, null);
		addNewAddressHeaderView.findViewById(R.id.add_address_container).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				navigateToAddAddressFragment();
			}
		});
		lv =  (ListView) mGetView.findViewById(R.id.listview);
		// Both headers are added before setAdapter, because older Android versions throw when a
		// header is added after the adapter is set. Since there are two headers, list positions 0
		// and 1 are headers, while getView receives adapter positions that start at the first
		// address.
		lv.addHeaderView(addNewAddressHeaderView);
		
		ZTextView tv = new ZTextView(mActivity);
		tv.setStyle(TextViewType.SECTION_HEADER, FontFace.BOLD,TextColorType.GREY);
		tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setText(getString(R.string.saved_addresses));
		lv.addHeaderView(tv);
		
		// A long press on a row records its position and then opens the EDIT/DELETE menu built in
		// onCreateContextMenu.
		registerForContextMenu(lv);
		
		// The adapter starts with an empty list. updateList later replaces its items with the
		// fetched addresses.
		mAddressesAdapter = new AddressesAdapter(mActivity.getApplicationContext(), R.layout.ordering_user_address_snippet, new ArrayList<UserAddress>());
		lv.setAdapter(mAddressesAdapter);
		
		try {
			lv.setDividerHeight(0);
			lv.setDivider(null);
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		
	}
	
	/**
	 * Fetches the address endpoint again with requestHttpThenCache under the same "UserData" key
	 * that GetAddresses reads. This refreshes the stored response after a local change, so a later
	 * GetAddresses sees it. The result is ignored and any failure is only printed.
	 */
	class UpdateAddresses extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String url = OrderSDK.getInstance().
						getApi_server() +"order/address/get_user_addresses.xml?"+ZUtil.getVersionString(mActivity.getApplicationContext());
				ZUtil.ZLog("updated url", url);
				RequestWrapper.requestHttpThenCache(url, "UserData", -1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
	}
	
	/**
	 * Loads the user's addresses. The spinner is shown while it runs, and the Boolean result says
	 * whether at least one address came back.
	 */
	class GetAddresses extends AsyncTask<Void, Void, Boolean>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Hides the list, the error view and the empty view so that only the progress view is
			// shown during the load.
			mGetView.findViewById(R.id.listview).setVisibility(View.GONE);
			mGetView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
			mGetView.findViewById(R.id.orders_no_data_container).setVisibility(View.GONE);
			mGetView.findViewById(R.id.empty_results_container).setVisibility(View.GONE);
		
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			String url = OrderSDK.getInstance().
					getApi_server() +"order/address/get_user_addresses.xml?"+ZUtil.getVersionString(mActivity.getApplicationContext());
			ZUtil.ZLog("url", "" + url);
			// cached for one day
			user = (User) RequestWrapper.RequestHttp(url, "UserData", 86400);
			// Returns false both when the request yields no User and when the User has an empty
			// address list. updateList then tells these cases apart by checking user again.
			if(user != null && user.getAddresses() != null && user.getAddresses().size() > 0){
				return true;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Skips the view updates when the fragment is no longer attached, since updateList
			// calls getResources and getString, which need an attached fragment.
			if(isAdded()){
				mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
				updateList(result);
			}
		}
	}
	
	final void navigateToAddAddressFragment(){
		// Logs an analytics event tagged with whether the user is logged in, then opens the add
		// screen with no address, as an add request.
		ZTracker.logGAEvent(mActivity, "O2_ADD_ADDRESS", "AddressBook", (ZUtil.isUserLoggedIn(mActivity)?"loggedInUser":"loggedOutUser"));
        Intent launchIntent = new Intent(mActivity, ZFragmentContainerActivity.class);
        // Pass the type of fragment to launch to the container activity.
        launchIntent.putExtra("AddAddressFragment", true);
        startActivityForResult(launchIntent, REQUEST_CODE_ADD_ADDRESS);
	}
	
	/**
	 * Edit variant: it passes the chosen address so the screen opens prefilled, and uses the edit
	 * request code so onActivityResult handles the result as an edit.
	 */
	private void navigateToAddAddressFragment(UserAddress address){
    	Intent launchIntent = new Intent(mActivity, ZFragmentContainerActivity.class);
        // Pass the type of fragment to launch to the container activity.
        launchIntent.putExtra("AddAddressFragment", true);
        launchIntent.putExtra("userAddress", address);
        startActivityForResult(launchIntent, REQUEST_CODE_EDIT_ADDRESS);
    }

	@Override
	public boolean onBackPressed() {
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * getCount and getView read items rather than ArrayAdapter's own storage, so assigning a new
	 * list to items (as updateList does) changes what the list shows. A null or empty items list
	 * counts as 0 rows.
	 */
	class AddressesAdapter extends ArrayAdapter<UserAddress> {
		ArrayList<UserAddress> items;
		public AddressesAdapter(Context context, int textViewResourceId,
				ArrayList objects) {
			super(context, textViewResourceId, objects);
			
			items =objects;
		}
	
		@Override
		public int getCount() {
			if(items != null && !items.isEmpty())
				return items.size();
			else return 0;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final UserAddress address = items.get(position);
		
			View v = convertView;
		
			// A recycled view is reused only if it has an address_alias child. Any other view is
			// replaced by a freshly inflated snippet.
			if(v == null || (v != null && v.findViewById(R.id.address_alias) == null) ) {
				LayoutInflater vi = inflater;
				v = vi.inflate(R.layout.ordering_user_address_snippet, null);
			}
		
			// Rows without a positive id or an alias are hidden with GONE but still counted.
			// Because recycled views may have been hidden before, valid rows are set back to
			// VISIBLE.
			if(address != null && address.getId() > 0 && address.getAlias() != null) {
				if (v.getVisibility() != View.VISIBLE) {
					v.setVisibility(View.VISIBLE);
				}
				
				ZTextView alias = (ZTextView)v.findViewById(R.id.address_alias);
				ZTextView addressText = (ZTextView)v.findViewById(R.id.address_text);
				
				alias.setText(address.getAlias());
				String addText = address.getAddressText();
				// Blank parts are skipped after trimming. For example, "12 Main St" with subzone
				// "Sector 5" and pincode "110001" becomes "12 Main St, Sector 5 110001", and with
				// a blank subzone it becomes "12 Main St 110001".
				if (address.getDeliverySubzoneName() != null && address.getDeliverySubzoneName().trim().length() > 0){
                    addText = addText + ", " +address.getDeliverySubzoneName();
                }
				if (address.getPincode() != null && address.getPincode().trim().length() > 0)
                    addText = addText + " " + address.getPincode();

                addressText.setText(addText);
				
				// Returns false so the long press is not consumed and the list's context menu
				// still opens after the position is recorded.
				v.setOnLongClickListener(new View.OnLongClickListener() {
					public boolean onLongClick(View v) {
						itemClicked= position;
						ZUtil.ZLog("item","long pressed" + itemClicked);
						return false;
					}
				});
				
			} else{
				v.setVisibility(View.GONE);
			}
		
			return v;
		}
	
	}

	
	@Override
	public boolean onFragmentResult(Bundle params) {
		return false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on RESULT_OK with a UserAddress stored under "address". Cancelled or malformed
        // results fall through to the superclass call only.
        if (requestCode == REQUEST_CODE_ADD_ADDRESS && resultCode == Activity.RESULT_OK) {
        	Bundle b = data.getExtras();
			if (b != null && b.containsKey("address") && b.getSerializable("address") instanceof UserAddress){
			
				UserAddress address = (UserAddress) b.getSerializable("address");
				
				if(mAddressesAdapter != null && mAddressesAdapter.items !=null){
					// Inserts at index 0 so the new address appears first. It then points user at
					// the same list, so the context menu's lookups in user.getAddresses() match
					// the adapter's positions.
					mAddressesAdapter.items.add(0,address);
					if(user != null){
						user.setAddresses(mAddressesAdapter.items);
					}
				
					mAddressesAdapter.notifyDataSetChanged();
					if (ZUtil.isNetworkAvailable(mActivity.getApplicationContext())) {
						new UpdateAddresses().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					// Adds the "hold to edit" hint footer only once. The check covers the case
					// where this is the first address after the empty state.
					if(lv.getFooterViewsCount()<1){
						ZTextView tv = new ZTextView(mActivity);
						tv.setText(getResources().getString(R.string.hold_to_edit_address));
						tv.setTextViewType(TextViewType.TINY);
						tv.setTextColor(getResources().getColor(R.color.color_textview_bodytext));
						tv.setPadding((int)getResources().getDimension(R.dimen.padding_side),(int) getResources().getDimension(R.dimen.padding_medium),(int) getResources().getDimension(R.dimen.padding_side), (int)getResources().getDimension(R.dimen.padding_medium));
						lv.addFooterView(tv,null,false);
					}
					// If the list was hidden, for example while the empty state was showing, the
					// list is revealed and the other state views are hidden.
					if(mGetView.findViewById(R.id.listview).getVisibility() != View.VISIBLE){
						mGetView.findViewById(R.id.listview).setVisibility(View.VISIBLE);
						mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
						mGetView.findViewById(R.id.orders_no_data_container).setVisibility(View.GONE);
						mGetView.findViewById(R.id.empty_results_container).setVisibility(View.GONE);
					}
				}
			}
	    } else if (requestCode == REQUEST_CODE_EDIT_ADDRESS && resultCode == Activity.RESULT_OK) {
	    	Bundle b = data.getExtras();
			if (b != null && b.containsKey("address") && b.getSerializable("address") instanceof UserAddress){
			
				UserAddress address = (UserAddress) b.getSerializable("address");
				
				int addressId = 0;
				
				// An absent key or a value of 0 means no entry is removed and the edited address
				// is simply added.
				if (b.containsKey("addressToBeRemovedId")) {
					addressId = b.getInt("addressToBeRemovedId", 0);
				}
				
				if(mAddressesAdapter != null && mAddressesAdapter.items !=null){
					// Inserts the returned address at the top. The loop below then removes the
					// first entry, scanning from the top, whose id equals addressToBeRemovedId.
					mAddressesAdapter.items.add(0,address);
					
					if (addressId > 0) {
						for (UserAddress addressObject : mAddressesAdapter.items) {
							if (addressObject.getId() == addressId) {
								mAddressesAdapter.items.remove(addressObject);
								// Breaks right after the removal, because continuing a for-each
								// loop after changing the list would throw
								// ConcurrentModificationException.
								break;
							}
						}
					}
					
					mAddressesAdapter.notifyDataSetChanged();
					if (ZUtil.isNetworkAvailable(mActivity.getApplicationContext())) {
						new UpdateAddresses().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				
				}
			}
	    }
			
           	// Called for every request code, including ones this fragment does not handle.
           	super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean isHandled = false;
		// Routes the action-bar home button to onBackPressed and reports the item as handled.
		// Every other item goes to the superclass.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			isHandled = true;
		} else {
			isHandled = super.onOptionsItemSelected(item);
		}
		return isHandled;
		
	}
	
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
			// Builds the menu only for the address list. EDIT and DELETE get order 0 and 1, so
			// Edit is listed first.
			if (v.getId() == R.id.listview) {
			    menu.add(Menu.NONE, EDIT, 0, getResources().getString(R.string.edit_text ));
			    menu.add(Menu.NONE, DELETE, 1, getResources().getString(R.string.delete_text ));
			}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Uses itemClicked from the last long press. Any exception from the lookup, such as an
		// index outside the user's list, is printed and swallowed, and the method still returns
		// true.
		try {
			if(itemId == EDIT){
				navigateToAddAddressFragment(user.getAddresses().get(itemClicked));
			} else if(itemId == DELETE){
				deleteAddress(itemClicked);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}

	    return true;
	}
	
	private void deleteAddress(final int position){
		// Does nothing unless the user has at least one address. The position is captured when the
		// dialog is built.
		if(user != null && user.getAddresses() != null && user.getAddresses().size()>0){
		
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setMessage(R.string.address_delete_ask)
					.setCancelable(true)
					.setNegativeButton(R.string.no,
					new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
					})
					.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
							// Shows the progress view at half opacity over the list while the
							// delete request runs. uploadFinished hides it again.
							mGetView.findViewById(R.id.progress_container).setAlpha(0.5f);
							mGetView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
							
							// Sends the address id as a string. The outcome arrives asynchronously
							// in uploadFinished, which removes the row locally.
							UploadManager.deleteAddress(String.valueOf(user.getAddresses().get(position).getId()));
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
	
	@Override
	public void onDestroyView() {
		// Unregisters before the views are torn down so upload callbacks stop touching mGetView.
		// It also unregisters the list from the context menu.
		UploadManager.removeCallback(this);
		if(lv != null){
			unregisterForContextMenu(lv);
		}
		super.onDestroyView();
	}
	
	private void setupActionBar() {
		UiUtils.setActionBarTitle(mActivity.getResources().getString(R.string.my_addresses), mActivity);
		
		// Asks the activity to rebuild its options menu after the title change.
		mActivity.invalidateOptionsMenu();
    }

	
	private void setListEmptyView(){
		
		mGetView.findViewById(R.id.listview).setVisibility(View.GONE);
    	mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
    	mGetView.findViewById(R.id.orders_no_data_container).setVisibility(View.GONE);
		mGetView.findViewById(R.id.empty_results_container).setVisibility(View.VISIBLE);
		mGetView.findViewById(R.id.empty_image).setVisibility(View.VISIBLE);
		ImageView emptyImage = (ImageView)mGetView.findViewById(R.id.empty_image);
		try {
			BitmapFactory.Options options = new BitmapFactory.Options(); 
	        // Decodes in two passes. The first pass reads only bounds to pick inSampleSize for a
	        // target of 4/5 by 2/5 of the screen width (864 x 432 px for a 1080 px screen), and
	        // the second pass decodes the image at that reduced size.
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeResource(getResources(), OrderEmptyStateDrawables.NOT_HERE_YET, options);
	        options.inSampleSize = ZUtil.calculateInSampleSizeNew(options, ((width*4)/5),(width*4)/10);
	        options.inJustDecodeBounds = false;
	        // RGB_565 uses 2 bytes per pixel instead of 4, which halves the bitmap memory.
	        // inPurgeable is set only below Lollipop, since later versions ignore it.
	        options.inPreferredConfig = Bitmap.Config.RGB_565;
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
	        	options.inPurgeable = true;
	        }
	        emptyImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), OrderEmptyStateDrawables.NO_ADDRESS, options)); 
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			mGetView.findViewById(R.id.empty_image).setVisibility(View.GONE);
		}
		((TextView) mGetView.findViewById(R.id.empty_image_text)).setText(mActivity.getResources().getString(R.string.no_addresses_message));
		mGetView.findViewById(R.id.orders_no_data_retry_container).setVisibility(View.GONE);
    }
	
	/**
	 * The true branch shows the list. The false branch picks one of three states in order: offline
	 * with a retry button, a fetched but empty list, or a generic error (for example when the
	 * request returned no User).
	 */
	final void updateList(boolean result){
		if(result) {
			// Makes the adapter and user share one list, so later inserts and removals through
			// mAddressesAdapter.items also change user's addresses.
			mAddressesAdapter.items = user.getAddresses();
			mAddressesAdapter.notifyDataSetChanged();
			mGetView.findViewById(R.id.listview).setVisibility(View.VISIBLE);
			if(lv.getFooterViewsCount()<1){
				ZTextView tv = new ZTextView(mActivity);
				tv.setText(getResources().getString(R.string.hold_to_edit_address));
				tv.setStyle(TextViewType.TINY, FontFace.REGULAR, TextColorType.GREY);
				tv.setPadding((int)getResources().getDimension(R.dimen.padding_side),(int) getResources().getDimension(R.dimen.padding_medium),(int) getResources().getDimension(R.dimen.padding_side), (int)getResources().getDimension(R.dimen.padding_medium));
				lv.addFooterView(tv,null,false);
			}
    		mGetView.findViewById(R.id.orders_no_data_container).setVisibility(View.GONE);
		}else{
			// Checks the offline case first, so a failed fetch without a network shows the
			// no-internet message and the retry button, and hides the add button and the error
			// header.
			if (!ZUtil.isNetworkAvailable(mActivity.getApplicationContext())) {
				mGetView.findViewById(R.id.orders_no_data_container).setVisibility(View.VISIBLE);
				((ZTextView)mGetView.findViewById(R.id.orders_no_data_text)).setText(getResources().getString(R.string.no_internet_message));
				mGetView.findViewById(R.id.orders_no_data_retry_container).setVisibility(View.VISIBLE);
				mGetView.findViewById(R.id.orders_no_data_text_header).setVisibility(View.GONE);
				mGetView.findViewById(R.id.add_address_button).setVisibility(View.GONE);
				mGetView.findViewById(R.id.empty_results_container).setVisibility(View.GONE);
			}else if(user != null && user.getAddresses() != null && user.getAddresses().size() == 0){
				setListEmptyView();
			}else{
				mGetView.findViewById(R.id.orders_no_data_container).setVisibility(View.VISIBLE);
				mGetView.findViewById(R.id.empty_results_container).setVisibility(View.GONE);
				((TextView)mGetView.findViewById(R.id.orders_no_data_text)).setText(getResources().getString(R.string.error_try_again));
			}
    		mGetView.findViewById(R.id.listview).setVisibility(View.GONE);
    		
		}
	}

	@Override
	public void uploadStarted(int requestID, int callingType,
			String callingKey, Object tag) {
		
		
	}
	
	@Override
	public void uploadFinished(int requestID, int callingType,
			int callingID, Object tag, int statusCode, boolean success,
			String message) {
		try {
			
			// Hides the progress view on every callback, whether or not it succeeded and whatever
			// the request id.
			mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
			if(success){
				
				switch (requestID) {
				
					// address deleted
			        case 1801:
						
							// callingID carries the id of the address the request acted on, and it
							// is matched against the adapter's items.
							int addressId = callingID;
							boolean removed = false;
						
							for (UserAddress address : mAddressesAdapter.items) {
								if (address.getId() == addressId) {
									mAddressesAdapter.items.remove(address);
									removed = true;
									break;
								}
							}
							// If no row had that id, the list is left as is and no refresh is
							// started.
							if (!removed) {
								break;
							}
						
							if(user != null){
								user.setAddresses(mAddressesAdapter.items);
							}
							// Passing size greater than 0 shows the remaining rows. An empty list
							// falls into updateList's empty-state handling, and the cache is then
							// refreshed if a network is available.
							updateList(mAddressesAdapter.items.size()>0);
							if (ZUtil.isNetworkAvailable(mActivity.getApplicationContext())) {
								new UpdateAddresses().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
							break;
			        
				}
			}
		}catch (Exception  e) {
		
			// Failures in this callback, such as views that are no longer available, are only
			// printed.
			e.printStackTrace();
		
		}
	}


}
