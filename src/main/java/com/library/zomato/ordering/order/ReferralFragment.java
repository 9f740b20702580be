/*
 * Screen that loads the user's referral data through the inner GetReferral task, once when the
 * activity is created and again on each retry tap. The task shows a progress view and fetches a
 * Referral from the referral endpoint on a background thread. Back on the UI thread it either
 * fills in the code and detail message, or shows the retry view with a message that depends on the
 * network. The fetched object is kept in the referral field, which the share button reads, so
 * sharing does nothing while it is null.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.Referral;
import com.library.zomato.ordering.utils.ZUtil;
import com.library.zomato.ordering.order.ZomatoFragment;

/**
 * Refer a friend: the user's referral code with its message, shared through any app that sends
 * text; a retry view when it cannot be loaded.
 */
public class ReferralFragment extends ZomatoFragment {

    /**
     * Cached in onActivityCreated, so doInBackground can build its URL from it off the UI thread.
     */
    Activity mActivity;
    View mGetView;
    /**
     * Result of the last fetch, null until one returns. Every load replaces it, including with
     * null.
     */
    Referral referral;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mGetView = inflater.inflate(R.layout.ordering_referral_fragment_layout, container, false);
        return mGetView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        // Each retry tap starts a new task on the thread pool, so loads can overlap, and the last
        // onPostExecute to run sets referral.
        mGetView.findViewById(R.id.referral_no_data_retry_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GetReferral().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        mGetView.findViewById(R.id.referral_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before any fetch has returned a referral are ignored.
                if (referral == null) {
                    return;
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, referral.getReferral_share_message());
                // The chooser's title comes from the fetched referral, and any app that takes
                // text/plain can handle the share.
                startActivity(Intent.createChooser(share, referral.getReferralTitle()));
            }
        });
        // The first load starts only after both listeners are set.
        new GetReferral().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    class GetReferral extends AsyncTask<Void, Void, Referral> {

        @Override
        protected void onPreExecute() {
            // Before each fetch the progress view is shown and the no-data view hidden, so a retry
            // replaces the error view.
            mGetView.findViewById(R.id.referral_progress_container).setVisibility(View.VISIBLE);
            mGetView.findViewById(R.id.referral_no_data_container).setVisibility(View.GONE);
        }

        @Override
        protected Referral doInBackground(Void... params) {
            String url = OrderSDK.getInstance().getApi_server() + "order/referral.xml?"
                    + ZUtil.getVersionString(mActivity.getApplicationContext());
            try {
                return (Referral) RequestWrapper.RequestHttp(url, RequestWrapper.REFERRAL, -1);
            } catch (Exception e) {
                e.printStackTrace();
                // A null return makes onPostExecute show the no-data view.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Referral result) {
            // Views are left alone once the fragment is detached.
            if (!isAdded()) {
                return;
            }
            mGetView.findViewById(R.id.referral_progress_container).setVisibility(View.GONE);
            referral = result;
            // A result without a code is treated like a failed fetch, although it is still kept in
            // referral.
            if (result == null || result.getReferral_code() == null) {
                // The message is error_try_again when the network is up and no_internet_message
                // otherwise.
                mGetView.findViewById(R.id.referral_no_data_container).setVisibility(View.VISIBLE);
                ((TextView) mGetView.findViewById(R.id.referral_no_data_text)).setText(
                        ZUtil.isNetworkAvailable(mActivity) ? R.string.error_try_again : R.string.no_internet_message);
                return;
            }
            // On success the content is shown; the progress view was already hidden above.
            mGetView.findViewById(R.id.referral_scrollview).setVisibility(View.VISIBLE);
            ((TextView) mGetView.findViewById(R.id.referral_container)).setText(result.getReferral_code());
            ((TextView) mGetView.findViewById(R.id.referral_detail_message)).setText(result.getReferral_detail_message());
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
