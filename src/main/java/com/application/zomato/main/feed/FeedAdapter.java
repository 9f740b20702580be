/*
 * Binds news-feed entries to list rows, mixing in up to three in-stream banner ads with several
 * kinds of entry card. getView first decides whether a position is an ad slot, then maps the
 * position back to an index in items. It picks a renderer by the entry's action string, or by
 * timestamp and score markers when the action is empty. Each card renderer switches the shared
 * FeedItemViewHolder sections on or off, binds data and hands taps to small listener classes built
 * with this adapter, which call back into the open, share and onFollowClicked methods here. Ad
 * state comes from stored preferences in the constructor and is refreshed by setAdResponse, which
 * also stores the chosen ad unit for the next construction.
 */
package com.application.zomato.main.feed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.ExpertStoryActivity;
import com.application.zomato.activities.ExpertStoryDetails;
import com.application.zomato.activities.ZomatoActivity;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.animation.ActivityHelper;
import com.application.zomato.animation.AnimationCallback;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.ActivityObject;
import com.application.zomato.data.AdConfig;
import com.application.zomato.data.DateRangePages;
import com.application.zomato.data.ItemDetails;
import com.application.zomato.data.ListingPage;
import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.data.NewsfeedPage;
import com.application.zomato.data.PageImage;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.data.UserCollection;
import com.application.zomato.data.UserProfile;
import com.application.zomato.gallery.ZGallery;
import com.application.zomato.gallery.ZMenuGallery;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.restaurant.RestaurantPage;
import com.application.zomato.review.individual.IndividualReview;
import com.application.zomato.smartCards.SmartShareCardView;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.user.UserPage;
import com.application.zomato.utils.CallHelper;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdView;
import com.library.zomato.ordering.views.NoSwipeBannerViewPager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zomato.model.Event;
import com.zomato.model.Offer;
import com.zomato.model.Photo2;
import com.zomato.model.Review;
import com.zomato.model2.PostDetails;
import com.zomato.model2.UserDetails;
import com.zomato.commons.utils.StringUtils;
import com.zomato.ui.android.CollectionViews.ZPhotoRow;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.Snippets.RestaurantSnippet;
import com.zomato.ui.android.Snippets.ReviewTextSnippetForList;
import com.zomato.ui.android.Snippets.SocialActionSnippet;
import com.zomato.ui.android.Snippets.UserSnippet;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.ZViewPager.NoSwipeViewPager;
import com.zomato.ui.android.analytics.EventListener;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.common.UiUtils;
import com.zomato.ui.android.image.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Rows are recycled across card types, so each renderer sets the visibility of every holder
 * section it depends on; a section left visible by an earlier card type would otherwise still show
 * that card's content.
 */
public class FeedAdapter extends ArrayAdapter<NewsfeedEntry> {

	ZomatoApp app;
	Activity activity;
	Context context;
	/**
	 * Width of the default display in pixels, read once in the constructor; ad padding, marker-row
	 * heights, thumbnail sizes and the banner and collection pager heights are fractions of it.
	 */
	int screenWidth;
	private LayoutInflater inflater;
	SharedPreferences prefs;
	Fragment fragment;
	ActivityHelper presenter;
	EventListener eventLogger;
	CallHelper callHelper;
	/**
	 * When false the fragment field stays null, although the same fragment object is still cast to
	 * EventListener and AnimationCallback in the constructor.
	 */
	boolean hasFragment = false;
	/**
	 * Receives onItemAction notifications, such as the follow started from a row in
	 * onFollowClicked.
	 */
	FeedItemCallback listener;
	/**
	 * Entries read by getCount and getView; setItems replaces this reference without touching the
	 * list handed to ArrayAdapter's constructor.
	 */
	private ArrayList<NewsfeedEntry> items;
	/**
	 * Pager page per collection row, read by setupPhotoPager under the key position + 1; a missing
	 * or zero value leaves that pager on its first page.
	 */
	HashMap<Integer, Integer> pagePositions;

	private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
	private HashMap<Integer, Integer> savedPositions;

	/**
	 * Set after the first smart card fades in, so smart cards rendered later by this adapter
	 * appear at once without the 500 ms fade.
	 */
	private boolean animationPlayed;

	/**
	 * The fragment argument is cast to EventListener and AnimationCallback whatever hasFragment
	 * says, so it must implement both or construction throws ClassCastException. setupAds runs
	 * last because it builds AdView objects from context, which is assigned earlier.
	 */
	public FeedAdapter(Activity activity, int resource, ArrayList<NewsfeedEntry> objects, boolean hasFragment,
			Fragment fragment, String source, FeedItemCallback listener) {

		// ArrayAdapter gets the application context and the initial list; its getPosition, used by
		// sharePhoto, searches this list.
		super(activity.getApplicationContext(), resource, objects);
		pagePositions = new HashMap<>();
		savedPositions = new HashMap<Integer, Integer>();
		this.items = objects;
		this.listener = listener;
		this.activity = activity;
		this.context = activity.getApplicationContext();
		inflater = LayoutInflater.from(context.getApplicationContext());
		eventLogger = (EventListener) fragment;
		presenter = new ActivityHelper((AnimationCallback) fragment);
		this.hasFragment = hasFragment;
		if (hasFragment) {
			this.fragment = fragment;
		}
		// Private preferences file whose "uid" entry onFollowClicked uses to tell a registered
		// user from one without an id, and to detect taps on one's own profile.
		prefs = activity.getSharedPreferences("application_settings", Context.MODE_PRIVATE);

		Display display = this.activity.getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		app = (ZomatoApp) this.activity.getApplication();
		// Kept for the gallery intents, which add it as the "navigate" extra only when it is
		// longer than one character.
		navigateSource = source;
		setupAds();
	}

	/**
	 * Only the items field changes; getCount and getView read it on their next call, while
	 * getPosition still searches the list given to the constructor.
	 */
	public void setItems(ArrayList<NewsfeedEntry> list) {
		items = list;
	}

	/**
	 * Restores the ad state that loadAds stored, so ads can show before the first ad response
	 * arrives. When the flag is set but no unit id is stored, ads stay disabled; otherwise three
	 * AdViews, one per possible slot, are built in the large-banner size for the feed_instream
	 * location.
	 */
	private void setupAds() {
		adsEnabled = AppPreferences.getBoolean("feed_show_admob", false);
		if (adsEnabled) {
			String campaignInfo = AppPreferences.getString("feed_admob_info", "");
			if (!TextUtils.isEmpty(campaignInfo)) {
				adInfo = new AdConfig(campaignInfo, "LARGE_BANNER", "feed_instream");
				adViews = new ArrayList(3);
				for (int i = 0; i < 3; ++i) {
					adViews.add(adInfo.createAdView(context));
				}
			} else {
				adsEnabled = false;
			}
		}
	}

	/**
	 * Picks the config for the feed_instream location from the response. Existing AdViews are
	 * kept, so new ones are built only when the list is empty; then the flag and the unit id are
	 * written with apply(), to be read by setupAds on the next construction.
	 */
	private void loadAds(final ArrayList<AdConfig> adList) {
		adInfo = AdConfig.findByLocation(adList, "feed_instream");
		if (adViews == null) {
			adViews = new ArrayList(3);
		}
		if (adViews.size() == 0) {
			for (int i = 0; i < 3; ++i) {
				adViews.add(adInfo.createAdView(context));
			}
		}
		SharedPreferences.Editor editor = AppPreferences.getPrefs().edit();
		editor.putBoolean("feed_show_admob", adsEnabled);
		editor.putString("feed_admob_info", adInfo.getAdUnitId());
		editor.apply();
	}

