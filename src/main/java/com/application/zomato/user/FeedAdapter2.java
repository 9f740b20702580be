/*
 * Turns a list of feed entries into list rows and routes taps on those rows to other screens.
 * getView picks one of four row layouts from the entry's action and the adapter's feed type:
 * review or blog post, photo, been-there, and expert story. A null entry or one with an empty
 * action becomes a loading row, and any other entry becomes an empty row. Each row's click
 * handlers are small listener objects built with this adapter and the row position, and they call
 * back into the package-visible open*, share* and startReviewFlow methods. Those methods build
 * Intents, start screens from the held Activity and report events through the fragment, which is
 * cast to EventListener. Once release() has run, getView and the navigation methods have no
 * context or activity to work with, so the adapter must be detached first.
 */
package com.application.zomato.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.ExpertStoryActivity;
import com.application.zomato.activities.ExpertStoryDetails;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.animation.ActivityHelper;
import com.application.zomato.animation.AnimationCallback;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.data.UserProfile;
import com.application.zomato.gallery.ZGallery;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.restaurant.RestaurantPage;
import com.application.zomato.review.individual.IndividualReview;
import com.application.zomato.upload.reviews.ReviewRestaurant;
import com.application.zomato.views.CheckInSnippetDetails;
import com.crashlytics.android.Crashlytics;
import com.zomato.model.Photo2;
import com.zomato.model.Review;
import com.zomato.model2.PostDetails;
import com.zomato.ui.android.Buttons.ZButton;
import com.zomato.ui.android.Snippets.RestaurantSnippet;
import com.zomato.ui.android.Snippets.ReviewTextSnippetForList;
import com.zomato.ui.android.Snippets.SocialActionSnippet;
import com.zomato.ui.android.analytics.EventListener;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The same list object is passed to the superclass and kept as feedItems, and getCount and getView
 * read feedItems directly. Changes made to that list are therefore what the list view shows.
 */
