/*
 * Shows a scrolling list of photos for either one user or one restaurant, picked by the "source"
 * extra, and keeps that list in step with delete, like and unlike results reported through
 * UploadManager2. onCreate reads the extras, sizes views from the screen width and calls
 * loadPhotos, which either renders photo data already in the intent or starts UserDetailsLoadTask
 * or RestaurantLoadTask2 in the background. populatePhotoList turns whatever userData or
 * restaurantData holds into a PhotoGridAdapter, or into an empty or offline message. Thumbnails go
 * through loadPhotoIntoView, which tags each ImageView with an AsyncPhotoDrawable holding its
 * PhotoLoadTask so a reused view can cancel a stale load. The Add button goes through permission
 * checks to PhotoUploadActivity, and a successful upload result sends the user to Home.
 */
package com.application.zomato.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.animation.ActivityHelper;
import com.application.zomato.animation.AnimationCallback;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.ListenerRegistry;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.data.UserProfile;
import com.application.zomato.main.Home;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.upload.photos.PhotoUploadActivity;
import com.application.zomato.utils.EmptyStateImages;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zomato.core.model.ShareContent;
import com.zomato.listeners.SimpleCallback;
import com.zomato.model.Photo2;
import com.zomato.permissions.PermissionHelper;
import com.zomato.ui.android.EmptyStates.NoContentView;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.common.SpanUtils;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;

