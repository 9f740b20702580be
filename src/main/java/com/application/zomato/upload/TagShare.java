/*
 * Screen where the user adds a caption, tags companions, attaches a restaurant and turns Facebook
 * or Twitter sharing on or off before a photo or review is published. onCreate reads the intent
 * extras, sets flow flags (review photos, review proceed, photo flow, external source) and fills
 * the views. proceed later checks the same flags in a fixed order and packs the collected values
 * into a result intent before finishing. Login, city, restaurant and Twitter screens are started
 * for a result and answered in onActivityResult by request code. Facebook connect replies arrive
 * through onBundleValue, which saves flags to shared preferences.
 */
package com.application.zomato.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.activities.ChooseRestaurantForPhoto;
import com.application.zomato.activities.SelectCity;
import com.application.zomato.activities.TwitterWebviewActivity;
import com.application.zomato.activities.ZomatoActivity;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CheckinShareTask;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.BundleListener;
import com.application.zomato.data.DeviceInfo;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.user.ReviewDraft;
import com.application.zomato.views.TagEditTextRegular;
import com.zomato.commons.resources.ResourceUtils;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.common.UiUtils;
import com.application.zomato.tracking.AnalyticsTracker;
import com.crashlytics.android.Crashlytics;
import com.facebook.Session;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements BundleListener so that CheckinShareTask, started from facebookShare with this
 * activity as listener, can deliver its reply to onBundleValue.
 */
public class TagShare extends ZBaseAppCompactActivity implements BundleListener{

	/**
	 * Set when the launching source is "ReviewRestaurantProceed". proceed checks fromReview before
	 * this flag, so fromReview wins if both are set.
	 */
	boolean fromReviewRestaurant;
	ZomatoApp zomatoApp;
	ShareButtons shareButtons;
	private View loginContainer;
	private EditText restaurantEditText;
	SharedPreferences preferences;
	ScrollView scrollView;
	ArrayList<RestaurantDetails> restaurants;
	String imagePath;
	Uri imageUri;
	String filter;
	int resId;
	RestaurantDetails restaurant;
	String restaurantName = "";

	private String reviewText;
	private Double rating;
	private int reviewResId;
	private int selectedPhotosCount;

	/**
	 * Both maps are keyed by tag index with the tag text as value. reviewTagMap is passed back
	 * untouched; withUserMap is also used to prefill the who-were-you-with field.
	 */
	private HashMap<Integer,String> reviewTagMap,withUserMap;
	boolean fromReview = false;
	private boolean noRestaurantSelected = false;

	/**
	 * True only when proceed sent an anonymous user to log in. A successful login then returns the
	 * photo result straight away; login() clears it so a manual login only reveals the share
	 * options.
	 */
	private boolean pendingLogin = false;
	/**
	 * Searched by indexOf(imagePath) in proceed and returned as "imagePaths" in the review-photos
	 * branch.
	 */
	private ArrayList<String> photoPaths = new ArrayList<String>();
	private ArrayList<DeviceInfo> selectedPhotos = new ArrayList<DeviceInfo>();
	ListView listView;
	/**
	 * Used as the result code, not a request code, so the caller can tell the review-photos reply
	 * apart from a RESULT_OK reply.
	 */
	private int photosResultCode=879;
	/**
	 * Request code for ChooseRestaurantForPhoto; its reply is handled in the matching
	 * onActivityResult branch.
	 */
	private int restaurantRequestCode=624;

	/**
	 * These three flags are loaded from preferences only for logged-in users. facebookConnectFlag
	 * and facebookPostPermission decide which step facebookShare takes next.
	 */
	private boolean twitterConnected = false;
	private boolean facebookConnectFlag = false;
	private boolean facebookPostPermission = false;
	private final int twitterRequestCode = 9898;
	RestaurantSearchAdapter adapter;
	LayoutInflater inflater;

	ArrayList<RestaurantDetails> restaurantList = new ArrayList<RestaurantDetails>();

	/**
	 * Most layout sizes are fractions of screenWidth, set in setupLayout. For example, on a 720 px
	 * wide screen screenWidth/20 gives 36 px side padding and screenWidth*3/10 gives a 216 px
	 * square thumbnail.
	 */
	int screenWidth, screenHeight,cityId,offset=0,loadedCount=0,pendingCount = 0,pageSize = 20;

	RestaurantDetails selectedRestaurant = new RestaurantDetails();

	String restaurantQuery="";

	private boolean fromPhotoFlow = false;
	private boolean fromExternalSource = false;

	private String photoId = "";

	private String reviewUuid="";
	private String triggerIdentifier = "";
	private String instagramPhotos="";

	boolean captionEnabled = true;
	/**
	 * Current share choices. The share tasks are started with the negation of these, so each tap
	 * toggles the choice.
	 */
	boolean facebookSelected = false, twitterSelected = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setupLayout must run before the extras are read, because it sets screenWidth and
		// screenHeight. The paddings and thumbnail sizes below are computed from them and would
		// all be 0 otherwise.
		super.onCreate(savedInstanceState);
		zomatoApp = ZomatoApp.getInstance();
		setContentView(R.layout.tag_share);
		preferences = AppPreferences.getPrefs();

		//set StatusBar Color
		UiUtils.setStatusBarColor2(this, R.color.color_red_dark);

		shareButtons = new ShareButtons(this);
		listView = (ListView) findViewById(R.id.list);
		loginContainer = findViewById(R.id.login_container);
		restaurantEditText = (EditText) findViewById(R.id.restaurant_selection_edit_text);
		scrollView = (ScrollView) findViewById(R.id.tag_share_scrollview);
		findViewById(R.id.who_were_you_with_container).setVisibility(View.VISIBLE);
		setupLayout();
		inflater = LayoutInflater.from(this.getApplicationContext());

