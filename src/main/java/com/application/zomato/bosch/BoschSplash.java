/*
 * Entry screen that decides where the user goes next. It shows a logo, checks the network and the
 * stored "uid", and then waits for callbacks before it starts BoschMainActivity or
 * BoschUserNotLogged with a "text" extra of NO_INTERNET, NO_LOC or WRONG. A call to a(int, String)
 * copies the app's latitude and longitude into preferences. A nonzero latitude goes straight to
 * the main screen; otherwise the activity adds itself as a location callback and starts a location
 * check, whose results the LocationListener2 methods handle. The city routes write what they find
 * under bosch_* preference keys and finish this activity.
 */
package com.application.zomato.bosch;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.LocationListener2;
import com.application.zomato.prefs.AppPreferences;
import com.bosch.myspin.serversdk.d_2;
import com.bosch.myspin.serversdk.e_2;
import com.bosch.myspin.serversdk.f_2;
import com.bosch.myspin.serversdk.g_2;

import java.text.ParseException;

public class BoschSplash extends Activity implements LocationListener2, d_2, g_2 {

    /**
     * Fetched again from AppPreferences.getPrefs() in each method that writes, not only kept from
     * onCreate.
     */
    private SharedPreferences preferences;
    /**
     * Display size in pixels, set in onCreate only when a uid is stored; showSplashImage scales
     * the logo from screenWidth.
     */
    int screenWidth,screenHeight;
    /**
     * Set once onLocationReset has opened the no-location screen, so any later reset does not open
     * it again.
     */
    private boolean noLocationShown = false;
    /**
     * Assigned only on the logged-in path of onCreate; onStop, several location callbacks and
     * a(int, String) read it.
     */
    ZomatoApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.log("devtag", "oncreate BoschSplash");
        preferences = AppPreferences.getPrefs();

        setContentView(R.layout.activity_bosch_splash);
        // Loads the logo on the shared thread pool, so it can run alongside the SplashLocationTask
        // that onLocationUpdated also puts on that pool.
        new SplashLogoTask(BoschSplash.this,"splash_logo_text").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        AppUtils.log("boschdebug", "in BoschSplash");
        try {
            // A failure here is only printed, and onCreate carries on with the network and login
            // checks.
            f_2.a().a(getApplication());
        } catch (e_2 e) {
            e.printStackTrace();
        }

        // finish() does not return from onCreate, so with no network onCreate returns here; the
        // uid check runs when the splash is opened again with the network back.
        if (!AppUtils.isNetworkAvailable(BoschSplash.this)) {
            AppUtils.log("devtag", "not loggedin 5");
            Intent intent = new Intent(BoschSplash.this,BoschUserNotLogged.class);
            intent.putExtra("text", "NO_INTERNET");
            startActivity(intent);
            finish();
            return;
        }

