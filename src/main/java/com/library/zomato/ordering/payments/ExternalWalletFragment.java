/*
 * Shows one linked external wallet's balance and lets the user recharge or unlink it.
 * onActivityCreated reads the wallet and the payment-method collection from the fragment arguments
 * and finishes the activity if either is absent. It then starts a background balance refresh and
 * builds the action bar and views. The recharge button appears only when the matching third-party
 * payment method allows recharge. Unlinking asks for confirmation, posts a removal request, and on
 * success returns result code 77 with the wallet id before going back.
 */
package com.library.zomato.ordering.payments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.FormBody;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.PostWrapper;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.PaymentMethod;
import com.library.zomato.ordering.data.PaymentMethodsCollection;
import com.library.zomato.ordering.data.ZWallet;
import com.library.zomato.ordering.order.ExternalWalletRechargeFragment;
import com.library.zomato.ordering.order.ZomatoFragment;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;

public class ExternalWalletFragment extends ZomatoFragment {

    Activity mActivity;
    LayoutInflater mInflater;
    View mGetView;
    int width;
    OrderSDK zapp;
    SharedPreferences prefs;
    Bundle mBundle;
    ZWallet mWallet;
    PaymentMethodsCollection mPaymentMethodsCollection;
    /**
     * Set in onDestroy and checked by RemoveWallet.onPostExecute, so a removal reply that arrives
     * after the fragment is destroyed does no further work.
     */
    boolean destroyed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mInflater = inflater;
        // Inflated without a parent, so no layout params come from the container; the next
        // statement sets match-parent params explicitly.
        View mView = mInflater.inflate(R.layout.ordering_external_wallet, null);
        mView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        mGetView = getView();
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        prefs = mActivity.getApplicationContext().getSharedPreferences("application_settings",
                Context.MODE_PRIVATE);
        zapp = OrderSDK.getInstance();
        mBundle = getArguments();
        if (mBundle != null) {
            if (mBundle.containsKey("wallet")) {
                mWallet = (ZWallet) mBundle.getSerializable("wallet");
            }
            if (mBundle.containsKey("paymentMethodsCollection")) {
                mPaymentMethodsCollection = (PaymentMethodsCollection) mBundle
                        .getSerializable("paymentMethodsCollection");
            }
        }
        // Both values are required later: setupViews, setupActionBar and the refresh task all
        // dereference mWallet, and setupViews reads mPaymentMethodsCollection, with no null checks
        // of their own.
        if (mPaymentMethodsCollection == null || mWallet == null) {
            // back out to previous activity if we do not have a valid paymentMethodsCollection or
            // wallet available
            mActivity.finish();
            return;
        }

