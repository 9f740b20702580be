/*
 * A vertical view showing the text part of one review: its time, a numeric rating or a
 * positive/negative label, the tagged review text, a photo grid, the names of the people it was
 * written with, and the blog link container. bindReview and setReview store the review and run
 * refreshViews, which updates each child view in a fixed order; only bindReview replaces the link
 * listener that the span builders use for clickable tags and names. setTruncateText and the click
 * setters change state that later refreshes or taps use, and bindPhotoAt updates one photo's liked
 * state without a full refresh.
 */
package com.zomato.ui.android.Snippets;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zomato.listeners.ClickListener;
import com.zomato.listeners.IndexValueListener;
import com.zomato.listeners.PositionViewListener;
import com.zomato.model.Photo2;
import com.zomato.model.Review;
import com.zomato.ui.android.CollectionViews.MediaItem;
import com.zomato.ui.android.CollectionViews.ZPhotoGrid;
import com.zomato.ui.android.ColorResources;
import com.zomato.ui.android.CustomViews.ZRatingView;
import com.zomato.ui.android.LayoutIds;
import com.zomato.ui.android.StringIds;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.ViewIdResources;
import com.zomato.ui.android.common.SpanUtils;

import java.util.ArrayList;

public class ReviewTextSnippet extends LinearLayout {

    private ZTextView copyRatedText;
    private ZRatingView ratingView;
    private ZTextView urbanSpoonRating;
    private ZTextView timeText;
    private ZTextView blogUrl;
    private ZTextView reviewText;
    private LinearLayout blogUrlContainer;
    private ZPhotoGrid reviewPhotos;
    private ZTextView reviewWithUser;
    /**
     * Passed to SpanUtils for the clickable tag and name spans; set only by bindReview, so
     * setReview reuses the last one.
     */
    private IndexValueListener linkClickListener;
    private Review review;
    private boolean reviewPhotosVisible = true;
    private boolean truncateText = false;

    public ReviewTextSnippet(Context context) {
        super(context);
        initViews();
    }

    public ReviewTextSnippet(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ReviewTextSnippet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        // The background is white.
        setBackgroundResource(ColorResources.color_white);

        LayoutInflater.from(getContext()).inflate(LayoutIds.snippets_review_text, this, true);

        timeText = (ZTextView) findViewById(ViewIdResources.review_snippet_review_time);
        reviewText = (ZTextView) findViewById(ViewIdResources.review_snippet_review_text);
        ratingView = (ZRatingView) findViewById(ViewIdResources.normal_rating_view);
        copyRatedText = (ZTextView) findViewById(ViewIdResources.copy_rated_text);
        urbanSpoonRating = (ZTextView) findViewById(ViewIdResources.urban_spoon_rating);
        blogUrlContainer = (LinearLayout) findViewById(ViewIdResources.blog_url_container);
        reviewPhotos = (ZPhotoGrid) findViewById(ViewIdResources.review_photos);
        blogUrl = (ZTextView) findViewById(ViewIdResources.blog_url);
        reviewWithUser = (ZTextView) findViewById(ViewIdResources.review_with_user);
    }

    /**
     * The listener is stored before refreshViews because updateText and updateUserLabel read it
     * during the refresh.
     */
    public void bindReview(Review review, @Nullable IndexValueListener linkClickListener) {
        this.linkClickListener = linkClickListener;
        this.review = review;
        refreshViews();
    }

    public void setReview(Review review) {
        this.review = review;
        refreshViews();
    }

    /**
     * Feedback is enabled before the click handler is attached, and the handler is given this view
     * as well as the listener.
     */
    public void setReviewTextClickListener(ClickListener clickListener) {
        reviewText.setFeedbackEnabled(true);
        reviewText.setOnClickListener(new ReviewTextSnippetClickListener(this, clickListener));
    }

    public void setOnReviewImageClickListeners(PositionViewListener listener) {
        reviewPhotos.setOnImageClickListener(listener);
    }

    public void setOnFullPostClick(ClickListener listener){
        blogUrl.setFeedbackEnabled(true);
        blogUrl.setOnClickListener(new ReviewTextSnippetClickRelay(this, listener));
    }

    /**
     * Only stores the flag; the text changes on the next bindReview or setReview.
     */
    public void setTruncateText(boolean isTruncateTextNeeded){
        truncateText = isTruncateTextNeeded;
    }

    public Review getReview() {
        return review;
    }

    /**
     * The flag is only passed on to the grid; updatePhotos does not read it.
     */
    public void setReviewPhotosVisible(boolean visible) {
        reviewPhotosVisible = visible;
        reviewPhotos.setPhotosVisible(reviewPhotosVisible);
    }

    /**
     * updateTime, updateRating and updateBlogUrl use the review without a null check, so the
     * review must be non-null. updateText catches its own exceptions and leaves the previous text
     * in place on failure.
     */
    private void refreshViews(){
        updateTime();
        updateRating();
        updateText();
        updatePhotos();
        updateUserLabel();
        updateBlogUrl();
    }

    private void updateTime(){
        timeText.setVisibility(VISIBLE);
        // When the last-updated text is exactly empty the original review time is shown; otherwise
        // the last-updated time is shown.
        if ("".equals(review.getReviewLastUpdatedTimeFriendly())) {
            timeText.setText(review.getReviewTimeFriendly());
        } else {
        timeText.setText(review.getReviewLastUpdatedTimeFriendly());
        }
    }

