/*
 * Shows the wallet screen in two parts. LoadBalance fetches the wallet on a background thread and
 * fills the balance header. A ZWalletHistoryFragment, added as a child into zwallet_container,
 * shows the history. The two work independently, and the child receives this fragment's own
 * arguments.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.ZWalletWrapper;
import com.library.zomato.ordering.utils.ZUtil;
import com.library.zomato.ordering.order.ZomatoFragment;

/**
 * The user's Zomato credits: the wallet balance, with the transaction history below it.
 */
public class ZWalletFragment extends ZomatoFragment {

    Activity mActivity;
    View mGetView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mGetView = inflater.inflate(R.layout.ordering_zwallet_fragment_layout, container, false);
        return mGetView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        // The balance is fetched on every activity creation, including recreation, while the
        // history child is added only on a fresh start.
        new LoadBalance().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // On recreation the child fragment manager restores the history fragment itself, so adding
        // it again would stack a second copy.
        if (savedInstanceState == null) {
            ZWalletHistoryFragment history = new ZWalletHistoryFragment();
            history.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().add(R.id.zwallet_container, history).commit();
        }
    }

    /** Reads the wallet (first page of its history) and shows its balance. */
    class LoadBalance extends AsyncTask<Void, Void, ZWalletWrapper> {

        @Override
        protected void onPreExecute() {
            mGetView.findViewById(R.id.zwallet_progress_container).setVisibility(View.VISIBLE);
        }

        @Override
        protected ZWalletWrapper doInBackground(Void... params) {
            // The same request LoadWallet makes on the home screen; only the wallet part of the
            // answer is used here.
            String url = OrderSDK.getInstance().getApi_server() + "getwallet.xml?type=history&city_id="
                    + OrderSDK.getInstance().city_id + "&page=1" + ZUtil.getVersionString(mActivity.getApplicationContext());
            try {
                return (ZWalletWrapper) RequestWrapper.RequestHttp(url, RequestWrapper.ZWALLET_INFO, -1);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure becomes null. onPostExecute then hides the spinner and never makes
                // the balance container visible.
                return null;
            }
        }

        @Override
        protected void onPostExecute(ZWalletWrapper wrapper) {
            // Skips all view work if the fragment was detached while the request ran.
            if (!isAdded()) {
                return;
            }
            mGetView.findViewById(R.id.zwallet_progress_container).setVisibility(View.GONE);
            // The server's display string is used when present. Only when it is null is the text
            // built from the currency and the numeric balance by ZUtil.getPriceString.
            if (wrapper != null && wrapper.getZomatowallet() != null) {
                ((TextView) mGetView.findViewById(R.id.zwallet_amount_display_text)).setText(
                        wrapper.getZomatowallet().getBalance_display() != null ? wrapper.getZomatowallet().getBalance_display()
                                : ZUtil.getPriceString(wrapper.getZomatowallet().getWallet_currency(),
                                wrapper.getZomatowallet().getBalance(), false));
                mGetView.findViewById(R.id.zwallet_balance_container).setVisibility(View.VISIBLE);
            }
        }
    }

    /** Back is left to the host screen. */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /** Results of screens opened from here are not handled here. */
    @Override
    public boolean onFragmentResult(Bundle result) {
        return false;
    }
}
