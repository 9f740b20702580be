/*
 * Starts the next page load when the list reaches its end while fewer rows than bookmarkCount are
 * loaded.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;

class BeenThereScrollListener implements AbsListView.OnScrollListener{


    final UserBeenThere there;

    BeenThereScrollListener(UserBeenThere been_there){

        there = been_there;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // totalItemCount includes the footer. With one footer and no header, totalItemCount - 1 is
        // the number of data rows: 11 items means 10 rows, and the next page starts at 10.
        if((firstVisibleItem+visibleItemCount >= totalItemCount) && (totalItemCount -1) < there.bookmarkCount) {

            if(there.listView.getFooterViewsCount() > 0){
                // Loads only when no load is running, the retry text is hidden (a failed load
                // waits for a tap) and exactly one footer is attached.
                if(!there.isLoading && there.footerLayout != null && there.footerLayout.findViewWithTag("retry_text").getVisibility() == View.GONE && (there.listView.getFooterViewsCount() == 1)) {
                    there.isLoading = true;
                    new BeenThereLoadPageTask(there).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,totalItemCount-1);
                }
            }

        }

    }
}
