/*
 * Shows a full-screen pager of restaurant menu or photo images, with overlay bars and an optional
 * ordering panel. onCreate copies the intent extras into fields, then either shows the photos at
 * once or starts MenuDataCallback to fetch them for resId. showPhotos builds the PhotoPagerAdapter
 * and sets up the counter, arrows, call button and ordering panel. Touches on the pager reach
 * onMenuTouch, which feeds a GestureDetector driven by GestureListener, and toggleBars shows or
 * hides the bars. onStart and onStop pair the app-index start and end calls around the
 * GoogleApiClient connection.
 */
package com.application.zomato.gallery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.AppUtils;
import com.application.zomato.main.Home;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.utils.CallHelper;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.library.zomato.ordering.data.Dish;
import com.library.zomato.ordering.data.ZMenuInfo;
import com.zomato.model.Offer;
import com.zomato.core.model.ShareContent;
import com.zomato.permissions.PermissionHelper;
import com.zomato.ui.android.CustomViews.ZRatingBar;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.ZViewPager.MenuTouchListener;
import com.zomato.ui.android.ZViewPager.NoSwipeViewPager;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.common.SpanUtils;

public class ZMenuGallery extends ZBaseAppCompactActivity implements OnRequestPermissionsResultCallback , MenuTouchListener {

	/**
	 * Tag string kept as a field; it is not read anywhere in this class.
	 */
	private final String logTag = "PhotoGalleryMenu";

	NoSwipeViewPager viewPager;
    int resId, isPreAddress, subzoneId, vendorId;
	/**
	 * Image sources handed to PhotoPagerAdapter; when the intent carries none, loadPhotos is
	 * started instead.
	 */
	String[] photos;//images
	/**
	 * Captions indexed like photos; a caption is shown only when the array is longer than the
	 * current index.
	 */
	String[] titles;//captions
	/**
	 * Defaults to empty, which keeps the call button hidden and without a click listener.
	 */
	private String phone="";//phone number for call button
	String triggerIdentifier ="";
	/**
	 * Page the pager opens on, also used to pick the first caption and the first counter value.
	 */
	private int position=0;//initial page index
    Dish recommendedDish;
    private int screenWidth;
    private int screenHeight;


    /**
     * Lets showPhotos set the top and bottom bars' visibility only once, so a later call leaves
     * whatever state toggleBars produced.
     */
    private boolean barsPending =true;//true until the bars are shown for the first time


	String type ="";//gallery type, e.g. "menu"
    private boolean fromNotification = false;
	/**
	 * Defaults to a single space, which matches neither "zpush" nor "DeepLinkRouter", so back
	 * navigation just finishes.
	 */
	private String source =" ";
	SharedPreferences preferences;
    private GoogleApiClient apiClient;
    private ShareContent appIndexData;
    private String snippetButtonText;
    private Offer deliveryOffer;
    private GestureDetector gestureDetector;
    private boolean isAd;
    private boolean fromSearch;
    /**
     * Read only when the FROM_SEARCH_KEY extra is present, and sent to the loader only when
     * fromSearch is true.
     */
    private int searchPosition = 0;
    private ZMenuInfo menuInfo;
    /**
     * Created anew on each call click and kept so the permission result callback can see it.
     */
    private CallHelper callLogger;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Built here but connected only in onStart, so app-index calls happen between connect and
        // disconnect.
        apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		Bundle extras = getIntent().getExtras();

        preferences= AppPreferences.getPrefs();
        // If inflating the layout throws, the error is sent to Crashlytics and inflation is tried
        // once more; a second failure is only printed.
        try {
            setContentView(R.layout.parallax_photo_gallery_page);
        } catch (Exception |Error e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            try {
                setContentView(R.layout.parallax_photo_gallery_page);
            }catch (Exception |Error e1){
                e.printStackTrace();
            }
        }
        // Runs right after inflation because it resizes views by id and needs screenWidth, which
        // is set just above.
        adjustLayoutSizes();
        gestureDetector = new GestureDetector(this, new GestureListener(this));


		viewPager = (NoSwipeViewPager)findViewById(R.id.view_pager);
		// Asks the pager to retain two offscreen pages on each side, so nearby images need not be
		// rebuilt on every swipe.
		viewPager.setOffscreenPageLimit(2);
        // Show the loading view until the photos are ready
        viewPager.setVisibility(View.GONE);
        findViewById(R.id.view_pager_container).setVisibility(View.GONE);
        findViewById(R.id.no_data_container).setVisibility(View.GONE);
        // The progress view stays up until showPhotos hides it.
        findViewById(R.id.progress_container).setVisibility(View.VISIBLE);


