/*
 * Retries loading one tab of the user lists page. It shows the progress container and hides the
 * empty state first. It then starts a UserListsLoader when the network is available, or shows the
 * tab's error state when it is not.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;

import java.util.concurrent.RejectedExecutionException;

class RetryLoadClickListener implements View.OnClickListener {
    final UserListsPage page;
    final View rootView;
    final String tab;


    RetryLoadClickListener(UserListsPage page, View rootView, String tab) {
        this.page = page;
        this.rootView = rootView;
        this.tab = tab;
    }
    @Override
    public void onClick(View v) {
        rootView.findViewById(R.id.user_lists_progress_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.list_layout_empty_container).setVisibility(View.GONE);

        // The network check decides between starting a load and showing the error state right
        // away.
        if (AppUtils.isNetworkAvailable(this.page.getApplicationContext())) {
            UserListsLoader loader = new UserListsLoader(this.page, this.tab);
            try {
                // A rejected task is ignored, so the progress view shown above stays visible.
                loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } catch (RejectedExecutionException e2) {
            }
        } else {
            this.page.showErrorState(this.tab);
        }
    }
}
