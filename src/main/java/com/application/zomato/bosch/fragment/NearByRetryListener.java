/*
 * Retry handler for the nearby no-data panel: when the network is up, it starts a new
 * NearByLoadTask for the same fragment on the thread pool, because an AsyncTask runs only once.
 */
package com.application.zomato.bosch.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.app.AppUtils;

class NearByRetryListener implements View.OnClickListener {
    final NearByLoadTask task;

    NearByRetryListener(NearByLoadTask nearByLoadTask) {
        this.task = nearByLoadTask;
    }

    public void onClick(View view) {
        if (AppUtils.isNetworkAvailable(this.task.fragment.getActivity())) {
            new NearByLoadTask(this.task.fragment, this.task.fragment.getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }
}