        preferences = AppPreferences.getPrefs();
        // A missing "uid" reads as 0 and is handled like a logged-out user; any nonzero id takes
        // the else branch.
        int user_id = preferences.getInt("uid",0);
        if (user_id == 0) {
            AppUtils.log("devtag", "not loggedin 1");
            Intent intent = new Intent(BoschSplash.this,BoschUserNotLogged.class);
            // The same CLEAR_TOP and NEW_TASK pair is used on each hand-off below, so a running
            // instance of the target in the task is brought forward with the activities above it
            // closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
        else
        {   
        	app = (ZomatoApp)getApplication();
        	// getWidth and getHeight give the default display size at this moment only; a later
        	// rotation does not update these fields.
        	screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // The settings item is consumed and does nothing.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        try {
            // Paired with the b(this, 1) call in onPause; the try keeps a failure from stopping
            // super.onResume() below.
            f_2.a().a(this, 1);
        } catch (e_2 e) {
            AppUtils.log("SPLASH","MySpinException while registering listener!");
            e.printStackTrace();
        }
        super.onResume();  
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // onResume registers again.
            f_2.a().b(this, 1);
        } catch (e_2 e) {
            e.printStackTrace();
        }
    }


	@Override
	protected void onStart() {
		super.onStart();
		try
		{
			// The cast picks the g_2 overload; onStop makes the matching b call with the same
			// cast.
			f_2.a().a(( g_2)this);

		} catch (e_2 e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void a(boolean connected) {
		// Only logs; unlike the same callback in BoschUserNotLogged and TestActivity, a change
		// here does not navigate.
		AppUtils.log("SPLASH","Connection status changed");
	}

	@Override
	protected void onStop() {
		super.onStop();
		try
		{
			f_2.a().b((g_2) this);
			
		} catch (e_2 e)
		{
			e.printStackTrace();
		}
	
	    // Removes the location callback that a(int, String) may have added; this runs on each
	    // stop, whether or not that callback was added.
	    app.locationUpdater.removeCallback(this);
	}
	
	@Override
	public void onLocationUpdated(Location location) {
        // Each update starts a new SplashLocationTask, so several updates give several tasks on
        // the pool.
        new SplashLocationTask(BoschSplash.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        try {
            // Passes this as d_2, the interface whose a(int, String) below copies the app location
            // to preferences; a failure is only printed.
            f_2.a().a((d_2) this);
        } catch (e_2 e)
        {
            e.printStackTrace();
        }
        AppUtils.log("SPLASH","Location:4 "+ app.latitude+",  "+ app.longitude);
		
	}

    @Override
    public void onDifferentCity() {
    }

    @Override
    public void onLocationIdentified() {
        AppUtils.log("devtag", "not loggedin 2");
        // No city fields are written on this path; only onCityFetched and onCityFetchedByZomato
        // store them.
        Intent intent =  new Intent(BoschSplash.this,BoschMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLocationInterrupted() {

    }

    @Override
    public void onLocationReset() {
        AppUtils.log("devtag", "not loggedin 3");
        // Only the first reset opens BoschUserNotLogged; isFromBoschSplash makes that screen leave
        // its back view without a listener.
        if(!noLocationShown)
        {
            Intent intent = new Intent(BoschSplash.this,BoschUserNotLogged.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("text", "NO_LOC");
            intent.putExtra("isFromBoschSplash", true);
            startActivity(intent);
            noLocationShown = true;
            finish();
        }

    }

    @Override
    public void onLocationUnavailable() {
        AppUtils.log("devtag", "not loggedin 4");
        // Unlike onLocationReset, this has no guard and sends no isFromBoschSplash, so the
        // not-logged screen sets up its back view for NO_LOC.
        Intent intent =  new Intent(BoschSplash.this,BoschUserNotLogged.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("text", "NO_LOC");
        startActivity(intent);
        finish();
    }

    @Override
    public void onGeocodeError() {
        AppUtils.log("devtag", "not loggedin 5");
        // With cityId 0 the user stays on a not-logged screen, and the message depends on the
        // network: NO_INTERNET when it is down, WRONG when it is up.
        if(app.cityId == 0)
        {
            if(!AppUtils.isNetworkAvailable(this))
            {
                AppUtils.log("devtag", "not loggedin 5. & netwrk not available");
                Intent intent =  new Intent(BoschSplash.this,BoschUserNotLogged.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("text", "NO_INTERNET");
                startActivity(intent);
                finish();
            }
            else
            {
                AppUtils.log("devtag", "not loggedin 5. & netwrk is available");
                Intent intent =  new Intent(BoschSplash.this,BoschUserNotLogged.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("text", "WRONG");
                startActivity(intent);
                finish();
            }
        }
    //if kar main activity bhej diya
        else
        {
            AppUtils.log("devtag", "not loggedin 5. & zapp.city_id is not 0.");
            // With a city set, the main screen opens only when the network is up; with no network
            // nothing happens and the splash stays.
            if(AppUtils.isNetworkAvailable(this))
            {
            Intent intent =  new Intent(BoschSplash.this,BoschMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            }
        }
    }
	
	 public void setLocationEnabled(boolean locationEnabled)
	 {
	        // autoDetect is set before startLocationCheck, so the check runs with the new flag;
	        // a(int, String) calls this with true.
	        app.locationUpdater.autoDetect = locationEnabled;
	        app.startLocationCheck(this);
	 }

    /**
     * Stores the id, city and locality under bosch_city, bosch_name and bosch_locality, then opens
     * the main screen unconditionally, unlike onCityFetched.
     */
    public void onCityFetchedByZomato(String locality, String city, int id) {
        AppUtils.log("devtag","onCityFetchedByZomato 2");
        preferences = AppPreferences.getPrefs();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("bosch_city",id);
        editor.putString("bosch_name",city);
        editor.putString("bosch_locality", locality);
        // commit writes synchronously, so the values are saved before BoschMainActivity starts.
        editor.commit();
        Intent intent =  new Intent(BoschSplash.this,BoschMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void a(int dataKey, String dataValue) {
        try {

            // feed a fixed test NMEA sentence to the vehicle data parser
            com.bosch.myspin.serversdk.vehicledata.a.a_2.a("$GPRMC,075421.21,A,1256.149,N,07736.740,E,,,250315,,E");
            preferences = AppPreferences.getPrefs();
            SharedPreferences.Editor editor;
            editor = preferences.edit();
            // Both values are cast to float for putFloat; they are written on every call, before
            // the latitude check below.
            editor.putFloat("bosch_latitude",(float)app.latitude);
            editor.putFloat("bosch_longitude",(float)app.longitude);
            editor.commit();
            AppUtils.log("SPLASH","Location: "+ app.latitude+",  "+ app.longitude);

            // Only a latitude of exactly 0 counts as no position yet; any other value, even with
            // longitude 0, goes straight to the main screen with the app's current city.
            if( app.latitude != 0)
            {
                // This navigates and finishes, so the vehicle data listener goes and the
                // location check below is not started.
                onCityFetchedByZomato(app.location, app.getCityName(app.cityId), app.cityId);

                f_2.a().b((d_2) this, 1);
                AppUtils.log("SPLASH","Location:2 "+ app.latitude+",  "+ app.longitude);
                return;
            }
            else
            {
                AppUtils.log("SPLASH","Location:3 "+ app.latitude+",  "+ app.longitude);
            }
            // Reached only with latitude 0: the activity adds itself as a location callback, and
            // setLocationEnabled starts the check whose results the LocationListener2 methods
            // handle.
            app.locationUpdater.addCallback((LocationListener2) this);


            setLocationEnabled(true);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (e_2 e) {
            e.printStackTrace();
        }
    }

    public void onCityFetched(String locality, String city,int id)
    {
        AppUtils.log("devtag","onCityFetched 1");
        preferences = AppPreferences.getPrefs();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("bosch_city",id);
        editor.putString("bosch_name",city);
        editor.putString("bosch_locality", locality);
        editor.commit();
        // The city is saved in either case, but the main screen opens only when f_2.a().b()
        // returns true; otherwise this activity stays.
        if(f_2.a().b())
        {
        Intent intent =  new Intent(BoschSplash.this,BoschMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        }

    }

	void showSplashImage(Bitmap image) {
		ImageView splash_logo = (ImageView) findViewById(R.id.imageView1);
		
		// Width is 52% of screenWidth and height keeps the bitmap's aspect ratio: with screenWidth
		// 1080 and a 400x200 bitmap, logoWidth is 561 and logoHeight is 0.5 * 561 = 280. If
		// screenWidth was never set it is 0, and the logo gets zero size.
		int logoWidth = (int) (screenWidth * 0.52F);
		int logoHeight= (int) (((float)image.getHeight()/image.getWidth()) * logoWidth);
		
		// WRAP_CONTENT is replaced by the explicit size below, and CENTER puts the logo in the
		// middle of its FrameLayout parent.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		
		
		params.height = logoHeight;
		params.width = logoWidth;
		params.gravity=Gravity.CENTER;
		
		splash_logo.setLayoutParams(params);
		
		splash_logo.setImageBitmap(image);
		
	}
}