    private void updateUserLabel(){
        if(review == null || review.getWithNames() == null || review.getWithNames().size() == 0){
            reviewWithUser.setVisibility(GONE);
        }
        else{
            reviewWithUser.setVisibility(VISIBLE);
            // The names become clickable spans tied to this review's id and the stored listener;
            // LinkMovementMethod is required for those spans to respond to taps.
            SpannableStringBuilder withUserString = SpanUtils.buildUserNames(review.getWithNames(), getContext(), "", review.getIdValue(), linkClickListener, 0);
            reviewWithUser.setText(withUserString, TextView.BufferType.SPANNABLE);

            reviewWithUser.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
    private void updateBlogUrl(){
        // A null URL or one of only whitespace hides the container; for example "  " trims to
        // length 0 and is hidden.
        if(review.getExternalUrl() == null || review.getExternalUrl().trim().length() <=0){
            blogUrlContainer.setVisibility(GONE);
        }
        else{
            blogUrlContainer.setVisibility(VISIBLE);
        }
    }
    /**
     * Visibility is written only when it changes. Each photo is wrapped in a MediaItem with an
     * empty second argument before the list is given to the grid.
     */
    private void updatePhotos() {
        if(review == null ||review.getPhotos() == null || review.getPhotos().size() == 0){
            if(reviewPhotos.getVisibility() != GONE){
                reviewPhotos.setVisibility(GONE);
            }
        }
        else{
            if(reviewPhotos.getVisibility() != VISIBLE){
                reviewPhotos.setVisibility(VISIBLE);
            }
            ArrayList<MediaItem> mediaItems = new ArrayList<>();
            for(Photo2 photo : review.getPhotos()){
                mediaItems.add(new MediaItem(photo, ""));
            }
            reviewPhotos.setMediaItems(mediaItems);
        }
    }
    /**
     * Truncation keeps the first 400 characters and adds "...", so a 450-character text becomes
     * 403 characters, and it then joins runs of line breaks into single spaces. Unrated reviews
     * always have line breaks joined; rated reviews keep them unless truncating. Only rated text
     * gets LinkMovementMethod, so tag links respond to taps only there.
     */
    private void updateText(){
        try {
            boolean rated = false;
            SpannableStringBuilder reviewText = new SpannableStringBuilder();
            if (review.getRating() > 0) {
                rated = true;
            }
            String reviewTextString = review.getReviewTextClean();
            if(truncateText){
                if (reviewTextString.length() > 400)
                    reviewTextString = review.getReviewTextClean().substring(0, 400) + "...";
                reviewTextString = reviewTextString.replaceAll("[\r\n]+", " ");
            }

            if (review.getRating() > 0) {
                reviewText.append(SpanUtils.buildTaggedText(reviewTextString, review.getTagNames(), rated, linkClickListener, getContext()));
            } else if (review.getUrbanspoonStatus() > 0) {
                reviewText.append(SpanUtils.buildTaggedText(reviewTextString.replaceAll("[\r\n]+", " "), review.getTagNames(), rated, linkClickListener, getContext()));
            } else {
                reviewText.append(SpanUtils.buildTaggedText(reviewTextString.replaceAll("[\r\n]+", " "), review.getTagNames(), rated, linkClickListener, getContext()));
            }

            this.reviewText.setText(reviewText, TextView.BufferType.SPANNABLE);
            this.reviewText.setVisibility(VISIBLE);
            if (rated)
                this.reviewText.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    private void updateRating(){
        // Rating 0 or below falls back to a positive/negative label; statuses other than 1 or 2
        // show the label with its previous text. Views that do not apply to this review are
        // hidden on each bind.
        if (review.getRating() <= 0) {
            ratingView.setVisibility(GONE);
            copyRatedText.setVisibility(GONE);
            if (review.getUrbanspoonStatus() > 0) {
                if (urbanSpoonRating.getVisibility() != VISIBLE) {
                    urbanSpoonRating.setVisibility(VISIBLE);
                }
                switch (review.getUrbanspoonStatus()) {
                    case 1:
                        urbanSpoonRating.setText(getResources().getString(StringIds.positive));
                        break;
                    case 2:
                        urbanSpoonRating.setText(getResources().getString(StringIds.negative));
                        break;
                }
                // The colour string is prefixed with "#" and parsed; Color.parseColor throws
                // IllegalArgumentException for a format it does not accept.
                urbanSpoonRating.setTextColor(Color.parseColor("#" + review.getRatingColor()));
            } else {
                urbanSpoonRating.setVisibility(GONE);
            }
        } else {
            urbanSpoonRating.setVisibility(GONE);
            if (ratingView.getVisibility() != VISIBLE) {
                ratingView.setVisibility(VISIBLE);
            }
            if (copyRatedText.getVisibility() != VISIBLE) {
                copyRatedText.setVisibility(VISIBLE);
            }
            ratingView.setRating(review.getRating());
            ratingView.setBackgroundColor(review.getRatingColor());
        }
    }
    /**
     * index must be a valid position in the review's photo list, or get throws
     * IndexOutOfBoundsException; only that photo's liked state is passed to the grid.
     */
    public void bindPhotoAt(Review review, int index) {
        reviewPhotos.setPhotoLiked(review.getPhotos().get(index).isLiked(), index);
    }
}
