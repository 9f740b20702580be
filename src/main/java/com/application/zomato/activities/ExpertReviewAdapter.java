/*
 * Binds the list of reviews shown on the ExpertStoryDetails screen to recycled
 * ReviewSnippetForList rows and routes their taps. getView inflates or reuses a row, binds the
 * review, then attaches a new set of listener objects on every bind. Those listeners call back
 * into this adapter (openReview, openRestaurant, shareReview, openGallery), which starts
 * activities through the details activity and logs taps with 1-based row numbers. The review list
 * is the same object held in details.reviews, so changes made here are seen by the scroll and
 * load-more code that reads it.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.application.zomato.R;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.gallery.ZGallery;
import com.application.zomato.restaurant.RestaurantPage;
import com.application.zomato.review.individual.IndividualReview;
import com.crashlytics.android.Crashlytics;
import com.zomato.model.Photo2;
import com.zomato.model.Review;
import com.zomato.ui.android.Snippets.ReviewSnippetForList;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

import java.util.ArrayList;

public class ExpertReviewAdapter extends ArrayAdapter<Review> {

    /**
     * Data for the reviews
     */
    protected ArrayList<Review> reviews;
    /**
     * Holder for the row views
     */
    private ReviewSnippetHolder holder;

    /**
     * Context for the activity
     */
    private Context context;

    /**
     * The hosting activity, used as the Context for every Intent and for analytics tracking;
     * listeners reach it through this field.
     */
    final ExpertStoryDetails details;

    public ExpertReviewAdapter(ExpertStoryDetails details, Context context,
                          int resource, ArrayList reviews) {
        super(context, resource, reviews);
        this.details = details;
        this.reviews = reviews;
        // Stores the same list reference, not a copy, so details.reviews and this adapter always
        // see the same reviews.
        this.details.reviews = reviews;
        this.context = context;
    }

    /**
     * Overriding getCount() to specify the list size.
     */
    @Override
    public int getCount() {
        // A null list counts as zero rows, so an adapter built before any data arrives shows an
        // empty list instead of failing.
        return (reviews != null && reviews.size() > 0) ? reviews.size() : 0;
    }

    @Override
    public void clear() {
        // Empties the shared list directly, which also empties details.reviews; the notify call
        // then redraws the list with no rows.
        reviews.clear();
        notifyDataSetChanged();
    }

    private void setPhotoClickListener(int position, Review review, ArrayList<String> photos, ReviewSnippetForList snippet) {
        snippet
                .setOnReviewImageClickListener(new ReviewPhotoClickListener(this, review, position, photos));
    }

    private void setBlogPostClickListener(Review review, ReviewSnippetForList snippet) {
        // The blog listener is attached only when the type matches BLOG_POST in any letter case
        // and the URL has non-blank text, e.g. a URL of "  " trims to length 0 and gets no
        // listener.
        if (review.getReviewType() != null
                && review.getReviewType()
                .equalsIgnoreCase("BLOG_POST")) {
            if (review.getExternalUrl() != null
                    && review.getExternalUrl().trim()
                    .length() > 0) {
                snippet
                        .setOnBlogPostClickListener(new BlogPostClickListener(this, review));
            }
        }
    }

    private void setReviewLikeClickListener(int position, Review review, ReviewSnippetForList snippet) {
        snippet
                .setReviewLikeClickListener(new ReviewLikeClickListener(this, review, position));
    }

    /**
     * Opens the single-review screen for the given id, using details as the launching Context.
     */
    final void openReview(int reviewId) {
        details
                .startActivity(IndividualReview.createIntent(details,
                        reviewId, false));
    }

    private void setReviewTextClickListener(Review review, int position, ReviewSnippetForList snippet) {
        snippet
                .setOnReviewTextClickListener(new ReviewTextClickListener(this, review, position));
    }

    private void setLikeCommentClickListener(Review review, int position, ReviewSnippetForList snippet) {
        snippet.setLikeCommentViewClickListener(new ReviewClickListener(this, review));
    }

    private void setCommentClickListener(Review review, int position, ReviewSnippetForList snippet) {
        snippet
                .setCommentClickListener(new ReviewTrackingClickListener(this, review, position));
    }

    private void setRestaurantClickListener(int position, ReviewSnippetForList snippet) {
        snippet
                .setOnRestaurantSnippetClickListener(new ReviewPositionClickListener(this, position));
    }

    private void setWishlistClickListener(int position, ReviewSnippetForList snippet) {
        snippet.setOnRestaurantWishlistClickListener(new BookmarkClickListener(this, position));
    }

    /**
     * Starts RestaurantPage with an "Init" bundle holding the source and res_id, then logs the
     * tap; e.g. position 0 is logged as "1".
     */
    public void openRestaurant(int id, int position) {
        Intent resPageIntent = new Intent(details,
                RestaurantPage.class);
        Bundle init = new Bundle();
        init.putString("Source", "Individual Review");
        init.putInt("res_id", id);
        resPageIntent.putExtra("Init", init);
        init.putString("trigger_identifier", "expert_story_detail_page");
        details.startActivity(resPageIntent);
        // Tracking runs after the activity has already been started, and any exception is caught
        // and sent to Crashlytics, so a tracking failure never blocks navigation.
        try {
            details
                    .trackButtonTap("visited_restaurant_page", "", ""
                            + (position + 1));
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void setShareClickListener(int position, ReviewSnippetForList snippet) {
        snippet.setShareClickListener(new ReviewSnippetClickListener(this, position, snippet));
    }

    /**
     * Builds share text from the share_review string formatted with the restaurant name shown in
     * the row, plus a short URL ending in the review's id. It sends that text through a system
     * chooser and records three analytics events.
     */
    protected void shareReview(int position, ReviewSnippetForList snippet) {
        AnalyticsTracker.sendEvent(details, "Share",
                "Review", "");
        String restName = snippet
                .getRestaurantSnippet()
                .getRestaurantName();
        // The leading space separates the link from the formatted text; the same value is also
        // sent as the JEvent label below.
        String reviewText = " http://short.example/review/"
                + reviews.get(position).getIdValue();
        String shareText = details.getResources().getString(
                R.string.share_review, restName)
                + reviewText;
        // ACTION_SEND with text/plain lets any app that accepts plain text receive the review,
        // chosen by the user from the chooser.
        Intent Intent = new Intent(android.content.Intent.ACTION_SEND);
        Intent.setType("text/plain");
        Intent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
        details.startActivity(Intent.createChooser(Intent,
                details.getResources().getString(R.string.toast_share_longpress)));

        // Track JEvent for share review
        JumboAnalytics.trackJEvent(details, JEvent.of("share", "review"),
                reviewText, "");
        details.trackButtonTap("share_review", "", ""
                + (position + 1));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Standard view-holder reuse: a new row is inflated and its snippet cached in the tag,
        // while a recycled row gets its holder back from the tag. The holder field is shared by
        // the adapter and reassigned on each call.
        if (convertView == null) {

            // Inflate the layout and set holders
            holder = new ReviewSnippetHolder(this);
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.expertise_review_snippet, parent,
                    false);

            holder.snippet = (ReviewSnippetForList) convertView
                    .findViewById(R.id.rev_list_item_container);
            convertView.setTag(holder);
        } else {
            holder = (ReviewSnippetHolder) convertView.getTag();
        }


        // Bind the review at this position
        final Review rev = reviews.get(position);
        // Binding comes first so the snippet shows the current review before any listeners are
        // attached to it.
        holder.snippet.bindReview(rev, details.createListener());

        // Photo ids are collected in the review's photo order, so the index the snippet reports on
        // a long press lines up with the gallery's photo_id_array.
        ArrayList<String> photoList = new ArrayList<String>();
        for (Photo2 photo : rev.getPhotos()) {
            photoList.add(photo.getId());
        }

        // Listeners are rebuilt on every bind so each one captures this call's position and review
        // rather than those of the row's previous use.
        setPhotoClickListener(position, rev, photoList, holder.snippet);
        setBlogPostClickListener(rev, holder.snippet);
        setReviewLikeClickListener(position, rev, holder.snippet);
        setReviewTextClickListener(rev, position, holder.snippet);
        setLikeCommentClickListener(rev, position, holder.snippet);
        setCommentClickListener(rev, position, holder.snippet);
        setShareClickListener(position, holder.snippet);
        setRestaurantClickListener(position, holder.snippet);
        setWishlistClickListener(position, holder.snippet);

        return convertView;

    }

    /**
     * Opens ZGallery at the tapped index; total_photo_count is never below 1, e.g. an empty photo
     * list still passes 1.
     */
    protected void openGallery(ArrayList<String> photoList, int position) {
        Intent intent = new Intent(details, ZGallery.class);
        intent.putExtra("photo_id_array", photoList);
        intent.putExtra("position", position);
        intent.putExtra("total_photo_count",
                Math.max(photoList.size(), 1));
        intent.putExtra("navigate", "restaurant_page");
        details.startActivity(intent);
    }

}
