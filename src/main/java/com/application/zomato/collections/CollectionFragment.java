/*
 * Shows a paged list of user collections of one type (featured by default) in a RecyclerView.
 * onViewCreated builds the view holder first, because onActivityCreated needs its RecyclerView.
 * onActivityCreated reads the arguments, builds a CollectionAdapter and starts the first load of
 * 10 items. Paging is driven by a PaginationScrollListener created in the constructor and wrapped
 * in a listener that pauses image loading while scrolling. Upload results and ListenerRegistry
 * actions lead to reload, which rebuilds the adapter and loads again from offset 0, with isLoading
 * blocking calls that overlap. Both listener registrations made in onActivityCreated are undone in
 * onDestroy.
 */
package com.application.zomato.collections;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.application.zomato.R;
import com.application.zomato.activities.FindFriends;
import com.application.zomato.activities.baseActivites.ZBaseFragment;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.ListenerRegistry;
import com.application.zomato.data.UserCollection;
import com.application.zomato.data.UserCollectionsData;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.utils.EmptyStateImages;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.crashlytics.android.Crashlytics;
import com.zomato.listeners.SimpleCallback;
import com.zomato.ui.android.Helpers.LinearLayoutManager;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.image.PauseOnScrollListener;

import java.util.ArrayList;

public class CollectionFragment extends ZBaseFragment implements UploadCallback2, SimpleCallback {
    /**
     * Source of the user id handed to the adapter, read under "uid" with 0 when absent.
     */
    private SharedPreferences prefs;
    private boolean shouldShowCreate;
    UserCollectionsData collectionResponse;
    String url;
    CollectionAdapter adapter;
    ZomatoApp app;
    ArrayList<UserCollection> collections;
    Activity activity;
    CollectionViews views;
    private String defaultType;
    /**
     * Default type, which readArguments replaces when the arguments carry COLLECTION_TYPE.
     */
    String collectionType = "featured";
    /**
     * Set only when the type is "user" and the arguments contain USER_ID.
     */
    String userId = "";
    String triggerSource = "collection_tab";
    /**
     * Starting offset for the first load and for the non-"me" load after an upload; reload always
     * starts at 0 instead.
     */
    int offset = 0;
    int count = 0;
    String title = "";

    /**
     * Set by reload so that a second call made while one is running returns at once.
     */
    boolean isLoading = false;

