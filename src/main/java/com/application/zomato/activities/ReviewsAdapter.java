/*
 * Fills the review list for one tab of RestaurantReviews, mixing reviews with up to three banner
 * ads and placeholder rows. getCount and getView translate between list rows and indexes into
 * items, placing ads between reviews while ads are enabled. Each review row gets a fresh set of
 * click listeners. These hold this adapter and read its items, reviewType and sortString plus the
 * RestaurantReviews fields they need. loadInstreamAds must run after adViews and the slot counts
 * are set, which the constructor does in that order.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.data.AdConfig;
import com.application.zomato.gallery.ZGallery;
import com.google.android.gms.ads.AdView;
import com.zomato.listeners.IndexValueListener;
import com.zomato.model.Photo2;
import com.zomato.model.Review;
import com.zomato.model2.UserDetails;
import com.zomato.ui.android.Snippets.ReviewSnippetForList;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

import java.util.ArrayList;

public class ReviewsAdapter extends ArrayAdapter<Review> {
    /**
     * Compared with the tab strings held by RestaurantReviews to pick the counts, lists and load
     * states that belong to this adapter.
     */
    String reviewType;
    final RestaurantReviews reviews;
    /**
     * The list read by getCount and getView. The constructor also shares it with
     * reviews.currentReviews, which keeps pointing to the old list after setItems replaces this
     * field.
     */
    ArrayList<Review> items;
    String sortString;
    private Context context;

    /**
     * At most three ads are shown, one after each five reviews; both values are fixed in the
     * constructor.
     */
    private final int maxAdSlots;
    private final int adGroupSize;
    private boolean adsEnabled;

    private ArrayList<AdView> adViews;
    private AdConfig instreamLoader;

    /**
     * Enables ads only when the restaurant exists, allows AdMob and has an AdConfig for location
     * res_reviews_instream. It then creates all three AdViews at once, so getView never builds
     * one. In every other case adsEnabled stays false and adViews stays empty.
     */
    private void loadInstreamAds() {
        adsEnabled = false;
        if (reviews.restaurant != null && reviews.restaurant.isShowAdMob()) {
            instreamLoader = AdConfig.findByLocation(reviews.restaurant.getAdMobList(), "res_reviews_instream");
            if (instreamLoader != null) {
                adsEnabled = true;
            } else {
                return;
            }
        } else {
            return;
        }
        for (int i = 0; i < maxAdSlots; i++) {
            adViews.add(instreamLoader.createAdView(context));
        }
    }

    public ReviewsAdapter(RestaurantReviews reviews, Context context,
                          int textviewresourceid, ArrayList res, String reviewType,
                          String sortString) {
        // The ArrayAdapter receives the same list, but getCount, getView and clear read items
        // instead.
        super(context, textviewresourceid, res);
        this.reviews = reviews;
        this.context = context;
        this.items = res;
        this.reviews.currentReviews = res;
        this.reviewType = reviewType;
        this.sortString = sortString;

        // These must be set before loadInstreamAds, which loops over maxAdSlots and adds to
        // adViews.
        maxAdSlots = 3;
        adGroupSize = 5;
        adsEnabled = false;

        adViews = new ArrayList<>(maxAdSlots);
        loadInstreamAds();
    }

    /**
     * Replaces only the field and does not notify the list.
     */
    public void setItems(ArrayList<Review> items) {
        this.items = items;
    }

    @Override
    public void clear() {
        // Clears items in place and skips ArrayAdapter's own clear. This also empties
        // reviews.currentReviews while both still refer to the same list.
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The ad count is (n + 2) / 5 capped at 3. For example, 3 reviews give 1 ad and 4 rows, 8
        // reviews give 2 ads and 10 rows, and 13 or more give 3 ads.
        int adCount = adsEnabled ? Math.min(maxAdSlots, (items.size() + adGroupSize - maxAdSlots) / adGroupSize) : 0;
        return adCount + items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (adsEnabled) {
            // The group of six rows this row falls in, which is also the index of the AdView shown
            // there.
            int adSlot = position / (adGroupSize + 1);
            // the fourth row of every group of six rows holds an ad
            if (adSlot < maxAdSlots && position % (adGroupSize + 1) == 3) {
                LinearLayout adHolder = null;
                // A recycled row is reused for an ad only if it holds the ad container; otherwise
                // a new container is inflated.
                if (convertView != null && convertView.findViewById(R.id.google_ad_container) != null) {
                    adHolder = (LinearLayout) convertView.findViewById(R.id.google_ad_container);
                    convertView = adHolder;
                } else {
                    LayoutInflater inflater = (LayoutInflater) reviews
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    adHolder = (LinearLayout) inflater.inflate(R.layout.google_ad_container, parent, false);
                    convertView = adHolder;
                }
                if (adViews.size() > adSlot) {
                    AdView ad = adViews.get(adSlot);
                    if (ad != null) {
                        // A View can have only one parent, so the ad is detached from whichever
                        // row showed it before. The cast assumes that parent is a LinearLayout.
                        LinearLayout parent1 = (LinearLayout) ad.getParent();
                        if (parent1 != null) {
                            parent1.removeAllViews();
                        }
                        if (adHolder.getChildCount() > 0) {
                            adHolder.removeAllViews();
                        }
                        adHolder.addView(ad);
                    }
                }
                return convertView;
            } else {
                // Subtracts the ads above this row: row 4 maps to item 3 and row 10 to item 8.
                // From row 16 on, the subtraction is capped at 3 ads, so row 21 maps to item 18.
                position -= Math.min(maxAdSlots, (position + adGroupSize - maxAdSlots) / (adGroupSize + 1));
            }
        }

        final ReviewItemViews holder;

        // A recycled view holding a review snippet is narrowed to its root, whose tag carries the
        // ReviewItemViews. Any other view, such as an ad container, is replaced by a fresh
        // inflation.
        if (convertView != null
                && convertView
                .findViewById(R.id.review_snippet) != null) {

            convertView = convertView
                    .findViewById(R.id.root);
            holder = (ReviewItemViews) convertView.getTag();

        } else {
            convertView = reviews.layoutInflater.inflate(
                    R.layout.reviews_layout_new, parent, false);
            holder = (ReviewItemViews) convertView.getTag();
        }

        // The holder is built once per inflated view and stored in the tag, which the next step
        // reads back.
        if (holder == null) {
            ReviewItemViews vh = new ReviewItemViews(this);
            vh.snippet = (ReviewSnippetForList) convertView.findViewById(R.id.review_snippet);
            vh.headerView = convertView.findViewById(R.id.delete_overlay);
            vh.bodyView = convertView.findViewById(R.id.footer_snippet);
            // The placeholder height is a fifth of the screen width stored in reviews.screenWidth.
            vh.bodyView.getLayoutParams().height = reviews.screenWidth / 5;
            vh.footerView = (ProgressBar) convertView.findViewById(R.id.load_more_progressbar);
            vh.actionView = (TextView) convertView.findViewById(R.id.error_tv);

            convertView.setTag(vh);
        }

        final ReviewItemViews viewHolder = (ReviewItemViews) convertView.getTag();

        final Review review = items.get(position);
        // The review id chooses the row: above 0 a full review, -1 a progress row, and -2 an error
        // text that loads more on tap. No branch runs for other ids or a null review.
        if (review != null && review.getIdValue() > 0) {
            if (viewHolder.bodyView.getVisibility() != View.GONE) {
                viewHolder.bodyView.setVisibility(View.GONE);
            }
            if (viewHolder.snippet.getVisibility() != View.VISIBLE) {
                viewHolder.snippet.setVisibility(View.VISIBLE);
            }

            // Listeners are created again on each bind because rows are recycled and each listener
            // keeps the position or review it was made for.
            viewHolder.snippet.bindReview(review, createUserListener());
            ArrayList<String> photosArray = new ArrayList<>();
            for (Photo2 photo : review.getPhotos())
                photosArray.add(photo.getId());

            bindReviewImages(review, photosArray, viewHolder.snippet);

            bindBlogPost(review, viewHolder.snippet);

            bindLikeButton(review, viewHolder.snippet);

            bindUserSnippet(review, viewHolder.snippet);

            bindReviewText(review, position, viewHolder.snippet);

            bindLikeCommentButton(position, viewHolder.snippet);

            bindCommentButton(position, viewHolder.snippet);

            bindShareButton(position, viewHolder.snippet);

            bindFollowButton(review.getUser(), viewHolder.snippet);

            // The review whose id equals reviews.pendingActionId shows the delete overlay with
            // side margins of a fortieth of the screen width, e.g. 27 px each on a 1080 px screen.
            if (review != null && review.getIdValue() == reviews.pendingActionId) {
                viewHolder.headerView.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.headerView.getLayoutParams();
                params.setMargins(reviews.screenWidth / 40, 0, reviews.screenWidth / 40, 0);
            } else {
                viewHolder.headerView.setVisibility(View.GONE);
            }

            // Tags are reset to empty so a recycled row no longer carries the "footer" tag set for
            // placeholder rows.
            viewHolder.actionView.setTag("");
            viewHolder.footerView.setTag("");
        } else if (review != null && review.getIdValue() == -1) {
            viewHolder.snippet.setVisibility(View.GONE);
            viewHolder.headerView.setVisibility(View.GONE);
            viewHolder.bodyView.setVisibility(View.VISIBLE);
            viewHolder.footerView.setVisibility(View.VISIBLE);
            viewHolder.actionView.setVisibility(View.GONE);

            viewHolder.footerView.setTag("footer");
        } else if (review != null && review.getIdValue() == -2) {
            viewHolder.snippet.setVisibility(View.GONE);
            viewHolder.headerView.setVisibility(View.GONE);
            viewHolder.bodyView.setVisibility(View.VISIBLE);
            viewHolder.footerView.setVisibility(View.GONE);
            viewHolder.actionView.setVisibility(View.VISIBLE);

            viewHolder.actionView.setTag("footer");
            // Tapping the error text starts the next page load for this adapter's tab through
            // LoadMoreClickListener2.
            viewHolder.actionView.setOnClickListener(new LoadMoreClickListener2(ReviewsAdapter.this));
        }

        return convertView;
    }

    private IndexValueListener createUserListener() {
        return new UserClickListener3(this);
    }

    private void bindFollowButton(final UserDetails user, final ReviewSnippetForList view) {
        view.setOnFollowButtonClickListener(new FollowClickListener2(this, user, view));
    }

    private void bindShareButton(final int position, final ReviewSnippetForList view) {
        view.setShareClickListener(new ShareClickListener(this, position));
    }

    private void bindCommentButton(final int position, final ReviewSnippetForList view) {
        view.setCommentClickListener(new CommentClickListener(this, position));
    }

    private void bindLikeCommentButton(final int position, final ReviewSnippetForList view) {
        view.setLikeCommentViewClickListener(new LikeCommentClickListener(this, position));
    }

    private void bindReviewText(final Review review, final int position, final ReviewSnippetForList viewHolderSnippet) {
        viewHolderSnippet.setOnReviewTextClickListener(new ReviewOpenListener(this, review, position));
    }

    private void bindUserSnippet(final Review review, final ReviewSnippetForList viewHolderSnippet) {
        viewHolderSnippet
                .setOnUserSnippetClickListener(new ReviewUserProfileListener(this, review));
    }

    private void bindLikeButton(final Review review, final ReviewSnippetForList viewHolderSnippet) {
        viewHolderSnippet.setReviewLikeClickListener(new ReviewLikeListener(this, review, viewHolderSnippet));
    }

    private void bindBlogPost(final Review review, final ReviewSnippetForList viewHolderSnippet) {
        // Only reviews of type BLOG_POST (compared ignoring case) with a non-blank external URL
        // get the blog-post click listener.
        if (review.getReviewType() != null && review.getReviewType().equalsIgnoreCase("BLOG_POST") && review.getExternalUrl() != null && review.getExternalUrl().trim().length() > 0)
            viewHolderSnippet.setOnBlogPostClickListener(new BlogPostClickListener2(this, review));
    }

    private void bindReviewImages(final Review review, ArrayList<String> photosArray, ReviewSnippetForList viewHolderSnippet) {
        viewHolderSnippet.setOnReviewImageClickListener(new ReviewImageClickListener(this, review, photosArray));
    }

    /**
     * Builds the share text from the restaurant's name and locality and a link ending in the id of
     * the review at that index. It shows a chooser for plain-text ACTION_SEND and records the
     * share in three analytics calls.
     */
    protected void shareReview(int index) {
        AnalyticsTracker.sendEvent(reviews, "Share", "Review", "");
        String name = reviews.restaurant.getName() + ", "
                + reviews.restaurant.getLocality();
        String link = " http://share.example/review/" + items.get(index).getIdValue();
        String share_text = reviews.getResources().getString(
                R.string.share_review, name)
                + link;
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, share_text);

        reviews.startActivity(Intent.createChooser(sendIntent, reviews
                .getResources().getString(R.string.toast_share_longpress)));
        JumboAnalytics.trackJEvent(reviews, JEvent.of("share", "review"), link, "");
        reviews.trackEvent("share_review", "");
    }

    protected void openGallery(ArrayList<String> photosArray, int position) {
        Intent i = new Intent(reviews, ZGallery.class);
        i.putExtra("photo_id_array", photosArray);
        i.putExtra("position", position);
        // The count passed to the gallery is at least 1, even for an empty id list.
        i.putExtra("total_photo_count", Math.max(photosArray.size(), 1));
        i.putExtra("navigate", "restaurant_page");
        i.putExtra("source", "restaurantReviews");
        reviews.startActivity(i);
    }
}
