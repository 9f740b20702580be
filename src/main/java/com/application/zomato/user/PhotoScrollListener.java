/*
 * Starts a LoadMorePhotosTask when the user scrolls near the end of the photo list and more photos
 * remain. Once paging has ended, it drops the footer. It reads and writes the shared state of its
 * UserPhotosTask directly.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;

import java.util.concurrent.RejectedExecutionException;

class PhotoScrollListener implements AbsListView.OnScrollListener {
    final UserPhotosTask owner;

    PhotoScrollListener(UserPhotosTask userphotostask) {
        super();
        owner = userphotostask;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (owner.userData != null) {
            // Prefetches within 12 rows of the end: with the first visible row at 20, 5 rows
            // visible and 36 rows in total, 37 >= 36, so a page is requested.
            if (owner.adapter != null && firstVisibleItem + visibleItemCount + 12 >= totalItemCount
                    && (owner.userData.getPhotos().size() < owner.userData.getPhotosCount())
                    && !owner.loading && !owner.endReached) {
                // Set before executing, so later scroll callbacks do not start a second load for
                // the same offset.
                owner.loading = true;
                try {
                    (new LoadMorePhotosTask(owner)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{owner.userData.getPhotos().size()});
                } catch (RejectedExecutionException ex) {
                }
            } else if (owner.endReached) {
                try {
                    if (owner.photoList != null && owner.photoList.getFooterViewsCount() > 0) {
                        owner.footerView.setVisibility(View.GONE);
                        owner.photoList.removeFooterView(owner.footerView);
                    }
                } catch (Exception ex) {
                }

            }
        }
        // Runs on every scroll callback, whether or not a page was requested and even when
        // userData is null.
        owner.listener.refreshCurrentTab();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
