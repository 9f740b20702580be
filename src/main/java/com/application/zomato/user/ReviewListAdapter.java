/*
 * Backs a list of a user's reviews or blog posts. getView binds each Review into a
 * ReviewSnippetForList and attaches per-row listener objects. These call back into this adapter to
 * open reviews, galleries and restaurant pages, and report events to the fragment. An entry whose
 * pending count is -101 shows the share card instead, and entries without a positive id show a
 * spinner. Bookmarking calls showBookmarkPromo, which may show a rating dialog whose buttons route
 * through showBookmarkDialog or showUnbookmarkDialog and share the dialog field.
 */
package com.application.zomato.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.UserProfile;
import com.application.zomato.gallery.ZGallery;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.rating.AppRatingManager;
import com.application.zomato.review.individual.IndividualReview;
import com.application.zomato.smartCards.SmartShareCardView;
import com.crashlytics.android.Crashlytics;
import com.zomato.listeners.ClickListener;
import com.zomato.listeners.IndexValueListener;
import com.zomato.model.Photo2;
import com.zomato.model.Restaurant2;
import com.zomato.model.Review;
import com.zomato.ui.android.Snippets.ReviewSnippetForList;
import com.zomato.ui.android.analytics.EventListener;

import java.util.ArrayList;

public class ReviewListAdapter extends ArrayAdapter<Review> {
    UserProfile user;
    public ArrayList<Review> reviews;
    LayoutInflater inflater;
    Activity activity;
    /**
     * The constructor overwrites this default and may store null; openIndividualReview checks for
     * null before comparing with AppUtils.TYPE_BLOGS.
     */
    String type = "reviews";
    /**
     * getView compares this with each review's id value, not its list index; a match shows the
     * delete overlay. Rows reaching that test have positive ids, so -1 matches none.
     */
    public int selectedPosition = -1;
    SharedPreferences prefs;
    /**
     * One dialog shared with the popup listeners and ShowDialogRunnable; showBookmarkPromo
     * replaces it each time the promo is due, and the listeners dismiss whatever it currently
     * holds.
     */
    AlertDialog dialog;
    boolean promoShown;
    /**
     * Points at the snippet of the row being bound; each bind helper writes listeners into it, so
     * they must run inside getView after it is assigned.
     */
    private ReviewSnippetForList snippet;
    /**
     * Set after the first fade-in and never reset here, so only the first share card bound by this
     * adapter fades in.
     */
    private boolean shareCardAnimated;
    /**
     * When null, the -101 row shows the inflated row with its snippet hidden;
     * ShareCardAnimationListener sets it to null after removing the card's entry.
     */
    SmartShareCardView shareCard;
    /**
     * Read once in the constructor; spinner rows are a fifth of it tall, e.g. 1080 px wide gives
     * 216 px.
     */
    int screenWidth;
    /**
     * The fragment passed in, cast once; if it does not implement EventListener the constructor
     * throws ClassCastException.
     */
    EventListener fragment;

