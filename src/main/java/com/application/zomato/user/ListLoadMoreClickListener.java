/*
 * Clears the fragment's listLoading flag and starts a JourneyLoadTask for the given list and
 * footer on the shared thread pool, so it runs alongside other AsyncTasks instead of waiting on
 * the serial default executor.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

class ListLoadMoreClickListener implements View.OnClickListener {

    final UserPageFragment fragment;
    final View footerView;
    final ListView list;

    ListLoadMoreClickListener(UserPageFragment fragment, ListView list, View footerView) {
        this.fragment = fragment;
        this.list = list;
        this.footerView = footerView;
    }

    @Override
    public void onClick(View v) {
        fragment.listLoading = false;
        new JourneyLoadTask(fragment, list, footerView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
