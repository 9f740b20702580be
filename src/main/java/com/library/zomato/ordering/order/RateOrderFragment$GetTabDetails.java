/*
 * Fetches the tab for the fragment's mTabId from the API server in the background. On the main
 * thread it stores the tab in the fragment and calls initializeData to build the views.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;

import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.utils.ZUtil;

class RateOrderFragment$GetTabDetails extends AsyncTask<Void, Void, Void> {
	ZTab tab;

	final RateOrderFragment fragment;

	RateOrderFragment$GetTabDetails(RateOrderFragment fragment) {
		this.fragment = fragment;
	}


    @Override
    protected Void doInBackground(Void... params) {

        try {

            String url = OrderSDK.getInstance().getApi_server() + "order/tab.xml/" + this.fragment.mTabId + "?" + ZUtil.getVersionString(this.fragment.mActivity.getApplicationContext());

            ZUtil.ZLog("url", url);

            this.tab = ((ZTab) RequestWrapper.RequestHttp(
                    url,
                    "TAB_INFO", 86400));

        } catch (Exception e) {

            // Any failure leaves tab null, so onPostExecute skips initializeData and the views are
            // never built.
            e.printStackTrace();

        }

        return null;
    }


	protected void onPostExecute(Void result) {
		// A tab with a null or blank id is ignored, so an empty response is not treated as loaded.
		if ((this.fragment.isAdded()) && (this.tab != null)
				&& (this.tab.getId() != null)
				&& (this.tab.getId().trim().length() > 0)) {
			this.fragment.mTab = this.tab;
			this.fragment.initializeData();
		}
	}
}
