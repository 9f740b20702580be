/*
 * Horizontal row of two ZTextViews showing a like count and a comment count. Every constructor
 * runs init, which sets wrap-content params, inflates customview_like_and_comment_view into this
 * view and keeps references to both text views. setNumLikes and setNumComments each fetch three
 * strings with the count as argument, let UiUtils.pluralize pick the text, and set it on the
 * matching view. They rely on init having run, which every constructor ensures.
 */
package com.zomato.ui.android.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zomato.commons.utils.ResourceUtils;
import com.zomato.ui.android.LayoutIds;
import com.zomato.ui.android.StringIds;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.ViewIdResources;
import com.zomato.ui.android.common.UiUtils;

public class LikeAndCommentView extends LinearLayout {

    public ZTextView likesView;
    public ZTextView commentsView;

    public LikeAndCommentView(Context context) {
        super(context);
        init();
    }

    public LikeAndCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LikeAndCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LikeAndCommentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // These params can be replaced when a parent adds this view with params of its own, as XML
        // inflation does.
        setLayoutParams(params);
        this.setOrientation(LinearLayout.HORIZONTAL);

        // With attachToRoot true the inflated children go directly under this LinearLayout, so the
        // findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(LayoutIds.customview_like_and_comment_view, this, true);
        likesView = (ZTextView) findViewById(ViewIdResources.like_and_comment_view_likes);
        commentsView = (ZTextView) findViewById(ViewIdResources.like_and_comment_view_comments);
    }

    public void setNumLikes(int count) {
        // All three string ids are fetched with the count before pluralize chooses among them, so
        // each template gets the same number.
        String text = UiUtils.pluralize(
                ResourceUtils.getString(StringIds.number_of_like_photo_1, count),
                ResourceUtils.getString(StringIds.number_of_likes_photo_1, count),
                ResourceUtils.getString(StringIds.number_of_likes_photo_2, count),
                count, true);
        likesView.setText(text);
    }

    public void setNumComments(int count) {
        String text = UiUtils.pluralize(
                ResourceUtils.getString(StringIds.number_of_comment_1, count),
                ResourceUtils.getString(StringIds.number_of_comments_1, count),
                ResourceUtils.getString(StringIds.number_of_comments_2, count),
                count, true);
        commentsView.setText(text);
    }
}
