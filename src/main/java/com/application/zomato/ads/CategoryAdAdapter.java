/*
 * RecyclerView adapter for a horizontal strip of ad cards. onCreateViewHolder sizes each card as a
 * share of the screen width. onBindViewHolder fills the heading, description and image, and sets a
 * CardClickListener that routes taps back through onCardClicked to the AdClickListener.
 * Impressions are de-duplicated in one static set shared by every instance, so rebinding a card
 * already logged sends nothing until clearImpressions empties the set.
 */
package com.application.zomato.ads;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.AdTile;
import com.application.zomato.data.AdsLocation;
import com.application.zomato.main.adshome.AdClickListener;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.image.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

/**
 * The horizontal row of a search results category ad: one card per ad tile, a tap goes to the
 * click listener, and each tile's impression is logged once per card until clearImpressions.
 * Compact mode shows narrower cards without the description.
 */
public class CategoryAdAdapter extends RecyclerView.Adapter<CategoryAdAdapter.CardHolder> {

    /**
     * Static, so it outlives adapters and screens. Keys are "cardIndex:position", for example card
     * 2 at position 0 gives "2:0". pageIndex is not part of the key.
     */
    private static HashSet<String> loggedImpressions = new HashSet<>();

    private final Context context;
    private final ArrayList<AdTile> tiles;
    private final AdClickListener listener;
    private final AdsLocation trackingData;
    private final int cardIndex;
    private final int pageIndex;
    private final boolean compact;

    public CategoryAdAdapter(Context context, ArrayList<AdTile> tiles, AdClickListener listener, AdsLocation trackingData,
                             int cardIndex, int pageIndex, boolean compact) {
        this.context = context;
        // A null list becomes empty, so getItemCount and onBindViewHolder need no null checks.
        this.tiles = tiles != null ? tiles : new ArrayList<AdTile>();
        this.listener = listener;
        this.trackingData = trackingData;
        this.cardIndex = cardIndex;
        this.pageIndex = pageIndex;
        this.compact = compact;
    }

    public static void clearImpressions() {
        loggedImpressions.clear();
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ad_view, parent, false);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080-pixel-wide screen gives 756-pixel cards normally and 432-pixel cards in
        // compact mode.
        view.setLayoutParams(new RecyclerView.LayoutParams((int) (width * (compact ? 0.4f : 0.7f)),
                RecyclerView.LayoutParams.MATCH_PARENT));
        return new CardHolder(view);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        final AdTile tile = tiles.get(position);
        holder.heading.setText(tile.getHeadingText());
        holder.description.setText(tile.getDescriptionText());
        // compact is fixed for the adapter, so every card in one strip shows or hides the
        // description the same way.
        holder.description.setVisibility(compact ? View.GONE : View.VISIBLE);
        ImageLoaderUtils.displayImage(holder.image, null, tile.getImagePath());
        // A new listener on each bind carries the current tile and position, not those of whatever
        // this recycled holder showed before.
        holder.itemView.setOnClickListener(new CardClickListener(this, tile, position));
        // HashSet.add returns false for a key already present, so tracking runs once per key until
        // clearImpressions.
        if (loggedImpressions.add(cardIndex + ":" + position)) {
            // The position is sent 1-based: the first card is reported as 1.
            Map<String, String> params = tile.getTrackingParams(trackingData, position + 1, "impression",
                    "search", cardIndex, pageIndex, false);
            JumboAnalytics.trackMap(context, "jadtracking", params, "", "");
        }
    }

    void onCardClicked(AdTile tile, int position) {
        // With no listener, taps are dropped.
        if (listener != null) {
            listener.onAdClicked(tile, position);
        }
    }

    @Override
    public int getItemCount() {
        return tiles.size();
    }

    /** Views of one ad card. */
    static class CardHolder extends RecyclerView.ViewHolder {
        final android.widget.ImageView image;
        final TextView heading;
        final TextView description;

        CardHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, not on every bind.
            image = (android.widget.ImageView) itemView.findViewById(R.id.image_container);
            heading = (TextView) itemView.findViewById(R.id.heading_text);
            description = (TextView) itemView.findViewById(R.id.description_text);
        }
    }

    /** Passes a card tap on to the adapter with the tile it shows. */
    static class CardClickListener implements View.OnClickListener {
        final CategoryAdAdapter adapter;
        final AdTile tile;
        final int position;

        CardClickListener(CategoryAdAdapter adapter, AdTile tile, int position) {
            this.adapter = adapter;
            this.tile = tile;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            adapter.onCardClicked(tile, position);
        }
    }
}
