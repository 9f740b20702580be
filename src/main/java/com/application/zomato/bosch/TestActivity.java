/*
 * Shows one restaurant, passed as a serializable "REST" extra, laid out against the screen size
 * that f_2.a().d() reports. showRestaurant fills the header image, the closed or opening-soon
 * banner, name, address and review count, then calls bindRatingViews and bindActionButtons. Any
 * exception or error in that chain is printed, and the rest of the screen stays as it is. The
 * activity finishes in onResume whenever f_2.a().b() is false, and the connection callback opens
 * Splash in that case.
 */
package com.application.zomato.bosch;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.Splash;
import com.application.zomato.animation.ActivityHelper;
import com.application.zomato.animation.AnimationCallback;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.RestaurantDetails;
import com.bosch.myspin.serversdk.c_2;
import com.bosch.myspin.serversdk.e_2;
import com.bosch.myspin.serversdk.f_2;
import com.bosch.myspin.serversdk.g_2;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

public class TestActivity extends Activity implements AnimationCallback , c_2,g_2 {
    /**
     * True between onStop and the next onResume.
     */
    boolean stopped;
	/**
	 * Set only when building the ColorStateLists in onCreate fails; they then hold getColor of the
	 * same selector resources.
	 */
	private int redColor;
	private int whiteColor;
	private int greyLightColor;

    /**
     * Built from colour selector resources in onCreate, after showRestaurant has run; they stay
     * null if the parse fails.
     */
    private ColorStateList redFeedbackColors;
    private ColorStateList whiteTextColors;
    private ColorStateList greyLightColors;
    ActivityHelper helper;
    ZomatoApp app;

