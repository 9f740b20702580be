/*
 * Shows reviews as swipeable pages, one review per page, with its comments, management replies,
 * likes, follow and wishlist actions. onCreate reads the intent extras into fields and fills the
 * reviews list, whose index is the pager position, padded with nulls or empty placeholders before
 * and between supplied reviews. onStart attaches the pager adapter, and each page is found later
 * by the tag equal to its position. User actions send requests through UploadManager2, and results
 * come back to onUploadFinished, which finds the review by id, updates the model and refreshes the
 * visible views. All pages share one reviewSnippet field and one scrolling flag.
 */
package com.application.zomato.review.individual;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.CheckResult;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.RecommendationsPage;
import com.application.zomato.activities.ZomatoActivity;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.ListenerRegistry;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.data.UserProfile;
import com.application.zomato.main.Home;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.push.ZomatoService;
import com.application.zomato.restaurant.RestaurantPage;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.upload.reviews.ReviewRestaurant;
import com.application.zomato.user.UserPage;
import com.application.zomato.views.TagEditTextRegular;
import com.crashlytics.android.Crashlytics;
import com.zomato.listeners.IndexValueListener;
import com.zomato.listeners.SimpleCallback;
import com.zomato.model.Comment;
import com.zomato.model.Comment2;
import com.zomato.model.Photo2;
import com.zomato.model.Restaurant2;
import com.zomato.model.Review;
import com.zomato.model2.UserDetails;
import com.zomato.commons.utils.ResourceUtils;
import com.zomato.commons.utils.StringUtils;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.Snippets.ReviewSnippet;
import com.zomato.ui.android.TextViews.FontFace;
import com.zomato.ui.android.TextViews.TextColorType;
import com.zomato.ui.android.TextViews.TextViewType;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.animation.PopAnimationCallback;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

/**
 * Registers itself with UploadManager2 in onCreate and removes itself in onDestroy, so upload
 * results reach onUploadFinished only while the activity exists. The PopAnimationCallback methods
 * toggle the scrolling flag, which several result handlers read before redrawing.
 */
public class IndividualReview extends ZBaseAppCompactActivity implements LoadMoreCallback, UploadCallback2, PopAnimationCallback {
	ZomatoApp app;
	ViewPager viewPager;
	LayoutInflater inflater;
	private ReviewPagerAdapter pagerAdapter;
	ReviewSnippet reviewSnippet;
	SharedPreferences prefs;
	/**
	 * One slot per page, sized by totalReviewCount. The slots are boxed Booleans, so onCreate sets
	 * every slot to false before updateIconsVisibility unboxes them; an unset slot would throw on
	 * unboxing.
	 */
	Boolean[] pageLoaded;
	private Boolean[] pageInitialized;
	/**
	 * Holds page positions as strings; the like/unlike result branch removes the entry for the
	 * page it updated.
	 */
	private ArrayList<String> loadingTags;
	int screenWidth, actionBarHeight;
	View actionBarView;
	/**
	 * Set only when the intent carries single_review; it accepts the id stored either as an int or
	 * as a numeric string.
	 */
	int reviewId;
	//Callback
	private SimpleCallback wishlistListener;

	//Restaurant info object
	private String restaurantName;
	int restaurantId;
	private double restaurantRating;
	private String restaurantRatingColor, restaurantAddress, restaurantLocality, restaurantCity;
	
	/**
	 * Reviews passed in from the restaurant page. populateReviews attaches a restaurant object
	 * built from the fields below and copies each review into reviews at startIndex onward.
	 */
	private final ArrayList<Review> restaurantReviews = new ArrayList<Review>();
	/**
	 * Both wishlist fields are copied into every RestaurantDetails that populateReviews builds.
	 * wishlistRunning is reset to false in onRestaurantWishlistResult.
	 */
	private boolean restaurantWishlisted;
	private boolean wishlistRunning;
	private String restaurantThumb;
	/**
	 * Filled only for the respage source.
	 */
	String reviewsType = "";
	String sortString = "";

	//UserInfo object
	int userId;
	/**
	 * The user fields below are filled only for the userpage source and are copied into a fresh
	 * UserProfile for each review in populateReviews.
	 */
	private String userName;
	private int userReviewsCount;
	private int userBlogsCount;
	private int userFollowersCount;
	private String userLevel;
	private String userLevelColor;
	private String userThumbImage;
	private boolean userVerified;
	private boolean followedBy;
	/**
	 * Copied into each UserProfile built for the userpage source. toggleFollow sets it when a
	 * follow request goes out from that source, and onFollowResult clears it when the result
	 * arrives.
	 */
	boolean followStatus = false;

	/**
	 * Read from the extras only for the expertspage source.
	 */
	int subzoneId;
	private final ArrayList<Review> userReviews = new ArrayList<Review>();

	/**
	 * Main model list. Its index must equal the pager position, because pages are looked up with
	 * findViewWithTag(position) and every handler indexes reviews with the same number. Slots
	 * before startIndex hold null, and gaps filled by populateReviews hold empty Review objects.
	 */
	final ArrayList<Review> reviews = new ArrayList<Review>();
	/**
	 * Sizes pageLoaded and pageInitialized. It comes from the total_review_count extra and is 1
	 * for intents built by createIntent.
	 */
	int totalReviewCount;
	/**
	 * Pager position of the first supplied review. The opening page is position + startIndex.
	 */
	private int startIndex;
	/**
	 * Logged-in user id from preferences, 0 when no one is logged in. It decides whether the edit
	 * and delete icons and the management reply box are shown, and onResume reloads it after a
	 * refresh.
	 */
	int currentUserId;

	private boolean fromSearch;
	boolean isAd;
	int position;

	Activity activity;
	/**
	 * True from onPopStart until onPopSettled. The follow, wishlist, like and photo result
	 * handlers skip some view refreshes while it is set.
	 */
	public boolean scrolling = false;
	/**
	 * Set in onStop when the heap ratio passes 0.7, at the same time the pager adapter is dropped.
	 */
	boolean memoryLow = false;
	String groupId = "", notificationSource = " ";

	/**
	 * Set in onDestroy. setupCommentHeader skips attaching the editor listener once it is set, and
	 * onCommentsLoaded ignores late results.
	 */
	boolean destroyed = false;

	String pageSource = "", type = "";
	/**
	 * singleReview makes the comment and upload handlers use page 0 instead of searching reviews
	 * by id.
	 */
	boolean hasReviewIds = false, singleReview = false;
	ArrayList<Integer> reviewIds = new ArrayList<Integer>();

	/**
	 * Comes from the isSourcePushNotification extra; onBackPressed then routes to Home instead of
	 * a plain back.
	 */
	private boolean fromPush = false;
	/**
	 * onResume checks it to redraw the pager and reload the user id once, then clears it.
	 */
	boolean needsRefresh = false;


	/**
	 * When true, setupCommentHeader scrolls the opening page's comment list to the end and shows
	 * the keyboard.
	 */
	private boolean showComments = false;
	/**
	 * Builds an intent that opens one review. onCreate only checks whether single_review is
	 * present, so its string value is never read. The total count of 1 gives the pager arrays
	 * exactly one slot.
	 */
	@CheckResult
	public static Intent createIntent(Context context, int reviewId, boolean showComments) {
		Intent i = new Intent(context, IndividualReview.class);
		i.putExtra("single_review", "true");
		i.putExtra("review_id", reviewId);
		i.putExtra("show_comments", showComments);
		i.putExtra("total_review_count", 1);
		return i;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates with the application context. The same inflater builds page headers and footers
		// later in setupCommentHeader.
		inflater = LayoutInflater.from(getApplicationContext());
		setContentView(inflater.inflate(R.layout.individual_review, null));

		activity = this;
		app = (ZomatoApp) getApplication();
		// Display width in pixels. Most paddings and sizes are fractions of it: for example, a
		// width of 1080 gives 54 for width/20 and 108 for width/10.
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		prefs = AppPreferences.getPrefs();
		// 0 is the logged-out value used by every uid check in this class.
		currentUserId = prefs.getInt("uid", 0);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Index of the opening review among the supplied ones. It is added to startIndex when
			// the pager selects its first page.
			position = extras.get("position") != null ? extras.getInt("position") : 0;
			totalReviewCount = extras.getInt("total_review_count");

			if (extras.get("source") != null) {
				notificationSource = extras.getString("source");
				// When the screen is opened from a push with source zpush, the pending
				// notification count and queue held by ZomatoService are reset.
				if (notificationSource.equals("zpush")) {
					ZomatoService.notificationCount = 0;
					ZomatoService.pendingNotifications.clear();
				}
				if (extras.containsKey("isSourcePushNotification")) {
					fromPush = extras.getBoolean("isSourcePushNotification");
				}
			}

			if (extras.get("group_id") != null) {
				groupId = extras.getString("group_id");
			}
			if (extras.get("type") != null) {
				type = extras.getString("type");
			}
			if (extras.get("show_comments") != null) {
				showComments = extras.getBoolean("show_comments");
			}
			// When single_review is present, Bundle.getInt returns 0 if review_id was stored as a
			// string, so the fallback parses the string. For example, review_id "123" gives getInt
			// 0, and parsing then yields 123.
			if (extras.get("single_review") != null) {
				singleReview = true;
				hasReviewIds = true;
				reviewId = extras.getInt("review_id");
				if (reviewId == 0) {
					if (extras.containsKey("review_id") && extras.getString("review_id") != null) {
						reviewId = Integer.parseInt(extras.getString("review_id"));
					}
				}
			} else if (extras.get("review_id_array") != null) {
				hasReviewIds = true;
				reviewIds = (ArrayList<Integer>) extras.get("review_id_array");
			}
			// For the userpage and respage sources every listed extra must be present, because
			// each is cast to Integer, Double or Boolean and unboxed into a primitive field; a
			// missing one throws NullPointerException.
			if (extras.get("source") != null) {
				pageSource = (String) extras.get("source");

				if (pageSource.equals("userpage")) {
					userName = (String) extras.get("user_name");
					userId = (Integer) extras.get("user_id");
					userFollowersCount = (Integer) extras.get("user_followers_count");
					userReviewsCount = (Integer) extras.get("user_reviews_count");
					userBlogsCount = (Integer) extras.get("user_blogs_count");
					userLevel = (String) extras.get("user_level_string");
					userLevelColor = (String) extras.get("user_level_color");
					userThumbImage = (String) extras.get("user_thumb_image");
					userVerified = (Boolean) extras.get("user_verified");
					// Inserted at the front of userReviews. populateReviews later moves them into
					// reviews at startIndex onward.
					userReviews.addAll(0, (ArrayList<Review>) extras.get("reviews"));
					followedBy = (Boolean) extras.get("followed_by");
				} else if (pageSource.equals("respage")) {
					restaurantName = (String) extras.get("restaurant_name");
					restaurantId = (Integer) extras.get("restaurant_id");
					restaurantRating = (Double) extras.get("restaurant_rating");
					restaurantRatingColor = (String) extras.get("restaurant_rating_color");
					restaurantAddress = (String) extras.get("restaurant_address");
					restaurantLocality = (String) extras.get("restaurant_locality");
					restaurantCity = (String) extras.get("restaurant_city");
					restaurantThumb = (String) extras.get("restaurant_thumb");
					restaurantReviews.addAll(0, (ArrayList<Review>) extras.get("reviews"));
					reviewsType = (String) extras.get("reviews_type");
					sortString = (String) extras.get("sort_string");
					restaurantWishlisted = (Boolean) extras.get("wishlisted");
				} else if (pageSource.equals("featuredreviews")) {
					ArrayList<Review> fReviews = (ArrayList<Review>) extras.get("reviews");
					for (int i = 0; i < startIndex; i++) {
						reviews.add(i, null);
					}
					reviews.addAll(startIndex, fReviews);
				} else if (pageSource.equals("expertspage")) {
					// Expert reviews go straight into reviews; populateReviews is not called for
					// this source in onCreate.
					ArrayList<Review> exReviews;
					subzoneId = extras.getInt("subzone_id");
					userId = extras.getInt("user_id");
					exReviews = (ArrayList<Review>) extras.get("reviews");
					if (exReviews != null) {
						reviews.addAll(startIndex, exReviews);
					}
				}
				// Read after the source-specific blocks above have already used startIndex.
				startIndex = extras.get("start_index") != null ? extras.getInt("start_index") : 0;
			}

			isAd = extras.containsKey("is_ad") && extras.getBoolean("is_ad");
			fromSearch = extras.containsKey("is_ad") && extras.getBoolean("from_search");
		}
		// With no total_review_count extra both arrays have length 0. updateIconsVisibility then
		// fails its length check and keeps the icons hidden.
		pageLoaded = new Boolean[totalReviewCount];
		pageInitialized = new Boolean[totalReviewCount];
		loadingTags = new ArrayList<String>();

