/*
 * Toggles the like on a post for a signed-in user and updates the social snippet's counts locally.
 * A signed-out tap opens login and redraws the like state from the post.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ClickListener;
import com.zomato.model2.PostDetails;

class LikeButtonClickListener implements ClickListener {

    final FeedAdapter adapter;
    final PostDetails tagView;
    final FeedItemViewHolder holder;

    LikeButtonClickListener(FeedAdapter adapter, PostDetails tagView, FeedItemViewHolder holder) {
        this.adapter = adapter;
        this.tagView = tagView;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        if(AppUtils.isLoggedIn(adapter.context)){

            // 151 is sent when the post is already liked, and 150 when it is not.
            int type = tagView.isLiked() ? 151:
                150;
            UploadManager2.expertStoryLike(tagView.getUniqueId(), type);

            // The shown count is worked out here rather than read from a reply: 5 becomes 6 on a
            // like, 5 becomes 4 on an unlike, and 0 stays 0 on an unlike.
            int likes = tagView.getLikesCount();
            if(type == 150){
                likes += 1;
            }else if(type == 151){
                if(likes > 0){
                    likes = tagView.getLikesCount();
                    likes -= 1;
                }
            }
            holder.socialSnippet.updateCounts(likes, tagView.getCommentsCount(), tagView.getExtraText());

        }else{
            AppUtils.openLogin(false, adapter.activity);
            holder.socialSnippet.setLiked(tagView.isLiked());
        }

    }
}
