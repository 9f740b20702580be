/*
 * Shows one event page in a WebView, using the page URL and an optional city override taken from
 * the launching Intent's extras. onCreate reads event_id, event_name and res_name from the URL's
 * query string. It then builds the action bar, sizes the no-data view, configures the WebView with
 * EventDetailsWebViewClient and loads the URL with the app's standard parameters appended. The
 * event id decides whether sharing is offered, and shareEvent turns the three query values into
 * share text. retry is the way back from the no-data view: it swaps that view for the progress
 * view and calls loadEventUrl again.
 */
package com.application.zomato.collections;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.utils.CallHelper;
import com.crashlytics.android.Crashlytics;
import com.zomato.permissions.PermissionHelper;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

public class CollectionEventDetailsWebViewActivity extends ZBaseAppCompactActivity {
        WebView webView;
    private ZomatoApp app;
    private SharedPreferences prefs;
    /**
     * Starts as the app-wide city and is replaced only by a positive city_id extra.
     */
    private int cityId;
    private boolean finishing = false;
    private String url = "";
    private LayoutInflater inflater;
    View rootView;
    boolean destroyed = false;
    boolean loaded = false;
    String eventId ="";
    String eventName="";
    String resName="";
    private int screenWidth;
    /**
     * Request code passed with the share chooser in shareEvent.
     */
    private final int requestCode = 10;
    CallHelper callHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        app = (ZomatoApp)getApplication();
        prefs = AppPreferences.getPrefs();

        cityId = app.cityId;

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        inflater = LayoutInflater.from(this.getApplicationContext());
        rootView = inflater.inflate(R.layout.event_webview_layout, null);

        setContentView(rootView);

        Intent intent = getIntent();
        final Bundle bundle;
        // Without extras the layout is shown, but the action bar, the no-data view and the WebView
        // are never set up and nothing is loaded.
        if (intent.getExtras() != null) {

            bundle = intent.getExtras();
            // A missing or unparsable URL is logged to Crashlytics instead of ending onCreate.
            // Uri.getQueryParameter returns null for an absent parameter, so the three values can
            // be "" or null.
            try {
                if (bundle.containsKey("url")) {
                    url = bundle.getString("url");
                    Uri eventUri = Uri.parse(url);
                    eventId = eventUri.getQueryParameter("event_id");
                    eventName = eventUri.getQueryParameter("event_name");
                    resName = eventUri.getQueryParameter("res_name");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
            if (bundle.containsKey("city_id")) {
                int temCityId = bundle.getInt("city_id", 0);
                // A city_id of 0 or below is ignored: city_id 4 replaces the app city, city_id 0
                // keeps it.
                if (temCityId > 0) {
                    cityId = temCityId;
                }
            }

            // Must run after the URL is parsed, because setupActionBar reads eventId to decide
            // whether to show the share icon.
            setupActionBar();
            setupNoDataView();

            webView = (WebView)findViewById(R.id.collection_webview);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);


            webView.setWebViewClient(new EventDetailsWebViewClient(this));
            webView.setOverScrollMode(webView.OVER_SCROLL_NEVER);
            webView.getSettings().setJavaScriptEnabled(true);

            loadEventUrl();
        }
    }