		if(extras!=null){
			if(extras.containsKey("photos")){
				photos = extras.getStringArray("photos");
			}
            if(extras.containsKey("EXTRA_APPINDEX_DATA")) {
                appIndexData = (ShareContent) extras.getSerializable("EXTRA_APPINDEX_DATA");
            }
            if(extras.containsKey("menu_recommended_dishes")) {
                recommendedDish = (Dish) extras.getSerializable("menu_recommended_dishes");
            }
            if(extras.containsKey("snippet_button_text")) {
                snippetButtonText = extras.getString("snippet_button_text");
            }
            if(extras.containsKey("order_online")) {
                menuInfo = (ZMenuInfo) extras.getSerializable("order_online");
            }
            if(extras.containsKey("delivery_offer")){
                deliveryOffer = (Offer) extras.getSerializable("delivery_offer");
            }
			if(extras.containsKey("position")){
				position = extras.getInt("position");
			}
			if(extras.containsKey("res_id")){
				resId = extras.getInt("res_id");
			}

			if(extras.containsKey("trigger_identifier")){


				triggerIdentifier = extras.getString("trigger_identifier");

					
			}

            // Any value other than 1 is stored as 0, and a missing key leaves the field at 0.
            if(extras.containsKey("is_pre_address")){
                if(extras.getInt("is_pre_address")==1)
                    isPreAddress = 1;
                else
                    isPreAddress = 0;
            }

			if(extras.containsKey("res_phone") && extras.getString("res_phone")!=null){
				phone = extras.getString("res_phone");
			}

			if(extras.containsKey("title")){
				titles = extras.getStringArray("title");
			}
			
			// A null type extra keeps the empty default, so the later "menu" comparisons never see
			// null from here.
			if(extras.containsKey("type") && extras.getString("type")!=null){
				type = extras.getString("type");
			}


            if(extras.containsKey("fromShowNotification")){
                fromNotification = extras.getBoolean("fromShowNotification");
            }



			
			if(extras.containsKey("source")){
				source = extras.getString("source");
			}
			

            // Absent key means false.
            isAd = extras.containsKey("is_ad") ? extras.getBoolean("is_ad") : false;


			if(extras.containsKey("subzone_id")){
				subzoneId= extras.getInt("subzone_id");
			}
			if(extras.containsKey("vendor_id")){
				vendorId = extras.getInt("vendor_id");
			}
            if(extras.containsKey("FROM_SEARCH_KEY")){
                fromSearch = extras.getBoolean("FROM_SEARCH_KEY",false);

                if(extras.containsKey("SEARCH_POSITION_KEY")){
                    searchPosition=extras.getInt("SEARCH_POSITION_KEY");
                }
            }

		}
		viewPager.setOnPageChangeListener(new MenuPageChangeListener(this));


        // With no photos in the intent, the loader is started and showPhotos is not called here.
        if(photos==null){
            loadPhotos();
        }
        else{
            showPhotos();
        }


