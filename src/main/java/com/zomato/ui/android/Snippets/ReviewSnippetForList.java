/*
 * A vertical composite view for one review in a list: it inflates a layout holding a user snippet,
 * a review text snippet, a restaurant snippet, a social action snippet and two separator views.
 * The XML attributes, read once in the constructor, set flags that initViews applies right after
 * inflation, so the flags decide which parts show and which social actions are enabled. bindReview
 * stores the review in a shared field, then fills the restaurant and user parts (each only when
 * its flag allows), the text and the social counts. The remaining setters either pass listeners to
 * a child snippet or replace the stored review and refresh one part.
 */
package com.zomato.ui.android.Snippets;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zomato.listeners.ClickListener;
import com.zomato.listeners.IndexValueListener;
import com.zomato.listeners.PositionViewListener;
import com.zomato.model.Restaurant2;
import com.zomato.model.Review;
import com.zomato.model2.UserDetails;
import com.zomato.ui.android.DimenResources;
import com.zomato.ui.android.LayoutIds;
import com.zomato.ui.android.ViewIdResources;
import com.zomato.ui.android.StyleableAttrs;

public class ReviewSnippetForList extends LinearLayout{

    private UserSnippet userSnippet;
    private ReviewTextSnippetForList reviewTextSnippet;
    private RestaurantSnippet restaurantSnippet;
    private SocialActionSnippet socialSnippet;
    private View userRestaurantSeparator;
    private View restaurantSnippetSeparator;

    /**
     * The review currently shown; bindReview, setReview, setSocialReview and bindPhotoAt all
     * replace it, and bindSocialSnippet and setOnReviewImageClickListener read it.
     */
    private Review review;

    /**
     * These defaults stay in effect for the one-argument constructor, which never calls
     * readAttributes; the other constructors overwrite every flag from XML.
     */
    private boolean userSnippetVisible = true;
    private boolean restaurantSnippetVisible = true;
    private boolean reviewPhotosVisible = true;
    private boolean hideUserSocialActions = false;
    private boolean hideRestaurantSocialActions = false;
    private boolean hideReviewSocialActions = false;
    private boolean truncateReviewText = false;
    private boolean socialSnippetPadding = false;
    private boolean hideRestaurantSeparator = false;
    private boolean hideUserSeparator = false;

    /**
     * Takes no AttributeSet, so every flag keeps its field default: all parts visible and no
     * social actions hidden.
     */
    public ReviewSnippetForList(Context context) {
        super(context);
        initViews();
    }

    public ReviewSnippetForList(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initViews();
    }