		ArrayList<Integer> positions = new ArrayList<Integer>();
		positions.add(null);
		for (int i = 0; i < totalReviewCount; i++) {
			pageLoaded[i] = false;
			pageInitialized[i] = false;
		}
		// Pads reviews with nulls so that supplied reviews land at their pager positions. For
		// example, startIndex 3 puts nulls at 0 to 2, and populateReviews places the first
		// supplied review at 3.
		for (int i = 0; i < startIndex; i++) {
			reviews.add(i, null);
		}

		if (pageSource.equals("respage")) {
			populateReviews(restaurantReviews, pageSource, startIndex);
		} else if (pageSource.equals("userpage")) {
			populateReviews(userReviews, pageSource, startIndex);
		}

		// Runs before viewPager is assigned below, so the updateIconsVisibility call inside it
		// sees a null pager and hides the icons.
		setupActionBar();

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		actionBarHeight = (int) getResources().getDimension(R.dimen.height48);
		View rootView = findViewById(R.id.individual_review_root);
		ViewTreeObserver observer = rootView.getViewTreeObserver();
		// Watches global layout changes of the root view through KeyboardLayoutListener, which
		// receives this activity and the root.
		KeyboardLayoutListener listenerLayout = new KeyboardLayoutListener(this, rootView);
		observer.addOnGlobalLayoutListener(listenerLayout);
		// Paired with removeListener in onDestroy; without the removal, upload results would keep
		// arriving at a destroyed activity.
		UploadManager2.addListener(this);


