/*
 * A LinearLayout that shows one comment. It inflates snippet_comment, caches its child views in
 * initViews and fills them from a Comment2 in setComment. The constructor builds a
 * CommentSnippetItemListener around this snippet and hands it to a new InteractionTracker. Each
 * listener setter wraps the caller's ClickListener in a small adapter that is also given this
 * snippet, and attaches it to one child view. Every setter dereferences the cached views, so
 * initViews must already have run; the constructor ensures this.
 */
package com.zomato.ui.android.Snippets;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zomato.listeners.ClickListener;
import com.zomato.listeners.IndexValueListener;
import com.zomato.model.Comment2;
import com.zomato.ui.android.LayoutIds;
import com.zomato.ui.android.ViewIdResources;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.ImageViews.ZImageView;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.animation.InteractionTracker;
import com.zomato.ui.android.animation.PopAnimationCallback;
import com.zomato.ui.android.common.SpanUtils;
import com.zomato.ui.android.image.ImageLoaderUtils;

public class CommentSnippet extends LinearLayout {

    /**
     * Holds the constructor's context, the same one getContext returns.
     */
    Context context;
    private ZImageView userImage;
    private ZTextView nameText;
    private ZTextView commentText;
    private ZTextView timeText;
    private LikeSnippet likeSnippet;
    private IconFont actionsIcon;
    private IconFont verifiedIcon;
    private Comment2 comment;
    private IndexValueListener spanHandler;
    private InteractionTracker presenter;
    private PopAnimationCallback listener;


    public CommentSnippet(Context context) {
        super(context);
        // The listener is created first because the InteractionTracker below is built from it.
        this.listener = new CommentSnippetItemListener(this);
        this.context=context;
        presenter = new InteractionTracker(listener);
        initViews();
    }


    /**
     * Calling this again appends another copy of the layout, and findViewById keeps returning the
     * first copy's views.
     */
    public void initViews(){
        LayoutInflater.from(getContext()).inflate(LayoutIds.snippet_comment, this, true);
        userImage=(ZImageView)findViewById(ViewIdResources.comment_snippet_image);
        nameText=(ZTextView)findViewById(ViewIdResources.comment_snippet_name);
        commentText=(ZTextView)findViewById(ViewIdResources.comment_snippet_comment);
        timeText=(ZTextView)findViewById(ViewIdResources.comment_snippet_time);
        likeSnippet=(LikeSnippet)findViewById(ViewIdResources.comment_snippet_like);
        actionsIcon=(IconFont)findViewById(ViewIdResources.actions_icon);
        verifiedIcon=(IconFont)findViewById(ViewIdResources.comments_user_image_verified);

    }

    /**
     * The comment and its user must be non-null, since both are dereferenced without checks.
     */
    public void setComment(Comment2 comment){
        this.comment=comment;
        nameText.setText(comment.getUser().get_name());
        // This plain text is replaced by the spannable version a few lines below.
        commentText.setText(comment.getText());

        // SpanUtils.buildTaggedText builds a SpannableStringBuilder from the comment text and its
        // tag names.
        final SpannableStringBuilder ssb = SpanUtils.buildTaggedText(
                comment.getText(), comment.getTagNames(), true, spanHandler, getContext());

        commentText.setText(ssb, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod makes clickable spans in the built text respond to taps.
        commentText.setMovementMethod(LinkMovementMethod.getInstance());

        timeText.setText(comment.getFriendlyTime());
        setCommentImage(comment.getUser().get_thumb_image());
        if(comment.getUser().isVerifiedUser()){
            verifiedIcon.setVisibility(VISIBLE);
        }else{
            verifiedIcon.setVisibility(GONE);
        }
        // setLikeCount resets the label to the unliked look, so setLikedState must follow it. When
        // the comment is not liked, the reset alone leaves the snippet in the unliked state.
        likeSnippet.setLikeCount(comment.getLikersCount());
        if(comment.isLikedFlag()){
            likeSnippet.setLikedState();
        }
        // The comment id is stored as a tag on the like label.
        likeSnippet.setCommentTag(comment.getId());

    }

    /**
     * The image and the name get the same ClickListener, wrapped in two different adapter classes.
     */
    public void setOnUserImageClickListener(ClickListener clickListener){
        userImage.setOnClickListener(new CommentSnippetClickListener(this, clickListener));
        nameText.setOnClickListener(new CommentSnippetClickRelay(this, clickListener));
    }

    public void setActionsVisible(boolean isVisible){
        if(isVisible){
            actionsIcon.setVisibility(VISIBLE);
        }else {
            actionsIcon.setVisibility(GONE);
        }
    }

    public void setLikeClickListener(ClickListener clickListener){
        likeSnippet.setLikeButtonClickListener(new CommentSnippetActionRelay(this, clickListener));
    }

    public void setLikeCountClickListener(ClickListener clickListener){
        likeSnippet.setLikeCountButtonClickListener(new CommentSnippetActionForwarder(this, clickListener));
    }

    public void setEditButtonClickListener(ClickListener clickListener){
        actionsIcon.setOnClickListener(new CommentSnippetViewClickHandler(this, clickListener));
    }

    public void setCommentImage(String url){
        // Loads the thumbnail url into userImage through ImageLoaderUtils.
        ImageLoaderUtils.displayImage(userImage, null, url, 3);
    }

}
