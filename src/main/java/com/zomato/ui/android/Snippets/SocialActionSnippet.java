/*
 * A row of like, comment and share buttons, plus a like/comment count view and an optional
 * impressions line. setLiked swaps the heart glyph, label and color together, and does nothing
 * when the icon already shows the requested state. Each setter for a button wraps the caller's
 * ClickListener in a relay object built with this view. useTwoButtonLayout and
 * useThreeButtonLayout change the action row's weight sum together with the share button's
 * visibility, while setShareable only toggles visibility.
 */
package com.zomato.ui.android.Snippets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zomato.listeners.ClickListener;
import com.zomato.core.utils.StringUtils;
import com.zomato.ui.android.ColorResources;
import com.zomato.ui.android.CustomViews.LikeAndCommentView;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.LayoutIds;
import com.zomato.ui.android.StringIds;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.ViewIdResources;

public class SocialActionSnippet extends RelativeLayout {

    IconFont likeIcon;

    TextView likeText;

    RelativeLayout likeContainer;

    private RelativeLayout likeLayout;

    private RelativeLayout commentLayout;

    private RelativeLayout shareLayout;

    private LikeAndCommentView likeAndCommentView;

    private ZTextView impressionCount;

    private View impressionsContainer;

    /**
     * Its weight sum is set by the two layout methods and read back by getWeightSum.
     */
    private LinearLayout actionLayout;

    public SocialActionSnippet(Context context) {
        super(context);
        initViews();
    }

    public SocialActionSnippet(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SocialActionSnippet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API level 21.
     */
    public SocialActionSnippet(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public void setLiked(boolean liked) {
        if (liked) {
            String filledIcon = getResources().getString(StringIds.iconfont_heart_filled);

            // The current glyph is compared with the filled heart, so repeated calls with the same
            // state skip resetting the text and color.
            if (likeIcon.getText().toString().equals(filledIcon) == false) {
                likeIcon.setText(filledIcon);
                likeText.setText(getResources().getString(StringIds.social_snippet_liked));
                likeIcon.setTextColor(getResources().getColor(ColorResources.color_red));
            }

        } else {
            String emptyIcon =  getResources().getString(StringIds.iconfont_heart_empty);

            // The same check for the empty heart. The label switches to the plain like string and
            // the color to grey.
            if (likeIcon.getText().toString().equals(emptyIcon) == false) {
                likeIcon.setText(emptyIcon);
                likeText.setText(getResources().getString(StringIds.social_snippet_like));
                likeIcon.setTextColor(getResources().getColor(ColorResources.color_text_grey));
            }
        }
    }

    public void setOnLikeButtonClickListener(ClickListener likeButtonListener) {
        likeLayout.setOnClickListener(new SocialActionTrackingClickListener(this, likeButtonListener));
    }

    public void setOnCommentButtonClickListener(ClickListener commentButtonListener) {
        commentLayout.setOnClickListener(new SocialActionClickRelay(this, commentButtonListener));
    }

    public void setOnShareButtonClickListener(ClickListener shareButtonListener) {
        shareLayout.setOnClickListener(new SocialActionRelay(this, shareButtonListener));
    }

    public void setOnLikeAndCommentViewClickListener(ClickListener clickListener) {
        likeAndCommentView.setOnClickListener(new SocialActionRelay(this, clickListener));
    }

    /**
     * Likes and comments go to the shared count view. The impressions line is shown or hidden from
     * the text.
     */
    public void bindCounts(int likes, int comments, String impressionText) {
        likeAndCommentView.setNumLikes(likes);
        likeAndCommentView.setNumComments(comments);
        setImpressionText(impressionText);
    }

    /**
     * Changes visibility only; the action row's weight sum is left as it is.
     */
    public void setShareable(boolean shareable) {
        if (shareable) {
            shareLayout.setVisibility(VISIBLE);
        } else {
            shareLayout.setVisibility(GONE);
        }
    }

    /**
     * An empty or null text hides the impressions container, and non-empty text shows it again.
     */
    private void setImpressionText(String text) {
        if (!StringUtils.isEmpty(text)) {
            impressionCount.setText(text);
            impressionsContainer.setVisibility(VISIBLE);
        } else {
            impressionsContainer.setVisibility(GONE);
        }
    }

    private void initViews() {
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(ColorResources.color_white);

        LayoutInflater.from(getContext()).inflate(LayoutIds.snippet_social_action, this, true);

        likeIcon = (IconFont) this.findViewById(ViewIdResources.social_snippet_like_icon);

        likeText = (TextView) this.findViewById(ViewIdResources.social_snippet_like_text);

        likeContainer = (RelativeLayout) this.findViewById(ViewIdResources.social_snippet_like_container);

        likeLayout = (RelativeLayout) this.findViewById(ViewIdResources.social_like_layout);

        commentLayout = (RelativeLayout) this.findViewById(ViewIdResources.social_comment_layout);

        shareLayout = (RelativeLayout) this.findViewById(ViewIdResources.social_share_layout);

        likeAndCommentView = (LikeAndCommentView) this.findViewById(ViewIdResources.like_and_comment_view);

        impressionCount = (ZTextView) this.findViewById(ViewIdResources.review_impression_count);

        impressionsContainer = this.findViewById(ViewIdResources.review_impressions_container);

        actionLayout = (LinearLayout) this.findViewById(ViewIdResources.social_action_layout);
    }

    /**
     * Sets the weight sum to 2 and hides share. The like and comment visibility is left unchanged.
     * A failure, such as a null action row, is printed and swallowed.
     */
    public void useTwoButtonLayout() {
        try {
            actionLayout.setWeightSum(2f);
            shareLayout.setVisibility(GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores weight sum 3 and makes all three buttons visible, undoing useTwoButtonLayout or
     * setShareable(false).
     */
    public void useThreeButtonLayout() {
        try {
            actionLayout.setWeightSum(3f);
            likeLayout.setVisibility(VISIBLE);
            commentLayout.setVisibility(VISIBLE);
            shareLayout.setVisibility(VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 3 when reading the action row throws, matching the three-button default.
     */
    public float getWeightSum() {
        float weightSum = 3f;
        try {
            weightSum =  actionLayout.getWeightSum();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weightSum;
    }

    /**
     * Delegates to bindCounts, so both update the like and comment counts and the impressions line
     * the same way.
     */
    public void updateCounts(int likes, int comments, String impressionText) {
        bindCounts(likes, comments, impressionText);
    }
}
