/*
 * Gson-mapped foodie level data for a user: level number and text, points to the next level, total
 * points, a points table, a colour, view aggregates and expertise lists. getPoints unwraps the
 * table's PointsRow entries into Points values.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.model2.PostDetails;

import java.io.Serializable;
import java.util.ArrayList;

public class FoodieInfo implements Serializable {
    @Expose
    @SerializedName("current_level_num")
    int currentLevelNum;
    @Expose
    @SerializedName("current_level_text")
    String currentLevelText;
    @Expose
    @SerializedName("next_level_difference")
    int nextLevelDifference;
    @Expose
    @SerializedName("points_table")
    ArrayList<PointsRow> pointsTable;
    @Expose
    @SerializedName("total_points")
    int totalPoints;
    @Expose
    @SerializedName("foodie_color")
    String foodieColor;
    /**
     * 13 is used as the number of levels when the JSON omits it.
     */
    @Expose
    @SerializedName("total_foodie_levels")
    int totalFoodieLevels = 13;
    /**
     * Aggregate view counts are longs, so counts beyond the int range still fit.
     */
    @Expose
    @SerializedName("aggregate_views_reviews")
    long aggregateViewsReviews;
    @Expose
    @SerializedName("aggregate_views_photos")
    long aggregateViewsPhotos;
    @Expose
    @SerializedName("expertise_text")
    String expertiseText = "";

    @Expose
    @SerializedName("expertise")
    ArrayList<PostDetails> expertise = new ArrayList<>();
    @Expose
    @SerializedName("possible_expertise")
    ArrayList<PostDetails> possibleExpertise = new ArrayList<>();

    public String getExpertiseText() {
        return expertiseText;
    }

    public ArrayList<PostDetails> getExpertise() {
        return expertise;
    }

    public ArrayList<PostDetails> getPossibleExpertise() {
        return possibleExpertise;
    }

    public String getFoodieColor() {
        return foodieColor;
    }

    /**
     * Returns a new list each call. Unlike Collection2.getItems, a missing points table gives null
     * rather than an empty list, so callers must check for null.
     */
    public ArrayList<Points> getPoints() {
        ArrayList<Points> points = new ArrayList<>();

        if (pointsTable != null) {
            for (PointsRow pointsRow : pointsTable) {
                points.add(pointsRow.getPointsRow());
            }
        } else {
            points = null;
        }

        return points;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public int getNextLevelDifference() {
        return nextLevelDifference;
    }

    public int getCurrentLevelNum() {
        return currentLevelNum;
    }

    public String getCurrentLevelText() {
        return currentLevelText;
    }

    public int getTotalFoodieLevels() {
        return totalFoodieLevels;
    }

    public long getAggregateViewsReviews() {
        return aggregateViewsReviews;
    }

    public long getAggregateViewsPhotos() {
        return aggregateViewsPhotos;
    }
}
