/*
 * Binds the user's reviews or blog posts in MyReviews to ReviewSnippetForList rows, showing a
 * progress row for entries that are null or lack a positive id. For a real review, getView
 * attaches listener objects that hold this adapter. Taps come back to openIndividualReview or
 * openGallery, which start IndividualReview or ZGallery for a result from MyReviews. A review id
 * stored in selectedPosition marks the one row that shows the delete overlay.
 */
package com.application.zomato.user;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.gallery.ZGallery;
import com.application.zomato.review.individual.IndividualReview;
import com.zomato.listeners.IndexValueListener;
import com.zomato.model.Photo2;
import com.zomato.model.Restaurant2;
import com.zomato.model.Review;
import com.zomato.ui.android.Snippets.ReviewSnippetForList;

import java.util.ArrayList;

public class ReviewsAdapter extends ArrayAdapter<Review>{

    /**
     * Set anew in each getView call. The bind methods write their listeners to whatever snippet it
     * holds, so they must run after it is assigned for the current row.
     */
    private ReviewSnippetForList snippet;
    ArrayList<Review> reviews;
    final MyReviews reviewsPage;
    /**
     * Compared with review ids, not list positions. The value -1 matches no bound row, since rows
     * without a positive id are shown as loading rows.
     */
    public int selectedPosition = -1;

    public ReviewsAdapter(MyReviews myReviews, Context context, int textViewResourceId, ArrayList reviews) {
        super(context, textViewResourceId, reviews);
        reviewsPage = myReviews;
        this.reviews = reviews;

    }

