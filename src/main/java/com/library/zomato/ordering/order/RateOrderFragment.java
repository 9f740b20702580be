/*
 * Shows the order-rating screen. onActivityCreated reads the tab, tabId and navigateToHome
 * arguments and draws a blurred, downsampled background. It then uses a passed tab at once,
 * fetches one with GetTabDetails, or closes the activity when neither is given. initializeData
 * calls setupViews, which sizes paddings and the restaurant image as fractions of the screen
 * width, fills in the restaurant, wires the rating bar and submit button, and vertically positions
 * the rating block. The rating and feedback fields are read later by SubmitRating, and
 * cancelPotentialWork, getBitmapWorkerTask and setImageFromUrlOrDisk link ImageViews to GetImage
 * tasks through AsyncDrawable placeholders.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.Restaurant;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.utils.AnimationUtil;
import com.library.zomato.ordering.utils.ZUtil;
import com.library.zomato.ordering.views.ZAnimationInterface;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zomato.ui.android.Buttons.ZButton;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.image.ImageLoaderUtils;

public class RateOrderFragment extends ZomatoFragment implements ZAnimationInterface {

	/**
	 * Set in onActivityCreated; the background tasks read it for contexts, so they must not start
	 * earlier.
	 */
	Activity mActivity;
	private Bundle mBundle;
	/**
	 * Side of the square restaurant image in pixels, a fifth of the screen width; e.g. 1080 px
	 * wide gives 216.
	 */
	int mImageSize;
	/**
	 * Used to fetch the tab when no ZTab was passed; overwritten with the tab's own id when one
	 * was.
	 */
	String mTabId = "";
	boolean navigateToHome = true;

	View mGetView;
	
	/**
	 * Comes from the arguments or from GetTabDetails; setupViews and SubmitRating read it, so it
	 * must be non-null before either runs.
	 */
	ZTab mTab;
	private AnimationUtil animLib;
	
	/**
	 * Its cache field is the shared in-memory bitmap cache used by setImageFromUrlOrDisk and
	 * GetImage.
	 */
	OrderSDK zapp ;
	
	/**
	 * Raw display size in pixels, read once in onActivityCreated; most paddings and margins are
	 * fractions of width.
	 */
	int width,height;
	
	ToggleButton ratingToggle1, ratingToggle2, ratingToggle3, ratingToggle4, ratingToggle5;
	RadioGroup mFeedbackRadioGroup;
	
	public RateOrderFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		ZUtil.ZLog("onCreateView", this.toString());
		return inflater.inflate(R.layout.ordering_rate_order_fragment, container, false);

	}
	
	SharedPreferences prefs;
	LayoutInflater vi;
	int browserId;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mGetView = getView();
		
		mBundle = getArguments();
		
		zapp = OrderSDK.getInstance();

		mActivity = getActivity();
		
		// "uid" falls back to 0 when it was never stored.
		prefs = mActivity.getApplicationContext().getSharedPreferences("application_settings", Context.MODE_PRIVATE) ;
		
		browserId = prefs.getInt("uid", 0);

		animLib = new AnimationUtil(this);

		// Captured before any layout, so every later size calculation uses the full display size.
		width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		height = mActivity.getWindowManager().getDefaultDisplay().getHeight();

		setupActionBar();
		
		mImageSize = width / 5;
		
		
		vi = LayoutInflater.from(mActivity
	            .getApplicationContext());
		
		((ScrollView)mGetView.findViewById(R.id.content_scroll)).setPadding(0, 0, 0, width / 40);
		
		// The arguments must be non-null, as containsKey is called on them directly; a missing
		// navigateToHome keeps the default true.
		if (mBundle.containsKey("tab")) {

			mTab = (ZTab) mBundle.getSerializable("tab");
			
		}
		
		if (mBundle.containsKey("tabId")) {

			mTabId = mBundle.getString("tabId", "");
			
		}
		
		if (mBundle.containsKey("navigateToHome")) {

			navigateToHome = mBundle.getBoolean("navigateToHome", true);
			
		}
		
	    ImageView imageView = (ImageView) mGetView.findViewById(R.id.rating_order_background);
	    
	    
	    try {
	    	
	    
	        // The first pass with inJustDecodeBounds reads only the resource's size, so
	        // calculateInSampleSize can choose a downscale factor for the screen.
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeResource(getResources(), R.drawable.tour_bg, options);
	        options.inSampleSize = ZUtil.calculateInSampleSize(options, width, height);
	        options.inJustDecodeBounds = false;
	        // RGB_565 uses 2 bytes per pixel instead of 4, halving the background's memory.
	        options.inPreferredConfig = Bitmap.Config.RGB_565;
	        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
	            // Only honoured before Lollipop; later releases ignore this option.
	            options.inPurgeable = true;
	        }
	        
	        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tour_bg,options);
	    
	        // Scale to half the screen size, then blur
	        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width / 2, height / 2, true);

	        // Blurring the half-size copy works on a quarter of the full screen's pixels.
	        bitmap = ZUtil.fastBlur(scaled, 20);

	    	imageView.setImageBitmap(bitmap);
    	    
    	    
    	} catch (OutOfMemoryError e) {
    	    
    	    // On running out of memory the background falls back to plain black and a collection
    	    // is requested, so the screen still loads.
    	    imageView.setBackgroundColor(getResources().getColor(android.R.color.black));
    	    
    	    System.gc();
    	    
    	} catch (Exception e){
    		
    		imageView.setBackgroundColor(getResources().getColor(android.R.color.black));
    	    
    	    System.gc();
    		
    	}
	    
	    
	    
	    
		// A passed tab wins over tabId, and its views are built at once.
		if(mTab != null){
	
			mTabId = mTab.getId();
			initializeData();
			
		} else {

			if(mTabId != null && mTabId.trim().length() > 0){
				
				RateOrderFragment$GetTabDetails getTabDetails = new RateOrderFragment$GetTabDetails(this);
				// The thread-pool executor lets this fetch run alongside other AsyncTasks instead
				// of queuing behind them.
				getTabDetails.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				
			} else {
				
				
				// With neither a tab nor a non-blank tabId there is nothing to rate, so the host
				// activity closes.
				mActivity.finish();
				
				
			}
			
		}
		
		
	}
	
	/**
	 * Hides the support action bar; a host that is not an AppCompatActivity, or has no bar,
	 * throws, and that exception is only reported to Crashlytics.
	 */
	private void setupActionBar(){
		
		try {

			((AppCompatActivity)mActivity).getSupportActionBar().hide();
		} catch (Exception e){
			
			Crashlytics.logException(e);
			
		}

	}
	
	/**
	 * Needs mTab set and mGetView inflated, and swaps the progress container for the content
	 * before sizing the views.
	 */
	private void setupViews(){
		
		mGetView.findViewById(R.id.rating_order_progress_container).setVisibility(View.GONE);
		mGetView.findViewById(R.id.rating_order_content).setVisibility(View.VISIBLE);
		
		mFeedbackRadioGroup = (RadioGroup)mGetView.findViewById(R.id.rating_low_feedback_radio_group);
		
		mGetView.findViewById(R.id.rating_low_feedback_container).setPadding(width / 20, width / 15, width / 20, width / 15);
		
		mGetView.findViewById(R.id.feedback_header).setPadding(0, width / 15, 0, width / 15);
		
		setupRatingBar();
		
		mRatingSubmit  = (ZButton)mGetView.findViewById(R.id.btn_rating_submit);

		mRatingSubmit.setOnClickListener(new RateOrderFragment$SubmitClickListener(this));
		
		mGetView.findViewById(R.id.restaurant_name).setPadding(width / 20, 0, width / 20, width / 15);
		mGetView.findViewById(R.id.enjoyed_meal_header).setPadding(width / 20, width / 15, width / 20, width / 200);
		mGetView.findViewById(R.id.rate_experience_text).setPadding(width / 20, width / 200, width / 20, width / 15);
		
		RelativeLayout mRestaurantImageRelativeLayout = ((RelativeLayout)mGetView.findViewById(R.id.restaurant_image));
		// The container and the rounded image both take the square mImageSize, and a corner radius
		// of half that side makes the image a circle.
		mRestaurantImageRelativeLayout.getLayoutParams().width = mImageSize;
		mRestaurantImageRelativeLayout.getLayoutParams().height = mImageSize;
		
		((LinearLayout.LayoutParams)mRestaurantImageRelativeLayout.getLayoutParams()).setMargins(width / 10, width / 15, width / 40, width / 40);
		
		RoundedImageView mCircularImage = ((RoundedImageView)mGetView.findViewById(R.id.restaurant_image_view));
		
		mCircularImage.getLayoutParams().width = mImageSize;
		mCircularImage.getLayoutParams().height = mImageSize;
		mCircularImage.setCornerRadius(mImageSize / 2); 
		
		Restaurant mRestaurant = mTab.getRestaurant();
		
		// Name and thumbnail are filled in only for a restaurant with a positive id; otherwise the
		// layout's own content stays.
		if(mRestaurant != null && mRestaurant.getId() > 0){
			
			ImageLoaderUtils.displayImage((ImageView) mRestaurantImageRelativeLayout.getChildAt(0), null, mRestaurant.getThumbimage());
			
			((TextView)mGetView.findViewById(R.id.restaurant_name)).setText(mRestaurant.getName());
			
		}
		
		mCircularImage.setCornerRadius(mImageSize / 2); 
		
		RelativeLayout mDummyImageRelativeLayout = ((RelativeLayout)mGetView.findViewById(R.id.restaurant_dummy_image));
		mDummyImageRelativeLayout.getLayoutParams().width = mImageSize;
		mDummyImageRelativeLayout.getLayoutParams().height = mImageSize;
		
		((LinearLayout.LayoutParams)mDummyImageRelativeLayout.getLayoutParams()).setMargins(width / 40, width / 10, width / 15, width / 40);
		
		((ZTextView)mGetView.findViewById(R.id.enjoyed_meal_header)).setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimension(R.dimen.padding_medium));
		
		// measure(0, 0) measures each view with unspecified constraints, so its height is known
		// before the layout pass.
		mGetView.findViewById(R.id.restaurant_image).measure(0, 0);
		int restaurantImageHeight = mGetView.findViewById(R.id.restaurant_image).getMeasuredHeight();
		
		mGetView.findViewById(R.id.restaurant_name).measure(0, 0);
		int restaurantNameHeight = mGetView.findViewById(R.id.restaurant_name).getMeasuredHeight();
		
		mGetView.findViewById(R.id.enjoyed_meal_header).measure(0, 0);
		int enjoyedMealHeight = mGetView.findViewById(R.id.enjoyed_meal_header).getMeasuredHeight();
		
		mGetView.findViewById(R.id.rate_experience_text).measure(0, 0);
		int rateExperienceHeight = mGetView.findViewById(R.id.rate_experience_text).getMeasuredHeight();
		
		mGetView.findViewById(R.id.delivery_experience_rating).measure(0, 0);
		int deliveryExperienceRatingHeight = mGetView.findViewById(R.id.delivery_experience_rating).getMeasuredHeight();
		
		
		// Leftover height is screen height minus the stored status bar height (0 if never saved),
		// the measured views and a width/20 margin. Half of it becomes top padding; e.g. 600 px
		// left gives 300 px.
		int stuffContainerHeight = height - prefs.getInt("statusBarHeight", 0) - restaurantNameHeight - enjoyedMealHeight - rateExperienceHeight - deliveryExperienceRatingHeight - restaurantImageHeight - (width/20);
		
		((LinearLayout)mGetView.findViewById(R.id.stuff_container)).setPadding(0, (stuffContainerHeight/2), 0, 0);
		
	}
	
	/**
	 * SINGLE_TOP with CLEAR_TOP reuses an existing container activity and finishes those above it
	 * instead of stacking a new one.
	 */
	final void navigateToHome(){
		
		Intent intent = new Intent(mActivity.getApplicationContext(), ZFragmentContainerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		startActivity(intent);
		
		
	}
	
	/**
	 * Stays 0 until the rating listener changes it; SubmitRating sends it as is and adds feedback
	 * only below 4.
	 */
	int mRatingValue = 0;
	ZButton mRatingSubmit;
	RatingBar mRatingBar;
	
	/**
	 * Fixes the bar's height to the empty star drawable's minimum height, so the bar is as tall as
	 * one star image.
	 */
	private void setupRatingBar(){
		
		mGetView.findViewById(R.id.delivery_experience_rating).setPadding(width / 10, width / 40, width / 10, width / 40);
		
		mRatingBar = (RatingBar)mGetView.findViewById(R.id.order_rating_bar);
		
		Drawable emptyDrawable = mActivity.getResources().getDrawable(R.drawable.gold_star_empty);
		
		int heightOfButton = emptyDrawable.getMinimumHeight();
		
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mRatingBar.getLayoutParams();
		ll.height = heightOfButton;
        mRatingBar.setLayoutParams(ll);
		
		// Assumes the progress drawable is a LayerDrawable; layer 0 holds the unfilled stars,
		// tinted grey here.
		LayerDrawable stars = (LayerDrawable) mRatingBar.getProgressDrawable();
		Drawable startUnfilled = stars.getDrawable(0);
		startUnfilled.setColorFilter(mActivity.getResources().getColor(R.color.color_text_grey), PorterDuff.Mode.SRC_ATOP);
		
        mRatingBar.setOnRatingBarChangeListener(new RateOrderFragment$RatingChangeListener(this));
		
	}

	@Override
	public void beforeAnimation(View view, int animation_type) {
		
	}

	@Override
	public void duringAnimation(View view, int animation_type) {
		
	}

	@Override
	public void afterAnimation(View view, int animation_type) {
		
	}

	/**
	 * Returns false when the view's task is already loading this same url, so no duplicate starts.
	 * A task for a different url is cancelled and true is returned, as it is when the view has no
	 * task; e.g. "b" replacing "a" cancels the "a" task.
	 */
	public boolean cancelPotentialWork(String url, ImageView imageView) {
	    final RateOrderFragment$GetImage bitmapWorkerTask = getBitmapWorkerTask(imageView);

	    if (bitmapWorkerTask != null) {
	        final String bitmapData = bitmapWorkerTask.url;
	        // If bitmapData is not yet set or it differs from the new data
	        if (!bitmapData.equals(url)) {
	            // Cancel previous task
	            bitmapWorkerTask.cancel(true);
	        } else {
	            // The same work is already in progress
	            return false;
	        }
	    }
	    // No task associated with the ImageView, or an existing task was
	    // cancelled
	    return true;
	}
	
	/**
	 * Only a view showing an AsyncDrawable has a task; a null view, any other drawable, or a task
	 * already reclaimed by the weak reference yields null.
	 */
	private RateOrderFragment$GetImage getBitmapWorkerTask(ImageView imageView) {
	   if (imageView != null) {
	       final Drawable drawable = imageView.getDrawable();
	       if (drawable instanceof RateOrderFragment$AsyncDrawable) {
	           final RateOrderFragment$AsyncDrawable asyncDrawable = (RateOrderFragment$AsyncDrawable) drawable;
	           return asyncDrawable.getBitmapWorkerTask();
	       }
	    }
	    return null;
	}
	
	/**
	 * The placeholder holds any bitmap cached under the plain url while the real image loads, and
	 * GetImage starts only when the rounded key is not yet in memory. If starting fails, the
	 * pending image queue is cleared.
	 */
	private void setImageFromUrlOrDisk(String url, ImageView mImageView, String type, int width, int height, boolean useDiskCache) {

		if (cancelPotentialWork(url, mImageView)) {
			
			RateOrderFragment$GetImage mGetImage = new RateOrderFragment$GetImage(this, url, mImageView, width, height, useDiskCache, type);
			
			RateOrderFragment$AsyncDrawable asyncDrawable =
                  new RateOrderFragment$AsyncDrawable(this, getResources(), zapp.cache.get(url), mGetImage);
            
			mImageView.setImageDrawable(asyncDrawable);
			
            try {
            	
            	if (zapp.cache.get(url+"_rounded") == null) {
    		    	mGetImage.executeOnExecutor(ZUtil.THREAD_POOL_EXECUTOR_IMAGE);
            	} 
  		  
	  	   } catch (Exception e) {
	  		   
				ZUtil.sPoolWorkQueueImage.clear();
			}
		    
			

		}

	}
	

	/**
	 * Reached from onActivityCreated or GetTabDetails once mTab is set, and marks the page loaded
	 * before building the views.
	 */
	final void initializeData() {
		
		pageLoaded = true;

		setupViews();
		
		
	}
	
	boolean pageLoaded = false;

	/**
	 * Chosen feedback option and free text, empty by default; SubmitRating sends both for ratings
	 * below 4.
	 */
	String feedbackText = "";
	String otherFeedbackText = "";  
	
	@Override
	public boolean onBackPressed() {
		
		// False while the tab is still loading, true once the views are built.
		return pageLoaded;
	}

    @Override
    public boolean onFragmentResult(Bundle args) {
        return false;
    }

    @Override
    public void onDestroy() {
        // Drops the AnimationUtil that was built with this fragment, so it is released with it.
        animLib = null;
        super.onDestroy();
    }
    
    /**
     * Matches case-insensitively against string resources: food not delivered 1, delivered late 2,
     * person rude 3, item not delivered 4, other 5, poor food quality 6. The first match wins;
     * e.g. the delivered-late text in upper case still returns 2.
     */
    final int getMessageId(String message){
    		

			if(message != null && message.equalsIgnoreCase(mActivity.getResources().getString(R.string.feedback_food_not_delivered))){
				
				return 1;
				
			}

			else if(message != null && message.equalsIgnoreCase(mActivity.getResources().getString(R.string.feedback_delivered_late))){
				
				return 2;
				
			}

			else if(message != null && message.equalsIgnoreCase(mActivity.getResources().getString(R.string.feedback_person_rude))){
				
				return 3;
				
			}

			else if(message != null && message.equalsIgnoreCase(mActivity.getResources().getString(R.string.feedback_item_not_delivered))){
				
				return 4;
				
			}


			else if(message != null && message.equalsIgnoreCase(mActivity.getResources().getString(R.string.feedback_other))){

				return 5;

			}
			
			

			else if(message != null && message.equalsIgnoreCase(mActivity.getResources().getString(R.string.feedback_item_food_quality_not_good))){

				return 6;

			}
			
			// A null message or text matching none of the six options gives 0.
			return 0;
    	
    }

}
