/*
 * Screen listing the user's saved delivery addresses for one vendor, where an address can be
 * picked, added or deleted. onActivityCreated reads source, subzone and vendor id from the
 * arguments. It builds the header, footers and adapter in setupViews, then starts
 * GetSearchLocationSuggestions, which writes the response, pre-address message and address list
 * back into this fragment's package-private fields. Picking or deleting goes through
 * UploadManager, and results return to the callbacks field. navigateToAddAddressFragment opens a
 * new activity, while navigateToAddAddressFragmentAndFinish replaces this fragment in place; both
 * forward the same arguments.
 */
package com.library.zomato.ordering.order;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.UploadManager;
import com.library.zomato.ordering.api.UploadManagerCallback;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.VendorLocationResponse;
import com.library.zomato.ordering.data.VendorUserAddress;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.ui.android.Separators.SeparatorBackground;
import com.zomato.ui.android.Separators.SeparatorIndent;
import com.zomato.ui.android.Separators.ZSeparator;
import com.zomato.ui.android.TextViews.FontFace;
import com.zomato.ui.android.TextViews.TextColorType;
import com.zomato.ui.android.TextViews.TextViewType;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;

public class VendorSavedAddressesFragment  extends ZomatoFragment {
    /**
     * Root view cached in onActivityCreated; the task and adapter look up views through it.
     */
    View mGetView;
    LayoutInflater inflater;
    /**
     * Screen width in pixels, used to size the retry button and padding.
     */
    int width;
    int height;
    private Bundle mBundle;
    String mSource;
    /**
     * 0 means no subzone; the task then relies on the SDK's delivery subzone.
     */
    int subzone_id=0;
    int res_id;
    int vendorId;
    SharedPreferences prefs;
    /**
     * Read from the SDK preferences key "uid", default 0.
     */
    int browserId;
    OrderSDK orderSDK;
    View addNewAddressHeaderView;
    View vendorOfferView;
    /**
     * Set only by the task on success; forwarded to the add-address screen when its city list is
     * non-empty.
     */
    VendorLocationResponse mVendorCitiesAndLocalitiesResponse;
    AppCompatActivity mActivity;
    SavedAddressesAdapter mAddressesAdapter;
    ListView listView;
    String preAddressMessage;
    TextView mPreAddressMessageText;
    ArrayList<VendorUserAddress> vendorUserAddresses;

    public VendorSavedAddressesFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ordering_vendor_saved_addresses_fragment, container, false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Options menu requested before super.onCreate.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView is valid here because onCreateView has already returned the root; setupViews
        // needs it.
        mGetView = getView();
        mBundle = getArguments();
        orderSDK = OrderSDK.getInstance();
        mActivity =(AppCompatActivity)getActivity();
        prefs = OrderSDK.getInstance().getSharedPreferences();
        browserId = prefs.getInt("uid",0);

        if (mBundle != null) {
            if (mBundle.containsKey("Source")) {
                mSource = mBundle.getString("Source");
            }

            if (mBundle.containsKey("subzone_id")) {
                subzone_id = mBundle.getInt("subzone_id");
            }

            if (mBundle.containsKey("vendor_id")) {
                // A missing key leaves vendorId at 0, and the navigation methods then leave out
                // vendor_id.
                vendorId = mBundle.getInt("vendor_id",0);
            }
        }

        // Captured once; later rotation does not resize the retry view.
        width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        height = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        inflater = LayoutInflater.from(mActivity.getApplicationContext());

        setupViews();
        // City id 0 means no real_city_id filter. THREAD_POOL_EXECUTOR runs the load in parallel
        // instead of on the serial default executor.
        new GetSearchLocationSuggestions(this,0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }


    final void setupActionBar(String title) {

        UiUtils.setActionBarTitle(title, mActivity);
    }


