/*
 * Hosts the restaurant page. onCreate turns a VIEW deeplink into an "Init" bundle on the launching
 * intent, reads that bundle to decide whether the page was opened for ordering, sizes the header
 * and adds one RestaurantPageFragment under the tag RESTAURANTPAGE_FRAGEMENT. The activity
 * registers with UploadManager2 at creation and unregisters in onDestroy. In between, rating,
 * wishlist and been-there upload results update the restaurant model and the widgets held in
 * ratingBar and ratingView. onActivityResult dispatches by request code, and several branches
 * forward review or photo results to Home and finish this page.
 */
package com.application.zomato.restaurant;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.SparseArray;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.activities.ZomatoActivity;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.app.AppCache;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.BundleListener;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.data.UserCollection;
import com.application.zomato.main.Home;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.upload.photos.PhotoUploadActivity;
import com.application.zomato.utils.CallOrderDialogFragment;
import com.application.zomato.utils.FragmentUtils;
import com.application.zomato.utils.RatingEventListener;
import com.crashlytics.android.Crashlytics;
import com.facebook.Session;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.firstRunOverlay.ShowcaseView;
import com.library.zomato.ordering.order.ZomatoSupportFragment;
import com.zomato.model.Rating;
import com.zomato.permissions.PermissionHelper;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

public class RestaurantPage extends ZBaseAppCompactActivity implements ActivityCompat.OnRequestPermissionsResultCallback,BundleListener,UploadCallback2, RatingEventListener {

