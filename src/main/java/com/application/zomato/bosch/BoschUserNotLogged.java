/*
 * Message screen that BoschSplash opens. The "text" extra picks the header and what the back view
 * does: NO_LOC, NO_INTERNET or WRONG. Any other value, or no value, leaves the layout's own
 * header. Whenever f_2.a().b() is false, at create time or in the connection callback, it opens
 * Splash and finishes. onStart passes the activity to f_2 as g_2, and onStop makes the matching b
 * call.
 */
package com.application.zomato.bosch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.Splash;
import com.application.zomato.app.AppUtils;
import com.bosch.myspin.serversdk.e_2;
import com.bosch.myspin.serversdk.f_2;
import com.bosch.myspin.serversdk.g_2;

public class BoschUserNotLogged extends Activity implements g_2 {
	public final String logTag="BoschUserNotLoggedin";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bosch_user_not_logged);
		// finish() does not end onCreate, so the views below are still set up after Splash has
		// been started.
		if(!f_2.a().b()) {
			Intent intent =  new Intent(BoschUserNotLogged.this,Splash.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
		Intent int2 = getIntent();
		// Target that the NO_LOC and WRONG back-view listeners receive; the NO_INTERNET case gives
		// SplashRetryListener this activity instead.
		Intent int1 = new Intent(BoschUserNotLogged.this,BoschSplash.class);
		TextView icon = (TextView) findViewById(R.id.icon);
                icon.setText("?");
				String intentStr = int2.getStringExtra("text");
        // A missing extra leaves the header and the back view as the layout defines them.
        if (intentStr != null) {
       	 if (intentStr.equals("NO_LOC")) {
       		 
       		 TextView header_ordering_text =
       		 (TextView)findViewById(R.id.header_ordering_text);
       		 header_ordering_text.setText("Please enable your GPS");
		         // When BoschSplash sends NO_LOC with isFromBoschSplash true, the back view keeps
		         // the layout's visibility and gets no listener.
		         if (!int2.getBooleanExtra("isFromBoschSplash", false)) {
		             findViewById(R.id.back).setVisibility(View.VISIBLE);
		        findViewById(R.id.back).setOnClickListener(new NotLoggedContinueListener(
							BoschUserNotLogged.this,
							int1
					));
					}
					} 
        	 else if (intentStr.equals("NO_INTERNET")) {
        		 
        		 TextView header_ordering_text =
				(TextView) findViewById(R.id.header_ordering_text);
           		 header_ordering_text.setText("Seems like you are not connected to the internet");
        		 findViewById(R.id.back).setVisibility(View.VISIBLE);
        		 findViewById(R.id.back).setOnClickListener(new SplashRetryListener(this));
							        
						
						} else if (intentStr.equals("WRONG")) {
							TextView header_ordering_text = (TextView) findViewById(R.id.header_ordering_text);
							header_ordering_text.setText("Something went wrong");
					        findViewById(R.id.back).setVisibility(View.VISIBLE);
						    findViewById(R.id.back).setOnClickListener(new NotLoggedStartListener(BoschUserNotLogged.this ,int1));
						} 
        	 }

}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_bosch_user_not_logged, menu);
		return true;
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
	public void a(boolean connected) {
		AppUtils.log(logTag, "connection status changed");
		// Same check as in onCreate: each time this fires with b() false, Splash is opened with
		// CLEAR_TOP and NEW_TASK and this screen finishes.
		if(!f_2.a().b()) {
			Intent intent =  new Intent(BoschUserNotLogged.this,Splash.class);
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

	@Override
	protected void onStop() {
		super.onStop();
		try {

			f_2.a().b((g_2) this);
		} catch (e_2 e) {
			e.printStackTrace();
		}
	}
}
