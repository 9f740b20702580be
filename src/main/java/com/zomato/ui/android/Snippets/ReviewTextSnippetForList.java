/*
 * A vertical list row that shows one of three kinds of content in a single inflated layout: a
 * review (rating, text, time, photos, mentions and an external-link row), a post summary (stats
 * text plus a photo row), or a featured photo with its caption and mentions. Each public bind
 * method first hides or shows the views outside its own mode and then fills in the rest, so the
 * same instance can be bound to a different kind later. The review path runs bindReview or
 * setReview into bindReviewContent, which reads the stored review field. The flags textVariant and
 * photosHidden only affect review binds made after they are set. Taps are handed to small relay
 * listener objects that are built with this view and the caller's listener.
 */
package com.zomato.ui.android.Snippets;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zomato.model2.PostDetails;
import com.zomato.listeners.ClickListener;
import com.zomato.listeners.IndexValueListener;
import com.zomato.listeners.PositionViewListener;
import com.zomato.listeners.ViewActionListener;
import com.zomato.model.Photo2;
import com.zomato.model.Review;
import com.zomato.ui.android.ColorResources;
import com.zomato.ui.android.CollectionViews.ZPhotoRow;
import com.zomato.ui.android.CustomViews.ZRatingView;
import com.zomato.ui.android.DimenResources;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.LayoutIds;
import com.zomato.ui.android.StringIds;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.ViewIdResources;
import com.zomato.ui.android.common.SpanUtils;
import com.zomato.ui.android.common.UiUtils;
import com.zomato.ui.android.image.ImageLoaderUtils;

import java.util.ArrayList;

public class ReviewTextSnippetForList extends LinearLayout {
    private ZTextView reviewText;
    private LinearLayout blogUrlContainer;
    private ZTextView blogUrl;
    private ZPhotoRow photoRow;
    private ZTextView reviewTime;
    private ZRatingView ratingView;
    private ZTextView reviewWithUser;
    private ZTextView urbanSpoonRating;
    private ZTextView ratedText;
    private ZTextView featuredPhotoCaption;
    private FrameLayout featuredPhotoContainer;
    private RoundedImageView featuredPhotoView;
    /**
     * Package-private, unlike the other view fields. Its click listener and heart state are set on
     * each featured-photo bind.
     */
    IconFont featuredPhotoLikeIcon;

    /**
     * The last review passed to bindReview or setReview. Every step of bindReviewContent reads it,
     * and getReview returns it.
     */
    private Review review;
    /**
     * Passed straight to photoRow.setHasLike when set. Nothing else in this class reads it.
     */
    private boolean photoLayoutEnabled = true;
    /**
     * When true, setReviewText binds the review's short text instead of the clean full text. It
     * only takes effect on the next review bind.
     */
    private boolean textVariant = false;

    /**
     * Read by bindReviewPhotos, so hidden photos stay hidden across later review binds. bindPhotos
     * and bindReviewSummary ignore it and always show the row.
     */
    private boolean photosHidden = false;

    public ReviewTextSnippetForList(Context context) {
        super(context);
        initViews();
    }

    public ReviewTextSnippetForList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ReviewTextSnippetForList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // In the layout editor the method returns before inflation, so every view field stays null
        // there.
        if (isInEditMode()) {
            return;
        }
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(ColorResources.color_white);
        // Passing attachToRoot true adds the inflated children directly to this view, which is why
        // the lookups below call findViewById on this.
        LayoutInflater.from(getContext()).inflate(LayoutIds.snippets_review_text_for_list, this, true);
        reviewTime = (ZTextView) this.findViewById(ViewIdResources.review_snippet_review_time);
        reviewText = (ZTextView) this.findViewById(ViewIdResources.review_snippet_review_text);
        ratingView = (ZRatingView) this.findViewById(ViewIdResources.normal_rating_view);
        ratedText = (ZTextView) this.findViewById(ViewIdResources.copy_rated_text);
        urbanSpoonRating = (ZTextView) this.findViewById(ViewIdResources.urban_spoon_rating);
        blogUrlContainer = (LinearLayout) this.findViewById(ViewIdResources.blog_url_container);
        photoRow = (ZPhotoRow) this.findViewById(ViewIdResources.review_photos);
        blogUrl = (ZTextView) this.findViewById(ViewIdResources.blog_url);
        reviewWithUser = (ZTextView) this.findViewById(ViewIdResources.review_with_user);
        featuredPhotoCaption = (ZTextView) this.findViewById(ViewIdResources.featured_photo_caption);
        featuredPhotoView = (RoundedImageView) this.findViewById(ViewIdResources.featured_photo_view);
        featuredPhotoView.setCornerRadius(getResources().getDimensionPixelOffset(DimenResources.corner_radius_small));
        featuredPhotoContainer = (FrameLayout) this.findViewById(ViewIdResources.featured_photo_container);
        featuredPhotoLikeIcon = (IconFont) this.findViewById(ViewIdResources.featured_photo_like_icon);
        // LinkMovementMethod lets clickable spans built by SpanUtils in these two text views
        // respond to taps.
        reviewText.setMovementMethod(LinkMovementMethod.getInstance());
        reviewWithUser.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Hides the featured-photo views left over from bindFeaturedPhoto, then rebinds every review
     * view from the given review. tagListener may be null.
     */
    public void bindReview(Review review, @Nullable IndexValueListener tagListener) {
        if (featuredPhotoContainer.getVisibility() != View.GONE) {
            featuredPhotoContainer.setVisibility(GONE);
        }
        if (featuredPhotoCaption.getVisibility() != View.GONE) {
            featuredPhotoCaption.setVisibility(GONE);
        }
        this.review = review;
        bindReviewContent(tagListener);
    }