    private void setupViews() {

        addNewAddressHeaderView =  LayoutInflater.from(mActivity).inflate(R.layout.ordering_vendor_add_new_address_headerview, null);
        mPreAddressMessageText  = (TextView)addNewAddressHeaderView.findViewById(R.id.pre_address_message_tv);

        ((TextView) addNewAddressHeaderView.findViewById(R.id.select_address_header)).setText(mActivity.getResources().getString(R.string.saved_addresses));
        addNewAddressHeaderView.findViewById(R.id.add_address_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToAddAddressFragment();

            }
        });

        listView = (ListView) mGetView.findViewById(R.id.listview);
        // The header and footers are added before setAdapter, which older ListView versions
        // require.
        listView.addHeaderView(addNewAddressHeaderView);

        // The guard keeps the separators and foot note from being added twice if this list already
        // has footers.
        if (listView.getFooterViewsCount() < 1) {
            ZSeparator spaceSeperatorView = new ZSeparator(mActivity, SeparatorIndent.END_TO_END, SeparatorBackground.LIGHT, false);
            listView.addFooterView(spaceSeperatorView);

            ZTextView savedAddressesFootNote = new ZTextView(mActivity,TextViewType.TINY);
            savedAddressesFootNote.setStyle(TextViewType.TINY,FontFace.REGULAR,TextColorType.GREY);
            savedAddressesFootNote.setText(getResources().getString(R.string.hold_to_delete_address));
            savedAddressesFootNote.setBackgroundColor(mActivity.getResources().getColor(R.color.color_white));
            savedAddressesFootNote.setPadding((int) (getResources().getDimension(R.dimen.padding_side)), (int) (getResources().getDimension(R.dimen.padding_medium)), (int) (getResources().getDimension(R.dimen.padding_side)), (int) (getResources().getDimension(R.dimen.padding_medium)));
            // The foot note is added as not selectable, so tapping it does nothing.
            listView.addFooterView(savedAddressesFootNote, null, false);

            ZSeparator spaceSeperatorView2 = new ZSeparator(mActivity, SeparatorIndent.END_TO_END, SeparatorBackground.LIGHT, false);
            listView.addFooterView(spaceSeperatorView2);
        }

        // Starts empty; the task swaps in the response's addresses.
        mAddressesAdapter = new SavedAddressesAdapter(this,mActivity, R.layout.ordering_user_address_snippet, new ArrayList<VendorUserAddress>());
        listView.setDivider(null);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setAdapter(mAddressesAdapter);


        View retryView= mGetView.findViewById(R.id.orders_no_data_retry_container);
        retryView.setVisibility(View.VISIBLE);
        // The retry button is a square of one seventh of the screen width; e.g. 1080 px gives 154
        // px.
        retryView.getLayoutParams().height = width /7;
        retryView.getLayoutParams().width = width /7;

        // width/20 gives side and bottom padding; e.g. 54 px at 1080 px wide.
        mGetView.findViewById(R.id.orders_no_data_text).setPadding(width / 20, 0, width / 20, width / 20);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
    }

    final void retry() {

        // Runs a fresh load, the same as the first one, with no city filter.
        new GetSearchLocationSuggestions(this,0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    final void navigateToAddAddressFragment() {
        Intent addAddressIntent = new Intent(mActivity, ZFragmentContainerActivity.class);
        addAddressIntent.putExtra("VendorAddUserAddressFragment", true);
        // An empty or null source is not forwarded.
        if (mSource != null && !"".equals(mSource)) {
            addAddressIntent.putExtra("Source", mSource);
        }

        if (subzone_id > 0) {
            addAddressIntent.putExtra("subzone_id", subzone_id);
        }

        if (vendorId > 0) {
            addAddressIntent.putExtra("vendor_id", vendorId);
        }

        if (preAddressMessage != null && !"".equals(preAddressMessage)) {
            addAddressIntent.putExtra("pre_address_message", preAddressMessage);
        }

        if (mVendorCitiesAndLocalitiesResponse != null && mVendorCitiesAndLocalitiesResponse.getCityList() != null && mVendorCitiesAndLocalitiesResponse.getCityList().size() > 0) {
            addAddressIntent.putExtra("vendorCitiesAndLocalitiesResponse", mVendorCitiesAndLocalitiesResponse);
        }

        // Started from the activity, so the result is delivered to the activity's
        // onActivityResult, not to this fragment.
        mActivity.startActivityForResult(addAddressIntent, 2301);
    }


    /**
     * Used when no saved addresses remain, after the load or after the last deletion. The
     * transaction is not added to the back stack, so Back does not return here.
     */
    final void navigateToAddAddressFragmentAndFinish() {
        VendorAddUserAddressFragment addUserAddressFragment = new VendorAddUserAddressFragment();

        Bundle bundle = new Bundle();

        if (mSource != null && !"".equals(mSource)) {
            bundle.putString("Source", mSource);
        }

        if (subzone_id > 0) {
            bundle.putInt("subzone_id", subzone_id);
        }

        if (vendorId > 0) {
            bundle.putInt("vendor_id", vendorId);
        }

        if (preAddressMessage != null && !"".equals(preAddressMessage)) {
            bundle.putString("pre_address_message", preAddressMessage);
        }


        if (mVendorCitiesAndLocalitiesResponse != null && mVendorCitiesAndLocalitiesResponse.getCityList() != null && mVendorCitiesAndLocalitiesResponse.getCityList().size() > 0) {
            bundle.putSerializable("vendorCitiesAndLocalitiesResponse", mVendorCitiesAndLocalitiesResponse);
        }

        addUserAddressFragment.setArguments(bundle);

        try {
            // Committing after the state is saved throws IllegalStateException; it is logged and
            // this screen stays.
            getFragmentManager().beginTransaction().replace(R.id.fragment, addUserAddressFragment).commit();
        } catch (IllegalStateException e) {
            Crashlytics.logException(e);
        }
    }


    final void deleteAddress(int userAddressId){
        // Both ids are sent as strings. The outcome comes back through uploadFinished, so
        // callbacks must be registered first, as the adapter does.
        UploadManager.deleteVendorAddress("" + vendorId, "" + userAddressId);
    }


    @Override
    public void onDestroyView() {
        // Unregistered so UploadManager stops calling into a destroyed view.
        UploadManager.removeCallback(callbacks);
        super.onDestroyView();

    }


    /**
     * Shared by the adapter's tap and delete handlers; the uid picks which request finished.
     */
    UploadManagerCallback callbacks = new UploadManagerCallback() {

        @Override
        public void uploadStarted(int uid, int uploadId, String tag, Object extraData) {
            switch (uid) {

                // vendor store call
                case 2400:
                    if (isAdded()) {
                        // A half-transparent spinner covers the list while the store call runs.
                        mGetView.findViewById(R.id.progress_container).setAlpha(0.5f);
                        mGetView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        @Override
        public void uploadFinished(int uid, int uploadId, int position, Object extraData, int statusCode, boolean success, String stringMessage) {

            // Results that arrive after detach or while the activity is finishing are ignored.
            if (isAdded() && !mActivity.isFinishing()) {

                try {

                    // Every result hides the spinner, whichever request it was.
                    mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);

                    switch (uid) {
                        // delete vendor address; position carries the deleted address id
                        case 1802:

                            // Removed even on failure; the next tap or delete registers it again.
                            UploadManager.removeCallback(callbacks);

                            if (success) {

                                // Removing during a for-each is allowed only because the loop
                                // breaks right after. Continuing would throw
                                // ConcurrentModificationException.
                                for (VendorUserAddress addressObj : mAddressesAdapter.userAddresses) {
                                    if (addressObj.getId() == position) {
                                        mAddressesAdapter.userAddresses.remove(addressObj);
                                        mAddressesAdapter.notifyDataSetChanged();
                                        // Deleting the last address moves straight to the
                                        // add-address screen.
                                        if (mAddressesAdapter.userAddresses.size() < 1) {
                                            navigateToAddAddressFragmentAndFinish();
                                        }
                                        break;
                                    }
                                }
                            }

                            break;
                        // vendor store call
                        case 2400:
                            if (success) {

                                ZUtil.hideKeyBoard(mActivity, getView());
                                // Only a Bundle opens the menu and closes this activity; any other
                                // extraData leaves the user here.
                                if (extraData instanceof Bundle) {
                                    OrderSDK.openRestaurantMenuPage(mActivity,(Bundle) extraData);
                                    mActivity.finish();
                                }
                            }
                            break;
                    }
                } catch (Exception e) {

                    e.printStackTrace();

                }

            }

        }
    };

    @Override
    public boolean onFragmentResult(Bundle data) {
        // Returns false, so results are not consumed here.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        ZUtil.ZLog("onPause", this.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onBackPressed() {
        // Returns false, so Back is left to the default handling.
        return false;
    }

}
