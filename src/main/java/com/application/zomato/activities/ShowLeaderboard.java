/*
 * Shows a ranked list of users in three tabs (reviews, photos, blogs), scoped either to one city
 * or to the user's network, with a panel in the action bar for switching between the two. onCreate
 * takes the city and user from the application object, with intent extras taking priority, then
 * builds the pager. choose_selected_city, choose_network and onActivityResult each clear the
 * cached tab data and install a fresh pager adapter so every tab reloads. loadUserStats starts a
 * LeaderboardLoader for one tab's root view, and showLeaderboardList later fills that tab's list.
 * Upload callbacks copy changed follow states into whichever tab adapters exist.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.listeners.ClickListener;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.City;
import com.application.zomato.data.Leaderboard;
import com.application.zomato.data.UserProfile;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.crashlytics.android.Crashlytics;
import com.zomato.analytics.utils.StringUtils;
import com.zomato.ui.android.CustomViews.ZCustomLabelCell;
import com.zomato.ui.android.EmptyStates.NoContentView;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.ImageViews.ZImageView;
import com.zomato.ui.android.Tabs.PagerSlidingTabStrip;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.ZViewPager.NoSwipeViewPager;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.RejectedExecutionException;

/**
 * The activity registers itself as an upload listener in onCreate and unregisters in onDestroy, so
 * follow changes made while it is open reach onUploadFinished.
 */
public class ShowLeaderboard extends ZBaseAppCompactActivity implements UploadCallback2
{
	/**
	 * Built from the activity context and used to inflate the custom action bar view.
	 */
	LayoutInflater inflater;
	/**
	 * Built from the application context and used to inflate the stats header above a tab's list.
	 */
	LayoutInflater appInflater;
	SharedPreferences prefs;

	private ZomatoApp app;
	private NoSwipeViewPager pager;
	private LeaderboardPagerAdapter pagerAdapter;

	Leaderboard statsData;

	/**
	 * One adapter per tab, null until showLeaderboardList builds it; onUploadFinished reads these
	 * fields to refresh follow states.
	 */
	LeaderboardAdapter reviewsAdapter;
	LeaderboardAdapter photosAdapter;
	LeaderboardAdapter blogsAdapter;

	/**
	 * Per-tab data that showLeaderboardList reads getPointsRequired from, so the matching field
	 * must be set before that tab's list is shown; a scope change nulls all three.
	 */
	Leaderboard reviewsData;
	Leaderboard photosData;
	Leaderboard blogsData;

	private PagerSlidingTabStrip titleStrip;
	/**
	 * Read once in onCreate and not updated later, so the stats header depends on connectivity at
	 * launch, not at load time.
	 */
	boolean networkAvailable;
	/**
	 * 0 means the city leaderboard and 1 the network leaderboard; the chooser methods only rebuild
	 * the pager when this value changes.
	 */
	int selectionMode;
	private City city;
	/**
	 * Starts as the stored "uid" (0 if absent) and can be replaced by the "user_id" extra; the
	 * stats header is only added when it still equals the stored uid.
	 */
	private int userId;
	String title = "";

	/**
	 * Set to true by loadUserStats and not cleared anywhere in this class.
	 */
	public boolean isLoading = false;


	/**
	 * True while the city/network chooser panel is open; back and up presses close the panel
	 * instead of leaving the activity.
	 */
	private boolean citySelectMode;
	/**
	 * Base help address; openHelpPage appends language and tab type as query parameters.
	 */
	public String helpUrl = "http://www.foodreviews.example/leaderboard-hiw";