		// The wishlist listener is registered only when no network is available while the screen
		// is created. onDestroy removes whatever wishlistListener holds.
		if(!AppUtils.isNetworkAvailable(activity)) {
			registerWishlistListener();
		}
	}

	/**
	 * Replaces the title with the custom action bar layout and wires the edit and delete icons. It
	 * must run before the icons are shown, because updateIconsVisibility needs actionBarView.
	 */
	private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		actionBarView = inflater.inflate(R.layout.custom_action_bar, null);
		View homeIconContainer = actionBarView.findViewById(R.id.home_icon_container);
		homeIconContainer.setVisibility(View.VISIBLE);
		actionBar.setCustomView(actionBarView);
		Toolbar parent =(Toolbar) actionBarView.getParent();
		// Keeps the toolbar's left content inset and zeroes the right one, so the custom view
		// reaches the right edge.
		parent.setContentInsetsAbsolute(parent.getContentInsetLeft(), 0);
		AppUtils.setActionBarTitle(this.getResources().getString(R.string.review_details), this, (TextView)actionBarView.findViewById(R.id.title));
		updateIconsVisibility();
		actionBarView.findViewById(R.id.edit_icon).setOnClickListener(new ReviewItemClickListener(this));
		actionBarView.findViewById(R.id.delete_icon).setOnClickListener(new RefreshClickListener2(this));
	}

	/**
	 * Shows the edit/delete container only when the current page holds a loaded, visible review
	 * with a positive id whose author is the logged-in user. The bounds checks come before each
	 * get and each array read so that a page outside reviews or pageLoaded hides the icons instead
	 * of throwing.
	 */
	final void updateIconsVisibility() {
		if (actionBarView != null) {
			boolean show = viewPager != null
					&& reviews != null
					&& viewPager.getCurrentItem() < reviews.size()
					&& reviews.get(viewPager.getCurrentItem()) != null
					&& reviews.get(viewPager.getCurrentItem()) != null
					&& reviews.get(viewPager.getCurrentItem()).getIdValue() > 0
					&& viewPager.getCurrentItem() < pageLoaded.length
					&& pageLoaded[viewPager.getCurrentItem()] && reviews.get(viewPager.getCurrentItem()).isVisible()
					&& !(reviews.get(viewPager.getCurrentItem()).getUser().getId() != currentUserId);
			actionBarView.findViewById(R.id.individual_review_icons_container).setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (viewPager.getAdapter() == null) {
			pagerAdapter = new ReviewPagerAdapter(this);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(position + startIndex);
			viewPager.setOnPageChangeListener(new PageChangeListener(this));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the async flag on each attached comment box; onStop sets it again.
		setAsyncFlags(false);
		// A refresh redraws every page, updates the icons and reloads the user id in case it
		// changed while the screen was hidden.
		if (needsRefresh) {
			pagerAdapter.notifyDataSetChanged();
			updateIconsVisibility();
			needsRefresh = false;
			currentUserId = prefs.getInt("uid", 0);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	public void actionBarSelected(View v) {
		switch (v.getId()) {
			case R.id.home_icon_container :
				onBackPressed();
				break;
		}
		onBackPressed();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The ratio divides native heap bytes by the Java heap limit. For example, 80 MB against a
		// 100 MB limit gives 0.8, which is above 0.7, so the adapter and page views are dropped
		// and onStart rebuilds them.
		setAsyncFlags(true);
		if ((double)(android.os.Debug.getNativeHeapAllocatedSize()) / Runtime.getRuntime().maxMemory() > 0.7) {
			memoryLow = true;
			if (viewPager != null) {
				viewPager.setAdapter(null);
				viewPager.removeAllViewsInLayout();
			}
		}
	}

	/**
	 * Visits only the pages currently attached to the pager; pages not attached keep their flag
	 * until they are rebuilt.
	 */
	private void setAsyncFlags(boolean val){
		if(viewPager!=null && viewPager.getChildCount()>0){
			for(int i=0;i<viewPager.getChildCount();i++) {
				if(viewPager.getChildAt(i) != null){
					TagEditTextRegular comment = (TagEditTextRegular) viewPager.getChildAt(i).findViewById(R.id.comment_new_text);
					if(comment!=null){
						comment.setAsyncFlag(val);
					}
				}
			}
		}
	}

	/**
	 * Clears focus from the comment box on every attached page, so no page keeps the keyboard
	 * open.
	 */
	final void hideCommentKeyboards() {
		if(viewPager!=null && viewPager.getChildCount()>0){
			for(int i=0;i<viewPager.getChildCount();i++) {
				if(viewPager.getChildAt(i) != null){
					TagEditTextRegular comment = (TagEditTextRegular) viewPager.getChildAt(i).findViewById(R.id.comment_new_text);
					if (comment != null) {
						UiUtils.clearFocus(comment);
					}
				}
			}
		}
	}


	@Override
	public void onDestroy() {
		// Unregisters from UploadManager2 and ListenerRegistry, sets destroyed, then detaches
		// listeners from each attached page's comment box and retry button so those views stop
		// calling back into this activity.
		super.onDestroy();
		UploadManager2.removeListener(this);
		ListenerRegistry.removeListener(wishlistListener);
		destroyed = true;
		if(viewPager!=null && viewPager.getChildCount()>0){
			for(int i=0;i<viewPager.getChildCount();i++) {
				if(viewPager.getChildAt(i) != null){
					View v = viewPager.getChildAt(i);
					TagEditTextRegular comment = (TagEditTextRegular) v.findViewById(R.id.comment_new_text);
					if(comment!=null){
						comment.setAsyncFlag(true);
						comment.setOnEditorActionListener(null);
						comment.setOnClickListener(null);
						comment.setOnFocusChangeListener(null);
					}
					View v2= v.findViewById(R.id.zreview_no_data_retry);
					if(v2!=null){
						v2.setOnClickListener(null);
					}
				}
			}
		}

	}

	/**
	 * Copies reviewList into reviews, putting item k at index startIndex + k. Items that are null
	 * or have a non-positive id are skipped. When an index is beyond the end, empty Review
	 * placeholders fill the gap first: with reviews of size 2, startIndex 4 and two items,
	 * placeholders go to 2 and 3, then the items go to 4 and 5.
	 */
	void populateReviews(final ArrayList<Review> reviewList, final String pageType, final int startIndex) {

		if (pageType.equals("respage")) {
			for (int i = startIndex; i < reviewList.size() + startIndex; i++) {
				Review review = reviewList.get(i-startIndex);
				if (review != null && review.getIdValue() > 0) {
					// Each review receives a new restaurant object built from the fields,
					// replacing whatever restaurant it carried, so every page of this source shows
					// the same restaurant data.
					RestaurantDetails restaurant = new RestaurantDetails();
					restaurant.setId(restaurantId);
					restaurant.setName(restaurantName);
					restaurant.setAddress(restaurantAddress);
					restaurant.setLocality(restaurantLocality);
					restaurant.setCity(restaurantCity);
					restaurant.setWishlistFlag(restaurantWishlisted);
					restaurant.setWishlistRunning(wishlistRunning);
					restaurant.setRatingEditorOverall(restaurantRating);
					restaurant.setRatingColor(restaurantRatingColor);
					restaurant.setThumbimage(restaurantThumb);

					review.setRestaurant(restaurant);
					if (i < reviews.size()) {
						reviews.set(i, review);
					} else {
						for (int j = reviews.size(); j < i; j++) {
							reviews.add(new Review());
						}
						reviews.add(review);
					}
				}
			}
		} else if (pageSource.equals("userpage")) {
			for (int i = startIndex; i < reviewList.size() + startIndex; i++) {
				Review review = reviewList.get(i-startIndex);

				if (review != null && review.getIdValue() > 0) {
					// Each review receives a new UserProfile built from the user fields, including
					// the current followStatus.
					UserProfile user = new UserProfile();
					user.setName(userName);
					user.setId(userId);
					user.setReviewsCount(userReviewsCount);
					user.setBlogsCount(userBlogsCount);
					user.setFollowersCount(userFollowersCount);
					user.setLevel(userLevel);
					user.setLevelColor(userLevelColor);
					user.setThumbImage(userThumbImage);
					user.setVerifiedUser(userVerified);
					user.setFollowedByBrowser(followedBy);
					user.setFollowStatus(followStatus);

					review.setUser(user);
					if (i < reviews.size()) {
						reviews.set(i, review);
					} else {
						for (int j = reviews.size(); j < i; j++) {
							reviews.add(new Review());
						}
						reviews.add(review);
					}
				}
			}
		} else if (pageSource.equals("expertspage")) {
			for (int i = startIndex; i < reviewList.size() + startIndex; i++) {
				Review review = reviewList.get(i-startIndex);
				if (review != null && review.getIdValue() > 0){
					if(i<reviews.size()){
						reviews.set(i, review);
					}else{

						for(int j=reviews.size();j<i;j++){
							reviews.add(new Review());
						}
						reviews.add(review);
					}
				}
			}
		}
	}

	/**
	 * Wires user-snippet and follow clicks on the shared reviewSnippet for the user of the review
	 * at pos. The snippet field holds the view from the most recently built page header.
	 */
	public void setSnippetListeners(int pos) {
		final int userId = reviews.get(pos).getUser().getId();

		if (reviewSnippet != null) {
			reviewSnippet.setOnUserSnippetClickListener(new BackOrCloseClickListener(this, userId));
			reviewSnippet.setOnFollowButtonClickListener(new RefreshClickListener(this));
		}
	}

	/**
	 * Expects a non-null reviewSnippet and a restaurant on the review at pos, because neither is
	 * checked before use.
	 */
	public void setRestaurantSnippetListeners(int pos) {
		final Restaurant2 restaurant = reviews.get(pos).getRestaurant();
		reviewSnippet.setOnRestaurantWishlistClickListener(new WishlistClickListener(this, restaurant));

		int restaurantId = restaurant.getId();
		reviewSnippet.setOnRestaurantSnippetClickListener(new PositionClickListener(this, restaurantId));
	}

	/**
	 * On success it copies the wishlist flag, puts the returned restaurant on every review with
	 * that restaurant id, and rewires the three pages around the current one (pos 5 checks tags 4,
	 * 5 and 6) unless a pop animation is running. On failure it clears the running flag and
	 * restores the snippet from each matching review.
	 */
	private void onRestaurantWishlistResult(int restaurantId, RestaurantDetails restaurant, boolean success) {
		int pos = viewPager.getCurrentItem();
		wishlistRunning = false;
		if (success) {
			if (pageSource != null && pageSource.equals("respage")) {
				restaurantWishlisted = restaurant.isUserWishlist();
			}
			reviewSnippet.setWishlistRestaurant(restaurant.isUserWishlist());
			for (Review review : reviews) {
				if (review != null && review.getRestaurant() != null && review.getRestaurant().getId() == restaurant.getId()) {
					review.setRestaurant(restaurant);
				}
			}
			if (!scrolling) {
				for (int i = pos - 1; i <= pos + 1; i++) {
					LinearLayout layout = (LinearLayout) viewPager.findViewWithTag(i);
					if (layout != null) {
						setRestaurantSnippetListeners(i);
					}
				}
			}
		} else {
			for (Review review : reviews) {
				if (review != null && review.getRestaurant() != null) {
					Restaurant2 restaurantLocal = review.getRestaurant();
					if (restaurantLocal.getId() == restaurantId) {
						restaurantLocal.setWishlistRunning(false);
						reviewSnippet.setWishlistRestaurant(restaurantLocal.isUserWishlist());
					}
				}
			}
			for (int i = pos - 1; i <= pos + 1; i++) {
				LinearLayout layout = (LinearLayout) viewPager.findViewWithTag(i);
				if (layout != null) {
					setRestaurantSnippetListeners(i);
				}
			}
		}
	}

	public void bindReviewPage(LinearLayout layout, final int pos) {
		// Chooses one of three page states: a hidden review shows the unavailable message, a
		// non-positive id shows a retry button, and anything else binds the full review.
		if (!reviews.get(pos).isVisible()) {
			layout.findViewById(R.id.zreview_unavailable_container).setVisibility(View.VISIBLE);
			layout.findViewById(R.id.zreview_unavailable_container).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
			layout.findViewById(R.id.empty_text_unavailable).setPadding(0, 0, 0, screenWidth / 20);
			layout.findViewById(R.id.zreview_progress_container).setVisibility(View.GONE);
		} else if (reviews.get(pos).getIdValue() <= 0) {
			layout.findViewById(R.id.zreview_progress_container).setVisibility(View.GONE);
			layout.findViewById(R.id.zreview_no_data_container).setVisibility(View.VISIBLE);
			layout.findViewById(R.id.empty_text).setPadding(screenWidth / 20, 0, screenWidth / 20, screenWidth / 20);
			((TextView) layout.findViewById(R.id.empty_text)).setText(AppUtils.isNetworkAvailable(IndividualReview.this) ? R.string.error_try_again : R.string.no_internet_message);

			View button = layout.findViewById(R.id.zreview_no_data_retry);
			// The retry button is a square one seventh of the screen width, about 154 pixels on a
			// 1080-pixel screen.
			button.getLayoutParams().height = screenWidth / 7;
			button.getLayoutParams().width = screenWidth / 7;
			button.setOnClickListener(new ReloadClickListener(this, layout, pos));
		} else {
			// The snippet is bound only when the review has both a user and a restaurant, since
			// the snippet's bind and listener setup read both.
			if (reviews.get(pos) != null && reviews.get(pos).getUser() != null && reviews.get(pos).getRestaurant() != null) {
				reviewSnippet.bind(reviews.get(pos), createReviewCallback());

				setReviewListeners(pos);
			}
			setRestaurantSnippetListeners(pos);
			setSnippetListeners(pos);
			if (reviews.get(pos) != null) {
				if (!reviews.get(pos).getManagementComments().isEmpty()) {
					layout.findViewById(R.id.management_response_container).setVisibility(View.VISIBLE);
					bindManagementResponse(reviews.get(pos), (LinearLayout) layout.findViewById(R.id.zreview_management_container));
				} else {
					layout.findViewById(R.id.zreview_management_container).setVisibility(View.GONE);
				}
			}
			// ListView wraps its adapter in a HeaderViewListAdapter once headers or footers exist,
			// so the CommentsAdapter is reached through getWrappedAdapter. Both branches set the
			// comments, record the page position and refresh.
			if (reviews.get(pos).getComments() != null && !reviews.get(pos).getComments().isEmpty()) {

				((CommentsAdapter) ((HeaderViewListAdapter) ((ListView) layout.findViewById(R.id.zreview_list)).getAdapter()).getWrappedAdapter()).setComments(reviews.get(pos).getComments());
				((CommentsAdapter) ((HeaderViewListAdapter) ((ListView) layout.findViewById(R.id.zreview_list)).getAdapter()).getWrappedAdapter()).currentPosition = pos;
				((CommentsAdapter) ((HeaderViewListAdapter) ((ListView) layout.findViewById(R.id.zreview_list)).getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
			} else {
				((CommentsAdapter) ((HeaderViewListAdapter) ((ListView) layout.findViewById(R.id.zreview_list)).getAdapter()).getWrappedAdapter()).setComments(reviews.get(pos).getComments());
				((CommentsAdapter) ((HeaderViewListAdapter) ((ListView) layout.findViewById(R.id.zreview_list)).getAdapter()).getWrappedAdapter()).currentPosition = pos;
				((CommentsAdapter) ((HeaderViewListAdapter) ((ListView) layout.findViewById(R.id.zreview_list)).getAdapter()).getWrappedAdapter()).notifyDataSetChanged();

			}
			// Adds the "load previous comments" header once per list, tagged so a later bind finds
			// it and skips adding it again. It appears only when fewer comments are loaded than
			// the review's count: for example, 5 loaded out of 12.
			if (reviews.get(pos).getComments() != null && !reviews.get(pos).getComments().isEmpty()
					&& layout.findViewWithTag("load_more_header") == null) {
				if (reviews.get(pos).getComments().size() < reviews.get(pos).getCommentsCount()) {
					LinearLayout loadMoreHeader2 = new LinearLayout(getApplicationContext());
					loadMoreHeader2.setTag("load_more_header");
					// The header row is one tenth of the screen width tall, and the icon cell is
					// the same width.
					AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, screenWidth / 10);
					loadMoreHeader2.setLayoutParams(params);
					loadMoreHeader2.setGravity(Gravity.CENTER_VERTICAL);
					loadMoreHeader2.setBackgroundColor(getResources().getColor(R.color.color_background));
					loadMoreHeader2.setPadding(screenWidth / 20, 0, 0, 0);

					TextView icon = new TextView(getApplicationContext());
					params = new AbsListView.LayoutParams(screenWidth / 10, AbsListView.LayoutParams.WRAP_CONTENT);

					icon.setLayoutParams(params);
					icon.setGravity(Gravity.CENTER);
					icon.setTypeface(FontCache.getTypeface(getApplicationContext(), FontStyle.IconFont));
					icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size14));
					icon.setText("\u220f");
					icon.setTextColor(getResources().getColor(ZTextView.blackColor));
					icon.setTag("load_image");

					loadMoreHeader2.addView(icon);

					ZTextView text = new ZTextView(getApplicationContext());
					text.setStyle(TextViewType.BODY, FontFace.REGULAR, TextColorType.GREY);
					params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
					text.setLayoutParams(params);
					text.setText(getResources().getString(R.string.load_previous_comments));
					text.setTextViewType(TextViewType.SMALL);
					text.setColorType(TextColorType.CUSTOM);
					text.setCustomColor(getResources().getColor(ZTextView.blackColor));
					text.setTypeface(FontCache.getTypeface(getApplicationContext(), FontStyle.Regular));
					text.setTag("text_view");

					text.setPadding(screenWidth / 20, 0, 0, 0);

					loadMoreHeader2.addView(text);
					// Clicking the header asks for older comments of the review at pos.
					loadMoreHeader2.setOnClickListener(new LoadMoreClickListener2(this, pos));

					((ListView) layout.findViewById(R.id.zreview_list)).addHeaderView(loadMoreHeader2, null, false);
				} else if (reviews.get(pos).getComments().size() == reviews.get(pos).getCommentsCount()) {

				}
			}
			layout.findViewById(R.id.zreview_progress_container).setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the listener that the review snippet calls with an index and value during bind.
	 */
	private IndexValueListener createReviewCallback() {
		return new TagClickListener(this);
	}

	/**
	 * Attaches image, like/comment, full-post and share listeners to the shared snippet; the image
	 * and full-post listeners keep the page position.
	 */
	private void setReviewListeners(final int pos) {
		reviewSnippet.setOnReviewImageClickListener(new PhotoActionListener(this, pos));

		reviewSnippet.setLikeCommentViewClickListener(new LoginRequiredClickListener(this));

		reviewSnippet.setOnFullPostClick(new OpenDetailsClickListener(this, pos));

		reviewSnippet.setShareClickListener(new ShowCurrentItemClickListener(this));
			
	}

	/**
	 * Asks for confirmation only when a user is logged in. The positive button carries the "no"
	 * label and only dismisses; the negative button carries "yes" and runs the delete.
	 */
	final void showDeleteReviewDialog() {
		if(prefs.getInt("uid", 0)>0){

			Intent intent = new Intent(IndividualReview.this,UserPage.class);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.review_delete_ask)
			.setCancelable(false)
			.setPositiveButton(R.string.no, new DismissDialogListener(this))
			.setNegativeButton(R.string.yes, new ConfirmDeleteReviewListener(this));
			AlertDialog alert = builder.create();
			alert.show();
			intent.putExtra("USERID", prefs.getInt("uid",0));
		}
	}

	/**
	 * Opens the review editor with the review, its restaurant and rating under request code 101,
	 * which onActivityResult handles. Nothing happens when no one is logged in or the review has
	 * no restaurant.
	 */
	public void startEditReview(int pos){
		if(prefs.getInt("uid", 0)>0){
			if (reviews != null && reviews.get(pos) != null && reviews.get(pos) != null && reviews.get(pos).getRestaurant() != null) {
				Intent intent = new Intent(IndividualReview.this,ReviewRestaurant.class);
				intent.putExtra("user_review", reviews.get(pos));
				intent.putExtra("res_id", reviews.get(pos).getRestaurant().getId());
				intent.putExtra("res_name", reviews.get(pos).getRestaurant().getName());
				intent.putExtra("restaurant", reviews.get(pos).getRestaurant());
				intent.putExtra("REQUEST_CODE", 101);
				intent.putExtra("user_rating", reviews.get(pos).getRating());
				intent.putExtra("trigger_identifier", "review_detail_page");
				intent.putExtra("uid", prefs.getInt("uid", 0));
				intent.putExtra("USERID", prefs.getInt("uid",0));
				intent.putExtra("review_text", reviews.get(pos).getReviewTextClean());
				intent.putExtra("resultCode", "RESULT_OK");
				startActivityForResult(intent, 101);

				trackEvent("started_edit_review_flow", "");
			}
		}
	}

	/**
	 * Builds a page's comment list only once, while the list has no header or footer. The review
	 * header is added as the list header and the new-comment box as the footer, and reviewSnippet
	 * is replaced by this page's snippet. The adapter starts with one Comment2 whose id is -1
	 * until bindReviewPage sets the real comments.
	 */
	void setupCommentHeader(final LinearLayout layout) {
		ListView listView = (ListView) layout.findViewById(R.id.zreview_list);
		if (listView.getHeaderViewsCount() == 0 && listView.getFooterViewsCount() == 0) {
			listView.setItemsCanFocus(true);

			final View view = inflater.inflate(R.layout.zreview_top, null);
			final View footer = inflater.inflate(R.layout.comment_footer, null);
			footer.findViewById(R.id.branding_layout).setVisibility(View.VISIBLE);
			reviewSnippet = (ReviewSnippet) view.findViewById(R.id.review_snippet);
			ArrayList<Comment2> comments = new ArrayList<Comment2>();

			Comment2 comment2 = new Comment2();
			comment2.setId(-1);
			comments.add(comment2);

			CommentsAdapter adapter = new CommentsAdapter(this, getApplicationContext(), R.layout.snippet_comment, comments);

			if (listView.getHeaderViewsCount() == 0) {
				listView.addHeaderView(view, null, false);
			}

			if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(footer, null, true);
			}

			listView.setAdapter(adapter);

			final TagEditTextRegular commentNew = (TagEditTextRegular) footer.findViewById(R.id.comment_new_text);

			reviewSnippet.setCommentClickListener(new CommentButtonClickListener(this, footer, listView));

			reviewSnippet.setReviewLikeClickListener(new LikeReviewClickListener(this, view));

			// The tagging field's size argument is one tenth of the screen width minus a small
			// padding.
			commentNew.bindView(layout, AppUtils.TAGGING_CONFIG,screenWidth / 10 - ResourceUtils.getDimensionPixelSize(R.dimen.padding_small));
			commentNew.setMaxLines(Integer.MAX_VALUE);
			// After onDestroy no editor listener is attached, so a page built late cannot post
			// comments into a finished activity.
			if (!destroyed){
				commentNew.setOnEditorActionListener(new TagEditorActionListener(this, commentNew));
			}

			boolean verifiedUser = prefs.getBoolean("verifiedUser", false);

			// The verified badge is square, one thirtieth of the screen width on each side.
			if(verifiedUser){
				footer.findViewById(R.id.comments_new_user_image_verified).setVisibility(View.VISIBLE);
				((FrameLayout.LayoutParams) footer.findViewById(R.id.comments_new_user_image_verified).getLayoutParams()).width = screenWidth / 30;
				((FrameLayout.LayoutParams) footer.findViewById(R.id.comments_new_user_image_verified).getLayoutParams()).height = screenWidth / 30;
			}else{
				footer.findViewById(R.id.comments_new_user_image_verified).setVisibility(View.GONE);
			}

			((ZTextView) footer.findViewById(R.id.comment_snippet_name)).setText(prefs.getString("username",""));
			final ImageView user_pic= (ImageView) footer.findViewById(R.id.comment_new_user_image);

			// Loads the logged-in user's thumbnail for the new-comment row at one tenth of the
			// screen width.
			loadImage(prefs.getString("thumbUrl",""), user_pic, screenWidth / 10, screenWidth / 10, null, "user");
			try{
				// Only the page whose tag equals the opening page scrolls to its last row and
				// opens the keyboard. The cast and compare sit in a try so a missing or
				// non-Integer tag is logged instead of crashing.
				if(showComments && (Integer)layout.getTag() == position + startIndex){
					listView.setSelection(adapter.getCount());
					UiUtils.showKeyboard(this, commentNew);
				}
			}catch(Exception e){
				e.printStackTrace();
				Crashlytics.logException(e);
			}

		}
	}

	/**
	 * Shares plain text built from the restaurant name, locality and a link ending in the review
	 * id through the system chooser, then records the share with both analytics trackers.
	 */
	public void shareReview(int pos) {
		AnalyticsTracker.sendEvent(this, "Share", "Review", "");

		Restaurant2 restaurant = reviews.get(pos).getRestaurant();
		Review review = reviews.get(pos);

		String name = restaurant.getName() + ", " + restaurant.getLocality();
		String link = " http://links.example/review/" + review.getIdValue();
		String text = getResources().getString(R.string.share_review, name) + link;

		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(intent, getResources().getString(R.string.toast_share_longpress)));

		JumboAnalytics.trackJEvent(this, JEvent.of("share", "review"), link, "");
		
		trackEvent("share_review", "");
	}

	void trackEvent(String object, String source) {
		JumboAnalytics.trackTap(this, object, "review_detail_page", source, "", "button_tap");
	}

	/**
	 * With no login, it opens the login screen with request code 200. When the current page's
	 * author is someone else and not yet followed, it shows the follow at once and sends the
	 * request. When already followed, it asks before unfollowing. Nothing happens for one's own
	 * review, but an event is tracked in every case.
	 */
	public void toggleFollow() {
		String eventName = "follow_foodie";
		if (AppUtils.isNetworkAvailable(activity)) {
			int pos = viewPager.getCurrentItem();
			if(prefs.getInt("uid", 0)==0){
				//Login
				Intent loginIntent = new Intent(this,ZomatoActivity.class);
				loginIntent.putExtra("REQUEST_CODE",200);
				startActivityForResult(loginIntent,200);
				eventName = "follow_foodie";
			} else if(reviews.get(pos).getUser().getId()!=prefs.getInt("uid", 0)){
				UserDetails user = reviews.get(pos).getUser();
				eventName = user.getFollowedByBrowser() ? "unfollow_foodie" : "follow_foodie";
				if(!user.getFollowedByBrowser()){
					user.setFollowStatus(true);
					if(pageSource.equals("userpage")){
						followStatus = true;
					}
					// In this branch the followed-by flag is false, so the value sent is always 1.
					UploadManager2.setUserFollow(user.getId(), !user.getFollowedByBrowser()? 1:0);
					reviewSnippet.setFollowUser(true);
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(getResources().getString(R.string.dialog_unfollow));
					builder.setPositiveButton(getResources().getString(R.string.unfollow), new UnfollowConfirmListener(this, user));
					builder.setNegativeButton(getResources().getString(R.string.dialog_cancel), new UnfollowCancelListener(this));
					builder.show();
				}
			}
		} else {
			AppUtils.showNetworkError(false, activity);
		}
		trackEvent(eventName, "");
	}

	/**
	 * Clears followStatus whatever the result. On success it copies the follow state and follower
	 * count for the userpage source, gives the returned profile to every review by that user, and
	 * rewires the neighbouring pages. On failure it clears the pending follow on each of that
	 * user's reviews.
	 */
	private void onFollowResult(int userId, UserProfile userProfile, boolean success) {
		int pos = viewPager.getCurrentItem();
		followStatus = false;
		if (success) {

			if(pageSource!=null && pageSource.equals("userpage")){
				followedBy = userProfile.getFollowedByBrowser();
				userFollowersCount = userProfile.getFollowersCount();
			}

			for (Review review : reviews) {
				if (review != null && review.getUser() != null && review.getUser().getId() == userProfile.getId()) {
					review.setUser(userProfile);
				}
			}
			if (!scrolling) {
				for (int i = pos - 1; i <= pos + 1; i++) {
					if (viewPager.findViewWithTag(i) != null) {
						setSnippetListeners(i);
					}
				}
			}
			if (reviewSnippet != null) {
				reviewSnippet.setFollowUser(userProfile.getFollowedByBrowser());
			}
		} else {
			for (Review review : reviews) {
				if (review != null && review.getUser() != null) {

					UserDetails user = review.getUser();
					if (user.getId() == userId) {
						user.setFollowStatus(false);
					}
				}
			}
			for (int i = pos - 1; i <= pos + 1; i++) {
				if (viewPager.findViewWithTag(i) != null) {
					setSnippetListeners(i);
				}
			}
		}
	}

	public void goBack(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		try {
			UiUtils.hideKeyboard(this);
			if("respage".equals(pageSource)){
				this.setResult(RESULT_OK);
				finish();
			}else if (fromPush) {
				Intent mainIntent = new Intent(getApplicationContext(), Home.class);
				if (NavUtils.shouldUpRecreateTask(this, mainIntent)) {
					TaskStackBuilder.create(this)
					.addNextIntentWithParentStack(mainIntent)
					.startActivities();
				} else {
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(mainIntent);
					finish();
				}
			} else {
				super.onBackPressed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the restaurant id inside a nested "Init" bundle rather than as a top-level extra.
	 */
	public void openRestaurantPage(int resId) {
		Intent intent = new Intent(this, RestaurantPage.class);
		Bundle bundle = new Bundle();
		bundle.putString("Source", "Individual Review");
		bundle.putInt("res_id", resId);
		bundle.putString("trigger_identifier", "review_detail_page");
		intent.putExtra("Init", bundle);
		startActivity(intent);

		trackEvent("visited_restaurant_page", "");
	}

	public void openUserPage(int userId) {
		Intent i = new Intent(getApplicationContext(), UserPage.class);
		i.putExtra("USERID", userId);
		startActivity(i);

		trackEvent("visited_user_profile", "");
	}

	/**
	 * Adds the comment locally before the upload: it is marked expanded, timed "now" and counted
	 * at once. When the upload returns, the 800 branch of onUploadFinished finds this entry by its
	 * trimmed text and expanded flag. In single-review mode page 0 is used; otherwise the current
	 * page is used.
	 */
	public void postComment(String text, Map<Integer, String> userIdNamePair) {
		if (prefs.getInt("uid", 0) > 0) {
			if (!StringUtils.isEmpty((CharSequence) text.trim())) {
				try {
					if (reviews == null || reviews.isEmpty()) return;
					int pos;
					View view;
					if (!singleReview) {
						pos = viewPager.getCurrentItem();
						view = viewPager.findViewWithTag(viewPager.getCurrentItem());
					} else {
						pos = 0;
						view = viewPager.findViewWithTag(pos);
					}
					// Stops when the target page is not attached, so no local comment is added
					// without a view to show it.
					if (view == null || pos == -1) return;
					Comment2 comment = new Comment2();
					comment.setText(text);
					comment.setTagNames(userIdNamePair);
					comment.setFriendlyTime(getResources().getString(R.string.now));

					UserProfile user = new UserProfile();
					user.setName(getResources().getString(R.string.post_comment));
					boolean verifiedUser = prefs.getBoolean("verifiedUser", false);
					user.setVerifiedUser(verifiedUser);
					comment.setUser(user);
					comment.setExpanded(true);

					reviews.get(pos).setCommentsCount(reviews.get(pos).getCommentsCount()+1);
					List<Comment2> comments = reviews.get(pos).getComments();
					if(comments == null){
						comments = new ArrayList<Comment2>();
						comments.add(comment);
					}else{
						comments.add(comment);
					}
					reviews.get(pos).setComments(comments);

					if (view != null && view.findViewById(R.id.zreview_list) != null) {
						final ListView list = (ListView) view.findViewById(R.id.zreview_list);
						((CommentsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).setComments(reviews.get(pos).getComments());
						((CommentsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).currentPosition = pos;
						((CommentsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
						// Scrolls after the list has laid out the new row, so the last item exists
						// when the scroll runs.
						list.post(new ScrollToLastItemRunnable(this, list));
					}
				} catch (Exception e) {
					AppUtils.logException(e);
				}
				// Sent even when the local update above failed, since it sits outside that try
				// block.
				UploadManager2.addReviewComment(reviews.get(viewPager.getCurrentItem()).getIdValue(), text, viewPager.getCurrentItem());

				trackEvent("posted_review_comment", "");
			}
		} else {
			Intent intent = new Intent(this, ZomatoActivity.class);
			intent.putExtra("REQUEST_CODE", 200);
			startActivityForResult(intent, 200);
		}
	}

	/**
	 * The flagged state marks a request in flight: no second request is sent until the 103/104
	 * result clears it. A review already liked sends 104, any other sends 103. When offline, the
	 * snippet's like state is reset from the model.
	 */
	public void likeReview(View view) {
		String event = "like_review";
		if (AppUtils.isNetworkAvailable(activity)) {
			if (!reviews.get(viewPager.getCurrentItem()).isFlagged() && viewPager.findViewWithTag(viewPager.getCurrentItem()) != null) {
				if (prefs.getInt("uid", 0) > 0) {
					final Review review = reviews.get(viewPager.getCurrentItem());
					review.setFlagged(true);
					UploadManager2.updateReviewThanks(review.getIdValue(), review.isLikedByUser() ? 104 : 103, "");
					event = review.isLikedByUser() ? "unlike_review" : "like_review";
				} else {
					Intent intent = new Intent(this, ZomatoActivity.class);
					intent.putExtra("REQUEST_CODE", 200);
					startActivityForResult(intent, 200);
				}
			}
		} else {
			AppUtils.showNetworkError(false, activity);
			reviewSnippet.setLiked(reviews.get(viewPager.getCurrentItem()).isLikedByUser());
		}
		trackEvent(event, "");
	}

	public void onCommentLikeClicked(View view, int commentPosition) {
		if (viewPager.findViewWithTag(viewPager.getCurrentItem()) != null) {
			if (prefs.getInt("uid", 0) > 0) {
				Review review = reviews.get(viewPager.getCurrentItem());
				try {
					// The view's tag must carry the comment id, and the comment at that position
					// must have the same id before a request goes out. 1401 is sent when the label
					// reads "liked", 1400 otherwise.
					if (review.getComments().get(commentPosition).getId() == ((Integer) view.getTag()).intValue()) {
						UploadManager2.likeComment(((Integer) view.getTag()).intValue(), 
								((TextView) view).getText().toString().equalsIgnoreCase(getResources().getString(R.string.liked))?1401:1400, 
								commentPosition, AppUtils.USER_REVIEW_REPLY, 
								reviews.get(viewPager.getCurrentItem()).getIdValue()+"");
					}
				} catch (Throwable e) {
					AppUtils.logException(e);
				}
			} else {
				Intent intent = new Intent(this, ZomatoActivity.class);
				intent.putExtra("REQUEST_CODE", 200);
				startActivityForResult(intent, 200);
			}
		}
	}

	/**
	 * The offset is the number of comments already loaded, so the task asks for the ones after
	 * them. The params array order (comment id, page, offset, page view) is what
	 * LoadMoreCommentsTask receives.
	 */
	public void loadMoreReplies(int commentId, int position) {
		int pos = position;
		int offset = reviews.get(pos).getComments().size();
		Object[] params = {commentId, pos, offset, viewPager.findViewWithTag(pos)};

		LoadMoreCommentsTask task = new LoadMoreCommentsTask(this);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful edit hands the edited review, rating and photo lists to Home with clear-top
		// flags and then closes this screen.
		if (requestCode == 101 && resultCode == RESULT_OK) {
			Bundle b = data.getExtras();
			Intent intent = new Intent(this, Home.class);
			intent.putExtra("revId", b.getInt("revId"));
			intent.putExtra("review", b.getString("review"));
			intent.putExtra("rating", b.getDouble("rating"));
			intent.putExtra("res_id", b.getInt("res_id"));
			intent.putExtra("selected_photos_count", b.getInt("selected_photos_count"));
			intent.putExtra("selected_photos", b.getSerializable("selected_photos"));
			intent.putExtra("removed_photos", b.getSerializable("removed_photos"));
			intent.putExtra("request_code", 101);
			intent.putExtra("res_name", b.getString("res_name"));
			intent.putExtra("restaurant", b.getSerializable("restaurant"));
			if (b.containsKey("with_user_review")) {
				intent.putExtra("with_user_review", b.getString("with_user_review"));
			}
			if (b.containsKey("review_tag_map")) {
				intent.putExtra("review_tag_map", (HashMap)b.get("review_tag_map"));
			}
			if (b.containsKey("with_user_review")) {
				intent.putExtra("with_user_review", b.getString("with_user_review"));
			}
			intent.putExtra("fromUpload", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Opens the likers list only when the current review has at least one like. An
	 * OutOfMemoryError while building the intent is swallowed.
	 */
	public void openRecommendations() {
		try {
			if (reviews.get(viewPager.getCurrentItem()).getLikes() > 0) {
				Intent intent = new Intent(this, RecommendationsPage.class);
				intent.putExtra("type", "review_thanks");
				intent.putExtra("source", "individual_review");
				intent.putExtra("review", reviews.get(viewPager.getCurrentItem()));
				startActivity(intent);
			}
		} catch (OutOfMemoryError e) {
		}
	}

	void openCommentLikes(int likes, int commentId) {
		Intent intent = new Intent(this, RecommendationsPage.class);
		intent.putExtra("type", "review_comment_likes");
		intent.putExtra("count", likes);
		intent.putExtra("comment_id", commentId);
		startActivity(intent);
	}

	/**
	 * The loading task is held inside the ImageView's WeakOwnerDrawable, so the view itself
	 * records which load it is waiting for.
	 */
	private ImageLoadTask getImageTask(ImageView imageView) {
	    if (imageView != null) {
	        Drawable drawable = imageView.getDrawable();
	        if (drawable instanceof WeakOwnerDrawable) {
	            WeakOwnerDrawable ownerDrawable = (WeakOwnerDrawable) drawable;
	            return ownerDrawable.getOwner();
	        }
	    }
	    return null;
	}

	/**
	 * Puts a drawable holding the cached image (possibly none) and the task into the view at once,
	 * then starts the task only on a cache miss. A view that is already loading the same url is
	 * left alone.
	 */
	final void loadImage(String url, ImageView view, int w, int h, ProgressBar progress, String type) {
		if (shouldLoadImage(url, view)) {
			ImageLoadTask task = new ImageLoadTask(getApplicationContext(), app, url, view, w, h, progress, true, type);
			WeakOwnerDrawable ownerDrawable = new WeakOwnerDrawable(getResources(), app.imageCache.get(url), task);
			view.setImageDrawable(ownerDrawable);
			if(app.imageCache.get(url) == null) {
				try {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				} catch (RejectedExecutionException ignore) {
					// executor is full; the image stays unloaded
				}
			}
		}
	}

	/**
	 * Returns false when the view's current task has the same url; a different url cancels the old
	 * task so its result cannot overwrite the new image.
	 */
	private boolean shouldLoadImage(String url, ImageView view) {
	    boolean result = true;
	    ImageLoadTask task = getImageTask(view);
	    if (task != null) {
	        if (task.url.equals(url)) {
	            result = false;
	        } else {
	            task.cancel(true);
	        }
	    }
	    return result;
	}

	@Override
	public void onUploadStatus(int type, int id, String value, Object data) {
	}

	@Override
	public void onUploadFinished(int type, int ownerId, int id, Object data, int targetId, boolean success, String key) {
		try {
			// Finds the review whose id equals the key parsed as a number. On failure it clears
			// the expanded flag of the comment with this id. On success it removes the comment
			// equal to one holding only this id, and the count drops by one but never below 0.
			if(type == 802){
				if (reviews != null && !reviews.isEmpty()) {
					int pos = -1;
					View view = null;
					if (!singleReview) {
						for (int i = 0; i < reviews.size(); i++) {
							if (reviews.get(i) != null && reviews.get(i) != null &&  reviews.get(i).getIdValue() == Integer.parseInt(key)) {
								view = viewPager.findViewWithTag(i);
								pos = i;
								break;
							}
						}
					} else {
						if (reviews.get(0) != null && reviews.get(0) != null &&  reviews.get(0).getIdValue() == Integer.parseInt(key)) {
							pos = 0;
							view = viewPager.findViewWithTag(pos);
						}
					}
					if (pos != -1) {
						List<Comment2> comments;
						if(reviews.get(pos).getComments() != null && !reviews.get(pos).getComments().isEmpty()){
							comments = reviews.get(pos).getComments();
							if(!success){
								if(comments != null){
									for(Comment2 comment:comments){
										if(comment.getId()==id){
											AppUtils.log("debg", "fail case found id: " + id);
											comment.setExpanded(false);
											break;
										}
									}
								}
							}else{
								Comment2 cLocal = new Comment2();
								cLocal.setId(id);

								int index = reviews.get(pos).getComments().indexOf(cLocal);
								comments = reviews.get(pos).getComments();

								comments.remove(index);

								reviews.get(pos).setComments(comments);
							}
						}
						// The adapter and snippet are refreshed only when the review's page is
						// attached.
						if (reviews.get(pos).getCommentsCount() > 0) {
							if(success){
								reviews.get(pos).setCommentsCount(Math.max(reviews.get(pos).getCommentsCount()-1, 0));
							}
							if(view != null) {
								CommentsAdapter adapter = (CommentsAdapter) ((HeaderViewListAdapter) ((ListView) view.findViewById(R.id.zreview_list)).getAdapter()).getWrappedAdapter();
								adapter.comments = reviews.get(pos).getComments();
								adapter.notifyDataSetChanged();
								reviewSnippet.setReviewAndUpdateSocial(reviews.get(pos));
							}
						}
					}
				}
			} else if (type == 803) {
				if (success) {
					try {
						AppUtils.log("New M REply", "uploadfinished success");
						View view = null;
						int pos = -1;
						if (reviews == null || reviews.size() == 0) return;
						if (!singleReview) {
							for (int i = 0; i < reviews.size(); i++) {
								if (reviews.get(i) != null && reviews.get(i) != null && reviews.get(i).getIdValue() == targetId) {
									view = viewPager.findViewWithTag(i);
									pos = i;
									break;
								}
							}
						} else {
							if (reviews.get(0) != null && reviews.get(0) != null && reviews.get(0).getIdValue() == targetId) {
								view = viewPager.findViewWithTag(0);
								pos = 0;
							}
						}
						if (pos == -1) return;
						Comment commentLocal = (Comment) data;
						reviews.get(pos).setManagementCommentsCount(reviews.get(pos).getManagementCommentsCount()+1);
						reviews.get(pos).addManagementComment(commentLocal);
						bindManagementResponse(reviews.get(pos), (LinearLayout) view.findViewById(R.id.zreview_management_container));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} else if (type == 800) {
				if (reviews == null || reviews.size() == 0) return;
				int pos = -1;
				List<Comment2> comments;
				View view = null;
				if (!singleReview) {
					for (int i = 0; i < reviews.size(); i++) {
						if (reviews.get(i) != null && reviews.get(i) != null && reviews.get(i).getIdValue() == targetId) {
							view =  viewPager.findViewWithTag(i);
							pos = i;
							break;
						}
					}
				} else {
					if (reviews.get(0) != null && reviews.get(0) != null &&  reviews.get(0).getIdValue() == targetId) {
						view = viewPager.findViewWithTag(0);
						pos = 0;
					}
				}

				if(view != null && pos != -1){

					comments = reviews.get(pos).getComments();
					if(success){
						Comment2 c1 = (Comment2) data;
						if(comments != null) {
							boolean addedOptimistic = false;
							for (int i = 0; i < comments.size(); i++) {
								if (comments.get(i).getText().trim().equals(c1.getText().trim()) && comments.get(i).isExpanded()) {
									comments.set(i, c1);
									addedOptimistic = true;
									break;
								}
							}
							if(!addedOptimistic){
								comments.add(c1);
								reviews.get(pos).setCommentsCount(reviews.get(pos).getCommentsCount()+1);
							}
						}else{
							comments = new ArrayList<Comment2>();
							comments.add(c1);
							reviews.get(pos).setCommentsCount(reviews.get(pos).getCommentsCount()+1);
						}
					}else {
						String failedComment = (String) data;
						if (comments != null) {
							for (int i = 0; i < comments.size(); i++) {
								if (comments.get(i).getText().trim().equals(failedComment.trim()) && comments.get(i).isExpanded()) {
									comments.remove(i);
									reviews.get(pos).setCommentsCount(Math.max(reviews.get(pos).getCommentsCount()-1, 0));
									break;
								}
							}
						}else{
							comments = new ArrayList<Comment2>();
						}
					}
					reviews.get(pos).setComments(comments);
					reviewSnippet.setReviewAndUpdateSocial(reviews.get(pos));

					if(view != null && view.findViewById(R.id.zreview_list) != null){
						final ListView list = (ListView) view.findViewById(R.id.zreview_list);
						((CommentsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).setComments(reviews.get(pos).getComments());
						((CommentsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).currentPosition = pos;
						((CommentsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
						// Scrolls to the last row after the adapter refresh has been laid out.
						list.post(new ScrollToLastRowRunnable(this, list));
					}
				}
			} else if (type == 801) {
				if (reviews == null || reviews.size() == 0) return;
				View view = null;
				int pos = -1;
				List<Comment2> comments;
				if (!singleReview) {
					for (int i = 0; i < reviews.size(); i++) {
						if (reviews.get(i) != null && reviews.get(i) != null &&  reviews.get(i).getIdValue() == Integer.parseInt(key)) {
							view =  viewPager.findViewWithTag(i);
							pos = i;
							break;
						}
					}
				} else {
					if (reviews.get(0) != null && reviews.get(0) != null &&  reviews.get(0).getIdValue() == Integer.parseInt(key)) {
						view = viewPager.findViewWithTag(0);
						pos = 0;
					}
				}
				if (pos == -1) return;

				comments = reviews.get(pos).getComments();
				int position = -1;
				for(int i=0; i<comments.size(); i++) {
					if (comments.get(i).getId() == targetId) {
						position = i;
						break;
					}
				}
				if (position == -1) return;
				if(reviews.get(pos).getComments() != null && !reviews.get(pos).getComments().isEmpty()){
					if(!reviews.get(pos).getComments().isEmpty() && reviews.get(pos).getComments().get(position).getId()==targetId){

						if(success){
							Comment2 c1 = (Comment2) data;
							reviews.get(pos).getComments().get(position).setText(c1.getText());
							reviews.get(pos).getComments().get(position).setTagNames(c1.getTagNames());
						}
						reviews.get(pos).getComments().get(position).setExpanded(false);
						if(view!=null){
							((CommentsAdapter) ((HeaderViewListAdapter) ((ListView) view.findViewById(R.id.zreview_list)).getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
						}
					}
				}
			} else if (type == 103 || type == 104) {
				int pos = viewPager.getCurrentItem();
				if(!singleReview && reviews!=null){
					for(int i=0; i<reviews.size(); i++) {
						if(reviews.get(i)!=null && reviews.get(i).getIdValue()==id){
							pos = i;
							break;
						}
					}
				}
				reviews.get(pos).setFlagged(false);
				if (success) {
					switch (type) {
					case 103:
						reviews.get(pos).setLikedByUser(true);
						reviews.get(pos).setLikes(reviews.get(pos).getLikes()+1);
						break;
					case 104:
						reviews.get(pos).setLikedByUser(false);
						reviews.get(pos).setLikes(Math.max(reviews.get(pos).getLikes()-1, 0));
						break;
					}
					if (!scrolling) {
						if (reviewSnippet != null) {
							reviewSnippet.setReviewAndUpdateSocial(reviews.get(pos));
						}
					}
				} else {
					if (reviewSnippet != null) {
						reviewSnippet.setReviewAndUpdateSocial(reviews.get(pos));
					}
				}
				loadingTags.remove(String.valueOf(pos));
			} else if (type == 101) {
				if (success) {
					Review r = (Review) data;
					int revId = r.getIdValue();
					int pos = viewPager.getCurrentItem();
					if (reviews.get(pos).getIdValue() == r.getIdValue()) {
						reviews.set(pos, r);
						reviewSnippet.updateReviewText(reviews.get(pos));
					} else if((pageSource.equals("respage")&&restaurantId==id)||(pageSource.equals("userpage")&&userId==ownerId)){
						for (int i = 0; i < reviews.size(); i++) {
							if (reviews.get(i).getIdValue() == revId) {
								reviews.set(i, r);
								if(Math.abs(i - pos) <= 1) {
									LinearLayout layout = (LinearLayout) viewPager.findViewWithTag(i);
									reviews.set(i, r);
									bindReviewPage(layout, i);
									reviewSnippet.updateReviewText(reviews.get(i));
								}
							}
						}
					}
				}
			} else if (type == 300 || type == 301) {
				onFollowResult(id, (UserProfile) data, success);
			} else if (type == 600 || type == 601) {
				onRestaurantWishlistResult(id, (RestaurantDetails) data, success);
			} else if (type == 202) {
				// drop the photo with this id from the reviews of this user
				if (success && reviews != null && reviews.size() != 0) {
					for (int i = 0; i < reviews.size(); i++) {
						if (reviews.get(i) != null && reviews.get(i) != null && reviews.get(i).getPhotos() != null
								&& reviews.get(i).getPhotos().size() > 0 && reviews.get(i).getUser() != null
								&& reviews.get(i).getUser().getId() == ownerId) {
							Photo2 photo = new Photo2();
							photo.setId(key);
							if (reviews.get(i).getPhotos().contains(photo)) {
								List<Photo2> photos = reviews.get(i).getPhotos();
								photos.remove(photo);
								reviews.get(i).setPhotos(photos);
								LinearLayout layout = (LinearLayout) viewPager.findViewWithTag(i);
								if (layout != null) {
									reviewSnippet.updateReviewText(reviews.get(i));
								}
							}
						}
					}
				}
			} else if (type == 102) {
				findViewById(R.id.review_progress_container).setVisibility(View.GONE);
				if (actionBarView != null) {
					actionBarView.findViewById(R.id.edit_icon).setVisibility(View.VISIBLE);
					actionBarView.findViewById(R.id.delete_icon).setVisibility(View.VISIBLE);
				}
				if(success){
					onBackPressed();
				}
			} else if (type == 1400 || type == 1401) {
				CommentsAdapter adapter = null;
				if (!singleReview) {
					for (int i = 0; i < reviews.size(); i++) {
						if (reviews.get(i).getIdValue() == Integer.parseInt((String) ((Object[])data)[2])) {
							adapter = (CommentsAdapter) ((HeaderViewListAdapter) ((ListView) viewPager.findViewWithTag(i).findViewById(R.id.zreview_list)).getAdapter()).getWrappedAdapter();
							break;
						}  
					}
				} else {
					adapter = (CommentsAdapter) ((HeaderViewListAdapter) ((ListView) viewPager.findViewWithTag(0).findViewById(R.id.zreview_list)).getAdapter()).getWrappedAdapter();
				}
				if (success) {
					adapter.comments.get(id).setLikersCount(((Integer)((Object[])data)[0]).intValue());
					adapter.comments.get(id).setLiked(((Integer)((Object[])data)[4]).intValue()== 1);

					if(!scrolling)
						adapter.notifyDataSetChanged();
				} else {
					adapter.notifyDataSetChanged();
				}
			}else if(type == 203 || type == 204){
				if(reviews == null || reviews.isEmpty()){
					return;
				}
				for (int i = 0; i < reviews.size(); i++) {
					if(reviews.get(i) == null || reviews.get(i) == null|| reviews.get(i).getPhotos() == null){
						continue;
					}
					for (int j = 0; j < reviews.get(i).getPhotos().size(); j++) {
						Photo2 zomatoPhoto = reviews.get(i).getPhotos().get(j);
						if(zomatoPhoto.getId().equals(key)){
							if(success){
								Photo2 photo = (Photo2) data;
								zomatoPhoto.setReviewed(false);
								zomatoPhoto.setLiked(photo.isLiked());
								zomatoPhoto.setLikesCount(photo.getLikesCount());
								if(!scrolling){
									LinearLayout layout = (LinearLayout) viewPager.findViewWithTag(i);
									AppUtils.log("IndividualReview", "Callback for Photo Like Recieved");
									if(layout != null){
										AppUtils.log("IndividualReview", "pager not null so updating review photos");
										reviewSnippet.updateReviewTextAt(reviews.get(i),j);
									}
								}
							}else{
								zomatoPhoto.setReviewed(false);
								AppUtils.log("IndividualReview", "Callback for Photo Like Recieved");
								LinearLayout layout = (LinearLayout) viewPager.findViewWithTag(i);
								if(layout != null){
									AppUtils.log("IndividualReview", "pager not null so updating review photos");
									reviewSnippet.updateReviewTextAt(reviews.get(i),j);
								}
							}

							break;
						}
					}
				}
			}
		} catch(Exception e){
			AppUtils.logException(e);
		}
	}


	/**
	 * Shows the same confirmation pattern as review delete: "no" dismisses, "yes" runs the delete
	 * with the comment, its review and its list position. Nothing happens without a login.
	 */
	void confirmDeleteComment(View mPopupActionView,int reviewId, Comment2 comment, final int position) {

		final int commentId = comment.getId();

		if(prefs.getInt("uid", 0)>0){
			Intent intent = new Intent(IndividualReview.this,IndividualReview.class);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.comment_delete_ask)
			.setCancelable(false)
			.setPositiveButton(R.string.no, new DismissReportDialogListener(this))
			.setNegativeButton(R.string.yes, new ReportCommentConfirmListener(this, mPopupActionView, comment,
					reviewId, commentId, position));
			AlertDialog alert = builder.create();
			alert.show();
			intent.putExtra("USERID", prefs.getInt("uid",0));
		}
	}

	/**
	 * Works on a copy of the management comments, so removing the first one below leaves the
	 * review's list unchanged. The first comment is shown as the main reply, labelled with its
	 * author's name when the review's author wrote it and with the generic label otherwise. Any
	 * remaining comments are rebuilt into the reply thread.
	 */
	private void bindManagementResponse(Review review, LinearLayout ManagementContainer) {
		final  ArrayList<Comment> comments = new ArrayList<Comment>(review.getManagementComments());

		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);

		params.setMargins(screenWidth / 20, 0, screenWidth / 20, 0);

		LinearLayout mResponseLayout = (LinearLayout) ManagementContainer.findViewById(R.id.management_response_container);

		mResponseLayout.findViewById(R.id.zreview_userManagementResponse).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
		mResponseLayout.findViewById(R.id.zreview_managementResponse).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
		mResponseLayout.findViewById(R.id.zreview_management_response_readmore).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);

		// The reply box is shown only to the review's author, and its editor posts through
		// postReply.
		if(currentUserId == review.getUser().getId()){
			ManagementContainer.findViewById(R.id.post_reply_container).setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams dividerParam = (LinearLayout.LayoutParams) ManagementContainer.findViewById(R.id.post_reply_container).getLayoutParams();
			dividerParam.setMargins(0,0,0,screenWidth / 20);
			ManagementContainer.findViewById(R.id.post_reply_container).setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 20, screenWidth / 20);
			ManagementContainer.findViewById(R.id.post_reply_container).setLayoutParams(dividerParam);
			ManagementContainer.findViewById(R.id.post_reply_container).findViewById(R.id.reply_new_text).setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 20, screenWidth / 20);
			ManagementContainer.findViewById(R.id.zreview_separator5).setVisibility(View.VISIBLE);
			ManagementContainer.findViewById(R.id.zreview_separator5).setLayoutParams(params);
			EditText reply = (EditText) ManagementContainer.findViewById(R.id.post_reply_container).findViewById(R.id.reply_new_text);
			reply.setOnEditorActionListener(new CommentEditorActionListener2(this, reply));
		}
		try{
			mResponseLayout.findViewById(R.id.zreview_managementResponse).setVisibility(View.VISIBLE);
			mResponseLayout.findViewById(R.id.zreview_userManagementResponse).setVisibility(View.VISIBLE);

			// With no management comments, get(0) throws and the catch leaves the section as it
			// was.
			String reply = comments.get(0).getText();
			String name = comments.get(0).getUserName();


			if (comments.get(0).getUserId()==review.getUser().getId()) {
				((TextView) mResponseLayout.findViewById(R.id.zreview_userManagementResponse)).setText(name + ":");
			}else {
				((TextView) mResponseLayout.findViewById(R.id.zreview_userManagementResponse)).setText(R.string.management_response);
			}

			((TextView) mResponseLayout.findViewById(R.id.zreview_managementResponse)).setText(reply.substring(0,Math.min(reply.length(),200))); 
			// Text longer than 200 characters is cut and a read-more link opens the full text. For
			// example, a 250-character reply shows its first 200 characters plus "...".
			if(reply.length()>200){
				((TextView) mResponseLayout.findViewById(R.id.zreview_managementResponse)).setText(reply.substring(0,200) + "...");
				mResponseLayout.findViewById(R.id.zreview_management_response_readmore).setVisibility(View.VISIBLE);
				mResponseLayout.setOnClickListener(new ReadMoreClickListener(this, reply));
			}else{
				mResponseLayout.findViewById(R.id.zreview_managementResponse).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
			}

			if (comments.size() >= 2) {
				comments.remove(0);
				LinearLayout replyThread = (LinearLayout) ManagementContainer.findViewById(R.id.m_reply_thread);
				// Clears the thread before adding rows, so a redraw after more replies load does
				// not duplicate them.
				replyThread.removeAllViews();
				for (Comment reply_item : comments) {
					LayoutInflater mInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
					final View thread_item = mInflater.inflate(R.layout.management_reply_snippet, null, false);
					TextView author = (TextView) thread_item.findViewById(R.id.zreview_user_management_response_reply);
					author.setPadding(screenWidth / 20, screenWidth / 40, screenWidth / 20, 0);
					if(reply_item.getUserId()==review.getUser().getId()){
						author.setText(reply_item.getUserName());

					}else{
						author.setText(R.string.management_response);
					}
					TextView reply_text = (TextView) thread_item.findViewById(R.id.zreview_management_response_reply);
					reply_text.setPadding(screenWidth / 20, 0, screenWidth / 20, screenWidth / 40);
					reply_text.setText(reply_item.getText());
					replyThread.addView(thread_item);
				}

				ManagementContainer.findViewById(R.id.zreview_separator4).setVisibility(View.VISIBLE);
				ManagementContainer.findViewById(R.id.view_reply_container).setVisibility(View.VISIBLE);
				ManagementContainer.findViewById(R.id.zreview_separator4).setLayoutParams(params);
				ManagementContainer.findViewById(R.id.view_reply_container).setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 20, screenWidth / 20);

				ManagementContainer.findViewById(R.id.view_reply_container).setOnClickListener(new ReplyToggleClickListener(this, ManagementContainer, review, params));
				ManagementContainer.findViewById(R.id.zreview_load_more_management_replies_container).setOnClickListener(new LoadMoreClickListener(this, review, ManagementContainer));
			}

		} catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onCommentsLoaded(List<Comment> comments, int pos) {
		if (!destroyed && viewPager != null) {
			if (comments != null) {
				AppUtils.log("load more replies", "comment not null");
				List<Comment> pre_comments = reviews.get(pos).getManagementComments();
				pre_comments.addAll(comments);
				reviews.get(pos).setManagementComments(pre_comments);
			}

			View managementView = viewPager.getFocusedChild();

			if (managementView != null) {
				try {
					managementView.findViewById(R.id.management_load_progress_container).setVisibility(View.GONE);
					if (viewPager.findViewWithTag(pos) != null) {

						if (reviews.get(pos).getManagementComments().size() == reviews.get(pos).getManagementCommentsCount()) {

							managementView.findViewById(R.id.zreview_load_more_management_replies_container).setVisibility(View.GONE);
							managementView.findViewById(R.id.zreview_separator6).setVisibility(View.GONE);

						} else {
							managementView.findViewById(R.id.management_load_more_text).setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (comments != null) {
					AppUtils.log("IndividualReview", "comments size "+ reviews.get(pos).getManagementCommentsCount());
					bindManagementResponse(reviews.get(pos), (LinearLayout) managementView.findViewById(R.id.zreview_management_container));

				} else if (AppUtils.isNetworkAvailable(activity.getApplicationContext())) {
					managementView.findViewById(R.id.zreview_load_more_management_replies_container).setVisibility(View.GONE);
					managementView.findViewById(R.id.zreview_separator6).setVisibility(View.GONE);
				}
			}
		}

	}

	/**
	 * Sends the reply for the current page's review, or opens login with request code 200 when no
	 * one is logged in; blank text is ignored.
	 */
	void postReply(String reply) {
		if (prefs.getInt("uid", 0) > 0) {
			if (!StringUtils.isEmpty((CharSequence) reply.trim())) {
				Review review = reviews.get(viewPager.getCurrentItem());
				UploadManager2.addManagementReply(review.getIdValue(), reply, viewPager.getCurrentItem());
			}
		} else {
			Intent intent = new Intent(this, ZomatoActivity.class);
			intent.putExtra("REQUEST_CODE", 200);
			startActivityForResult(intent, 200);
		}

	}

	/**
	 * Replaces the text of each tracked mention span with a uid marker. For example, a span over
	 * "name" mapped to 42 turns "hi name" into "hi {uid:42}". Spans not in the map are left as
	 * text.
	 */
	String replaceMentionSpansPlain(SpannableStringBuilder s, HashMap<StyleSpan, Integer> toReplaceSpans) {
		SpannableStringBuilder sWorking = new SpannableStringBuilder(s);
		StyleSpan[] spans = sWorking.getSpans(0, sWorking.length(), StyleSpan.class);
		for (StyleSpan span : spans) {
			if (toReplaceSpans.containsKey(span)) {
				int start = sWorking.getSpanStart(span);
				int end = sWorking.getSpanEnd(span);
				sWorking.replace(start, end, "{uid:" + String.valueOf(toReplaceSpans.get(span)) + "}");
			}
		}
		return sWorking.toString();
	}

	/**
	 * Works like the plain version and also records each user id with the display text it
	 * replaced, for postComment's tag names.
	 */
	String replaceMentionSpans(SpannableStringBuilder s, HashMap<StyleSpan, Integer> toReplaceSpans, Map<Integer, String> userIdNamePair) {
		SpannableStringBuilder sWorking = new SpannableStringBuilder(s);
		StyleSpan[] spans = sWorking.getSpans(0, sWorking.length(), StyleSpan.class);
		for (StyleSpan span : spans) {
			if (toReplaceSpans.containsKey(span)) {
				int userId = toReplaceSpans.get(span);
				String displayName = sWorking.subSequence(sWorking.getSpanStart(span), sWorking.getSpanEnd(span)).toString();
				int start = sWorking.getSpanStart(span);
				int end = sWorking.getSpanEnd(span);
				sWorking.replace(start, end, "{uid:" + userId + "}");
				userIdNamePair.put(userId, displayName);
			}
		}
		return sWorking.toString();
	}

	@Override
	public void onPopStart(final View view, final int position) {
		scrolling = true;
		switch (view.getId()) {
			case R.id.like_button:
				final TextView likeText = (TextView) view;
				final ViewGroup overLayContainer = (ViewGroup)view.getParent();
				final View faceImage = overLayContainer.getChildAt(1);
				final ViewGroup heartContainer = (ViewGroup) overLayContainer.getChildAt(2);
				final View heartImage = heartContainer.getChildAt(0);
				final TextView heartCount = (TextView) heartContainer.getChildAt(1);
				int count = 0;
				if (heartCount.getVisibility() == View.VISIBLE) {
					try {count = Integer.parseInt(heartCount.getText().toString());} catch(NumberFormatException e) {e.printStackTrace();}
				}
				if(likeText.getText().toString().equals(getString(R.string.like))){
					likeText.setTextColor(getResources().getColor(R.color.color_red));
					likeText.setText(R.string.liked);

					faceImage.setVisibility(View.VISIBLE);
					heartContainer.setVisibility(View.VISIBLE);
					heartImage.setVisibility(View.VISIBLE);
					heartCount.setVisibility(View.VISIBLE);

					((IconFont)faceImage).setTextColor(getResources().getColor(R.color.color_red));
					((IconFont)heartImage).setTextColor(getResources().getColor(R.color.color_red));
					heartCount.setTextColor(getResources().getColor(R.color.color_red));
					heartCount.setText(String.valueOf(count+1));

				} else {
					likeText.setTextColor(getResources().getColor(ZTextView.greyColor));
					likeText.setText(R.string.like);

					((IconFont)faceImage).setTextColor(getResources().getColor(ZTextView.greyColor));
					((IconFont)heartImage).setTextColor(getResources().getColor(ZTextView.greyColor));
					heartCount.setTextColor(getResources().getColor(ZTextView.greyColor));

					if (count > 1) {
						heartCount.setText(String.valueOf(count-1));
					} else {
						heartCount.setText(String.valueOf(0));

						faceImage.setVisibility(View.GONE);
						heartImage.setVisibility(View.GONE);
						heartCount.setVisibility(View.GONE);
						heartContainer.setVisibility(View.GONE);
					}
				}
				break;
		}
	}

	@Override
	public void onPopEnd(final View view, final int position) {
		if (view.getTag() instanceof Photo2) {
			IconFont likeButton = ((IconFont) view);
			if (likeButton.getText().toString().equals(
					getResources().getString(R.string.iconfont_heart_filled))) {
				likeButton.setText(getResources().getString(R.string.iconfont_heart_empty));
				likeButton.setTextColor(getResources().getColor(R.color.color_white));
			} else {
				likeButton.setText(getResources().getString(R.string.iconfont_heart_filled));
				likeButton.setTextColor(getResources().getColor(R.color.color_red));
			}
		}
	}

	@Override
	public void onPopSettled(final View view, final int position) {
		scrolling = false;
	}


	/**
	 * The listener is stored so onDestroy can remove the same instance from ListenerRegistry.
	 */
	private void registerWishlistListener(){
		wishlistListener = new ReviewFlagListener(this);

		ListenerRegistry.addListener(wishlistListener);
	}
}