		Bundle extras = getIntent().getExtras();
		if(extras != null){
			// The "source" extra picks the flow. Only the two exact strings below are recognised;
			// any other source leaves the flags for the later extras to decide.
			if(extras.get("source") != null){
				if(extras.getString("source").equals("Review_Restaurant")){
					// This flow carries only the chosen photos; proceed returns them with
					// photosResultCode.
					fromReview = true;
					selectedPhotos = (ArrayList<DeviceInfo>) extras.get("selected_photos");
				}
				else if(extras.getString("source").equals("ReviewRestaurantProceed")){
					// This flow carries the whole review draft. proceed passes nearly all of these
					// values back unchanged, so each key read here has a matching key in the
					// result.
					fromReviewRestaurant = true;
					reviewText = extras.getString("review");
					rating = extras.getDouble("rating");
					reviewResId = extras.getInt("res_id");
					selectedPhotosCount = extras.getInt("selected_photos_count");
					selectedPhotos = (ArrayList<DeviceInfo>) extras.get("selected_photos");
					restaurantName = extras.getString("res_name");
					restaurant = (RestaurantDetails) extras.getSerializable("restaurant");
					if(extras.containsKey("review_tag_map")){
						reviewTagMap = (HashMap<Integer, String>) extras.get("review_tag_map");
					}
					
					if(extras.containsKey("instagramPhotos")){
						instagramPhotos = extras.getString("instagramPhotos");
					}

					if(extras.containsKey("with_user_map")){
						withUserMap = (HashMap<Integer, String>) extras.get("with_user_map");
					}
					// Rearranges the form for a review: the photo caption block is hidden and the
					// headings are re-padded. This uses screenWidth, which setupLayout has already
					// set.
					findViewById(R.id.who_were_you_with_heading).setPadding(0, 0, 0, screenWidth/80);
					findViewById(R.id.share_on_heading).setPadding(screenWidth/20, 0, 0, screenWidth/80);
					findViewById(R.id.photo_caption_container).setVisibility(View.GONE);
					findViewById(R.id.photo_caption_heading).setVisibility(View.GONE);
					findViewById(R.id.tag_share_container).setPadding(0, screenWidth/20, 0, 0);
					((TextView)findViewById(R.id.who_were_you_with_heading)).setText(getResources().getString(R.string.who_are_you_with));
				}
				// Read only when a source is present. It is sent as auxiliary data with the tap
				// event tracked in proceed.
				if(extras.containsKey("trigger_identifier")){
					triggerIdentifier = extras.getString("trigger_identifier");
				}
			}
			if(extras.containsKey("review_uuid")){
				reviewUuid = extras.getString("review_uuid");
			}
			// Remote image: shown as a square 30% of the screen width through loadImage. filter is
			// reset to empty, but a "filter" extra read later overrides it.
			if(extras.get("image_url") != null){
				imagePath = extras.getString("image_url");
				LinearLayout.LayoutParams fb_layoutParams = new LinearLayout.LayoutParams(screenWidth*3/10,screenWidth*3/10);
				ImageView imageView = (ImageView)findViewById(R.id.tag_image);

				imageView.setLayoutParams(fb_layoutParams);
				loadImage(imagePath, imageView, "photos", screenWidth*3/10, screenWidth*3/10,true);
				filter = "";
			}
			// Local image: if both "image_url" and "path" are given, this path replaces imagePath
			// and the thumbnail. The file is decoded and square-cropped by loadScaledBitmap.
			if(extras.get("path") != null){
				imagePath = extras.getString("path");
				AppUtils.log("ImageFilters",""+imagePath);
				imageUri = Uri.fromFile(new File(imagePath));

				ImageView imageView = (ImageView) findViewById(R.id.tag_image);
				imageView.setImageBitmap(loadScaledBitmap(imagePath, screenWidth*3/10, screenWidth*3/10));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			// A non-zero "res_id" means a restaurant is already chosen, so the
			// attach-to-restaurant block is hidden further down.
			if(extras.getInt("res_id") != 0){
				resId = extras.getInt("res_id");
				restaurantName = extras.getString("res_name", "");
			}
			if(extras.get("filter") != null){
				filter = extras.getString("filter");
			}
			// A "photo_id" extra alone switches proceed to the photo-flow branch, unless a review
			// flag is also set.
			if(extras.get("photo_id") != null){
				photoId = extras.getString("photo_id");
				fromPhotoFlow = true;
			}
			if(extras.containsKey("fromExternalSource")){
				fromExternalSource = extras.getBoolean("fromExternalSource");
			}
			
			TagEditTextRegular tagCaption = (TagEditTextRegular)findViewById(R.id.tag_caption);
			tagCaption.bindView(getWindow().getDecorView().findViewById(android.R.id.content).getRootView(), AppUtils.TAG_TYPE_CAPTION, screenWidth/10 - ResourceUtils.getDimensionPixelSize(R.dimen.padding_small));


			TagEditTextRegular whoWereYouWIthEditText = ((TagEditTextRegular)findViewById(R.id.who_were_you_with_editText));
			whoWereYouWIthEditText.bindView(getWindow().getDecorView().findViewById(android.R.id.content).getRootView(), AppUtils.TAG_TYPE_WITH_USER, screenWidth/10 - ResourceUtils.getDimensionPixelSize(R.dimen.padding_small));

			// Rebuilds the with-user tags from withUserMap. Each tag text is bolded and followed
			// by a space, and its span is mapped to its index. For example, {3:"A", 7:"B"} gives
			// "A B " with two bold spans. HashMap iteration order decides the order of the tags.
			if(withUserMap  != null && withUserMap.size()>0){
				SpannableStringBuilder spannableStringModel =  new SpannableStringBuilder("");
				HashMap<StyleSpan,Integer> toAddTagHashmapModel = new HashMap<StyleSpan, Integer>();
				for(int tagIndex : withUserMap.keySet()){
					SpannableString spannableTag = new SpannableString(withUserMap.get(tagIndex));
					StyleSpan b = new StyleSpan(Typeface.BOLD);
					spannableTag.setSpan(b, 0, spannableTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableStringModel.append(spannableTag);
					spannableStringModel.append(" ");
					toAddTagHashmapModel.put(b,tagIndex);
				}
				whoWereYouWIthEditText.setTagsAndText(toAddTagHashmapModel,spannableStringModel);
			}

			whoWereYouWIthEditText.setOnEditorActionListener(new TagEditorActionListener2(this,whoWereYouWIthEditText));
			((TextView)findViewById(R.id.header_text)).setText(getResources().getString(R.string.publish));

			// No restaurant yet: a restaurant search is shown for the current city, falling back
			// to zomatoApp.cityId when currentCityId is 0. The spinner stays visible while
			// RestaurantSearchTask runs with an empty query.
			if(resId == 0) {
				noRestaurantSelected = true;
				cityId = zomatoApp.currentCityId == 0 ? zomatoApp.cityId :zomatoApp.currentCityId;
				((TextView) findViewById(R.id.city_name)).setText(getString(R.string.in_small,zomatoApp.getCityName(cityId)));
				findViewById(R.id.no_results_container).setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
				findViewById(R.id.clear_button).setPadding(screenWidth/20, 0, screenWidth/40, 0);

				new RestaurantSearchTask(this).execute("");

				restaurantEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
				listView.setOnScrollListener(new TagShareScrollListener(this));

			} else {
				findViewById(R.id.attach_to_restaurant_container).setVisibility(View.GONE);
			}

			// A uid above 0 means logged in. Facebook is preselected only when post permission,
			// the connect flag and the saved post flag are all true. Twitter needs both its
			// connection and its saved status.
			if(preferences.getInt("uid", 0) > 0) {
				loginContainer.setVisibility(View.GONE);	
				twitterConnected = preferences.getBoolean("twitter_connected", false);
				facebookPostPermission = preferences.getBoolean("facebook_post_permission", false);
				facebookConnectFlag = preferences.getBoolean("facebook_connect_flag", false);
				
				if(facebookPostPermission && facebookConnectFlag && preferences.getBoolean("post_to_facebook_flag", false)){
					facebookSelected = true;
					shareButtons.facebookButton.setButtonSelected(true);
				}
				if(twitterConnected && preferences.getBoolean("twitter_status", false)){
					twitterSelected = true;
					shareButtons.twitterButton.setButtonSelected(true);
				}
			} else {
				// Share options stay hidden for anonymous users until a successful login result
				// (request 200) shows them again.
				findViewById(R.id.share_on_heading).setVisibility(View.GONE);
				findViewById(R.id.share_button_container).setVisibility(View.GONE);
			}
		}

		// Moves focus to a dummy field so that neither tag edit text starts out focused.
		findViewById(R.id.dummy_edit_text_for_focus).requestFocus();

		View rootView = findViewById(R.id.tag_share_root_view);
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener3(this, rootView));
		
		shareButtons.facebookButton.setFBShareButtonClickListener(new FacebookShareClickListener(this));
		shareButtons.twitterButton.setTwitterButtonClickListener(new TwitterShareClickListener(this));
	}

