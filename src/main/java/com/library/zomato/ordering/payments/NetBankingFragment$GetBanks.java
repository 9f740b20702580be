/*
 * Fetches the net-banking bank list off the UI thread for a NetBankingFragment and switches that
 * fragment's progress, list and empty-state views around the request. onPreExecute shows only the
 * progress container. doInBackground builds the get_banks URL from the SDK's API server and the
 * app version string, then stores the result straight into the fragment's mBanks. onPostExecute
 * either renders the list through selectBankLayout or shows the no-data container.
 */
package com.library.zomato.ordering.payments;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.ZUtil;

import java.util.ArrayList;

class NetBankingFragment$GetBanks extends AsyncTask<Void, Void, Boolean> {

    final  NetBankingFragment fragment;

    NetBankingFragment$GetBanks(NetBankingFragment netBankingFragment) {
        this.fragment = netBankingFragment;
    }

    protected void onPreExecute() {
        this.fragment.mGetView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
        this.fragment.mGetView.findViewById(R.id.bank_scroll_view).setVisibility(View.GONE);
        this.fragment.mGetView.findViewById(R.id.no_data_container).setVisibility(View.GONE);
        super.onPreExecute();
    }

    protected Boolean doInBackground(Void... params) {
        String url = new StringBuilder().append(
                        OrderSDK.getInstance().getApi_server())
                .append("order/payments/get_banks.xml?")
                .append(ZUtil.getVersionString(this.fragment.mActivity.getApplicationContext()))
                .toString();
        ZUtil.ZLog("url", url);
        // Written from the background thread into the fragment's shared list, which
        // selectBankLayout later reads on the UI thread.
        this.fragment.mBanks
                = (ArrayList) RequestWrapper.RequestHttp(url, "BANKS_LIST", 86400);
        // True only for a non-null, non-empty list, so an empty response takes the same path as a
        // failed one.
        return Boolean.valueOf(this.fragment.mBanks != null && this.fragment.mBanks.size() > 0);
    }

    protected void onPostExecute(Boolean bool) {
        // Skips all view work if the fragment was detached while the request ran, because
        // getResources on a detached fragment throws.
        if (this.fragment.isAdded()) {
            this.fragment.mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
            if (bool.booleanValue()) {
                this.fragment.mGetView.findViewById(R.id.bank_scroll_view).setVisibility(View.VISIBLE);
                this.fragment.mGetView.findViewById(R.id.no_data_container).setVisibility(View.GONE);
                this.fragment.selectBankLayout();
                return;
            }
            // Without a network the empty state shows the no-internet message, so an offline
            // failure reads differently from an empty result.
            if (ZUtil.isNetworkAvailable(this.fragment.mActivity.getApplicationContext())) {
                ((TextView) this.fragment.mGetView.findViewById(R.id.no_data_text))
                        .setText("");
            } else {
                ((TextView) this.fragment.mGetView.findViewById(R.id.no_data_text))
                        .setText(this.fragment.getResources().getString(R.string.no_internet_message));
            }
            this.fragment.mGetView.findViewById(R.id.bank_scroll_view).setVisibility(View.GONE);
            this.fragment.mGetView.findViewById(R.id.no_data_container).setVisibility(View.VISIBLE);
        }
    }
}
