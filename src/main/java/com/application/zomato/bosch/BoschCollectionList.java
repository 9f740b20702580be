/*
 * Shows a list of restaurants for the collection whose id arrives in the launching intent, loading
 * the data on a background task. Tapping a row opens TestActivity for that restaurant. Separate up
 * and down controls page the list. The activity registers itself with f_2.a() while it is started.
 * It leaves, either to Splash or simply by finishing, whenever f_2.a().b() reports false.
 */
package com.application.zomato.bosch;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.activities.Splash;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.City;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.prefs.AppPreferences;
import com.bosch.myspin.serversdk.e_2;
import com.bosch.myspin.serversdk.f_2;
import com.bosch.myspin.serversdk.g_2;

public class BoschCollectionList extends ListActivity implements g_2 {
	SharedPreferences prefs;
	ZomatoApp app;

	City collectionData;
	Location location;
	int collectionId;

	ListView listView;

	LinearLayout scrollUpView;
	LinearLayout scrollDownView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra yields 0, which is still passed to the load task.
		collectionId = getIntent().getIntExtra("collection_id", 0);
		location = getIntent().getParcelableExtra("location");
		String collectionName = getIntent().getStringExtra("collection_name");
		prefs = AppPreferences.getPrefs();
		app = (ZomatoApp) getApplication();
		// Despite its name, this holds the City for the app's current cityId, not any data for
		// collectionId.
		collectionData = app.getCityById(app.cityId);


		setContentView(R.layout.bosch_collection_list);

		// The thread pool executor lets this load run alongside other AsyncTasks instead of
		// waiting in the serial queue.
		CollectionLoadTask collectionLoadTask= new CollectionLoadTask(this, collectionId);
		collectionLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		findViewById(R.id.back).setOnClickListener(new BoschCollectionCloseListener(this));
		listView = getListView();
		scrollUpView = (LinearLayout) findViewById(R.id.scroll_up);
		scrollDownView = (LinearLayout) findViewById(R.id.scroll_down);

		// Only the scroll-down control is made visible here, and scroll-up keeps the visibility
		// the layout gives it.
		scrollDownView.setVisibility(View.VISIBLE);

		setupListeners();

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_bosch_collection_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

        //noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed without any action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void a(boolean connected) {
        AppUtils.log("TAG", "BoschCollectionList "+Boolean.toString(f_2.a().b()));

		// CLEAR_TOP removes activities above an existing Splash in its task, and this activity
		// then finishes itself.
		if (!f_2.a().b()) {
			Intent openStartingPoint = new Intent(BoschCollectionList.this, Splash.class);
			openStartingPoint.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(openStartingPoint);
			finish();
		}
	}


	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Each row view must carry its RestaurantDetails as its tag, because a null tag makes
		// rd.getId() throw.
		RestaurantDetails rd=(RestaurantDetails) v.getTag();

		Bundle b = new Bundle();

		// send source 
		b.putString("Source", "Search Results");
		b.putInt("res_id", rd.getId());


		Intent i = new Intent(getApplicationContext(),TestActivity.class);
		i.putExtra("Init", b);
		i.putExtra("REST",rd );
		startActivity(i);
		super.onListItemClick(l, v, position, id);
	}

    @Override
    public void onBackPressed() {
        // Back is swallowed, so the R.id.back click listener set in onCreate is the only way out.
        return; //This blocks back key presses
    }

    @Override
	protected void onStart()
	{
		super.onStart();
		try {
			// This registration is paired with the unregistration in onStop, and an e_2 failure is
			// only printed.
			f_2.a().a(this);
		} catch (e_2 e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		try {
			f_2.a().b(this);
		} catch (e_2 e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
        super.onResume();
        AppUtils.log("TAG", "on resume BoschCollectionList "+Boolean.toString(f_2.a().b()));
        // Unlike a(boolean), this branch finishes without opening Splash.
        if (!f_2.a().b()) {
			finish();
		}
	}

	private void setupListeners() {
		// Each listener holds this activity so that it can act on the list and the paging views.
		listView.setOnScrollListener(new CollectionScrollListener(this));


		scrollUpView.setOnClickListener(new PrevPageClickListener(this));

		scrollDownView.setOnClickListener(new NextPageClickListener(this));
	}

}
