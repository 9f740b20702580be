/*
 * Binds a list of curated recommendations to half-screen-wide cards in a RecyclerView and routes
 * taps to the supplied listener. Alongside the items it keeps the longest title, subzone name and
 * subtitle found among them, recomputed on construction and on each setItems, and passes these
 * three strings to every bound holder along with its item.
 */
package com.application.zomato.main.adshome;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.application.zomato.R;
import com.application.zomato.data.Recommendation2;
import com.application.zomato.main.adshome.listeners.CuratedClickListener;
import com.application.zomato.main.adshome.viewholders.CuratedViewHolder;
import com.zomato.commons.utils.StringUtils;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;

public class CuratedRecommendationAdapter extends RecyclerView.Adapter {

    CuratedClickListener listener;
    Context context;
    ArrayList<Recommendation2> items;
    /**
     * These three start empty and stay empty unless some item has a non-empty value for the
     * matching field.
     */
    private String titleText = "";
    private String subtitleText = "";
    private String footerText = "";

    public CuratedRecommendationAdapter(Context context, ArrayList<Recommendation2> items, CuratedClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        updateLongestStrings();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_curated_recommendation, parent, false);
        CardView cardView = (CardView) v.findViewById(R.id.curated_recommendation_cardview);
        // Each card is half the screen wide with a small margin on both sides, and its height
        // fills the parent.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(UiUtils.getScreenWidth(context) / 2, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.padding_small);
        lp.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.padding_small);
        cardView.setLayoutParams(lp);

        // Image and gradient share one params object: half the screen wide and as tall as
        // AdNavigator's card width, e.g. 312 px in that method's 1080 px example.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UiUtils.getScreenWidth(context) / 2, AdNavigator.getCardWidth(context));
        v.findViewById(R.id.restaurant_image).setLayoutParams(layoutParams);
        v.findViewById(R.id.gradient).setLayoutParams(layoutParams);
        return new CuratedViewHolder(v, context);
    }

    /**
     * The cast relies on every holder coming from onCreateViewHolder, which only creates
     * CuratedViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CuratedViewHolder) holder).bind(items.get(position), position, listener, titleText, subtitleText, footerText);
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero items.
        return items == null ? 0 : items.size();
    }

    /**
     * The longest strings are recomputed before notifying, so every rebind sees values from the
     * new list.
     */
    public void setItems(ArrayList<Recommendation2> items) {
        this.items = items;
        updateLongestStrings();
        notifyDataSetChanged();
    }

    // Finds the longest title, subzone name and subtitle among the items
    public void updateLongestStrings() {
        // Resetting to empty keeps values from a previous list from carrying over.
        titleText = footerText = subtitleText = "";
        for (Recommendation2 item : items) {
            // Lengths are compared after trimming, with a strict greater-than, so on a tie the
            // earlier item wins; the stored text keeps its spaces, e.g. "Cafe " (4 trimmed) loses
            // to "Bar Xyz" (7).
            if (!StringUtils.isEmpty(item.getTitle()) && item.getTitle().trim().length() > titleText.trim().length())
                titleText = item.getTitle();
            if (!StringUtils.isEmpty(item.getSubzoneName()) && item.getSubzoneName().trim().length() > subtitleText.trim().length())
                subtitleText = item.getSubzoneName();
            if (!StringUtils.isEmpty(item.getSubtitle()) && item.getSubtitle().trim().length() > footerText.trim().length())
                footerText = item.getSubtitle();
        }
    }
}
