/*
 * Per-user state for a restaurant. The favorite, wishlist, been-there and speed-dial flags are
 * kept as the strings "true" or "false", as they appear in the JSON, along with a rating string
 * and a colour. Setters write exactly those strings. Readers parse them with Boolean.valueOf and
 * treat null or empty as false.
 */
package com.zomato.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RestaurantUserStatus implements Serializable {
    @Expose
    @SerializedName ("favorite")
    String favorite = "false";

    @Expose
    @SerializedName ("wishlist")
    String wishlist = "false";

    @Expose
    @SerializedName ("beenthere")
    String beenThere = "false";

    @Expose
    @SerializedName ("speeddial")
    String speedDial = "false";

    @Expose
    @SerializedName ("rating")
    String rating = "0";

    @Expose
    @SerializedName ("rating_color")
    String ratingColor;


    public void setFavorite(boolean checked) {
        this.favorite = checked ? "true" : "false";
    }

    public boolean isFavorite() {
        // Boolean.valueOf ignores case, so "TRUE" reads as true, while "1" or "yes" reads as
        // false.
        return favorite != null && ! favorite.isEmpty() ? Boolean.valueOf(favorite) : false;
    }

    public void setWishlist(boolean value)
    {
        wishlist = value ? "true" : "false";
    }

    public boolean isWishlist()
    {
        return wishlist != null && ! wishlist.isEmpty() ? Boolean.valueOf(wishlist) : false;
    }

    public void setBeenThere(boolean value)
    {
        beenThere = value ? "true" : "false";
    }

    public boolean isBeenThere()
    {
        return beenThere != null && ! beenThere.isEmpty() ? Boolean.valueOf(beenThere) : false;
    }

    /**
     * Returns "0" for null, empty, or the literal "false"; any other text, such as "4", is
     * returned unchanged.
     */
    public String getRating()
    {
        return rating != null && ! rating.isEmpty() && ! rating.equals("false") ? rating : "0";
    }

    public void setRating(String rating)
    {
        this.rating = rating;
    }

    public String getRatingColor()
    {
        return ratingColor;
    }

    public void setRatingColor(String c)
    {
        ratingColor = c;
    }
}
