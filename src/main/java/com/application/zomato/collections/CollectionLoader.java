/*
 * Connects a collection fetch to a CollectionFragment's state and views. The start hook shows the
 * full-screen progress bar for the first page, or a loading footer for later pages. The result
 * hook appends the page to the fragment's list, updates the total count and next offset, tells the
 * adapter whether everything is loaded, or shows an empty or error state when nothing arrives.
 */
package com.application.zomato.collections;

import android.app.Activity;
import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.data.UserCollection;
import com.application.zomato.data.UserCollectionsData;

import java.util.ArrayList;

class CollectionLoader extends CollectionTask {
    final CollectionFragment fragment;

    CollectionLoader(CollectionFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected void onError(String currentType) {
        // A fragment that is detached gets no view updates. Its isLoading flag is also left
        // unchanged.
        if (!fragment.isAdded()) {
            return;
        }

        // This runs from onPreExecute. Offset 0 means the first page, so the full progress bar is
        // shown; later pages show the adapter's loading row instead.
        if (fragment.offset == 0) {
            fragment.views.progressBar.setVisibility(View.VISIBLE);
        } else {
            fragment.views.progressBar.setVisibility(View.GONE);
            fragment.adapter.setLoading(true);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResult(UserCollectionsData data, String type, String url) {
        if (!fragment.isAdded()) {
            return;
        }

        fragment.views.progressBar.setVisibility(View.GONE);
        fragment.adapter.setLoading(false);

        // The URL and the response are stored even when the response is null.
        fragment.url = url;
        fragment.collectionResponse = data;

        if (data != null) {
            ArrayList<UserCollection> list = data.getCollections(fragment.collectionType);
            if (list != null && list.size() >= 1) {
                fragment.views.noContentView.setVisibility(View.GONE);
                fragment.views.recyclerView.setVisibility(View.VISIBLE);
                fragment.collections.addAll(list);
                fragment.count = data.getCountByType(fragment.collectionType);

                // For example, if the count is 25, pages of 10 give sizes 10 and 20 (more to load)
                // and then 25, which is at least the count, so everything is marked loaded.
                if (fragment.collections.size() >= fragment.count) {
                    fragment.adapter.setItems(fragment.collections);
                    fragment.adapter.setAllLoaded(true);
                } else {
                    fragment.adapter.setItems(fragment.collections);
                    fragment.adapter.setAllLoaded(false);
                }

                fragment.adapter.setCollectionsData(data);
                // The next offset is always the returned start plus 10, whatever the number of
                // items that arrived. For example, start 20 gives offset 30.
                fragment.offset = data.getStart() + 10;
            } else if (fragment.offset == 0) {
                fragment.views.noContentView.setVisibility(View.VISIBLE);
                fragment.views.recyclerView.setVisibility(View.GONE);
                fragment.showEmptyState(type);
            } else {
                fragment.adapter.setAllLoaded(true);
            }
        } else if (fragment.offset == 0) {
            fragment.views.noContentView.setVisibility(View.VISIBLE);
            fragment.views.recyclerView.setVisibility(View.GONE);

            if (data != null
                    && data.getCollections(fragment.collectionType) != null
                    && data.getCollections(fragment.collectionType).size() == 0) {
                fragment.showEmptyState(type);
            } else {
                // With no data on the first page, the no-content view shows type 0 when the
                // network is unavailable and type 1 otherwise, and retry starts a new loader.
                if (!AppUtils.isNetworkAvailable(fragment.activity.getBaseContext())) {
                    fragment.views.noContentView.setNoContentViewType(0);
                } else {
                    fragment.views.noContentView.setNoContentViewType(1);
                }

                fragment.views.noContentView.setOnRefreshClickListener(new RetryClickListener(this));
            }
        }

        // This runs for every attached result, including null and empty ones, so the loading row
        // is cleared and the fragment accepts new loads.
        fragment.adapter.notifyDataSetChanged();
        fragment.isLoading = false;
    }
}