	/**
	 * Restaurant header height minus restaurant toolbar height, in pixels, computed once in
	 * initSizes.
	 */
	public int headerOffset;
	private RestaurantDetails restaurant;
	private int screenWidth;
	/**
	 * Defaults to "shopfront"; photoAction overwrites it, and startPhotoUpload sends it as the
	 * photo_upload_source extra.
	 */
	private String photoSource="shopfront";
	/**
	 * Three quarters of the screen width, so a 1080 px wide display gives 810.
	 */
	public int imageHeight = 0;
	private RatingBar ratingBar;
	private View ratingView;
	private SharedPreferences prefs;
	private int lastRatingState = 0x00;
	private int ratingRequestCode = 911;
	/**
	 * Bundle handed to the page fragment as its arguments; it is either the "Init" extra or the
	 * whole intent extras.
	 */
	private Bundle initExtras;
	/**
	 * onBundleValue sets the first three flags; postToFacebook and ratingPosted travel as "1" or
	 * "0" strings with every postRating call.
	 */
	private boolean facebookConnected = false, facebookPostPermission = false, postToFacebook = false, ratingPosted = false;
	/**
	 * Set true while a rating post or clear waits for its upload callback, and set false again on
	 * completion, failure or an early return.
	 */
	private boolean ratingInProgress = false;
	private ShowcaseView showcaseView;
	/**
	 * True when the page was opened for ordering; it is saved in onSaveInstanceState so it
	 * survives activity recreation.
	 */
	private boolean intentFromOrderApp= false;
	private Refreshable ratingFragment;
	/**
	 * Key under which showFragment caches the page fragment.
	 */
	private final int initialPage=1;
	/**
	 * Mirrors the onResume/onPause state, so a failed upload with task 4091 relaunches from splash
	 * only while the page is visible.
	 */
	private boolean resumed = false;
	private boolean destroyed = false;
	/**
	 * Sent as the label of the rating_submit and rating_clear tap events; it stays empty unless
	 * the extras carry trigger_identifier.
	 */
	private String triggerIdentifier = "";
	/**
	 * Soft references let the fragments be collected under memory pressure; the map is filled by
	 * showFragment and onRestoreInstanceState, and nulled in onDestroy.
	 */
	private SparseArray<SoftReference<ZomatoSupportFragment>> fragmentCache = new SparseArray<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_restaurant_page_container);
		prefs= AppPreferences.getPrefs();
		// Must run before readIntentExtras, because it stores the deeplink's "Init" bundle on the
		// intent that readIntentExtras then reads.
		handleViewDeeplink();
		readIntentExtras();
		initSizes();
		// Runs after readIntentExtras, so a saved intentFromOrderApp value overrides the one
		// derived from the extras.
		restoreState(savedInstanceState);
		// showFragment adds nothing when a fragment is already registered under its tag, so after
		// recreation the restored fragment is kept.
		showFragment(initExtras, initialPage);
		// Paired with removeListener in onDestroy; without it onUploadFinished would never be
		// called.
		UploadManager2.addListener(this);
	}

	private void restoreState(Bundle savedInstanceState){
		if(savedInstanceState!=null){
			// onSaveInstanceState writes both keys together, so both must be present before the
			// flag is trusted.
			if(savedInstanceState.containsKey("savedState") && savedInstanceState.containsKey("mIntentFromOrderApp")){
				intentFromOrderApp= savedInstanceState.getBoolean("mIntentFromOrderApp");
			}
		}
	}

	private void readIntentExtras(){
		String deeplinkAction="";
		// deeplink_action is only looked up inside an "Init" bundle; when the whole extras are
		// used instead, deeplinkAction stays empty.
		if(getIntent().hasExtra("Init")){
			initExtras=getIntent().getBundleExtra("Init");
			deeplinkAction= initExtras.containsKey("deeplink_action") ? initExtras.getString("deeplink_action"): "";
		}
		else {
			initExtras = getIntent().getExtras();
		}

		if(initExtras!=null && initExtras.containsKey("trigger_identifier")){
			triggerIdentifier = initExtras.getString("trigger_identifier");
		}
		// An "order" action also writes sourceTag true into initExtras, so the fragment receives
		// the ordering flag through its arguments.
		if(deeplinkAction!=null && deeplinkAction.equals("order")){
			AnalyticsTracker.sendEvent(this, "RestaurantDeeplinked", "Order", "");
			initExtras.putBoolean(ZomatoApp.sourceTag,true);
			intentFromOrderApp = true;
		}
		else if(initExtras!=null && initExtras.get(ZomatoApp.sourceTag)!= null && initExtras.getBoolean(ZomatoApp.sourceTag)) {
			intentFromOrderApp = true;
		}
	}

    private void handleViewDeeplink() {
        // Only VIEW intents that carry a data URI are handled; any other intent leaves the extras
        // untouched.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            if (getIntent().getData() != null) {
                Uri data = getIntent().getData();
                Intent newIntent = getIntent();
                List<String> pathSegments = data.getPathSegments();
                String deeplink = "";
                String restuId = "";
                // At least two path segments are needed. The first becomes the event name with a
                // "deeplink_" prefix and the second is the restaurant id, so /restaurant/42 gives
                // event deeplink_restaurant and res_id 42.
                if (pathSegments.size() > 1) {
                    deeplink = pathSegments.get(0);
                    restuId = pathSegments.get(1);

                    deeplink = "deeplink_" + deeplink;
                    Bundle bundle = new Bundle();
                    bundle.putString("Source", "Router");
                    // A non-numeric id leaves res_id out of the bundle, although the raw id is
                    // still sent as var1 of the analytics event.
                    if (AppUtils.isNumeric(restuId))
                        bundle.putInt("res_id", Integer.parseInt(restuId));
                    AnalyticsTracker.sendEvent(this, "RestaurantDeeplinked", "", "");
					if ((data.getQueryParameter("action")) != null)
						bundle.putString("deeplink_action", data.getQueryParameter("action"));
                    try {
                        // getIntent returns the activity's own intent, so this extra is visible to
                        // readIntentExtras later in onCreate.
                        newIntent.putExtra("Init", bundle);
                    } catch (Throwable t) {
                        Crashlytics.logException(t);
                    }
                }

                //Track App Open Event : Type External
                long last_pause_time = AppPreferences.getPrefs().getLong("PREFS_LAST_PAUSE_TIME", -1);
                long current_time = System.currentTimeMillis();
                long time_elapsed = current_time - last_pause_time;
                // A recorded pause (not -1) older than 1800000 ms, which is 30 minutes, starts a
                // new analytics session before the pause time is refreshed.
                if (last_pause_time != -1 && time_elapsed > 1800000L)
                    JumboAnalytics.resetSessionId();
                JumboAnalytics.recordPause(AppPreferences.getPrefs());

                JumboAnalytics.trackAppOpened(this, "external");
                JumboAnalytics.trackTap(this, "visited_restaurant_page", "deeplink", "external", "", "button_tap");
                // With fewer than two path segments, the event name and var1 stay empty strings
                // but the event is still sent.
                JumboAnalytics.trackJEvent(this, JEvent.builder().setEventName(deeplink).setVar1(restuId).setVar2("EXTERNAL_DEEPLINK").setVar3(data.toString()).build());
            }
        }
    }


    private void initSizes(){
		headerOffset = (int) getResources().getDimension(R.dimen.restaurant_header_height) - (int) getResources().getDimension(R.dimen.toolbar_height_restaurant);
		// Width in pixels of the default display; imageHeight below derives from it.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		imageHeight = screenWidth * 3 / 4;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}


	@Override
	protected void onResume() {
		super.onResume();
		resumed=true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed=false;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 41313 returns a UserCollection, which is added to the page fragment only while
		// that fragment is attached.
		if(requestCode == 41313){
			if(resultCode == Activity.RESULT_OK){
				if(data!=null && data.getExtras()!=null){
					UserCollection uc = (UserCollection) data.getExtras().getSerializable("collection");
					RestaurantPageFragment frag =(RestaurantPageFragment) FragmentUtils.findFragmentByTag(this, "RESTAURANTPAGE_FRAGEMENT");
					if(frag!=null && frag.isAdded()){
						frag.addCollection(uc);
					}
				}
			}
		}
		else if(requestCode == 2333) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					// Copies review, rating, photo and share data into a Home intent. res_id comes
					// from the result, or falls back to the loaded restaurant when the result
					// lacks it.
					Bundle extras = data.getExtras();
					Intent intent = new Intent(RestaurantPage.this, Home.class);
					intent.putExtra("review", extras.getString("review"));
					intent.putExtra("rating", extras.getDouble("rating"));
					if (extras.containsKey("res_id"))
						intent.putExtra("res_id", extras.getInt("res_id"));
					else if (restaurant != null) {
						intent.putExtra("res_id", restaurant.getId());
					}

					intent.putExtra("image_paths", extras.getSerializable("image_paths"));
					intent.putExtra("selected_photos_count", extras.getInt("selected_photos_count"));
					intent.putExtra("selected_photos", extras.getSerializable("selected_photos"));
					intent.putExtra("request_code", 2333);
					intent.putExtra("res_name", extras.getString("res_name"));
					intent.putExtra("restaurant", extras.getSerializable("restaurant"));
					intent.putExtra("twitter_share", extras.getInt("twitter_share", 0));
					intent.putExtra("fb_share", extras.getInt("fb_share", 0));
					if (extras.containsKey("review_uuid")) {
						intent.putExtra("review_uuid", extras.getString("review_uuid"));
					}
					else
					{
						AppUtils.log("Review UUID", "Review uuid null or empty Restaurat Page");
					}
					if (extras.containsKey("instagramPhotos")) {
						// instagramPhotos is forwarded only when it is non-blank after trimming.
						if (extras.getString("instagramPhotos") != null && extras.getString("instagramPhotos").trim().length() > 0)
							intent.putExtra("instagramPhotos", extras.getString("instagramPhotos"));
					}
					if (extras.containsKey("with_user_review")) {
						intent.putExtra("with_user_review", extras.getString("with_user_review"));
					}
					if (extras.containsKey("review_tag_map")) {
						intent.putExtra("review_tag_map", (HashMap) extras.get("review_tag_map"));
					}
					intent.putExtra("fromUpload", true);
					// CLEAR_TOP with SINGLE_TOP reuses an existing Home instance and removes the
					// activities above it; finish also closes this page.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					finish();
				}catch (Throwable t){
					Crashlytics.logException(t);
					t.printStackTrace();
				}
			}

		} else if (requestCode == 101) {
			// Request 101 also passes revId and removed_photos, and it checks that data is
			// non-null before reading extras.
			if (resultCode == Activity.RESULT_OK && data != null) {
				try {
					Bundle extras = data.getExtras();
					Intent intent = new Intent(RestaurantPage.this, Home.class);
					intent.putExtra("revId", extras.getInt("revId"));
					intent.putExtra("review", extras.getString("review"));
					intent.putExtra("rating", extras.getDouble("rating"));
					intent.putExtra("res_id", extras.getInt("res_id"));
					intent.putExtra("image_paths", extras.getSerializable("image_paths"));
					intent.putExtra("selected_photos_count", extras.getInt("selected_photos_count"));
					intent.putExtra("selected_photos", extras.getSerializable("selected_photos"));
					intent.putExtra("removed_photos", extras.getSerializable("removed_photos"));
					intent.putExtra("request_code", 101);
					intent.putExtra("res_name", extras.getString("res_name"));
					intent.putExtra("restaurant", extras.getSerializable("restaurant"));
					if (extras.containsKey("with_user_review")) {
						intent.putExtra("with_user_review", extras.getString("with_user_review"));
					}
					if (extras.containsKey("review_tag_map")) {
						intent.putExtra("review_tag_map", (HashMap) extras.get("review_tag_map"));
					}
					intent.putExtra("fromUpload", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					finish();
				}catch (Throwable t){
					Crashlytics.logException(t);
					t.printStackTrace();
				}
			}

		} else if(requestCode == 2331) {
			// Request 2331 is the photo upload started in startPhotoUpload; on success the page
			// returns to Home.
			if (resultCode == Activity.RESULT_OK) {
				Intent i = new Intent(RestaurantPage.this, Home.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
				finish();
			}
		}else if(requestCode == 9898){
			// On success, the rating fragment is refreshed if it is attached. ratingPosted records
			// the outcome and is sent with the next postRating.
			if(resultCode == Activity.RESULT_OK){
				if(FragmentUtils.isFragmentAdded("RESTAURANT_RATING_FRAGMENT",getSupportFragmentManager())){
					ratingFragment = (Refreshable) FragmentUtils.findFragmentByTag(this, "RESTAURANT_RATING_FRAGMENT");
					if(ratingFragment!=null){
						ratingFragment.refresh();
					}
				}
				ratingPosted = true;
			}
			else
				ratingPosted = false;
		} else if(requestCode == 909
				&& resultCode == Activity.RESULT_OK){
			// Online ordering starts only when the restaurant is loaded and its pre-address flag
			// equals 1; the bundle names this page as the source.
			if(restaurant!=null && restaurant.getIsPreAddress()==1){
				Bundle bundle = new Bundle();
				bundle.putString("Source", "RestaurantPage");
				bundle.putInt("res_id",restaurant.getId());
				bundle.putInt("vendor_id", restaurant.getVendorId());
				bundle.putInt("subzone_id", restaurant.getSubzoneId());
				OrderSDK.startOnlineOrdering(restaurant.getId(),restaurant.getIsPreAddress(),this, bundle);
			}else{
				onPreAddressSkipped();
			}
		}
		else {
			// All other request codes go to the active Facebook session. Exceptions, including one
			// from having no active session, are printed and ignored.
			try {
				Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	private void onPreAddressSkipped() {
	}

	/**
	 * Adds the page fragment with bundle as its arguments, but only when none is registered under
	 * RESTAURANTPAGE_FRAGEMENT. The caller chooses the cache key, and any exception is logged
	 * rather than thrown.
	 */
	private void showFragment(Bundle bundle,int greenRacks) {
		try {
			RestaurantPageFragment restaurantPageFragment = new RestaurantPageFragment();
			if (!FragmentUtils.isFragmentAdded("RESTAURANTPAGE_FRAGEMENT", this.getSupportFragmentManager())) {
				restaurantPageFragment.setArguments(bundle);
				if(fragmentCache.get(greenRacks)!=null){
					ZomatoSupportFragment cachedFragment = fragmentCache.get(greenRacks).get();
				}

				// Replaces any earlier entry stored under the same key.
				fragmentCache.put(greenRacks, new SoftReference<ZomatoSupportFragment>(restaurantPageFragment));

				FragmentUtils.addFragment(restaurantPageFragment, R.id.restaurant_fragment_container, this.getSupportFragmentManager(), "RESTAURANTPAGE_FRAGEMENT");
			}
		} catch(Throwable t){
			t.printStackTrace();
			Crashlytics.logException(t);
		}
	}

	@Override
	public void onBackPressed() {
		// A showing showcase overlay is dismissed first and consumes the press. Next the page
		// fragment may consume it, and only then does default back handling run.
		try{
			if(showcaseView != null){
				if(showcaseView.isShowing()){
					showcaseView.hide();
                    showcaseView = null;
					return;
				}
			}

			RestaurantPageFragment restaurantPageFragment = (RestaurantPageFragment) FragmentUtils.findFragmentByTag(this, "RESTAURANTPAGE_FRAGEMENT");
			if(restaurantPageFragment.onBackPressed())
				return;

			super.onBackPressed();
			
		} catch (Throwable e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		} finally {
			// Stored details are cleared on every back press, even one the overlay or fragment
			// consumed.
			AppCache.setStoredDetails(null);
		}

	}

	@Override
	public void onBundleValue(Bundle bundle) {
		// A status of 1 means success. Any other value, including a missing key (which reads as
		// 0), takes the failure branch.
		AppUtils.log("Rating share FB", "Status in FB response is " + bundle.getInt("status"));
		if (bundle.getInt("status") == 1) {

			SharedPreferences.Editor editor = prefs.edit();

			if (bundle.containsKey("facebookConnectFlag")) {
				// Only the exact string "1" means true; any other value stores false.
				facebookConnected = bundle.getString("facebookConnectFlag").equals("1") ? true : false;
				editor.putBoolean("facebook_connect_flag", facebookConnected);
			}

			if (bundle.containsKey("postToFacebookFlag")) {
				postToFacebook = bundle.getString("postToFacebookFlag").equals("1") ? true : false;
				// Post permission is only ever set to true here and is never cleared by this
				// method.
				if (postToFacebook) {
					facebookPostPermission = true;
					editor.putBoolean("facebook_post_permission", facebookPostPermission);
				}
				editor.putBoolean("post_to_facebook_flag", postToFacebook);
			}
			// commit writes the preferences synchronously before the widgets are updated.
			editor.commit();
			
		} else {
			postToFacebook = false;
			if (bundle.getString("message") != null) {
				Toast.makeText(getApplicationContext(), bundle.getString("message"), Toast.LENGTH_LONG).show();
			}
			else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();				
			}
		}
		// Runs after both success and failure, so the share button becomes clickable again and its
		// spinner is hidden.
		if (this.ratingView != null) {
			if (this.ratingView.findViewById(R.id.share_fb) != null) {
				this.ratingView.findViewById(R.id.share_fb).setClickable(true);
				this.ratingView.findViewById(R.id.share_fb_icon).setVisibility(View.VISIBLE);
				this.ratingView.findViewById(R.id.fb_progress).setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onUploadStatus(int task, int resId, String message, Object extras) {

	}

	@Override
	public void onUploadFinished(int task, int resId, int id, Object extras, int actualId, boolean success, String message) {
		try {
			// Callbacks for another restaurant, or any callback that arrives before the restaurant
			// is loaded, are ignored.
			if(restaurant==null || id != restaurant.getId())
				return;
			if (success) {
				switch (task) {
					case 400:
						if(this.ratingView == null || this.ratingBar == null)
							return;
						double lastRating = 0, currentRating = this.ratingBar.getRating();
						if(currentRating > 0)
							lastRating = ( ((currentRating - 1) / 2 + 1)) * 2;

						this.ratingInProgress = false;

						restaurant.getRatingColor_user();
						Rating rating = (Rating) extras;
						restaurant.setRating_user(lastRating / 2);
						// If parsing the aggregate fails, the later setters are skipped and the
						// model keeps its older values.
						try {
							restaurant.setRatingEditorOverall(Double.parseDouble(rating.getAggregate()));
							restaurant.setRatingVotes(rating.getVotes());
							restaurant.setRatingColor(rating.getRatingColor());
							restaurant.setRatingText(rating.getRatingText());
							restaurant.setRatingColor_user(rating.getUserRatingColor());
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (restaurant.getRatingColor_user() != null) {

						}
						// Re-enables the controls that postRating disabled and turns the submit
						// button green.
						this.ratingBar.setEnabled(true);
						this.ratingView.findViewById(R.id.rb_submit).setBackgroundResource(R.drawable.right_button_green);
						this.ratingView.findViewById(R.id.rb_clear).setClickable(true);
						this.ratingView.findViewById(R.id.rb_submit).setClickable(true);
						break;

					// Task 401 confirms a cleared rating. It zeroes the user rating and the bar,
					// and restores the default submit background.
					case 401:
						if(this.ratingView == null || this.ratingBar == null)
							return;
						this.ratingInProgress = false;
						rating = (Rating) extras;

						restaurant.setRating_user(0);
						try {
							restaurant.setRatingEditorOverall(Double.parseDouble(rating.getAggregate()));
							restaurant.setRatingVotes(rating.getVotes());
							restaurant.setRatingColor(rating.getRatingColor());
							restaurant.setRatingText(rating.getRatingText());
							restaurant.setRatingColor_user(rating.getUserRatingColor());
						} catch (Exception e) {
							e.printStackTrace();
						}

						restaurant.setRating_user(0);
						this.ratingBar.setRating(0);
						this.ratingBar.setEnabled(true);
						this.ratingView.findViewById(R.id.rb_submit).setBackgroundResource(R.drawable.right_button);
						this.ratingView.findViewById(R.id.rb_clear).setClickable(true);
						this.ratingView.findViewById(R.id.rb_submit).setClickable(true);
						break;

					case 600:
						// The id was already checked on entry, so this test always passes here.
						if (id == restaurant.getId())
							restaurant.setWishlistFlag(true);
						break;

					case 601:
						if (id == restaurant.getId())
							restaurant.setWishlistFlag(false);
						break;

					case 700:
						if (id == restaurant.getId())
							restaurant.setUserBeenthereFlag("true");
						break;

					case 701:
						if (id == restaurant.getId())
							restaurant.setUserBeenthereFlag("false");
						break;
					default:
						break;
				}
			} else {
				// On failure, rating posts and clears only re-enable their controls, leaving the
				// restaurant model untouched.
				switch (task) {
				case 400:
					resetRatingButtons();
					break;

				case 401:
					resetRatingButtons();
					break;
				case 4091:
					// Task 4091 relaunches from the splash and finishes this page, but only while
					// the page is resumed.
					if(resumed) {
						ZomatoActivity.launchFromSplash(this, prefs);
						this.finish();
					}
					break;
                default:
                    break;
				}

			}
		} catch(Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
	}

	/**
	 * Unlike the success path, this re-enables the controls without changing the submit background
	 * or the model.
	 */
	private void resetRatingButtons() {
		if (this.ratingView == null || this.ratingBar == null)
			return;
		this.ratingInProgress = false;
		this.ratingBar.setEnabled(true);
		this.ratingView.findViewById(R.id.rb_clear).setClickable(true);
		this.ratingView.findViewById(R.id.rb_submit).setClickable(true);
	}

	private void trackPageEvent(String eventName) {
		AnalyticsTracker.sendEvent(this, "RestaurantPage", eventName, "");
	}


	public void photoAction(RestaurantDetails restaurant,String fromVariable) {
		this.photoSource=fromVariable;
		trackPageEvent("AddPhotoClicked");
		// Both permission helpers must return true; because of short-circuit evaluation, storage
		// is checked only after camera returns true.
		if (PermissionHelper.requestCameraPermission(this) && PermissionHelper.requestStoragePermission(this)) {
			int denisity = getResources().getDisplayMetrics().densityDpi;
			// Upload is skipped on displays at or below 120 dpi.
			if(denisity > 120)
                startPhotoUpload(restaurant);
		}
	}

	public void startPhotoUpload(RestaurantDetails restaurant) {
		// Upload opens only for a restaurant with status 1 that is neither opening soon nor
		// temporarily closed. Opening soon gets a fixed message, other blocked cases show the
		// status text, and a null restaurant does nothing.
		if (restaurant != null && !restaurant.isOpeningSoon() && restaurant.getStatusId() == 1 && !restaurant.isTempClosedFlag()) {
			Intent uploadIntent = new Intent(RestaurantPage.this, PhotoUploadActivity.class);
			uploadIntent.putExtra("EXTRA_RES_ID", restaurant.getId());
			uploadIntent.putExtra("EXTRA_RES_NAME", restaurant.getName());
			uploadIntent.putExtra("photo_upload_source", this.photoSource);
			startActivityForResult(uploadIntent, 2331);
		} else if (restaurant != null && restaurant.isOpeningSoon()) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.sorry_opening_soon), Toast.LENGTH_SHORT).show();
		} else if (restaurant != null) {
			Toast.makeText(getApplicationContext(), restaurant.getStatusText(), Toast.LENGTH_SHORT).show();
		}
	}

	public void actionBarSelected(View view) {
		switch(view.getId()){
			// Only the home button is handled; it behaves like a back press.
			case android.R.id.home:
				onBackPressed();
		}
	}

	private void trackShopfrontEvent(String eventName, String label) {
		JumboAnalytics.trackTap(this, eventName, "shopfront", label, "", "button_tap");
	}

	public void postRating(View view) {
		if (this.ratingBar == null || this.ratingView == null)
			return;
		this.ratingInProgress = true;
		double lastRating = 0, currentRating = this.ratingBar.getRating();
		// A bar value of 0 leaves lastRating at 0, and the method then returns without posting.
		if(currentRating > 0)
			lastRating = ( ((currentRating - 1) / 2 + 1)) * 2;

		if(lastRating == 0) {
			this.ratingInProgress = false;
			return;
		}

		if (lastRatingState == ratingRequestCode) {

		}
		// The controls stay disabled until onUploadFinished reports task 400, on success or
		// failure.
		this.ratingView.findViewById(R.id.rb_submit).setBackgroundResource(R.drawable.right_button);
		this.ratingBar.setEnabled(false);
		this.ratingView.findViewById(R.id.rb_clear).setClickable(false);
		this.ratingView.findViewById(R.id.rb_submit).setClickable(false);
		// The second argument 1 marks a post, while clearRating passes 0.
		UploadManager2.postRating(restaurant.getId(), 1, lastRating,(this.postToFacebook ? "1" : "0"), (this.ratingPosted ? "1" : "0"));
		trackShopfrontEvent("rating_submit", triggerIdentifier);
	}

	public void clearRating(View view) {
		if (this.ratingView == null || this.ratingBar == null)
			return;
        // When no user rating is stored, the bar is reset locally and nothing is sent.
        if(restaurant.getRating_user() == 0) {
            this.ratingBar.setRating(0);
            this.ratingView.findViewById(R.id.rb_submit).setBackgroundResource(R.drawable.right_button);
        } else {
            this.ratingInProgress = true;
            if (lastRatingState == ratingRequestCode) {

            }
			
            // Posts a clear for this restaurant. The controls stay disabled until task 401 reports
            // back.
            UploadManager2.postRating(restaurant.getId(), 0, 0, "0", "0");
            this.ratingBar.setEnabled(false);
            this.ratingView.findViewById(R.id.rb_clear).setClickable(false);
            this.ratingView.findViewById(R.id.rb_submit).setClickable(false);
			trackShopfrontEvent("rating_clear", triggerIdentifier);
        }
	}


	@Override
	protected void onDestroy() {
		try{
			// Unregistering first stops upload callbacks from reaching an activity being torn
			// down.
			UploadManager2.removeListener(this);
			this.destroyed = true;
			if(fragmentCache!=null){
				fragmentCache.clear();
				fragmentCache = null;
			}

			try{
				fragmentCache = null;
			}catch(Throwable t){
				t.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Both cache entries are cleared before the superclass tears the activity down.
		AppCache.setStoredDetails(null);
		AppCache.setStoredSummary(null);
		super.onDestroy();


	}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only the first grant result is checked. Request 6 calls the restaurant through the call
		// popup, while requests 4 and 5 resume adding a photo; a denial shows a rationale dialog
		// with the same code.
		if(requestCode == 6){
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				CallOrderDialogFragment fragment = (CallOrderDialogFragment)FragmentUtils.findFragmentByTag(this, "CALL_FRAGMENT_POPUP");
				if(fragment!=null && fragment.isAdded())
					fragment.callRestaurant();
			} else {
				if(permissions.length >0 )
					PermissionHelper.showLegacyRationaleDialog(this, permissions[0], 6,true,null);
			}

		}else if(requestCode == 4){
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				RestaurantPageFragment fragment = (RestaurantPageFragment) FragmentUtils.findFragmentByTag(this, "RESTAURANTPAGE_FRAGEMENT");
				if(fragment!=null && fragment.isAdded())
					fragment.onAddPhotoFab();
			} else {
				if(permissions.length >0 )
					PermissionHelper.showLegacyRationaleDialog(this,permissions[0],4,true,null);
			}

		}else if(requestCode == 5){
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				RestaurantPageFragment fragment = (RestaurantPageFragment) FragmentUtils.findFragmentByTag(this, "RESTAURANTPAGE_FRAGEMENT");
				if(fragment!=null && fragment.isAdded())
					fragment.onAddPhotoFab();
			} else {
				if(permissions.length >0 )
					PermissionHelper.showLegacyRationaleDialog(this,permissions[0],5,true,null);
			}
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Both keys are written before the super call; restoreState requires both.
		outState.putBoolean("savedState", true);
		outState.putBoolean("mIntentFromOrderApp", intentFromOrderApp);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState!=null){
			try {
				// The cache is rebuilt only when the saved state holds "current_page", and each
				// fragment is keyed by its position in the manager's list.
				if (savedInstanceState.containsKey("current_page")) {
					int page = savedInstanceState.getInt("current_page");
					if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
						for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
							// A fragment that is not a ZomatoSupportFragment throws here; the
							// exception is printed and the cache stays partly filled.
							ZomatoSupportFragment fragment = (ZomatoSupportFragment) getSupportFragmentManager().getFragments().get(i);
							fragmentCache.put(i, new SoftReference<ZomatoSupportFragment>(fragment));
						}
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
}
