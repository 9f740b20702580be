/*
 * Gson wrapper that unwraps the "ad_mob_info" object; UserCollectionsData.getAdMobInfos reads it
 * from each list entry.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdMobItem implements Serializable{
    @Expose
    @SerializedName("ad_mob_info")
    private AdConfig adMobInfo;

    public AdConfig getAdMobInfo() {
        return adMobInfo;
    }
}
