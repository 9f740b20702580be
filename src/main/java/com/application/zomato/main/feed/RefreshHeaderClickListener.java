/*
 * Handles a tap on the new-items header of the user's feed. Buffered newFeedItems move to the top
 * of myFeedItems, pending uploads go above them, maxScore is raised if needed, and the list
 * scrolls near the top. Whatever happened, the buffer and its page are then reset and the header's
 * refresh container is hidden.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.data.NewsfeedPage;
import com.application.zomato.upload.UploadStore;
import com.application.zomato.upload.UserActivity;

import java.util.ArrayList;
import java.util.Iterator;

class RefreshHeaderClickListener implements View.OnClickListener {
    final FeedFragment fragment;

    RefreshHeaderClickListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        if ((fragment.newFeedItems != null) && (fragment.newFeedItems.size() > 0)) {
            if (fragment.newFeedPage.getNewsfeedEntries() != null) {
                if ((fragment.myFeedItems != null) && (fragment.myFeedItems.size() > 0) && (fragment.myFeedPage != null)) {
                    // Removing first keeps an entry already in the list from appearing twice;
                    // uploads are handled the same way below.
                    fragment.myFeedItems.removeAll(fragment.newFeedItems);
                    fragment.myFeedItems.addAll(0, fragment.newFeedItems);

                    ArrayList<NewsfeedEntry> uploadEntries = new ArrayList<NewsfeedEntry>();
                    ArrayList<UserActivity> uploads = UploadStore.getUploads(fragment.prefs.getInt("uid", 0));
                    try {
                        Iterator<UserActivity> iterator = uploads.iterator();
                        while (iterator.hasNext()) {
                            UserActivity upload = iterator.next();
                            uploadEntries.add(0, (NewsfeedEntry) CacheManager.deserialize(upload.bundle, "user_activity"));
                        }
                        fragment.myFeedItems.removeAll(uploadEntries);
                        fragment.myFeedItems.addAll(0, uploadEntries);
                    } catch (Exception ae) {
                        ae.printStackTrace();
                    }
                    // maxScore only grows: a stored 100 with a newest buffered score of 120
                    // becomes 120, while a stored 150 is kept. parseLong throws if the stored
                    // value is not numeric.
                    if (Long.parseLong(fragment.myFeedPage.getMaxScore()) < fragment.newFeedItems.get(0).getScore()) {
                        fragment.myFeedPage.setMaxScore(Long.toString(fragment.newFeedItems.get(0).getScore()));
                    }

                    // Puts list position 2 at screenWidth*3/20 pixels from the top, which is 162
                    // on a 1080px-wide screen.
                    fragment.getFeedListView(fragment.getCurrentTabIndex()).setSelectionFromTop(2, fragment.screenWidth * 3 / 20);
                    fragment.newFeedItems.clear();
                    fragment.notifyMyFeedChanged();
                }
            }
        }

        fragment.newFeedPage = new NewsfeedPage();
        fragment.newFeedItems = new ArrayList<NewsfeedEntry>();
        fragment.headerView.findViewById(R.id.new_feed_header_refresh_container).setVisibility(View.GONE);
    }
}
