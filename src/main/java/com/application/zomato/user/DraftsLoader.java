/*
 * Loads saved drafts off the main thread, then shows either the list or the empty state on
 * MyDrafts. doInBackground stores the drafts into MyDrafts and reports success as a Boolean, which
 * onPostExecute passes to onDraftsLoaded.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.cache.UserStoreHolder;

import java.util.ArrayList;
import java.util.Arrays;

class DraftsLoader extends AsyncTask {
    final MyDrafts drafts;

    DraftsLoader(MyDrafts drafts) {
        this.drafts = drafts;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadDrafts();
    }

    @Override
    protected void onPostExecute(Object result) {
        onDraftsLoaded((Boolean) result);
    }

    protected Boolean loadDrafts(Void... params) {
        ReviewDraft[] temp_drafts = UserStoreHolder.getAllUsers();
        if (temp_drafts == null || temp_drafts.length <= 0) {
            return false;
        }
        // The drafts are copied into a new ArrayList because Arrays.asList gives a fixed-size
        // list.
        this.drafts.drafts = new ArrayList(Arrays.asList(temp_drafts));
        return true;
    }

    protected void onDraftsLoaded(Boolean state) {
        super.onPostExecute(state);
        if (state) {
            this.drafts.showDraftList();
            return;
        }
        // With no drafts, both the list container and the loader are hidden before the empty view
        // is shown.
        this.drafts.findViewById(R.id.my_drafts_list_contianer).setVisibility(View.GONE);
        this.drafts.findViewById(R.id.my_drafts_loader).setVisibility(View.GONE);
        this.drafts.showEmptyView();
    }
}