    /**
     * Summary mode shows only the review text and the photo row. Every other section is forced to
     * GONE so nothing from an earlier review or photo bind remains visible.
     */
    public void bindReviewSummary(PostDetails reviewSummary) {
        if (reviewText.getVisibility() != VISIBLE) {
            reviewText.setVisibility(VISIBLE);
        }
        if (photoRow.getVisibility() != VISIBLE) {
            photoRow.setVisibility(VISIBLE);
        }
        if (reviewWithUser.getVisibility() != GONE) {
            reviewWithUser.setVisibility(GONE);
        }
        if (reviewTime.getVisibility() != GONE) {
            reviewTime.setVisibility(GONE);
        }
        if (ratingView.getVisibility() != GONE) {
            ratingView.setVisibility(GONE);
        }
        if (ratedText.getVisibility() != GONE) {
            ratedText.setVisibility(GONE);
        }
        if (urbanSpoonRating.getVisibility() != GONE) {
            urbanSpoonRating.setVisibility(GONE);
        }
        if (featuredPhotoContainer.getVisibility() != GONE) {
            featuredPhotoContainer.setVisibility(GONE);
        }

        if (featuredPhotoCaption.getVisibility() != GONE) {
            featuredPhotoCaption.setVisibility(GONE);
        }
        if (blogUrlContainer.getVisibility() != GONE) {
            blogUrlContainer.setVisibility(GONE);
        }
        reviewText.setText(reviewSummary.getStatsString());
        // The total comes from getNumPhotos rather than the list size, so the row receives a count
        // that can differ from the number of photos passed.
        photoRow.setItems(reviewSummary.getPhotos(), reviewSummary.getNumPhotos());
    }

    /**
     * Order matters. The review-only views are hidden first, then bindFeaturedPhotoDetails shows
     * the photo container and time, then the caption and the with-user line are shown or hidden
     * from the photo's own data.
     */
    public void bindFeaturedPhoto(Photo2 featuredPhoto, String timeFriendly, @Nullable IndexValueListener tagListener, @Nullable ViewActionListener viewActionListener) {
        if (ratingView.getVisibility() != GONE) {
            ratingView.setVisibility(GONE);
        }
        if (ratedText.getVisibility() != GONE) {
            ratedText.setVisibility(GONE);
        }
        if (urbanSpoonRating.getVisibility() != GONE) {
            urbanSpoonRating.setVisibility(GONE);
        }
        if (reviewText.getVisibility() != GONE) {
            reviewText.setVisibility(GONE);
        }
        if (photoRow.getVisibility() != GONE) {
            photoRow.setVisibility(GONE);
        }
        if (blogUrlContainer.getVisibility() != GONE) {
            blogUrlContainer.setVisibility(GONE);
        }

        bindFeaturedPhotoDetails(featuredPhoto, viewActionListener, timeFriendly);
        bindFeaturedCaption(featuredPhoto, tagListener);
        bindFeedMentions(featuredPhoto, tagListener);
    }

    /**
     * Forces the row visible even when photosHidden is set, then replaces its items and its tap
     * listener.
     */
    public void bindPhotos(ArrayList<Photo2> photos, int totalPhotos, PositionViewListener photoClickListener) {
        if (photoRow.getVisibility() != VISIBLE) {
            photoRow.setVisibility(VISIBLE);
        }
        photoRow.setItems(photos, totalPhotos);
        photoRow.setOnImageClickListener(photoClickListener);
    }

