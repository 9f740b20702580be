/*
 * Composes a full review card from a user snippet, a restaurant snippet, a review text snippet and
 * a social action bar, all inflated from one layout. XML flags, read before initView, decide once
 * which parts show and which actions are enabled; bind then fills the visible parts from a Review.
 * That review is kept as shared state for the later update and listener methods, and several
 * listener setters attach only when a review is already held, so they should be called after bind.
 * The user and restaurant parts share one separator view, whose final state is set by the
 * restaurant visibility step.
 */
package com.zomato.ui.android.Snippets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zomato.model.Restaurant2;
import com.zomato.model.Review;
import com.zomato.listeners.ClickListener;
import com.zomato.listeners.IndexValueListener;
import com.zomato.listeners.PositionViewListener;
import com.zomato.model2.UserDetails;
import com.zomato.ui.android.LayoutIds;
import com.zomato.ui.android.StyleableAttrs;
import com.zomato.ui.android.ViewIdResources;

public class ReviewSnippet extends LinearLayout {

    private ReviewTextSnippet reviewTextSnippet;
    /**
     * The three show flags come from attributes named for invisibility, so each one holds the
     * negation of its attribute.
     */
    private boolean showUserSnippet = true;
    private boolean showRestaurantSnippet = true;
    private boolean showReviewPhotos = true;
    private UserSnippet userSnippet;
    private RestaurantSnippet restaurantSnippet;
    /**
     * The last review passed to bind or to an update method; the update and listener methods read
     * it.
     */
    private Review review;
    private View userRestaurantSeparator;
    private SocialActionSnippet socialActionSnippet;
    private boolean hideUserSocialActions = false;
    private boolean hideRestaurantSocialActions = false;
    private boolean hideReviewSocialActions = false;
    private boolean truncateReviewText = false;

    public ReviewSnippet(Context context) {
        super(context);
        initView();
    }

    public ReviewSnippet(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initView();
    }