	/**
	 * The app's current city, replaced by a "city_id" extra or by a city returned from SelectCity;
	 * navigateToSelectCity passes it on.
	 */
	int cityId = 0;
	/**
	 * An empty value makes setupCityHeader and choose_selected_city derive the name from the
	 * application; once a name is found it is kept here.
	 */
	private String cityName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_leaderboard);
		// Clears the window background so only the layout's own backgrounds are drawn.
		getWindow().setBackgroundDrawable(null);
		selectionMode = 0;

		citySelectMode = false;

		inflater = LayoutInflater.from(this);
		prefs = AppPreferences.getPrefs();
		app = (ZomatoApp) getApplication();

		title = getResources().getString(R.string.uppercase_top_reviewers);

		// The network option is only made visible when a connection exists at startup; otherwise
		// it keeps its layout visibility.
		if(AppUtils.isNetworkAvailable(this))
		{
			findViewById(R.id.leaderboard_network_selector).setVisibility(View.VISIBLE);
			networkAvailable = true;
		}
		else
			networkAvailable = false;

		// Order matters: the app's city is the default and the "city_id" extra read below
		// overrides it.
		cityId = 0;

		city = app.getCityById(app.cityId);

		cityId = app.cityId;

		userId = prefs.getInt("uid", 0);
		Bundle extras = getIntent().getExtras();

		if(extras != null && extras.containsKey("city_id"))
			cityId = extras.getInt("city_id");

		if(extras != null && extras.containsKey("city_name"))
			cityName = extras.getString("city_name");

		if(extras != null && extras.containsKey("user_id"))
			userId = extras.getInt("user_id");

		setupActionBar();

		appInflater = LayoutInflater.from(getApplicationContext());
		this.pager = (NoSwipeViewPager) this.findViewById(R.id.leaderboard_tabs_pager);
		// With three pages, a limit of 2 keeps every tab's view alive, so switching tabs does not
		// destroy a loaded list.
		pager.setOffscreenPageLimit(2);
		pager.setSwipeable(true);
		findViewById(R.id.icon_info).setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v)
			{
				JumboAnalytics.trackTap(ShowLeaderboard.this, "leaderboard_help", "leaderboard_page", "open_help_url", "", "button_tap");
				openHelpPage();
			}
		});

		pagerAdapter = new LeaderboardPagerAdapter(this);

		pager.setAdapter(pagerAdapter);

		titleStrip = (PagerSlidingTabStrip) this.findViewById(R.id.pager_title_strip_leaderboard);

		// Runs before the strip is attached so the city label and its click handler are ready when
		// the tabs appear.
		setupCityHeader();

		titleStrip.setViewPager(pager);

		UiUtils.styleTabStrip(titleStrip, this);

		titleStrip.setOnPageChangeListener(new OnPageChangeListener() 
		{
			@Override
			public void onPageScrollStateChanged(int arg0) 
			{
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) 
			{
			}

			// Maps page 0, 1 and 2 to analytics names; any other index leaves the name empty and
			// nothing is tracked.
			@Override
			public void onPageSelected(int arg0)
			{
				String name = "";

				if (arg0 == 0)
					name = "TabReviews";
				else if (arg0 == 1)
					name = "TabPhotos";
				else if (arg0 == 2)
					name = "TabBlogs";
				if(name.length() > 0)
				{
					JumboAnalytics.trackTap(ShowLeaderboard.this, name, "leaderboard_page", "tab", "map_icon_tap", "top_tab");
				}
			}
		});

		// Paired with removeListener in onDestroy.
		UploadManager2.addListener(this);
        // An "index" extra opens a specific tab, for example 1 opens the photos tab.
        if(extras != null && extras.containsKey("index"))
        {
        	int index = extras.getInt("index");
        	pager.setCurrentItem(index);
        	
        }

	}

	/**
	 * Called from the layout when the city option is picked; it always closes the panel but only
	 * rebuilds the pager when the screen was in network mode.
	 */
	public void choose_selected_city(View v)
	{
		findViewById(R.id.selected_network_iconfont).setVisibility(View.GONE);
		findViewById(R.id.selected_city_iconfont).setVisibility(View.VISIBLE);
		
		ZTextView header_city = (ZTextView) findViewById(R.id.leaderboard_city_text);
		exitCitySelectMode();

		// Selecting the city while already in city mode just closes the panel; no reload happens.
		if(selectionMode != 0)
		{
			((ZTextView) findViewById(R.id.leaderboard_text)).setText(getResources().getString(R.string.uppercase_top_reviewers));
			selectionMode = 0;

			String name = "";
			// With no name passed in, the current entity's city name is tried first and the city
			// looked up by app.cityId overrides it when found, so a known city always wins.
			if(cityName == "")
			{
				if(app!=null && app.getCurrentEntity()!=null && app.getCurrentEntity().getCityName()!=null)
					name = app.getCurrentEntity().getCityName();

				city = app.getCityById(app.cityId);
				if(city != null)
					name = city.getName();
			}
			else
				name = cityName;


			// Caching the derived name means later switches skip the lookup and reuse it.
			cityName = name;
			
			if(name.length() > 0)
            {
                header_city.setVisibility(View.VISIBLE);
                header_city.setText(name);
                
                ((ZCustomLabelCell)findViewById(R.id.selected_city_container)).setTitleString(getResources().getString(R.string.leaderboard_in_city, name));
            }
            else
                header_city.setVisibility(View.GONE);

			// Nulling all three data fields and installing a new adapter makes each tab load again
			// for the city scope.
			reviewsData = null;
			photosData = null;
			blogsData = null;

			pagerAdapter = new LeaderboardPagerAdapter(this);
			pager.setAdapter(pagerAdapter);
			titleStrip = (PagerSlidingTabStrip) this.findViewById(R.id.pager_title_strip_leaderboard);

			setupCityHeader();

			titleStrip.setViewPager(pager);
			UiUtils.styleTabStrip(titleStrip, this);

			// Same tab mapping as in onCreate, but tagged "city_tap" so analytics can tell which
			// scope was active.
			titleStrip.setOnPageChangeListener(new OnPageChangeListener() 
			{
				@Override
				public void onPageScrollStateChanged(int arg0) 
				{
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) 
				{
				}

				@Override
				public void onPageSelected(int arg0)
				{
					String name = "";

					if (arg0 == 0)
						name = "TabReviews";
					else if (arg0 == 1)
						name = "TabPhotos";
					else if (arg0 == 2)
						name = "TabBlogs";

					if(name.length() > 0)
					{
						JumboAnalytics.trackTap(ShowLeaderboard.this, name, "leaderboard_page", "tab", "city_tap", "top_tab");
					}
				}
			});	
		}
	}

	/**
	 * Called from the layout when the network option is picked; mirrors choose_selected_city but
	 * sets mode 1 and shows the network label instead of a city name.
	 */
	public void choose_network(View v)
	{
		findViewById(R.id.selected_network_iconfont).setVisibility(View.VISIBLE);
		findViewById(R.id.selected_city_iconfont).setVisibility(View.GONE);
		
		// Makes sure the action bar is visible again before the pager is rebuilt.
		getSupportActionBar().show();
		ZTextView header_city = (ZTextView) findViewById(R.id.leaderboard_city_text);
		exitCitySelectMode();
		if(selectionMode != 1)
		{
			((ZTextView) findViewById(R.id.leaderboard_text)).setText(getResources().getString(R.string.uppercase_top_reviewers));
			selectionMode = 1;

			// The city label is reused to show the network label while in network mode.
			header_city.setText(getResources().getString(R.string.network));

			reviewsData = null;
			photosData = null;
			blogsData = null;

			pagerAdapter = new LeaderboardPagerAdapter(this);
			pager.setAdapter(pagerAdapter);
			titleStrip = (PagerSlidingTabStrip) this.findViewById(R.id.pager_title_strip_leaderboard);
			titleStrip.setViewPager(pager);
			UiUtils.styleTabStrip(titleStrip, this);
			titleStrip.setOnPageChangeListener(new OnPageChangeListener() 
			{
				@Override
				public void onPageScrollStateChanged(int arg0) 
				{
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) 
				{
				}

				@Override
				public void onPageSelected(int arg0)
				{
					String name = "";

					if (arg0 == 0)
						name = "TabReviews";
					else if (arg0 == 1)
						name = "TabPhotos";
					else if (arg0 == 2)
						name = "TabBlogs";

					if(name.length() > 0)
					{
						// Tagged "network_tap" so analytics can separate network-scope tab changes
						// from city-scope ones.
						JumboAnalytics.trackTap(ShowLeaderboard.this, name, "leaderboard_page", "tab", "network_tap", "top_tab");
					}
				}
			});
		}
	}

	/**
	 * Builds the help address from the current tab: on the photos tab with an English locale the
	 * query is "?lang=en&user_lang_change=1&type=photo"; any other tab index gives an empty type.
	 */
	public void openHelpPage()
	{
		String option = "";
		if(pager.getCurrentItem() == 0)
			option = "review";
		else if(pager.getCurrentItem() == 1)
			option = "photo";
		else if(pager.getCurrentItem() == 2)
			option = "blog";
		Intent i = new Intent(this, ZWebView.class);

		i.putExtra("title", getResources().getString(R.string.leaderboard));
		i.putExtra("url", helpUrl+"?lang="+Locale.getDefault().getLanguage()+"&user_lang_change=1&type="+option);
		i.putExtra("extra_source", "source_leaderboard");
		startActivity(i);
	}

	/**
	 * Takes the root view of one tab page and its index (0 reviews, 1 photos, 2 blogs).
	 */
	public void loadUserStats(View rootView, int frag)
	{
		isLoading = true;

		// if there is internet 
		if (AppUtils.isNetworkAvailable(this.getApplicationContext()))
		{
			try 
			{
				// The thread pool executor lets loaders for several tabs run at once; if the pool
				// rejects the task the trace is printed and the no-content view is still hidden.
				new LeaderboardLoader(this, rootView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, frag);
			}
			catch (RejectedExecutionException e1) {
				e1.printStackTrace();
			}
			this.hideNoContent(rootView);
		}
		else
		{
			// no internet, then show no content view
			this.showNoContent(0, rootView, frag);
			// With no connection the list is hidden so only the no-content view (type 0) shows.
			rootView.findViewById(R.id.leaderboard_grid_item).setVisibility(View.GONE);
		}
	}

	void trackButtonTap(String buttonName,String tabName,String pattern)
	{
		JumboAnalytics.trackTap(this,buttonName,"leaderboard_page",tabName,pattern,"button_tap");
	}

	void resetNoContent(View rootView){
	}

	/**
	 * The refresh handler keeps the same root view and tab index, so a retry reloads exactly the
	 * page that failed and re-checks connectivity.
	 */
	void showNoContent(int viewType, final View rootView,  final int frag){

		final NoContentView noToast = (NoContentView) rootView.findViewById(R.id.leaderboard_nocontent);
		noToast.setNoContentViewType(viewType);

		noToast.setOnRefreshClickListener(new ClickListener() {
			@Override
			public void onClick(View v) 
			{
				String option = "";
				if(pager.getCurrentItem() == 0)
					option = "review_tab";
				else if(pager.getCurrentItem() == 1)
					option = "photo_tab";
				else if(pager.getCurrentItem() == 2)
					option = "blog_tab";
				
				// The no-content view is hidden before reloading; loadUserStats shows it again if
				// there is still no connection.
				noToast.setVisibility(View.GONE);
				JumboAnalytics.trackTap(ShowLeaderboard.this, "try_again", "leaderboard_page", option, "button_tap", "try_again_button_tap");
				loadUserStats(rootView, frag);
			}
		});	

		// set visible
		noToast.setVisibility(View.VISIBLE);

	}

	/**
	 * Uses no-content type 2 and sets no refresh handler, so there is nothing to retry.
	 */
	void showEmptyState(View rootView){

		NoContentView noToast = (NoContentView) rootView.findViewById(R.id.leaderboard_nocontent);
		noToast.setNoContentViewType(2);

		// set visible
		noToast.setVisibility(View.VISIBLE);

	}

	void hideNoContent(View rootView){

		if(rootView.findViewById(R.id.leaderboard_nocontent).getVisibility() != View.GONE)
			rootView.findViewById(R.id.leaderboard_nocontent).setVisibility(View.GONE);

	}

	/**
	 * Picks review, photo or blog figures by tab; any value other than 0 or 1 is treated as blogs.
	 * It bolds the first occurrence of the points digits and then the first occurrence of the
	 * count digits in the formatted text.
	 */
	SpannableString buildPointsText(UserProfile user, int frag){
		String pointString;
		String text;

		int points, count;
		if(frag == 0)
		{
			points = user.getPointsReview();
			count = user.getReviewsCount();
			text = getResources().getString(R.string.leaderboard_review_points, points, count);
		}
		else if(frag == 1)
		{
			points = user.getPointsPhoto();
			count = user.getPhotosCount();
			text = getResources().getString(R.string.leaderboard_photo_points, points, count);
		}
		else
		{
			points = user.getPointsBlog();
			count = user.getBlogsCount();
			text = getResources().getString(R.string.leaderboard_blog_points, points, count);
		}

		pointString = String.valueOf(points);
		String countString = String.valueOf(count);
		SpannableString sp = new SpannableString(text);
		StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
		int start = 0; 
		int end = 0;

		// indexOf finds the first match, so the digits can land inside another number: with points
		// 5 and count 5, both spans cover the same first "5" and the second 5 stays plain.
		start = text.indexOf(pointString);
		end = start + pointString.length();
		// If the digits do not appear (the format string may not include them), no span is added
		// and the text stays plain.
		if(start >= 0)
			sp.setSpan(boldSpan, start, end, 0);
		StyleSpan boldSpan2 = new StyleSpan(Typeface.BOLD);
		int start1 = 0; 
		int end1 = 0;

		start1 = text.indexOf(countString);
		end1 = start1 + countString.length();
		if(start1 >= 0)
			sp.setSpan(boldSpan2, start1, end1, 0);
		return sp;
	}

	/**
	 * Formats the review prompt with the points needed and bolds the first occurrence of that
	 * number; a missing number leaves the text unstyled.
	 */
	private SpannableString buildReviewInitiateText(int points){
		String text = getResources().getString(R.string.leaderboard_review_initiate, points);
		String pointString = String.valueOf(points);
		SpannableString sp = new SpannableString(text);
		StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
		int start = 0; 
		int end = 0;

		start = text.indexOf(pointString);
		end = start + pointString.length();
		if(start >= 0)
			sp.setSpan(boldSpan, start, end, 0);

		return sp;
	}

	/**
	 * Same as the review version but with the photo prompt string.
	 */
	private SpannableString buildPhotoInitiateText(int points){
		String text = getResources().getString(R.string.leaderboard_photo_initiate, points);
		String pointString = String.valueOf(points);
		SpannableString sp = new SpannableString(text);
		StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
		int start = 0; 
		int end = 0;

		start = text.indexOf(pointString);
		end = start + pointString.length();
		if(start >= 0)
			sp.setSpan(boldSpan, start, end, 0);

		return sp;
	}

	/**
	 * Same as the other prompt builders, except the span is set inside a try so any Throwable is
	 * logged to the crash reporter and the text is still returned.
	 */
	private SpannableString buildBlogInitiateText(int points){
		String text = getResources().getString(R.string.leaderboard_blog_initiate, points);
		String pointString = String.valueOf(points);
		SpannableString sp = new SpannableString(text);
		try {
			StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
			int start = 0; 
			int end = 0;
			start = text.indexOf(pointString);
			end = start + pointString.length();
			sp.setSpan(boldSpan, start, end, 0);
		} catch (Throwable e) {
			Crashlytics.logException(e);
		}


		return sp;
	}

	/**
	 * Does nothing for null or empty results, so the progress bar stays visible in that case.
	 * Otherwise it builds a header for tab f, creates and stores that tab's adapter, hides the
	 * progress bar and shows the list.
	 */
	void showLeaderboardList(final ArrayList<UserProfile> results, View rootView, final int f){
		if(results != null && results.size() > 0){

			View headerView = null;

			// Inflated with the list as parent but not attached, so the list's layout parameters
			// apply; it is built even when it ends up not being added.
			headerView = appInflater.inflate(R.layout.leaderboard_user_stats, ((ListView) rootView.findViewById(R.id.leaderboard_grid_item)), false);
			if(f == 0)
			{
				Drawable image = getResources().getDrawable(R.drawable.leaderboard_review);
				((ZImageView) headerView.findViewById(R.id.leaderboard_initiate_action_image)).setImageDrawable(image);
				((ZTextView) headerView.findViewById(R.id.leaderboard_initiate_text)).setText(buildReviewInitiateText(reviewsData.getPointsRequired()));
			}
			if(f == 1)
			{
				Drawable image = getResources().getDrawable(R.drawable.leaderboard_photo);
				((ZImageView) headerView.findViewById(R.id.leaderboard_initiate_action_image)).setImageDrawable(image);
				((ZTextView) headerView.findViewById(R.id.leaderboard_initiate_text)).setText(buildPhotoInitiateText(photosData.getPointsRequired()));

			}
			if(f == 2)
			{
				Drawable image = getResources().getDrawable(R.drawable.leaderboard_blog);
				((ZImageView) headerView.findViewById(R.id.leaderboard_initiate_action_image)).setImageDrawable(image);
				((ZTextView) headerView.findViewById(R.id.leaderboard_initiate_text)).setText(buildBlogInitiateText(blogsData.getPointsRequired()));
			}
			if(f == 0)
			{
				// The header is added at most once per list, only when points are still required,
				// the network was available at launch and the screen shows the current user's own
				// stats.
				if(((ListView) rootView.findViewById(R.id.leaderboard_grid_item)).getHeaderViewsCount() < 1 && reviewsData.getPointsRequired() != 0)
				{
					if(networkAvailable && userId == prefs.getInt("uid", 0))
						((ListView) rootView.findViewById(R.id.leaderboard_grid_item)).addHeaderView(headerView);
				}
				// The adapter is kept in a field so onUploadFinished can update follow states
				// later.
				reviewsAdapter = new LeaderboardAdapter(this, getApplicationContext(), R.layout.leaderboard_individual_item, results, 0);
			}
			else if(f == 1)
			{
				if(((ListView) rootView.findViewById(R.id.leaderboard_grid_item)).getHeaderViewsCount() < 1 && photosData.getPointsRequired() != 0)
				{
					if(networkAvailable && userId == prefs.getInt("uid", 0))
						((ListView) rootView.findViewById(R.id.leaderboard_grid_item)).addHeaderView(headerView);
				}
				photosAdapter = new LeaderboardAdapter(this, getApplicationContext(), R.layout.leaderboard_individual_item, results, 1);
			}
			else if(f == 2)
			{
				if(((ListView) rootView.findViewById(R.id.leaderboard_grid_item)).getHeaderViewsCount() < 1 && blogsData.getPointsRequired() != 0)
				{
					if(networkAvailable && userId == prefs.getInt("uid", 0))
						((ListView) rootView.findViewById(R.id.leaderboard_grid_item)).addHeaderView(headerView);
				}
				blogsAdapter = new LeaderboardAdapter(this, getApplicationContext(), R.layout.leaderboard_individual_item, results, 2);
			}
			((ProgressBar) rootView.findViewById(R.id.leaderboard_progress_item)).setVisibility(View.GONE);
			if(f == 0)
				((ListView) rootView.findViewById(R.id.leaderboard_grid_item)).setAdapter(reviewsAdapter);
			else if(f == 1)
				((ListView) rootView.findViewById(R.id.leaderboard_grid_item)).setAdapter(photosAdapter);
			else if(f == 2)
				((ListView) rootView.findViewById(R.id.leaderboard_grid_item)).setAdapter(blogsAdapter);

			((ListView) rootView.findViewById(R.id.leaderboard_grid_item)).setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onDestroy()
	{
		super.onDestroy();
		UploadManager2.removeListener(this);
	}

	/**
	 * Replaces the title with a custom view and keeps the up arrow, which onOptionsItemSelected
	 * routes to onBackPressed.
	 */
	private void setupActionBar() 
	{

		ActionBar actionbar = getSupportActionBar();
		if(actionbar != null)
		{
			actionbar.setDisplayShowCustomEnabled(true);
			actionbar.setDisplayShowTitleEnabled(false);
			actionbar.setDisplayUseLogoEnabled(false);
			actionbar.setDisplayHomeAsUpEnabled(true);

			actionbar.setDisplayShowHomeEnabled(false);
			actionbar.setHomeButtonEnabled(true);
			View actionbar_view = inflater.inflate(R.layout.leaderboard_action_bar, null);

			actionbar.setCustomView(actionbar_view);

			// Zeroing the toolbar's content insets lets the custom view span the full width.
			Toolbar parent =(Toolbar) actionbar_view.getParent();
			if(parent != null){
				parent.setContentInsetsAbsolute(0, 0);
			}

		}
	}

	/**
	 * Fills the city label using the same fallback as choose_selected_city but with the existing
	 * city field, and sets the tap handler that toggles the chooser panel.
	 */
	private void setupCityHeader()
	{
		/* Set the Selected City Header */
		TextView header_city = (TextView) findViewById(R.id.leaderboard_city_text);

		String name = "";
		if(cityName == "")
		{
			if(app!=null && app.getCurrentEntity()!=null && app.getCurrentEntity().getCityName()!=null)
				name = app.getCurrentEntity().getCityName();

			if(city != null)
				name = city.getName();
		}
		else
			name = cityName;

		// An empty name hides the label; a found name is also kept in cityName and used in the
		// "leaderboard in city" option title.
		if(name != null && name.length() > 0)
		{
			header_city.setVisibility(View.VISIBLE);
			header_city.setText(name);
			cityName = name;
			((ZCustomLabelCell)findViewById(R.id.selected_city_container)).setTitleString(getResources().getString(R.string.leaderboard_in_city, name));
		}
		else
			header_city.setVisibility(View.GONE);

		/* Set the Actionbar caret click handler */
		findViewById(R.id.leaderboard_city_container).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Each tap on the city label flips between opening and closing the panel.
				if(citySelectMode)
				{
					JumboAnalytics.trackTap(ShowLeaderboard.this, "close", "select_city_page", "expand_city_button", "button_tap", "top_tab");
					exitCitySelectMode();
				}
				else
				{
					JumboAnalytics.trackTap(ShowLeaderboard.this, "expand", "select_city_page", "expand_city_button", "button_tap", "top_tab");
					enterCitySelectMode();
				}
			}
		});
	}

	/**
	 * Opens the chooser panel: the mark is shown next to the current scope, the city label is
	 * replaced by a title and a close icon, and the up arrow is hidden.
	 */
	public void enterCitySelectMode()
	{
		citySelectMode = true;
		ActionBar actionbar = getSupportActionBar();
		if(selectionMode == 0) {
			findViewById(R.id.selected_network_iconfont).setVisibility(View.GONE);
			findViewById(R.id.selected_city_iconfont).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.selected_network_iconfont).setVisibility(View.VISIBLE);
			findViewById(R.id.selected_city_iconfont).setVisibility(View.GONE);
		}
		
		actionbar.setTitle(getResources().getString(R.string.title_activity_show_foodies));
		actionbar.setDisplayHomeAsUpEnabled(false);
		actionbar.getCustomView().findViewById(R.id.leaderboard_city_container).setVisibility(View.GONE);
		actionbar.getCustomView().findViewById(R.id.actionbar_title).setVisibility(View.VISIBLE);
		// The title is only replaced when it is not empty; otherwise the layout's own text stays.
		if(!StringUtils.isEmpty((CharSequence) title))
			((ZTextView) actionbar.getCustomView().findViewById(R.id.actionbar_title)).setText(title);
		
		actionbar.getCustomView().findViewById(R.id.leaderboard_cross_icon).setVisibility(View.VISIBLE);
		actionbar.getCustomView().findViewById(R.id.leaderboard_cross_icon).setOnClickListener(new LeaderboardButtonListener(this));

		// make the change city view visible
		findViewById(R.id.change_city_or_network_container).setVisibility(View.VISIBLE);

	}
	
	/**
	 * Undoes enterCitySelectMode: restores the up arrow and city label and hides the panel, title
	 * and close icon. The casts require the custom view to be a RelativeLayout.
	 */
	public void exitCitySelectMode()
	{
		citySelectMode = false;
		ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayHomeAsUpEnabled(true);

		// hide the change city view
		findViewById(R.id.change_city_or_network_container).setVisibility(View.GONE);

		((RelativeLayout) ((RelativeLayout) actionbar.getCustomView()).findViewById(R.id.leaderboard_city_container)).setVisibility(View.VISIBLE);
		((ZTextView) ((RelativeLayout) actionbar.getCustomView()).findViewById(R.id.actionbar_title)).setVisibility(View.GONE);
		((IconFont) ((RelativeLayout) actionbar.getCustomView()).findViewById(R.id.leaderboard_cross_icon)).setVisibility(View.GONE);
	}
	
	/**
	 * Only handles a successful SelectCity result with extras; anything else leaves the screen as
	 * it is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode == SelectCity.REQUEST_CODE)
		{
			if(resultCode == RESULT_OK && data!= null && data.getExtras() != null )
			{
				Bundle extra = data.getExtras();
				if(extra.containsKey("city_id"))
					cityId = extra.getInt("city_id");

				if(extra.containsKey("city_name"))
					cityName = extra.getString("city_name");

				// Choosing a city always switches to city mode, even from network mode.
				selectionMode = 0;

				((ZTextView) findViewById(R.id.leaderboard_text)).setText(getResources().getString(R.string.uppercase_top_reviewers));
				exitCitySelectMode();
				((TextView)findViewById(R.id.leaderboard_city_text)).setText(extra.getString("city_name"));
				((ZCustomLabelCell)findViewById(R.id.selected_city_container)).setTitleString(getResources().getString(R.string.leaderboard_in_city, extra.getString("city_name")));

				reviewsData = null;
				photosData = null;
				blogsData = null;

				pagerAdapter = new LeaderboardPagerAdapter(ShowLeaderboard.this);
				pager.setAdapter(pagerAdapter);
				titleStrip = (PagerSlidingTabStrip) ShowLeaderboard.this.findViewById(R.id.pager_title_strip_leaderboard);
				// Runs after cityName is set from the result, so the returned name is shown
				// instead of a value derived from the app.
				setupCityHeader();
				titleStrip.setViewPager(pager);
				UiUtils.styleTabStrip(titleStrip, ShowLeaderboard.this);
				// Uses a separate listener class here instead of the inline tab listener used
				// elsewhere.
				titleStrip.setOnPageChangeListener(new LeaderboardPageListener(ShowLeaderboard.this));
			}
		}

	}

	/**
	 * Closes the panel and opens SelectCity with the current city id; the chosen city comes back
	 * through onActivityResult.
	 */
	public void navigateToSelectCity(View v)
	{
		getSupportActionBar().show();
		
		// hide the view 
		findViewById(R.id.change_city_or_network_container).setVisibility(View.GONE);
		
		Intent i = new Intent(this, SelectCity.class);
		i.putExtra("REQUEST_CODE", SelectCity.REQUEST_CODE);
		i.putExtra("city_id", cityId);
		this.startActivityForResult(i, SelectCity.REQUEST_CODE);
	}

	/**
	 * Tab titles for pages 0 to 2; any other index gets an empty title.
	 */
	final String getTabTitle(int p) 
	{
		if (p == 0)
			return getResources().getString(R.string.Reviews);
		else if (p == 1)
			return getResources().getString(R.string.Photos);
		else if (p == 2)
			return getResources().getString(R.string.bloggers);
		return "";
	}

	@Override
	public void onUploadStatus(int what, int totalProgress, String message, Object any_data)
	{

	}

	/**
	 * Only the codes 300 and 301 are handled, and only for tabs whose adapter exists and has
	 * users. On success the matching user is found with indexOf, which relies on UserProfile
	 * equality, and the follow flag is copied onto the list's own instance before redrawing; on
	 * failure the list is just redrawn. Any exception is swallowed so a bad payload cannot crash
	 * the screen.
	 */
	@Override
	public void onUploadFinished(int what, int status, int totalProgress,
			Object any_data, int arg1, boolean success, String message) 
	{

		try 
		{
			if(this.reviewsAdapter != null && this.reviewsAdapter.users.size() > 0 && (what == 300 || what == 301)){
				if(success){


					UserProfile profile = (UserProfile) any_data;

					if(profile != null){
						int pos = this.reviewsAdapter.users.indexOf(profile);

						if(pos >=0)
						{
							((UserProfile) this.reviewsAdapter.users.toArray()[pos]).setFollowedByBrowser(profile.getFollowedByBrowser());
							this.reviewsAdapter.notifyDataSetChanged();
						}
					}


				}else{
					this.reviewsAdapter.notifyDataSetChanged();
				}


			}
			if(this.photosAdapter != null && this.photosAdapter.users.size() > 0 && (what == 300 || what == 301)){
				if(success){


					UserProfile profile = (UserProfile) any_data;

					if(profile != null)
					{
						int pos = this.photosAdapter.users.indexOf(profile);

						if(pos >=0){
							((UserProfile) this.photosAdapter.users.toArray()[pos]).setFollowedByBrowser(profile.getFollowedByBrowser());
							this.photosAdapter.notifyDataSetChanged();
						}
					}


				}else{
					this.photosAdapter.notifyDataSetChanged();
				}


			}
			if(this.blogsAdapter != null && this.blogsAdapter.users.size() > 0 && (what == 300 || what == 301)){
				if(success){


					UserProfile profile = (UserProfile) any_data;

					if(profile != null)
					{
						int pos = this.blogsAdapter.users.indexOf(profile);

						if(pos >=0)
						{
							((UserProfile) this.blogsAdapter.users.toArray()[pos]).setFollowedByBrowser(profile.getFollowedByBrowser());
							this.blogsAdapter.notifyDataSetChanged();
						}
					}


				}else{
					this.blogsAdapter.notifyDataSetChanged();
				}


			}
		} catch (Exception e) {

		}

	}

	/**
	 * Layout click target that behaves like the back key.
	 */
	public void goBack(View v)
	{
		onBackPressed();
	}

	/**
	 * While the panel is open, back closes it; only a second press leaves the activity.
	 */
	@Override
	public void onBackPressed() 
	{
		if(!citySelectMode)
			super.onBackPressed();
		else
			exitCitySelectMode();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean result = true;
		switch (item.getItemId()) 
		{
		// The action bar up arrow goes through onBackPressed, so it also closes an open panel
		// first.
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
}
