/*
 * Shows one user's two lists as tabs in a ViewPager: followers and following, or wishlist and
 * been-there counts, chosen by the "mType" extra. onCreate reads the viewed user from the intent
 * and the signed-in uid from preferences, builds both tab layouts, and calls loadData, which
 * starts a UserListsLoader for "both_tabs" or shows the offline error state. setupFollowersList
 * and setupFollowingList fill each tab from the shared UserProfile, and showEmptyState or
 * showErrorState replace the list when there is nothing to show. Follow and unfollow results
 * arrive through onUploadFinished and patch the adapters in place. A refresh flag is checked in
 * onResume and re-runs loadData.
 */
package com.application.zomato.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.FindFriends;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.ListenerRegistry;
import com.application.zomato.data.UserProfile;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.utils.EmptyStateImages;
import com.zomato.listeners.SimpleCallback;
import com.zomato.model2.UserInfo;
import com.zomato.ui.android.EmptyStates.NoContentView;
import com.zomato.ui.android.Tabs.PagerSlidingTabStrip;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

/**
 * Activity that also listens for upload results, registering in onCreate and unregistering in
 * onDestroy, so follow and unfollow actions made from its rows update the open lists.
 */
public class UserListsPage extends ZBaseAppCompactActivity implements UploadCallback2{


	private Activity activity;
	private ZomatoApp app;
	private SharedPreferences prefs;
	/**
	 * Signed-in user's id from preferences, 0 when absent; compared with user.getId() to pick
	 * between "own profile" and "someone else's" messages and update paths.
	 */
	int userId;

	LinearLayout followersLayout;
	LinearLayout followingLayout;
	boolean loading = false;
	LayoutInflater inflater;
	LinearLayout followersFooter;
	LinearLayout followingFooter;
	TextView followersTab;
	private TextView followingTab;
	UserListAdapter followingAdapter;
	UserListAdapter followersAdapter;
	/**
	 * Display width in pixels, used as the base for the padding, button and footer sizes below.
	 */
	int screenWidth = 0;
	/**
	 * Tab labels formatted with counts; index 0 is the first tab and index 1 the second.
	 */
	String[] followTabTitles = new String[2];
	String[] wishlistTabTitles = new String[2];

	/**
	 * Profile of the user whose lists are shown, filled from intent extras and then by the loader;
	 * the adapters copy its lists.
	 */
	UserProfile user = new UserProfile();
	UserInfo pendingItem = null;
	/**
	 * "network_lists" selects the followers/following mode; any other non-empty value selects the
	 * wishlist mode, and an empty value makes loadData and showEmptyState do nothing.
	 */
	String listType = "";
	private boolean stopped = false;
	boolean dataLoaded = false;
	/**
	 * When true, the next onResume re-reads the uid and reloads both tabs, then clears it.
	 */
	boolean needsRefresh = false;
	private ViewPager viewPager;
	private UserListsPagerAdapter pagerAdapter;
	/**
	 * Held only so onDestroy can unregister it; stays null when the user was signed in at
	 * creation.
	 */
	private SimpleCallback callback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = AppPreferences.getPrefs();
		// Default 0 when no user is signed in.
		userId = prefs.getInt("uid", 0);
		app = (ZomatoApp) getApplication();

		activity = this;
		setContentView(R.layout.user_lists_page);
		getWindow().setBackgroundDrawable(null);

		// Read before layoutRetryButtons and the list footers, which size themselves from this
		// width.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		inflater = LayoutInflater.from(getApplicationContext());

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The viewed user's id and name come from extras, so with no extras the profile keeps
			// its defaults and listType stays "".
			listType = extras.getString("mType");
			user.setId(extras.getInt("USERID"));
			user.setName(extras.getString("user_name"));

