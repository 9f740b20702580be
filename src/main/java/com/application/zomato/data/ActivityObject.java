/*
 * Gson-mapped payload of one activity participant, with slots for a user, restaurant, review,
 * photo, collection, promo, event, subzone and menu, plus a type string. Getters return fields as
 * parsed, so any slot missing from the JSON stays null. Only some slots have setters here: event,
 * subzone, menu and userCollection can be read but not set through this class, and type can be set
 * but not read.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.model.Event;
import com.zomato.model.Offer;
import com.zomato.model.Photo2;
import com.zomato.model.Review;
import com.zomato.model2.PostDetails;

import java.io.Serializable;

public class ActivityObject implements Serializable {
    @Expose
    @SerializedName("user")
    UserProfile user;

    @Expose
    @SerializedName("restaurant")
    RestaurantDetails restaurant;

    @Expose
    @SerializedName("review")
    Review review;

    @Expose
    @SerializedName("photo")
    Photo2 photo;

    @Expose
    @SerializedName("user_collection")
    UserCollection userCollection;

    @Expose
    @SerializedName("promo")
    Offer promo;

    @Expose
    @SerializedName("event")
    Event event;

    /**
     * The "subzone" key is parsed into a PostDetails instance; the field is named after the key,
     * not after its type.
     */
    @Expose
    @SerializedName("subzone")
    PostDetails subzone;

    /**
     * The "menu" key maps onto a DateRangePages instance.
     */
    @Expose
    @SerializedName("menu")
    DateRangePages menu;

    /**
     * There is no getter in this class, but the field is package-private, so code in this package
     * can read it directly.
     */
    @Expose
    @SerializedName("type")
    String type;

    public void setType(String type) {
        this.type = type;
    }

    public UserProfile getUser() {
        return user;
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }

    public Offer getPromo() {
        return promo;
    }

    public void setPromo(Offer promo) {
        this.promo = promo;
    }

    public Event getEvent() {
        return event;
    }

    public DateRangePages getMenu() {
        return menu;
    }

    public PostDetails getSubzone() {
        return subzone;
    }

    public RestaurantDetails getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(RestaurantDetails restaurant) {
        this.restaurant = restaurant;
    }

    public Review getReview() {
        return review;
    }

    public void setReview(Review review) {
        this.review = review;
    }

    public Photo2 getPhoto() {
        return photo;
    }

    public void setPhoto(Photo2 photo) {
        this.photo = photo;
    }

    public UserCollection getUserCollection() {
        return userCollection;
    }
}