    /**
     * True from onScaleStart until onScaleSettled.
     */
    private boolean pressed;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.bosch_restaurant_info);
        app = (ZomatoApp)getApplication();
        Intent passedIntent = getIntent();

        // The extra must be a RestaurantDetails; if it is missing, rest is null and
        // showRestaurant's own catch prints the resulting exception.
        RestaurantDetails rest = (RestaurantDetails)passedIntent.getSerializableExtra("REST");

        helper = new ActivityHelper(this);
        try
        {
        // showRestaurant catches its own failures, so these outer catches see only what escapes
        // it.
        showRestaurant(rest);
        } catch (Exception e)
        {

        } catch (Error err)
        {

        }

        try
        {
	    // A failure in any of the three parses goes to the catch, which fills the plain int
	    // colours instead; lists already built stay set.
	    XmlResourceParser parser = getResources().getXml(R.color.z_red_feedback);
	   
		redFeedbackColors = ColorStateList.createFromXml(getResources(),parser);
       XmlResourceParser parser2 = getResources().getXml(R.color.z_white_text_selector);
	   
		whiteTextColors = ColorStateList.createFromXml(getResources(),parser2);
       
       XmlResourceParser parser3 = getResources().getXml(R.color.z_grey_light_color);
   	    greyLightColors = ColorStateList.createFromXml(getResources(),parser3);

	   }
	   catch(Exception e)
	   {
		   e.printStackTrace();
		   redColor = getResources().getColor(R.color.z_red_feedback);
		   whiteColor = getResources().getColor(R.color.z_white_text_selector);
		   greyLightColor = getResources().getColor(R.color.z_grey_light_color);
		   
	   }

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_test, menu);
		return true;
	}
	

	@Override
	protected void onResume() {
		super.onResume();
        stopped = false;
        // Checked on each resume, so coming back to this screen while f_2.a().b() is false closes
        // it at once.
        if(!f_2.a().b()) {
            finish();
        }
	}


	@Override
	protected void onStop() {
		super.onStop();
        stopped = true;
        try
        {
          // Pairs with the a(g_2) call in onStart; stopped is set first, so it is true even if
          // this call fails.
          f_2.a().b((g_2)this);

        } catch (e_2 e)
        {
            e.printStackTrace();
        }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

    @Override
    public void onBackPressed() {
        // back press is ignored
    }

    public void showRestaurant(RestaurantDetails rest)
		{
            try
            {
                // Both sizes come from f_2.a().d(); with x = 800 the top container gets padding
                // 40, 40, 40, 20.
                int mScreenWidth = f_2.a().d().x;
                int mScreenHeight = f_2.a().d().y;
                View tab_top_container = findViewById(R.id.restaurant_tab_info_top_container);
                tab_top_container.setPadding(mScreenWidth/20, mScreenWidth/20, mScreenWidth/20, mScreenWidth/40);

                String url = "";
                // An obp URL wins, then the featured image; with neither, url stays empty and the
                // type stays "default".
                String imageType = "default";

                View toEffect = findViewById(R.id.obp_gradient);
                toEffect.setVisibility(View.VISIBLE);
                View top = findViewById(R.id.obp_gradient_top);
                ViewGroup.LayoutParams p = top.getLayoutParams();
                // The top gradient covers half the reported height and the bottom one a quarter,
                // e.g. 240 and 120 for a height of 480; each params object is changed in place.
                p.height = mScreenHeight/2;
                top = findViewById(R.id.obp_gradient_bottom);
                p = top.getLayoutParams();
                p.height = mScreenHeight/4;

                if(rest.getObpUrl() != null && rest.getObpUrl().length() > 0)
                {
                    url = rest.getObpUrl();
                    imageType = "obp";
                }
                else if(rest.getFeaturedImage() != null &&  rest.getFeaturedImage().length() > 0)
                {
                    url = rest.getFeaturedImage();
                    imageType = "featured";

                }

                // The load task gets both image views, the full width and three quarters of it as
                // the height, e.g. 800 by 600.
                ImageView default_image = (ImageView)findViewById(R.id.featured_image_default);
                ImageView obp_image = (ImageView)findViewById(R.id.featured_image);
                (new BoschImageLoadTask(TestActivity.this,default_image,obp_image,url,mScreenWidth,(mScreenWidth*3)/4,imageType)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                // With a width of 800 this is 20 pixels, used as the right padding of the name
                // container.
                int innerPadding = mScreenWidth/40;

                // At most one banner branch runs: a status other than 1 shows the status text;
                // otherwise opening soon shows a fixed string and hides the rating row; otherwise
                // a temporary close shows the status text. An open restaurant with neither flag
                // keeps the banner as the layout has it.
                if(rest.getStatusId() != 1) // not open
                {
                    View rest_closed_container = findViewById(R.id.restaurant_closed_container);
                    rest_closed_container.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    rest_closed_container.setPadding(8,8,8,8);
                    params.setMargins(0,0,0,(mScreenWidth/20));
                    rest_closed_container.setLayoutParams(params);
                    ((TextView)findViewById(R.id.restaurant_closed_text)).setText(rest.getStatusText());
                    // The background must be a GradientDrawable for this cast; each banner branch
                    // tints it color_yellow.
                    GradientDrawable bg = (GradientDrawable) rest_closed_container.getBackground();
                    bg.setColor(getResources().getColor(R.color.color_yellow));
                }
                else if(rest.isOpeningSoon())
                {
                    View rest_closed_container = findViewById(R.id.restaurant_closed_container);
                    rest_closed_container.setVisibility(View.VISIBLE);
                    // This branch edits the existing params in place instead of building new ones,
                    // so the parent must lay it out with LinearLayout params.
                    LinearLayout.LayoutParams rest_closed_container_params =
                            (LinearLayout.LayoutParams) rest_closed_container.getLayoutParams();
                    rest_closed_container_params.setMargins(0,0,0,(mScreenWidth/20));
                    rest_closed_container.setPadding(0,8,0,8);
                    GradientDrawable bg = (GradientDrawable) rest_closed_container.getBackground();
                    bg.setColor(getResources().getColor(R.color.color_yellow));
                    TextView rest_closed_text = (TextView)rest_closed_container.findViewById(R.id.restaurant_closed_text);
                    rest_closed_text.setTypeface(FontCache.getTypeface(getApplicationContext(), FontStyle.Bold));
                    rest_closed_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size16));
                    rest_closed_text.setAllCaps(true);
                    rest_closed_text.setText(getResources().getString(R.string.opening_soon));
                    findViewById(R.id.restaurant_rating_votes_container).setVisibility(View.GONE);
                }
                else if(rest.isTempClosedFlag())
                {
                    View rest_closed_container = findViewById(R.id.restaurant_closed_container);
                    rest_closed_container.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    rest_closed_container.setPadding(0,8,0,8);
                    params.setMargins(0,0,0,(mScreenWidth/20));
                    rest_closed_container.setLayoutParams(params);
                    ((TextView)findViewById(R.id.restaurant_closed_text)).setText(rest.getStatusText());
                    GradientDrawable bg = (GradientDrawable) rest_closed_container.getBackground();
                    bg.setColor(getResources().getColor(R.color.color_yellow));
                }


                View name_address_container = findViewById(R.id.restaurant_name_container);
                name_address_container.setPadding(0,0,innerPadding,0);

                ((TextView)findViewById(R.id.rest_name)).setText(rest.getName());
                ((TextView)findViewById(R.id.rest_full_address)).setText(rest.getAddress());


                // Zero reviews hides the count but keeps its space; exactly one uses the singular
                // word.
                if(rest.getAllReviewsCount() == 0)
                {
                    findViewById(R.id.rest_reviews_count).setVisibility(View.INVISIBLE);
                }
                else if(rest.getAllReviewsCount() == 1)
                {
                    ((TextView)findViewById(R.id.rest_reviews_count)).setText(rest.getAllReviewsCount() + " review");
                }
                else
                {
                    ((TextView)findViewById(R.id.rest_reviews_count)).setText(rest.getAllReviewsCount() + " reviews");
                }

                // Ratings and buttons are bound last, so a failure in them still leaves the fields
                // above filled.
                bindRatingViews(mScreenWidth,rest);

                bindActionButtons(rest,mScreenWidth);
                return;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            catch (Error err)
            {
               err.printStackTrace();
            }
        }

	public void bindActionButtons(RestaurantDetails rest,int mScreenWidth)
	{
		// A blank phone only recolours the call icon and label; CallButtonListener is still
		// attached below and skips the call when the phone is empty.
		if(rest.getPhone().length() < 1)
		{

			((TextView)findViewById(R.id.action_call_icon)).setTextColor(getResources().getColor(ZTextView
                            .greyColor));
			((TextView)findViewById(R.id.action_call_text)).setTextColor(whiteTextColors);
	    }
    
        if(rest.isUserWishlist())
        { 
        }

         // The close listener gets this activity; the navigate listener gets it and the
         // restaurant.
         findViewById(R.id.close_action).setOnClickListener(new TestCloseListener(this));
         findViewById(R.id.navigate_icon).setOnClickListener(new TestLocationListener(this,rest));

        View callView = findViewById(R.id.action_call);
        callView.setOnClickListener(new CallButtonListener(this,rest));

	}
	
	public void bindRatingViews(int mScreenWidth,RestaurantDetails rest)
	{

		// The rating badge is 12% by 9% of the screen width, e.g. 96 by 72 for a width of 800.
		LinearLayout.LayoutParams params =
				new LinearLayout.LayoutParams(mScreenWidth*12/100,mScreenWidth*9/100);
		View view = findViewById(R.id.rest_rating_user);
		view.setLayoutParams(params);
		
		TextView votes_ratebtn_text = ((TextView)findViewById(R.id.rest_rating_user));
		votes_ratebtn_text.setText(rest.getUserVisibleRating());
		int noVote=rest.getRatingVotes();
		
		// Exactly one vote uses the singular string; zero and every other count use the plural.
		if(noVote==1){
          ((TextView)findViewById(R.id.rest_votes_taptorate)).setText(noVote+" "+getResources().getString(R.string.vote));
		}  
		else {
          ((TextView)findViewById(R.id.rest_votes_taptorate)).setText(noVote+" "+getResources().getString(R.string.votes));
		}
		
		try
		{
		  // The colour comes as hex without a leading hash, e.g. "5BA829" becomes "#5BA829". A
		  // null or blank value uses color_background, and a value parseColor rejects is caught
		  // and printed, leaving the badge unchanged.
		  if(rest.getRatingColor()==null || rest.getRatingColor().trim().equals(""))
			  {
                    ((GradientDrawable)votes_ratebtn_text.getBackground()).setColor(getResources().getColor(R.color.color_background));
				}
          else 
	          {
                  ((GradientDrawable)votes_ratebtn_text.getBackground()).setColor(Color.parseColor("#"+rest.getRatingColor()));
	          }
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	    
	}

	@Override
	public void onScaleStart(View pushedViewAdd, int scaleId) {
		pressed = true;
		
	}

	@Override
	public void onScaleEnd(View pushedViewAdd, int scaleId) {
		
		// Only the offer save icon reacts: each scale end flips its text between grey and red, and
		// any colour other than grey counts as red, so the next flip goes to grey.
		switch (pushedViewAdd.getId())
		{
		case R.id.offer_save_icon:
			TextView offerIcon = (TextView)pushedViewAdd;
			if(offerIcon.getCurrentTextColor() == getResources().getColor(R.color.color_text_grey))
			{
				offerIcon.setTextColor(getResources().getColor(R.color.color_red));
				
			}
			else
			{
				offerIcon.setTextColor(getResources().getColor(R.color.color_text_grey));
				
			}
		}
	       
	}

	@Override
	public void onScaleSettled(View pushedViewAdd, int scaleId) {
		pressed = false;
	}

	    
	@Override
	public void a(int status) {
		// Logs the status the c_2 callback delivers; CallButtonListener passes this activity as
		// c_2 before it places a call.
		AppUtils.log("Call" ,"CL Status: TestActivity"+ status);  
	}


	@Override
	public void a(boolean connected) {
		AppUtils.log("TAG", "TestActivity "+Boolean.toString(f_2.a().b()));

		// When f_2.a().b() is false, the screen goes back to Splash with CLEAR_TOP and NEW_TASK
		// and finishes.
		if(!f_2.a().b()){
			Intent intent = new Intent(TestActivity.this, Splash.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
		try {

			f_2.a().a((g_2) this);
		} catch (e_2 e) {
			e.printStackTrace();
		}
	}
}