    private void loadEventUrl(){
        // A null or blank URL loads nothing. The string from getUrlParams is concatenated
        // directly, and no separator is added here.
        if (url != null && url.trim().length() > 0) {
            AppUtils.log("EventWebviewUrl", url+AppUtils.getUrlParams(this));
            webView.loadUrl(url+AppUtils.getUrlParams(this));
            webView.setBackgroundColor(getResources().getColor(R.color.color_white));

            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private void setupActionBar(){
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view  = inflater.inflate(R.layout.custom_action_bar, null);
        view.findViewById(R.id.home_icon_container).setVisibility(View.GONE);
        view.findViewById(R.id.actionbar_restaurant_container).setVisibility(View.VISIBLE);
        view.findViewById(R.id.add_review_icon).setVisibility(View.GONE);
        view.findViewById(R.id.add_photo_icon).setVisibility(View.GONE);

        // The share icon appears only for a non-blank eventId. A null or whitespace id hides it.
        if(eventId!=null && eventId.trim().length()>0) {
            view.findViewById(R.id.share_icon).setVisibility(View.VISIBLE);
        }
        else {
            view.findViewById(R.id.share_icon).setVisibility(View.GONE);
        }


        actionBar.setCustomView(view);
    }

    /**
     * Dispatches action bar clicks by view id. Share re-checks eventId, so an empty id is never
     * shared even if this is called directly.
     */
    public void actionBarSelected(View view){
        switch(view.getId()){
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.share_icon:
                if(eventId!=null && eventId.trim().length()>0) {
                    shareEvent();
                }
                break;
        }

    }

    public void shareEvent(){
        // Any exception raised while building or launching the share is caught and dropped, and
        // the screen stays as it was.
        try{
            AnalyticsTracker.sendEvent(this, "Share", "Event", null);
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // The link starts with a space and ends with eventId. The same string goes into the
            // share text and the analytics event.
            String shortUrl = " http://links.example/nye/"+eventId;
            sendIntent.setType("text/plain");
            String shareText;
            // The full text needs both names to be non-blank. For example, res_name "Cafe X" with
            // no event_name falls back to the link-only text.
            if(eventName != null && eventName.trim().length() > 0 && resName!=null && resName.trim().length()>0){
                shareText = getResources().getString(R.string.share_event, resName, eventName, shortUrl);
            } else {
            	shareText = getResources().getString(R.string.share_event_no_info, shortUrl);
            }
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivityForResult(Intent.createChooser(sendIntent, getResources().getString(R.string.toast_share_longpress)), requestCode);
            JumboAnalytics.trackJEvent(this, JEvent.of("share", "event"), shortUrl, "");
        }
        catch(Exception e){

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 6 is handled. A granted first permission reopens the call dialog when
        // callHelper is set. A denial re-shows the rationale dialog with the same code 6.
        if (requestCode == 6) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (callHelper != null) {
                    callHelper.showCallDialog("Event", "Call", "");
                }
            } else if (permissions.length > 0) {
                PermissionHelper.showLegacyRationaleDialog(this, permissions[0], 6, true, null);
            }
        }
    }

	final void openMap(String gpsLat, String gpsLon){
        Intent intent;
        Uri uri;

        // Both app coordinates at exactly 0.0 count as "no current location", so the geo URI is
        // centred on 0,0 and carries only the destination query.
        if(app.latitude == 0.0 && app.longitude == 0.0){

            try {
                uri = Uri.parse("geo:0,0?q="+gpsLat+","+gpsLon);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
            catch (ActivityNotFoundException ex) {
                // Reached only when no activity handles the geo URI. It falls back to a web maps
                // URL with just the destination, and a failure there is ignored.
                try{

                    uri = Uri.parse("http://maps.google.com/maps?daddr="+gpsLat+","+gpsLon);
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);

                }
                catch(Exception e){

                }
            }
        }
        else{

            try {
                // Example: app at 28.6,77.2 with target "12.9","77.6" gives
                // geo:28.6,77.2?q=12.9,77.6.
                uri = Uri.parse("geo:"+app.latitude+","+app.longitude+"?q="+gpsLat+","+gpsLon);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
            catch (ActivityNotFoundException ex) {
                try{

                    // The web fallback sends the target as daddr and the app location as saddr.
                    uri = Uri.parse("http://maps.google.com/maps?daddr="+gpsLat+","+gpsLon+"&saddr="+app.latitude+","+app.longitude);
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);

                }
                catch(Exception e){

                }
            }
        }
    }

	/**
	 * Sizes are derived from screen width with integer division. For example, 1080 px gives 54 px
	 * padding on each side and a 154 px square retry button.
	 */
	private void setupNoDataView(){
        rootView.findViewById(R.id.collection_no_data_text).setPadding(screenWidth/20,screenWidth/20,screenWidth/20 ,screenWidth/20 );
        rootView.findViewById(R.id.collection_no_data_retry_container).getLayoutParams().width = screenWidth/7;
        rootView.findViewById(R.id.collection_no_data_retry_container).getLayoutParams().height = screenWidth/7;
        rootView.findViewById(R.id.collection_no_data_retry_container).setOnClickListener(new EventDetailsRetryClickListener(this));
    }

	@Override
    protected void onResume() {
        super.onResume();
    }

	@Override
    public void onBackPressed() {
        super.onBackPressed();

    }

	@Override
    protected void onDestroy() {

        // rootView is cleared and an empty View replaces the content before super.onDestroy. After
        // this, retry cannot be used.
        this.destroyed = true;
        this.finishing = true;
        rootView = null;
        setContentView(new View(getApplicationContext()));
        super.onDestroy();
    }

    /**
     * Hides the no-data view and shows progress before reloading. It needs rootView, so it only
     * works before onDestroy.
     */
    final void retry(){
        rootView.findViewById(R.id.collection_no_data_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.collection_webview_progress_container).setVisibility(View.VISIBLE);
        loadEventUrl();
    }
}