	/**
	 * In the review-proceed flow with a withUserMap, a ReviewDraft holding the map and resId is
	 * handed to UploadManager2.fetchUserInfo. The map is also returned as "new_with_user_map" with
	 * RESULT_CANCELED before the normal back handling runs.
	 */
	public void goBack(View v){
		if(fromReviewRestaurant){
			AppUtils.extractTags(((TagEditTextRegular)findViewById(R.id.who_were_you_with_editText)).getWithUserString(), 
					((TagEditTextRegular)findViewById(R.id.who_were_you_with_editText)).getTagMapping());
			
			if(withUserMap != null){
				ReviewDraft reviewDraft = new ReviewDraft();
				reviewDraft.setLinks(withUserMap);
				reviewDraft.setRestaurantId(resId);
				UploadManager2.fetchUserInfo(resId, reviewDraft, 1522);
				Intent returnIntent = new Intent();
				returnIntent.putExtra("new_with_user_map", withUserMap);
				setResult(Activity.RESULT_CANCELED,returnIntent);
			}
		}
		onBackPressed();
	}

	/**
	 * Sizes the form from the display. For example, at 720 px width the container's bottom padding
	 * is 720*9/70 + 720/20 = 92 + 36 = 128 px, which leaves room below the content.
	 */
	private void setupLayout() {
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		findViewById(R.id.tag_share_container).setPadding(0, screenWidth/20, 0, screenWidth*9/70 + screenWidth/20);
		((TextView) findViewById(R.id.header_button_right_next)).setText(ResourceUtils.getString(R.string.done));
		View headerRoot = findViewById(R.id.header);
		headerRoot.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(R.dimen.height48)
				));
		headerRoot.setBackgroundColor(ResourceUtils.getColor(R.color.color_red));
		((TextView) findViewById(R.id.header_button_left)).setText(getResources().getString(R.string.zicon_android_back_icon));
		findViewById(R.id.header_button_right).setVisibility(View.GONE);

		LinearLayout.LayoutParams fb_layoutParams = new LinearLayout.LayoutParams(screenWidth*9/10,screenWidth*3/10);
		fb_layoutParams.setMargins(screenWidth/20, 0, screenWidth/20, screenWidth/20);
		findViewById(R.id.photo_caption_container).setLayoutParams(fb_layoutParams);
		findViewById(R.id.photo_caption_heading).setPadding(screenWidth/20, 0, 0, screenWidth/80);
		fb_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		findViewById(R.id.photo_caption_heading).setLayoutParams(fb_layoutParams);

		findViewById(R.id.share_on_heading).setPadding(screenWidth/20, 0, 0, screenWidth/80);

		View shareButtonContainer = findViewById(R.id.share_button_container);
		// The share button row is 18/80 of the width, for example 162 px at 720 px.
		shareButtonContainer.getLayoutParams().height = screenWidth*18/80;
		shareButtonContainer.setPadding(screenWidth/20, 0, screenWidth/20, 0);

		findViewById(R.id.who_were_you_with_heading).setPadding(0, 0, 0, screenWidth/80);
		findViewById(R.id.who_were_you_with_container).setPadding(screenWidth/20, 0, screenWidth/20, screenWidth/20);
		TextView whoWereYouWithEditText = (TextView)findViewById(R.id.who_were_you_with_editText);
		// Input rows are 9/80 of the width tall (81 px at 720 px). Their icons are 1/20 + 1/40 of
		// the width wide (36 + 18 = 54 px).
		whoWereYouWithEditText.getLayoutParams().height = screenWidth*9/80;
		whoWereYouWithEditText.setCompoundDrawablePadding(screenWidth/40);
		whoWereYouWithEditText.setPadding(screenWidth/40, 0, 0, 0);
		((FrameLayout.LayoutParams)findViewById(R.id.tag_users_icon).getLayoutParams()).setMargins(screenWidth/40, 0, 0, 0);
		findViewById(R.id.tag_users_icon).getLayoutParams().width = screenWidth/20 + screenWidth/40;

		findViewById(R.id.attach_to_restaurant_text).setPadding(0,0,0,screenWidth/80);
		findViewById(R.id.attach_to_restaurant_container).setPadding(screenWidth/20, 0, screenWidth/20, screenWidth/20);
		TextView attachRestaurantView = ((TextView)findViewById(R.id.attach_to_restaurant));
		attachRestaurantView.getLayoutParams().height = screenWidth * 9/80;
		attachRestaurantView.setCompoundDrawablePadding(screenWidth/40);
		attachRestaurantView.setPadding(screenWidth/40, 0, 0, 0);

		((FrameLayout.LayoutParams)findViewById(R.id.tag_restaurant_icon).getLayoutParams()).setMargins(screenWidth/40, 0, 0, 0);
		findViewById(R.id.tag_restaurant_icon).getLayoutParams().width = screenWidth/20 + screenWidth/40;

		//Searching for a Restaurant
		findViewById(R.id.restaurant_selection_header).setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(R.dimen.height48)
				));
		restaurantEditText.getLayoutParams().height = screenWidth * 9/80;
		restaurantEditText.setPadding(screenWidth/20, 0, 0, 0);
		restaurantEditText.setCompoundDrawablePadding(screenWidth/40);

		loginContainer.setPadding(screenWidth/20, 0, screenWidth/20, 0);
		loginContainer.findViewById(R.id.login_button).getLayoutParams().height = screenWidth*9/80;

		// The right header button is hidden at the start of this method and shown here, so it ends
		// visible and clickable with the "done" text. getDimension returns pixels, so the size is
		// applied in px units.
		findViewById(R.id.header_button_right).setVisibility(View.VISIBLE);
		findViewById(R.id.header_button_right).setClickable(true);
		((TextView) ((LinearLayout) findViewById(R.id.header_button_right)).getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size14));

		EditText tagCaption = (EditText) findViewById(R.id.tag_caption);
		//to wrap the text for the dish caption.
		tagCaption.setMaxLines(Integer.MAX_VALUE);
		tagCaption.setHorizontallyScrolling(false);
		tagCaption.setHint(getResources().getString(R.string.tag_dish) + " " + getResources().getString(R.string.tag_hint));
		EditText reviewCaption = (EditText) findViewById(R.id.review_caption);
	}

	/**
	 * Decodes in two passes: the first reads only the bounds, and the second decodes with a sample
	 * size from calculateSampleSize. The result is then center-cropped and scaled by cropToSquare.
	 * It returns null if decoding fails or runs out of memory. The name is resolved through
	 * getFileStreamPath.
	 */
	public Bitmap loadScaledBitmap(String filePath, int width, int height){

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Read only the image bounds so the sample size can be computed
		BitmapFactory.decodeFile(getFileStreamPath(filePath).getPath(), options);

		options.inSampleSize = calculateSampleSize(options, width, height);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		
		AppUtils.log("ImagePath",filePath);	
		Bitmap tempBitmap = null;
		try {
			tempBitmap = BitmapFactory.decodeFile(getFileStreamPath(filePath).getPath(), options);
			if(tempBitmap != null){
				tempBitmap =  cropToSquare(tempBitmap, width, height);
			}
		} catch (OutOfMemoryError e) {
		}
		return tempBitmap;

	}

	/**
	 * The square side is the shorter edge, and the offsets center it. For example, 500x375 gives
	 * side 375, xOffset 62 and yOffset 0. The offsets can't go negative because the side is never
	 * larger than either edge. The crop is then scaled to width x height with filtering.
	 */
	private Bitmap cropToSquare(Bitmap bitmap, int width, int height) {
		int squareSize = 0;
		if(bitmap.getWidth() >= bitmap.getHeight())
			squareSize = bitmap.getHeight();
		else 
			squareSize = bitmap.getWidth();
		int xOffset = (bitmap.getWidth() - squareSize) / 2;
		xOffset = xOffset < 0 ? 0 : xOffset;
		int yOffset = (bitmap.getHeight() - squareSize) / 2;
		yOffset = yOffset < 0 ? 0 : yOffset;
		Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, xOffset, yOffset,
				squareSize, squareSize);
		return Bitmap.createScaledBitmap(croppedBitmap, width, height, true);
	}

	/**
	 * Returns 1 when the image already fits both requested sizes; otherwise it returns the smaller
	 * rounded ratio. For example, 4000x3000 requested at 324x324 gives heightRatio round(9.26)=9
	 * and widthRatio round(12.35)=12, so 9. BitmapFactory rounds this down to a power of two, 8,
	 * which decodes 500x375.
	 */
	public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			//noinspection SuspiciousNameCombination
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			//noinspection SuspiciousNameCombination
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the smallest ratio as inSampleSize value, this will guarantee
			// a final image with both dimensions larger than or equal to the
			// requested height and width.
			inSampleSize = Math.min(heightRatio, widthRatio);
		}
		return inSampleSize;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	/**
	 * The progress check ignores taps while a request is running. If Facebook isn't connected, or
	 * has no post permission, CheckinShareTask runs (argument 4 or 3) with the button disabled;
	 * onBundleValue re-enables it. Otherwise FacebookShareTask toggles posting.
	 */
	public void facebookShare(View v){
		if(!shareButtons.facebookButton.isProgressVisible()){			
			if(!facebookConnectFlag){
				new CheckinShareTask(this, this, 4).start();
				v.setClickable(false);
				shareButtons.facebookButton.setProgressVisible(true);
			} 
			else if(!facebookPostPermission){
				new CheckinShareTask(this, this, 3).start();
				v.setClickable(false);
				shareButtons.facebookButton.setProgressVisible(true);
			} else {
				shareButtons.facebookButton.setProgressVisible(true);
				new FacebookShareTask(this, this).startPosting(!facebookSelected);
			}
		}
	}

	/**
	 * If Twitter isn't connected, the web view is opened and its result sets twitterSelected.
	 * Otherwise TwitterShareTask runs on the thread pool with the toggled choice.
	 */
	public void twitterShare(View v){
		if(!shareButtons.twitterButton.isProgressVisible()){	
			if(!twitterConnected){
				Intent intent = new Intent(this,TwitterWebviewActivity.class);
				startActivityForResult(intent, twitterRequestCode);
			} else {	
				shareButtons.twitterButton.setProgressVisible(true);
				new TwitterShareTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, !twitterSelected);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppUtils.log("TagShare", "IN onactivity result with req code " + requestCode + " and result code is " + resultCode);
		// Any of the three listed login result codes counts as success. If proceed started the
		// login, the photo result is returned at once with the caption as plain text, without tag
		// extraction.
		if(requestCode==200){				
			if(resultCode == 1433 || resultCode == 1432 || resultCode == 1434){
				loginContainer.setVisibility(View.GONE);
				findViewById(R.id.share_button_container).setVisibility(View.VISIBLE);
				findViewById(R.id.share_on_heading).setVisibility(View.VISIBLE);
				if(pendingLogin){
					Intent returnIntent = new Intent();
					returnIntent.putExtra("image_path", imagePath);
					returnIntent.putExtra("filter", filter);
					returnIntent.putExtra("caption", ((EditText)findViewById(R.id.tag_caption)).getText().toString());
					returnIntent.putExtra("fb_share", shareButtons.facebookButton.isButtonSelected() ? 1 : 0);
					returnIntent.putExtra("twitter_share", shareButtons.twitterButton.isButtonSelected() ? 1 : 0);
					returnIntent.putExtra("res_id", resId);
					returnIntent.putExtra("res_name", restaurantName);
					setResult(Activity.RESULT_OK,returnIntent);
					finish();
				}
			}
		} else if(requestCode == SelectCity.REQUEST_CODE){
			if(resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null){
				Bundle b = data.getExtras();
				cityId = b.getInt("city_id");
				String cityName = b.getString("city_name");
				((TextView) findViewById(R.id.city_name)).setText(getString(R.string.in_small,cityName));

				// Clears the list after a city change, so the results from the old city are no
				// longer shown.
				listView.setAdapter(null);
			}
		}else if(requestCode == twitterRequestCode){
			if(resultCode == Activity.RESULT_OK){
				twitterSelected = true;
			}
			else
				twitterSelected = false;
			// Twitter is selected only when the web view returns RESULT_OK; any other result
			// deselects it.
			shareButtons.twitterButton.setButtonSelected(resultCode == Activity.RESULT_OK);
		}else if(requestCode == restaurantRequestCode){
			// A picked restaurant replaces resId and the name, and the clear button is shown.
			if((resultCode == Activity.RESULT_OK) && data.getExtras().containsKey("restaurant")){
				restaurant = (RestaurantDetails) data.getExtras().getSerializable("restaurant");
				resId = data.getExtras().getInt("res_id");
				restaurantName = data.getExtras().getString("res_name");
				((TextView) findViewById(R.id.attach_to_restaurant)).setText(restaurantName);
				findViewById(R.id.clear_button).setVisibility(View.VISIBLE);
			}
		} else {
			// All other request codes are forwarded to the active Facebook session. Exceptions
			// thrown while forwarding are caught and dropped.
			try {
				Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * getCurrentFocus can return null when no view has focus. The resulting exception is caught
	 * and printed instead of crashing.
	 */
	public void hideKeyboard() {
		try {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Tracking failures are printed and reported to Crashlytics and never passed on to the caller.
	 */
	private void trackReviewEvent(String extra, String extraAuxData){
		try{
			JumboAnalytics.trackTap(getApplicationContext(), extra, "review_restaurant_page", extraAuxData,
					"", "button_tap");
		}
		catch(Exception e){
			e.printStackTrace();
			Crashlytics.logException(e);
		}
	}

	/**
	 * The branches are checked in this order: review photos, review proceed, photo flow, external
	 * source, not logged in, default. The first matching flag wins. The login check is reached
	 * only when no flow flag is set, and the tap is tracked before any branch.
	 */
	public void proceed(View v){
		hideKeyboard();
		trackReviewEvent("publish_review",triggerIdentifier);
		if(fromReview){
			int photoPosition = photoPaths.indexOf(imagePath);
			if(photoPosition >= 0){
				DeviceInfo photoDetails = selectedPhotos.get(photoPosition);
			}

			Intent returnIntent = new Intent();
			returnIntent.putExtra("imagePaths",photoPaths);
			returnIntent.putExtra("selectedPhotos", selectedPhotos);
			// Result code 879 (photosResultCode) instead of RESULT_OK tells the caller this is a
			// review-photos reply.
			setResult(photosResultCode,returnIntent);
			finish();
		}else if(fromReviewRestaurant){
			AnalyticsTracker.sendEvent(getApplicationContext(), "Review_upload_flow", "write_review_share_page_click", "click");
			// The with-user field's text and tag mapping are turned into one string by
			// AppUtils.extractTags and returned as "with_user_review".
			String withUserReview = AppUtils.extractTags(((TagEditTextRegular)findViewById(R.id.who_were_you_with_editText)).getWithUserString(), 
					((TagEditTextRegular)findViewById(R.id.who_were_you_with_editText)).getTagMapping());

			if(shareButtons.facebookButton.isButtonSelected()){
				AnalyticsTracker.sendEvent(this, "Share", "AddReviewFB", "");
			}
			if(shareButtons.twitterButton.isButtonSelected()){
				AnalyticsTracker.sendEvent(this, "Share", "AddReviewTwitter", "");
			}

			Intent returnIntent = new Intent();
			returnIntent.putExtra("fb_share", shareButtons.facebookButton.isButtonSelected() ? 1 : 0);
			returnIntent.putExtra("twitter_share", shareButtons.twitterButton.isButtonSelected() ? 1 : 0);
			// The uuid is added only when non-null and non-empty; otherwise the gap is just
			// logged.
			if(null != reviewUuid && !reviewUuid.equals("")){
				returnIntent.putExtra("review_uuid", reviewUuid);
			}
			else {
				AppUtils.log("ReviewUUID", "Null or empty TagShare Proceed");
			}
			returnIntent.putExtra("res_id", resId);
			returnIntent.putExtra("res_name", restaurantName);
			// request_code 2333 marks a review result, while the photo branches send 2331, so the
			// caller can route the reply.
			returnIntent.putExtra("request_code", 2333);
			returnIntent.putExtra("source", "share_review");
			returnIntent.putExtra("selected_photos", selectedPhotos);
			returnIntent.putExtra("selected_photos_count", selectedPhotosCount);
			returnIntent.putExtra("review", reviewText);
			returnIntent.putExtra("restaurant", restaurant);
			returnIntent.putExtra("rating", rating);
			returnIntent.putExtra("with_user_review", withUserReview);
			returnIntent.putExtra("with_user_map", withUserMap);
			if(reviewTagMap != null){
				returnIntent.putExtra("review_tag_map", reviewTagMap);
			}
			// The Instagram photos string is forwarded only when it isn't blank.
			if(instagramPhotos!=null && instagramPhotos.trim().length()>0){
				returnIntent.putExtra("instagramPhotos", instagramPhotos);
			}
			setResult(Activity.RESULT_OK,returnIntent);
			finish();            
		}
		else if(fromPhotoFlow){
			if(shareButtons.facebookButton.isButtonSelected()){
				AnalyticsTracker.sendEvent(this, "Share", "AddPhotoFB", "");
			}
			if(shareButtons.twitterButton.isButtonSelected()){
				AnalyticsTracker.sendEvent(this, "Share", "AddPhotoTwitter", "");
			}
			// In the photo flow and default branches the caption goes through tag extraction; the
			// external-source branch sends the raw caption text instead.
			String caption = AppUtils.extractTags((SpannableStringBuilder)((TagEditTextRegular)findViewById(R.id.tag_caption)).getText(),
					((TagEditTextRegular)findViewById(R.id.tag_caption)).getTagMapping());
			String withUserReview = AppUtils.extractTags(((TagEditTextRegular)findViewById(R.id.who_were_you_with_editText)).getWithUserString(), 
					((TagEditTextRegular)findViewById(R.id.who_were_you_with_editText)).getTagMapping());

			Intent returnIntent = new Intent();
			returnIntent.putExtra("image_path", imagePath);
			returnIntent.putExtra("filter", filter);
			returnIntent.putExtra("caption", caption);
			returnIntent.putExtra("fb_share", shareButtons.facebookButton.isButtonSelected() ? 1 : 0);
			returnIntent.putExtra("twitter_share", shareButtons.twitterButton.isButtonSelected() ? 1 : 0);
			returnIntent.putExtra("res_id", resId);
			returnIntent.putExtra("res_name", restaurantName);
			returnIntent.putExtra("photo_id", photoId);
			returnIntent.putExtra("with_user_review", withUserReview);
			returnIntent.putExtra("request_code", 2331);
			setResult(Activity.RESULT_OK,returnIntent);
			finish();
		} 
		else if(fromExternalSource){
			if(shareButtons.facebookButton.isButtonSelected()){
				AnalyticsTracker.sendEvent(this, "Share", "AddPhotoFB", "");
			}
			if(shareButtons.twitterButton.isButtonSelected()){
				AnalyticsTracker.sendEvent(this, "Share", "AddPhotoTwitter", "");
			}
			String withUserReview = AppUtils.extractTags(((TagEditTextRegular)findViewById(R.id.who_were_you_with_editText)).getWithUserString(), 
					((TagEditTextRegular)findViewById(R.id.who_were_you_with_editText)).getTagMapping());

			Intent returnIntent = new Intent();
			returnIntent.putExtra("image_path", imagePath);
			returnIntent.putExtra("filter", filter);
			returnIntent.putExtra("caption", ((EditText)findViewById(R.id.tag_caption)).getText().toString());
			returnIntent.putExtra("fb_share", shareButtons.facebookButton.isButtonSelected() ? 1 : 0);
			returnIntent.putExtra("twitter_share", shareButtons.twitterButton.isButtonSelected() ? 1 : 0);
			returnIntent.putExtra("res_id", resId);
			returnIntent.putExtra("res_name", restaurantName);
			returnIntent.putExtra("fromExternalSource", fromExternalSource);
			returnIntent.putExtra("request_code", 2331);
			returnIntent.putExtra("with_user_review", withUserReview);
			setResult(Activity.RESULT_OK,returnIntent);
			finish();
		} else if(preferences.getInt("uid", 0) == 0){
			pendingLogin = true;
			Intent i = new Intent(this,ZomatoActivity.class);
			i.putExtra("REQUEST_CODE", 200);
			startActivityForResult(i, 200);
		} else {
			if(shareButtons.facebookButton.isButtonSelected()){
				AnalyticsTracker.sendEvent(this, "Share", "AddPhotoFB", "");
			}
			if(shareButtons.twitterButton.isButtonSelected()){
				AnalyticsTracker.sendEvent(this, "Share", "AddPhotoTwitter", "");
			}
			String caption = AppUtils.extractTags((SpannableStringBuilder)((TagEditTextRegular)findViewById(R.id.tag_caption)).getText(),
					((TagEditTextRegular)findViewById(R.id.tag_caption)).getTagMapping());
			String withUserReview = AppUtils.extractTags(((TagEditTextRegular)findViewById(R.id.who_were_you_with_editText)).getWithUserString(), 
					((TagEditTextRegular)findViewById(R.id.who_were_you_with_editText)).getTagMapping());

			Intent returnIntent = new Intent();
			returnIntent.putExtra("image_path", imagePath);
			returnIntent.putExtra("filter", filter);
			returnIntent.putExtra("caption", caption);
			returnIntent.putExtra("fb_share", shareButtons.facebookButton.isButtonSelected() ? 1 : 0);
			returnIntent.putExtra("twitter_share", shareButtons.twitterButton.isButtonSelected() ? 1 : 0);
			returnIntent.putExtra("res_id", resId);
			returnIntent.putExtra("with_user_review", withUserReview);
			returnIntent.putExtra("res_name", restaurantName);
			returnIntent.putExtra("request_code", 2331);
			setResult(Activity.RESULT_OK,returnIntent);
			finish();
		}
	}

	/**
	 * A status of 1 is success. The flags arrive as strings, and only "1" counts as true. A
	 * selected post flag also records post permission. The button is only ever selected here,
	 * never cleared. On failure a toast shows the server message or a no-internet text. Both paths
	 * re-enable the button.
	 */
	@Override
	public void onBundleValue(Bundle bundle) {
		AppUtils.log("TagShare", "Status in FB response is " + bundle.getInt("status"));
			
		if(bundle.getInt("status") == 1){

			SharedPreferences.Editor editor = preferences.edit();

			if(bundle.containsKey("facebookConnectFlag")){
				facebookConnectFlag = bundle.getString("facebookConnectFlag").equals("1") ? true : false;
				editor.putBoolean("facebook_connect_flag", facebookConnectFlag);
			}

			if(bundle.containsKey("postToFacebookFlag")){
				facebookSelected = bundle.getString("postToFacebookFlag").equals("1") ? true : false;
				if(facebookSelected){
					facebookPostPermission = true;
					editor.putBoolean("facebook_post_permission", facebookPostPermission);
					shareButtons.facebookButton.setButtonSelected(true);
				}
				editor.putBoolean("post_to_facebook_flag", facebookSelected);
			}

			// commit writes the preferences synchronously, so the saved flags are in place before
			// the next read.
			editor.commit();			
		} else {
			if(bundle.getString("message") != null)
				Toast.makeText(getApplicationContext(), bundle.getString("message"), Toast.LENGTH_LONG).show();
			else
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
		}
		shareButtons.facebookButton.setClickable(true);;
		shareButtons.facebookButton.setProgressVisible(false);
	}

	/**
	 * The current cityId is sent so the picker can mark it; the reply is handled in the
	 * SelectCity.REQUEST_CODE branch.
	 */
	public void selectCity(View view) {
		Intent in = new Intent(this, SelectCity.class);
		in.putExtra("fromSplash", false);
		in.putExtra("city_id", cityId);
		in.putExtra("REQUEST_CODE", SelectCity.REQUEST_CODE);
		startActivityForResult(in, SelectCity.REQUEST_CODE);
	}
	
	public void search(View v){
		Intent in = new Intent(this, ChooseRestaurantForPhoto.class);
		in.putExtra("source", "TagShare");
		startActivityForResult(in, restaurantRequestCode);
	}
	
	/**
	 * Slides the search field down by 2/5 of the width plus the heading height, and the results
	 * down by screenHeight minus 21/80 of the width, over 250 ms each. For example, at 720x1280
	 * the results move 1280 - 189 = 1091 px. SearchAnimationListener handles the end.
	 */
	public void closeSearch(View v){
		int height = findViewById(R.id.attach_to_restaurant_text).getHeight();
		Animation animation = new TranslateAnimation(0, 0, 0, screenWidth*2/5 + height);
		animation.setDuration(250);
		animation.setAnimationListener(new SearchAnimationListener(this));
		restaurantEditText.startAnimation(animation);
		animation = new TranslateAnimation(0, 0, 0, screenHeight - screenWidth*21/80);
		animation.setDuration(250);
		findViewById(R.id.search_results).startAnimation(animation);
	}

	public void login(View v){
		pendingLogin = false;
		Intent i = new Intent(this,ZomatoActivity.class);
		i.putExtra("REQUEST_CODE", 200);
		startActivityForResult(i, 200);
	}

	/**
	 * Sets the async flag on both tag fields before stopping; onResume sets it back to false. The
	 * null checks keep this from failing when a view is missing.
	 */
	@Override
	protected void onStop() {
		TagEditTextRegular whoWereYouWithEditText = (TagEditTextRegular)findViewById(R.id.who_were_you_with_editText);
		TagEditTextRegular tagCaption = (TagEditTextRegular)findViewById(R.id.tag_caption);
		if(whoWereYouWithEditText!=null){
			whoWereYouWithEditText.setAsyncFlag(true);
		}
		if(tagCaption!=null){
			tagCaption.setAsyncFlag(true);
		}
		super.onStop();
	}
	@Override
	protected void onResume() {
		super.onResume();
		TagEditTextRegular whoWereYouWithEditText = (TagEditTextRegular)findViewById(R.id.who_were_you_with_editText);
		TagEditTextRegular tagCaption = (TagEditTextRegular)findViewById(R.id.tag_caption);
		if(whoWereYouWithEditText!=null){
			whoWereYouWithEditText.setAsyncFlag(false);
		}
		if(tagCaption!=null){
			tagCaption.setAsyncFlag(false);
		}
	}
	
	@Override
	protected void onDestroy() {
		// On destroy the focus and click listeners are removed from both tag fields, as well as
		// the async flag being set.
		TagEditTextRegular whoWereYouWithEditText = (TagEditTextRegular)findViewById(R.id.who_were_you_with_editText);
		TagEditTextRegular tagCaption = (TagEditTextRegular)findViewById(R.id.tag_caption);
		if(whoWereYouWithEditText!=null){
			whoWereYouWithEditText.setAsyncFlag(true);
			whoWereYouWithEditText.setOnFocusChangeListener(null);
			whoWereYouWithEditText.setOnClickListener(null);
		}
		if(tagCaption!=null){
			tagCaption.setAsyncFlag(true);
			tagCaption.setOnFocusChangeListener(null);
			tagCaption.setOnClickListener(null);
		}
		super.onDestroy();
	}
	
	/**
	 * Does nothing if this view is already loading the same URL. Otherwise the cached bitmap,
	 * possibly null, is wrapped in an AsyncDrawable linked to the task, so getImageLoadTask can
	 * find the task later. The task only runs on a cache miss; a hit just clears the background.
	 */
	private void loadImage(String imageUrl, ImageView imageView, String source, int WIDTH, int HEIGHT, boolean useCommonUrl) {

		if(needsImageLoad(imageUrl, imageView)){
			TagShareImageLoadTask loadTask = new TagShareImageLoadTask(TagShare.this, imageUrl, imageView, WIDTH, HEIGHT,  useCommonUrl, source);

			Drawable asyncDrawable = new AsyncDrawable(TagShare.this, getResources(), zomatoApp.imageCache.get(imageUrl), loadTask);
			imageView.setImageDrawable(asyncDrawable);
			if(zomatoApp.imageCache.get(imageUrl) == null){
				loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1L);
			}
			else
				imageView.setBackgroundResource(0);
		}
	}

	/**
	 * Returns null unless the view currently shows an AsyncDrawable.
	 */
	private TagShareImageLoadTask getImageLoadTask(ImageView view) {
		if(view != null){
			Drawable drawable = view.getDrawable();
			if(drawable instanceof AsyncDrawable){
				AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getTask();
			}
		}
		return null;
	}

	/**
	 * Returns true when no task is attached or the attached task loads another URL; that task is
	 * cancelled with interruption. Returns false when the same URL is already loading.
	 */
	public boolean needsImageLoad(String urlString, ImageView imageView){
		boolean result = true;
		TagShareImageLoadTask oldTask = getImageLoadTask(imageView);
		if(oldTask != null){
			String oldUrl = oldTask.url;
			if(!oldUrl.equals(urlString)){
				oldTask.cancel(true);
				result = true;
			} else {
				result = false;
			}
		}

		return result;
	}

	/**
	 * Package-private so other classes in this package can sync the Facebook button with
	 * facebookSelected.
	 */
	void refreshFacebookButton(){
		shareButtons.facebookButton.setButtonSelected(facebookSelected);
	}
}
