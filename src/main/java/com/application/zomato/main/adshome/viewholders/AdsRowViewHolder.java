/*
 * Binds one row of sponsored tiles. For each of the three fixed tile views it either shows the
 * matching ad from the row or hides the tile when the row has fewer ads. A shown tile's tap goes
 * to the listener with the ad, the row's section, the slot and the row index. Views are looked up
 * on every bind, and each tile's visibility and click listener are reset each time, so a recycled
 * holder keeps nothing from its previous row.
 */
package com.application.zomato.main.adshome.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.AdTile;
import com.application.zomato.main.adshome.listeners.CuratedClickListener;
import com.application.zomato.main.home.adapter.AdRowItem;
import com.zomato.ui.android.image.ImageLoaderUtils;

/**
 * A row of up to three sponsored tiles, each with its image, heading and locality; a tile the
 * row has no ad for is hidden.
 */
public class AdsRowViewHolder extends RecyclerView.ViewHolder {

    /**
     * Tile view ids in column order; the index i into this array is matched to ads.get(i).
     */
    private static final int[] TILES = {R.id.ad_tile_1, R.id.ad_tile_2, R.id.ad_tile_3};

    final Context context;
    final CuratedClickListener listener;

    public AdsRowViewHolder(View itemView, Context context, CuratedClickListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
    }

    public void bind(final AdRowItem row) {
        for (int i = 0; i < TILES.length; i++) {
            View tile = itemView.findViewById(TILES[i]);
            if (i >= row.ads.size()) {
                // INVISIBLE rather than GONE keeps the empty tile's space, so the ads that are
                // present stay in their columns. Clearing the listener means a tap on the hidden
                // tile reports nothing.
                tile.setVisibility(View.INVISIBLE);
                tile.setOnClickListener(null);
                continue;
            }
            // The ad, its slot and the row are captured as finals for the click listener; for
            // example, adOffset 2 with tile i = 1 gives slot 2 * 3 + 1 = 7.
            final AdTile ad = row.ads.get(i);
            // The slot counts across rows of three, from 0, as AdsHomeFragment numbers them.
            final int slot = row.adOffset * 3 + i;
            tile.setVisibility(View.VISIBLE);
            ((TextView) tile.findViewById(R.id.ad_heading)).setText(ad.getHeadingText());
            ((TextView) tile.findViewById(R.id.ad_location)).setText(ad.getLocationText());
            ImageLoaderUtils.displayImage((ImageView) tile.findViewById(R.id.ad_image), null, ad.getImagePath());
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdTileClicked(ad, row.section, slot, row.rowIndex);
                }
            });
        }
    }
}
