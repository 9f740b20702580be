/*
 * Gson envelope whose recommendation key maps to a Recommendation, returned as parsed or as null
 * when the key is absent.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecommendationWrapper implements Serializable {
    @Expose
    @SerializedName("recommendation")
    Recommendation recommendation;

    public Recommendation getRecommendation() {
        return recommendation;
    }
}
