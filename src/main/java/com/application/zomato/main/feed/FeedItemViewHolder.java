/*
 * Holds references to the views of one feed row so they can be found once and reused. No view
 * field is set here, so each one stays null until code in the same package fills it in. Because
 * the fields are package-private, the adapter and the listeners in this package read them
 * directly. The holder keeps only its adapter from construction.
 */
package com.application.zomato.main.feed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.zomato.ordering.views.NoSwipeBannerViewPager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zomato.ui.android.CollectionViews.ZPhotoRow;
import com.zomato.ui.android.Snippets.RestaurantSnippet;
import com.zomato.ui.android.Snippets.ReviewTextSnippetForList;
import com.zomato.ui.android.Snippets.SocialActionSnippet;
import com.zomato.ui.android.Snippets.UserSnippet;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.ZViewPager.NoSwipeViewPager;

public class FeedItemViewHolder
{
  FrameLayout mediaContainer;
  RoundedImageView avatarImage;
  ProgressBar loadingBar;
  NoSwipeViewPager photoPager;
  View headerView;
  ReviewTextSnippetForList reviewSnippet;
  /**
   * LikeReviewClickListener and PhotoLikeClickListener read this snippet when there is no network,
   * to put the shown like state back.
   */
  SocialActionSnippet socialSnippet;
  RestaurantSnippet restaurantSnippet;
  UserSnippet userSnippet;
  View footerView;
  View actionsView;
  TextView bookmarkText;
  RelativeLayout titleLayout;
  LinearLayout tagLayout;
  View expandView;
  View detailView;
  View dividerView;
  TextView distanceText;
  TextView priceText;
  TextView dateText;
  RelativeLayout reviewLayout;
  RelativeLayout photoLayout;
  RelativeLayout restaurantLayout;
  TextView cuisinesText;
  ZPhotoRow photoRow;
  View overlayView;
  View shadowView;
  NoSwipeBannerViewPager bannerPager;
  TextView locationText;
  TextView ratingText;
  TextView votesText;
  TextView ratingLabelText;
  TextView headerNameText;
  TextView headerSubtitleText;
  TextView followersText;
  TextView likesText;
  TextView commentsText;
  TextView viewsText;
  TextView countText;
  ZTextView captionText;
  /**
   * The adapter this holder belongs to. It is the only field given at construction and the only
   * one that cannot be reassigned.
   */
  final FeedAdapter feed;

  public FeedItemViewHolder(FeedAdapter feed)
  {
    this.feed = feed;
  }
}
