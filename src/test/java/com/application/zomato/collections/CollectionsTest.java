/*
 * Covers collections through their screens and two helpers under Robolectric. Screen tests begin
 * with UserTestSupport.signIn, which returns the ApiServer whose store the test reads or edits;
 * each next activity is built from the intent the previous one started, and
 * UserTestSupport.waitFor polls until data loaded in the background is shown. The RecyclerViews
 * have no real window, so layout() measures them into a fixed box on every poll to turn new
 * adapter items into child views before card() or textShown() searches them. The blur test and the
 * loading-row test work on AppUtils.blurBitmap and AddCollectionsAdapter directly, without a
 * server.
 */
package com.application.zomato.collections;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.UserCollection;
import com.application.zomato.collections.detail.CollectionDetailsActivity;
import com.application.zomato.user.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import apiserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Collections: the list (CollectionActivity), one collection with its restaurants and its
 * bookmark, an event collection's web view, and a user's own collection made and edited.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    /**
     * Exact 1080 by 8000 specs make the RecyclerView bind child views for its items; without a
     * layout pass getChildCount would stay 0, and the tall height lets many rows bind at once.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 8000);
    }

    /** The list's card whose title is this name, once the collections have loaded. */
    private static View card(CollectionActivity activity, String name) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.collection_recyclerview);
        // A one-element array lets the lambda pass the found view back, since a lambda may only
        // capture effectively final locals.
        final View[] found = new View[1];
        UserTestSupport.waitFor(() -> {
            // Lays out again on every poll, because items may arrive between polls.
            layout(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = (TextView) list.getChildAt(i).findViewById(R.id.collection_grid_item_title);
                if (title != null && name.equals(title.getText().toString())) {
                    // Returns the card's container, the view the tests click, not the title text.
                    found[0] = list.getChildAt(i).findViewById(R.id.collection_grid_item_container);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * setup().visible() attaches and shows the activity so its views can be clicked.
     */
    private static CollectionActivity openCollections() {
        return Robolectric.buildActivity(CollectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class)).setup().visible().get();
    }

    @Test
    public void aListedCollectionShowsItsRestaurantsAndIsBookmarked() {
        ApiServer server = UserTestSupport.signIn(2);
        CollectionActivity collections = openCollections();
        card(collections, "Best Coffee in Town").performClick();
        Intent detailsIntent = shadowOf(collections).getNextStartedActivity();
        // The card for "Best Coffee in Town" must start the details screen with collection id 301.
        assertEquals(301, detailsIntent.getIntExtra("id", 0));

        CollectionDetailsActivity details = Robolectric.buildActivity(CollectionDetailsActivity.class, detailsIntent).setup().visible().get();
        RecyclerView rows = (RecyclerView) details.findViewById(R.id.collection_recyclerview);
        UserTestSupport.waitFor(() -> {
            layout(rows);
            return textShown(rows, "Golden Kitchen");
        });
        assertTrue(textShown(rows, "Little Cafe"));
        // The summary line shows the restaurant and bookmark counts from the store's data for 301.
        assertTrue(textShown(rows, "2 restaurants, 12 bookmarks"));

        // Saving must add a bookmark row for user 2 and collection 301 to the server store.
        rows.findViewById(R.id.save_button).performClick();
        UserTestSupport.waitFor(() -> !server.store.find("restaurant_collection_bookmarks",
                b -> Store.same(b.get("user_id"), 2) && Store.same(b.get("user_collection_id"), 301)).isEmpty());
    }

    @Test
    public void aCollectionOpenedFromSearchShowsItsLatestDetails() {
        ApiServer server = UserTestSupport.signIn(2);
        Intent details = new Intent(RuntimeEnvironment.getApplication(), CollectionDetailsActivity.class).putExtra("id", 302);
        // The first open must show the stored description.
        RecyclerView first = (RecyclerView) Robolectric.buildActivity(CollectionDetailsActivity.class, details).setup().visible().get().findViewById(R.id.collection_recyclerview);
        UserTestSupport.waitFor(() -> {
            layout(first);
            return textShown(first, "Candles and good wine.");
        });

        // Changes the server record directly, then opens the same collection with from_search set;
        // the new description must appear.
        server.store.get("restaurant_collections", "user_collection_id", 302).put("description", "Candles and a view.");
        Intent fromSearch = new Intent(details).putExtra("from_search", true);
        RecyclerView rows = (RecyclerView) Robolectric.buildActivity(CollectionDetailsActivity.class, fromSearch).setup().visible().get().findViewById(R.id.collection_recyclerview);
        UserTestSupport.waitFor(() -> {
            layout(rows);
            return textShown(rows, "Candles and a view.");
        });
    }

    @Test
    public void aCollectionBookmarkedSinceAnEmptyVisitShowsInTheBookmarkedList() {
        ApiServer server = UserTestSupport.signIn(1);
        Intent bookmarked = new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class).putExtra("COLLECTION_TYPE", "bookmarked");
        CollectionActivity first = Robolectric.buildActivity(CollectionActivity.class, bookmarked).setup().visible().get();
        // User 1 has no bookmarked collections yet, so the empty view shows.
        UserTestSupport.waitFor(() -> first.findViewById(R.id.collection_no_content_view).getVisibility() == View.VISIBLE);

        Map<String, Object> bookmark = new HashMap<>();
        bookmark.put("user_id", 1);
        bookmark.put("user_collection_id", 302);
        // After a bookmark is added in the store, a newly opened bookmarked list must list "Date
        // Night"; card() returns only once that card is found.
        server.store.add("restaurant_collection_bookmarks", bookmark);
        card(Robolectric.buildActivity(CollectionActivity.class, bookmarked).setup().visible().get(), "Date Night");
    }

    @Test
    public void anEventCollectionOpensItsPageInTheWebView() {
        UserTestSupport.signIn(2);
        CollectionActivity collections = openCollections();
        card(collections, "Food Festival Week").performClick();
        Intent eventIntent = shadowOf(collections).getNextStartedActivity();
        // An event collection's card must start the web view activity, not the details screen.
        assertEquals(CollectionEventsListWebViewActivity.class.getName(), eventIntent.getComponent().getClassName());

        CollectionEventsListWebViewActivity events = Robolectric.buildActivity(CollectionEventsListWebViewActivity.class, eventIntent).setup().visible().get();
        UserTestSupport.waitFor(() -> shadowOf(events.webView).getLastLoadedUrl() != null);
        assertTrue(shadowOf(events.webView).getLastLoadedUrl().startsWith("http://127.0.0.1/events/303.html"));

        // Once the list has loaded, an event card's detail link opens the details web view.
        android.webkit.WebViewClient client = shadowOf(events.webView).getWebViewClient();
        client.onPageFinished(events.webView, "http://127.0.0.1/events/303.html");
        String detail = "http://127.0.0.1/events/mobileEventCards?display_mode=detail&event_id=71";
        // shouldOverrideUrlLoading returns true for the detail link, so the web view does not load
        // it; the screen starts the details activity instead.
        assertTrue(client.shouldOverrideUrlLoading(events.webView, detail));
        Intent detailIntent = shadowOf(events).getNextStartedActivity();
        CollectionEventDetailsWebViewActivity details = Robolectric.buildActivity(CollectionEventDetailsWebViewActivity.class, detailIntent).setup().visible().get();
        UserTestSupport.waitFor(() -> shadowOf(details.webView).getLastLoadedUrl() != null);
        assertTrue(shadowOf(details.webView).getLastLoadedUrl().startsWith(detail));
    }

    @Test
    public void anEventPagesBackgroundBlurAveragesTheWholeBox() {
        // A white dot on black, blurred with radius 2: every pixel within two of it takes a fifth.
        Bitmap dot = Bitmap.createBitmap(7, 1, Bitmap.Config.ARGB_8888);
        dot.eraseColor(Color.BLACK);
        dot.setPixel(3, 0, Color.WHITE);
        Bitmap blurred = AppUtils.blurBitmap(dot, 2);
        // Radius 2 spans five pixels, so the white dot's 255 spread over five gives 51, both at
        // the dot (x 3) and one pixel away (x 2).
        assertEquals(51, Color.red(blurred.getPixel(2, 0)));
        assertEquals(51, Color.red(blurred.getPixel(3, 0)));
    }

    @Test
    public void aNewCollectionIsMadeWithAChosenRestaurantAndRenamed() {
        ApiServer server = UserTestSupport.signIn(1);
        CollectionActivity collections = openCollections();
        // The action bar's create text starts CreateCollection; its next button then passes the
        // entered name in the "name" extra.
        collections.findViewById(R.id.create_collection_text_actionbar).performClick();
        Intent createIntent = shadowOf(collections).getNextStartedActivity();
        CreateCollection create = Robolectric.buildActivity(CreateCollection.class, createIntent).setup().visible().get();
        ((EditText) create.findViewById(R.id.new_collection_name)).setText("Late Night Bites");
        create.findViewById(R.id.create_collection_next).performClick();
        Intent addIntent = shadowOf(create).getNextStartedActivity();
        assertEquals("Late Night Bites", addIntent.getStringExtra("name"));

        AddRestaurants add = Robolectric.buildActivity(AddRestaurants.class, addIntent).setup().visible().get();
        View list = add.findViewById(R.id.add_restaurants_list);
        UserTestSupport.waitFor(() -> {
            layout(list);
            return list.findViewById(R.id.res_with_checkbox_root) != null;
        });
        // Ticks the first restaurant row, then creates; the stored collection must hold exactly
        // that one id in res_ids.
        list.findViewById(R.id.res_with_checkbox_root).performClick();
        add.findViewById(R.id.create_collection).performClick();
        UserTestSupport.waitFor(() -> server.store.get("restaurant_collections", "name", "Late Night Bites") != null);
        Map<String, Object> made = server.store.get("restaurant_collections", "name", "Late Night Bites");
        assertEquals(1, ((List<?>) made.get("res_ids")).size());

        // The owner edits it from the collection page's settings sheet.
        Intent detailsIntent = shadowOf(add).getNextStartedActivity();
        // The details screen may be started only after creation finishes, so when the first intent
        // is not for it the test polls with peek, which leaves the intent queued, and then takes
        // it.
        if (detailsIntent == null || detailsIntent.getComponent() == null
                || !CollectionDetailsActivity.class.getName().equals(detailsIntent.getComponent().getClassName())) {
            UserTestSupport.waitFor(() -> {
                Intent next = shadowOf(add).peekNextStartedActivity();
                return next != null && CollectionDetailsActivity.class.getName().equals(next.getComponent().getClassName());
            });
            detailsIntent = shadowOf(add).getNextStartedActivity();
        }
        CollectionDetailsActivity details = Robolectric.buildActivity(CollectionDetailsActivity.class, detailsIntent).setup().visible().get();
        RecyclerView rows = (RecyclerView) details.findViewById(R.id.collection_recyclerview);
        UserTestSupport.waitFor(() -> {
            layout(rows);
            return textShown(rows, "Late Night Bites");
        });
        // The settings icon opens the sheet whose edit action starts CreateCollection with the
        // current name filled in.
        details.findViewById(R.id.collection_settings_icon).performClick();
        details.findViewById(R.id.collection_bottom_edit).performClick();
        Intent editIntent = shadowOf(details).getNextStartedActivity();
        CreateCollection edit = Robolectric.buildActivity(CreateCollection.class, editIntent).setup().visible().get();
        assertEquals("Late Night Bites", ((EditText) edit.findViewById(R.id.new_collection_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.new_collection_name)).setText("Midnight Bites");
        edit.findViewById(R.id.create_collection_next).performClick();
        // Waits until the record fetched earlier shows the new name.
        UserTestSupport.waitFor(() -> "Midnight Bites".equals(made.get("name")));
    }

    @Test
    public void searchResultsReachTheRestaurantListOnTheMainThread() throws Exception {
        UserTestSupport.signIn(1);
        AddRestaurants add = Robolectric.buildActivity(AddRestaurants.class,
                new Intent(RuntimeEnvironment.getApplication(), AddRestaurants.class).putExtra("name", "Cafes")).setup().visible().get();
        // Typing starts a search held in suggestionsTask; get() blocks until its background part
        // has finished.
        add.searchBox.setText("Cafe");
        add.suggestionsTask.get();
        // The search has run in the background; the list its adapter reads waits for the main thread.
        assertTrue(add.pendingRestaurants.isEmpty());
        UserTestSupport.waitFor(() -> !add.pendingRestaurants.isEmpty());
    }

    @Test
    public void theLoadingRowShownAgainAfterAFailedPageIsInsertedLast() {
        // An adapter over one collection and an empty second list.
        UserCollection brunch = new UserCollection();
        brunch.setName("Weekend Brunch");
        AddCollectionsAdapter adapter = new AddCollectionsAdapter(new ArrayList<>(List.of(brunch)),
                new ArrayList<>(), RuntimeEnvironment.getApplication());
        List<Integer> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Records where each insertion starts, in call order.
                inserted.add(positionStart);
            }
        });
        // A further page starts loading, fails, and is tried again.
        adapter.setLoadingVisible(true);
        adapter.setLoadingVisible(false);
        adapter.setLoadingVisible(true);
        // Entry 0 is the first loading row and entry 1 the re-shown one, which must be at the last
        // position; if the adapter shows the one collection plus the row, the count is 2 and the
        // row must be at 1.
        assertEquals(adapter.getItemCount() - 1, (int) inserted.get(1));
    }

    @Test
    public void aCollectionNeedsANameAndKeepsItsFieldsShort() {
        UserTestSupport.signIn(1);
        CreateCollection create = Robolectric.buildActivity(CreateCollection.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateCollection.class)).setup().visible().get();
        EditText name = (EditText) create.findViewById(R.id.new_collection_name);
        EditText description = (EditText) create.findViewById(R.id.new_collection_description);
        View next = create.findViewById(R.id.create_collection_next);

        next.performClick();
        // An empty name is refused with the no_name_entered toast.
        assertEquals(create.getString(R.string.no_name_entered), ShadowToast.getTextOfLatestToast());

        // new char[51] is all '\0', so the replace gives 51 x's; that name is refused with the
        // name-length toast.
        name.setText(new String(new char[51]).replace('\0', 'x'));
        next.performClick();
        assertEquals(create.getString(R.string.error_collection_name_length), ShadowToast.getTextOfLatestToast());

        name.setText("Quick Lunch");
        // A 141-character description is refused the same way with its own toast.
        description.setText(new String(new char[141]).replace('\0', 'y'));
        next.performClick();
        assertEquals(create.getString(R.string.error_collection_desc_length), ShadowToast.getTextOfLatestToast());
        // None of the refused attempts started a screen.
        assertNull(shadowOf(create).getNextStartedActivity());

        description.setText("Near the office");
        next.performClick();
        // A valid name and a short description move on to AddRestaurants.
        assertEquals(AddRestaurants.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * findViewsWithText collects views under root whose text contains the string, ignoring case,
     * so a match may be part of a longer line.
     */
    private static boolean textShown(View root, String text) {
        java.util.ArrayList<View> out = new java.util.ArrayList<>();
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        return !out.isEmpty();
    }
}