    /**
     * items becomes reviews, which getCount and getView read and which ShareCardAnimationListener
     * edits in place. The inflater is built from the application context.
     */
    public ReviewListAdapter(Context context, int textViewResourceId,
                             ArrayList<Review> items, UserProfile user, Activity activity, Fragment fragment, String type) {
        super(context, textViewResourceId, items);

        this.reviews = items;
        this.user = user;
        this.activity = activity;
        this.type = type;
        this.inflater = LayoutInflater.from(this.activity.getApplicationContext());
        prefs = AppPreferences.getPrefs();
        screenWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
        this.fragment = (EventListener) fragment;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        return this.reviews != null ? this.reviews.size() : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row is reused only if it still holds the review snippet; spinner rows built
        // below are bare LinearLayouts without it and must be re-inflated.
        if (convertView == null || convertView.findViewById(R.id.rev_list_item_container) == null) {
            convertView = this.inflater.inflate(R.layout.my_reviews_list_snippet, parent, false);
        }


        AppUtils.log("TYPE", type);
        // Looked up before branching, so the share card path can hide the snippet of this same
        // inflated row.
        snippet = (ReviewSnippetForList) convertView.findViewById(R.id.rev_list_item_container);
        Review item = this.reviews.get(position);
        Restaurant2 res = this.reviews.get(position).getRestaurant();

        // -101 marks the share card entry
        if (this.reviews.get(position).getPendingCount() == -101) {
            // convertView may come back as the share card view itself.
            convertView = getShareCardView(convertView, position);
        } else if (item != null && item.getIdValue() > 0) {


            // A recycled row may have had its snippet hidden by the share card path, so it is made
            // visible again.
            if (snippet.getVisibility() != View.VISIBLE) {
                snippet.setVisibility(View.VISIBLE);
            }

            // This call and the bind helpers after it each attach new listeners that capture this
            // row's item, restaurant or position. A recycled view therefore never keeps its
            // previous row's targets.
            snippet.bindReview(this.reviews.get(position), createUserClickListener(position));

            bindBlogPostClick(item);
            bindLikeClick(item);
            bindReviewImageClick(item, position);
            bindRestaurantSnippetClick(res, position);
            bindWishlistClick(res, position);
            bindLikeCommentClick(position);
            bindCommentClick(position);
            bindReviewTextClick(position);
            bindShareClick(item, res);

            if (selectedPosition == item.getIdValue()) {
                convertView.findViewById(R.id.delete_overlay).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.delete_overlay).setOnClickListener(new NoOpClickListener2(this));
            } else {
                // Needed because a recycled view may still show the overlay from an earlier
                // matching row.
                convertView.findViewById(R.id.delete_overlay).setVisibility(View.GONE);
            }

        } else {
            // A null review or an id of zero or less becomes a centred small spinner row. It lacks
            // the snippet id, so it is never reused for a review.
            convertView = new LinearLayout(this.activity.getApplicationContext());
            convertView.setBackgroundResource(R.color.color_background);
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    screenWidth / 5));
            ((LinearLayout) convertView).setGravity(Gravity.CENTER);
            ProgressBar pBar = new ProgressBar(this.activity.getApplicationContext(), null,
                    android.R.attr.progressBarStyleSmallInverse);
            ((LinearLayout) convertView).addView(pBar);
            pBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        return convertView;
    }

    /**
     * Hides the inflated row's snippet and returns the share card if one is set, or else the row
     * itself. Both card buttons start the fade-out for this position.
     */
    @Nullable
    private View getShareCardView(View convertView, int position) {

        if (snippet.getVisibility() != View.GONE) {
            snippet.setVisibility(View.GONE);
        }

        if (shareCard != null) {
            convertView = shareCard;

            // Fades in over 200 ms, only the first time a card is bound by this adapter.
            if (!shareCardAnimated) {
                convertView.setAlpha(0f);
                convertView.animate().alpha(1.0f).setDuration(200);

                shareCardAnimated = true;
            }

            shareCard.setPositiveAction(new ShareCardDismissListener(this, position), this.activity);

            shareCard.setNegativeAction(new ShareCardNegativeListener(this, position));
        }
        return convertView;
    }

    /**
     * Fades the card to transparent; ShareCardAnimationListener then removes the entry at
     * position. shareCard must be non-null here.
     */
    void animateOutShareCard(int position) {
        shareCard.animate().alpha(0f).setListener(new ShareCardAnimationListener(this, position));
    }

    /**
     * Tagged-user taps open a user page or the tagged users list through UserTaggedListener with
     * this row's position.
     */
    private IndexValueListener createUserClickListener(int position) {
        return new UserTaggedListener(this, position);
    }

    private void bindLikeClick(Review item) {
        snippet.setLikeClickListener(new LikeReviewClickListener(this, item));
    }


    private void bindShareClick(Review items, Restaurant2 res) {
        snippet.setShareClickListener(new ShareReviewClickListener2(this, res, items));
    }

    private void bindReviewTextClick(int position) {

        snippet.setOnReviewTextClickListener(new OpenReviewDetailClickListener(this, position));
    }

    /**
     * Opens IndividualReview with a window of at most ten real reviews around index, the user's
     * profile and counts, and the chosen review's place in the window. It does nothing unless the
     * review at index has a positive id.
     */
    void openIndividualReview(int index, boolean openCommentView) {

        if (reviews.get(index).getIdValue() > 0) {
            ArrayList<Review> allReviews = new ArrayList<>();
            ArrayList<Review> sublist;
            int position = 0;
            int size = 0;
            int listIndex = 0;
            int filteredIndex = index;

            // leave out the share card entries
            for (Review item : this.reviews) {
                if (item.getPendingCount() != -101) {
                    allReviews.add(item);
                    size++;
                } else if (listIndex < index) {
                    // filteredIndex is index minus the share cards before it, i.e. the chosen
                    // review's index in allReviews; a card at 1 and index 9 give 8.
                    filteredIndex--;
                }
                listIndex++;
            }

            // From the eighth review on, the window holds the five reviews before the chosen one.
            // When more than five follow, it also holds the five after; otherwise it ends at the
            // chosen one. position is then 5. E.g. filteredIndex 8 with size 20 gives subList(3,
            // 13); with size 12, subList(3, 9).
            if (filteredIndex > 6) {
                if ((size - filteredIndex) > 5) {
                    sublist = new ArrayList<>(allReviews.subList(filteredIndex - 5, filteredIndex + 5));
                } else {
                    int start = filteredIndex - 5;
                    sublist = new ArrayList<>(allReviews.subList(start, filteredIndex + 1));
                }
                position = 5;

            } else {
                // Near the top the window starts at 0 with up to ten reviews and the chosen one
                // keeps its own index, e.g. filteredIndex 4 and size 7 give subList(0, 7) and
                // position 4.
                int max = Math.min(10, size);
                sublist = new ArrayList<>(allReviews.subList(0, max));
                position = filteredIndex;

            }

            Intent intent = new Intent(this.activity.getApplicationContext(), IndividualReview.class);
            intent.putExtra("source", "userpage");
            intent.putExtra("user_name", user.get_name());
            intent.putExtra("user_id", user.getId());
            intent.putExtra("user_followers_count", user.getFollowersCount());
            intent.putExtra("user_reviews_count", user.getReviewsCount());
            intent.putExtra("user_blogs_count", user.getBlogsCount());
            intent.putExtra("user_level_string", user.getLevel());
            intent.putExtra("user_level_color", user.getLevelColor());
            intent.putExtra("user_thumb_image", user.get_thumb_image());
            intent.putExtra("show_comments", openCommentView);
            intent.putExtra("user_verified", user.isVerifiedUser());
            intent.putExtra("reviews", sublist);

            // Blog lists report the user's blog count as the total, other types the review count.
            if (type != null && type.equals(AppUtils.TYPE_BLOGS)) {
                intent.putExtra("total_review_count", user.getBlogsCount());
            } else {
                intent.putExtra("total_review_count", user.getReviewsCount());
            }
            intent.putExtra("mType", type);
            intent.putExtra("position", position);
            // Uses the unfiltered index, so share cards before the chosen review are counted;
            // index 9 and position 5 give 4.
            intent.putExtra("start_index", index - position);
            intent.putExtra("followed_by", user.getFollowedByBrowser());
            // 1202 is the request code that returns to the activity's onActivityResult.
            this.activity.startActivityForResult(intent, 1202);

        }
    }

    private void bindCommentClick(int index) {
        snippet.setCommentClickListener(new StartReviewCommentClickListener(this, index));
    }

    private void bindLikeCommentClick(int index) {

        snippet.setLikeCommentViewClickListener(new LikeCommentClickListener(this, index));
    }

    private void bindWishlistClick(final Restaurant2 res, final int position) {
        snippet.setOnRestaurantWishlistClickListener(new WishlistClickListener3(this, res, position));
    }

    /**
     * Only when AppRatingManager allows a rating popup does this increment the stored bookmark
     * count. On the second bookmark and every tenth, it wraps the rating popup view in a
     * non-cancelable dialog and shows it 500 ms later. Any exception is sent to Crashlytics and
     * printed.
     */
    void showBookmarkPromo() {

        try {
            if (AppRatingManager.getInstance(activity).canShowRatingPopup()) {

                int bmCount = AppPreferences.getBookmarksCount();
                AppPreferences.setBookmarksCount(bmCount + 1);
                // Read back after the write, so the test below uses the stored value.
                bmCount = AppPreferences.getBookmarksCount();

                // Counts 2, 10 and 20 show the popup; 1, 3 and 11 do not. A count of 0 is excluded
                // even though 0 % 10 is 0.
                if ((bmCount == 2 || bmCount % 10 == 0) && bmCount != 0) {


                    ClickListener bookmarkPopupCallback = new BookmarkPopupShowListener(this);
                    ClickListener unbookmarkPopupCallbaclk = new UnbookmarkPopupListener(this);

                    View smartcard = AppRatingManager.getInstance(activity).createRatingPopup(
                            bookmarkPopupCallback,
                            unbookmarkPopupCallbaclk);

                    // Stored in the shared field before the delayed show, since ShowDialogRunnable
                    // and the popup buttons all reach it through the adapter.
                    dialog = new AlertDialog.Builder(activity)
                            .setView(smartcard)
                            .setCancelable(false)
                            .create();

                    // creating a delayed action
                    new Handler().postDelayed(new ShowDialogRunnable(ReviewListAdapter.this), 500);

                }
            }
        } catch (Exception e) {

            Crashlytics.logException(e);

            e.printStackTrace();
        }
    }

    /**
     * Reached from the popup's first action; it sets up the rate prompt, whose confirm opens the
     * store and whose cancel only dismisses the dialog.
     */
    void showBookmarkDialog() {

        ClickListener cancelPopupListener = new
                DismissPopupListener(ReviewListAdapter.this);

        ClickListener showPlayStoreListener = new ConfirmPopupListener(ReviewListAdapter.this);

        AppRatingManager.getInstance(activity).setupRatePrompt(showPlayStoreListener, cancelPopupListener);
    }

    /**
     * Reached from the popup's second action; it sets up the improve-us prompt, whose confirm
     * opens feedback and whose cancel only dismisses the dialog.
     */
    void showUnbookmarkDialog() {

        ClickListener cancelPopupListener = new
                CancelPopupListener(ReviewListAdapter.this);

        ClickListener improveUsListener = new ConfirmUnbookmarkListener(ReviewListAdapter.this);

        AppRatingManager.getInstance(activity).setupImproveUsPrompt(improveUsListener, cancelPopupListener);
    }


    private void bindRestaurantSnippetClick(final Restaurant2 res, final int position) {
        snippet.setOnRestaurantSnippetClickListener(new RestaurantClickListener(this, res, position));
    }

    private void bindReviewImageClick(final Review item, final int position) {
        // Ids follow the order of item.getPhotos(), so a long press at row n opens the gallery on
        // the n-th photo.
        final ArrayList<String> photoIds = new ArrayList<>();

        for (Photo2 photo : item.getPhotos()) {
            photoIds.add(photo.getId());
        }

        snippet.setOnReviewImageClickListener(new ReviewImageListener(this, item, position, photoIds));
    }

    private void bindBlogPostClick(Review item) {
        snippet.setOnBlogPostClickListener(new ReviewBlogClickListener(this, item));
    }

    /**
     * Opens ZGallery at position within photos with request code 1201, then reports opened_photo
     * with the review's 1-based parentPosition. total_photo_count is at least 1, so an empty list
     * still reports 1.
     */
    protected void openGallery(ArrayList<String> photos, int position, int parentPosition) {
        Intent intent = new Intent(this.activity.getApplicationContext(), ZGallery.class);
        intent.putExtra("source", "user_reviews");
        intent.putExtra("photo_id_array", photos);
        intent.putExtra("position", position);
        intent.putExtra("total_photo_count", Math.max(photos.size(), 1));
        intent.putExtra("navigate", "user_page");
        intent.putExtra("nav_user_id", user.getId());
        this.activity.startActivityForResult(intent, 1201);

        this.fragment.onEvent("opened_photo", "", "" + (parentPosition + 1));
    }


}
