/*
 * Holds one ad placement read from JSON: an ad unit id, a size name and a location key. Callers
 * pick a config from a list with findByLocation, then call createAdView, which turns the size name
 * into an AdMob AdSize through getAdSize and starts an ad request for the unit id.
 */
package com.application.zomato.data;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AdConfig implements Serializable {
    @Expose
    @SerializedName("ad_unit_id")
    private String adUnitId;

    @Expose
    @SerializedName("size")
    private String size;

    @Expose
    @SerializedName("ad_location")
    private String adLocation;

    public AdConfig(String adUnitId, String size, String adLocation) {
        this.adUnitId = adUnitId;
        this.size = size;
        this.adLocation = adLocation;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Maps the size string to an AdMob size; any name not matched, such as "LEADERBOARD", falls
     * back to BANNER, the same as "BANNER" itself.
     */
    public AdSize getAdSize() {
        AdSize adSize;
        switch (size) {
            case "BANNER":
                adSize = AdSize.BANNER;
                break;

            case "MEDIUM_RECTANGLE":
                adSize = AdSize.MEDIUM_RECTANGLE;
                break;

            case "LARGE_BANNER":
                adSize = AdSize.LARGE_BANNER;
                break;

            default:
                adSize = AdSize.BANNER;
                break;
        }
        return adSize;
    }

    public String getAdLocation() {
        return adLocation;
    }


    /**
     * Returns the first config in list order whose location equals the given one, or null when the
     * list is null or nothing matches.
     */
    @Nullable
    public static AdConfig findByLocation(ArrayList<AdConfig> configs, String location){
        if(configs != null){
            for (AdConfig config : configs){
                if(location.equals(config.getAdLocation()))
                    return config;
            }
        }
        return null;
    }

    /**
     * Builds an AdView for this config and starts loading its ad.
     */
    public AdView createAdView(Context context){
        AdView adView = new AdView(context);
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(adUnitId);

        // Registers the emulator as a test device, so runs on an emulator get test ads rather than
        // live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        adView.loadAd(adRequest);
        return adView;
    }
}
