/*
 * Shows a collection page in a WebView, configured from many optional Intent extras (title, URL,
 * image, city, source and others). onCreate calls setupBackground first, which shows the progress
 * view, sizes the no-data view and sets a blurred cached image behind the page. It then configures
 * the WebView with EventsListWebViewClient and loads the URL unless the source is URLRouter or
 * DeepLinkRouter. updateVisibility switches between page, progress and no-data views by network
 * state, and retry hides no-data and reloads. onStart sends a screen view, and onActivityResult
 * forwards one specific child result to this activity's caller.
 */
package com.application.zomato.collections;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.City;
import com.application.zomato.prefs.AppPreferences;

public class CollectionEventsListWebViewActivity extends ZBaseAppCompactActivity {
    WebView webView;
    ZomatoApp app;
    private SharedPreferences prefs;
    private int cityId;
    int id = 0;
    String title = "";
    String gaTitle = "";
    int resCount;
    private boolean destroyed = false;
    private boolean pendingRefresh = false;
    int fontType = 0;
    String imageUrl = "";
    private boolean fromHome = false;
    String shareUrl = "";
    private int screenWidth, screenHeight;
    private String url = "";
    private City city = null;
    private LayoutInflater inflater;
    View rootView;
    boolean finishing = false;
    private String source = "";
    boolean loaded = false;
    /**
     * A child result matching both requestCode 111 and resultCode 300 is passed on to this
     * activity's own caller in onActivityResult.
     */
    int requestCode = 111;
    int resultCode = 300;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        app = (ZomatoApp)getApplication();
        prefs = AppPreferences.getPrefs();

        cityId = app.cityId;


        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        inflater = LayoutInflater.from(this.getApplicationContext());
        rootView = inflater.inflate(R.layout.collection_webview_layout, null);

        setContentView(rootView);

        Intent intent = getIntent();
        final Bundle bundle;
        if (intent.getExtras() != null) {

            bundle = intent.getExtras();

            if(bundle.containsKey("id")){
                id = bundle.getInt("id", 0);
            }

            if(bundle.containsKey("title")){
                title = bundle.getString("title");
            }

            if(bundle.containsKey("ga_title")){
                gaTitle = bundle.getString("ga_title");
            }

            if(bundle.containsKey("res_count")){
                resCount = bundle.getInt("res_count", 0);
            }

            if(bundle.containsKey("font_type")){
                fontType = bundle.getInt("font_type", 0);
            }

            if(bundle.containsKey("image_url")){
                imageUrl = bundle.getString("image_url");
            }

            if(bundle.containsKey("url")){
                url = bundle.getString("url");
            }

            if (bundle.containsKey("city_id")){
                int temCityId = bundle.getInt("city_id", 0);
                // A city_id of 0 or below keeps the app-wide city. cityId is read again later for
                // the City lookup and the screen view name.
                if(temCityId > 0){
                    cityId = temCityId;
                }
            }

            if(bundle.containsKey("fromHome")){
                fromHome = bundle.getBoolean("fromHome", false);
            }

            if(bundle.containsKey("share_url")){
                shareUrl = bundle.getString("share_url");
            }

            if(bundle.containsKey("source")){
                source = bundle.getString("source");
            }

            // Runs after imageUrl is read, because setupBackground looks up the background by that
            // key. It also makes the progress view visible before any load starts.
            setupBackground();

            webView = (WebView)rootView.findViewById(R.id.collection_webview);

            webView.setPadding(0, 0, 0, 0);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);


