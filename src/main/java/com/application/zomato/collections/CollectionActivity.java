/*
 * Hosts the collections list. It shows either a tabbed container fragment or one
 * CollectionFragment set up from the launch extras. Both paths look for an earlier fragment under
 * the tag "MY_COLLECTION_TAG" first and add one only if it is not already attached, so a recreated
 * activity does not stack a second copy. The custom action bar holds a create-collection link that
 * is shown only when no user id was passed, and that link leads to login or to CreateCollection.
 */
package com.application.zomato.collections;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.main.CollectionContainerFragment;
import com.crashlytics.android.Crashlytics;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.analytics.JumboAnalytics;

public class CollectionActivity extends ZBaseAppCompactActivity {

    /**
     * Defaults to "featured" and stays that way unless the launch extras hold COLLECTION_TYPE.
     */
    private String collectionType = "featured";
    private String userId = "";
    private String source = "";
    private boolean showTabs;
    private ZomatoApp zomatoApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_activity);
        // Extras must be read first, since showTabs picks the layout path and collectionType,
        // userId and source fill the fragment arguments.
        readExtras();
        if (showTabs)
            setupTabs();
        else
            setupCollectionFragment();
        zomatoApp = ZomatoApp.getInstance();
        setupActionBar();
    }

    private void setupTabs() {
        CollectionContainerFragment collectionContainerFragment = new CollectionContainerFragment();
        if (getSupportFragmentManager().findFragmentByTag("MY_COLLECTION_TAG") == null)
            collectionContainerFragment = new CollectionContainerFragment();
        else {
            //recover the fragment from FragmentManager
            collectionContainerFragment = (CollectionContainerFragment) getSupportFragmentManager().findFragmentByTag("MY_COLLECTION_TAG");
        }
        if (!collectionContainerFragment.isAdded())
            getSupportFragmentManager().beginTransaction().add(R.id.collection_fragment, collectionContainerFragment, "MY_COLLECTION_TAG").commit();
    }

    private void setupCollectionFragment() {
        CollectionFragment collectionFragment = null;
        Bundle bundle = new Bundle();
        bundle.putString("COLLECTION_TYPE", collectionType);
        // "me" also asks the fragment to offer collection creation, and "user" passes the profile
        // id. Any other type gets only the type and source.
        if (collectionType.equals("me")) {
            bundle.putBoolean("SHOW_CREATE_COLLECTION", true);
        }
        if (collectionType.equals("user")) {
            bundle.putString("USER_ID", userId);
        }
        bundle.putString("source", source);
        // A fragment recovered by tag keeps its own saved arguments, so the bundle built above is
        // used only for a new instance.
        if (getSupportFragmentManager().findFragmentByTag("MY_COLLECTION_TAG") == null) {
            collectionFragment = new CollectionFragment();
            collectionFragment.setArguments(bundle);
        } else {
            collectionFragment = (CollectionFragment) getSupportFragmentManager().findFragmentByTag("MY_COLLECTION_TAG");
        }
        if (!collectionFragment.isAdded())
            getSupportFragmentManager().beginTransaction().add(R.id.collection_fragment, collectionFragment, "MY_COLLECTION_TAG").commit();
    }

    /**
     * Each field changes only when its key is present. A key that is present but holds null sets
     * the field to null, and setupActionBar treats a null userId like an empty one.
     */
    private void readExtras() {
        if (getIntent() == null) return;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("SHOW_TABS"))
                showTabs = extras.getBoolean("SHOW_TABS");
            if (extras.containsKey("COLLECTION_TYPE"))
                collectionType = extras.getString("COLLECTION_TYPE");
            if (extras.containsKey("source"))
                source = extras.getString("source");
            if (extras.containsKey("USER_ID")) {
                userId = extras.getString("USER_ID");
            }
        }
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null)
            return;
        actionBar.setDisplayShowCustomEnabled(true);
        // Any failure here is logged to Crashlytics, and the rest of the action-bar setup still
        // runs.
        try {
            actionBar.setDisplayShowTitleEnabled(false);
        } catch (Throwable e) {
            Crashlytics.logException(e);
        }
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setCustomView(getLayoutInflater().inflate(R.layout.collections_action_bar, null));

        // Found through the activity only after setCustomView above has attached the inflated
        // action-bar layout.
        TextView mCreateCollectionText = (ZTextView) findViewById(R.id.create_collection_text_actionbar);

        mCreateCollectionText.setOnClickListener(new CreateCollectionClickListener4(this));

        TextView mActionbarTitle = (TextView) findViewById(R.id.actionbar_title);
        mActionbarTitle.setText(getString(R.string.Collections));

        // The create link is shown only when browsing without a specific user id.
        if (userId == null || userId.equalsIgnoreCase(""))
            mCreateCollectionText.setVisibility(View.VISIBLE);
        else
            mCreateCollectionText.setVisibility(View.GONE);
    }

    /**
     * Users who are not logged in are sent to login instead of CreateCollection. The tap is
     * tracked in both cases, and source is passed on as the trigger source.
     */
    final void openCreateCollection() {
        if (AppUtils.isLoggedIn(this)) {
            Intent createCollectionIntent = new Intent(CollectionActivity.this, CreateCollection.class);
            createCollectionIntent.putExtra("trigger_source", source);
            CollectionActivity.this.startActivity(createCollectionIntent);
        } else {
            AppUtils.openLogin(false, this);
        }
        JumboAnalytics.trackTap(this, "started_collection_creation_flow", source, "navigation_bar", "", "button_tap");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