    /**
     * Only toggles visibility. The next bindFeaturedPhoto or bindReview sets it again from the
     * data.
     */
    public void setCaptionVisible(boolean visible) {
        if (visible) {
            if (featuredPhotoCaption.getVisibility() != VISIBLE) {
                featuredPhotoCaption.setVisibility(VISIBLE);
            }
        } else {
            if (featuredPhotoCaption.getVisibility() != GONE) {
                featuredPhotoCaption.setVisibility(GONE);
            }
        }
    }

    /**
     * Only toggles visibility. The next review or featured-photo bind resets it from the
     * with-names data.
     */
    public void setReviewWithUserVisible(boolean visible) {
        if (visible) {
            if (reviewWithUser.getVisibility() != VISIBLE) {
                reviewWithUser.setVisibility(VISIBLE);
            }
        } else {
            if (reviewWithUser.getVisibility() != GONE) {
                reviewWithUser.setVisibility(GONE);
            }
        }
    }

    private void bindFeaturedPhotoDetails(Photo2 featuredPhoto, ViewActionListener viewActionListener, String timeFriendly) {
        // Width is the screen width minus side padding on both edges. For example, a 1080 px
        // screen with 48 px padding gives 1080 - 96 = 984.
        int screenWidth = (int) (UiUtils.getScreenWidth(getContext()) - (2 * getResources().getDimension(DimenResources.padding_side)));
        featuredPhotoView.getLayoutParams().width = screenWidth;

        int screenHeight;

        // The height keeps the photo's aspect ratio, with integer division truncating. For a
        // 800x600 photo and width 984: 984 * 600 / 800 = 738. If either dimension is 0, the view
        // falls back to a square.
        if (featuredPhoto.getHeight() != 0 && featuredPhoto.getWidth() != 0) {
            screenHeight = (screenWidth * featuredPhoto.getHeight()) / featuredPhoto.getWidth();
        } else {
            screenHeight = screenWidth;
        }

        featuredPhotoView.getLayoutParams().height = screenHeight;

        if (featuredPhotoContainer.getVisibility() != VISIBLE) {
            featuredPhotoContainer.setVisibility(VISIBLE);
        }

        if (timeFriendly != null && !timeFriendly.isEmpty()) {
            reviewTime.setText(timeFriendly);
            reviewTime.setVisibility(VISIBLE);
        } else {
            // With no time text the view is hidden rather than cleared; a later bind with time
            // text makes it visible again.
            reviewTime.setVisibility(GONE);
        }

        // The progress bar is looked up by id on each bind and handed to the loader together with
        // the image view and URL.
        ImageLoaderUtils.displayImage(featuredPhotoView, (ProgressBar) findViewById(ViewIdResources.featured_photo_progress_bar), featuredPhoto.getUrl());
        // The heart icon reflects the photo's liked flag on every bind, so a recycled row does not
        // keep the previous photo's state.
        UiUtils.setHeartIcon(featuredPhoto.isLiked(), getContext(), featuredPhotoLikeIcon, false);

        // Both listeners wrap the same viewActionListener, which may be null. The container and
        // the heart each get their own relay type.
        featuredPhotoContainer.setOnClickListener(new ReviewTextListClickListener(this, viewActionListener));
        featuredPhotoLikeIcon.setOnClickListener(new ReviewTextListTrackingClickListener(this, viewActionListener));
    }

    private void bindFeaturedCaption(Photo2 featuredPhoto, @Nullable IndexValueListener tagListener) {
        if (featuredPhoto.getCaption() != null && featuredPhoto.getCaption().length() > 0) {
            if (featuredPhotoCaption.getVisibility() != VISIBLE) {
                featuredPhotoCaption.setVisibility(VISIBLE);
            }
            // The tagged caption is wrapped in literal double quotes. A caption of Great becomes
            // "Great", with the tag spans kept between the quotes.
            SpannableStringBuilder reviewText = new SpannableStringBuilder("\"");
            reviewText.append(SpanUtils.buildTaggedText(featuredPhoto.getCaption(),
                    featuredPhoto.getTagStructArray(), true, tagListener, getContext()));
            reviewText.append("\"");
            featuredPhotoCaption.setText(reviewText, TextView.BufferType.SPANNABLE);
        } else {
            if (featuredPhotoCaption.getVisibility() != GONE) {
                featuredPhotoCaption.setVisibility(GONE);
            }
        }
    }