public class ShowPhotos extends ZBaseAppCompactActivity implements AnimationCallback, UploadCallback2
{
    /**
     * The launching intent, kept because loadPhotos reads user_id, user_name, restaurant_object
     * and res_id from it again, including on reloads from onResume.
     */
    Intent intent;
    /**
     * Always this activity; the connectivity check in onCreate uses it.
     */
    Activity activity;
    ZomatoApp app;
    /**
     * Screen width in pixels drives almost every size here: paddings of width/20, a retry button
     * of width/7, a footer of width/5 and list dividers of width/120.
     */
    int screenHeight;
    int screenWidth;
    /**
     * Set in onCreate from the screen width; on a 1080-pixel-wide screen edgePadding, sidePadding
     * and gutter come to 27, 129 (6480/50 in integer math) and 108.
     */
    int edgePadding;
    private int gutter;
    private int sidePadding;
    /**
     * App Indexing client. onStart connects it before starting indexing, and onStop ends indexing
     * before disconnecting it.
     */
    private GoogleApiClient apiClient;
    ListView photoList;
    PhotoGridAdapter adapter;
    /**
     * Filled only in user mode by loadPhotos. While isUserPage is true, populatePhotoList and
     * every upload callback read from it.
     */
    UserProfile userData=null;
    int userId;
    private String userName;
    /**
     * Filled only in restaurant mode from the restaurant_object extra; the upload callbacks search
     * its photo list when isUserPage is false.
     */
    RestaurantDetails restaurantData=null;
    String resName="";
    /**
     * Both come from the res_name and res_id extras, and launchPhotoUpload passes them on only
     * after uploadStarted is set.
     */
    int resId=0;
    /**
     * The logged-in id from the "uid" preference, 0 when the preference is missing; onResume reads
     * it again before a reload.
     */
    int currentUserId;
    LayoutInflater inflater;
    SharedPreferences prefs;
    ActivityHelper helper;
    /**
     * Picks which data set, userData or restaurantData, the rendering and callback code works on.
     * loadPhotos sets it for each mode.
     */
    boolean isUserPage=false;
    private final String userSource="UserPage";
    /**
     * A result with this code and RESULT_OK makes onActivityResult run onBackPressed.
     */
    int requestCode =120;
    private View actionBarView;
    /**
     * True from onScaleStart until onScaleSettled. While it is set, successful like and unlike
     * results update the photo objects but skip notifyDataSetChanged, so the list is not rebound
     * while a like icon is being pressed.
     */
    private boolean isTouching=false;
    /**
     * The loading footer added in onCreate. loadPhotos removes it and sets footerRemoved when
     * every photo is already in hand, and populatePhotoList removes it again if it is still
     * attached.
     */
    View footerView;
    boolean footerRemoved=false;
    boolean hasPendingRefresh=false;
    private final String restaurantSource="RestaurantPhotos";
    /**
     * Registered only when the device is offline at creation, and unregistered in onDestroy.
     */
    private SimpleCallback connectionListener;
    /**
     * Set once in onDestroy and never cleared.
     */
    boolean isDestroyed=false;
    boolean isAd;
    private boolean fromSearch;
    int pageSize=10;
    int currentPage;
    ArrayList<PhotoLoadTask> loadingTasks=new ArrayList<PhotoLoadTask>();
    ScheduledExecutorService executor = Executors.newScheduledThreadPool(5);
    /**
     * updateAppIndexing does nothing while this is null.
     */
    ShareContent indexItem;
    String groupId = "";
    /**
     * The value "shopfront" is one of the two ways to show the Add button in setupActionBar.
     */
    String triggerIdentifier="";
    /**
     * When set, back and up go to Home instead of the previous screen.
     */
    private boolean fromPushNotification=false;
    /**
     * "UserPage" selects user mode and "restaurant_page" selects restaurant mode in loadPhotos.
     * Any other value, null included, loads nothing and leaves the progress bar showing.
     */
    private String source="";
    /**
     * When true, onResume reloads the uid and the photos, then clears the flag so the reload runs
     * once.
     */
    boolean needsReload=false;
    /** The photo list's scroll state, as the scroll listeners last reported it. */
    int itemCount = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /** The screen name the photo taps are tracked under. */
    final String screenName = "photos_page";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_photos);
        apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        // Starting state: list and empty container hidden, progress bar shown, until
        // populatePhotoList or a load result replaces them.
        findViewById(R.id.photo_list).setVisibility(View.GONE);
        findViewById(R.id.no_photos_container).setVisibility(View.GONE);
        findViewById(R.id.list_progress_bar_photos).setVisibility(View.VISIBLE);
        intent = getIntent();

        app = (ZomatoApp) this.getApplication();
        helper=new ActivityHelper(this);
        activity=this;
        // Each optional key keeps its field's default when absent. getString("source") can still
        // set source to null, which loadPhotos tolerates.
        Bundle extras = intent.getExtras();
        if (extras != null)
        {
            source = extras.getString("source");
            if (extras.getString("group_id")!=null)
                groupId = extras.getString("group_id");
            if(extras.getString("trigger_identifier")!=null)
                triggerIdentifier=extras.getString("trigger_identifier");
            if(extras.containsKey("isSourcePushNotification"))
                fromPushNotification=extras.getBoolean("isSourcePushNotification");
            if (extras.containsKey("isShowPhotosAdd"))
                canAddPhotos = extras.getBoolean("isShowPhotosAdd");
            if (extras.containsKey("fromDeliveryMenu"))
                fromDeliveryMenu = extras.getBoolean("fromDeliveryMenu");
            if(extras.containsKey("res_name"))
                resName = this.intent.getExtras().getString("res_name");
            if(extras.containsKey("res_id"))
                resId = this.intent.getExtras().getInt("res_id");
        }
        
        // Pixel sizes come from the default display; every later size calculation reads these two
        // fields.
        final Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        
        edgePadding = screenWidth/40;
        sidePadding = screenWidth * 6/50;
        gutter = screenWidth/10;
        
        inflater = LayoutInflater.from(getApplicationContext());
        // Inflated without a parent so it can be attached as a list footer below.
        footerView = inflater.inflate(R.layout.footer, null);
        
        photoList = (ListView) findViewById(R.id.photo_list);
        // The count check keeps the footer from being added twice. Its height is a fifth of the
        // width, for example 216 px on a 1080-px screen.
        if (photoList.getFooterViewsCount()<1){
            photoList.addFooterView(footerView);
            View footerLayout = footerView.findViewById(R.id.footer_layout);
            footerLayout.getLayoutParams().height = screenWidth/5;
        }
        
        prefs = AppPreferences.getPrefs();
        // The uid is read here because populatePhotoList and the delete callback compare it with
        // the shown user's id to choose the "your photos" message.
        this.currentUserId = prefs.getInt("uid", 0);
        
        final View retry = findViewById(R.id.photos_no_data_retry);
        // The retry control is a square of width/7 (154 px on a 1080-px screen) with a top margin
        // of width/20 (54 px). The cast below requires its parent to be a LinearLayout.
        retry.getLayoutParams().height = screenWidth/7;
        retry.getLayoutParams().width = screenWidth/7;
        ((android.widget.LinearLayout.LayoutParams)(retry.getLayoutParams())).setMargins(0, screenWidth/20, 0, 0);
        
        
        // loadPhotos may call populatePhotoList right away, so the footer, sizes and prefs above
        // must be ready before it runs.
        loadPhotos();
        
        if((intent != null) && (intent.getExtras() != null)){
            isAd = intent.getExtras().containsKey("is_ad") && intent.getExtras().getBoolean("is_ad");
            fromSearch = intent.getExtras().containsKey("is_ad") && intent.getExtras().getBoolean("from_search");           
        }

        
        // setupActionBar runs after the extras are parsed because it reads triggerIdentifier,
        // fromDeliveryMenu and canAddPhotos.
        setupActionBar();

        // Subscribes to upload results (onUploadFinished and onUploadStatus); onDestroy removes
        // this listener.
        UploadManager2.addListener(this);

        // Only when there is no network at creation is a connectivity listener registered.
        if (!AppUtils.isNetworkAvailable(activity))
        {
            registerConnectivityListener();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Indexing starts only after connect is called; onStop reverses both steps in the opposite
        // order.
        if (apiClient != null){
            apiClient.connect();
            updateAppIndexing(true);
        }
    }

    @Override
    protected void onStop() {
        if (apiClient != null) {
            updateAppIndexing(false);
            apiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Flags the activity as destroyed and drops both listeners so callbacks registered in
        // onCreate are removed.
        this.isDestroyed = true;
        UploadManager2.removeListener(this);
        ListenerRegistry.removeListener(connectionListener);
    }
    
    @Override
    public void onBackPressed()
    {
        // Any exception thrown while building the navigation to Home falls back to simply
        // finishing this screen.
        try{
        if(fromPushNotification)
        {
            Intent upIntent = new Intent(getApplicationContext(), Home.class);
            if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                // This activity is NOT part of this app's task, so create a new task
                    // when navigating up, with a synthesized back stack.
                    TaskStackBuilder.create(this)
                        // Add all of this activity's parents to the back stack
                        .addNextIntentWithParentStack(upIntent)
                        // Navigate up to the closest parent
                        .startActivities();
                } else {
                    // This activity is part of this app's task, so simply
                    // navigate up to the logical parent activity.
                    upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(upIntent);
                    this.finish();
                }
        }
        else
            super.onBackPressed();
    }
        catch(Exception e)
        {
            ShowPhotos.this.finish();
        }
    }
    
    

    
   
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The up button goes through onBackPressed, so the push-notification route to Home
            // applies to it too.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
  
    /**
     * Both flags can be overridden by the isShowPhotosAdd and fromDeliveryMenu extras in onCreate.
     */
    private boolean canAddPhotos = true;
    private boolean fromDeliveryMenu=false;
    /**
     * Replaces the title with a custom action bar view. The Add text is made visible only when the
     * screen was opened from a "shopfront" trigger or the delivery menu and canAddPhotos is true;
     * otherwise it keeps the layout's own visibility.
     */
    public void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        actionBarView = inflater.inflate(R.layout.custom_action_bar,
                null);
        if ((triggerIdentifier.equals("shopfront") || fromDeliveryMenu) && canAddPhotos)
            actionBarView.findViewById(R.id.header_right_text_container).setVisibility(View.VISIBLE); 
        
        ((TextView)actionBarView.findViewById(R.id.header_right_text)).setText(getResources().getString(R.string.add));
        // Horizontal padding of width/20 each side, 54 px on a 1080-px screen.
        actionBarView.findViewById(R.id.header_right_text).setPadding(screenWidth/20, 0, screenWidth/20, 0);
        AppUtils.setActionBarTitle(getResources().getString(R.string.Photos), this,
                (TextView) actionBarView.findViewById(R.id.title));
        actionBar.setCustomView(actionBarView);
        // The custom view's parent is cast to Toolbar; its right content inset is set to 0 while
        // the left inset is kept as it is.
        final Toolbar parent1 = (Toolbar) actionBarView.getParent();
        parent1.setContentInsetsAbsolute(parent1.getContentInsetLeft(), 0);
    }
    
    /**
     * Handles taps on the custom action bar; only header_right_text (Add) does anything, and only
     * when the network is available.
     */
    public void actionBarSelected(View v){
        switch (v.getId()) {
        case R.id.header_right_text:
            if(AppUtils.isNetworkAvailable(this))
            {
                // Upload launches only when both permissions are already granted. Otherwise
                // PermissionHelper requests them, and onRequestPermissionsResult continues the
                // flow.
                // uploadStarted makes launchPhotoUpload pass the restaurant name and id, also when
                // the upload goes on after a permission grant.
                uploadStarted = true;
                // If either request returns false here, nothing more happens until the user
                // answers the permission dialog.
                if(PermissionHelper.requestCameraPermission(this) && PermissionHelper.requestStoragePermission(this))
                {
                    trackPhotoEvent("started_photo_upload_flow", "navigation_bar");
                    launchPhotoUpload();
                }
            }
            else
                AppUtils.showNetworkError(false, ShowPhotos.this);
            break;
        default:
            break;
        }
    }
    
    /**
     * Renders the current mode's data in three possible states: the photo list, an offline or
     * retry message, or a "no photos" message. Each branch hides the progress bar.
     */
    public void populatePhotoList()
    {
        if(isUserPage)
        {
            // The user is treated as having no photos if the profile is missing, reports a count
            // of 0 or less, or has a null or empty list.
            if(userData==null || userData.getPhotosCount()<=0 || userData.getPhotos()==null || userData.getPhotos().isEmpty())
            {
                findViewById(R.id.list_progress_bar_photos).setVisibility(View.GONE);
                findViewById(R.id.no_photos).setPadding(screenWidth/20, 0, screenWidth/20, 0);
                // An empty list while offline, or while the server count is non-zero, counts as a
                // failed load and shows the retry control. For example, a count of 5 with an empty
                // list shows the no-internet text, not "no photos".
                if(!AppUtils.isNetworkAvailable(getBaseContext()) || userData.getPhotosCount()!=0)
                {
                    findViewById(R.id.no_photos_container).setVisibility(View.VISIBLE);
                    findViewById(R.id.no_photos_container).setPadding(screenWidth/20, 0, screenWidth/20, 0);
                    findViewById(R.id.photos_no_data_retry).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.empty_icon)).setText("?");
                    ((TextView)findViewById(R.id.no_photos)).setText(getResources().getString(R.string.no_internet_message));
                }
                else
                {
                    findViewById(R.id.photos_no_data_retry).setVisibility(View.GONE);
                    findViewById(R.id.photos_empty_container).setVisibility(View.VISIBLE);
                    findViewById(R.id.photos_empty_container).setPadding(screenWidth/20, 0, screenWidth/20, 0);
                    ((NoContentView)findViewById(R.id.photos_empty_container)).setImageDrawable(EmptyStateImages.noPhotosImage);
                    // The viewer's own profile gets the message with a tappable add-photo link;
                    // anyone else's gets user_photo_none filled with that user's name.
                    if(userData.getId() == prefs.getInt("uid",0))
                        ((NoContentView)findViewById(R.id.photos_empty_container)).setMessage(buildNoPhotosMessage());
                    else
                        ((NoContentView)findViewById(R.id.photos_empty_container)).setMessage(getResources().getString(R.string.user_photo_none, userData.get_name()));
                }
            }
            else
            {
                findViewById(R.id.list_progress_bar_photos).setVisibility(View.GONE);
                findViewById(R.id.no_photos_container).setVisibility(View.GONE);
                photoList.setVisibility(View.VISIBLE);
                // User mode gets a PhotosScrollListener, while restaurant mode below gets a
                // PhotoGridScrollListener; both are given this activity.
                adapter = new PhotoGridAdapter(ShowPhotos.this, this, R.layout.show_photo_snippet, userData.getPhotos());
                photoList.setDividerHeight(screenWidth/120);
                photoList.setAdapter(adapter);
                photoList.setOnScrollListener(new PhotosScrollListener(ShowPhotos.this));
            }
        }
        else
        {
            // Restaurant mode uses the same rule as user mode: no data, a null list or an empty
            // list all lead to the message branch.
            if(restaurantData==null || restaurantData.getPhotoList()==null || restaurantData.getPhotoList().isEmpty())
            {
                findViewById(R.id.list_progress_bar_photos).setVisibility(View.GONE);
                findViewById(R.id.no_photos_container).setVisibility(View.VISIBLE);
                findViewById(R.id.no_photos_container).setPadding(screenWidth/20, 0, screenWidth/20, 0);
                findViewById(R.id.no_photos).setPadding(screenWidth/20, 0, screenWidth/20, 0);
                // Offline, or a non-zero photo count with no photos in the list, shows retry; only
                // an online load that reports zero photos reaches the "none" branch.
                if(!AppUtils.isNetworkAvailable(getBaseContext()) || restaurantData.getPhotoCount()!=0)
                {
                    findViewById(R.id.photos_no_data_retry).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.empty_icon)).setText("?");
                    ((TextView)findViewById(R.id.no_photos)).setText(getResources().getString(R.string.no_internet_message)); 
                }
                else
                {
                    findViewById(R.id.photos_no_data_retry).setVisibility(View.GONE);
                    // Only when the restaurant id equals the stored uid does the message get the
                    // clickable add-photo span; otherwise only the icon glyph changes.
                    if(restaurantData.getId() == prefs.getInt("uid",0))
                    {
                        ((TextView)findViewById(R.id.empty_icon)).setText("\u00e3");
                        ((TextView)findViewById(R.id.no_photos)).setText(buildNoPhotosMessage(), TextView.BufferType.SPANNABLE);
                        ((TextView)findViewById(R.id.no_photos)).setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    else
                                    ((TextView)findViewById(R.id.empty_icon)).setText("7");
                }
            }
            else
            {
                findViewById(R.id.list_progress_bar_photos).setVisibility(View.GONE);
                findViewById(R.id.no_photos_container).setVisibility(View.GONE);
                photoList.setVisibility(View.VISIBLE);
                // footerRemoved is set by loadPhotos when the list already holds every photo. The
                // nested checks remove the footer only if it is still attached.
                if(footerRemoved)
                    if(photoList!=null && footerView!=null && photoList.getFooterViewsCount()>0)
                        photoList.removeFooterView(footerView);
                adapter = new PhotoGridAdapter(ShowPhotos.this, this, R.layout.show_photo_snippet, restaurantData.getPhotoList());
                photoList.setDividerHeight(screenWidth/120);
                photoList.setAdapter(adapter);
                photoList.setOnScrollListener(new PhotoGridScrollListener(ShowPhotos.this));
            }
        }
    }
    
    /**
     * Every tap here is logged under the "photos_page" screen with event type "button_tap"; label
     * and interaction vary per call.
     */
    void trackPhotoEvent(String label, String interaction)
    {
        JumboAnalytics.trackTap(this, label, "photos_page", interaction, "", "button_tap");
    }


    /* ********************************** ASYNC IMAGE LOAD ********************************** */

    final void loadPhotoIntoView(String url, ImageView view, String callerName, int height, int width, boolean isAvatar)
    {
        // shouldStartLoad returns false when this view is already loading the same URL, and
        // cancels any load for a different URL before returning true.
        if (shouldStartLoad(url, view))
        {
            final PhotoLoadTask task = new PhotoLoadTask(this, url, view, height, width, isAvatar, callerName);

            // The drawable holds both the cached bitmap, which may be null, and the task, so
            // getLoadTask can later find the running load from the view alone.
            final AsyncPhotoDrawable asyncDrawable = new AsyncPhotoDrawable(
                    this, getResources(),
                    app.imageCache.get(url), task);

            view.setImageDrawable(asyncDrawable);

            // The task runs only on a cache miss. On a hit the cached bitmap is already in the
            // drawable, so the placeholder background is simply cleared.
            if (app.imageCache.get(url) == null)
            {
                try
                {
                    // If the shared photo executor refuses the task, the pending-load list is
                    // cleared; the refused task is still recorded in loadingTasks below.
                    task.executeOnExecutor(AppUtils.photoExecutor);
                }
                catch (RejectedExecutionException e)
                {
                    AppUtils.pendingPhotoLoads.clear();
                }
                loadingTasks.add(task);
            }
            else
            {
                view.setBackgroundResource(0);
            }
        }
        else
        {
            // Same URL already in progress or shown: only clears the placeholder background once
            // the view's bitmap exists.
            if(view!=null && view.getDrawable()!=null)
            {
                Bitmap img = ((BitmapDrawable) view.getDrawable()).getBitmap();
                if (img != null)
                {
                    view.setBackgroundResource(0);
                }
            }
        }
    }

    /**
     * Returns the task only when the view's drawable is an AsyncPhotoDrawable. A null view or any
     * other drawable gives null, which shouldStartLoad treats as "start a load".
     */
    PhotoLoadTask getLoadTask(ImageView view)
    {

        if (view != null)
        {
            final Drawable drawable = view.getDrawable();
            if (drawable instanceof AsyncPhotoDrawable)
            {
                final AsyncPhotoDrawable asyncDrawable = (AsyncPhotoDrawable) drawable;
                return asyncDrawable.getTask();
            }
        }
        return null;
    }

    /**
     * Example: a view loading "a.jpg" is asked for "b.jpg". savedUrl becomes "a.jpg" if it was
     * still empty, url is blanked, the task is cancelled, and the method returns true. Asked for
     * "a.jpg" again, it returns false and nothing changes.
     */
    public boolean shouldStartLoad(String url, ImageView view)
    {
        final PhotoLoadTask loadTask = getLoadTask(view);

        if (loadTask != null)
        {
            if (!loadTask.url.equals(url))
            {
                if (loadTask.savedUrl.equals(""))
                {
                    // savedUrl is written only while it is empty, so after several cancellations
                    // it still holds the first URL.
                    loadTask.savedUrl = new String(loadTask.url);
                }
                loadTask.url = "";
                loadTask.cancel(true);
            }
            else
            {
                return false;
            }
        }
        return true;
    }
    
    
    
    /* ********************************** ASYNC IMAGE LOAD ********************************** */
    /* ********************************** UPLOAD CALLBACK ********************************** */
    
 
    @Override
    public void onUploadFinished(final int uploadType, final int uploadStatus, int exceptionType, Object object, final int callback, boolean successful, final String id)
    {
        // Successful results change the shown data; failed results only roll back like flags. Any
        // exception in the successful branch is swallowed, which leaves the list unchanged.
        if(successful)
        {
            try
            {
                switch(uploadType)
                {
                    // photo deleted
                    case 202:
                        // Each mode looks up the photo by id in its own data set; the restaurant
                        // branch changes the list but not a count or the empty message.
                        if(isUserPage)
                        {
                            ArrayList<Photo2> photos=userData.getPhotos();
                            // Removing from the list while iterating it only works because the
                            // break right after the removal leaves the loop before the next step,
                            // which would otherwise throw ConcurrentModificationException.
                            for(Photo2 photo:photos)
                            {
                                if(photo.getId().equals(id))
                                {
                                    AppUtils.log("ShowPhotos Callback","Delete Callback");
                                    photos.remove(photo);
                                    userData.setPhotos(photos);
                                    // The count goes down only from 1 or more, so it never becomes
                                    // negative; going from 1 to 0 lets the empty-message check
                                    // below show "none" instead of retry.
                                    if(userData.getPhotosCount()>=1)
                                        userData.setPhotosCount(userData.getPhotosCount()-1);
                                    if(adapter!=null)
                                    {
                                        adapter.setItems(photos);
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;
                                }
                            }
                            AppUtils.log("ShowPhotos","Setting Emplty Message");
                            // After the last photo is gone the list is hidden and the empty
                            // container shown. The message text is set only when online with a
                            // count of 0; otherwise the container keeps its earlier text.
                            if(userData.getPhotos().isEmpty())
                            {
                                findViewById(R.id.list_progress_bar_photos).setVisibility(View.GONE);
                                findViewById(R.id.no_photos_container).setVisibility(View.VISIBLE);
                                findViewById(R.id.no_photos_container).setPadding(screenWidth/20, 0, screenWidth/20, 0);
                                findViewById(R.id.no_photos).setPadding(screenWidth/20, 0, screenWidth/20, 0);
                                
                                if(AppUtils.isNetworkAvailable(getBaseContext()) && userData.getPhotosCount()==0)
                                {
                                    findViewById(R.id.photos_no_data_retry).setVisibility(View.GONE);
                                    // Own profile: add-photo link with the empty-photos glyph.
                                    // Another user: user_photo_none with that user's name.
                                    if(userData.getId() == prefs.getInt("uid",0))
                                    {
                                        ((TextView)findViewById(R.id.empty_icon)).setText("\u00e3");
                                        ((TextView)findViewById(R.id.no_photos)).setText(buildNoPhotosMessage(), TextView.BufferType.SPANNABLE);
                                        ((TextView)findViewById(R.id.no_photos)).setMovementMethod(LinkMovementMethod.getInstance());
                                    }
                                    else{
                                                        ((TextView)findViewById(R.id.empty_icon)).setText("7");
                                                        ((TextView)findViewById(R.id.no_photos)).setText(getResources().getString(R.string.user_photo_none, userData.get_name()));
                                    }
                                }
                                
                                findViewById(R.id.photo_list).setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            ArrayList<Photo2> photos=restaurantData.getPhotoList();
                            for(Photo2 photo:photos)
                            {
                                if(photo.getId().equals(id))
                                {
                                    photos.remove(photo);
                                    restaurantData.setPhotos(photos);
                                    if(adapter!=null)
                                    {
                                        adapter.setItems(photos);
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;
                                }
                            }
                        }
                        break;

                    // photo liked
                    case 203:
                        // A successful like copies the like count and liked flag from the returned
                        // Photo2 and clears the photo's reviewed flag, which onUploadStatus set
                        // while the action was in progress.
                        try
                        {
                            boolean photoFound=false;
                            Photo2 temp = (Photo2) object;
                            if(isUserPage)
                            {
                                for(Photo2 photo:userData.getPhotos())
                                {
                                    if(photo.getId().equals(id))
                                    {
                                        photo.setLikesCount(temp.getLikesCount());
                                        photo.setLiked(temp.isLiked());
                                        photo.setReviewed(false);
                                        photoFound=true;
                                        break;
                                    }
                                }
                            }
                            else
                            {
                                for(Photo2 photo:restaurantData.getPhotoList())
                                {
                                    if(photo.getId().equals(id))
                                    {
                                        photo.setLikesCount(temp.getLikesCount());
                                        photo.setLiked(temp.isLiked());
                                        photo.setReviewed(false);
                                        photoFound=true;
                                        break;
                                    }
                                }
                            }
                            // The list is refreshed only when a matching photo was found and no
                            // like icon is being pressed; otherwise the updated values show on the
                            // next rebind.
                            if(photoFound && !isTouching)
                                adapter.notifyDataSetChanged();
                        }
                        catch(Exception e){}
                        break;

                    // photo like removed
                    case 204:
                        // A successful unlike is handled exactly like a like: server count and
                        // flag copied, reviewed flag cleared.
                        try
                        {
                            boolean photoFound=false;
                            Photo2 temp = (Photo2) object;
                            if(isUserPage)
                            {
                                for(Photo2 photo:userData.getPhotos())
                                {
                                    if(photo.getId().equals(id))
                                    {
                                        photo.setLikesCount(temp.getLikesCount());
                                        photo.setLiked(temp.isLiked());
                                        photo.setReviewed(false);
                                        photoFound=true;
                                        break;
                                    }
                                }
                            }
                            else
                            {
                                for(Photo2 photo:restaurantData.getPhotoList())
                                {
                                    if(photo.getId().equals(id))
                                    {
                                        photo.setLikesCount(temp.getLikesCount());
                                        photo.setLiked(temp.isLiked());
                                        photo.setReviewed(false);
                                        photoFound=true;
                                        break;
                                    }
                                }
                            }
                            if(photoFound && !isTouching)
                                adapter.notifyDataSetChanged();
                        }
                        catch(Exception e){}
                        break;

                    default: break;
                }
            }
            catch(Exception e){}
        }
        else
        {
            // On failure the liked flag is set back to what it was before the action: a failed
            // like leaves the photo unliked, a failed unlike leaves it liked. Unlike the success
            // path, the refresh here ignores isTouching.
            switch(uploadType)
            {
                case 203:
                    try
                    {
                        boolean photoFound=false;
                        if(isUserPage)
                        {
                            photoFound=false;
                            for(Photo2 photo:userData.getPhotos())
                            {
                                if(photo.getId().equals(id))
                                {
                                    photo.setReviewed(false);
                                    photo.setLiked(false);
                                    photoFound=true;
                                    break;
                                }
                            }
                        }
                        else
                        {
                            for(Photo2 photo:restaurantData.getPhotoList())
                            {
                                if(photo.getId().equals(id))
                                {
                                    photo.setReviewed(false);
                                    photo.setLiked(false);
                                    photoFound=true;
                                    break;
                                }
                            }
                        }
                        if(photoFound)
                            adapter.notifyDataSetChanged();
                    }
                    catch(Exception e){}
                    break;

                case 204:
                    try
                    {
                        boolean photoFound=false;
                        if(isUserPage)
                        {
                            photoFound=false;
                            for(Photo2 photo:userData.getPhotos())
                            {
                                if(photo.getId().equals(id))
                                {
                                    photo.setReviewed(false);
                                    photo.setLiked(true);
                                    photoFound=true;
                                    break;
                                }
                            }
                        }
                        else
                        {
                            for(Photo2 photo:restaurantData.getPhotoList())
                            {
                                if(photo.getId().equals(id))
                                {
                                    photo.setReviewed(false);
                                    photo.setLiked(true);
                                    photoFound=true;
                                    break;
                                }
                            }
                        }
                        if(photoFound)
                            adapter.notifyDataSetChanged();
                    }
                    catch(Exception e){}
                    break;

                default: break;
            }
        }
    }

    @Override
    public void onUploadStatus(final int uploadType, int uploadStatus, String id, Object object)
    {
        try
        {
            // In-progress like or unlike reports mark the matching photo's reviewed flag and do
            // not refresh the list; onUploadFinished clears the flag and refreshes.
            switch(uploadType)
            {
                case 203:
                    // The else pairs with if(isUserPage) because the for loop's body is a braced
                    // block, so each mode searches only its own photo list.
                    if(isUserPage)
                        for(Photo2 photo:userData.getPhotos())
                        {
                            if(photo.getId().equals(id))
                            {
                                photo.setReviewed(true);
                                break;
                            }
                        }
                    else
                        for(Photo2 photo:restaurantData.getPhotoList())
                        {
                            if(photo.getId().equals(id))
                            {
                                photo.setReviewed(true);
                                break;
                            }
                        }
                    break;
                case 204:
                        if(isUserPage)
                            for(Photo2 photo:userData.getPhotos())
                            {
                                if(photo.getId().equals(id))
                                {
                                    photo.setReviewed(true);
                                    break;
                                }
                            }
                        else
                            for(Photo2 photo:restaurantData.getPhotoList())
                            {
                                if(photo.getId().equals(id))
                                {
                                    photo.setReviewed(true);
                                    break;
                                }
                            }
                           
                        break;
                default:
                    break;
            }      
        }
        catch (Exception e){}
    }
    
    /**
     * Set only when Add is tapped in actionBarSelected. It decides whether the restaurant extras
     * are sent and whether the permission path logs the start event.
     */
    private boolean uploadStarted=false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Code 120 with RESULT_OK goes back, and 2331 (from launchPhotoUpload) with RESULT_OK goes
        // to Home. Any other result, or a cancelled one, is ignored.
        if(requestCode==ShowPhotos.this.requestCode)
        {
            if (resultCode==Activity.RESULT_OK)
            {
                onBackPressed();
            }
        }
        else if(requestCode==2331 && resultCode==Activity.RESULT_OK){
            Intent homeIntent = new Intent(this, Home.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing Home instance and drops the activities
            // above it; this screen then finishes.
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);      
            startActivity(homeIntent);
            finish();
        }
    }
    /**
     * Builds "none yet" plus newline plus "add one now" and makes part of it a NoPhotosLinkSpan.
     * Only the first match of the text is spanned.
     */
    private SpannableString buildNoPhotosMessage(){

        String final_str = getResources().getString(R.string.user_self_photo_none) + "\n" + getResources().getString(R.string.add_photo_now);

        String link_str = getResources().getString(R.string.no_photo_added_link);

        SpannableString str = new SpannableString(final_str);

        NoPhotosLinkSpan span = new NoPhotosLinkSpan(this);

        // If no_photo_added_link appears in the combined text, just that span is clickable.
        if(final_str.indexOf(link_str) > -1){
            str.setSpan(span, final_str.indexOf(link_str) , final_str.indexOf(link_str) + link_str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        else if(final_str.indexOf(getResources().getString(R.string.add_photo_now)) > -1){
            // The combined text is built from add_photo_now, so this fallback always finds it and
            // makes the whole second line the link.
            str.setSpan(span, final_str.indexOf(getResources().getString(R.string.add_photo_now)) , final_str.indexOf(getResources().getString(R.string.add_photo_now)) + getResources().getString(R.string.add_photo_now).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return str;
    }
    
    /**
     * Started with code 2331 so onActivityResult can tell this result apart. The source extra is
     * always "ResPhotosGallery", while the restaurant name and id are added only once
     * uploadStarted is set.
     */
    public void launchPhotoUpload()
    {
        Intent intent = new Intent(this, PhotoUploadActivity.class);
        if(uploadStarted)
        {
            intent.putExtra("EXTRA_RES_NAME", resName);
            intent.putExtra("EXTRA_RES_ID", resId);
        }
        intent.putExtra("photo_upload_source", "ResPhotosGallery");
        startActivityForResult(intent, 2331);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Codes 4 and 5 are handled the same way apart from the code given to the rationale
        // dialog. A grant checks both permissions again, so the one still missing is requested
        // before any upload starts.
        if (requestCode == 4) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (PermissionHelper.requestCameraPermission(this) && PermissionHelper.requestStoragePermission(this)) {
                    // The start event is logged only for flows begun from Add, but the upload
                    // opens once both permissions are held.
                    if (uploadStarted)
                        trackPhotoEvent("started_photo_upload_flow", "navigation_bar");
                    launchPhotoUpload();
                }

            } else {
                // A denial, or an empty result from a cancelled dialog, shows the rationale for
                // the first permission when one is listed.
                if (permissions.length > 0)
                    PermissionHelper.showLegacyRationaleDialog(this, permissions[0], 4, true, null);
            }
        }
        else if (requestCode == 5) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (PermissionHelper.requestCameraPermission(this) && PermissionHelper.requestStoragePermission(this)) {
                    if (uploadStarted)
                        trackPhotoEvent("started_photo_upload_flow", "navigation_bar");
                    launchPhotoUpload();
                }
            } else {
                if (permissions.length > 0)
                    PermissionHelper.showLegacyRationaleDialog(this, permissions[0], 5, true, null);

            }
        }
    }
    
    
    @Override
    public void onScaleStart(View v, int position)
    {
        // Marks a press in progress so like results do not redraw the list, then flips the pressed
        // like icon between a filled red heart and an empty white heart by comparing its current
        // text.
        isTouching=true;
        TextView textView;
        switch (v.getId())
        {
            case R.id.like_ontop_photo1_icon:
                textView=(TextView)v;
                if (textView.getText().toString().equals(getResources().getString(R.string.iconfont_heart_filled)))
                {
                    textView.setText(getResources().getString(R.string.iconfont_heart_empty));
                    textView.setTextColor(getResources().getColor(R.color.color_white));
                }
                else
                {
                    textView.setText(getResources().getString(R.string.iconfont_heart_filled));
                    textView.setTextColor(getResources().getColor(R.color.color_red));
                }
                break;

            // The second and third like icons get the same toggle as the first; any other view id
            // changes nothing but isTouching.
            case R.id.like_ontop_photo2_icon:
                textView=(TextView)v;
                if (textView.getText().toString().equals(getResources().getString(R.string.iconfont_heart_filled)))
                {
                    textView.setText(getResources().getString(R.string.iconfont_heart_empty));
                    textView.setTextColor(getResources().getColor(R.color.color_white));
                }
                else
                {
                    textView.setText(getResources().getString(R.string.iconfont_heart_filled));
                    textView.setTextColor(getResources().getColor(R.color.color_red));
                }
                break;

            case R.id.like_ontop_photo3_icon:
                textView=(TextView)v;
                if (textView.getText().toString().equals(getResources().getString(R.string.iconfont_heart_filled)))
                {
                    textView.setText(getResources().getString(R.string.iconfont_heart_empty));
                    textView.setTextColor(getResources().getColor(R.color.color_white));
                }
                else
                {
                    textView.setText(getResources().getString(R.string.iconfont_heart_filled));
                    textView.setTextColor(getResources().getColor(R.color.color_red));
                }
                break;

            default: break;
        }
    }
    
    @Override
    public void onScaleEnd(View v, int position)
    {
    }
    
    @Override
    public void onScaleSettled(View v, int position)
    {
        // Ends the press, so later like results refresh the list again; results that arrived
        // during the press are not replayed.
        isTouching=false;
    }
    
    /*********METHODS CONNECTIVTY LISTENER*******/
    
    private void registerConnectivityListener()
    {
        // The receiver is kept in a field so onDestroy can pass the same instance to
        // removeListener.
        connectionListener = new ConnectivityReceiver(this);
        ListenerRegistry.addListener(connectionListener);
    }
    
   
    @Override
    protected void onResume() 
    {
        super.onResume();
        // The uid is read again before loadPhotos so the "own profile" checks use the current
        // account, and the flag is cleared so the reload runs only once.
        if(needsReload)
        {
            currentUserId = prefs.getInt("uid", 0);
            loadPhotos();
            needsReload = false;
        }
    }
    

    
    private void loadPhotos()
    {
        // source can equal "UserPage" only when extras were present, so getExtras() below is
        // non-null on this path.
        if (source != null && source.equals(userSource))
        {
            userId = this.intent.getExtras().getInt("user_id");
            userName = this.intent.getExtras().getString("user_name");
            // Starts from a profile holding just the id and name from the extras; the photos come
            // from UserDetailsLoadTask.
            userData = new UserProfile();
            userData.setId(userId);
            userData.setName(userName);
            isUserPage = true;

            
            // Only a positive id is fetched. An id of 0, as when user_id is missing, shows
            // user_photo_none right away.
            if (this.userData != null && this.userData.getId() > 0)
            {
                new UserDetailsLoadTask(ShowPhotos.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
            }
       
            else
            {
                findViewById(R.id.list_progress_bar_photos).setVisibility(View.GONE);
                findViewById(R.id.no_photos_container).setVisibility(View.VISIBLE);
                findViewById(R.id.no_photos_container).setPadding(screenWidth/20, 0, screenWidth/20, 0);
                findViewById(R.id.no_photos).setPadding(screenWidth/20, 0, screenWidth/20, 0);
                ((TextView)findViewById(R.id.empty_icon_photo)).setText("7");
                ((TextView)findViewById(R.id.no_photos)).setText(getResources().getString(R.string.user_photo_none, userData.get_name()));
            }

            // The retry control gets its click listener only in user mode.
            findViewById(R.id.photos_no_data_retry).setOnClickListener(new RetryClickListener(this));
        }
        else if (source != null && source.equals("restaurant_page"))
        {
        	// A restaurant passed in full is rendered directly. It is fetched again with
        	// RestaurantLoadTask2 if it has no id above 0 or no photos.
        	if (this.intent.hasExtra("restaurant_object"))
            {
                restaurantData = (RestaurantDetails) this.intent.getSerializableExtra("restaurant_object");
                isUserPage = false;

                if (this.restaurantData == null || !(this.restaurantData.getId() > 0) || this.restaurantData.getPhotoList() == null || this.restaurantData.getPhotoList().isEmpty())
                {
                    findViewById(R.id.list_progress_bar_photos).setVisibility(View.VISIBLE);
                    new RestaurantLoadTask2(this, this.restaurantData.getId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});
                }
                else
                {
                	// When the list already holds every photo the footer goes: a list of 12 with a
                	// count of 12 removes it, while 10 of 40 keeps it.
                	if(this.restaurantData != null &&  this.restaurantData.getPhotoList().size()==this.restaurantData.getPhotoCount())
                    {
                            if(this.photoList!=null && this.footerView!=null && this.photoList.getFooterViewsCount()>0)
                            {
                                    footerRemoved=true;
                                    this.photoList.removeFooterView(footerView);
                            }
                    }

                    populatePhotoList();
                }       
            }
        	else if(this.intent.getExtras()!=null && this.intent.getExtras().containsKey("res_id"))
        	{
        		// A bare res_id takes the fetch path. This local resId hides the field of the same
        		// name, which keeps the value read in onCreate.
        		int resId = this.intent.getExtras().getInt("res_id");
                isUserPage = false;
                findViewById(R.id.list_progress_bar_photos).setVisibility(View.VISIBLE);
                new RestaurantLoadTask2(this, resId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});
        	}
        }
    }
    
    /**
     * Reports the view action for indexItem as started or ended; with a null indexItem or a null
     * action nothing is sent.
     */
    void updateAppIndexing(boolean isBegin) {
        try {
            if (indexItem != null) {
                Action viewAction = SpanUtils.buildViewAction(indexItem);
                if (viewAction != null) {
                    if (isBegin) {
                        AppIndex.AppIndexApi.start(apiClient, viewAction);
                    } else {
                        AppIndex.AppIndexApi.end(apiClient, viewAction);
                    }
                }
            }
        }
        catch (Throwable t){
            // Any failure, even an Error, is logged to Crashlytics and swallowed so the lifecycle
            // call still completes.
            Crashlytics.logException(t);
        }

    }
}