    public ReviewSnippetForList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initViews();

    }

    public ReviewSnippetForList(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
        initViews();

    }

    /**
     * The three visibility flags come from "Invisible" attributes and are stored negated.
     * hideAllSocialActions only forces the three social hide flags to true and never clears one
     * set on its own. recycle returns the TypedArray after the last read; no read may come after
     * it.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext()
                .obtainStyledAttributes(attrs, StyleableAttrs.ReviewSnippet);
        restaurantSnippetVisible = !a.getBoolean( StyleableAttrs.ReviewSnippet_setRestaurantSnippetInvisible, false);
        userSnippetVisible = !a.getBoolean(StyleableAttrs.ReviewSnippet_setUserSnippetInvisible, false);
        reviewPhotosVisible = !a.getBoolean(StyleableAttrs.ReviewSnippet_setReviewPhotosInvisible, false);
        hideRestaurantSocialActions = a.getBoolean(StyleableAttrs.ReviewSnippet_hideRestaurantSocialActions, false);
        hideReviewSocialActions = a.getBoolean(StyleableAttrs.ReviewSnippet_hideReviewSocialActions, false);
        hideUserSocialActions = a.getBoolean(StyleableAttrs.ReviewSnippet_hideUserSocialActions, false);
        truncateReviewText = a.getBoolean(StyleableAttrs.ReviewSnippet_truncateReviewText, false);
        socialSnippetPadding = a.getBoolean(StyleableAttrs.ReviewSnippet_socialSnippetPadding, false);
        hideRestaurantSeparator = a.getBoolean(StyleableAttrs.ReviewSnippet_hideRestaurantSeparator,false);
        hideUserSeparator = a.getBoolean(StyleableAttrs.ReviewSnippet_hideUserSeparator, false);
        boolean hideAllSocial = a.getBoolean(StyleableAttrs.ReviewSnippet_hideAllSocialActions, false);

        if(hideAllSocial){
            hideUserSocialActions = true;
            hideReviewSocialActions = true;
            hideRestaurantSocialActions = true;
        }
        a.recycle();
    }
    private void initViews() {
        // Full width and content height; a parent that adds this view with its own params replaces
        // these.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);

        // Inflates with attachToRoot true, so the layout's children become children of this view;
        // the findViewById calls below depend on that.
        LayoutInflater.from(getContext()).inflate(LayoutIds.complete_snippet_review_for_list, this, true);

        userRestaurantSeparator = findViewById(ViewIdResources.user_restaurant_separator);
        restaurantSnippetSeparator = findViewById(ViewIdResources.restaurant_snippet_separator);

        userSnippet = (UserSnippet) findViewById(ViewIdResources.zreview_user);
        reviewTextSnippet = (ReviewTextSnippetForList) findViewById(ViewIdResources.review_text_snippet);
        restaurantSnippet = (RestaurantSnippet) findViewById(ViewIdResources.restaurant_container);
        socialSnippet = (SocialActionSnippet) findViewById(ViewIdResources.social_snippet);

        // Runs after the lookups because each update method writes to the child views found above.
        updateReviewTextVisibility();
        updateUserSnippetVisibility();
        updateRestaurantSnippetVisibility();
        updateSeparators();
    }

    private void updateSeparators(){
        if(hideRestaurantSeparator){
            restaurantSnippetSeparator.setVisibility(GONE);
        }
        else{
            restaurantSnippetSeparator.setVisibility(VISIBLE);
        }
        if(hideUserSeparator){
            userRestaurantSeparator.setVisibility(GONE);
        }
        else{
            userRestaurantSeparator.setVisibility(VISIBLE);
        }

    }
    /**
     * Hiding the user part also hides the user-restaurant separator; showing it does not bring
     * that separator back. Visibility is only written when it differs from the current value.
     */
    private void updateUserSnippetVisibility(){
        if(userSnippetVisible){
            if(userSnippet.getVisibility() != VISIBLE){
                userSnippet.setVisibility(VISIBLE);
            }
        }
        else{
            if(userSnippet.getVisibility() != GONE){
                userSnippet.setVisibility(GONE);
            }
            if(userRestaurantSeparator.getVisibility() != GONE){
                userRestaurantSeparator.setVisibility(GONE);
            }
        }
    }
    /**
     * The wishlist action follows hideRestaurantSocialActions only while the restaurant part is
     * visible; a hidden part also hides the user-restaurant separator.
     */
    private void updateRestaurantSnippetVisibility() {
        if(restaurantSnippetVisible){
            if(restaurantSnippet.getVisibility() != VISIBLE){
                restaurantSnippet.setVisibility(VISIBLE);
            }
            if(hideRestaurantSocialActions){
                restaurantSnippet.setWishlistActionEnabled(false);
            }
            else{
                restaurantSnippet.setWishlistActionEnabled(true);
            }
        }
        else{
            if(restaurantSnippet.getVisibility() != GONE){
                restaurantSnippet.setVisibility(GONE);
            }
            if(userRestaurantSeparator.getVisibility() != GONE){
                userRestaurantSeparator.setVisibility(GONE);
            }
        }
    }
    /**
     * hideReviewSocialActions both hides the whole social snippet and turns off the text snippet's
     * photo layout. Truncation is only switched on here; setTruncateReviewText can change it
     * later.
     */
    private void updateReviewTextVisibility(){
        if(hideReviewSocialActions){
            hideSocialSnippet();
            reviewTextSnippet.setPhotoLayoutEnabled(false);
        }
        else{
            reviewTextSnippet.setPhotoLayoutEnabled(true);
        }
        if(!reviewPhotosVisible){
            reviewTextSnippet.setPhotosHidden(true);
        }
        else{
            reviewTextSnippet.setPhotosHidden(false);
        }
        if(truncateReviewText){
            reviewTextSnippet.setTextVariant(true);
        }
    }


    /**
     * The review is stored first because bindRestaurant, bindUser and bindSocialSnippet read the
     * field, not the argument. bindRestaurant and bindUser use the review without a null check, so
     * it must be non-null while either part is enabled; bindReviewContent and bindSocialSnippet
     * skip a null review. Parts whose flag is off are neither bound nor shown again.
     */
    public void bindReview(Review review, @Nullable IndexValueListener listener){
        this.review = review;
        if(restaurantSnippetVisible){
            bindRestaurant();
        }
        if(userSnippetVisible){
            bindUser();
        }
        bindReviewContent(listener);
        bindSocialSnippet();
    }

    private void bindRestaurant(){
        Restaurant2 restaurant2 = review.getRestaurant();
        // A review without a restaurant hides the snippet for this bind; a later bind with a
        // restaurant makes it visible again.
        if(restaurant2 == null){
            restaurantSnippet.setVisibility(GONE);
        }
        else{
            restaurantSnippet.setVisibility(VISIBLE);
            restaurantSnippet.setRestaurant(restaurant2);
        }
    }

    public RestaurantSnippet getRestaurantSnippet(){
        return restaurantSnippet;
    }
    private void bindUser(){
        UserDetails details = review.getUser();
        UserDetails user =  details;
        SharedPreferences preferences = getContext().getSharedPreferences("application_settings", android.content.Context.MODE_PRIVATE);
        // The signed-in user id comes from the "uid" entry in private shared preferences, with 0
        // when it is absent.
        int currentUserId = preferences.getInt("uid", 0);
        // Following yourself is not offered
        if(!hideUserSocialActions && user != null && user.getId() != currentUserId){
            userSnippet.setFollowActionEnabled(true);
        }
        else{
            userSnippet.setFollowActionEnabled(false);
        }
        if(details == null){
            userSnippet.setVisibility(GONE);
        }
        else{
            userSnippet.setVisibility(VISIBLE);
            int blogCount = 0;
            int reviewCount = 0;
            if (details != null) {
                blogCount = details.getBlogsCount();
                reviewCount = details.getReviewsCount();
            }
            // Blog style is used when the review type equals "BLOG_POST" ignoring case, or when
            // the user has more blogs than reviews; for example 5 blogs and 3 reviews gives true,
            // and 3 and 3 gives false.
            if ((review != null && review.getReviewType() != null && review.getReviewType().equalsIgnoreCase("BLOG_POST")) || (blogCount > reviewCount))
                userSnippet.bindUser(details,true);
            else
                userSnippet.bindUser(details, false);
        }

    }

    /**
     * Public so the text can be rebound alone; it uses the stored review and does nothing when
     * none is set.
     */
    public void bindReviewContent(@Nullable IndexValueListener listener) {
        if (review != null) {
            reviewTextSnippet.bindReview(review, listener);
        }
    }

    public void setOnReviewImageClickListener(PositionViewListener listener) {
        // The listener is registered only when the stored review has at least one photo, so set
        // the review before calling this.
        if (review == null || review.getPhotos() == null || review.getPhotos().size() <= 0 || review == null || review.getPhotos() == null || review.getPhotos().size() <= 0) {
            return;
        }
        reviewTextSnippet.setOnReviewImageClickListeners(listener);
    }

    /**
     * Refreshes only the text snippet; the user, restaurant and social parts keep their earlier
     * data.
     */
    public void setReview(Review review) {
        this.review = review;
        reviewTextSnippet.setReview(review);
    }

    public void setSocialReview(Review review) {
        this.review = review;
        bindSocialReview(review);
    }

    /**
     * Delegates to the text snippet to update one photo at the given position of this review's
     * photo list.
     */
    public void bindPhotoAt(Review review, int position) {
        this.review = review;
        reviewTextSnippet.bindPhotoAt(review, position);
    }

    public void setOnReviewTextClickListener(ClickListener clickListener) {
        reviewTextSnippet.setReviewTextClickListener(clickListener);
    }

    /**
     * Same as setLikeClickListener.
     */
    public void setReviewLikeClickListener(ClickListener listener) {
        setLikeClickListener(listener);
    }

    public void setOnBlogPostClickListener(ClickListener clickListener){
        reviewTextSnippet.setOnFullPostClick(clickListener);
    }
    public void setOnUserSnippetClickListener(ClickListener clickListener){
        userSnippet.setOnUserClickListener(clickListener);
    }
    /**
     * Uses the same setOnUserClickListener hook as setOnUserSnippetClickListener.
     */
    public void setOnUserSnippetReadMoreClickListener(ClickListener clickListener){
        userSnippet.setOnUserClickListener(clickListener);
    }
    public void setOnFollowButtonClickListener(ClickListener onFollowClickListener){
        userSnippet.setOnFollowButtonClickListener(onFollowClickListener);

    }

    public void setOnRestaurantWishlistClickListener(ClickListener onWishListClickListener){
        restaurantSnippet.setOnClickListenerOnRightIcon(onWishListClickListener);

    }

    public void setOnRestaurantSnippetClickListener(ClickListener clickListener) {
        restaurantSnippet.setOnSnippetClickListener(clickListener);
    }

    /**
     * Changes the follow state on the user snippet directly; the stored review is not touched.
     */
    public void setFollowUser(boolean isFollow){
            userSnippet.setFollow(isFollow);
    }
    public void setWishlistRestaurant(boolean isWishlisted){
        restaurantSnippet.setWishList(isWishlisted);
    }

    /**
     * Nothing in this class shows the social snippet again once it is hidden.
     */
    public void hideSocialSnippet(){
        socialSnippet.setVisibility(GONE);
    }
    public void setLikeClickListener(ClickListener clickListener) {
        socialSnippet.setOnLikeButtonClickListener(clickListener);
    }
    public void setCommentClickListener(ClickListener clickListener) {
        socialSnippet.setOnCommentButtonClickListener(clickListener);
    }
    public void setShareClickListener(ClickListener clickListener) {
        socialSnippet.setOnShareButtonClickListener(clickListener);
    }
    public void setLikeCommentViewClickListener(ClickListener clickListener) {
        socialSnippet.setOnLikeAndCommentViewClickListener(clickListener);
    }

    public void setLiked(boolean flag){
        socialSnippet.setLiked(flag);
    }
    /**
     * The top padding, when enabled, is the padding_medium dimension in pixels, and left, right
     * and bottom padding are set to zero. It is reapplied on every bind. The liked state is
     * written explicitly in both cases so a reused view does not keep the previous review's state.
     */
    private void bindSocialSnippet() {
        if (review != null) {
            if(socialSnippetPadding){
                int paddingVert = getResources().getDimensionPixelOffset(DimenResources.padding_medium);
                socialSnippet.setPadding(0, paddingVert, 0, 0);
            }
            socialSnippet.bindCounts(review.getLikes(), review.getCommentsCount(), review.getImpressions());
            if (review.isLikedByUser())
                socialSnippet.setLiked(true);
            else
                socialSnippet.setLiked(false);
        }
    }


    /**
     * Replaces the stored review and refreshes only the like, comment and impression counts and
     * the liked state.
     */
    public void bindSocialReview(Review review2){
        this.review = review2;
        bindSocialSnippet();
    }

    /**
     * Passes straight to the text snippet and so can undo or apply the truncate attribute after
     * construction.
     */
    public void setTruncateReviewText(boolean isTruncate){
       reviewTextSnippet.setTextVariant(isTruncate);
    }

    /**
     * Same as setReview.
     */
    public void refreshReview(Review review) {
        setReview(review);
    }

    /**
     * Same as bindPhotoAt.
     */
    public void refreshPhoto(Review review, int position) {
        bindPhotoAt(review, position);
    }
}
