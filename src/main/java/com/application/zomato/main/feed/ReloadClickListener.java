/*
 * A retry button for a failed photo upload. When the user is logged in and online, it restarts the
 * ListingPage upload with a fresh timestamp and shows only the progress bar. When the user is
 * logged out, it opens login instead.
 */
package com.application.zomato.main.feed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.application.zomato.app.AppUtils;
import com.application.zomato.data.ListingPage;
import com.application.zomato.upload.UploadManager2;

class ReloadClickListener
    implements android.view.View.OnClickListener
{

    final FeedAdapter fragment;
    final ListingPage data;
    final View errorView;
    final ProgressBar progressBar;
    final View contentView;
    final TextView retryLabel;


    ReloadClickListener(FeedAdapter feedAdapter, ListingPage page, View errorView, ProgressBar progressBar, View contentView, 
            TextView retryLabel)
    {
        fragment = feedAdapter;
        data = page;
        this.errorView = errorView;
        this.progressBar = progressBar;
        this.contentView = contentView;
        this.retryLabel = retryLabel;
    }

    @Override
    public void onClick(View view)
    {
        if(AppUtils.isLoggedIn(fragment.context))
        {
            // When offline, the click does nothing and the error view stays on screen.
            if(AppUtils.isNetworkAvailable(fragment.context))
            {
                // The uploader is initialised with the application context before the upload
                // restarts.
                UploadManager2.init(fragment.activity.getApplicationContext());
                // The timestamp is in whole seconds, so 5,250 ms becomes 5.
                data.setTimestamp(System.currentTimeMillis() / 1000L);
                UploadManager2.startPhotoUpload(data, fragment.activity);
                errorView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                retryLabel.setVisibility(View.GONE);
            }
        } else
        {
            AppUtils.openLogin(false, fragment.activity);
            return;
        }
    }
}
