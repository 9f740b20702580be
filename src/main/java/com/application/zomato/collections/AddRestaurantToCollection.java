/*
 * Pages in the user's own collections with a background task, using loadedCount as the offset.
 * Collections whose ids appear in the intent's selectedCollections are marked as existing. A tap
 * on a pickable collection, or a successful return from the create screen, ends the activity with
 * that collection as its result.
 */
package com.application.zomato.collections;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.data.UserCollection;
import com.application.zomato.data.UserCollectionsData;
import com.application.zomato.upload.UploadManager2;
import com.zomato.ui.android.EmptyStates.NoContentView;

import java.util.ArrayList;

/**
 * Lets the user pick one of their own collections ("me") to add the restaurant in the intent to.
 * Collections the restaurant is already in are listed apart and cannot be picked. The pick is
 * sent through UploadManager2 (request 3001) and returned to the caller as "collection".
 */
public class AddRestaurantToCollection extends ZBaseAppCompactActivity implements CollectionSelectListener {

    /**
     * Request code that lets onActivityResult recognise the create screen's answer.
     */
    static final int REQUEST_CODE_CREATE_COLLECTION = 2305;

    RecyclerView collectionsRecyclerView;
    AddCollectionsAdapter adapter;
    UserCollectionTask loadTask;
    /**
     * The number of collections received so far; the next page starts at this offset.
     */
    int loadedCount = 0;
    /**
     * The server's count of the user's collections, taken from each page's response.
     */
    int totalCollectionCount = 0;
    /**
     * Sent to the create screen as trigger_source; stays empty when the intent lacks the extra.
     */
    String triggerIdentifier = "";

    private RestaurantDetails restaurant;
    private ArrayList<UserCollection> userCollections = new ArrayList<>();
    /**
     * The loaded collections that also appear in selectedCollections, given to the adapter so it
     * can set them apart.
     */
    private ArrayList<UserCollection> existingCollections = new ArrayList<>();
    /**
     * May be null when the caller sent no list; isSelected then treats every collection as new.
     */
    private ArrayList<UserCollection> selectedCollections;
    private NoContentView noContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_restaurant_to_collection_layout);

        Intent intent = getIntent();
        restaurant = (RestaurantDetails) intent.getSerializableExtra("rest");
        if (intent.hasExtra("trigger_identifier")) {
            triggerIdentifier = intent.getStringExtra("trigger_identifier");
        }
        selectedCollections = (ArrayList<UserCollection>) intent.getSerializableExtra("selectedCollections");

        collectionsRecyclerView = (RecyclerView) findViewById(R.id.collections_recycler_view);
        collectionsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        collectionsRecyclerView.addOnScrollListener(new CollectionScrollListener(this));
        noContentView = (NoContentView) findViewById(R.id.collections_no_content_view);
        findViewById(R.id.create_new_collection).setOnClickListener(new CreateCollectionClickListener(this));

        // Starts on the empty list view, with the create button and the no-content view hidden,
        // until the first page arrives.
        switchScreens(false);
        loadUserCollections();
    }

    /**
     * Loads the next page of the user's collections, starting after the ones already loaded.
     */
    void loadUserCollections() {
        // Each call replaces loadTask, so clearCollections and onDestroy can cancel only the
        // latest load.
        loadTask = new ProgressAwareCallback(this, loadedCount);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Adds a page of collections. A failed load shows the retry view; a user with no collections
     * sees only the create button.
     */
    void onCollectionsLoaded(UserCollectionsData collectionsData) {
        if (adapter != null) {
            // The loading row is hidden first, on failure as well as on success.
            adapter.setLoadingVisible(false);
        }
        if (collectionsData == null) {
            // Only a failed first page swaps the list for the retry view; once collections are
            // shown, a later failure just toasts and keeps them. loadedCount is not advanced, so
            // the next load asks for the same offset.
            if (loadedCount == 0) {
                collectionsRecyclerView.setVisibility(View.GONE);
                noContentView.setVisibility(View.VISIBLE);
                noContentView.setNoContentViewType(1);
                noContentView.setOnRefreshClickListener(new CreateCollectionClickListener3(this));
            } else {
                Toast.makeText(this, getString(R.string.error_generic), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        ArrayList<UserCollection> page = collectionsData.getCollections("me");
        totalCollectionCount = collectionsData.getCountByType("me");
        if (page != null) {
            for (UserCollection collection : page) {
                userCollections.add(collection);
                if (isSelected(collection)) {
                    existingCollections.add(collection);
                }
            }
            // For example, a first page of 10 moves the offset from 0 to 10, so the next load
            // starts at the eleventh collection.
            loadedCount += page.size();
        }
        // Checks the whole accumulated list, not this page, so an empty later page keeps the list
        // shown.
        if (userCollections.isEmpty()) {
            switchScreens(true);
            return;
        }
        switchScreens(false);
        // The adapter is built on the first non-empty result; later pages only notify it.
        if (adapter == null) {
            adapter = new AddCollectionsAdapter(userCollections, existingCollections, this);
            adapter.setListener(this);
            collectionsRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private boolean isSelected(UserCollection collection) {
        if (selectedCollections == null) {
            return false;
        }
        for (UserCollection item : selectedCollections) {
            // Matching is by collection id, and null entries in the caller's list are skipped.
            if (item != null && item.getUserCollectionId() == collection.getUserCollectionId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows either the list of collections or, with none to show, the create-collection screen.
     */
    void switchScreens(boolean showCreate) {
        // The no-content view is hidden in both cases, so a later successful load clears an error
        // that was shown.
        noContentView.setVisibility(View.GONE);
        collectionsRecyclerView.setVisibility(showCreate ? View.GONE : View.VISIBLE);
        findViewById(R.id.create_new_collection).setVisibility(showCreate ? View.VISIBLE : View.GONE);
    }

    void clearCollections() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // Both lists are emptied together, since existingCollections only holds items of
        // userCollections.
        userCollections.clear();
        existingCollections.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    void openCreateCollection() {
        Intent intent = new Intent(this, CreateCollection.class);
        intent.putExtra("trigger_source", triggerIdentifier);
        if (restaurant != null) {
            // Without a restaurant, the create screen opens with no restaurant to add.
            intent.putExtra("ADD_SINGLE_RESTAURANT_TO_COLLECTION", restaurant.getId());
        }
        startActivityForResult(intent, REQUEST_CODE_CREATE_COLLECTION);
    }

    @Override
    public void onCollectionSelected(UserCollection selectedCollection) {
        // Nothing happens, and the screen stays open, when either is missing.
        if (restaurant == null || selectedCollection == null) {
            return;
        }
        // The restaurant id is sent as a string; the activity finishes right after handing the
        // request over.
        UploadManager2.sendEntryRequest(selectedCollection.getUserCollectionId(), String.valueOf(restaurant.getId()), 3001);
        Intent data = new Intent();
        data.putExtra("collection", selectedCollection);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * A collection made on the create screen already holds the restaurant, so it is returned as
     * the pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled return, or one with no data, leaves this screen open for another pick.
        if (requestCode == REQUEST_CODE_CREATE_COLLECTION && resultCode == Activity.RESULT_OK && data != null) {
            UserCollection created = new UserCollection();
            // A missing collection_id yields 0.
            created.setUserCollectionId(data.getIntExtra("collection_id", 0));
            created.setName(data.getStringExtra("collection_name"));
            created.setDescription(data.getStringExtra("collection_description"));
            Intent result = new Intent();
            result.putExtra("collection", created);
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any load still running before the activity goes.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }
}