		// The retry control gets its listener even when photos were supplied, since the no-data
		// view may be shown later.
		findViewById(R.id.no_data_retry_container).setOnClickListener(new MenuClickListener(this));


	}

    /**
     * With fromSearch true, the search position goes through AppUtils.formatSearchPosition;
     * otherwise an empty string is passed.
     */
    final void loadPhotos(){
        MenuDataCallback callback = new MenuDataCallback(this, this,
                resId, fromSearch ? AppUtils.formatSearchPosition(searchPosition) : "");
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        callback.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    protected void onStart() {
        super.onStart();
        if(apiClient!=null){
            apiClient.connect();
            // Indexing starts only after connect is requested, and only when apiClient exists.
            updateAppIndex(true);
        }
    }

    @Override
    protected void onStop() {
        if(apiClient!=null){
            // The index end call comes before disconnect so it still has a client to go through.
            updateAppIndex(false);
            apiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * Sizes the retry button and no-data padding from screen width; for a 1080 px width the button
     * is 270 by 162 and each padding is 54. Any failure is swallowed and the layout keeps its
     * defaults.
     */
    public void adjustLayoutSizes(){
        try{
            int buttonw = screenWidth/4;
            int buttonh = (3*screenWidth)/20;
            findViewById(R.id.no_data_retry_container).getLayoutParams().height = buttonh;
            findViewById(R.id.no_data_retry_container).getLayoutParams().width = buttonw;
            int paddingtb = screenWidth/20;
            int paddingrl = screenWidth/20;
            findViewById(R.id.no_data_text).setPadding(paddingrl,paddingtb, paddingrl,paddingtb);
        }catch(Exception e){
            // layout sizing failures are ignored
        }
    }

    /**
     * Swaps the progress view for the pager, attaches the adapter at the stored position, then
     * sets the bars, counter, arrows and one of the ordering panels from the fields filled in
     * onCreate.
     */
    final void showPhotos(){
        // Hide loading and no data view
        findViewById(R.id.progress_container).setVisibility(View.GONE);
        findViewById(R.id.no_data_container).setVisibility(View.GONE);
        // Show pager and container
        findViewById(R.id.view_pager_container).setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        viewPager.setSwipeable(true);
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this, photos, phone,
                resId, screenWidth, screenHeight);
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(false, new ParallaxPageTransformer(0.5f, 0.5f, R.id.menu_image));
        // Placed after setAdapter because the pager needs pages before it can jump to an index.
        viewPager.setCurrentItem(position);

        if(phone!=null && !phone.isEmpty()){
            findViewById(R.id.menu_image_call_button).setVisibility(View.VISIBLE);
        }
        viewPager.setMenuTouchedListener(this);
        if(titles!=null && titles.length>position){
            TextView title = (TextView)findViewById(R.id.menu_image_title);
            title.setText(titles[position]);
        }
        if(photos!=null){
            ((TextView)findViewById(R.id.menu_image_no)).setText(String.format(getResources().getString(R.string.menu_image_current_no), position+1, photos.length));

            // Here arrows are only hidden, never shown: one photo hides both, the first page hides
            // prev, the last page hides next, and other pages keep the layout's visibility.
            if(photos.length==1){
                findViewById(R.id.menu_image_prev).setVisibility(View.GONE);
                findViewById(R.id.menu_image_next).setVisibility(View.GONE);
            }
            else if(position == 0){
                findViewById(R.id.menu_image_prev).setVisibility(View.GONE);
            }
            else if(position == photos.length-1){
                findViewById(R.id.menu_image_next).setVisibility(View.GONE);
            }
        }
        // Brings the top bar in front of the pager pages so it draws above the images.
        findViewById(R.id.menu_top_bar).bringToFront();
        findViewById(R.id.menu_top_bar).invalidate();

        if(type!=null && type.equals("menu")){
            // For a 1080 px width, prev gets left padding 216, next gets right padding 216, and
            // both get 27 top and bottom and 54 on the inner side, which enlarges their tap areas
            // toward the screen edges.
            findViewById(R.id.menu_image_prev).setPadding(screenWidth/5, screenWidth/40, screenWidth/20, screenWidth/40);
            findViewById(R.id.menu_image_next).setPadding(screenWidth/20, screenWidth/40, screenWidth/5, screenWidth/40);
            findViewById(R.id.menu_bottom_bar).bringToFront();
            findViewById(R.id.menu_bottom_bar).invalidate();
        }

        findViewById(R.id.menu_image_cross).setOnClickListener(new BackClickListener(this));

        // Arrow click listeners are attached only for the "menu" type, matching the bottom bar,
        // which is shown only for that type.
        if(type!=null && type.equals("menu")){
            findViewById(R.id.menu_image_next).setOnClickListener(new NextPageClickListener(this));
            findViewById(R.id.menu_image_prev).setOnClickListener(new PrevPageClickListener(this));
        }

        if(phone!=null && !phone.isEmpty()){
            findViewById(R.id.menu_image_call_button).setOnClickListener(new MenuBarClickListener(this));
        }



        if(barsPending){
            findViewById(R.id.menu_top_bar).setVisibility(View.VISIBLE);

            // Non-menu galleries never show the bottom bar, which holds the counter and arrows.
            if(type!=null && type.equals("menu")){
                findViewById(R.id.menu_bottom_bar).setVisibility(View.VISIBLE);
            }
            else{
                findViewById(R.id.menu_bottom_bar).setVisibility(View.GONE);
            }
            barsPending =false;
        }

        // Three-way choice: a recommended dish with a positive id wins and hides the call button;
        // otherwise menuInfo shows the delivery panel; otherwise that panel is hidden.
        if((recommendedDish!=null)&&(recommendedDish.getId()>0)){
            findViewById(R.id.menu_top_bar).findViewById(R.id.menu_image_call_button)
                    .setVisibility(View.GONE);
            findViewById(R.id.order_recommended_dishes_layout).setVisibility(View.VISIBLE);
            ((ZTextView)findViewById(R.id.recommended_dish_name)).setText(recommendedDish.getName());
            if((recommendedDish.getDescription()==null)||("".equals(recommendedDish.getDescription()))){
                findViewById(R.id.recommended_dish_description).setVisibility(View.GONE);
            } else{
                ((ZTextView)findViewById(R.id.recommended_dish_description)).setText(recommendedDish.getDescription());
            }

            // Null or empty button text keeps the layout's own label; only a non-empty value
            // replaces it.
            if((snippetButtonText == null) || ("".equals(snippetButtonText)));
            else {
                ((ZTextView)findViewById(R.id.view_more_text)).setText(snippetButtonText);
            }
            findViewById(R.id.view_more_button).setOnClickListener(new RecommendedOrderClickListener(this));
        }

        else if(menuInfo!=null){
            findViewById(R.id.menu_ordering_layout).setVisibility(View.VISIBLE);
            ((ZRatingBar)findViewById(R.id.order_rating)).setRating(menuInfo.getDeliveryRating(),true);
            ((ZTextView)findViewById(R.id.order_time)).setText(getResources().getString(R.string.estimated_time_min,(int) menuInfo.getAvgDeliveryTime()));
            // A minimum of exactly 0.0 shows the no-minimum string; otherwise the currency is
            // joined with String.valueOf, so "$" and 150.0 give "$150.0".
            if(menuInfo.getMinOrder()!=0.0) {
                ((ZTextView)findViewById(R.id.order_min_cost)).setText(getResources().getString(R.string.min_order_cost, menuInfo.getCurrency() + String.valueOf(menuInfo.getMinOrder())));
            }
            else{
                ((ZTextView)findViewById(R.id.order_min_cost)).setText(getResources().getString(R.string.no_min_order_value));
            }

            // Promo text appears only when a delivery offer came with the intent.
            if(deliveryOffer!=null) {
                findViewById(R.id.order_promo_text).setVisibility(View.VISIBLE);
                ((ZTextView) findViewById(R.id.order_promo_text)).setText(String.valueOf(deliveryOffer.getOfferText()));
            }
            else {
                findViewById(R.id.order_promo_text).setVisibility(View.GONE);
            }

            findViewById(R.id.order_online_button).setOnClickListener(new OrderClickListener(this));
        }

        else {
            findViewById(R.id.menu_ordering_layout).setVisibility(View.GONE);
        }

	}


	/**
	 * Sends a tap event with a fixed screen name "menu_page" and action "button_tap"; only value
	 * and category vary.
	 */
	final void trackEvent(String value,String category) {
        JumboAnalytics.trackTap(this, value, "menu_page", category, "", "button_tap");
	}




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Launches from "zpush" or "DeepLinkRouter" that did not come through the notification
		// path go to Home instead of just closing. If the up intent needs a new task, the stack is
		// rebuilt from Home's parents; otherwise an existing Home is reused via CLEAR_TOP and
		// SINGLE_TOP and this screen finishes.
		if(!fromNotification &&(source.equals("zpush")||source.equals("DeepLinkRouter"))){
			AppUtils.log("obp", "checkin");
			final Intent intent = new Intent(getApplicationContext(), Home.class);
			if (NavUtils.shouldUpRecreateTask(this, intent)) {
				AppUtils.log("obp", "menugllery1");
				TaskStackBuilder.create(this).addNextIntentWithParentStack(intent).startActivities();
			} else {
				AppUtils.log("obp", "menugllery2");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		}
		else
			finish();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;

		switch (item.getItemId()) {
		case android.R.id.home:
			// Up uses the same source check as back; otherwise it calls onBackPressed, which then
			// just finishes since the same condition is false.
			if(!fromNotification &&(source.equals("zpush")||source.equals("DeepLinkRouter"))){
				intent = new Intent(getApplicationContext(), Home.class);
				if (NavUtils.shouldUpRecreateTask(this, intent)) {
					TaskStackBuilder.create(this).addNextIntentWithParentStack(intent).startActivities();
				} else {
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					finish();
				}
			}
			else
				onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    /**
     * Does nothing when there is no app-index data or SpanUtils builds no action; any Throwable
     * from the indexing calls is logged to Crashlytics and not rethrown.
     */
    private void updateAppIndex(boolean isStart) {
        try {
            if(appIndexData!=null) {
                Action action = SpanUtils.buildViewAction(appIndexData);
                if (action != null) {
                    if (isStart)
                        AppIndex.AppIndexApi.start(apiClient, action);
                    else
                        AppIndex.AppIndexApi.end(apiClient, action);
                }
            }
        } catch (Throwable e) {
            Crashlytics.logException(e);
        }

    }
    /**
     * The call dialog and the CallMenu analytics event happen only when PermissionHelper reports
     * the permission as already available.
     */
    public void onCallClicked() {
        Context context = ZMenuGallery.this;
        String phoneNumber = phone;
        callLogger = new CallHelper(ZMenuGallery.this, phoneNumber, resId);
        if (PermissionHelper.requestCallPhonePermission(ZMenuGallery.this)) {
            JumboAnalytics.trackJEvent(getApplicationContext(), JEvent.builder()
                    .setName("CallMenu")
                    .setValue("" + resId)
                    .build());
            callLogger.showCallDialog("ZMenuGallery", "Call Button clicked", "");
        }
    }

    /**
     * Decides by the top bar's visibility and sets both bars together. When showing, it refreshes
     * the caption, counter, call button and arrows for the pager's current item, since they may be
     * stale after swipes. Any exception, including a null photos array, goes to Crashlytics
     * instead of being thrown.
     */
    final void toggleBars(){
        try {
            View top = findViewById(R.id.menu_top_bar);
            View bottom = findViewById(R.id.menu_bottom_bar);

            if(top.getVisibility()==View.GONE){
                top.setVisibility(View.VISIBLE);
                // The bottom bar is made visible here and hidden again just below for non-menu
                // types.
                bottom.setVisibility(View.VISIBLE);

            if(titles!=null && titles.length>viewPager.getCurrentItem()){
                TextView title = (TextView)findViewById(R.id.menu_image_title);
                title.setText(titles[viewPager.getCurrentItem()]);
            }
                if(type!=null && type.equals("menu")){
                    findViewById(R.id.menu_bottom_bar).setVisibility(View.VISIBLE);
                }
                else{
                    findViewById(R.id.menu_bottom_bar).setVisibility(View.GONE);
                }

                if(phone!=null && !phone.isEmpty()){
                    top.findViewById(R.id.menu_image_call_button).setVisibility(View.VISIBLE);
                }
                else{
                    top.findViewById(R.id.menu_image_call_button).setVisibility(View.GONE);
                }

                ((TextView)bottom.findViewById(R.id.menu_image_no)).setText(String.format(getResources().getString(R.string.menu_image_current_no), viewPager.getCurrentItem() + 1, photos.length));

                // Unlike showPhotos, every case sets both arrows, because the previous page may
                // have hidden either one.
                if(photos.length==1){
                    findViewById(R.id.menu_image_prev).setVisibility(View.GONE);
                    findViewById(R.id.menu_image_next).setVisibility(View.GONE);
                }
                else if(viewPager.getCurrentItem() == 0){
                    findViewById(R.id.menu_image_prev).setVisibility(View.GONE);
                    findViewById(R.id.menu_image_next).setVisibility(View.VISIBLE);
                }
                else if(viewPager.getCurrentItem() == photos.length-1){
                    findViewById(R.id.menu_image_next).setVisibility(View.GONE);
                    findViewById(R.id.menu_image_prev).setVisibility(View.VISIBLE);
                }
                else{
                    findViewById(R.id.menu_image_prev).setVisibility(View.VISIBLE);
                    findViewById(R.id.menu_image_next).setVisibility(View.VISIBLE);
                }
            }
            else{
                top.setVisibility(View.GONE);
                bottom.setVisibility(View.GONE);
            }
        }
        catch (Exception e){
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onMenuTouch(MotionEvent event) {
        // Raw touches from the pager are passed to the GestureDetector, whose GestureListener
        // decides what each gesture does.
        gestureDetector.onTouchEvent(event);
    }

    /**
     * Callback received when a permission request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only request code 6 is handled; on denial, the first permission name and the same code 6
        // go to PermissionHelper.buildCallbackDialog.
        if (requestCode == 6) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (callLogger != null) {
                }
            } else {
                if (permissions.length > 0) {
                    PermissionHelper.buildCallbackDialog(this, permissions[0], 6, true,null);
                }
            }
        }
    }
}
