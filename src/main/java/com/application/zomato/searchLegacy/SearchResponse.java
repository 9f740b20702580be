/*
 * Gson model of one page of search results: totals, filters, subzone details, restaurant wrappers
 * and ad settings, read from the keys given by @SerializedName. Its list accessors unwrap nested
 * items into a new ArrayList on each call and treat a null list as empty. hasSponsoredAd decides
 * from the ad flag and the first ad config whether an ad can be shown.
 */
package com.application.zomato.searchLegacy;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.application.zomato.data.AdConfig;
import com.application.zomato.data.AdMobItem;
import com.application.zomato.data.AdsLocation;
import com.application.zomato.data.CampaignData;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.data.RestaurantWrapper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResponse implements Serializable{
    @SuppressWarnings("unused")
    public SearchResponse() {
    }

    @Expose
    @SerializedName("all_results")
    int allResults;

    @Expose
    @SerializedName("filters")
    SearchFilters filters;

    @Expose
    @SerializedName("subzone_id")
    int subzoneId;

    @Expose
    @SerializedName("subzone_name")
    String subzoneName = "";

    @Expose
    @SerializedName("ccp_image")
    String ccpImage;

    /**
     * Defaults to false, so a response without this key never reports a sponsored ad.
     */
    @Expose
    @SerializedName("show_ad_mob")
    boolean showAdMob = false;

    @Expose
    @SerializedName("ad_mobs")
    ArrayList<AdMobItem> adMobs = new ArrayList<>();

    ArrayList<RestaurantDetails> sponsoredItems = new ArrayList<>();
    private ArrayList<RestaurantDetails> cachedItems = new ArrayList<>();
    private int resultIndex = 0;
    private int resultCount = 0;
    private boolean finished = false;

    @Expose
    @SerializedName("mobile_ads")
    AdsLocation mobileAds = new AdsLocation();

    @Expose
    @SerializedName("subzone_experts_text")
    String subzoneExpertsText = "";

    @Expose
    @SerializedName("majority_subzone")
    MajoritySubzone majoritySubzone = new MajoritySubzone();

    @Expose
    @SerializedName("restaurants")
    ArrayList<RestaurantWrapper> restaurants = new ArrayList<>();

    @Expose
    @SerializedName("search_id")
    String searchId = "";

    @Expose
    @SerializedName("interstitial_object")
    CampaignData interstitialAd = new CampaignData();

    /**
     * True only when show_ad_mob is set, at least one ad item exists, and the first config is
     * non-null with a non-empty ad unit id. For example, showAdMob true with an empty ad_mobs list
     * gives false.
     */
    public boolean hasSponsoredAd() {
        if (showAdMob) {
            ArrayList<AdConfig> adList = getAdList();
            if (adList.size() > 0) {
                AdConfig adInfo = adList.get(0);
                if (adInfo != null && !TextUtils.isEmpty(adInfo.getAdUnitId()))
                    return true;
            }
        }
        return false;
    }

    @NonNull
    public ArrayList<AdConfig> getAdList() {
        // A fresh list on each call means callers can change it without touching adMobs. An
        // explicit JSON null, which Gson stores as null, yields an empty list.
        ArrayList<AdConfig> list = new ArrayList<>();
        if(adMobs != null) {
            for (AdMobItem adMob : adMobs) {
                list.add(adMob.getAdMobInfo());
            }
        }

        return list;
    }

    public int getResultCount() {
        return resultCount;
    }

    public boolean isFinished() {
        return finished;
    }

    public String getMajoritySubzoneName() {
        // A null majoritySubzone gives "", the same as the default object's empty name.
        return majoritySubzone != null ? majoritySubzone.getNameVerbose() : "";
    }


    public String getSubzoneExpertsText() {
        return subzoneExpertsText;
    }


    public AdsLocation getMobileAds() {
        return mobileAds;
    }

    public ArrayList<RestaurantDetails> getRestaurantList() {
        // Each wrapper is unwrapped in order into a new list, and a null restaurants list gives an
        // empty one.
        ArrayList<RestaurantDetails> list = new ArrayList<>();
        if(restaurants != null) {
            for (RestaurantWrapper wrapper : restaurants) {
                list.add(wrapper.getRestaurant());
            }
        }
        return list;
    }

    public int getResultIndex() {
        return resultIndex;
    }

    public int getAllResults() {
        return allResults;
    }

    public SearchFilters getFilters() {
        return filters;
    }

    public int getSubzoneId() {
        return subzoneId;
    }

    public String getSubzoneName() {
        return subzoneName;
    }

    public String getCcpImage() {
        return ccpImage;
    }

    public String getSearchId() {
        return searchId;
    }

    public CampaignData getInterstitialAd() {
        return interstitialAd;
    }
}