    public ReviewSnippet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initView();
    }

    public ReviewSnippet(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
        initView();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.ReviewSnippet);
        // The attributes describe invisibility, so each value is negated; an unset attribute
        // leaves that part shown.
        showRestaurantSnippet = !typedArray.getBoolean(StyleableAttrs.ReviewSnippet_setRestaurantSnippetInvisible, false);
        showUserSnippet = !typedArray.getBoolean(StyleableAttrs.ReviewSnippet_setUserSnippetInvisible, false);
        showReviewPhotos = !typedArray.getBoolean(StyleableAttrs.ReviewSnippet_setReviewPhotosInvisible, false);
        hideRestaurantSocialActions = typedArray.getBoolean(StyleableAttrs.ReviewSnippet_hideRestaurantSocialActions, false);
        hideReviewSocialActions = typedArray.getBoolean(StyleableAttrs.ReviewSnippet_hideReviewSocialActions, false);
        hideUserSocialActions = typedArray.getBoolean(StyleableAttrs.ReviewSnippet_hideUserSocialActions, false);
        truncateReviewText = typedArray.getBoolean(StyleableAttrs.ReviewSnippet_truncateReviewText, false);
        boolean hideAllSocialActions = typedArray.getBoolean(StyleableAttrs.ReviewSnippet_hideAllSocialActions, false);
        // hideAllSocialActions overrides the three individual flags, but it can only turn them on,
        // never off.
        if(hideAllSocialActions){
            hideUserSocialActions = true;
            hideReviewSocialActions = true;
            hideRestaurantSocialActions = true;
        }
        typedArray.recycle();
    }

    private void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(LayoutIds.complete_snippet_review, this, true);
        userRestaurantSeparator = findViewById(ViewIdResources.user_restaurant_separator);
        userSnippet = (UserSnippet) findViewById(ViewIdResources.zreview_user);
        reviewTextSnippet = (ReviewTextSnippet) findViewById(ViewIdResources.review_text_snippet);
        restaurantSnippet = (RestaurantSnippet) findViewById(ViewIdResources.restaurant_container);
        socialActionSnippet = (SocialActionSnippet) findViewById(ViewIdResources.social_snippet);
        // Order matters: updateRestaurantSnippetVisibility runs last, so it decides the shared
        // separator. For example, showUser true with showRestaurant false leaves the separator
        // GONE, and showUser false with showRestaurant true leaves it VISIBLE.
        applyReviewTextSettings();
        updateUserSnippetVisibility();
        updateRestaurantSnippetVisibility();
    }

    private void updateUserSnippetVisibility() {
        if (showUserSnippet) {
            if (userSnippet.getVisibility() != VISIBLE) {
                userSnippet.setVisibility(VISIBLE);
            }
            if (userRestaurantSeparator.getVisibility() != VISIBLE) {
                userRestaurantSeparator.setVisibility(VISIBLE);
            }
        } else {
            if (userSnippet.getVisibility() != GONE) {
                userSnippet.setVisibility(GONE);
            }
            if (userRestaurantSeparator.getVisibility() != GONE) {
                userRestaurantSeparator.setVisibility(GONE);
            }
        }
    }

    private void updateRestaurantSnippetVisibility() {
        if (showRestaurantSnippet) {
            if (restaurantSnippet.getVisibility() != VISIBLE) {
                restaurantSnippet.setVisibility(VISIBLE);
            }
            if (userRestaurantSeparator.getVisibility() != VISIBLE) {
                userRestaurantSeparator.setVisibility(VISIBLE);
            }

            // Overrides the nested snippet's own wishlist attribute. This happens only when the
            // restaurant part is shown; otherwise the nested snippet keeps its attribute value.
            if(hideRestaurantSocialActions) {
                restaurantSnippet.setWishlistActionEnabled(false);
            } else {
                restaurantSnippet.setWishlistActionEnabled(true);
            }
        } else {
            if (restaurantSnippet.getVisibility() != GONE) {
                restaurantSnippet.setVisibility(GONE);
            }
            if (userRestaurantSeparator.getVisibility() != GONE) {
                userRestaurantSeparator.setVisibility(GONE);
            }
        }
    }

    private void applyReviewTextSettings() {
        // Hiding the review social actions hides the whole social action bar as well as the review
        // photos.
        if (hideReviewSocialActions) {
            hideSocialActions();

            reviewTextSnippet.setReviewPhotosVisible(false);

        } else {
            reviewTextSnippet.setReviewPhotosVisible(true);
        }
        // Hiding the photos hides only the photos.
        if(!showReviewPhotos)
            reviewTextSnippet.setReviewPhotosVisible(false);

        // Truncation can only be switched on here; an unset flag leaves the text snippet's own
        // setting.
        if(truncateReviewText) {
            reviewTextSnippet.setTruncateText(true);
        }

    }

    /**
     * The review must be non-null when the restaurant or user part is shown, because
     * bindRestaurant and bindUser read from it directly; the text and social steps skip a null
     * review.
     */
    public void bind(Review review, @Nullable IndexValueListener over_text_listener) {
        this.review = review;
        if (showRestaurantSnippet) {
            bindRestaurant();
        }
        if (showUserSnippet) {
            bindUser();
        }
        bindReviewText(over_text_listener);
        bindSocialActions();
    }

    private void bindRestaurant() {
        Restaurant2 restaurant = review.getRestaurant();
        if (restaurant == null) {
            // A review with no restaurant hides the snippet. A later bind with a restaurant makes
            // it visible again.
            restaurantSnippet.setVisibility(GONE);
        } else {
            // Only this snippet's visibility changes here; the shared separator keeps the state
            // that initView gave it.
            restaurantSnippet.setVisibility(VISIBLE);
            restaurantSnippet.setRestaurant(restaurant);
        }
    }

    private void bindUser() {
        // A missing signed-in id reads as 0 from the settings preferences, so a user whose id is 0
        // also gets no follow action.
        UserDetails user = review.getUser();
        // no follow action on the signed-in user's own snippet
        if(hideUserSocialActions || user == null || user.getId() == getContext().getSharedPreferences("application_settings", Context.MODE_PRIVATE).getInt("uid", 0)) {
            userSnippet.setFollowActionEnabled(false);
        } else {
            userSnippet.setFollowActionEnabled(true);
        }

        if (user == null) {
            userSnippet.setVisibility(GONE);
        } else {
            userSnippet.setVisibility(VISIBLE);

            int blog_count = 0, review_count = 0;

            if(user != null) {
                blog_count = user.getBlogsCount();
                review_count = user.getReviewsCount();
            }

            // The second argument is true for a review typed BLOG_POST (in any case) or when blogs
            // outnumber reviews. For example, 3 blogs and 2 reviews gives true, while 2 and 2
            // gives false unless the type matches.
            if((review != null && review.getReviewType() != null && review.getReviewType().equalsIgnoreCase("BLOG_POST"))|| blog_count > review_count)
                userSnippet.bindUser(user, true);
            else
                userSnippet.bindUser(user, false);
        }
    }

    private void bindReviewText(IndexValueListener over_text_listener) {
        if(review != null)
            reviewTextSnippet.bindReview(review, over_text_listener);
    }

    /**
     * Attaches only when the held review has at least one photo, so call it after bind; a later
     * bind does not attach it.
     */
    public void setOnReviewImageClickListener(PositionViewListener clickListener) {
        if(review != null && review != null && review.getPhotos() != null && review.getPhotos().size() > 0)
            reviewTextSnippet.setOnReviewImageClickListeners(clickListener);
    }

    /**
     * Skipped while no review is held; setOnFullPostClickListener below attaches the same kind of
     * listener without that check.
     */
    public void setOnFullPostClick(ClickListener view_post_listener){
        if(review != null)
            reviewTextSnippet.setOnFullPostClick(view_post_listener);
    }

    /**
     * Rebinds only the text snippet; the user, restaurant and social parts keep their current
     * content.
     */
    public void updateReviewText(Review review) {
        this.review = review;
        reviewTextSnippet.setReview(review);
    }

    /**
     * Has the same effect as updateSocialActions.
     */
    public void setReviewAndUpdateSocial(Review review) {
        this.review = review;
        updateSocialActions(review);
    }

    /**
     * Passes the index through to the text snippet's photo binding; the other parts are left
     * untouched.
     */
    public void updateReviewTextAt(Review review, int index) {
        this.review = review;
        reviewTextSnippet.bindPhotoAt(review, index);
    }

    public void setReviewLikeClickListener(ClickListener likeClickListener) {
        setLikeClickListener(likeClickListener);
    }

    public void setOnFullPostClickListener(ClickListener fullPostClickListener) {
        reviewTextSnippet.setOnFullPostClick(fullPostClickListener);
    }

    public void setOnUserSnippetClickListener(ClickListener listener){
        userSnippet.setOnUserClickListener(listener);
    }

    public void setOnFollowButtonClickListener(ClickListener listener){
        userSnippet.setOnFollowButtonClickListener(listener);
    }

    public void setOnRestaurantWishlistClickListener(ClickListener listener){
        // The nested snippet registers this only if its wishlist action is enabled. When the
        // restaurant part is shown, initView decides that from hideRestaurantSocialActions.
        restaurantSnippet.setOnClickListenerOnRightIcon(listener);
    }

    public void setOnRestaurantSnippetClickListener(ClickListener listener){
        restaurantSnippet.setOnSnippetClickListener(listener);
    }

    public void setFollowUser(boolean isFollowing){
        userSnippet.setFollow(isFollowing);
    }

    /**
     * Updates the icon even while the wishlist action is disabled.
     */
    public void setWishlistRestaurant(boolean isWishListed){
        restaurantSnippet.setWishList(isWishListed);
    }

    /**
     * Nothing in this class makes the bar visible again; later binds still update its counts.
     */
    public void hideSocialActions() {
        socialActionSnippet.setVisibility(View.GONE);
    }

    public void setLikeClickListener(ClickListener clickListener) {
        socialActionSnippet.setOnLikeButtonClickListener(clickListener);
    }

    public void setCommentClickListener(ClickListener clickListener) {
        socialActionSnippet.setOnCommentButtonClickListener(clickListener);
    }

    public void setShareClickListener(ClickListener clickListener) {
        socialActionSnippet.setOnShareButtonClickListener(clickListener);
    }

    public void setLikeCommentViewClickListener(ClickListener clickListener) {
        socialActionSnippet.setOnLikeAndCommentViewClickListener(clickListener);
    }

    public void setLiked(boolean isLiked) {
        socialActionSnippet.setLiked(isLiked);
    }

    private void bindSocialActions() {
        if (review != null) {
            // The counts are likes, comments and impressions, in that order, and the liked state
            // mirrors the review's own flag.
            socialActionSnippet.bindCounts(review.getLikes(), review.getCommentsCount(), review.getImpressions());

            if (review.isLikedByUser()) {
                socialActionSnippet.setLiked(true);
            } else {
                socialActionSnippet.setLiked(false);
            }
        }
    }

    /**
     * Rebinds counts and liked state from the given review, but does not make the bar visible
     * again if it was hidden.
     */
    public void updateSocialActions(Review review){
        this.review = review;
        bindSocialActions();
    }

}