			// Normalised so the equals calls below and in later methods never see null.
			if (listType == null) {
				listType = "";
			}
			// Only the counts for the active mode are read; the other mode's counts keep the
			// profile's defaults when the titles are formatted.
			if (listType.equals("network_lists")) {
				user.setFollowersCount(extras.getInt("followers_count", 0));
				user.setFollowsCount(extras.getInt("following_count", 0));
			} else {
				user.setWishlistsCount(extras.getInt("wishlistCount", 0));
				user.setBeenThereCount(extras.getInt("beenthere_count", 0));
			}
		}

		// Must run after the extras are read because the action bar title uses the user's name.
		setupActionBar();
		wishlistTabTitles[0] = getResources().getString(R.string.text_wishlist_camelcase, user.getWishlistsCount());
		wishlistTabTitles[1] = getResources().getString(R.string.text_beenthere_camelcase, user.getBeenThereCount());
		followTabTitles[0] = getResources().getString(R.string.followers_camelcase, user.getFollowersCount());
		followTabTitles[1] = getResources().getString(R.string.following_camelcase, user.getFollowsCount());
		// Inflated without a parent; the pager adapter receives this activity and can reach both
		// layouts through its fields.
		followersLayout = (LinearLayout) inflater.inflate(R.layout.list_layout, null);
		followingLayout = (LinearLayout) inflater.inflate(R.layout.list_layout, null);
		// Needs both layouts inflated and screenWidth set, so it cannot move above these lines.
		layoutRetryButtons();
		viewPager = (ViewPager) findViewById(R.id.user_lists_view_pager);
		pagerAdapter = new UserListsPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.user_lists_tabs);
		tabs.setmZomatoHome(false);
		tabs.setViewPager(viewPager);
		// The strip's first child is the row of tab views: child 0 is the first tab, child 1 the
		// second; the second is kept to rewrite the following count later.
		followersTab = (TextView) ((LinearLayout) tabs.getChildAt(0)).getChildAt(0);
		followingTab = (TextView) ((LinearLayout) tabs.getChildAt(0)).getChildAt(1);
        UiUtils.styleTabStrip(tabs, this);
		loadData();
		UploadManager2.addListener(this);
		// A listener is registered only for signed-out viewers, so a later sign-in can mark the
		// page for refresh.
		if (!AppUtils.isLoggedIn(activity))
			registerUserListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		stopped = false;
		// Reloads once per flagged resume; the uid is re-read first so the own-profile checks use
		// the current account.
		if (needsRefresh) {
			if (prefs != null) {
				userId = prefs.getInt("uid", 0);
				loadData();
			}
			needsRefresh = false;
		}
	}

	@Override
	protected void onDestroy() {
		UploadManager2.removeListener(this);
		ListenerRegistry.removeListener(callback);
		super.onDestroy();
	}

	/**
	 * Binds the retry view inside the given tab layout to a listener that gets the tab id,
	 * "tab_one" or "tab_two".
	 */
	public void setRetryClickListener(View contentView, String tabIdentifier) {
		View view = contentView.findViewById(R.id.list_no_data_retry);
		view.setOnClickListener(new RetryLoadClickListener(this, contentView, tabIdentifier));
	}

	/**
	 * Signed-in users open the friend finder; others are sent to the login screen.
	 */
	public void findFriends(View view) {
		if (AppUtils.isLoggedIn(activity)) {
			startActivity(new Intent(this, FindFriends.class));
		} else {
			AppUtils.openLogin(false, activity);
		}
	}

	/**
	 * Click handler for the custom action bar; the home case reaches default, which only breaks.
	 */
	public void actionBarSelected(View view) {
		switch (view.getId()) {
		case R.id.find_friends_action_container:
			findFriends(view);
			break;
		case R.id.home_icon_container:
			onBackPressed();
			// back button action mapped here.
		default:
			break;
		}
	}

	/**
	 * Tab ids: "tab_one" is followers, "tab_two" is following, "both_tabs" is both. A zero count
	 * shows a "no content" message; a non-zero count reaching here means the list could not be
	 * shown, so an error text with a retry button is used.
	 */
	final void showEmptyState(String tabId) {

		// Same as listType being non-empty; with an empty type no tab is touched.
		if (listType != null ? listType.length() > 0 : false) {

			if (tabId.equals("tab_one") || tabId.equals("both_tabs")) {

				// followers empty state

				if (user.getFollowersCount() == 0) {

					// no followers found
					NoContentView emptyContainerPlaceholder = (NoContentView) followersLayout.findViewById(R.id.followers_empty_container);

					// Returning here also skips the second tab, so "both_tabs" with zero followers
					// and no placeholder leaves the following tab unchanged.
					if(emptyContainerPlaceholder == null){
						return;
					}
					emptyContainerPlaceholder.setImageDrawable(EmptyStateImages.noFollowingCollectionImage);
					emptyContainerPlaceholder.setVisibility(View.VISIBLE);
					// Own profile and someone else's profile get different message strings.
					if (userId == user.getId()) {
						emptyContainerPlaceholder.setMessage(activity.getResources().getString(R.string.user_followers_none));
					} else {
						emptyContainerPlaceholder.setMessage(getResources().getString(R.string.others_no_followers));
					}
					followersLayout.findViewById(R.id.list_layout_list).setVisibility(View.GONE);
					followersLayout.findViewById(R.id.list_no_data_retry).setVisibility(View.GONE);

				} else {
					// Error branch: the list is hidden and the retry button is wired to reload
					// only this tab.
					followersLayout.findViewById(R.id.list_layout_empty_container).setVisibility(View.VISIBLE);
					followersLayout.findViewById(R.id.list_layout_list).setVisibility(View.GONE);

					// API error

					((TextView) followersLayout.findViewById(R.id.empty_icon)).setText("?");
					((TextView) followersLayout.findViewById(R.id.empty_text)).setText(getResources().getString(R.string.error_try_again));
					followersLayout.findViewById(R.id.list_no_data_retry).setVisibility(View.VISIBLE);
					setRetryClickListener(followersLayout, "tab_one");
				}
			}

			if (tabId.equals("tab_two") || tabId.equals("both_tabs")) {

				// following empty state

				if (user.getFollowsCount() == 0) {

					// no one is being followed
					NoContentView emptyContainerPlaceholder = (NoContentView) followingLayout.findViewById(R.id.followers_empty_container);
					if(emptyContainerPlaceholder == null){
						return;
					}
					emptyContainerPlaceholder.setImageDrawable(EmptyStateImages.noFollowingCollectionImage);
					emptyContainerPlaceholder.setVisibility(View.VISIBLE);

					// The signed-in user looking at their own empty following list gets a
					// find-friends button; other viewers get the message with the custom button
					// hidden.
					if (userId == user.getId() && followingLayout != null) {

						// logged in user looking at own following list
						emptyContainerPlaceholder.setMessage(activity.getResources().getString(R.string.self_no_following));
						FindFriendsClickListener listener = new FindFriendsClickListener(this);
						emptyContainerPlaceholder.setCustomButton(activity.getResources().getString(R.string.find_friends), activity.getResources().getColor(R.color.color_green), listener);
						followingLayout.findViewById(R.id.list_no_data_retry).setVisibility(View.GONE);

					} else {

						// for users other than logged in user.
						emptyContainerPlaceholder.setMessage(getString(R.string.others_no_following));
						emptyContainerPlaceholder.hideCustomButton();
						followingLayout.findViewById(R.id.list_no_data_retry).setVisibility(View.GONE);
					}
					followingLayout.findViewById(R.id.list_layout_list).setVisibility(View.GONE);

				} else {

					// Non-zero follows count but nothing to list: shown as a retryable error for
					// tab two.
					followingLayout.findViewById(R.id.list_layout_empty_container).setVisibility(View.VISIBLE);

					// API error

					((TextView) followingLayout.findViewById(R.id.empty_icon)).setText("?");
					((TextView) followingLayout.findViewById(R.id.empty_text)).setText(getResources().getString(R.string.error_try_again));
					followingLayout.findViewById(R.id.list_no_data_retry).setVisibility(View.VISIBLE);
					setRetryClickListener(followingLayout, "tab_two");
				}
			}
		}
	}

	/**
	 * Offline or failed-load state: hides progress, empty text and list, and shows the no-content
	 * view with type 0 and a refresh action; each tab gets its own listener class.
	 */
	void showErrorState(String tabId) {

		if (tabId.equals("tab_one") || tabId.equals("both_tabs")) {
			
			NoContentView emptyContainerPlaceholder = (NoContentView) followersLayout.findViewById(R.id.followers_empty_container);
			emptyContainerPlaceholder.setNoContentViewType(0);
			emptyContainerPlaceholder.setOnRefreshClickListener(new LoadDataClickListener(this));
			emptyContainerPlaceholder.setVisibility(View.VISIBLE);
			followersLayout.findViewById(R.id.user_lists_progress_container).setVisibility(View.GONE);
			followersLayout.findViewById(R.id.list_layout_empty_container).setVisibility(View.GONE);
			followersLayout.findViewById(R.id.list_layout_list).setVisibility(View.GONE);
		}
		
		if (tabId.equals("tab_two") || tabId.equals("both_tabs")) {
			
			NoContentView emptyContainerPlaceholder = (NoContentView) followingLayout.findViewById(R.id.followers_empty_container);
			emptyContainerPlaceholder.setNoContentViewType(0);
			emptyContainerPlaceholder.setOnRefreshClickListener(new LoadDataClickListener2(this));
			emptyContainerPlaceholder.setVisibility(View.VISIBLE);
			followingLayout.findViewById(R.id.user_lists_progress_container).setVisibility(View.GONE);
			followingLayout.findViewById(R.id.list_layout_empty_container).setVisibility(View.GONE);
			followingLayout.findViewById(R.id.list_layout_list).setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces the standard title with a custom view showing the home and find-friends controls
	 * and the user's name; relies on user being filled from extras first.
	 */
	private void setupActionBar() {

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customView = inflator.inflate(R.layout.custom_action_bar, null);
		customView.findViewById(R.id.home_icon_container).setVisibility(View.VISIBLE);
		customView.findViewById(R.id.bookmark_sort_icon).setVisibility(View.GONE);
		customView.findViewById(R.id.find_friends_action_container).setVisibility(View.VISIBLE);
		actionBar.setCustomView(customView);
		AppUtils.setActionBarTitle(user.get_name(), this, (TextView) customView.findViewById(R.id.title));

	}

	/**
	 * Sizes from screen width with integer division; for a 1080 px width the empty text gets 54 px
	 * side and bottom padding, and each retry button becomes 154 × 154 px with a 54 px top margin.
	 */
	void layoutRetryButtons() {

		((TextView) followersLayout.findViewById(R.id.empty_text)).setPadding(screenWidth / 20, 0, screenWidth / 20, screenWidth / 20);
		((TextView) followingLayout.findViewById(R.id.empty_text)).setPadding(screenWidth / 20, 0, screenWidth / 20, screenWidth / 20);

		View ftv = followersLayout.findViewById(R.id.list_no_data_retry);
		ftv.getLayoutParams().height = screenWidth / 7;
		ftv.getLayoutParams().width = screenWidth / 7;
		((LinearLayout.LayoutParams) ftv.getLayoutParams()).setMargins(0, screenWidth / 20, 0, 0);

		View stv = followingLayout.findViewById(R.id.list_no_data_retry);
		stv.getLayoutParams().height = screenWidth / 7;
		stv.getLayoutParams().width = screenWidth / 7;
		((LinearLayout.LayoutParams) stv.getLayoutParams()).setMargins(0, screenWidth / 20, 0, 0);

	}

	/**
	 * Rebuilds the following tab from user.getFollows() in network mode only: a non-empty list is
	 * set up again, otherwise the list is hidden and the empty state shown, then the tab label is
	 * rewritten with the current count.
	 */
	void refreshFollowingTab() {

		if (listType.equals("network_lists")) {
			if (user.getFollows() != null && !user.getFollows().isEmpty()) {
				setupFollowingList();
			} else {
				followingLayout.findViewById(R.id.list_layout_list).setVisibility(View.GONE);
				showEmptyState("tab_two");
			}
			wishlistTabTitles[1] = getResources().getString(R.string.following_camelcase, user.getFollowsCount());
			followingTab.setText(getResources().getString(R.string.following_camelcase, user.getFollowsCount()));
		}
	}

	/**
	 * Copies the profile's followers into a new adapter, then either shows the empty state when
	 * the count is below 1 or shows the list, adding a paging footer when more followers exist
	 * than are loaded.
	 */
	final void setupFollowersList() {

		// ArrayList.clone makes a shallow copy, so the adapter's list and user's list are separate
		// lists holding the same UserInfo objects; changes must be applied to both.
		ArrayList<UserInfo> data = (ArrayList<UserInfo>) user.getFollowedBy().clone();
		ListView listView = (ListView) followersLayout.findViewById(R.id.list_layout_list);
		followersAdapter = new UserListAdapter(this, getApplicationContext(), R.layout.user_snippet_new, data, 1);

		if (user.getFollowersCount() < 1) {
			// no followers to show
			showEmptyState("tab_one");
		} else {

			followersLayout.findViewById(R.id.list_layout_empty_container).setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);

			// setup pagination for followers tab.

			if (data.size() > 0 && user.getFollowersCount() > data.size() && listView.getFooterViewsCount() == 0) {
				followersFooter = new LinearLayout(getApplicationContext());
				followersFooter.setBackgroundResource(R.color.color_white);
				// Footer height is a fifth of the screen width, 216 px on a 1080 px display.
				followersFooter.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 5));
				followersFooter.setGravity(Gravity.CENTER);
				followersFooter.setOrientation(LinearLayout.HORIZONTAL);
				followersFooter.setTag("footer");
				ProgressBar pb = new ProgressBar(getApplicationContext(), null, android.R.attr.progressBarStyleSmallInverse);
				// The spinner and the hidden retry text are tagged so they can be found in the
				// footer by tag when loading or failing.
				pb.setTag("progress");
				followersFooter.addView(pb);
				pb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

				TextView errorMessage = new TextView(getApplicationContext());
				errorMessage.setText(getResources().getString(R.string.no_network_retry_message));
				errorMessage.setTypeface(FontCache.getTypeface(getApplicationContext(), FontStyle.Regular));
				errorMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size14));
				errorMessage.setTextColor(getResources().getColor(R.color.z_grey_light_color));
				errorMessage.setGravity(Gravity.CENTER);
				errorMessage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				errorMessage.setVisibility(View.GONE);
				errorMessage.setTag("retry_text");
				// The retry listener receives this adapter's data list.
				errorMessage.setOnClickListener(new FooterRetryClickListener(this, data));
				followersFooter.addView(errorMessage);
				listView.addFooterView(followersFooter);

			}

			listView.setAdapter(followersAdapter);
			// The scroll listener is given the list view.
			listView.setOnScrollListener(new FollowersScrollListener(this, listView));
		}
	}

	/**
	 * Same shape as setupFollowersList for the following tab, but the footer condition does not
	 * require loaded rows.
	 */
	void setupFollowingList() {

		ArrayList<UserInfo> data = (ArrayList<UserInfo>) user.getFollows().clone();
		ListView listView = (ListView) followingLayout.findViewById(R.id.list_layout_list);
		followingAdapter = new UserListAdapter(this, getApplicationContext(), R.layout.user_snippet_new, data, 0);

		if (user.getFollowsCount() < 1) {
			showEmptyState("tab_two");
		} else {

			followingLayout.findViewById(R.id.list_layout_empty_container).setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// Footer added when the server count exceeds loaded rows and no footer exists yet; for
			// example 30 follows with 10 loaded.
			if (user.getFollowsCount() > data.size() && listView.getFooterViewsCount() == 0) {
				followingFooter = new LinearLayout(getApplicationContext());
				followingFooter.setBackgroundResource(R.color.color_white);
				followingFooter.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 5));
				followingFooter.setGravity(Gravity.CENTER);
				followingFooter.setOrientation(LinearLayout.HORIZONTAL);
				ProgressBar pb = new ProgressBar(getApplicationContext(), null, android.R.attr.progressBarStyleSmallInverse);
				followingFooter.addView(pb);
				pb.setTag("progress");
				pb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				// The footer is attached before its retry text is added; the text still becomes
				// part of it because it is the same view.
				listView.addFooterView(followingFooter);
				TextView errorMessage = new TextView(getApplicationContext());
				errorMessage.setText(getResources().getString(R.string.no_network_retry_message));
				errorMessage.setTypeface(FontCache.getTypeface(getApplicationContext(), FontStyle.Regular));
				errorMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size14));
				errorMessage.setTextColor(getResources().getColor(R.color.z_grey_light_color));
				errorMessage.setGravity(Gravity.CENTER);
				errorMessage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				errorMessage.setVisibility(View.GONE);
				errorMessage.setTag("retry_text");
				errorMessage.setOnClickListener(new ListRetryClickListener(this, data));
				followingFooter.addView(errorMessage);
			}

			listView.setAdapter(followingAdapter);
			listView.setOnScrollListener(new ListScrollListener(this, listView));
		}
	}

	/**
	 * Sends a tap event with the page fixed to "network_page" and the action to "button_tap";
	 * callers pass the source and the entity id and type.
	 */
	final void trackButtonTap(String source, String entityId, String entityType) {
		JumboAnalytics.trackTap(this, source, "network_page", entityId, entityType, "button_tap");
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cleared again in onResume, so it is true only while the activity is not visible.
		stopped = true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The toolbar's up arrow behaves like the back button.
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onUploadStatus(int source, int stage, String message, Object params) {
	}

	/**
	 * Sources 300 and 301 are follow and unfollow. On success the returned UserProfile becomes a
	 * UserInfo and is merged into the lists; on failure only the row with id res_id has its active
	 * flag cleared. Any exception is printed and the lists are left as far as they got.
	 */
	@Override
	public void onUploadFinished(int source, int stage, int res_id, Object object, int statusCode, boolean success, String message) {
		try {
			if (success) {
				switch (source) {

				// follow request
				case 300: {
					UserProfile user1 = (UserProfile) object;
					UserInfo followed = user1.toFollow();
					// Viewing one's own profile: the following list itself must change, not just a
					// row's state.
					if (user.getId() == userId) {
						// Match uses UserInfo equality; a new follow goes to position 0 so it is
						// first, an existing entry is replaced in place.
						int index = user.getFollows().indexOf(followed);
						if (index == -1)
							user.getFollows().add(0, followed);
						else
							user.getFollows().set(index, followed);
						user.setFollowsCount(user.getFollowsCount() + 1);
						followTabTitles[1] = getResources().getString(R.string.following_camelcase, user.getFollowsCount());
						followingTab.setText(getResources().getString(R.string.following_camelcase, user.getFollowsCount()));

						if (followingAdapter != null) {
							// The adapter holds a cloned list, so the same insert-or-replace is
							// repeated on it before notifying.
							int pos = followingAdapter.users.indexOf(followed);
							if (pos == -1) {
								followingAdapter.users.add(0, followed);
							} else {
								followingAdapter.users.set(pos, followed);
							}
							followingAdapter.notifyDataSetChanged();
						} else {
							// No adapter yet, for example when the tab was showing its empty
							// state, so the list is built from the updated profile.
							setupFollowingList();
						}

					} else {
						// Someone else's profile: only the matching row's follow state, follower
						// count and active flag change; the first id match ends the loop.
						if (followingAdapter != null) {
							for (int i = 0; i < followingAdapter.users.size(); i++) {
								UserInfo user2 = followingAdapter.users.get(i);
								if (user2.getId() == followed.getId()) {
									user2.setActive(false);
									user2.setFollowed(followed.isFollowed());
									user2.setFollowersCount(followed.getFollowersCount());
									followingAdapter.notifyDataSetChanged();
									break;
								}
							}
						}
					}

					// A followed user may also appear among the followers, so that row is updated
					// too.
					if (followersAdapter != null) {

						for (int i = 0; i < followersAdapter.users.size(); i++) {
							UserInfo user2 = followersAdapter.users.get(i);
							if (user2.getId() == followed.getId()) {
								user2.setActive(false);
								user2.setFollowed(followed.isFollowed());
								user2.setFollowersCount(followed.getFollowersCount());
								followersAdapter.notifyDataSetChanged();
								break;
							}
						}
					}

					break;
				}

				// unfollow request
				case 301: {
					UserProfile user1 = (UserProfile) object;
					UserInfo unfollowed = user1.toFollow();
					if (user.getId() == userId) {
						// Clamped at zero, so a count of 0 stays 0 rather than becoming -1.
						user.setFollowsCount(Math.max(user.getFollowsCount() - 1, 0));
						followTabTitles[1] = getResources().getString(R.string.following_camelcase, user.getFollowsCount());
						followingTab.setText(getResources().getString(R.string.following_camelcase, user.getFollowsCount()));

						if (followingAdapter != null) {
							// The unfollowed entry is replaced, not removed, so the row stays
							// visible with its new follow state; the profile list is only touched
							// when an adapter exists.
							int index = user.getFollows().indexOf(unfollowed);
							if (index > -1)
								user.getFollows().set(index, unfollowed);
							index = followingAdapter.users.indexOf(unfollowed);
							if (index > -1) {
								followingAdapter.users.set(index, unfollowed);
								followingAdapter.notifyDataSetChanged();
							}
						}
					} else {
						// Other profiles: update the matching row's follow flag and clear its
						// active flag.
						if (followingAdapter != null) {
							for (int i = 0; i < followingAdapter.users.size(); i++) {
								UserInfo user2 = followingAdapter.users.get(i);
								if (user2.getId() == unfollowed.getId()) {
									user2.setActive(false);
									user2.setFollowed(unfollowed.isFollowed());
									followingAdapter.notifyDataSetChanged();
									break;
								}
							}
						}
					}

					if (followersAdapter != null) {
						for (int i = 0; i < followersAdapter.users.size(); i++) {
							UserInfo user2 = followersAdapter.users.get(i);
							if (user2.getId() == unfollowed.getId()) {
								user2.setActive(false);
								user2.setFollowed(unfollowed.isFollowed());
								followersAdapter.notifyDataSetChanged();
								break;
							}
						}
					}

					break;
				}

				default:
					break;
				}
			} else {
				// Failures are handled only for follow or unfollow in network mode; res_id carries
				// the target user's id used to find the row.
				if ((source == 300 || source == 301) && listType.equals("network_lists")) {
					if (followersAdapter != null) {
						for (int i = 0; i < followersAdapter.users.size(); i++) {
							UserInfo user2 = followersAdapter.users.get(i);
							if (user2.getId() == res_id) {
								user2.setActive(false);
								followersAdapter.notifyDataSetChanged();
								break;
							}
						}
					}
					if (followingAdapter != null) {
						for (int i = 0; i < followingAdapter.users.size(); i++) {
							UserInfo user2 = followingAdapter.users.get(i);
							if (user2.getId() == res_id) {
								user2.setActive(false);
								followingAdapter.notifyDataSetChanged();
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The callback holds this activity so it can mark it for refresh; onDestroy removes it.
	 */
	private void registerUserListener() {
		callback = new NeedsRefreshCallback(this);
		ListenerRegistry.addListener(callback);
	}

	/**
	 * Both modes start one UserListsLoader for "both_tabs" when the network is available, and show
	 * the error state on both tabs otherwise.
	 */
	final void loadData() {

		if (listType != null ? listType.length() > 0 : false) {
			if (listType.equals("network_lists")) {
				// loading followers and following

				if (AppUtils.isNetworkAvailable(getBaseContext())) {
					UserListsLoader task = new UserListsLoader(this, "both_tabs");
					try {
						// Runs on the shared thread pool; a rejected submission is caught here and
						// the tabs are left as they are.
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} catch (RejectedExecutionException e) {
					}
				} else {
					showErrorState("both_tabs");
				}

			} else {

				// loading user's bookmarks

				if (AppUtils.isNetworkAvailable(getBaseContext())) {
					// Same loader and executor for the wishlist mode; this call has no try block
					// around it.
					new UserListsLoader(this, "both_tabs").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					showErrorState("both_tabs");
				}
			}
		}
	}

}
