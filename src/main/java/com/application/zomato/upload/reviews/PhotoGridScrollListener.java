/*
 * Requests the next page of photos when the user scrolls to the end of the grid, choosing the
 * request by the fragment's socialType. It removes the loading footer once paging is finished.
 * isFirstLoad blocks a new request while one is already running.
 */
package com.application.zomato.upload.reviews;

import android.widget.AbsListView;

class PhotoGridScrollListener implements AbsListView.OnScrollListener {
    final SocialPhotosFragment fragment;

    PhotoGridScrollListener(SocialPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // The end counts as reached when the visible range covers the last item, for example 12 +
        // 9 >= 21.
        if ((firstVisibleItem + visibleItemCount >= totalItemCount)
                && !fragment.isFirstLoad) {

            switch (fragment.socialType) {
                case 109:
                    // Type 109 pages by offset until offset reaches the server-reported
                    // pendingCount.
                    if (fragment.offset < fragment.pendingCount) {

                        fragment.loadNextPage();
                    }
                    break;
                case 113:
                    // Type 113 keeps searching only while the last result reported changes and a
                    // non-empty searchQuery is set.
                    if (fragment.hasChanges && fragment.searchQuery != null
                            && !fragment.searchQuery.isEmpty()) {
                        fragment.searchPhotos();
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Once paging is exhausted for the active type, the loading footer is removed from the
            // grid.
            if (((fragment.offset >= fragment.pendingCount) && (fragment.socialType == 109))
                    || (!fragment.hasChanges && fragment.socialType == 113)) {
                fragment.viewHolder.gridView.removeFooterView(fragment.loadingFooter);
            }
        }
    }
}
