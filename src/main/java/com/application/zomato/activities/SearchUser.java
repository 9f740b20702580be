/*
 * Runs a people-search screen. onCreate sets the layout and builds a list adapter seeded with one
 * UserProfile whose id is -1. It hides the list, empty, progress and retry views, and registers
 * with UploadManager2 so upload results can refresh listed users. Text changes in the search field
 * go to a SearchUserTextWatcher built with this activity, and retrySearch reruns UserSearchTask
 * with the stored query. The listener added in onCreate is removed in onDestroy, so the two calls
 * must stay paired.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.UserProfile;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.crashlytics.android.Crashlytics;
import com.zomato.ui.android.analytics.JumboAnalytics;

import java.util.ArrayList;
import java.util.Timer;

public class SearchUser extends ZBaseAppCompactActivity implements UploadCallback2 {

    ZomatoApp app;
    int screenWidth;
    int screenHeight;
    LayoutInflater inflater;
    SharedPreferences preferences;
    /**
     * Last search text. It starts as null, and retrySearch does nothing while it is null or blank.
     */
    String query = null;
    /**
     * Backs the results list. onUploadFinished edits adapter.users in place, then tells the
     * adapter to redraw.
     */
    SearchUserAdapter adapter;
    boolean loading;
    Timer searchTimer;
    private boolean searchStarted = false;
    ArrayList<UserSuggestionCheckTask> results = new ArrayList<>();
    int offset = 0;
    private final int minQueryLength = 2;
    boolean loadingMore = false;
    private final String searchTag = "SEARCH_USER";
    boolean pending = false;
    long delayMillis = 10;

    ////////////////////////////////////////////////////////////////
    //////                    Lifecycle                       //////
    ////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupViews and setupActionBar, because both look up views of this layout
        // by id.
        setContentView(R.layout.search_user);
        app = (ZomatoApp) getApplication();
        inflater = LayoutInflater.from(getApplicationContext());
        preferences=AppPreferences.getPrefs();
        setupViews();
        setupActionBar();
        // The results list starts hidden, since at this point the adapter holds only the
        // placeholder profile.
        findViewById(R.id.user_search_list).setVisibility(View.GONE);
        // Subscribes this screen to upload results. The matching removeListener in onDestroy stops
        // callbacks once the activity is gone.
        UploadManager2.addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UploadManager2.removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    ////////////////////////////////////////////////////////////////
    //////             ActionBar setup                        //////
    ////////////////////////////////////////////////////////////////
    private void setupActionBar() {
        // The action bar is used without a null check, so the activity's theme must supply one.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mCustomView = mInflater.inflate(R.layout.custom_action_bar, null);

        mCustomView.findViewById(R.id.home_icon_container).setVisibility(View.VISIBLE);
        mCustomView.findViewById(R.id.bookmark_sort_icon).setVisibility(View.VISIBLE);
        actionBar.setCustomView(mCustomView);
        // Reads the parent only after setCustomView has attached the view, and the cast requires
        // that parent to be a Toolbar. The left inset is kept and the right inset is set to 0, so
        // the custom view reaches the right edge.
        Toolbar parent = (Toolbar) mCustomView.getParent();
        parent.setContentInsetsAbsolute(parent
                .getContentInsetLeft(), 0);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.title);
        String mTitle = getResources().getString(R.string.search_on_zomato);
        AppUtils.setActionBarTitle(mTitle,SearchUser.this,mTitleTextView);
    }

    /**
     * Public and taking a View so a layout can name it as an onClick handler. Only
     * home_icon_container reacts, going back through onBackPressed so the keyboard is hidden
     * first.
     */
    public void actionBarSelected(View v) {
        switch (v.getId()) {
            case R.id.home_icon_container:
                onBackPressed();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The up arrow enabled in setupActionBar arrives with this id and takes the same path
            // as the custom home icon.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    ////////////////////////////////////////////////////////////////////
    ////                       Initiate Layout                      ////
    ////////////////////////////////////////////////////////////////////
    private void setupViews() {
        // Screen width sets the padding and size of the empty and retry views below.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        // The adapter starts with one UserProfile whose id is -1 rather than with an empty list.
        UserProfile dummyUser = new UserProfile();
        dummyUser.setId(-1);
        ArrayList<UserProfile> userDrawables = new ArrayList<UserProfile>();
        userDrawables.add(dummyUser);

        adapter = new SearchUserAdapter(SearchUser.this, this.getApplicationContext(), R.layout.search_user, userDrawables, 0);
        ((ListView) findViewById(R.id.user_search_list)).setAdapter(adapter);

        // Example: on a 1080 px wide screen, the empty text gets 54 px padding on the left, top
        // and right, and 108 px at the bottom.
        findViewById(R.id.user_search_empty_text).setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 20, screenWidth / 10);
        // Integer division: 1080 / 7 gives 154, so the retry container becomes a 154 px square.
        findViewById(R.id.user_search_no_data_retry_container).getLayoutParams().height = screenWidth / 7;
        findViewById(R.id.user_search_no_data_retry_container).getLayoutParams().width = screenWidth / 7;

        ((EditText) findViewById(R.id.zomato_friends_search)).addTextChangedListener(searchWatcher);

        // All four result-state views start hidden. searchWatcher, declared lower in the class,
        // already exists before this runs because field initializers run before onCreate.
        findViewById(R.id.user_search_progress).setVisibility(View.GONE);
        findViewById(R.id.user_search_list).setVisibility(View.GONE);
        findViewById(R.id.user_search_empty).setVisibility(View.GONE);
        findViewById(R.id.user_search_no_data_retry_container).setVisibility(View.GONE);
    }

    @Override
    public void onUploadFinished(int uploadType,int localUploadId,int mType,Object returnObject,int actionId, boolean success,
                                 String resultMessage) {
        // The try block also covers the cast below. A returnObject that is not a UserProfile ends
        // the method without touching the list.
        try
        {
            // only upload types 300 and 301 refresh the listed users
            if (adapter != null && adapter.users.size() > 0
                    && (uploadType == 300 || uploadType == 301))
            {
                // On success, the returned profile replaces its matching entry. On failure, the
                // list is only redrawn with its current data.
                if (success)
                {
                    UserProfile user = (UserProfile) returnObject;
                    if (user != null)
                    {
                        // indexOf compares with equals. The updated profile takes the slot of the
                        // first listed user equal to it; if none matches, nothing changes and
                        // nothing is redrawn.
                        int currentIndex = adapter.users.indexOf(user);
                        if (currentIndex >= 0)
                        {
                            adapter.users.set(currentIndex, user);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onUploadStatus(int uploadType, int uploadId, String message, Object data) {

    }

    //////////////////////////////////////////////////////////////
    ///////    Common track code                           ///////
    //////////////////////////////////////////////////////////////
    final void trackButtonTap(String currentObjName,String lowerHierarchy,String trkid)
    {
        // Page name and event type are fixed here. Callers supply only the object name, lower
        // hierarchy and tracking id.
        JumboAnalytics.trackTap(this,currentObjName,"search_foodies_page",lowerHierarchy,trkid,"button_tap");
    }

    ////////////////////////////////////////////////////////
    ////////                Backpressed               ////////
    ////////////////////////////////////////////////////////
    @Override
    public void onBackPressed() {
        try {
            // Hides the keyboard tied to the search field before leaving. A failure is only logged
            // to Crashlytics, and the back navigation below still happens.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(findViewById(R.id.zomato_friends_search).getWindowToken(), 0);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        super.onBackPressed();
    }

    /////////////////////////////////////////////////////////////
    //////////             Search implementation          ///////
    /////////////////////////////////////////////////////////////

    TextWatcher searchWatcher = new SearchUserTextWatcher(this);

    /**
     * Retry button handler. A null, empty or whitespace-only query (for example "  ", whose
     * trimmed length is 0) is ignored. Otherwise UserSearchTask runs on THREAD_POOL_EXECUTOR, so
     * it does not wait behind other AsyncTasks on the default serial executor.
     */
    public void retrySearch(View v) {
        if (query != null && !query.equals("") && query.trim().length() > 0) {
            new UserSearchTask(SearchUser.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
        }
    }
}