	/**
	 * True only when ads are enabled and the first config in adList is non-null with a non-empty
	 * ad unit id; later configs in the list are not looked at.
	 */
	private boolean hasAdToShow() {

		if (adsEnabled && adList.size() > 0) {
			AdConfig adConfig = adList.get(0);
			if (adConfig != null && !TextUtils.isEmpty(adConfig.getAdUnitId())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Each step can turn ads off: a null page, a page without ads, or a first ad config without a
	 * unit id. Views are built and the choice stored only when all three checks pass. getCount
	 * picks up the new flag the next time the list asks for the row count.
	 */
	public void setAdResponse(NewsfeedPage adPage) {
		if (adPage == null)
			adsEnabled = false;
		else {
			adsEnabled = adPage.hasAdMob();
			if (adsEnabled) {
				adList = adPage.getAdMobs();
				adsEnabled = hasAdToShow();
				if (adsEnabled) {
					loadAds(adList);
				}
			}
		}
	}

	/**
	 * Read by getCount and getView; switching it changes both the row count and the mapping from
	 * list position to item index.
	 */
	private boolean adsEnabled = false;
	private ArrayList<AdConfig> adList;
	/**
	 * Up to three prebuilt AdViews; the index equals the ad slot number, position / 6 in getView.
	 */
	private ArrayList<AdView> adViews;
	private AdConfig adInfo;

	@Override
	public int getCount() {
		// One ad per five items, with the first appearing once three items exist, capped at three.
		// With 2 items (2+2)/5 = 0 ads; with 3 items 5/5 = 1 ad, so 4 rows; with 13 items 15/5 = 3
		// ads, so 16 rows; longer lists still add only 3.
		int googleAdCount = (adsEnabled && items != null) ? Math.min(3, (items.size() + 5 - 3) / 5) : 0;

		return items != null ? items.size() + googleAdCount : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		// in-stream ads
		if (adsEnabled) {
			// Ad slots are list positions 3, 9 and 15, where position % 6 == 3 and position / 6 is
			// below 3.
			int adIndex = position / 6;
			if (adIndex < 3 && (position % 6 == 3)) {
				LinearLayout containerLayout;
				if (convertView != null && convertView.findViewById(R.id.google_ad_container) != null) {
					containerLayout = (LinearLayout) convertView.findViewById(R.id.google_ad_container);
				} else {
					containerLayout = (LinearLayout) inflater.inflate(R.layout.google_ad_container, parent, false);
					// Padding is applied only to a freshly inflated container; a recycled one
					// keeps its own. With a 1080 px screen this is 27 px on the left, right and
					// bottom.
					containerLayout.setPadding(screenWidth / 40, 0, screenWidth / 40, screenWidth / 40);
				}

				// An AdView can have only one parent, so it is detached from whichever container
				// last held it, possibly another recycled row, before it is added here.
				if (adViews.size() > adIndex) {
					AdView adView = adViews.get(adIndex);
					if (adView != null) {
						LinearLayout parentLayout = (LinearLayout) adView.getParent();
						if (parentLayout != null) {
							parentLayout.removeAllViews();
						}

						if (containerLayout.getChildCount() > 0) {
							containerLayout.removeAllViews();
						}

						containerLayout.addView(adView);
					}
				}

				// Returned even when no AdView exists for this slot, which leaves an empty
				// container row.
				return containerLayout;
			} else {
				// Subtracts the ads shown above this position to get the item index: position 4
				// gives (4+2)/6 = 1, so item 3; position 10 gives 2, so item 8; position 16 and
				// beyond subtract 3.
				position = position - Math.min(3, (position + 5 - 3) / 6);
			}
		}

		NewsfeedEntry feedItem = items.get(position);
		// Placeholder that is returned if every inflation attempt below fails.
		view = new View(context);
		// A non-empty action means a regular card; entries with an empty action are marker rows
		// handled by the branches further down, and a null entry falls through to the loading row.
		if (feedItem != null && !feedItem.getAction().equals("")) {

			// recycled views are getting passed in, so we do not need to
			// inflate anything here
			if (convertView != null && convertView.findViewById(R.id.feed_photo_snippet_root) != null) {
				// The holder is read from this view's tag, so a row recycled from any regular card
				// type is reused, because all of them share the same inflated layout.
				view = convertView.findViewById(R.id.root);
			} else {
				// inflate new view if recycled view does not work
				try {
					// On OutOfMemoryError or any other exception the error is logged, memory is
					// released with AppUtils.releaseMemory and inflation is tried once more; a
					// second failure returns the empty placeholder view instead of crashing the
					// list.
					view = inflater.inflate(R.layout.feed_photo_snippet2, parent, false);
				} catch (OutOfMemoryError e) {
					try {
						Crashlytics.logException(e);
						e.printStackTrace();
						AppUtils.releaseMemory(activity);
						view = inflater.inflate(R.layout.feed_photo_snippet2, parent, false);
					} catch (Exception ex) {
						ex.printStackTrace();
						return view;
					} catch (OutOfMemoryError ex) {
						return view;
					}

				} catch (Exception e) {
					try {
						Crashlytics.logException(e);
						e.printStackTrace();
						AppUtils.releaseMemory(activity);
						view = inflater.inflate(R.layout.feed_photo_snippet2, parent, false);
					} catch (Exception ex) {
						ex.printStackTrace();
						return view;
					} catch (OutOfMemoryError ex) {
						return view;
					}
				}
			}

			// setup view holder, and create one if the view has none yet
			FeedItemViewHolder holder = (FeedItemViewHolder) view.getTag();
			if (holder == null) {
				// createHolder also stores the holder as the view's tag, so the lookup above finds
				// it when this view comes back for recycling.
				holder = createHolder(view);
			}

			// Shown for every regular card; the unknown-action branch below hides it again.
			view.findViewById(R.id.separator_feed).setVisibility(View.VISIBLE);

			// Photo and review cards are chosen by action alone, while the other card types also
			// require the actors, objects or subjects their renderers read; an entry missing those
			// falls to the cleanup branch.
			if (feedItem.getAction().equals(AppUtils.TYPE_PHOTO) || feedItem.getAction().equals(AppUtils.TYPE_PHOTO_ALT)) {
				renderPhotoPost(feedItem, view, holder, position);
			} else if (feedItem.getAction().equals(AppUtils.TYPE_REVIEW)
					|| feedItem.getAction().equals(AppUtils.TYPE_REVIEW_ALT)) {
				renderReviewPost(feedItem, view, holder, position);
			} else if (feedItem.getAction().equals(AppUtils.TYPE_EXPERT) && feedItem.getObjects() != null
					&& !feedItem.getObjects().isEmpty() && feedItem.getObjects().get(0) != null
					&& feedItem.getObjects().get(0).getSubzone() != null
					&& feedItem.getActors() != null && !feedItem.getActors().isEmpty()
					&& feedItem.getActors().get(0) != null && feedItem.getActors().get(0).getUser() != null) {
				renderExpertPost(feedItem, view, holder, position);
			} else if (feedItem.getAction().equals(AppUtils.TYPE_SPECIAL_MENU) && feedItem.getSubjects() != null
					&& !feedItem.getSubjects().isEmpty() && feedItem.getSubjects().get(0) != null
					&& feedItem.getSubjects().get(0).getMenu() != null && feedItem.getActors() != null
					&& !feedItem.getActors().isEmpty() && feedItem.getActors().get(0) != null
					&& feedItem.getActors().get(0).getRestaurant() != null) {
				renderSpecialMenu(view, feedItem, holder, position);
			} else if (feedItem.getAction().equals(AppUtils.TYPE_PROMO) && feedItem.getSubjects() != null
					&& !feedItem.getSubjects().isEmpty() && feedItem.getSubjects().get(0) != null
					&& feedItem.getSubjects().get(0).getPromo() != null && feedItem.getActors() != null
					&& !feedItem.getActors().isEmpty() && feedItem.getActors().get(0) != null
					&& feedItem.getActors().get(0).getRestaurant() != null) {
				renderPromo(view, feedItem, holder, position);
			} else if (feedItem.getAction().equals(AppUtils.TYPE_EVENT) && feedItem.getSubjects() != null
					&& !feedItem.getSubjects().isEmpty() && feedItem.getSubjects().get(0) != null
					&& feedItem.getSubjects().get(0).getEvent() != null && feedItem.getActors() != null
					&& !feedItem.getActors().isEmpty() && feedItem.getActors().get(0) != null
					&& feedItem.getActors().get(0).getRestaurant() != null) {
				renderEvent(view, feedItem, holder, position);
			} else if (feedItem.getAction().equals(AppUtils.TYPE_USER_ACTION) && feedItem.getObjects() != null
					&& !feedItem.getObjects().isEmpty() && feedItem.getActors() != null && !feedItem.getActors().isEmpty()
					&& feedItem.getActors().get(0) != null && feedItem.getActors().get(0).getUser() != null) {
				renderFeedCommon(feedItem, holder, position);
			}
			// Feed Smart Card View
			else if (feedItem.getAction().equals(AppUtils.TYPE_SMART_CARD)) {
				// The smart card brings its own view; when it exists it replaces the inflated row,
				// so the holder layout is not shown for this entry.
				View cardView = renderSmartCard(feedItem, position, holder);
				if (cardView != null) {
					view = cardView;
				}
				if (!animationPlayed) {
					view.setAlpha(0f);
					view.animate().alpha(1f).setDuration(500).start();
					animationPlayed = true;
				}
			} else {

				// cleanup
				holder.expandView.setVisibility(View.GONE);
				holder.detailView.setVisibility(View.GONE);
				holder.cuisinesText.setVisibility(View.GONE);
				holder.dividerView.setVisibility(View.GONE);
				holder.photoPager.setVisibility(View.GONE);
				holder.restaurantSnippet.setVisibility(View.GONE);
				if (holder.footerView.getVisibility() != View.GONE) {
					holder.footerView.setVisibility(View.GONE);
				}
				holder.userSnippet.setVisibility(View.GONE);
				holder.tagLayout.setVisibility(View.GONE);
				holder.socialSnippet.setVisibility(View.GONE);
				view.findViewById(R.id.separator_feed).setVisibility(View.GONE);
				holder.reviewSnippet.setVisibility(View.GONE);
				AppUtils.log("Feed action", feedItem.getAction());
			}

			// top margin on the separator only when neither action bar is shown
			if (holder.socialSnippet.getVisibility() == View.GONE && holder.tagLayout.getVisibility() == View.GONE) {
				LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) holder.overlayView.getLayoutParams();
				layoutParams3.setMargins(0, activity.getResources().getDimensionPixelOffset(R.dimen.padding_side), 0, 0);
			} else {
				LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.overlayView.getLayoutParams();
				layoutParams2.setMargins(0, 0, 0, 0);

			}

		} else if (feedItem != null && feedItem.getTimestamp() == -1) {
			view = new LinearLayout(activity.getApplicationContext());
			view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, screenWidth / 10));
			ImageView imageIcon = new ImageView(activity.getApplicationContext());
			imageIcon.setImageResource(R.drawable.feedbreakline);
			imageIcon.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			((LinearLayout) view).addView(imageIcon);
			imageIcon.setOnClickListener(new OrderingHomeClickListener(this, feedItem, position));
		} else if (feedItem != null && feedItem.getScore() == -1) {
			view = inflater.inflate(R.layout.photo_upload_activity, null);
			int dp = activity.getResources().getDimensionPixelOffset(R.dimen.padding_side);
			ImageView imageView = null;
			ListingPage restaurantCard = feedItem.restaurantCard;

			imageView = (ImageView) view.findViewById(R.id.image);
			view.findViewById(R.id.icon).setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth / 10, screenWidth / 10);
			layoutParams.setMargins(0, 0, dp, 0);
			imageView.setLayoutParams(layoutParams);

			try {
				imageView.setBackgroundResource(R.color.color_background);
				imageView.getLayoutParams().height = screenWidth / 10;
				imageView.getLayoutParams().width = screenWidth / 10;

				// The first item's title is passed as the image source; any error here is printed
				// and the card carries on without a thumbnail.
				if (restaurantCard.getItems().size() > 0) {
					ImageLoaderUtils.displayImage(imageView, null, restaurantCard.getItems().get(0).getTitle());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			final View reloadButton = view.findViewById(R.id.retry);
			View photosForTextView = view.findViewById(R.id.photo_for);
			View deleteButton = view.findViewById(R.id.delete);
			final ProgressBar loadingProgressBar = (ProgressBar) view.findViewById(R.id.download_progressbar);
			deleteButton.setPadding(dp, 0, 0, 0);
			reloadButton.setPadding(dp, 0, 0, 0);
			photosForTextView.getLayoutParams().height = screenWidth / 10;
			TextView photoFor = (TextView) view.findViewById(R.id.res_name);
			TextView photoTime = (TextView) view.findViewById(R.id.timestamp);

			deleteButton.setOnClickListener(new PhotoReviewClickListener(this, restaurantCard));

			// The card shows the uploading state only when UploadManager2 still has the photo
			// pending and a network is available; otherwise retry and delete are offered.
			boolean showProgress = false;
			if (UploadManager2.isPhotoPending(restaurantCard.getId()) && AppUtils.isNetworkAvailable(context)) {
				showProgress = true;
				loadingProgressBar.setVisibility(View.VISIBLE);
				reloadButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.GONE);
				photoTime.setVisibility(View.GONE);
			} else {
				showProgress = false;
				loadingProgressBar.setVisibility(View.GONE);
				reloadButton.setVisibility(View.VISIBLE);
				deleteButton.setClickable(true);
				deleteButton.setVisibility(View.VISIBLE);
				photoTime.setVisibility(View.VISIBLE);
			}

			// The number in the text is the server total while uploading and the number of local
			// items otherwise; a card with total 3 and two items shows 3 while uploading and 2
			// when idle.
			int totalPhotos = 0;
			if (showProgress) {
				totalPhotos = restaurantCard.getTotal();
			} else {
				totalPhotos = restaurantCard.getItems().size();
			}

			if (restaurantCard.getTitle() != null && !restaurantCard.getTitle().equals("")) {
				// The singular string is chosen when getTotal() is 1; any other total uses the
				// plural string filled in with totalPhotos.
				if (restaurantCard.getTotal() == 1) {
					String text = activity.getResources().getString(R.string.uploading_photo_for, restaurantCard.getTitle());

					photoFor.setText(text);
				} else {
					String text = activity.getResources().getString(R.string.uploading_photos_for, totalPhotos,
							restaurantCard.getTitle());

					photoFor.setText(text);
				}
			} else {

				if (restaurantCard.getTotal() == 1) {
					String text = activity.getResources().getString(R.string.uploading_photo);
					photoFor.setText(text);

				} else {
					String text = activity.getString(R.string.uploading_multiple_photos, totalPhotos);
					photoFor.setText(text);
				}
			}

			// ReloadClickListener gets the progress bar, buttons and time view together with the
			// card data.
			reloadButton.setOnClickListener(
					new ReloadClickListener(this, restaurantCard, reloadButton, loadingProgressBar, deleteButton, photoTime));

		} else if (feedItem != null && feedItem.getScore() == -2) {
			view = inflater.inflate(R.layout.photo_upload_activity, null);
			int dp = activity.getResources().getDimensionPixelOffset(R.dimen.padding_side);
			ImageView imageView = null;
			ItemDetails userReview = feedItem.userCard;
			IconFont imageIcon = null;

			imageView = (ImageView) view.findViewById(R.id.image);
			imageIcon = (IconFont) view.findViewById(R.id.icon);
			imageView.setVisibility(View.GONE);
			view.findViewById(R.id.icon).setVisibility(View.VISIBLE);

			View editButton = view.findViewById(R.id.edit);
			final View reloadButton = view.findViewById(R.id.retry);
			View photosForTextView = view.findViewById(R.id.photo_for);
			View deleteButton = view.findViewById(R.id.delete);
			final View loadingProgressBar = view.findViewById(R.id.download_progressbar);

			editButton.setPadding(dp, 0, 0, 0);
			deleteButton.setPadding(dp, 0, 0, 0);
			reloadButton.setPadding(dp, 0, 0, 0);
			photosForTextView.getLayoutParams().height = screenWidth / 10;
			TextView reviewFor = (TextView) view.findViewById(R.id.res_name);
			TextView reviewTime = (TextView) view.findViewById(R.id.timestamp);
			String text = activity.getResources().getString(R.string.review_for, userReview.summary);

			reviewFor.setText(text);
			deleteButton.setOnClickListener(new HomeActionClickListener(this, userReview));
			reloadButton.setOnClickListener(new RetryLoadClickListener(this, userReview, reloadButton, deleteButton,
					editButton, loadingProgressBar, reviewTime, imageIcon));
			editButton.setOnClickListener(new ReviewRestaurantClickListener(this, userReview));
			// The pending state is looked up by userReview.followingCount; as with photos, the
			// uploading layout also requires a network.
			if (UploadManager2.isReviewPending(userReview.followingCount) && AppUtils.isNetworkAvailable(context)) {
				loadingProgressBar.setVisibility(View.VISIBLE);
				reloadButton.setVisibility(View.GONE);
				editButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.GONE);
				reviewTime.setVisibility(View.GONE);
				imageIcon.setVisibility(View.VISIBLE);
			} else {
				imageIcon.setVisibility(View.GONE);
				editButton.setVisibility(View.VISIBLE);
				loadingProgressBar.setVisibility(View.GONE);
				reloadButton.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.VISIBLE);
				reviewTime.setVisibility(View.VISIBLE);
			}

		} else {
			view = new LinearLayout(activity.getApplicationContext());
			view.setBackgroundResource(R.color.color_background);
			view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, screenWidth / 5));
			((LinearLayout) view).setGravity(Gravity.CENTER);
			view.setPadding(0, 0, 0, screenWidth / 40);
			ProgressBar progressBar = new ProgressBar(activity.getApplicationContext(), null,
					android.R.attr.progressBarStyleSmallInverse);
			((LinearLayout) view).addView(progressBar);
			progressBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}

		return view;
	}

	@NonNull
	private FeedItemViewHolder createHolder(View containerLayout) {
		FeedItemViewHolder holder = new FeedItemViewHolder(this);
		holder.headerView = containerLayout.findViewById(R.id.feed_photo_snippet_root);
		holder.userSnippet = (UserSnippet) containerLayout.findViewById(R.id.feed_user_snippet);
		holder.footerView = containerLayout.findViewById(R.id.feed_restaurant_bottom_line);
		holder.actionsView = containerLayout.findViewById(R.id.feed_user_bottom_line);
		holder.reviewSnippet = (ReviewTextSnippetForList) containerLayout.findViewById(R.id.feed_review_text_snippet);
		holder.socialSnippet = (SocialActionSnippet) containerLayout.findViewById(R.id.feed_social_snippet);
		holder.restaurantSnippet = (RestaurantSnippet) containerLayout.findViewById(R.id.feed_restaurant_snippet);
		holder.overlayView = containerLayout.findViewById(R.id.separator_feed);
		holder.photoRow = (ZPhotoRow) containerLayout.findViewById(R.id.menu_photos);
		holder.bookmarkText = (TextView) containerLayout.findViewById(R.id.user_expert_subzone_name);
		holder.titleLayout = (RelativeLayout) containerLayout.findViewById(R.id.user_expert_layout);
		holder.cuisinesText = (TextView) containerLayout.findViewById(R.id.timestamp_feed);
		holder.tagLayout = (LinearLayout) containerLayout.findViewById(R.id.events_actions_layout);
		holder.detailView = containerLayout.findViewById(R.id.feed_promo);
		holder.expandView = containerLayout.findViewById(R.id.feed_special_menu);
		holder.dividerView = containerLayout.findViewById(R.id.feed_event);
		holder.photoPager = (NoSwipeViewPager) containerLayout.findViewById(R.id.collection_items_pager);
		holder.shadowView = containerLayout.findViewById(R.id.restaurant_advertisements);
		holder.locationText = (TextView) holder.expandView.findViewById(R.id.special_menu_header);
		holder.ratingLabelText = (TextView) holder.expandView.findViewById(R.id.special_menu_validity);
		holder.followersText = (TextView) holder.expandView.findViewById(R.id.special_menu_uploaded_by);
		// setup banner pager
		if (holder.shadowView != null) {
			holder.bannerPager = (NoSwipeBannerViewPager) holder.shadowView.findViewById(R.id.ad_pager);
			// Each banner page takes 0.4 of the pager width, so neighbouring pages show beside the
			// current one.
			holder.bannerPager.setPageWidthRatio(.4f);
		}

		View sponsoredText = containerLayout.findViewById(R.id.sponsored_text);
		sponsoredText.setPadding((int) getContext().getResources().getDimension(R.dimen.padding_side),
				(int) getContext().getResources().getDimension(R.dimen.padding_small), 0,
				(int) getContext().getResources().getDimension(R.dimen.padding_small));
		holder.bannerPager.setPadding((int) getContext().getResources().getDimension(R.dimen.padding_side), 0,
				(int) getContext().getResources().getDimension(R.dimen.padding_side), 0);
		holder.bannerPager.setPageMargin((int) getContext().getResources().getDimension(R.dimen.padding_side) / 2);
		// Side padding with clipToPadding false lets the neighbouring pages draw into the padding;
		// the page margin is half the side padding.
		holder.bannerPager.setOffscreenPageLimit(1);
		holder.bannerPager.setClipToPadding(false);
		holder.bannerPager.getLayoutParams().width = screenWidth;
		// Banner height is 19/48 of the screen width: 1080 * 19 / 48 = 427 px after integer
		// division.
		holder.bannerPager.getLayoutParams().height = screenWidth * 19 / 48;
		holder.headerNameText = (TextView) holder.detailView.findViewById(R.id.promo_header);
		holder.headerSubtitleText = (TextView) holder.detailView.findViewById(R.id.promo_desc);
		holder.ratingText = (TextView) holder.detailView.findViewById(R.id.promo_validity);
		holder.votesText = (TextView) holder.detailView.findViewById(R.id.promo_disclaimer);
		holder.dateText = (TextView) holder.dividerView.findViewById(R.id.event_date);
		holder.likesText = (TextView) holder.dividerView.findViewById(R.id.event_time);
		holder.commentsText = (TextView) holder.dividerView.findViewById(R.id.event_title);
		holder.viewsText = (TextView) holder.dividerView.findViewById(R.id.event_description);
		holder.countText = (TextView) holder.dividerView.findViewById(R.id.event_disclaimer);
		holder.loadingBar = (ProgressBar) holder.dividerView.findViewById(R.id.event_image_progressbar);
		holder.captionText = (ZTextView) holder.dividerView.findViewById(R.id.event_image_overflow);
		holder.mediaContainer = (FrameLayout) holder.dividerView.findViewById(R.id.event_image);
		holder.distanceText = (TextView) holder.tagLayout.findViewById(R.id.feed_merchant_story_save_icon);
		holder.priceText = (TextView) holder.tagLayout.findViewById(R.id.feed_merchant_story_save_text);
		holder.restaurantLayout = (RelativeLayout) holder.tagLayout.findViewById(R.id.feed_merchant_story_call_container);
		holder.reviewLayout = (RelativeLayout) holder.tagLayout.findViewById(R.id.feed_merchant_story_save_container);
		holder.photoLayout = (RelativeLayout) holder.tagLayout.findViewById(R.id.feed_merchant_story_share_container);
		// Without this tag getView would not find the holder on recycled rows and would run these
		// lookups again.
		containerLayout.setTag(holder);
		return holder;
	}

	/**
	 * Hides the holder sections, which shows only when the inflated row is used, that is when the
	 * entry carries no view. Otherwise the entry's SmartShareCardView is returned with its
	 * positive and negative actions wired to dismiss listeners.
	 */
	private View renderSmartCard(NewsfeedEntry feedItem, final int position, final FeedItemViewHolder holder) {

		if (holder.photoPager.getVisibility() != View.GONE) {
			holder.photoPager.setVisibility(View.GONE);
		}

		if (holder.actionsView.getVisibility() != View.GONE) {
			holder.actionsView.setVisibility(View.GONE);
		}

		if (holder.restaurantSnippet.getVisibility() != View.GONE) {
			holder.restaurantSnippet.setVisibility(View.GONE);
		}

		if (holder.footerView.getVisibility() != View.GONE) {
			holder.footerView.setVisibility(View.GONE);
		}

		if (holder.userSnippet.getVisibility() != View.GONE) {
			holder.userSnippet.setVisibility(View.GONE);
		}

		if (holder.tagLayout.getVisibility() != View.GONE) {
			holder.tagLayout.setVisibility(View.GONE);
		}

		if (holder.socialSnippet.getVisibility() != View.GONE) {
			holder.socialSnippet.setVisibility(View.GONE);
		}

		if (holder.reviewSnippet.getVisibility() != View.GONE) {
			holder.reviewSnippet.setVisibility(View.GONE);
		}

		// The entry carries a prebuilt view; this cast needs it to be a SmartShareCardView.
		SmartShareCardView sidView = (SmartShareCardView) feedItem.getView();
		if (sidView != null) {
			sidView.setPositiveAction(new ShareCardDismissClickListener(this, sidView), activity);
			sidView.setNegativeAction(new DismissCardClickListener(this, sidView));
		}
		return sidView;

	}

	/**
	 * Shows the restaurant header, the event section and an action bar with call and share; the
	 * save slot is hidden. Each visibility check before a set skips the call when a recycled row
	 * already has that state.
	 */
	private void renderEvent(final View view, NewsfeedEntry feedItem, FeedItemViewHolder holder, final int position) {
		if (holder.tagLayout.getVisibility() != View.VISIBLE) {
			holder.tagLayout.setVisibility(View.VISIBLE);
		}

		if (holder.reviewSnippet.getVisibility() != View.GONE) {
			holder.reviewSnippet.setVisibility(View.GONE);
		}

		if (holder.actionsView.getVisibility() != View.GONE) {
			holder.actionsView.setVisibility(View.GONE);
		}

		if (holder.photoPager.getVisibility() != View.GONE) {
			holder.photoPager.setVisibility(View.GONE);
		}

		if (holder.userSnippet.getVisibility() != View.GONE) {
			holder.userSnippet.setVisibility(View.GONE);
		}

		if (holder.restaurantSnippet.getVisibility() != View.VISIBLE) {
			holder.restaurantSnippet.setVisibility(View.VISIBLE);
		}

		// Promo, special menu and event sections share one place; if the event section is already
		// visible, the other two are taken to be hidden already.
		if (holder.dividerView.getVisibility() != View.VISIBLE) {
			holder.detailView.setVisibility(View.GONE);
			holder.expandView.setVisibility(View.GONE);
			holder.dividerView.setVisibility(View.VISIBLE);
		}

		if (holder.socialSnippet.getVisibility() != View.GONE) {
			holder.socialSnippet.setVisibility(View.GONE);
		}

		if (holder.cuisinesText.getVisibility() != View.GONE) {
			holder.cuisinesText.setVisibility(View.GONE);
		}

		toggleActionBar(view, holder, false);
		final RestaurantDetails restaurant = feedItem.getActors().get(0).getRestaurant();
		bindRestaurant(holder.restaurantSnippet, restaurant, position);
		Event event = feedItem.getSubjects().get(0).getEvent();

		// Date, time, title, description and disclaimer are each shown only with non-blank text
		// and hidden otherwise, so a recycled row shows none of another event's text in these
		// fields.
		if (event.getDisplayDate() != null && event.getDisplayDate().trim().length() > 0) {
			if (holder.dateText.getVisibility() != View.VISIBLE) {
				holder.dateText.setVisibility(View.VISIBLE);
			}
			holder.dateText.setText(event.getDisplayDate());
		} else {
			holder.dateText.setVisibility(View.GONE);
		}

		if (event.getDisplayTime() != null && event.getDisplayTime().trim().length() > 0) {
			if (holder.likesText.getVisibility() != View.VISIBLE) {
				holder.likesText.setVisibility(View.VISIBLE);
			}
			holder.likesText.setText(event.getDisplayTime());
		} else {
			holder.likesText.setVisibility(View.GONE);
		}

		if (event.getTitle() != null && event.getTitle().trim().length() > 0) {
			if (holder.commentsText.getVisibility() != View.VISIBLE) {
				holder.commentsText.setVisibility(View.VISIBLE);
			}
			holder.commentsText.setText(event.getTitle());
		} else {
			holder.commentsText.setVisibility(View.GONE);
		}

		if (event.getDescription() != null && event.getDescription().trim().length() > 0) {
			if (holder.viewsText.getVisibility() != View.VISIBLE) {
				holder.viewsText.setVisibility(View.VISIBLE);
			}

			String eventDes = event.getDescription();

			holder.viewsText.setText(eventDes);
		} else {
			holder.viewsText.setVisibility(View.GONE);
		}

		if (event.getDisclaimer() != null && event.getDisclaimer().trim().length() > 0) {
			if (holder.countText.getVisibility() != View.VISIBLE) {
				holder.countText.setVisibility(View.VISIBLE);
			}
			holder.countText.setText(event.getDisclaimer());
		} else {
			holder.countText.setVisibility(View.GONE);
		}

		// All photo slots start hidden so a recycled row keeps no images from an earlier event;
		// only slots with a thumbnail URL are shown again below.
		holder.dividerView.findViewById(R.id.event_imageview_first).setVisibility(View.GONE);
		holder.dividerView.findViewById(R.id.event_imageview_second).setVisibility(View.GONE);
		holder.dividerView.findViewById(R.id.event_imageview_third).setVisibility(View.GONE);
		holder.mediaContainer.setVisibility(View.GONE);
		if (holder.captionText != null) {
			holder.captionText.setVisibility(View.GONE);
		}
		if (event.getPhotos() != null && !event.getPhotos().isEmpty()) {

			ArrayList<String> event_photos = new ArrayList<String>();
			for (Photo2 photo : event.getPhotos()) {
				event_photos.add(photo.getUrl());
			}
			// Copy of the full URL list handed to each thumbnail's click listener together with
			// that thumbnail's index.
			ArrayList<String> temp = (ArrayList<String>) event_photos.clone();

			for (int i = 0; i < event.getPhotos().size(); i++) {
				int imageId = 0;
				// Slots 0 to 2 are single thumbnails and slot 3 sits inside mediaContainer with
				// the overflow caption; indices 4 and up keep imageId 0 and are skipped by the i <
				// 4 check.
				switch (i) {
				case 0:
					imageId = R.id.event_imageview_first;
					break;
				case 1:
					imageId = R.id.event_imageview_second;

					break;
				case 2:
					imageId = R.id.event_imageview_third;
					break;
				case 3:
					imageId = R.id.event_imageview;
					break;
				default:
					break;
				}

				if (i < 4) {

					holder.avatarImage = (RoundedImageView) holder.dividerView.findViewById(imageId);
					String url = event.getPhotos().get(i).getThumbUrl();

					if (!StringUtils.isEmpty(url)) {

						// Thumbnails are square at a sixth of the screen width, e.g. 180 px on a
						// 1080 px screen.
						holder.avatarImage.getLayoutParams().height = screenWidth / 6;
						holder.avatarImage.getLayoutParams().width = screenWidth / 6;
						holder.avatarImage.setCornerRadius(context.getResources().getDimensionPixelOffset(R.dimen.corner_radius_small));

						try {
							ImageLoaderUtils.displayImage(holder.avatarImage, holder.loadingBar, url);
						} catch (Exception e) {
							Crashlytics.logException(e);
						}

						if (i == 3) {
							holder.mediaContainer.setVisibility(View.VISIBLE);
							// Counts photos beyond the four shown: with 6 photos the caption reads
							// "+2".
							if (event.getPhotos().size() > 4) {
								int showCount = event.getPhotos().size() - 4;
								if (holder.captionText != null) {
									holder.captionText.setText("+" + showCount);
									holder.captionText.setVisibility(View.VISIBLE);
								}
							}
						} else {
							holder.avatarImage.setVisibility(View.VISIBLE);
						}

						holder.avatarImage.setOnClickListener(new ShowPhotosClickListener(this, temp, i));
					} else {
						if (i == 3) {
							holder.mediaContainer.setVisibility(View.GONE);
						} else {
							holder.avatarImage.setVisibility(View.GONE);
						}
					}
				}
			}
		}
		// Events have no save action, so the bar holds call and share with weight sum 2, lowered
		// to 1 when there is no usable phone.
		holder.reviewLayout.setVisibility(View.GONE);

		holder.tagLayout.setWeightSum(2);
		setupCallButton(holder, restaurant, position, 1);

		holder.photoLayout.setOnClickListener(new DishClickListener(this, event, restaurant));
	}

	/**
	 * Works like renderEvent but with the promo section and a three-slot bar of call, save and
	 * share. The save label and icon colour follow promo.isUserSaved(), and OfferSaveClickListener
	 * receives the holder, promo, restaurant and position.
	 */
	private void renderPromo(final View view, NewsfeedEntry feedItem, FeedItemViewHolder holder, final int position) {
		if (holder.tagLayout.getVisibility() != View.VISIBLE) {
			holder.tagLayout.setVisibility(View.VISIBLE);
		}

		if (holder.actionsView.getVisibility() != View.GONE) {
			holder.actionsView.setVisibility(View.GONE);
		}

		if (holder.photoPager.getVisibility() != View.GONE) {
			holder.photoPager.setVisibility(View.GONE);
		}

		if (holder.reviewSnippet.getVisibility() != View.GONE) {
			holder.reviewSnippet.setVisibility(View.GONE);
		}

		if (holder.userSnippet.getVisibility() != View.GONE) {
			holder.userSnippet.setVisibility(View.GONE);
		}

		if (holder.restaurantSnippet.getVisibility() != View.VISIBLE) {
			holder.restaurantSnippet.setVisibility(View.VISIBLE);
		}

		if (holder.detailView.getVisibility() != View.VISIBLE) {
			holder.dividerView.setVisibility(View.GONE);
			holder.expandView.setVisibility(View.GONE);
			holder.detailView.setVisibility(View.VISIBLE);
		}

		if (holder.socialSnippet.getVisibility() != View.GONE) {
			holder.socialSnippet.setVisibility(View.GONE);
		}
		if (holder.cuisinesText.getVisibility() != View.GONE) {
			holder.cuisinesText.setVisibility(View.GONE);
		}

		toggleActionBar(view, holder, false);
		final RestaurantDetails restaurant = feedItem.getActors().get(0).getRestaurant();
		bindRestaurant(holder.restaurantSnippet, restaurant, position);
		final Offer promo = feedItem.getSubjects().get(0).getPromo();
		if (promo.getOfferText() != null) {
			holder.headerNameText.setText(promo.getOfferText());
		}
		if (promo.getSubText() != null) {
			holder.headerSubtitleText.setText(promo.getSubText());
		}
		// The validity line is updated only when both dates are non-blank, formatted through the
		// start-to-end string.
		if (promo.getStartDate() != null && promo.getStartDate().trim().length() > 0 && promo.getEndDate() != null
				&& promo.getEndDate().trim().length() > 0) {
			String ratingText = context.getResources().getString(R.string.start_date_to_end_date, promo.getStartDate(),
					promo.getEndDate());
			holder.ratingText.setText(ratingText);
		}
		if (promo.getDisclaimer() != null) {
			holder.votesText.setText(promo.getDisclaimer());
		}
		if (promo.isUserSaved()) {
			holder.distanceText.setTextColor(context.getResources().getColor(R.color.color_red));
			holder.priceText.setText(context.getResources().getString(R.string.saved_offer));
		} else {
			holder.distanceText.setTextColor(context.getResources().getColor(R.color.color_text_grey));
			holder.priceText.setText(context.getResources().getString(R.string.save));
		}

		holder.reviewLayout.setVisibility(View.VISIBLE);
		// Three actions; setupCallButton lowers the sum to 2 when the call slot is hidden.
		holder.tagLayout.setWeightSum(3);
		holder.reviewLayout.setOnClickListener(new OfferSaveClickListener(this, holder, promo, restaurant, position));
		setupCallButton(holder, restaurant, position, 2);
		holder.photoLayout.setOnClickListener(new DishActionClickListener(this, promo, restaurant));
	}

	/**
	 * Shows the special menu section with its page images, validity dates and an uploaded-by line
	 * naming the restaurant, above a call and share bar. The menu and restaurant come from the
	 * first subject and first actor, both checked non-null in getView.
	 */
	private void renderSpecialMenu(final View view, NewsfeedEntry feedItem, final FeedItemViewHolder holder, final int position) {
		if (holder.tagLayout.getVisibility() != View.VISIBLE) {
			holder.tagLayout.setVisibility(View.VISIBLE);
		}

		if (holder.actionsView.getVisibility() != View.GONE) {
			holder.actionsView.setVisibility(View.GONE);
		}
		if (holder.photoPager.getVisibility() != View.GONE) {
			holder.photoPager.setVisibility(View.GONE);
		}

		if (holder.reviewSnippet.getVisibility() != View.GONE) {
			holder.reviewSnippet.setVisibility(View.GONE);
		}

		if (holder.userSnippet.getVisibility() != View.GONE) {
			holder.userSnippet.setVisibility(View.GONE);
		}

		if (holder.restaurantSnippet.getVisibility() != View.VISIBLE) {
			holder.restaurantSnippet.setVisibility(View.VISIBLE);
		}

		if (holder.expandView.getVisibility() != View.VISIBLE) {
			holder.dividerView.setVisibility(View.GONE);
			holder.detailView.setVisibility(View.GONE);
			holder.expandView.setVisibility(View.VISIBLE);
		}

		if (holder.socialSnippet.getVisibility() != View.GONE) {
			holder.socialSnippet.setVisibility(View.GONE);
		}
		if (holder.cuisinesText.getVisibility() != View.GONE) {
			holder.cuisinesText.setVisibility(View.GONE);
		}
		toggleActionBar(view, holder, false);
		final DateRangePages specialMenu = feedItem.getSubjects().get(0).getMenu();
		holder.locationText.setText(specialMenu.getText());
		final RestaurantDetails restaurant = feedItem.getActors().get(0).getRestaurant();
		bindRestaurant(holder.restaurantSnippet, restaurant, position);
		setupMenuPhotos(holder, specialMenu);

		if (specialMenu.getFriendlyStartDate() != null && specialMenu.getFriendlyStartDate().trim().length() > 0
				&& specialMenu.getFriendlyEndDate() != null && specialMenu.getFriendlyEndDate().trim().length() > 0) {
			String ratingText = context.getResources().getString(R.string.start_date_to_end_date,
					specialMenu.getFriendlyStartDate(), specialMenu.getFriendlyEndDate());
			holder.ratingLabelText.setText(ratingText);
		}

		if (restaurant.getName() != null && restaurant.getName().trim().length() > 0) {
			String uploadedBy = context.getResources().getString(R.string.uploaded_by, restaurant.getName());
			holder.followersText.setText(uploadedBy);
		}

		// Taps on the uploaded-by line go to ItemPositionClickListener with the restaurant and the
		// row position.
		holder.followersText.setOnClickListener(new ItemPositionClickListener(this, restaurant, position));

		holder.reviewLayout.setVisibility(View.GONE);

		holder.tagLayout.setWeightSum(2);
		setupCallButton(holder, restaurant, position, 1);
		holder.photoLayout.setOnClickListener(new ReviewClickListener(this, specialMenu, restaurant));
	}

	// shows the call button only for a usable phone number, otherwise shrinks the action bar
	private void setupCallButton(FeedItemViewHolder holder, RestaurantDetails restaurant, int position, int weightSum) {
		// A phone needs more than five characters after trimming: "12345" hides the button,
		// "123456" shows it. When hidden, the caller's weightSum, one less than the full count,
		// lets the remaining buttons fill the bar.
		if (restaurant.getPhone() != null && restaurant.getPhone().trim().length() > 5) {
			holder.restaurantLayout.setVisibility(View.VISIBLE);
			holder.restaurantLayout.setOnClickListener(new PhoneClickListener(this, restaurant, position));
		} else {
			holder.tagLayout.setWeightSum(weightSum);
			holder.restaurantLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the user, review text, social bar and the subzone title; restaurant, footer, banner
	 * and the detail sections are hidden. Data comes from the first object's subzone and the first
	 * actor's user, both checked non-null in getView.
	 */
	private void renderExpertPost(NewsfeedEntry feedItem, final View view, final FeedItemViewHolder holder, final int position) {
		if (holder.tagLayout.getVisibility() != View.GONE) {
			holder.tagLayout.setVisibility(View.GONE);
			holder.detailView.setVisibility(View.GONE);
			holder.expandView.setVisibility(View.GONE);
			holder.dividerView.setVisibility(View.GONE);

		}

		if (holder.shadowView.getVisibility() != View.GONE) {
			holder.shadowView.setVisibility(View.GONE);
		}

		if (holder.actionsView.getVisibility() != View.GONE) {
			holder.actionsView.setVisibility(View.GONE);
		}

		if (holder.photoPager.getVisibility() != View.GONE) {
			holder.photoPager.setVisibility(View.GONE);
		}

		if (holder.userSnippet.getVisibility() != View.VISIBLE) {
			holder.userSnippet.setVisibility(View.VISIBLE);
		}

		if (holder.socialSnippet.getVisibility() != View.VISIBLE) {
			holder.socialSnippet.setVisibility(View.VISIBLE);
		}

		if (holder.restaurantSnippet.getVisibility() != View.GONE) {
			holder.restaurantSnippet.setVisibility(View.GONE);
		}

		if (holder.footerView.getVisibility() != View.GONE) {
			holder.footerView.setVisibility(View.GONE);
		}
		if (holder.reviewSnippet.getVisibility() != View.VISIBLE) {
			holder.reviewSnippet.setVisibility(View.VISIBLE);
		}

		if (holder.cuisinesText.getVisibility() != View.GONE) {
			holder.cuisinesText.setVisibility(View.GONE);
		}

		PostDetails expertSubzone = feedItem.getObjects().get(0).getSubzone();
		AppUtils.log("FeedAdapter", "SettingExpert subzone");
		bindUser(feedItem.getActors().get(0).getUser(), holder.userSnippet, position);
		// true switches the social bar to two buttons and shows titleLayout.
		toggleActionBar(view, holder, true);
		holder.bookmarkText.setText(expertSubzone.getSubzoneName());
		bindExpertReview(view, feedItem, holder, expertSubzone);
		bindExpertActions(feedItem, view, holder, expertSubzone);
	}

	/**
	 * Binds the subzone summary and routes taps on the review text, the subzone name and the
	 * description to their listeners. Photo ids are gathered in the subzone's list order and
	 * handed with the entry to PhotoLikeListener for image taps.
	 */
	private void bindExpertReview(final View view, final NewsfeedEntry feedItem, final FeedItemViewHolder holder,
			final PostDetails expertSubzone) {
		holder.reviewSnippet.bindReviewSummary(expertSubzone);
		holder.reviewSnippet.setReviewTextClickListener(new UserNameClickListener(this, expertSubzone, feedItem));
		holder.bookmarkText.setOnClickListener(new UserAvatarClickListener(this, expertSubzone, feedItem));
		view.findViewById(R.id.user_expert_desc).setOnClickListener(new UserTagClickListener(this, expertSubzone, feedItem));

		ArrayList<String> photoIds = new ArrayList<String>();

		for (Photo2 photo : expertSubzone.getPhotoList()) {
			photoIds.add(photo.getId());
		}
		holder.reviewSnippet.setOnReviewImageClickListeners(new PhotoLikeListener(this, expertSubzone, feedItem, photoIds));
	}

	/**
	 * Likes, comments and extra text come from the subzone; the like listener receives the holder
	 * along with the subzone.
	 */
	private void bindExpertActions(final NewsfeedEntry feedItem, final View view, final FeedItemViewHolder holder,
			final PostDetails expertSubzone) {
		holder.socialSnippet.bindCounts(expertSubzone.getLikesCount(), expertSubzone.getCommentsCount(), expertSubzone.getExtraText());
		holder.socialSnippet.setLiked(expertSubzone.isLiked());
		holder.socialSnippet.setOnCommentButtonClickListener(new CommentClickListener(this, expertSubzone));

		holder.socialSnippet.setOnLikeAndCommentViewClickListener(new ViewAllClickListener(this, expertSubzone));

		holder.socialSnippet.setOnShareButtonClickListener(new TagLinkClickListener(this, feedItem, expertSubzone));

		holder.socialSnippet.setOnLikeButtonClickListener(new LikeButtonClickListener(this, expertSubzone, holder));
	}

	/**
	 * The whole body is inside a try, so a malformed entry, such as one without objects, only
	 * prints the exception and leaves the row partly bound. A single photo shows the social bar
	 * and the featured photo; several photos hide the social bar and add a strip of the remaining
	 * ones.
	 */
	private void renderPhotoPost(NewsfeedEntry feedItem, View view, final FeedItemViewHolder holder, final int position) {
		try {
			if (holder.tagLayout.getVisibility() != View.GONE) {
				holder.tagLayout.setVisibility(View.GONE);
				holder.detailView.setVisibility(View.GONE);
				holder.expandView.setVisibility(View.GONE);
				holder.dividerView.setVisibility(View.GONE);
			}

			if (holder.shadowView.getVisibility() != View.GONE) {
				holder.shadowView.setVisibility(View.GONE);
			}

			if (holder.actionsView.getVisibility() != View.GONE) {
				holder.actionsView.setVisibility(View.GONE);
			}

			if (holder.photoPager.getVisibility() != View.GONE) {
				holder.photoPager.setVisibility(View.GONE);
			}

			if (holder.userSnippet.getVisibility() != View.VISIBLE) {
				holder.userSnippet.setVisibility(View.VISIBLE);
			}
			if (holder.reviewSnippet.getVisibility() != View.VISIBLE) {
				holder.reviewSnippet.setVisibility(View.VISIBLE);
			}
			if (holder.cuisinesText.getVisibility() != View.GONE) {
				holder.cuisinesText.setVisibility(View.GONE);
			}

			Photo2 photo = feedItem.getObjects().get(0).getPhoto();
			bindUser(feedItem.getActors().get(0).getUser(), holder.userSnippet, position);
			toggleActionBar(view, holder, false);
			// The restaurant header and footer appear only when the first subject carries a
			// restaurant; otherwise both are hidden.
			if (feedItem.getSubjects() != null && feedItem.getSubjects().size() > 0 && feedItem.getSubjects().get(0) != null
					&& feedItem.getSubjects().get(0).getRestaurant() != null) {
				RestaurantDetails restaurantDetails2 = feedItem.getSubjects().get(0).getRestaurant();
				if (holder.restaurantSnippet.getVisibility() != View.VISIBLE) {
					holder.restaurantSnippet.setVisibility(View.VISIBLE);
				}

				if (holder.footerView.getVisibility() != View.VISIBLE) {
					holder.footerView.setVisibility(View.VISIBLE);
				}

				bindRestaurant(holder.restaurantSnippet, restaurantDetails2, position);
			} else {
				if (holder.restaurantSnippet.getVisibility() != View.GONE) {
					holder.restaurantSnippet.setVisibility(View.GONE);
				}

				if (holder.footerView.getVisibility() != View.GONE) {
					holder.footerView.setVisibility(View.GONE);
				}
			}
			String timeString = AppUtils.formatTime(feedItem.getTimestamp(), getContext());

			// Exactly one object gives a single-photo card; with zero objects the get(0) above has
			// already thrown and been caught.
			if (feedItem.getObjects().size() == 1) {

				if (holder.socialSnippet.getVisibility() != View.VISIBLE) {
					holder.socialSnippet.setVisibility(View.VISIBLE);
				}

				setupReviewComments(holder, photo, null, timeString, position);
			} else if (feedItem.getObjects().size() > 1) {

				if (holder.socialSnippet.getVisibility() != View.GONE) {
					holder.socialSnippet.setVisibility(View.GONE);
				}
				ArrayList<String> showcaseIds = new ArrayList<String>();
				ArrayList<Photo2> photoList = new ArrayList<Photo2>();

				// Ids of every photo, the first included, go to showcaseIds, while photoList skips
				// index 0 because that photo is already the featured one. A bad object is logged
				// and skipped, so both lists can end up shorter than the object count.
				for (int i = 0; i < feedItem.getObjectCount(); i++) {
					try {
						showcaseIds.add(feedItem.getObjects().get(i).getPhoto().getId());
						if (i != 0) {
							photoList.add(feedItem.getObjects().get(i).getPhoto());
						}
					} catch (Throwable e) {
						e.printStackTrace();
						Crashlytics.logException(e);
					}
				}

				setupReviewComments(holder, photo, showcaseIds, timeString, position);
				holder.reviewSnippet.setReviewWithUserVisible(false);
				holder.reviewSnippet.setCaptionVisible(false);
				// The total passed is the object count, e.g. 5 for a five-photo post, while
				// photoList then holds four photos.
				holder.reviewSnippet.bindPhotos(photoList, feedItem.getObjects().size(), new ItemPhotoLikeListener(this, feedItem,
						showcaseIds));

			}
			// Runs for single and multi-photo posts alike, binding the first photo's likes and
			// listeners even when the social bar is hidden.
			bindPhotoActions(feedItem, holder, photo);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Binds the featured photo with its formatted time; showcaseIds is null for a single-photo
	 * post.
	 */
	private void setupReviewComments(FeedItemViewHolder holder, Photo2 photo, ArrayList<String> showcaseIds, String timeString,
			int position) {
		holder.reviewSnippet.bindFeaturedPhoto(photo, timeString, new TaggingNavigationListener(this), new PhotoLikeListener2(this, showcaseIds, photo,
				position));
	}

	private void bindPhotoActions(NewsfeedEntry feedItem, FeedItemViewHolder holder, Photo2 photo) {
		// like button set up
		holder.socialSnippet.setLiked(photo.isLiked());
		holder.socialSnippet.bindCounts(photo.getLikesCount(), photo.getCommentsCount(), photo.getImpressions());
		holder.socialSnippet.setOnShareButtonClickListener(new BannerClickListener(this, feedItem, photo));
		holder.socialSnippet.setOnLikeButtonClickListener(new PhotoLikeClickListener(this, photo, feedItem, holder));
		holder.socialSnippet.setOnCommentButtonClickListener(new ReviewHelpfulClickListener(this, feedItem));

		holder.socialSnippet.setOnLikeAndCommentViewClickListener(new ReviewNotHelpfulClickListener(this, feedItem));
	}

	/**
	 * Switches to the review-card layout, then binds review text, user, restaurant and social
	 * actions from the first object's review and the first actor's user. The restaurant is rebound
	 * only when the first subject has one.
	 */
	private void renderReviewPost(NewsfeedEntry feedItem, View view, FeedItemViewHolder holder, int position) {

		final Review review = feedItem.getObjects().get(0).getReview();

		resetPhotoCard(holder);

		bindReviewSnippet(holder.reviewSnippet, review, position);
		bindUser(feedItem.getActors().get(0).getUser(), holder.userSnippet, position);
		toggleActionBar(view, holder, false);

		if (feedItem.getSubjects() != null && feedItem.getSubjects().size() > 0
				&& feedItem.getSubjects().get(0).getRestaurant() != null) {
			RestaurantDetails restaurant = feedItem.getSubjects().get(0).getRestaurant();
			bindRestaurant(holder.restaurantSnippet, restaurant, position);
		}
		bindReviewActions(feedItem, holder, review);

	}

	/**
	 * Layout for user-action collection cards: pager, actions line, user and timestamp visible;
	 * everything else hidden, including titleLayout, which the other cards set through
	 * toggleActionBar.
	 */
	private void resetCardViews(FeedItemViewHolder holder) {
		if (holder.photoPager.getVisibility() != View.VISIBLE) {
			holder.photoPager.setVisibility(View.VISIBLE);
		}

		if (holder.shadowView.getVisibility() != View.GONE) {
			holder.shadowView.setVisibility(View.GONE);
		}

		if (holder.actionsView.getVisibility() != View.VISIBLE) {
			holder.actionsView.setVisibility(View.VISIBLE);
		}

		if (holder.userSnippet.getVisibility() != View.VISIBLE) {
			holder.userSnippet.setVisibility(View.VISIBLE);
		}

		if (holder.cuisinesText.getVisibility() != View.VISIBLE) {
			holder.cuisinesText.setVisibility(View.VISIBLE);
		}

		if (holder.restaurantSnippet.getVisibility() != View.GONE) {
			holder.restaurantSnippet.setVisibility(View.GONE);
		}

		if (holder.footerView.getVisibility() != View.GONE) {
			holder.footerView.setVisibility(View.GONE);
		}

		if (holder.titleLayout.getVisibility() != View.GONE) {
			holder.titleLayout.setVisibility(View.GONE);
		}
		if (holder.reviewSnippet.getVisibility() != View.GONE) {
			holder.reviewSnippet.setVisibility(View.GONE);
		}

		if (holder.dividerView.getVisibility() != View.GONE) {
			holder.dividerView.setVisibility(View.GONE);
		}

		if (holder.detailView.getVisibility() != View.GONE) {
			holder.detailView.setVisibility(View.GONE);
		}

		if (holder.expandView.getVisibility() != View.GONE) {
			holder.expandView.setVisibility(View.GONE);
		}

		if (holder.tagLayout.getVisibility() != View.GONE) {
			holder.tagLayout.setVisibility(View.GONE);
		}

		if (holder.socialSnippet.getVisibility() != View.GONE) {
			holder.socialSnippet.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the menu photo row only when the menu has at least one page, passing each page URL and
	 * the page count; image taps go to PhotoTapListener with the full URL list.
	 */
	private void setupMenuPhotos(FeedItemViewHolder holder, DateRangePages specialMenu) {

		int imageCount = specialMenu.getPages().size();

		// setup menu photos
		if (imageCount >= 1) {
			holder.photoRow.setVisibility(View.VISIBLE);

			ArrayList<String> imageUrls = new ArrayList<String>();
			for (PageImage image : specialMenu.getPages()) {
				imageUrls.add(image.getUrl());
			}
			holder.photoRow.bindImageUrls(imageUrls, imageCount);
			holder.photoRow.setOnImageClickListener(new PhotoTapListener(this, imageUrls));

		} else {
			holder.photoRow.setVisibility(View.GONE);

		}
	}

	/**
	 * Collection card: the first actor's user, a formatted timestamp in cuisinesText, and a
	 * swipeable pager over the collections in the entry's objects.
	 */
	private void renderFeedCommon(NewsfeedEntry feedItem, final FeedItemViewHolder holder, final int position) {
		resetCardViews(holder);
		UserDetails profile = feedItem.getActors().get(0).getUser();
		bindUser(profile, holder.userSnippet, position);
		String timeString = AppUtils.formatTime(feedItem.getTimestamp(), getContext());
		holder.cuisinesText.setText(timeString);
		setupPhotoPager(feedItem, holder, position);
	}

	private void setupPhotoPager(final NewsfeedEntry feedItem, final FeedItemViewHolder holder, final int position) {
		// One collection per object in object order, so pager page i shows object i.
		final ArrayList<UserCollection> collections = new ArrayList<UserCollection>();
		for (ActivityObject object : feedItem.getObjects()) {
			collections.add(object.getUserCollection());
		}
		// Current user's id, 0 when unset, passed to CollectionPagerAdapter alongside the actor's
		// user id.
		int uid = AppPreferences.getPrefs().getInt("uid", 0);
		CollectionPagerAdapter photoPageAdapter = new CollectionPagerAdapter(context, collections,
				feedItem.getActors().get(0).getUser().getId(), uid, new CollectionClickListener(this));

		holder.photoPager.setSwipeable(true);
		// Half the screen width tall, e.g. 540 px on a 1080 px screen, with side padding and
		// half-padding page margins so neighbouring pages show at the edges.
		holder.photoPager.getLayoutParams().height = UiUtils.getScreenWidth(context) / 2;
		int pad = context.getResources().getDimensionPixelOffset(R.dimen.padding_side);
		holder.photoPager.setPadding(pad, 0, pad, 0);
		holder.photoPager.setClipToPadding(false);
		holder.photoPager.setPageMargin(pad / 2);
		holder.photoPager.clearOnPageChangeListeners();
		holder.photoPager.setAdapter(photoPageAdapter);
		// restore the page this row was showing before it was recycled
		if (pagePositions.get(position + 1) != null && pagePositions.get(position + 1) != 0) {
			int width = pagePositions.get(position + 1);
			holder.photoPager.setCurrentItem(width);
		}
		// Earlier listeners are cleared on every bind, so a recycled pager holds only the
		// listener for its current row.
		holder.photoPager.addOnPageChangeListener(new PagerPageChangeListener(this, position));
		photoPageAdapter.notifyDataSetChanged();
	}

	/**
	 * Layout for review cards: user, review text, social bar, restaurant header and footer
	 * visible; pager, banner, actions line, timestamp and the detail sections hidden.
	 */
	private void resetPhotoCard(FeedItemViewHolder holder) {
		if (holder.tagLayout.getVisibility() != View.GONE) {
			holder.tagLayout.setVisibility(View.GONE);
			holder.detailView.setVisibility(View.GONE);
			holder.expandView.setVisibility(View.GONE);
			holder.dividerView.setVisibility(View.GONE);
		}

		if (holder.shadowView.getVisibility() != View.GONE) {
			holder.shadowView.setVisibility(View.GONE);
		}

		if (holder.actionsView.getVisibility() != View.GONE) {
			holder.actionsView.setVisibility(View.GONE);
		}
		if (holder.photoPager.getVisibility() != View.GONE) {
			holder.photoPager.setVisibility(View.GONE);
		}
		if (holder.footerView.getVisibility() != View.VISIBLE) {
			holder.footerView.setVisibility(View.VISIBLE);
		}

		if (holder.reviewSnippet.getVisibility() != View.VISIBLE) {
			holder.reviewSnippet.setVisibility(View.VISIBLE);
		}

		if (holder.socialSnippet.getVisibility() != View.VISIBLE) {
			holder.socialSnippet.setVisibility(View.VISIBLE);
		}

		if (holder.userSnippet.getVisibility() != View.VISIBLE) {
			holder.userSnippet.setVisibility(View.VISIBLE);
		}

		if (holder.restaurantSnippet.getVisibility() != View.VISIBLE) {
			holder.restaurantSnippet.setVisibility(View.VISIBLE);
		}

		if (holder.cuisinesText.getVisibility() != View.GONE) {
			holder.cuisinesText.setVisibility(View.GONE);
		}
	}

	/**
	 * Counts come from the review; setLiked runs after the listeners are attached.
	 */
	private void bindReviewActions(NewsfeedEntry feedItem, FeedItemViewHolder holder, final Review review) {
		holder.socialSnippet.bindCounts(review.getLikes(), review.getCommentsCount(), review.getImpressions());
		holder.socialSnippet.setOnShareButtonClickListener(new ShareReviewClickListener(this, feedItem, review));
		holder.socialSnippet.setOnCommentButtonClickListener(new ExpandReviewClickListener(this, review));
		holder.socialSnippet.setOnLikeAndCommentViewClickListener(new ExpandReviewPreviewClickListener(this, review));
		holder.socialSnippet.setOnLikeButtonClickListener(new LikeReviewClickListener(this, review, feedItem, holder));
		holder.socialSnippet.setLiked(review.isLikedByUser());
	}

	/**
	 * Photo ids follow the review's photo order and go to PhotoItemClickListener together with the
	 * row position.
	 */
	private void bindReviewSnippet(ReviewTextSnippetForList snippet, final Review review, int position) {
		snippet.bindReview(review, new TagSelectionListener(this));
		snippet.setOnFullPostClick(new OpenDetailsClickListener(this, review));
		snippet.setReviewTextClickListener(new CollapseReviewClickListener(this, review));

		ArrayList<String> photoIds = new ArrayList<String>();

		for (Photo2 photo : review.getPhotos()) {
			photoIds.add(photo.getId());
		}
		snippet.setOnReviewImageClickListeners(new PhotoItemClickListener(this, review, position, photoIds));
	}

	/**
	 * true shows titleLayout and the two-button social layout; false hides titleLayout and goes
	 * back to three buttons only when the bar's weight sum is currently 2.
	 */
	private void toggleActionBar(View view, FeedItemViewHolder holder, boolean showOnlyTwoActions) {
		if (showOnlyTwoActions) {
			if (holder.titleLayout.getVisibility() != View.VISIBLE) {
				holder.titleLayout.setVisibility(View.VISIBLE);
			}

			holder.socialSnippet.useTwoButtonLayout();

		} else {
			if (holder.titleLayout.getVisibility() != View.GONE) {
				holder.titleLayout.setVisibility(View.GONE);
			}

			if (holder.socialSnippet.getWeightSum() == 2) {
				holder.socialSnippet.useThreeButtonLayout();
			}
		}
	}

	/**
	 * The profile id is read once and captured by the profile-click listener with the row
	 * position.
	 */
	private void bindUser(final UserDetails profile, UserSnippet userSnippet, final int position) {
		userSnippet.setUser(profile);
		int profileId = profile.getId();
		userSnippet.setOnUserClickListener(new VisitUserProfileClickListener(this, profileId, position));
		userSnippet.setOnFollowButtonClickListener(new UserSnippetClickListener(this, profile, userSnippet, position));
	}

	/**
	 * Guards run in order: a logged-out user is sent to login, a logged-in user with no stored uid
	 * is sent to an activity started for result with request code 200, and a tap on one's own
	 * profile changes nothing. Otherwise a user not yet followed is followed at once, with snippet
	 * and upload call updated together, while a followed user must confirm the unfollow in a
	 * dialog.
	 */
	public void onFollowClicked(final UserDetails profile, final UserSnippet userSnippet, final int position) {
		// Stays follow_foodie on the guard paths, so those taps are logged as follow attempts.
		String evenexitType = "follow_foodie";

		if (!AppUtils.isLoggedIn(activity)) {
			AppUtils.openLogin(false, activity);
		} else if (prefs.getInt("uid", 0) == 0) {
			Intent registerIntent = new Intent(activity, ZomatoActivity.class);
			registerIntent.putExtra("REQUEST_CODE", 200);
			activity.startActivityForResult(registerIntent, 200);
		} else if (profile.getId() != prefs.getInt("uid", 0)) {
			if (profile.getFollowedByBrowser()) {
				evenexitType = "unfollow_foodie";
			} else {
				evenexitType = "follow_foodie";
			}

			if (!profile.getFollowedByBrowser()) {
				profile.setFollowStatus(true);
				// setFollowStatus leaves getFollowedByBrowser false, so the ternary sends the follow
				// value 1.
				UploadManager2.setUserFollow(profile.getId(), profile.getFollowedByBrowser() ? 0 : 1);
				userSnippet.setFollow(true);
				listener.onItemAction(position, "user_action_follow_from_feed");
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(activity.getResources().getString(R.string.dialog_unfollow));
				builder.setPositiveButton(activity.getResources().getString(R.string.unfollow), new UnfollowConfirmListener(this,
						profile, position, userSnippet));
				builder.setNegativeButton(activity.getResources().getString(R.string.dialog_cancel), new UnfollowCancelListener(
						this, position));
				builder.show();
			}
		}
		// Sent on every path; position + 1 makes the reported row one-based, so row 0 is sent as
		// "1".
		eventLogger.onEvent(evenexitType, "", position + 1 + "");
	}

	/**
	 * Sets the snippet data; body taps go to RestaurantOpenClickListener and the right icon to
	 * BookmarkRestaurantClickListener, which also receives the snippet.
	 */
	private void bindRestaurant(RestaurantSnippet restaurantSnippet, final RestaurantDetails restaurant, int position) {
		restaurantSnippet.setRestaurant(restaurant);
		restaurantSnippet.setOnSnippetClickListener(new RestaurantOpenClickListener(this, restaurant, position));
		restaurantSnippet.setOnClickListenerOnRightIcon(new BookmarkRestaurantClickListener(this, restaurant, position,
				restaurantSnippet));

	}

	private String navigateSource;

	/**
	 * Opens the user page for profileId with the source tagged as NewsFeed.
	 */
	final void navigateToUser(int profileId) {

		Intent userIntent = new Intent(context.getApplicationContext(), UserPage.class);
		userIntent.putExtra("Source", "NewsFeed");
		userIntent.putExtra("USERID", profileId);
		activity.startActivity(userIntent);
	}

	/**
	 * Passes the id inside an "Init" bundle with a feed_tab trigger, then logs the visit with the
	 * one-based row.
	 */
	void openRestaurant(final int restaurantId, int position) {

		Intent intent = new Intent(context.getApplicationContext(), RestaurantPage.class);
		Bundle bun = new Bundle();
		bun.putString("Source", "mContext");
		bun.putInt("res_id", restaurantId);
		bun.putString("trigger_identifier", "feed_tab");
		intent.putExtra("Init", bun);
		activity.startActivity(intent);
		eventLogger.onEvent("visited_restaurant_page", "", position + 1 + "");
	}

	/**
	 * openComments is passed straight to IndividualReview's intent factory.
	 */
	void openReview(int reviewId, boolean openComments) {
		Intent intent = IndividualReview.createIntent(context.getApplicationContext(), reviewId, openComments);
		activity.startActivity(intent);
	}

	/**
	 * Single-photo mode with a total count of 1; commentSource is forwarded with the comments
	 * flag.
	 */
	void openGallery(final String photoId, final boolean openComments, final int commentSource) {

		Intent gallery = new Intent(context.getApplicationContext(), ZGallery.class);
		gallery.putExtra("source", "feed_adapter");
		gallery.putExtra("single_photo", "true");
		gallery.putExtra("photo_id", photoId);
		gallery.putExtra("total_photo_count", 1);
		gallery.putExtra("showComments", openComments);
		gallery.putExtra("showCommentsSource", commentSource);

		if (navigateSource != null && navigateSource.length() > 1) {
			gallery.putExtra("navigate", navigateSource);
		}

		activity.startActivity(gallery);

	}

	/**
	 * Opens the gallery on the given id list starting at index position; the total count is the
	 * list size.
	 */
	void openPhotoGallery(final ArrayList<String> photoIds, int position) {
		Intent ps = new Intent(context, ZGallery.class);
		ps.putExtra("source", "feed_adapter");
		ps.putExtra("photo_id_array", photoIds);
		ps.putExtra("position", position);
		ps.putExtra("total_photo_count", photoIds.size());
		if (navigateSource != null && navigateSource.length() > 1) {
			ps.putExtra("navigate", navigateSource);
		}
		activity.startActivity(ps);
	}

	/**
	 * Converts the URL list to a String array for the menu gallery; a null or empty list starts
	 * nothing. Each element must be a String, or Arrays.copyOf throws ArrayStoreException.
	 */
	final void openMenuGallery(ArrayList<String> photoIds, int position) {

		if (photoIds != null) {

			String photoId[] = Arrays.copyOf(photoIds.toArray(), photoIds.toArray().length, String[].class);
			if (photoId != null && photoId.length > 0) {

				Intent ps = new Intent(context, ZMenuGallery.class);

				ps.putExtra("photos", photoId);
				ps.putExtra("position", position);
				ps.putExtra("type", "menu");
				ps.putExtra("trigger_identifier", "feed_tab");
				activity.startActivity(ps);
			}
		}

	}

	/**
	 * Nothing opens when the subzone has no non-blank unique hash.
	 */
	void openExpertStory(PostDetails expertSubzone) {
		if (expertSubzone.getUniqueHash() != null && expertSubzone.getUniqueHash().trim().length() > 0) {
			Intent intent = new Intent(context, ExpertStoryActivity.class);
			intent.putExtra("expertise_hash", expertSubzone.getUniqueHash());
			activity.startActivity(intent);
		}
	}

	/**
	 * Bundles subzone and author details for ExpertStoryDetails. If adding the photo list runs out
	 * of memory, a PrefilledPhotoList built from the subzone goes under the same key instead.
	 */
	void openAuthor(PostDetails expertSubzone, UserProfile profile) {
		Intent intent = new Intent(context, ExpertStoryDetails.class);
		intent.putExtra("expertise_subzone_name", expertSubzone.getSubzoneName());
		intent.putExtra("expertise_subzone_id", expertSubzone.getSubzoneId());
		intent.putExtra("expertise_user_id", profile.getId());
		intent.putExtra("expertise_user_name", profile.get_name());
		intent.putExtra("exprtise_user_thumb", profile.get_thumb_image());
		intent.putExtra("expertise_user_verified", profile.isVerifiedUser());
		intent.putExtra("expertise_num_reviews", profile.getReviewsCount());
		intent.putExtra("expertise_hash", expertSubzone.getUniqueHash());
		intent.putExtra("expertise_num_followers", profile.getFollowersCount());
		intent.putExtra("expertise_stats_string", expertSubzone.getStatsString());

		if (expertSubzone.getPhotoList() != null) {
			try {
				intent.putExtra("expertise_photos", expertSubzone.getPhotoList());
			} catch (OutOfMemoryError e) {
				Crashlytics.logException(e);
				e.printStackTrace();
				intent.putExtra("expertise_photos", new PrefilledPhotoList(this, expertSubzone));
			}
		}
		intent.putExtra("expertise_photos_count", expertSubzone.getPhotosCount());
		activity.startActivity(intent);
	}

	/**
	 * Builds the share text from the formatted string with the given deep link appended, opens a
	 * chooser and records the share in both analytics trackers.
	 */
	void shareExpertStory(String subzoneString, String userNamme, String deepLink) {
		// Track Event
		AnalyticsTracker.sendEvent(activity, "Share", "ExpertStory", "");

		String shareString = context.getString(R.string.share_expert_story, userNamme, subzoneString);
		String share_text = shareString + deepLink;
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, share_text);
		activity.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.toast_share_longpress)));
		JumboAnalytics.track(context, JEvent.of("share", "expert story"), "", "");
	}

	/**
	 * The text names the restaurant as "name, locality", followed by a review deep link ending in
	 * the review id.
	 */
	public void shareReview(final Review review, final RestaurantDetails restaurantDetails, final UserProfile userProfile) {
		AnalyticsTracker.sendEvent(activity, "Share", "Review", null);
		String restLocString = restaurantDetails.getName() + ", " + restaurantDetails.getLocality();
		String deepLink = " http://share.example/review/" + review.getIdValue();
		String shareString = context.getResources().getString(R.string.share_review, restLocString);

		String share_text = shareString + deepLink;

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, share_text);

		activity.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.toast_share_longpress)));
		// Track Event
		JumboAnalytics.track(context, JEvent.of("share", "review"), deepLink, "");
	}

	/**
	 * With non-null details the string holds at least ", ", so the length check passes and the
	 * restaurant wording is used; only null details reach the plain wording. Both paths append the
	 * same photo deep link and log share_photo with getPosition(feedItem) + 1, which is 0 when the
	 * entry is not in the adapter's list.
	 */
	void sharePhoto(Photo2 photo, RestaurantDetails details, NewsfeedEntry feedItem) {
		AnalyticsTracker.sendEvent(activity, "Share", "Photo", null);
		String photoId = photo.getId();
		String restLocString = "";
		if (details != null) {
			restLocString = details.getName() + ", " + details.getLocality();
		}

		if (restLocString.length() > 1) {
			String deepLink = " http://share.example/pv/" + photoId;
			String shareString = context.getResources().getString(R.string.share_other_photo_restaurant, restLocString);

			String share_text = shareString + deepLink;

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, share_text);
			activity.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.toast_share_longpress)));
			// Jumbo
			JumboAnalytics.track(context, JEvent.of("share", "photo"), deepLink, "");
			eventLogger.onEvent("share_photo", "", (getPosition(feedItem) + 1) + "");
		} else {
			String deepLink = " http://share.example/pv/" + photoId;
			String shareString = context.getResources().getString(R.string.share_other_photo);

			String share_text = shareString + deepLink;
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, share_text);
			activity.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.toast_share_longpress)));
			// Jumbo
			JumboAnalytics.track(context, JEvent.of("share", "photo"), deepLink, "");
			eventLogger.onEvent("share_photo", "", (getPosition(feedItem) + 1) + "");
		}

	}

	/**
	 * A missing restaurant name becomes an empty name in the text; the deep link is built from the
	 * restaurant id.
	 */
	void shareSpecialMenu(DateRangePages specialMenu, RestaurantDetails restaurantDetails) {
		AnalyticsTracker.sendEvent(activity, "Share", "SpecialMenu", null);
		String name = "";
		if (restaurantDetails != null && restaurantDetails.getName() != null) {
			name = restaurantDetails.getName();
		}
		String deepLink = " http://share.example/r/" + restaurantDetails.getId();
		String shareString = context.getResources().getString(R.string.share_special_menu, name);
		String share_text = shareString + deepLink;
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, share_text);
		activity.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.toast_share_longpress)));
		// Jumbo
		JumboAnalytics.track(context, JEvent.of("share", "special menu"), deepLink, "");
	}

	/**
	 * Fills the offer text and restaurant name into the share string, then appends the restaurant
	 * deep link.
	 */
	void sharePromo(Offer promo, RestaurantDetails restaurantDetails) {
		AnalyticsTracker.sendEvent(activity, "Share", "Promo", null);
		String name = "";
		if (restaurantDetails != null && restaurantDetails.getName() != null) {
			name = restaurantDetails.getName();
		}
		String deepLink = " http://share.example/r/" + restaurantDetails.getId();
		String shareString = context.getResources().getString(R.string.share_promo, promo.getOfferText(), name);
		String share_text = shareString + deepLink;
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, share_text);
		activity.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.toast_share_longpress)));
		// Jumbo
		JumboAnalytics.track(context, JEvent.of("share", "promo"), deepLink, "");
	}

	/**
	 * Unlike the other share methods, the deep link is passed into the format string instead of
	 * being appended.
	 */
	void shareEvent(Event event, RestaurantDetails restaurantDetails) {
		AnalyticsTracker.sendEvent(activity, "Share", "Event", null);
		String name = "";
		if (restaurantDetails != null && restaurantDetails.getName() != null) {
			name = restaurantDetails.getName();
		}
		String deepLink = " http://share.example/r/" + restaurantDetails.getId();
		String shareString = context.getResources().getString(R.string.share_event, name, event.getTitle(), deepLink);
		String share_text = shareString;
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, share_text);
		activity.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.toast_share_longpress)));
		// Jumbo
		JumboAnalytics.track(context, JEvent.of("share", "event"), deepLink, "");
	}

	/**
	 * Shows the call dialog and logs the one-based row only when callHelper is set; otherwise the
	 * tap has no effect.
	 */
	public void callRestaurant(int position) {
		if (callHelper != null) {
			callHelper.showCallDialog("Feed", "Call", "");
			eventLogger.onEvent("called_restaurant", "", position + 1 + "");
		}
	}

}