public class FeedAdapter2
        extends ArrayAdapter<NewsfeedEntry> {
    /**
     * A feedType equal to this value allows all four row kinds. feedPhotoKey allows only photo
     * rows, so every other entry in a photo feed falls through to the empty row.
     */
    private final String feedAllKey = "feed_all";
    private final String feedPhotoKey = "feed_photo";
    /**
     * Compared with the review's type to choose the label shown beside the story icon.
     */
    private final String reviewKey = "REVIEW";
    private final String blogPostKey = "BLOG_POST";
    /**
     * Holds image load tasks and is cleared by release().
     */
    ArrayList<ImageLoadTask2> cachedTags;
    Context context;
    Activity activity;
    String feedType;
    ZomatoApp app;
    /**
     * Pixel width of the default display, used to size parts of a row. For a width of 1080, the
     * loading row is 216 px tall (width/5), the story icons are 54 px square (width/20) and the
     * small paddings are 27 px (width/40).
     */
    int displayWidth;
    EventListener tracker;
    private SharedPreferences prefs;
    private int userId;
    LayoutInflater inflater;
    private ActivityHelper presenter;
    private boolean isRefreshing = false;
    /**
     * A single background thread that runs a PostRefreshRunnable 50 ms after scrolling stops.
     */
    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Passed on to the gallery as the "navigate" extra, but only when it is longer than one
     * character.
     */
    private String navigateTarget;
    /**
     * Side length of the story icons, set to one twentieth of the display width.
     */
    private int sidePadding;
    /**
     * Decides whether been-there rows may show the write-review button.
     */
    private boolean showReviewButton;
    /**
     * The last scroll state reported through onScrollStateChanged.
     */
    int scrollState;
    public ArrayList<NewsfeedEntry> feedItems;

    /**
     * The fragment is cast to both AnimationCallback and EventListener, so it must implement both
     * interfaces or construction throws ClassCastException. The user id comes from the "uid"
     * preference and is 0 when that is missing.
     */
    public FeedAdapter2(Activity activity, int resource, ArrayList<NewsfeedEntry> items, String feedType, boolean flag, Fragment fragment, String navigateTarget, boolean showButton) {
        // The superclass and the inflater get the application context. The Activity is kept
        // separately because startActivityForResult and the window manager need it.
        super(activity.getApplicationContext(), resource, items);
        this.cachedTags = new ArrayList();

        this.feedItems = items;
        this.feedType = feedType;
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.inflater = LayoutInflater.from(this.context.getApplicationContext());
        this.presenter = new ActivityHelper((AnimationCallback) fragment);
        this.prefs = AppPreferences.getPrefs();
        this.userId = this.prefs.getInt("uid", 0);
        this.displayWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
        this.app = ((ZomatoApp) this.activity.getApplication());
        this.navigateTarget = navigateTarget;
        this.tracker = (EventListener) fragment;
        this.sidePadding = (this.displayWidth / 20);
        this.showReviewButton = showButton;
    }

    /**
     * Drops the references to the activity, context, inflater and preferences, and clears the
     * cached tasks. Calling getView or any navigation method afterwards reaches a null reference,
     * so the list must stop using this adapter before release is called.
     */
    public void release() {
        this.activity = null;
        this.context = null;
        this.inflater = null;
        this.prefs = null;
        this.cachedTags.clear();
    }

    /**
     * Meant to be forwarded from the list's scroll listener. Only the idle state schedules work,
     * and each idle report queues its own delayed PostRefreshRunnable on the scheduler thread.
     */
    public void onScrollStateChanged(int scrollState) {
        this.scrollState = scrollState;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            this.scheduler.schedule(new PostRefreshRunnable(this), 50, TimeUnit.MILLISECONDS);
        }
    }

    public void setRefreshing(Boolean refresh) {
        isRefreshing = refresh;
    }

    /**
     * A null feedItems list counts as empty, so the list view shows no rows instead of failing.
     */
    public int getCount() {
        int feedCount;
        if (this.feedItems != null) {
            feedCount = this.feedItems.size();
        } else {
            feedCount = 0;
        }

        return feedCount;
    }

    /**
     * Builds or rebinds one row. The entry is read first, then the row view is reused or inflated,
     * its holder is fetched or created, and exactly one branch binds the content and listeners for
     * the entry's kind.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        UserListViewHolder holder;
        // The entry is read before any null check, so position must be a valid index in feedItems.
        NewsfeedEntry entry = this.feedItems.get(position);
        View root = new View(this.context);
        // The placeholder is built fresh and is never tagged with a holder. Because it has no
        // snippet root, a recycled placeholder fails the reuse check below and a real row is
        // inflated in its place.
        if ((entry == null) || (entry.getAction().equals(""))) {
            // Loading row with a small progress indicator
            LinearLayout view = new LinearLayout(this.activity.getApplicationContext());
            view.setBackgroundResource(R.color.color_background);
            // Height is one fifth of the display width and bottom padding one fortieth. On a 1080
            // px display that gives 216 px and 27 px.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.displayWidth / 5));
            // The spinner sits in
            // the middle of the row.
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 0, 0, this.displayWidth / 40);
            // Uses the small inverse progress style so the spinner stays compact.
            ProgressBar progress = new ProgressBar(this.activity.getApplicationContext(), null, android.R.attr.progressBarStyleSmallInverse);
            view.addView(progress);
            progress.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root = view;
            return root;
        }

        // Only views inflated from journey_photo_snippet contain this root id, which keeps loading
        // rows and other foreign views from being reused here.
        if ((convertView != null) && (convertView.findViewById(R.id.feed_photo_snippet_root) != null)) {
            root = convertView;
        } else {
            // An inflation failure is logged through Crashlytics and is not rethrown.
            try {
                root = (LinearLayout) this.inflater.inflate(R.layout.journey_photo_snippet, parent, false);
            } catch (Throwable tr) {
                Crashlytics.logException(tr);
            }
        }

        // The holder lives in the view's tag, so the findViewById lookups run only once for each
        // inflated row and are skipped on reuse.
        holder = (UserListViewHolder) root.getTag();
        if (holder == null) {
            holder = new UserListViewHolder(this);
            holder.itemView = root.findViewById(R.id.feed_photo_snippet_root);

            holder.titleText = ((TextView) root.findViewById(R.id.feed_action_time));
            holder.restaurantSnippet = ((RestaurantSnippet) root.findViewById(R.id.user_dinline_restaurant_snippet));
            holder.restaurantBottomLine = root.findViewById(R.id.dineline_restaurant_bottom_line);

            holder.checkInSnippet = ((CheckInSnippetDetails) root.findViewById(R.id.user_dineline_checkin_snippet));
            holder.container = ((RelativeLayout) root.findViewById(R.id.feed_restaurant_container));

            holder.reviewSnippet = ((ReviewTextSnippetForList) root.findViewById(R.id.user_dinline_review_text_snippet));
            holder.socialSnippet = ((SocialActionSnippet) root.findViewById(R.id.user_dinline_social_snippet));
            holder.actionButton = ((ZButton) root.findViewById(R.id.feed_action_review));
            holder.listDivider = root.findViewById(R.id.list_divider);

            holder.storyIcon = ((TextView) root.findViewById(R.id.journey_story_icon));
            holder.storyAction = ((TextView) root.findViewById(R.id.journey_story_action));

            holder.expertiseContainer = root.findViewById(R.id.journey_expertise_text_container);
            holder.expertStoryIcon = ((TextView) root.findViewById(R.id.journey_expert_story_icon));

            // Both story icons are squared to sidePadding, for example 54×54 px on a 1080 px
            // display.
            holder.storyIcon.getLayoutParams().height = this.sidePadding;
            holder.storyIcon.getLayoutParams().width = this.sidePadding;

            holder.expertStoryIcon.getLayoutParams().height = this.sidePadding;
            holder.expertStoryIcon.getLayoutParams().width = this.sidePadding;

            root.setTag(holder);
        }

        (holder.restaurantBottomLine).setVisibility(View.VISIBLE);

        // The review row needs the full feed, a review or blog-post action, and a first subject
        // that has a restaurant. The first object is then assumed to carry the review.
        if ((this.feedType.equals(feedAllKey)) && ((entry.getAction().equals(AppUtils.ACTIVITY_REVIEW)) || (entry.getAction().equals(AppUtils.ACTIVITY_BLOG_POST))) && (entry.getSubjects() != null && entry.getSubjects().size() > 0 && entry.getSubjects().get(0).getRestaurant() != null)) {
            final Review review = entry.getObjects().get(0).getReview();
            final RestaurantDetails restaurant = entry.getSubjects().get(0).getRestaurant();

            // Holders are recycled across entry kinds, so each branch sets the visibility of the
            // shared children. Any child left untouched would keep the state from the entry that
            // last used this row.
            holder.expertiseContainer.setVisibility(View.GONE);
            holder.container.setVisibility(View.VISIBLE);
            holder.actionButton.setVisibility(View.GONE);
            holder.checkInSnippet.setVisibility(View.GONE);
            holder.listDivider.setVisibility(View.VISIBLE);
            holder.reviewSnippet.setVisibility(View.VISIBLE);
            holder.titleText.setVisibility(View.GONE);
            holder.socialSnippet.setVisibility(View.VISIBLE);
            holder.listDivider.setPadding(0, 0, 0, 0);
            holder.container.setVisibility(View.VISIBLE);

            // The position is passed to the navigator so that any screen it opens can be tracked
            // against this row.
            holder.reviewSnippet.bindReview(review, new ReviewNavigator(this, position));

            holder.storyIcon.setText(this.activity.getResources().getString(R.string.iconfont_review_filled));

            // Only the REVIEW and BLOG_POST types set the action label.
            if (this.reviewKey.equals(review.getReviewType())) {
                holder.storyAction.setText(this.context.getString(R.string.Review));
            } else if (this.blogPostKey.equals(review.getReviewType())) {
                holder.storyAction.setText(this.context.getString(R.string.blog));
            }
            holder.storyIcon.setTextColor(this.activity.getResources().getColor(R.color.journey_review_color));

            (holder.reviewSnippet).setReviewTextClickListener(new PhotoDismissClickListener(this, review, position));
            (holder.reviewSnippet).setOnFullPostClick(new ShareClickListener(this, review));
            (holder.socialSnippet).setOnLikeAndCommentViewClickListener(new PhotoActivateClickListener(this, review, position));

            // The image click listener is attached only when the review has at least one photo.
            // Its id list keeps the photos in review order, so the tapped index lines up with the
            // gallery.
            if (entry.getObjects().get(0).getReview().getPhotos().size() >= 1) {
                ArrayList<String> photoIds = new ArrayList();
                for (Photo2 photo : entry.getObjects().get(0).getReview().getPhotos()) {
                    photoIds.add(photo.getId());
                }
                (holder.reviewSnippet).setOnReviewImageClickListeners(new PhotoListItemAdapterListener(this, review, position, photoIds));
            }

            (holder.restaurantSnippet).setRestaurant(restaurant);
            (holder.restaurantSnippet).setOnSnippetClickListener(new RestaurantDetailClickListener(this, restaurant, position));

            (holder.socialSnippet).bindCounts(review.getLikes(), review.getCommentsCount(), review.getImpressions());
            (holder.socialSnippet).setLiked(review.isLikedByUser());

            (holder.socialSnippet).setOnShareButtonClickListener(new ReviewOpenClickListener(this, entry, review, restaurant, position));

            (holder.socialSnippet).setOnLikeButtonClickListener(new ReviewLikeClickListener2(this, review, entry, position));

            (holder.socialSnippet).setOnCommentButtonClickListener(new PhotoActionClickListener(this, review, position));
        } else if (((this.feedType.equals(this.feedPhotoKey)) || (this.feedType.equals(this.feedAllKey))) && ((entry.getAction().equals(AppUtils.ACTIVITY_PHOTO)) || (entry.getAction().equals(AppUtils.ACTIVITY_PHOTO_UPLOAD))) && ((entry.getSubjects() != null) && (entry.getSubjects().size() > 0) && (entry.getSubjects().get(0) != null) && (entry.getSubjects().get(0).getRestaurant() != null))) {
            // The photo row is allowed in both the photo feed and the full feed. It needs a photo
            // or photo-upload action and a non-null first subject that has a restaurant.
            holder.actionButton.setVisibility(View.GONE);
            holder.checkInSnippet.setVisibility(View.GONE);
            holder.expertiseContainer.setVisibility(View.GONE);
            holder.container.setVisibility(View.VISIBLE);
            holder.listDivider.setVisibility(View.VISIBLE);

            // The first object's photo is always the featured one, whether the entry holds one
            // object or several.
            final Photo2 photo = entry.getObjects().get(0).getPhoto();
            (holder.socialSnippet).setVisibility(View.VISIBLE);
            holder.listDivider.setPadding(0, 0, 0, 0);
            (holder.reviewSnippet).setVisibility(View.VISIBLE);
            holder.titleText.setVisibility(View.GONE);
            holder.storyAction.setText(this.context.getString(R.string.Photo));
            holder.storyIcon.setText(this.activity.getResources().getString(R.string.iconfont_photo));
            holder.storyIcon.setTextColor(this.activity.getResources().getColor(R.color.journey_photo_color));
            (holder.socialSnippet).setOnLikeAndCommentViewClickListener(new PhotoCommentClickListener2(this, photo, position));

            // With one object, the featured photo shows with its time and the social snippet stays
            // visible. With several objects the social snippet is hidden, and the ids of all
            // photos go to the click listeners. The remaining photos, without the first, go to
            // bindPhotos along with the total count. For example, four objects give four ids, a
            // list of three photos and a count of 4.
            if (entry.getObjects().size() == 1) {
                (holder.reviewSnippet).bindFeaturedPhoto(photo, AppUtils.formatTime(entry.getTimestamp(), this.context), new TaggedUserNavigator(this), new PhotoItemListener(this, photo, position));
            } else if (entry.getObjects().size() > 1) {
                (holder.socialSnippet).setVisibility(View.GONE);
                holder.listDivider.setPadding(0, this.context.getResources().getDimensionPixelOffset(R.dimen.padding_medium), 0, 0);
                ArrayList<String> photoIds = new ArrayList();
                ArrayList<Photo2> photoList = new ArrayList();
                // The try covers the whole loop, so a malformed object stops the collection part
                // way through. The row is still bound with whatever ids and photos were gathered
                // before that point.
                try {
                    for (int i = 0; i < entry.getObjectCount(); i++) {
                        photoIds.add(entry.getObjects().get(i).getPhoto().getId());
                        if (i != 0) {
                            photoList.add(entry.getObjects().get(i).getPhoto());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                (holder.reviewSnippet).bindFeaturedPhoto(photo, AppUtils.formatTime(entry.getTimestamp(), this.context), new TaggedPhotoNavigator(this), new PhotoListClickListener(this, photoIds, photo, position));

                (holder.reviewSnippet).setCaptionVisible(false);
                (holder.reviewSnippet).setReviewWithUserVisible(false);
                (holder.reviewSnippet).bindPhotos(photoList, entry.getObjects().size(), new PhotoListItemListener(this, entry, position, photoIds));
            }
            // The restaurant snippet and the social counts are bound after either photo layout, so
            // single-photo and multi-photo rows share this part.
            final RestaurantDetails restaurant = entry.getSubjects().get(0).getRestaurant();
            holder.container.setVisibility(View.VISIBLE);
            (holder.restaurantSnippet).setVisibility(View.VISIBLE);
            (holder.restaurantSnippet).setRestaurant(restaurant);
            (holder.restaurantSnippet).setOnSnippetClickListener(new RestaurantIdClickListener(this, restaurant, position));
            (holder.socialSnippet).bindCounts(photo.getLikesCount(), photo.getCommentsCount(), photo.getImpressions());
            (holder.socialSnippet).setLiked(photo.isLiked());
            (holder.socialSnippet).setOnShareButtonClickListener(new FirstReviewClickListener(this, entry, photo, position));
            (holder.socialSnippet).setOnLikeButtonClickListener(new PhotoLikeToggleListener(this, photo, position));
            (holder.socialSnippet).setOnCommentButtonClickListener(new ReviewCommentClickListener(this, entry, position));

        } else if ((this.feedType.equals(this.feedAllKey)) && (entry.getAction().equals(AppUtils.ACTIVITY_BEEN_THERE))) {
            // Any exception during binding is printed, and the row is returned with whatever had
            // been set before the failure.
            try {
                holder.expertiseContainer.setVisibility(View.GONE);
                holder.listDivider.setVisibility(View.VISIBLE);
                holder.container.setVisibility(View.VISIBLE);
                holder.checkInSnippet.setVisibility(View.GONE);
                holder.reviewSnippet.setVisibility(View.GONE);
                holder.socialSnippet.setVisibility(View.GONE);
                holder.listDivider.setPadding(0, this.context.getResources().getDimensionPixelOffset(R.dimen.padding_medium), 0, 0);
                holder.titleText.setVisibility(View.GONE);
                final RestaurantDetails restaurant = entry.getSubjects().get(0).getRestaurant();

                // The write-review button is shown only when the adapter allows it and the user
                // has not already reviewed the restaurant. The listener is attached either way.
                if (showReviewButton) {
                    if (restaurant.isHasMyReview()) {
                        holder.actionButton.setVisibility(View.GONE);
                    } else {
                        holder.actionButton.setVisibility(View.VISIBLE);
                    }
                    holder.actionButton.setOnClickListener(new WriteReviewClickListener2(this, restaurant, position));
                } else {
                    holder.actionButton.setVisibility(View.GONE);
                }

                holder.storyAction.setText(this.context.getString(R.string.been_there_camelcase));
                holder.storyIcon.setText(this.context.getString(R.string.iconfont_been_there));
                holder.storyIcon.setTextColor(this.activity.getResources().getColor(R.color.journey_beenthere_color));

                // Only been-there rows hide the restaurant bottom line. The reset to visible near
                // the start of binding brings it back for any other kind of entry that reuses this
                // row.
                holder.restaurantBottomLine.setVisibility(View.GONE);
                // The timestamp is indented by one fortieth of the display width, for example 27
                // px at 1080.
                holder.titleText.setPadding(this.displayWidth / 40, 0, 0, 0);
                holder.titleText.setText(AppUtils.formatTime(entry.getTimestamp(), this.context));

                holder.container.setVisibility(View.VISIBLE);

                (holder.restaurantSnippet).setVisibility(View.VISIBLE);
                (holder.restaurantSnippet).setRestaurant(restaurant);
                (holder.restaurantSnippet).setOnSnippetClickListener(new ReviewIdClickListener(this, restaurant, position));
            } catch (Exception e) {

                e.printStackTrace();
            }
        } else if ((entry.getAction().equals(AppUtils.ACTIVITY_EXPERT_STORY) && (this.feedType.equals(this.feedAllKey))) && (entry.getObjects() != null && !entry.getObjects().isEmpty() && (entry.getObjects().get(0).getSubzone() != null) && entry.getActors() != null && !entry.getActors().isEmpty() && (entry.getActors().get(0).getUser() != null))) {
            // The expert-story row needs the full feed, a first object holding PostDetails as its
            // subzone, and a first actor with a user. It shows the expertise container in place of
            // the restaurant container.
            holder.listDivider.setVisibility(View.VISIBLE);
            holder.expertiseContainer.setVisibility(View.VISIBLE);
            holder.container.setVisibility(View.GONE);
            holder.checkInSnippet.setVisibility(View.GONE);
            holder.titleText.setVisibility(View.GONE);
            holder.actionButton.setVisibility(View.GONE);
            holder.socialSnippet.setVisibility(View.VISIBLE);
            holder.listDivider.setPadding(0, 0, 0, 0);
            holder.reviewSnippet.setVisibility(View.VISIBLE);

            // For this action, the entry's first object carries the story's PostDetails in its
            // subzone field.
            final PostDetails postDetails = entry.getObjects().get(0).getSubzone();

            (holder.reviewSnippet).bindReviewSummary(postDetails);
            (holder.reviewSnippet).setReviewTextClickListener(new ReviewPhotoClickListener(this, postDetails, entry));

            (holder.socialSnippet).setOnLikeAndCommentViewClickListener(new PhotoDeleteClickListener(this, postDetails, entry));

            (holder.expertiseContainer).setOnClickListener(new PhotoViewClickListener(this, postDetails, entry));

            (holder.socialSnippet).setOnCommentButtonClickListener(new PhotoTapClickListener(this, postDetails, entry));

            (holder.reviewSnippet).setOnReviewImageClickListeners(new PhotoItemActionListener(this, postDetails, position, entry));

            // The description TextView is looked up on every bind because the holder does not
            // cache it.
            TextView textView = ((TextView) holder.expertiseContainer.findViewById(R.id.journey_expertise_desc));

            // SPANNABLE buffer type keeps the span from makeExpertClickable attached to the
            // displayed text.
            textView.setText(makeExpertClickable(postDetails.getSubzoneName()), TextView.BufferType.SPANNABLE);

            (holder.socialSnippet).setLiked(postDetails.isLiked());
            (holder.socialSnippet).bindCounts(postDetails.getLikesCount(), postDetails.getCommentsCount(), postDetails.getExtraText());
            (holder.socialSnippet).setOnLikeButtonClickListener(new ToggleClickListener(this, postDetails));
        } else {
            // Unknown actions or feed types render as an empty row with only the
            // padded divider space.
            holder.actionButton.setVisibility(View.GONE);
            // The fallback hides every content child so that a recycled row shows nothing from the
            // entry that used it before.
            holder.container.setVisibility(View.GONE);
            holder.checkInSnippet.setVisibility(View.GONE);
            holder.reviewSnippet.setVisibility(View.GONE);
            holder.expertiseContainer.setVisibility(View.GONE);
            holder.socialSnippet.setVisibility(View.GONE);
            holder.reviewSnippet.setVisibility(View.GONE);
            // This finds the same divider view the holder already caches.
            root.findViewById(R.id.list_divider).setVisibility(View.GONE);
            holder.listDivider.setPadding(0, this.context.getResources().getDimensionPixelOffset(R.dimen.padding_medium), 0, 0);
        }
        return root;
    }

    /**
     * Formats the became_an_expert_in string with the subzone name and attaches a VerifiedLinkSpan
     * over the first place the name appears. For example, if the name starts at index 20 and is 4
     * characters long, the span covers indices 20 to 24. If the formatted text does not contain
     * the name, the string comes back with no span.
     */
    private SpannableString makeExpertClickable(String expert) {
        String text = this.activity.getResources().getString(R.string.became_an_expert_in, expert);
        SpannableString span = new SpannableString(text);
        VerifiedLinkSpan spanUrlText = new VerifiedLinkSpan(this);

        if (text.indexOf(expert) > -1) {
            span.setSpan(spanUrlText, text.indexOf(expert), text.indexOf(expert) + expert.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * In edit mode it sends the existing review, its rating and text, and the user id from
     * preferences, and uses request code 101. It therefore needs details.getMyReview() to be
     * non-null. In write mode it sends only the user's rating and uses request code 2333. The
     * result returns to the held Activity, not to the fragment, and either path is then tracked
     * with an empty label.
     */
    void startReviewFlow(RestaurantDetails details, boolean edit) {
        String action;
        Intent review = new Intent(this.context, ReviewRestaurant.class);
        review.putExtra("res_id", details.getId());
        review.putExtra("res_name", details.getName());
        review.putExtra("restaurant", details);
        review.putExtra("trigger_identifier", "user_page");
        if (edit) {
            action = "started_edit_review_flow";
            review.putExtra("REQUEST_CODE", 101);
            review.putExtra("user_review", details.getMyReview());
            review.putExtra("user_rating", details.getMyReview().getRating());
            review.putExtra("uid", this.prefs.getInt("uid", 0));
            review.putExtra("USERID", this.prefs.getInt("uid", 0));
            review.putExtra("review_text", details.getMyReview().getReviewTextClean());
            review.putExtra("resultCode", "RESULT_OK");
            this.activity.startActivityForResult(review, 101);
        } else {
            action = "started_write_review_flow";
            review.putExtra("REQUEST_CODE", 2333);
            review.putExtra("user_rating", details.getRating_user());
            this.activity.startActivityForResult(review, 2333);
        }

        trackEvent(action, "");
    }

    /**
     * The restaurant id and source go inside a Bundle stored under "Init", not as top-level
     * extras. The tracked label is the row position counted from 1, so position 0 is reported as
     * "1".
     */
    void openRestaurant(int id, int position) {
        Intent intent = new Intent(this.context.getApplicationContext(), RestaurantPage.class);
        Bundle res = new Bundle();
        res.putString("Source", "mContext");
        res.putInt("res_id", id);
        intent.putExtra("Init", res);
        this.activity.startActivity(intent);
        trackEvent("visited_restaurant_page", "" + (position + 1));
    }

    /**
     * Every event goes to the fragment's EventListener with an empty middle argument.
     */
    void trackEvent(String action, String label) {
        this.tracker.onEvent(action, "", label);
    }

    /**
     * The tracking label is again one-based, so position 4 is reported as "5".
     */
    void openReviewDetail(int id, int position, boolean isPhotoClicked) {
        this.activity.startActivity(IndividualReview.createIntent(this.context.getApplicationContext(), id, isPhotoClicked));
        trackEvent("opened_review_detail_page", "" + (position + 1));
    }

    /**
     * Opens the gallery in single-photo mode with a total of 1. The flag and the source number
     * tell it whether to open the comments and from where.
     */
    final void openPhotoGallery(String id, boolean isPhotoClick, int source, int position) {
        Intent intent = new Intent(this.context.getApplicationContext(), ZGallery.class);
        intent.putExtra("source", "feed_adapter");
        intent.putExtra("single_photo", "true");
        intent.putExtra("photo_id", id);
        intent.putExtra("total_photo_count", 1);
        intent.putExtra("showComments", isPhotoClick);
        intent.putExtra("showCommentsSource", source);
        if ((this.navigateTarget != null) && (this.navigateTarget.length() > 1)) {
            intent.putExtra("navigate", this.navigateTarget);
        }
        this.activity.startActivity(intent);
    }

    /**
     * clickedPosition is the index into photos where the gallery should start. It is also tracked
     * one-based.
     */
    void openPhotoList(ArrayList<String> photos, int clickedPosition) {
        Intent intent = new Intent(this.context, ZGallery.class);
        intent.putExtra("source", "feed_adapter");
        intent.putExtra("photo_id_array", photos);
        intent.putExtra("position", clickedPosition);
        intent.putExtra("total_photo_count", photos.size());
        if ((this.navigateTarget != null) && (this.navigateTarget.length() > 1)) {
            intent.putExtra("navigate", this.navigateTarget);
        }
        this.activity.startActivity(intent);
        this.tracker.onEvent("opened_photo", "", "" + (clickedPosition + 1));
    }

    /**
     * Does nothing when photos is null. The count extra is totalSize minus the photos actually
     * sent, so 10 total with 3 sent gives 7. If adding the photos throws OutOfMemoryError, a
     * SingleReviewList is sent in their place and the count becomes totalSize − 1, which is 9 in
     * the same example.
     */
    final void openExpertPhotos(int subzoneId, int userId, ArrayList<Photo2> photos, int totalSize, int clickedPosition) {
        if (photos != null) {
            Intent intent = new Intent(this.context, ZGallery.class);
            intent.putExtra("source", "expert_story_page");
            intent.putExtra("expert_subzone_id", subzoneId);
            intent.putExtra("expert_user_id", userId);
            try {
                intent.putExtra("photos", photos);
                intent.putExtra("total_photo_count", totalSize - photos.size());
            } catch (OutOfMemoryError e) {
                Crashlytics.logException(e);
                intent.putExtra("photos", new SingleReviewList(this, photos));
                intent.putExtra("total_photo_count", totalSize - 1);
            }
            intent.putExtra("position", clickedPosition);
            this.activity.startActivity(intent);
            this.tracker.onEvent("opened_photo", "", "" + (clickedPosition + 1));
        }
    }

    /**
     * Starts the story screen only when the post has a non-blank unique hash. Otherwise the tap
     * does nothing.
     */
    void openExpertStory(PostDetails postDetails, UserProfile user) {
        if ((postDetails.getUniqueHash() != null) && (postDetails.getUniqueHash().trim().length() > 0)) {
            Intent intent = new Intent(this.context, ExpertStoryActivity.class);
            intent.putExtra("expertise_hash", postDetails.getUniqueHash());
            this.activity.startActivity(intent);
        }
    }

    /**
     * Copies the post and user details into extras, with the review and follower counts sent as
     * Strings. If attaching the photos throws OutOfMemoryError, a SingleFirstPhotoList built from
     * the post is sent in their place.
     */
    void openExpertStoryDetails(PostDetails postDetails, UserProfile user) {
        Intent intent = new Intent(this.context, ExpertStoryDetails.class);
        intent.putExtra("expertise_subzone_name", postDetails.getSubzoneName());
        intent.putExtra("expertise_subzone_id", postDetails.getSubzoneId());
        intent.putExtra("expertise_user_id", user.getId());
        intent.putExtra("expertise_user_name", user.get_name());
        intent.putExtra("exprtise_user_thumb", user.get_thumb_image());
        intent.putExtra("expertise_user_verified", user.isVerifiedUser());
        intent.putExtra("expertise_num_reviews", String.valueOf(user.getReviewsCount()));
        intent.putExtra("expertise_hash", postDetails.getUniqueHash());
        intent.putExtra("expertise_subzone_reviews", postDetails.getNumReviews());
        intent.putExtra("expertise_num_followers", String.valueOf(user.getFollowersCount()));
        intent.putExtra("expertise_stats_string", postDetails.getStatsString());
        if (postDetails.getPhotos() != null) {
            try {
                intent.putExtra("expertise_photos", postDetails.getPhotos());
            } catch (OutOfMemoryError e) {
                Crashlytics.logException(e);
                intent.putExtra("expertise_photos", new SingleFirstPhotoList(this, postDetails));
            }
        }
        intent.putExtra("expertise_photos_count", postDetails.getNumPhotos());
        this.activity.startActivity(intent);
    }

    /**
     * The share text is the share_review string filled with "name, locality", followed by the
     * review link. The link carries a leading space to separate it from the text. The share is
     * reported to three trackers: AnalyticsTracker, JumboAnalytics and the fragment's listener.
     */
    public void shareReview(Review review, RestaurantDetails res, int position) {
        AnalyticsTracker.sendEvent(this.activity, "Share", "Review", "");
        String resId = res.getName() + ", " + res.getLocality();

        String shareUrl = " http://short.example/review/" + review.getIdValue();
        String shareText = this.context.getResources().getString(R.string.share_review, new Object[]{resId}) + shareUrl;

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        this.activity.startActivity(Intent.createChooser(sharingIntent, this.context.getResources().getString(R.string.toast_share_longpress)));
        JumboAnalytics.trackJEvent(this.activity, JEvent.of("share", "review"), shareUrl, "");

        trackEvent("share_review", "" + (position + 1));
    }

    /**
     * With no restaurant, resId stays empty and the generic share_other_photo text is used. Any
     * name-and-locality string is longer than one character, so passing a restaurant always
     * selects the wording that includes it.
     */
    void sharePhoto(Photo2 photo, RestaurantDetails res, int position) {
        AnalyticsTracker.sendEvent(this.activity, "Share", "Photo", "");
        String photoId = photo.getId();

        String resId = "";
        if (res != null) {
            resId = res.getName() + ", " + res.getLocality();
        }

        String shareText;
        String ImageUrl = " http://short.example/pv/" + photoId;
        if (resId.length() > 1) {
            shareText = this.context.getResources().getString(R.string.share_other_photo_restaurant, new Object[]{resId}) + ImageUrl;
        } else {
            shareText = this.context.getResources().getString(R.string.share_other_photo) + ImageUrl;
        }

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);

        this.activity.startActivity(Intent.createChooser(sharingIntent, this.context.getResources().getString(R.string.toast_share_longpress)));
        JumboAnalytics.trackJEvent(this.activity, JEvent.of("share", "photo"), ImageUrl, "");
        trackEvent("share_photo", "" + (position + 1));
    }

    /**
     * Returns the load task only when the view's drawable is an ImageLoadDrawable. It returns null
     * for a null view or for any other drawable.
     */
    ImageLoadTask2 tagOf(ImageView view) {
        if (view != null) {
            Drawable drawable = view.getDrawable();
            if ((drawable instanceof ImageLoadDrawable)) {
                return ((ImageLoadDrawable) drawable).getTask();
            }
        }
        return null;
    }

    /**
     * Appends a size marker based on photoType. For example, "abc" with "photos" becomes
     * "abcPHOTO_TYPE_SNIPPET", and with "photo" becomes "abcPHOTO_TYPE_LARGE". Any other type
     * returns the URL unchanged, and photoType must not be null.
     */
    String appendPhotoType(String photoUrl, String photoType) {
        String resImgURL = photoUrl;
        if (photoType.equals("photos")) {
            resImgURL = resImgURL + "PHOTO_TYPE_SNIPPET";
        } else if (photoType.equals("photo")) {
            resImgURL = resImgURL + "PHOTO_TYPE_LARGE";
        }
        return resImgURL;
    }
}
