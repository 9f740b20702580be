/*
 * Screen that lists the user's saved offers with paged loading. retryLoad resets the offset, sets
 * the loading flag and starts SavedOffersLoadTask. appendOffers then builds the adapter over the
 * offers list, or showEmptyState or showError show the NoContentView, whose refresh tap comes back
 * through SavedOffersClickListener. The scroll listener is attached only once the first page is
 * shown. Row actions come back through callRestaurant, the static shareOffer and onPopEnd, and
 * calls and shares are recorded with trackSavedOfferAction.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.AppUtils;
import com.zomato.model.Offer;
import com.zomato.model.Restaurant2;
import com.zomato.ui.android.EmptyStates.NoContentView;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.animation.InteractionTracker;
import com.zomato.ui.android.animation.PopAnimationCallback;

import java.util.ArrayList;

/**
 * The offers the signed-in user has saved, ten a page (SavedOffersLoadTask), each with its
 * restaurant and actions to call it, save or remove the offer, and share it. Scrolling to the end
 * loads the next page until all of them are shown.
 */
public class SavedOffers extends ZBaseAppCompactActivity implements PopAnimationCallback {

    ListView listView;
    SavedOffersAdapter adapter;
    /**
     * Null until a load fills it; isLoadSuccessful treats null as nothing having come back.
     */
    ArrayList<Offer> offers;
    /** The list's last row while a page loads (id -1) or failed to load (id -2). */
    Offer footerOffer = new Offer();
    /**
     * Zero means the first page; showError uses it to tell a failed first page from a later one.
     */
    int startOffset = 0;
    int totalCount = 0;
    /**
     * Set by retryLoad and cleared by appendOffers and showError.
     */
    boolean loading = false;
    /**
     * Display height in pixels, read once when the screen is created.
     */
    int screenHeight;
    LayoutInflater inflater;
    /**
     * Bound to this activity, which as PopAnimationCallback receives the pop phases of the save
     * icon.
     */
    InteractionTracker saveAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_offers);
        setUpActionBarWithTitle(getResources().getString(R.string.saved_offers));
        inflater = LayoutInflater.from(this);
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        saveAnimator = InteractionTracker.with(this);
        listView = (ListView) findViewById(R.id.saved_offers_list);
        ((NoContentView) findViewById(R.id.saved_offers_empty_view)).setOnRefreshClickListener(new SavedOffersClickListener(this));
        // The first page loads as soon as the screen is created.
        retryLoad();
    }

    /**
     * Loads the first page again, showing the loader in place of the list.
     */
    final void retryLoad() {
        // Resetting the offset makes showError treat any failure of this load as a first-page
        // failure.
        startOffset = 0;
        loading = true;
        // The empty view and the list container are both hidden, so only the loader shows while
        // the request runs.
        findViewById(R.id.saved_offers_empty_view).setVisibility(View.GONE);
        findViewById(R.id.saved_offers_list_contianer).setVisibility(View.GONE);
        findViewById(R.id.saved_offers_loader).setVisibility(View.VISIBLE);
        new SavedOffersLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A load succeeded unless the network is down and nothing came back.
     */
    final boolean isLoadSuccessful() {
        // Null offers with the network up still counts as success; only null offers with no
        // network counts as failure.
        return offers != null || AppUtils.isNetworkAvailable(this);
    }

    /**
     * Shows the first page of offers.
     */
    final void appendOffers() {
        findViewById(R.id.saved_offers_loader).setVisibility(View.GONE);
        findViewById(R.id.saved_offers_list_contianer).setVisibility(View.VISIBLE);
        // A new adapter replaces any earlier one, so after a retry the list is rebuilt from the
        // current offers.
        adapter = new SavedOffersAdapter(this, getApplicationContext(), R.layout.saved_offer_snippet, offers);
        listView.setAdapter(adapter);
        // The scroll listener is attached only here, after the first page is shown.
        listView.setOnScrollListener(new SavedOffersScrollListener(this));
        loading = false;
    }

    final void showEmptyState() {
        // Sets the no-saved-offers text and shows the view; it does not hide the loader or the
        // list container itself.
        NoContentView empty = (NoContentView) findViewById(R.id.saved_offers_empty_view);
        empty.setMessage(getResources().getString(R.string.no_saved_offers));
        empty.setVisibility(View.VISIBLE);
    }

    final void showError() {
        // A failed first page replaces the list; a failed later page only changes the footer.
        if (startOffset == 0) {
            NoContentView empty = (NoContentView) findViewById(R.id.saved_offers_empty_view);
            empty.setMessage(getResources().getString(R.string.no_network_retry_message));
            empty.setVisibility(View.VISIBLE);
        }
        // Cleared in both cases, as appendOffers does on success.
        loading = false;
    }

    /**
     * Opens the dialer with the restaurant's number.
     */
    final void callRestaurant(Restaurant2 restaurant, int position) {
        // The number is trimmed before the tel: URI is built; ACTION_DIAL only fills in the dialer
        // and places no call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + restaurant.getPhone().trim())));
        // The position is tracked 1-based, so the first row is sent as "1".
        trackSavedOfferAction(this, "called_restaurant", "" + (position + 1));
    }

    static void shareOffer(SavedOffers activity, Offer offer, Restaurant2 restaurant) {
        // Type and text are each left out when null. Example: type "Flat 20%", text "off",
        // restaurant "Cafe" give "Flat 20% - off @ Cafe"; with both null the result is " @ Cafe".
        String text = (offer.getType() != null ? offer.getType() + " - " : "")
                + (offer.getOfferText() != null ? offer.getOfferText() : "")
                + " @ " + restaurant.getName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A chooser is shown every time, titled from a string resource, so the user picks the
        // sharing app.
        activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.toast_share_longpress)));
        trackSavedOfferAction(activity, "share_offer", "");
    }

    static void trackSavedOfferAction(SavedOffers activity, String action, String value) {
        // Every action from this page goes out with the same page name and tap type; only the
        // action and its value differ.
        JumboAnalytics.trackTap(activity, action, "saved_offers_page", value, "", "button_tap");
    }

    /**
     * The save icon's pop ended: it turns red with "saved" when the offer was being saved, and grey
     * with "save" when it was being removed.
     */
    @Override
    public void onPopEnd(View view, int tag) {
        TextView icon = (TextView) view;
        // The icon's current colour is the only state read: any colour other than red means the
        // offer was being saved.
        boolean saving = icon.getCurrentTextColor() != getResources().getColor(R.color.color_red);
        icon.setTextColor(getResources().getColor(saving ? R.color.color_red : R.color.color_text_grey));
        View row = (View) icon.getParent();
        // The label is found through the icon's parent, so both must share that parent; a null
        // parent or a missing label leaves the text unchanged.
        TextView label = row == null ? null : (TextView) row.findViewById(R.id.feed_merchant_story_save_text);
        if (label != null)
            label.setText(getResources().getString(saving ? R.string.saved_offer : R.string.save));
    }

    /**
     * Only the end of the pop changes anything; the start and settle phases are left empty.
     */
    @Override
    public void onPopStart(View view, int tag) {
    }

    @Override
    public void onPopSettled(View view, int tag) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