    /**
     * Binds the review without a tag listener. Unlike bindReview, it leaves the featured-photo
     * container and caption as they are.
     */
    public void setReview(Review review) {
        this.review = review;
        bindReviewContent(null);
    }

    public void setReviewTextClickListener(ClickListener reviewTextClickListener) {
        // Press feedback is enabled together with the relay click listener, so the text reacts
        // visually to taps.
        reviewText.setFeedbackEnabled(true);
        reviewText.setOnClickListener(new ReviewTextListClickRelay(this, reviewTextClickListener));
    }

    public void setOnReviewImageClickListeners(PositionViewListener reviewImageClickListener) {
        photoRow.setOnImageClickListener(reviewImageClickListener);
    }

    public void setOnFullPostClick(final ClickListener onFullPostClickListener) {
        blogUrl.setFeedbackEnabled(true);
        blogUrl.setOnClickListener(new ReviewTextListActionRelay(this, onFullPostClickListener));
    }

    public void setTextVariant(boolean textVariant) {
        this.textVariant = textVariant;
    }

    public Review getReview() {
        return review;
    }

    /**
     * Applied at once to the row and remembered for later review binds.
     */
    public void setPhotosHidden(boolean photosHidden) {
        this.photosHidden = photosHidden;
        photoRow.setVisibility(this.photosHidden ? GONE : VISIBLE);
    }

    public void setPhotoLayoutEnabled(boolean photoLayoutEnabled) {
        this.photoLayoutEnabled = photoLayoutEnabled;
        photoRow.setHasLike(this.photoLayoutEnabled);
    }

    // this sets up review content along with rating, review text, images, tagged locs.
    private void bindReviewContent(IndexValueListener tagListener) {
        // Each step sets the visibility of its own views from the current review, so the order
        // only decides the sequence of view updates.
        bindReviewTime();
        bindRating();
        bindReviewPhotos();
        setReviewText(tagListener);
        bindReviewMentions(review, tagListener);
        updateBlogUrl();
    }

    private void bindReviewTime() {
        // In review mode the time view is always shown, even when review is null; its text is then
        // left as it was.
        if (reviewTime.getVisibility() != VISIBLE) {
            reviewTime.setVisibility(VISIBLE);
        }
        if (review != null) {
            // The last-updated time wins unless it is exactly the empty string. A null value is
            // not equal to "" and is passed to setText.
            if (!"".equals(review.getReviewLastUpdatedTimeFriendly())) {
                reviewTime.setText(review.getReviewLastUpdatedTimeFriendly());
            } else {
                reviewTime.setText(review.getReviewTimeFriendly());
            }
        }
    }

    private void bindReviewMentions(Review review, IndexValueListener reviewMentionTapListener) {
        // The with-user line is shown only for a non-null, non-empty with-names list; otherwise it
        // is hidden so an earlier review's names are not kept.
        if (review != null && review.getWithNames() != null && review.getWithNames().size() != 0 ) {
            if (reviewWithUser.getVisibility() != VISIBLE) {
                reviewWithUser.setVisibility(VISIBLE);
            }
            SpannableStringBuilder reviewWithUserText =
                    SpanUtils.buildUserNames(review.getWithNames(), getContext(), "",
                            review.getIdValue(), reviewMentionTapListener, 0);
            reviewWithUser.setText(reviewWithUserText, TextView.BufferType.SPANNABLE);
        } else {
            if (reviewWithUser.getVisibility() != GONE) {
                reviewWithUser.setVisibility(GONE);
            }
        }
    }

    private void bindFeedMentions(Photo2 photo, IndexValueListener tagListener) {
        // Same rule as bindReviewMentions but driven by the photo's with-struct list and photo id,
        // sharing the same reviewWithUser view.
        if (photo != null && photo.getWithStructArray() != null && photo.getWithStructArray().size() != 0 ) {
            if (reviewWithUser.getVisibility() != VISIBLE) {
                reviewWithUser.setVisibility(VISIBLE);
            }
            SpannableStringBuilder reviewWithUserText =
                    SpanUtils.buildUserNames(photo.getWithStructArray(), getContext(), "", photo.getId(), tagListener, 0);
            reviewWithUser.setText(reviewWithUserText, TextView.BufferType.SPANNABLE);
        } else {
            if (reviewWithUser.getVisibility() != GONE) {
                reviewWithUser.setVisibility(GONE);
            }
        }
    }

