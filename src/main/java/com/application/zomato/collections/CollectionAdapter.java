/*
 * onDataChanged flattens the collections into a list of typed rows; the constructor runs it once
 * and the registered observer reruns it. The setters only store values, so loading flags, new
 * collections and ad views show up at the next notifyDataSetChanged. onCreateViewHolder builds one
 * holder per row type, and onBindViewHolder fills collection cards and ad slots from each row's
 * data.
 */
package com.application.zomato.collections;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.application.zomato.R;
import com.application.zomato.data.UserCollection;
import com.application.zomato.data.UserCollectionsData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * The list of collections of one type: a top spacer, a create-collection row for the user's own
 * collections, one card per collection, ad rows when the response asks for them, and a progress
 * footer while more pages load. Rows are rebuilt from the collections on every full data change.
 */
public class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row types returned by getItemViewType; an unknown type falls back to the header spacer.
     */
    static final int TYPE_HEADER = 0;
    static final int TYPE_COLLECTION = 1;
    static final int TYPE_CREATE = 2;
    static final int TYPE_FOOTER = 3;
    static final int TYPE_AD = 4;

    /** An ad row follows every this many collections. */
    private static final int AD_INTERVAL = 6;

    CollectionCallbacks callbacks;
    /**
     * Built once by setCollectionsData; an ad row's data is its index in this list.
     */
    ArrayList<View> adViews = new ArrayList<>();

    private final Context context;
    private final int userId;
    private final String collectionType;
    private ArrayList<UserCollection> collections = new ArrayList<>();
    private ArrayList<ListItem> items = new ArrayList<>();
    private boolean loading;
    private boolean allLoaded;

    private CollectionAdapter(Context context, CollectionCallbacks callbacks, double latitude, double longitude, boolean isActiveCity, int userId, String collectionType) {
        this.context = context;
        this.callbacks = callbacks;
        this.userId = userId;
        this.collectionType = collectionType;
        // Registered before the first build, so every later full change rebuilds the rows.
        registerAdapterDataObserver(new AdapterChangeObserver(this));
        // The first build runs with no collections, giving just the header and, for the user's own
        // list, the create row.
        onDataChanged();
    }

    /**
     * The location and city flag are accepted for the caller's sake; the rows do not depend on them.
     */
    public static CollectionAdapter newInstance(Context context, CollectionCallbacks callbacks, double latitude, double longitude, boolean isActiveCity, int userId, String collectionType) {
        return new CollectionAdapter(context, callbacks, latitude, longitude, isActiveCity, userId, collectionType);
    }

    /**
     * The list is kept as given; later additions to it show after the next notifyDataSetChanged.
     */
    public void setItems(ArrayList<UserCollection> collections) {
        // A null list is swapped for an empty one, so onDataChanged can always iterate.
        this.collections = collections != null ? collections : new ArrayList<UserCollection>();
    }

    /**
     * Stored only; the footer follows the new value at the next rebuild.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setAllLoaded(boolean allLoaded) {
        this.allLoaded = allLoaded;
    }

    /**
     * Builds one ad view for each ad unit of the response, once; later pages keep the same ads.
     */
    public void setCollectionsData(UserCollectionsData data) {
        // Once any ad view exists, later responses are ignored; null ad infos are skipped, so
        // there can be fewer views than infos.
        if (data != null && data.hasAdMob() && adViews.isEmpty()) {
            for (int i = 0; i < data.getAdMobInfos().size(); i++) {
                if (data.getAdMobInfos().get(i) == null) {
                    continue;
                }
                AdView adView = new AdView(context);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(data.getAdMobInfos().get(i).getAdUnitId());
                // Each ad starts loading as soon as it is built, before its row is on screen.
                adView.loadAd(new AdRequest.Builder().build());
                adViews.add(adView);
            }
        }
    }

    /**
     * Rebuilds the rows; called by the observer on every full data change.
     */
    void onDataChanged() {
        items = new ArrayList<>();
        items.add(new ListItem(this, TYPE_HEADER, null));
        // The create row needs both the "me" type and a user id above zero.
        if ("me".equals(collectionType) && userId > 0) {
            items.add(new ListItem(this, TYPE_CREATE, null));
        }
        int adIndex = 0;
        for (int i = 0; i < collections.size(); i++) {
            items.add(new ListItem(this, TYPE_COLLECTION, collections.get(i)));
            // Example: with 13 collections and 2 ad views, ads follow collections 6 and 12, giving
            // header, create, 6 cards, ad, 6 cards, ad, 1 card; ad rows stop when the views run
            // out.
            if ((i + 1) % AD_INTERVAL == 0 && adIndex < adViews.size()) {
                items.add(new ListItem(this, TYPE_AD, adIndex++));
            }
        }
        // The footer shows only while a load is marked running and more pages remain.
        if (loading && !allLoaded) {
            items.add(new ListItem(this, TYPE_FOOTER, null));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Types come from the last rebuild of items.
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_COLLECTION:
                return new CollectionGridViewHolder(inflater.inflate(R.layout.collection_single_grid_item, parent, false), parent.getContext());
            case TYPE_CREATE:
                View createView = inflater.inflate(R.layout.collection_create_row, parent, false);
                // The create row's click goes to this adapter's listener, set on the row view
                // itself.
                createView.setOnClickListener(new CreateClickListener(this));
                return new CreateCollectionViewHolder(this, createView);
            case TYPE_FOOTER:
                LinearLayout footer = new LinearLayout(parent.getContext());
                footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                footer.setGravity(android.view.Gravity.CENTER);
                // Footer and ad rows are plain LinearLayouts built in code, centred and full
                // width.
                footer.addView(new ProgressBar(parent.getContext()));
                return new FooterViewHolder(this, footer);
            case TYPE_AD:
                LinearLayout adContainer = new LinearLayout(parent.getContext());
                adContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                adContainer.setGravity(android.view.Gravity.CENTER);
                // The container starts empty and is passed to AdViewHolder; the ad index arrives
                // in onBindViewHolder.
                return new AdViewHolder(this, adContainer);
            case TYPE_HEADER:
            default:
                // The header is an empty view as tall as padding_small, a spacer above the first
                // card.
                View header = new View(parent.getContext());
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        parent.getContext().getResources().getDimensionPixelSize(R.dimen.padding_small)));
                return new HeaderViewHolder(this, header);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem item = items.get(position);
        // The holder's type, not the stored row type, picks the binding; header, create and footer
        // holders need nothing here.
        if (holder instanceof CollectionGridViewHolder) {
            UserCollection collection = (UserCollection) item.getData();
            CollectionGridViewHolder gridHolder = (CollectionGridViewHolder) holder;
            gridHolder.bind(collection);
            // The listener gets the collection's index in the data list, not the adapter position;
            // indexOf uses equals, so an equal duplicate reports the first match.
            gridHolder.setOnItemClickListener(new CollectionItemClickListener(this, collection, collections.indexOf(collection)));
            gridHolder.setOnUserClickListener(new CollectionUserClickListener(this, collection));
        } else if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).bindAd((Integer) item.getData());
        }
    }
}
