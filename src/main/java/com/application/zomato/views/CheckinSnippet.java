/*
 * Feed card for a check-in, made of a restaurant snippet, a user snippet, a CheckInSnippetDetails
 * block and a social-action bar. bind stores the FeedPost and fills the sections in order:
 * restaurant, user, details, then like and comment counts. The setters each forward a
 * ClickListener or flag to one child. The restaurant, user and details children are only looked up
 * inside bind, so their setters need bind to have run first. updateCheckIn and updateUser refresh
 * parts of the card from a newer post without rebinding all of it.
 */
package com.application.zomato.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.application.zomato.R;
import com.application.zomato.data.FeedPost;
import com.zomato.listeners.ClickListener;
import com.zomato.listeners.IndexValueListener;
import com.zomato.ui.android.Snippets.RestaurantSnippet;
import com.zomato.ui.android.Snippets.SocialActionSnippet;
import com.zomato.ui.android.Snippets.UserSnippet;

public class CheckinSnippet extends LinearLayout {
    /**
     * Latest post, replaced by bind, updateCheckIn and updateUser.
     */
    private FeedPost checkIn;
    private RestaurantSnippet restaurantSnippet;
    private UserSnippet userSnippet;
    private CheckInSnippetDetails checkInDetails;
    private SocialActionSnippet socialActionSnippet;


    public CheckinSnippet(Context context) {
        super(context);
        initViews(context);
    }

    public CheckinSnippet(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CheckinSnippet(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // In the layout editor nothing is inflated, so socialActionSnippet stays null there.
        if (!this.isInEditMode()) {
            LayoutInflater.from(context).inflate(R.layout.snippet_checkin, this, true);
            socialActionSnippet = (SocialActionSnippet) findViewById(R.id.checkin_snippet_social_action_snippet);
        }
    }

    /**
     * checkIn must be non-null, because bindRestaurant and bindUser read it without a check.
     * spanListener may be null and is passed straight to the details block.
     */
    public void bind(FeedPost checkIn, @Nullable IndexValueListener spanListener){
        this.checkIn = checkIn;
        bindRestaurant();
        bindUser();
        setCheckinDetails(spanListener);
    }

    private void bindRestaurant(){
        restaurantSnippet = (RestaurantSnippet) findViewById(R.id.snippet_checkin_restaurant);
        // A post without a restaurant hides the restaurant snippet.
        if(checkIn.getRestaurant()!=null) { restaurantSnippet.setRestaurant(checkIn.getRestaurant()); }
        else{restaurantSnippet.setVisibility(View.GONE);}
    }

    private void bindUser(){
        userSnippet = (UserSnippet) findViewById(R.id.snippet_checkin_user);
        if(checkIn.getUser()!=null) {
            userSnippet.setUser(checkIn.getUser());
        }
        else{
            userSnippet.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the details block first and then the counts, so the social bar reflects the same post.
     */
    private void setCheckinDetails(IndexValueListener spanListener){
        checkInDetails = (CheckInSnippetDetails) findViewById(R.id.snippet_checkin_checkindetails);
        checkInDetails.bind(checkIn,spanListener);
        bindSocialActions();
    }

    public void setWishListListenerOnResSnippet(ClickListener clickListener) {
        restaurantSnippet.setOnClickListenerOnRightIcon(clickListener);
    }

    public void setUserSnippetOnClickListener(ClickListener listener) {
        userSnippet.setOnUserClickListener(listener);
    }

    public void setFollowListenerOnUserSnippet(ClickListener listener) {
        userSnippet.setOnFollowButtonClickListener(listener);
    }

    public void setRestaurantSnippetClickListener(ClickListener listener) {
        restaurantSnippet.setOnSnippetClickListener(listener);
    }

    public void setFollowForUserSnippet(boolean followForUser) {
        userSnippet.setFollow(followForUser);
    }

    public void setOnClickOnLeftPhotoInCheckInDetails(ClickListener listener) {
        checkInDetails.setOnClickListenerOnLeftPhoto(listener);
    }

    public void setOnClickOnLeftPhotoLikeInCheckInDetails(ClickListener listener) {
        checkInDetails.setOnClickListenerOnPhotoLike(listener);
    }

    public void setOnClickOnRightMapPhotoInCheckInDetails(ClickListener listener) {
        checkInDetails.setOnClickOnRightMapPhoto(listener);
    }

    public void setOnClickOnLikeCheckin(ClickListener listener) {
        socialActionSnippet.setOnLikeButtonClickListener(listener);
    }

    public void setOnClickOnCommentCheckin(ClickListener listener) {
        socialActionSnippet.setOnCommentButtonClickListener(listener);
    }

    public void setOnClickOnShareCheckin(ClickListener listener) {
        socialActionSnippet.setOnShareButtonClickListener(listener);
    }

    public void setOnClickOnLikesAndComments(ClickListener listener) {
        socialActionSnippet.setOnLikeAndCommentViewClickListener(listener);
    }

    /**
     * Ignores null. It refreshes the counts, the liked state and the photo heart from the new
     * post, and leaves the restaurant, user, time and caption as they were.
     */
    public void updateCheckIn(FeedPost checkIn) {
        if(checkIn != null) {
            this.checkIn = checkIn;
            socialActionSnippet.bindCounts(this.checkIn.getLikesCount(), this.checkIn.getCommentsCount(), "");
            socialActionSnippet.setLiked(this.checkIn.isLikedByUser());
            checkInDetails.setPhotoLikeByUser(this.checkIn);
        }
    }

    public void setWishlistRestaurant(boolean isWishlisted) {
        restaurantSnippet.setWishList(isWishlisted);
    }

    /**
     * Ignores null; otherwise it sets the user when present and hides the user snippet when
     * absent.
     */
    public void updateUser(FeedPost checkIn) {
        if(checkIn != null){
            this.checkIn = checkIn;
            if(this.checkIn.getUser()!=null) {
                userSnippet.setUser(this.checkIn.getUser());
            }
            else{
                userSnippet.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called from bind through setCheckinDetails; updateCheckIn repeats the same two calls for a
     * newer post.
     */
    private void bindSocialActions() {
        if (checkIn != null) {
            socialActionSnippet.bindCounts(checkIn.getLikesCount(), checkIn.getCommentsCount(), "");
            socialActionSnippet.setLiked(checkIn.isLikedByUser());
        }
    }
}