    @Override
    public int getCount() {
        return reviews.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convertView2 = convertView;
        // A recycled view is reused only if it contains the snippet container. A progress row
        // returned earlier does not, so it is replaced by a fresh inflate.
        if (convertView2 == null || convertView2.findViewById(R.id.rev_list_item_container) == null) {
            convertView2 = reviewsPage.inflater.inflate(R.layout.my_reviews_list_snippet, parent, false);
        }
        // The restaurant is read only when the review is not null.
        final Review review = reviews.get(position);
        final Restaurant2 res = review == null ? null : review.getRestaurant();
        snippet = (ReviewSnippetForList) convertView2.findViewById(R.id.rev_list_item_container);
        // Null entries and entries without a positive id are shown as a centered small progress
        // bar instead of a review.
        if (review == null || review.getIdValue() <= 0) {
            LinearLayout loadingView = new LinearLayout(reviewsPage.getApplicationContext());
            loadingView.setBackgroundResource(R.color.color_background);
            // The row is a fifth of the screen width
            // tall.
            loadingView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, reviewsPage.screenWidth / 5));
            loadingView.setGravity(Gravity.CENTER);
            ProgressBar progressBar = new ProgressBar(reviewsPage.getApplicationContext(), null, android.R.attr.progressBarStyleSmallInverse);
            loadingView.addView(progressBar);
            progressBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            convertView2 = loadingView;
        } else {
            // The listeners bound below all target the snippet found above for this row.
            snippet.bindReview(reviews.get(position), createUserClickListener());
            bindBlogClick(review);
            bindLikeClick(review);
            bindImageClick(review);
            bindRestaurantClick(res, position);
            bindWishlistClick(convertView2, res);
            bindLikeCommentClick(position);
            bindCommentClick(position);
            bindReviewTextClick(position);
            bindShareClick(review, res);
            // Only the row whose review id equals selectedPosition shows the overlay. Every other
            // bound row hides it again, which matters because views are recycled.
            if (selectedPosition == review.getIdValue()) {
                convertView2.findViewById(R.id.delete_overlay).setVisibility(View.VISIBLE);
                convertView2.findViewById(R.id.delete_overlay).setOnClickListener(new DeleteOverlayClickListener(this));
            } else {
                convertView2.findViewById(R.id.delete_overlay).setVisibility(View.GONE);
            }
        }
        return convertView2;
    }

    private IndexValueListener createUserClickListener() {
        return new TaggedUsersListener(this);
    }

    private void bindLikeClick(Review review) {
        snippet.setLikeClickListener(new ReviewLikeClickListener(this, review));
    }

    private void bindShareClick(Review review, Restaurant2 res) {
        snippet.setShareClickListener(new ShareReviewClickListener(this, res, review));
    }

    private void bindReviewTextClick(int position) {
        snippet.setOnReviewTextClickListener(new PositionClickListener(this,position));
    }

    /**
     * Sends a window of up to 10 reviews or blog posts around the tapped one, plus the user's
     * profile fields, to IndividualReview. The position indexes both this adapter's list and the
     * user's full list, so it must be valid in both. Entries without a positive id open nothing.
     */
    void openIndividualReview(int position) {
        int total_reviews;
        ArrayList<Review> selected_reviews;
        if (reviews.get(position).getIdValue() > 0) {
            ArrayList<Review> trimmed_review_list = new ArrayList<>();
            if (reviewsPage.reviewType == null || !reviewsPage.reviewType.equals(AppUtils.TYPE_BLOG)) {
                total_reviews = reviewsPage.user.getReviews().size();
                selected_reviews = reviewsPage.user.getReviews();
            } else {
                total_reviews = reviewsPage.user.getBlogPosts().size();
                selected_reviews = reviewsPage.user.getBlogPosts();
            }
            int focus_position = position;
            // Past position 6, the window starts 5 before the tap. Position 20 of 40 gives items
            // 15 to 24 with focus 5. Position 37 of 40 has 3 items after it, so items 32 to 37 are
            // sent, ending at the tapped one.
            if (position > 6) {
                if (total_reviews - position > 5) {
                    trimmed_review_list = new ArrayList<>(selected_reviews.subList(position - 5, position + 5));
                } else {
                    trimmed_review_list = new ArrayList<>(selected_reviews.subList(position - 5, position + 1));
                }
                focus_position = 5;
            } else {
                // At position 6 or less, the first min(10, total) items are sent and the focus
                // stays at the tapped position; for example, position 4 of 30 gives items 0 to 9
                // with focus 4.
                trimmed_review_list = new ArrayList<>(selected_reviews.subList(0, Math.min(10, total_reviews)));
            }
            Intent review_intent = new Intent(reviewsPage.getApplicationContext(), IndividualReview.class);
            review_intent.putExtra("source", "userpage");
            review_intent.putExtra("user_name", reviewsPage.user.get_name());
            review_intent.putExtra("user_id", reviewsPage.user.getId());
            review_intent.putExtra("user_followers_count", reviewsPage.user.getFollowersCount());
            review_intent.putExtra("user_reviews_count", reviewsPage.user.getReviewsCount());
            review_intent.putExtra("user_blogs_count", reviewsPage.user.getBlogsCount());
            review_intent.putExtra("user_level_string", reviewsPage.user.getLevel());
            review_intent.putExtra("user_level_color", reviewsPage.user.getLevelColor());
            review_intent.putExtra("user_thumb_image", reviewsPage.user.get_thumb_image());
            review_intent.putExtra("user_verified", reviewsPage.user.isVerifiedUser());
            review_intent.putExtra("reviews", trimmed_review_list);
            // The total count follows the same review-or-blog choice as the window, but uses the
            // user's count fields rather than the list size.
            if (reviewsPage.reviewType == null || !reviewsPage.reviewType.equals(AppUtils.TYPE_BLOG)) {
                review_intent.putExtra("total_review_count", reviewsPage.user.getReviewsCount());
            } else {
                review_intent.putExtra("total_review_count", reviewsPage.user.getBlogsCount());
            }
            review_intent.putExtra("mType", reviewsPage.reviewType);
            review_intent.putExtra("position", focus_position);
            // start_index is the full-list index of the window's first item: 20 - 5 = 15 in the
            // first example above, and 0 when the position is 6 or less.
            review_intent.putExtra("start_index", position - focus_position);
            review_intent.putExtra("followed_by", reviewsPage.user.getFollowedByBrowser());
            reviewsPage.startActivityForResult(review_intent, 1202);
        }
    }

    private void bindCommentClick(int position) {
        snippet.setCommentClickListener(new PositionActionListener(this,position));
    }

    private void bindLikeCommentClick(int position) {
        snippet.setLikeCommentViewClickListener(new PositionTapListener(this,position));
    }

    private void bindWishlistClick(View v, Restaurant2 restaurant) {
        snippet.setOnRestaurantWishlistClickListener(new WishlistClickListener(this, restaurant));
    }

    private void bindRestaurantClick(Restaurant2 restaurant, int position) {
        snippet.setOnRestaurantSnippetClickListener(new RestaurantOpenClickListener(this,restaurant, position));
    }

    /**
     * Collects the photo ids in review order for the gallery; getPhotos must not return null, or
     * the loop throws.
     */
    private void bindImageClick(Review review) {
        ArrayList<String> photo_ids = new ArrayList<>();
        for (Photo2 photo : review.getPhotos()) {
            photo_ids.add(photo.getId());
        }
        snippet.setOnReviewImageClickListener(new UserTagListener(this,review, photo_ids));
    }

    private void bindBlogClick(Review review) {
        snippet.setOnBlogPostClickListener(new ReviewOpenListener(this,review));
    }

    /**
     * Opens ZGallery at the given photo index. The reported total is the id count but never less
     * than 1, so an empty list reports 1.
     */
    protected void openGallery(ArrayList<String> photo_ids, int position) {
        Intent gI = new Intent(reviewsPage.getApplicationContext(), ZGallery.class);
        gI.putExtra("source", "user_reviews");
        gI.putExtra("photo_id_array", photo_ids);
        gI.putExtra("position", position);
        gI.putExtra("total_photo_count", Math.max(photo_ids.size(), 1));
        gI.putExtra("navigate", "user_page");
        gI.putExtra("nav_user_id", reviewsPage.user.getId());
        reviewsPage.startActivityForResult(gI, 1201);
    }

}