            webView.setWebViewClient(new EventsListWebViewClient(this));
            webView.setOverScrollMode(webView.OVER_SCROLL_NEVER);
            webView.getSettings().setJavaScriptEnabled(true);
            // Pages opened with source URLRouter or DeepLinkRouter skip the initial load. For
            // others, the page is loaded only when url is non-blank.
            if(!source.equals("URLRouter") && !source.equals("DeepLinkRouter")) {
                if (url != null && url.trim().length() > 0) {
                    loadUrl();

                }
            }
        }

        // Runs even without extras, in which case the title is the default "".
        setupActionBar();

        city = app.getCityById(cityId);
    }

    private void loadUrl(){
        if (url != null && url.trim().length() > 0) {
            AppUtils.log("CollectionWebviewUrl", url+AppUtils.getUrlParams(this));
            webView.loadUrl(url+AppUtils.getUrlParams(this));

        }
    }

    /**
     * Returns early once onDestroy has set finishing or cleared rootView, so later calls touch no
     * views. The choice depends only on current network availability, not on whether the page
     * actually loaded.
     */
    final void updateVisibility(){
        if(finishing || rootView == null)
            return;

        if(AppUtils.isNetworkAvailable(getApplicationContext())){
            rootView.findViewById(R.id.collection_webview_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.collection_webview_progress_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.collection_no_data_container).setVisibility(View.GONE);
        }
        else{
            rootView.findViewById(R.id.collection_webview_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.collection_webview_progress_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.collection_no_data_container).setVisibility(View.VISIBLE);
        }
    }

    /**
     * On KitKat and later, the background comes from app.imageCache or AppUtils.loadCachedBitmap,
     * in that order. When neither has a bitmap, the background is plain black. Below KitKat it is
     * always black.
     */
    private void setupBackground(){
        float whiteSquareHeight = getResources().getDimension(R.dimen.size22)*3f/4f;

        rootView.findViewById(R.id.collection_webview_progress_container).setVisibility(View.VISIBLE);
        int dp_15 = screenWidth*3/4;

        // Same width-based sizing as the no-data view: a 1080 px screen gives 54 px padding and a
        // 154 px retry square.
        rootView.findViewById(R.id.collection_no_data_text).setPadding(screenWidth/20,screenWidth/20,screenWidth/20 ,screenWidth/20 );
        rootView.findViewById(R.id.collection_no_data_retry_container).getLayoutParams().width = screenWidth/7;
        rootView.findViewById(R.id.collection_no_data_retry_container).getLayoutParams().height = screenWidth/7;
        rootView.findViewById(R.id.collection_no_data_retry_container).setOnClickListener(new EventsListRetryClickListener(this));

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            ImageView imageView = (ImageView)rootView.findViewById(R.id.collection_background_image);
            if(app.imageCache.get(imageUrl) != null){

                // Halving with integer division shrinks, say, 800x600 to 400x300 before blurBitmap
                // runs with radius argument 6.
                Bitmap temImage =  Bitmap.createScaledBitmap(app.imageCache.get(imageUrl), app.imageCache.get(imageUrl).getWidth()/2, app.imageCache.get(imageUrl).getHeight()/2, true);
                imageView.setImageBitmap(AppUtils.blurBitmap(temImage, 6));
            }
            else{
                Bitmap image = AppUtils.loadCachedBitmap(imageUrl, getApplicationContext());

                if(image!=null){
                     image = Bitmap.createScaledBitmap(image, image.getWidth()/2, image.getHeight()/2, true);
                    imageView.setImageBitmap(AppUtils.blurBitmap(image, 6));
                }
                else{
                    imageView.setBackgroundResource(0);
                    imageView.setBackgroundColor(getResources().getColor(R.color.color_absolute_black));
                }
            }

        }
        else{
            ((ImageView)rootView.findViewById(R.id.collection_background_image)).setBackgroundResource(0);
            ((ImageView)rootView.findViewById(R.id.collection_background_image)).setBackgroundColor(getResources().getColor(R.color.color_absolute_black));
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        // onResume clears pendingRefresh.
        pendingRefresh = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onStart() {

        super.onStart();
        try{
            // Example: city "New Delhi" and gaTitle "Best Cafes" give
            // "collections_New-Delhi_Best-Cafes". Any exception while building the name is
            // ignored.
            AnalyticsTracker.sendScreenView(this, "collections_"+app.getCityName(cityId).replace(" ", "-")+"_"+gaTitle.replace(" ", "-"));
        }
        catch(Exception e){

        }
    }

    @Override
    protected void onDestroy() {
        // finishing is set first so that updateVisibility ignores any later calls. rootView is
        // dropped and an empty View is set before super.onDestroy.
        finishing = true;
        this.destroyed = true;
        rootView = null;
        setContentView(new View(getApplicationContext()));

        super.onDestroy();
    }

    /**
     * The reload is gated on a non-blank title, while loadUrl separately requires a non-blank url.
     * rootView must still be set.
     */
    final void retry(){
        rootView.findViewById(R.id.collection_no_data_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.collection_webview_progress_container).setVisibility(View.VISIBLE);
        if (title != null && title.trim().length() > 0) {
            loadUrl();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes resultCode 300 up to this activity's caller and closes, so the child and this
        // screen finish together.
        if(requestCode == this.requestCode && resultCode == this.resultCode){
            setResult(this.resultCode);
            finish();
        }
    }

    private void setupActionBar(){
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);

        AppUtils.setActionBarTitle(title,this);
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

    }