    public CollectionFragment() {
        this.defaultType = "EVENT";
        // Created before any view exists so that both onActivityCreated and reload can wrap the
        // same pagination listener.
        this.scrollListener = new PaginationScrollListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_collection_fragment, container,false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before onActivityCreated, which uses views.recyclerView.
        views = new CollectionViews(this, view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);

        activity = getActivity();

        app = (ZomatoApp) activity.getApplication();
        prefs = AppPreferences.getPrefs();
        // Arguments are read before the adapter is built, so the adapter receives the requested
        // collection type.
        readArguments(getArguments());

        collections = new ArrayList<>();
        boolean isActiveCity = false;
        // isActiveCity stays false when no city is found for the current city id.
        if(app.getCityById(app.cityId) != null) {
            isActiveCity = app.getCityById(app.cityId).isActive();
        }
        this.adapter =
                CollectionAdapter.newInstance(activity.getApplicationContext(), createCallback(), app.latitude, app.longitude, isActiveCity, prefs.getInt("uid", 0), collectionType);
        views.recyclerView.setLayoutManager(new LinearLayoutManager(activity.getBaseContext()));
        views.recyclerView.setAdapter(adapter);
        // Image loading pauses during scrolling and flinging, and scroll events are still
        // forwarded to the pagination listener.
        views.recyclerView.addOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, scrollListener));

        // First page: 10 items starting at offset.
        createLoader().load(offset, 10, collectionType, userId);

        // Registrations paired with the removals in onDestroy.
        ListenerRegistry.addListener(this);

        UploadManager2.addListener(this);
    }

    public void reload() {
        // Ignores calls while a reload is in progress.
        if(isLoading == true) {
            return;
        }
        try {
            // Reloads only while the fragment is attached and after onActivityCreated has set app.
            if(app != null && getActivity()!=null && isAdded()) {
                isLoading = true;
                // Arguments are read again so that a changed type or user id takes effect.
                readArguments(getArguments());
                collections = new ArrayList<>();
                boolean isActiveCity = false;
                if (app.getCityById(app.cityId) != null) {
                    isActiveCity = app.getCityById(app.cityId).isActive();
                }

                // A new adapter replaces the old one instead of clearing it, which drops the rows
                // already shown.
                this.adapter = CollectionAdapter.newInstance(activity.getApplicationContext(), createCallback(), app.latitude, app.longitude, isActiveCity, prefs.getInt("uid", 0), collectionType);
                views.recyclerView.setLayoutManager(new LinearLayoutManager(activity.getBaseContext()));
                views.recyclerView.setAdapter(adapter);

                views.recyclerView.addOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, scrollListener));

                // Always restarts at offset 0, whatever the offset field holds.
                createLoader().load(0, 10, collectionType, userId);
            }
        } catch (Throwable th) {
            Crashlytics.logException(th);
        }
    }

    @NonNull
    final CollectionTask createLoader() {
        // Each call creates a new loader bound to this fragment and its activity.
        return new CollectionLoader(this, activity);
    }

    @NonNull
    private CollectionCallbacks createCallback() {
        return new CollectionItemListener(this);
    }

    /**
     * Each key is applied only when present, so a missing key leaves the previous or default value
     * in place.
     */
    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("COLLECTION_TYPE")) {
                collectionType = bundle.getString("COLLECTION_TYPE");
            }
            // USER_ID is read only for the "user" type; for other types userId keeps its old
            // value.
            if (collectionType.equals("user") && bundle.containsKey("USER_ID")) {
                userId = bundle.getString("USER_ID");
            }
            if (bundle.containsKey("SHOW_CREATE_COLLECTION")) {
                shouldShowCreate = bundle.getBoolean("SHOW_CREATE_COLLECTION");
            }
            if (bundle.containsKey("source")) {
                triggerSource = bundle.getString("source");
            }
        }
    }

    /**
     * A logged-in user goes to the create screen with the trigger source attached, and anyone else
     * goes to login. The tap is tracked in both cases.
     */
    final void openCreateCollection() {
        if (AppUtils.isLoggedIn(getActivity().getBaseContext())) {
            Intent intent = new Intent(getActivity(), CreateCollection.class);
            intent.putExtra("trigger_source", triggerSource);
            startActivity(intent);
        } else {
            AppUtils.openLogin(false, getActivity());
        }
        JumboAnalytics.trackTap(activity, "started_collection_creation_flow", triggerSource, collectionType, "", "button_tap");
    }

    /**
     * Same login gate as openCreateCollection, leading to the find-friends screen; the tap is
     * tracked either way.
     */
    final void openFindFriends() {
        if (AppUtils.isLoggedIn(getActivity().getBaseContext())) {
            startActivity(new Intent(getActivity(), FindFriends.class));
        } else {
            AppUtils.openLogin(false, getActivity());
        }
        JumboAnalytics.trackTap(activity, "start_find_people_flow", triggerSource, CollectionFragment.class.getSimpleName(), "", "button_tap");
    }

    void showEmptyState(String type) {
        // The view type is reset before each variant sets its own image, message and button, so
        // nothing carries over from an earlier call.
        views.noContentView.setNoContentViewType(-1);
        if (type.equals("bookmarked")) {
            views.noContentView.setImageDrawable(EmptyStateImages.NO_CONTENT);
            views.noContentView.setMessage(activity.getResources().getString(R.string.empty_states_no_collection_bookmarked));
            views.noContentView.setCustomButtonVisible(false);
        } else if (type.equals("network")) {
            views.noContentView.setImageDrawable(R.drawable.empty_states_no_following_collection);
            views.noContentView.setMessage(activity.getResources().getString(R.string.empty_states_no_collection_following));
            RefreshClickListener refreshListener = new RefreshClickListener(this);
            // For "network" the button is labelled for finding friends and is wired to
            // RefreshClickListener.
            views.noContentView.setCustomButton(activity.getResources().getString(R.string.settings_find_friends), getActivity().getResources().getColor(R.color.color_green), refreshListener);
            views.noContentView.setCustomButtonVisible(true);
        } else if (type.equals("me")) {
            views.noContentView.setImageDrawable(R.drawable.empty_states_no_user_collections);
            views.noContentView.setMessage(activity.getResources().getString(R.string.empty_states_no_collection_mine));
            ReloadClickListener reloadListener = new ReloadClickListener(this);
            // For "me" the button uses the collection title and is wired to ReloadClickListener.
            views.noContentView.setCustomButton(activity.getResources().getString(R.string.fr_collection_title), getActivity().getResources().getColor(R.color.color_green), reloadListener);
            views.noContentView.setCustomButtonVisible(true);
        } else if (type.equals("user")) {
            views.noContentView.setImageDrawable(R.drawable.empty_states_no_user_collections);
            views.noContentView.setMessage(activity.getResources().getString(R.string.empty_states_no_collection_other_user));
            views.noContentView.setCustomButtonVisible(false);
        }else{
            // Any type not listed falls back to an icon-font glyph and a generic nothing-here
            // message with no button.
            views.noContentView.setIconFont(activity.getResources().getString(R.string.zicon_no_results));
            views.noContentView.setMessage(activity.getResources().getString(R.string.nothing_here));
            views.noContentView.setCustomButtonVisible(false);
        }
    }

    @Override
    public void onUploadStatus(int requestId, int statusCode, String statusMsg, Object extraData) {
        try {
            if (isAdded()) {
            }
        } catch (Exception | Error e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onUploadFinished(int requestId, int statusCode, int uploadId, Object result, int postType, boolean actionState, String statusMsg) {
        try {
            if (isAdded()) {
                // Request ids 2301 to 2305 fall through to a full reload. Id 3002 reloads only for
                // the "me" type; for other types it loads another page at the current offset.
                // Every other id is ignored.
                switch (requestId) {
                    case 2301:
                    case 2302:
                    case 2303:
                    case 2304:
                    case 2305:
                        break;
                    case 3002:
                        if(!collectionType.equals("me")) {
                            createLoader().load(offset, 10, collectionType, userId);
                            return;
                        }
                        break;
                    default:
                        return;
                }
                reload();
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops upload and registry callbacks from reaching a destroyed
        // fragment.
        UploadManager2.removeListener(this);
        ListenerRegistry.removeListener(this);
    }

    @Override
    public void onAction() {
        // Any registry action rebuilds the list through reload, so it is subject to the same
        // isLoading guard.
        reload();
    }

    private RecyclerView.OnScrollListener scrollListener;

    @Override
    public boolean onBackPressed() {
        // Never consumes the back press, so the host handles it.
        return false;
    }

    /**
     * Redraws the rows already loaded, e.g. when the collections tab comes back into view.
     */
    public void resume() {
        // Does nothing before onActivityCreated has built the adapter.
        if (isAdded() && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void scrollToTop() {
        // The guard keeps scrolling away from views that exist only while the fragment is added.
        if(isAdded()) {
            this.views.recyclerView.smoothScrollToPosition(0);
        }
    }
}
