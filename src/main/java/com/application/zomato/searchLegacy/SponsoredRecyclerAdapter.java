/*
 * Binds a list of sponsored AdTile items into fixed-width cards and reports impressions and clicks
 * to analytics under "jadtracking". The constructor and updateData store the ads and recompute the
 * longest heading and description, which every bound card receives in its hidden text views. Each
 * bind fills the card, attaches a SponsoredAdClickListener that calls back into onAdClicked, and
 * logs an impression only when a static per-card map shows the position is further than any logged
 * before. clearImpressions empties that map for all adapters.
 */
package com.application.zomato.searchLegacy;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.application.zomato.R;
import com.application.zomato.data.AdTile;
import com.application.zomato.data.AdsLocation;
import com.application.zomato.data.City;
import com.application.zomato.main.adshome.AdNavigator;
import com.zomato.analytics.utils.StringUtils;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.image.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SponsoredRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    AdsLocation trackingData;
    Context context;
    ArrayList<AdTile> ads;
    private int contentWidth;
    private int thumbHeight;
    private City searchSession;
    int pageIndex;
    int cardIndex;

//    this dictionary stores card index against the item's index in the
//    ads array. This is used to determine if an impression has to be logged or not
    private static LinkedHashMap<Integer, Integer> loggedImpressions = new LinkedHashMap<>();

    private String longestHeading = "";
    private String longestDescription = "";

    public SponsoredRecyclerAdapter(Context context, ArrayList<AdTile> ads, AdsLocation trackingData, int maxWidth, City city, int pageIndex, int cardIndex) {
        this.context = context;
        this.ads = ads;
        this.trackingData = trackingData;
        // Multiplying before dividing keeps integer precision: maxWidth 480 gives 19*480/48 = 190.
        this.thumbHeight = 19* maxWidth / 48;
        // Width inside the side padding on both edges, e.g. maxWidth 1080 with padding_side 32 px
        // gives 1016; card width and image height are derived from it.
        this.contentWidth = maxWidth  - this.context.getResources().getDimensionPixelOffset(R.dimen.padding_side)*2;
        this.searchSession = city;
        this.pageIndex = pageIndex;
        this.cardIndex = cardIndex;
        updateLongestTexts();
    }

    /**
     * Keeps the untrimmed text of the entry with the greatest trimmed length; a later entry wins
     * only if strictly longer, so ties keep the first. Both fields start empty and are not reset
     * here, so after updateData they stay at least as long as before.
     */
    private void updateLongestTexts(){
        for(AdTile item: this.ads){
            if(!StringUtils.isEmpty(item.getHeadingText()) && item.getHeadingText().trim().length()> this.longestHeading.trim().length()){
                this.longestHeading = item.getHeadingText();
            }
            if(!StringUtils.isEmpty(item.getDescriptionText())&& item.getDescriptionText().trim().length()> this.longestDescription.trim().length()){
                this.longestDescription = item.getDescriptionText();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(R.layout.ad_view, parent,false);
        // Card width is 70% of contentWidth, truncated: contentWidth 1016 gives 711 px; height
        // matches the parent.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams((int)(this.contentWidth*0.7f), RecyclerView.LayoutParams.MATCH_PARENT);
        params.rightMargin = this.context.getResources().getDimensionPixelOffset(R.dimen.padding_small);
        params.leftMargin = this.context.getResources().getDimensionPixelOffset(R.dimen.padding_small);
        view.findViewById(R.id.sponsored_cardview).setLayoutParams(params);
        return new SponsoredAdViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdTile item = ads.get(position);
        // A null tile is neither bound nor counted as an impression, so the holder keeps what it
        // showed before.
        if(item != null){
            bindCard(item, (SponsoredAdViewHolder)holder, position, this.longestHeading, this.longestDescription);
            trackImpression(position);
        }
    }

    public static void clearImpressions(){
        if(SponsoredRecyclerAdapter.loggedImpressions!=null){
            SponsoredRecyclerAdapter.loggedImpressions.clear();
        }
    }

    private void trackImpression(int position){
        if(SponsoredRecyclerAdapter.loggedImpressions == null){
            SponsoredRecyclerAdapter.loggedImpressions = new LinkedHashMap<>();
        }

        // Logs on a card's first bind or at a position past the highest one logged for that card:
        // binding 0, 1, 2 logs three times, and scrolling back to 1 logs nothing. Position and
        // card index go into the params 1-based.
        if(!SponsoredRecyclerAdapter.loggedImpressions.containsKey(cardIndex) ||
                SponsoredRecyclerAdapter.loggedImpressions.get(cardIndex)<position){
            SponsoredRecyclerAdapter.loggedImpressions.put(cardIndex, position);
            Map<String, String> params = (ads.get(position)).getTrackingParams(trackingData, position+1, "impression",
                    "search", cardIndex+1, pageIndex, false);

            JumboAnalytics.trackMap(context, "jadtracking", params, "", "");
        }
    }

    private void bindCard(AdTile item, SponsoredAdViewHolder holder, int position, String longestHeading, String longestDescription){
        // An empty heading or description leaves the view's current text as it was rather than
        // clearing it.
        if(!StringUtils.isEmpty(item.getHeadingText())){
            holder.heading.setText(item.getHeadingText());
        }
        if(!StringUtils.isEmpty(item.getDescriptionText())){
            holder.description.setText(item.getDescriptionText());
        }

        holder.headingInvisible.setText(longestHeading);
        holder.descriptionInvisible.setText(longestDescription);

        // Integer arithmetic: contentWidth 1016 gives 1016*57/240 = 241, and padding_regular is
        // then added for the image height.
        int height = this.contentWidth*57/240;
        holder.image.getLayoutParams().height = height + (int)(this.context.getResources().getDimension(R.dimen.padding_regular));
        holder.image.setOval(false);
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.corner_radius_medium);
        holder.image.setCornerRadius(dimensionPixelSize,dimensionPixelSize,0,0);
        holder.image.setTag("");
        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoaderUtils.displayImage(holder.image, null,item.getImagePath());
        // A new listener is created on every bind, so a recycled holder's card reports its latest
        // position and tile.
        holder.card.setOnClickListener(new SponsoredAdClickListener(SponsoredRecyclerAdapter.this, position, item));

    }

    void onAdClicked(int position, AdTile item){
        // Without a City, 0 is passed as the city id.
        int cityID = searchSession!=null? searchSession.getCityId(): 0;

        AdNavigator.openEntity(item, context, true,
                false, cityID, "search_page", "sponsored", position);

        Map<String, String> params = item.getTrackingParams(trackingData, position+1,
                "click", "search", cardIndex + 1, pageIndex, false);

        JumboAnalytics.trackMap(context.getApplicationContext(), "jadtracking", params, "", "");
    }

    @Override
    public int getItemCount() {
        return ads==null? 0:ads.size();
    }

    public void updateData(ArrayList<AdTile> ads, AdsLocation adsLocation, int pageIndex, int cardIndex){
        this.pageIndex = pageIndex;
        this.cardIndex = cardIndex;
        this.ads = ads;
        this.trackingData = adsLocation;
        // Rebinding happens on a later layout pass, after updateLongestTexts below has run, so the
        // new longest texts are the ones bound.
        notifyDataSetChanged();
        updateLongestTexts();
    }

}