    private void updateBlogUrl() {
        // A URL of only whitespace counts as absent: "  " trims to length 0, so the link row is
        // hidden. The link text itself is not set here.
        if (review != null && review.getExternalUrl() != null && review.getExternalUrl().trim().length() > 0) {
            blogUrlContainer.setVisibility(VISIBLE);
        } else {
            blogUrlContainer.setVisibility(GONE);
        }
    }

    private void bindReviewPhotos() {
        // The photo row appears only when photos are not hidden and the review has at least one
        // photo. The total passed equals the list size.
        if (photosHidden == false && review != null && review.getPhotos() != null && review.getPhotos().size() != 0) {
            if (photoRow.getVisibility() != VISIBLE) {
                photoRow.setVisibility(VISIBLE);
            }
            photoRow.setItems(review.getPhotos(), review.getPhotos().size());
        } else {
            if (photoRow.getVisibility() != GONE) {
                photoRow.setVisibility(GONE);
            }
        }
    }

    private void setReviewText(IndexValueListener tagListener) {
        // A null review throws at getRating. The exception is caught below and printed, so the
        // previous text and visibility stay.
        try {
            SpannableStringBuilder reviewText = new SpannableStringBuilder();
            boolean hasRating;
            // hasRating is true only for a rating above 0 and is the only input that differs
            // between the branches below.
            if (review.getRating() > 0) hasRating = true;
            else hasRating = false;
            String textToBind;
            if (textVariant) {
                textToBind = review.getShortText();
            } else {
                textToBind = review.getReviewTextClean();
            }
            // Every branch makes the same call, so the result depends only on textToBind, the tag
            // names, hasRating and the listener.
            if (review.getRating() > 0) {
                reviewText.append(SpanUtils.buildTaggedText(textToBind, review.getTagNames(), hasRating, tagListener, getContext()));
            } else if (review.getUrbanspoonStatus() > 0) {
                reviewText.append(SpanUtils.buildTaggedText(textToBind, review.getTagNames(), hasRating, tagListener, getContext()));

            } else {
                reviewText.append(SpanUtils.buildTaggedText(textToBind, review.getTagNames(), hasRating, tagListener, getContext()));
            }
            this.reviewText.setText(reviewText, TextView.BufferType.SPANNABLE);
            // The text is set before the view is made visible, so it never appears with stale
            // content from an earlier bind.
            if (this.reviewText.getVisibility() != VISIBLE) {
                this.reviewText.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindRating() {
        // A positive rating takes precedence over Urbanspoon status. If neither applies, all rating
        // views are hidden.
        if (review != null && review.getRating() > 0) {
            if (ratingView.getVisibility() != VISIBLE) {
                ratingView.setVisibility(VISIBLE);
            }
            if (ratedText.getVisibility() != VISIBLE) {
                ratedText.setVisibility(VISIBLE);
            }
            if (urbanSpoonRating.getVisibility() == VISIBLE) {
                urbanSpoonRating.setVisibility(GONE);
            }
            ratingView.setRating(review.getRating());
            // The same getRatingColor value is used here as a background color and below as a hex
            // string.
            ratingView.setBackgroundColor(review.getRatingColor());
        } else if (review != null && review.getUrbanspoonStatus() > 0) {
            if (urbanSpoonRating.getVisibility() != VISIBLE) {
                urbanSpoonRating.setVisibility(VISIBLE);
            }
            if (ratingView.getVisibility() == VISIBLE) {
                ratingView.setVisibility(GONE);
            }
            if (ratedText.getVisibility() == VISIBLE) {
                ratedText.setVisibility(GONE);
            }
            // Status 1 shows the positive string and 2 the negative one. Any other positive status
            // leaves the text from the previous bind.
            switch (review.getUrbanspoonStatus()) {
                case 1:
                    urbanSpoonRating.setText(getResources().getString(StringIds.positive));
                    break;
                case 2:
                    urbanSpoonRating.setText(getResources().getString(StringIds.negative));
                    break;
                default:
                    break;
            }
            // The color string gets a leading "#" before parsing, so "5BA829" becomes "#5BA829". A
            // value parseColor cannot read makes it throw, and nothing here catches it.
            urbanSpoonRating.setTextColor(Color.parseColor("#" + review.getRatingColor()));
        } else {
            ratingView.setVisibility(GONE);
            ratedText.setVisibility(GONE);
            urbanSpoonRating.setVisibility(GONE);
        }
    }

    /**
     * Uses the review passed in, not the stored field. position must be a valid index into its
     * photo list, or get throws.
     */
    public void bindPhotoAt(Review review, int position) {
        photoRow.updateLike(review.getPhotos().get(position).isLiked(), position);
    }
}
