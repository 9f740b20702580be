/*
 * Binds the curated row by handing its recommendations to a nested CuratedRecommendationAdapter,
 * which gets this holder's click listener. The holder keeps one adapter for its lifetime: the
 * first non-null list creates it and attaches it to the inner RecyclerView, and later lists go to
 * setItems. The title view is public and is not set here.
 */
package com.application.zomato.main.adshome.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.Recommendation2;
import com.application.zomato.main.adshome.CuratedRecommendationAdapter;
import com.application.zomato.main.adshome.listeners.CuratedClickListener;

import java.util.ArrayList;

/**
 * The home screen's curated row: a title over a horizontal list of recommendation cards.
 */
public class CuratedViewHolder2 extends RecyclerView.ViewHolder {

    public final RecyclerView recyclerView;
    public final TextView titleView;
    final Context context;
    final CuratedClickListener listener;
    /**
     * Null until the first bind with a non-null list.
     */
    CuratedRecommendationAdapter adapter;

    public CuratedViewHolder2(View itemView, Context context, CuratedClickListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        recyclerView = (RecyclerView) itemView.findViewById(R.id.curated_recommendations_recyclerview);
        titleView = (TextView) itemView.findViewById(R.id.recommendation_header);
    }

    /**
     * The adapter is made on the first bind with items and refilled on later ones.
     */
    public void bind(ArrayList<Recommendation2> items) {
        // A null list leaves whatever the row showed before.
        if (items == null) {
            return;
        }
        if (adapter == null) {
            adapter = new CuratedRecommendationAdapter(context, items, listener);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(items);
        }
    }
}