        // refresh wallet balance at first
        new RefreshWallets().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // The views are built right after the refresh starts, so the screen first shows the
        // balance from the arguments and RefreshWallets overwrites it when its request returns.
        setupActionBar();
        setupViews();
    }

    // setup views here
    private void setupViews() {
        // set wallet balance

TextView balanceTextView = (TextView) mGetView
                .findViewById(R.id.zwallet_amount_display_text);
        balanceTextView.setText(mWallet.getBalance_display());

        // The recharge controls show only when a third-party payment method with the wallet's type
        // exists and reports recharge as available; a missing match or no recharge hides all three
        // controls.
        if (getPaymentMethodForWallet(mWallet.getType()) != null
                && getPaymentMethodForWallet(mWallet.getType()).isRechargeAvailable()) {
            // make recharge button visible
            mGetView.findViewById(R.id.add_money_header).setVisibility(View.VISIBLE);
            mGetView.findViewById(R.id.recharge_wallet).setVisibility(View.VISIBLE);
            mGetView.findViewById(R.id.recharge_wallet_separator).setVisibility(
                    View.VISIBLE);
            mGetView.findViewById(R.id.recharge_wallet).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExternalWalletRechargeFragment mFragment = new ExternalWalletRechargeFragment();
                    // The recharge screen gets this fragment's own argument bundle, so it receives
                    // the wallet as passed in the arguments, not the copy that RefreshWallets may
                    // have stored in mWallet.
                    mFragment.setArguments(mBundle);

                    // Replaces the content of R.id.fragment and adds the transaction to the back
                    // stack, so Back returns to this wallet screen.
                    getFragmentManager().beginTransaction().replace(R.id.fragment, mFragment)
                            .addToBackStack(null).commit();
                }
            });

        } else {
            // hide recharge button
            mGetView.findViewById(R.id.add_money_header).setVisibility(View.GONE);
            mGetView.findViewById(R.id.recharge_wallet).setVisibility(View.GONE);
            mGetView.findViewById(R.id.recharge_wallet_separator).setVisibility(View.GONE);
        }

        mGetView.findViewById(R.id.unlink_wallet)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        // The message resource is formatted with the wallet's display text as its
                        // argument.
                        builder.setMessage(getResources().getString(R.string.remove_wallet_message, mWallet.getDisplayText()));
                        // Not cancelable, so the dialog closes only through the Unlink or Cancel
                        // buttons; Unlink dismisses it before starting the removal task.
                        builder.setCancelable(false)
                                .setPositiveButton(getResources().getString(R.string.unlink),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog,
                                                    final int id) {
                                                // Unlink the old wallet
                                                dialog.dismiss();
                                                new RemoveWallet().executeOnExecutor(
                                                        AsyncTask.THREAD_POOL_EXECUTOR);
                                            }
                                        }).setNegativeButton(
                                        getResources().getString(R.string.dialog_cancel),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog,
                                                    final int id) {
                                                dialog.cancel();
                                            }
                                        });

                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                });
    }

    // sets up action bar for this fragment
    private void setupActionBar() {
        // This generic title is used only when the wallet has no display text.
        String title = mActivity.getResources().getString(R.string.payment_wallet);
        
        if (mWallet.getDisplayText() != null) {
        	title = mWallet.getDisplayText();
        }
        
        UiUtils.setActionBarTitle(title, mActivity);
    }

    @Override
    public boolean onBackPressed() {
        // Sets result code 79 on the host activity whenever Back is pressed on this screen, then
        // returns false.
        mActivity.setResult(79);
        return false;
    }

    @Override
    public boolean onFragmentResult(Bundle data) {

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

    @Override
    public void onDestroy() {
        // Flagged before super.onDestroy so that a RemoveWallet task still running sees it in
        // onPostExecute.
        destroyed = true;
        super.onDestroy();
    }
    
    
    /**
     * Linear scan of the available third-party wallets; returns the first whose type equals
     * walletType, or null when none matches. walletType must not be null, since equals is called
     * on it.
     */
    private PaymentMethod getPaymentMethodForWallet(String walletType) {
        ArrayList<PaymentMethod> thirdPartyWallets = mPaymentMethodsCollection.getAvailableThirdPartyWallets();
        for (PaymentMethod paymentMethod: thirdPartyWallets) {
            if (walletType.equals(paymentMethod.getType())) {
                return paymentMethod;
            }
        }
        return null;
    }
    
    
    /**
     * Reloads wallet data from the server for the current city and this wallet's id, then swaps in
     * the matching entry and updates the balance text.
     */
    class RefreshWallets extends AsyncTask<Void, Void, Boolean> {
        ArrayList<ZWallet> wallets;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // get all wallet info

            final String url = OrderSDK.getInstance().getApi_server()
                    + "order/payments/get_all_wallets.xml?city_id="
                    + zapp.city_id + "&wallet_ids=" + mWallet.getWallet_id() + ZUtil.getVersionString(mActivity);
            ZUtil.ZLog("url", url);
            // The response is cast to a list of wallets; a null return is treated as failure, and
            // onPostExecute then leaves the balance unchanged.
            wallets = (ArrayList<ZWallet>) RequestWrapper.RequestHttp(url, "zwallets",
                    86400);
            return wallets != null ? true : false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                for (ZWallet wallet : wallets) {
                    // Entries with other ids are skipped. The first match replaces mWallet and
                    // ends the loop, so if no entry matches, mWallet and the displayed balance
                    // keep their earlier values.
                    if (wallet.getWallet_id() != mWallet.getWallet_id()) {
                        continue;
                    } else {
                        ZUtil.ZLog("wallets", " wallet id "+wallet.getWallet_id());
                        mWallet = wallet;
                        
                        // update balance display with new value
                        ((TextView) mGetView.findViewById(R.id.zwallet_amount_display_text))
                                .setText(mWallet.getBalance_display());
                        break;
                    }
                }
            }

        }
    }

    /**
     * Posts an unlink request for mWallet and turns the server's string array reply into an
     * activity result or a toast.
     */
    class RemoveWallet extends AsyncTask<String, Void, Object[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress overlay is shown at half opacity while the request runs; onPostExecute
            // hides it again.
            mGetView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
            mGetView.findViewById(R.id.progress_container).setAlpha(0.5f);
        }

        @Override
        protected Object[] doInBackground(String... params) {
            try {
                final String url = OrderSDK.getInstance().getApi_server()
                        + "order/payments/remove_wallet.xml?" + ZUtil.getVersionString(mActivity);
                ZUtil.ZLog("url", url);

                FormBody.Builder rp = new FormBody.Builder();
                // The wallet id is sent as a form field; the URL carries only the version string.
                rp.add("wallet_id", String.valueOf(mWallet.getWallet_id()));

                return PostWrapper.postRequest(url, rp.build(), PostWrapper.REMOVE_WALLET,
                        mActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object[] result) {
            // Skips all UI work when the fragment is no longer attached or has already been
            // destroyed, since the views and activity may be gone.
            if(isAdded()){
                if (destroyed) {
                    return;
                }
                // Index 0 holds the status; on failure index 1 holds the message, and on success
                // index 2 holds the wallet id. For example, a reply of success with id 42 at index
                // 2 sets result 77 carrying wallet_id "42".
                String[] resultStrings = (String[]) result;
                mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
    
                if (result != null && result.length > 0
                        && "success".equalsIgnoreCase(resultStrings[0])) {
                    Intent i = new Intent();
                    i.putExtra("wallet_id", resultStrings[2]);
                    mActivity.setResult(77, i);
                    // Going back right after setting result 77 hands the removed wallet's id to
                    // whichever screen handles that result.
                    mActivity.onBackPressed();
                } else if (result != null && result.length > 1
                        && "failed".equalsIgnoreCase(resultStrings[0])) {
                    // A failed status with at least two entries shows the server's own message.
                    Toast.makeText(mActivity, resultStrings[1], Toast.LENGTH_LONG).show();
                } else {
                    // Every other case, including a null result or an unknown status, shows the
                    // generic try-again message.
                    Toast.makeText(mActivity, getString(R.string.error_try_again), Toast.LENGTH_LONG)
                            .show();
                }
            }
            
        }
    }
}
