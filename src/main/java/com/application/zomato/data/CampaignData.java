/*
 * Holds one campaign as read from JSON by Gson: its id, title and body text, image URL, action
 * button text and colour, destination, action and a presence flag, plus an image the app loads and
 * attaches itself. Each JSON field starts as an empty string or zero, so a reply that leaves a key
 * out still gives non-null strings from the getters, while a key sent as JSON null still
 * overwrites the default with null.
 */
package com.application.zomato.data;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CampaignData implements Serializable {

    // The id the class had before image became transient, so cached campaigns still read back.
    private static final long serialVersionUID = -8600262055617802818L;

    /**
     * Transient, so Java serialization and Gson's default settings both skip it; a restored or
     * freshly parsed object returns null from getImage until setImage runs.
     */
    private transient Drawable image;

    @Expose
    @SerializedName("campaign_id")
    int campaignId = 0;

    @Expose
    @SerializedName("title_text")
    String titleText = "";

    @Expose
    @SerializedName("body_text")
    String bodyText = "";

    @Expose
    @SerializedName("image_url")
    String imageUrl = "";

    @Expose
    @SerializedName("action_button_text")
    String actionButtonText = "";

    @Expose
    @SerializedName("destination")
    String destination = "";

    @Expose
    @SerializedName("action")
    String action = "";

    @Expose
    @SerializedName("is_campaign_present")
    int campaignPresent = 0;

    @Expose
    @SerializedName("action_button_color")
    String actionButtonColor = "";

    public int getCampaignId() {
        return campaignId;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getBodyText() {
        return bodyText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getActionButtonText() {
        return actionButtonText;
    }

    public String getDestination() {
        return destination;
    }

    public int getCampaignPresent() {
        return campaignPresent;
    }

    public String getActionButtonColor() {
        return actionButtonColor;
    }

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }
}
