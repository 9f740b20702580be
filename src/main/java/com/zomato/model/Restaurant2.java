/*
 * Gson-mapped restaurant record whose accessors hide how the JSON stores its values. Nested
 * objects for location, the current user's status, the aggregate rating, app-indexing entries and
 * deep-link info are created with the record, so the delegating getters and setters can reach into
 * them without creating them first. Ratings, votes and coordinates are held as strings in those
 * nested objects and parsed on each read, with null or empty text read as 0. Integer flags are
 * exposed as booleans and written back as 1 or 0, while fields without @Expose hold client-side
 * state that only setters change.
 */
package com.zomato.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.core.model.ShareContent;
import com.zomato.core.utils.StringUtils;
import com.zomato.model2.RestaurantUserStatus;
import com.zomato.model2.UserRating;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class Restaurant2 implements Serializable{

    @Expose
    @SerializedName("id")
    int id;


    /**
     * Delivery and support flags arrive as JSON integers; the boolean accessors below read them,
     * and their setters write back 1 for true and 0 for false.
     */
    @Expose @SerializedName("is_delivering_now") int isDeliveringNow = 0;
    @Expose @SerializedName("has_online_delivery") int hasOnlineDelivery;
    @Expose @SerializedName("mezzo_support") int mezzoSupport = 0;
    @Expose @SerializedName("medio_support") int medioSupport = 0;

    float deliveryRating = 0;
    @Expose @SerializedName("mezzo_provider") String mezzoProvider;

    @Expose
    @SerializedName("name")
    String name = "";

    /**
     * Created with the record so that setLocality, setLatitude, setCityId and the other location
     * setters can write into it straight away.
     */
    @Expose
    @SerializedName("location")
    Location2 location = new Location2();

    /**
     * Holds the current user's state for this restaurant: been-there, favourite, wishlist,
     * personal rating and its colour, each reached through the delegating methods below.
     */
    @Expose
    @SerializedName("user")
    RestaurantUserStatus wishlistuser = new RestaurantUserStatus();

    /**
     * Aggregate rating, vote count, rating text and colour live here as strings;
     * getRatingEditorOverall and getRatingVotes parse them on every call.
     */
    @Expose
    @SerializedName("user_rating")
    UserRating userRating = new UserRating();

    /**
     * The container is created here, but its six ShareContent entries start as null, so the index
     * getters return null for any key the JSON left out.
     */
    @Expose
    @SerializedName("app_indexing_info")
    AppIndexContainer appIndexingContainer = new AppIndexContainer();

    @Expose
    @SerializedName("mobile_phone")
    String phone = "";

    @Expose
    @SerializedName("mobile_phone_display")
    String phoneDisplay = "";

    @Expose
    @SerializedName("featured_image")
    String featuredImage = "";

    @Expose
    @SerializedName("obp_url")
    String obpImage = "";

    @Expose
    @SerializedName("thumb")
    String thumbimage = "";

    @Expose
    @SerializedName("currency_affix")
    String currencyAffix = "";

    boolean showRating = true;
    @Expose @SerializedName("cuisines")
    String cuisines = "";
    @Expose
    @SerializedName("currency")
    String currency = "";
    @Expose
    @SerializedName("country_isd_code")
    int countryISDCode;
    @Expose
    @SerializedName("has_my_review")
    int hasMyReview;

    String acceptanceRate = "";
    /**
     * Filled from "average_cost_for_two"; it keeps 0 unless the JSON supplies a value, and the
     * lunch figure below works the same way.
     */
    @Expose
    @SerializedName("average_cost_for_two")
    protected double cft = 0;
    @Expose
    @SerializedName("average_cost_for_two_lunch")
    protected double cftLunch = 0;
    boolean isWishlistRunning;
    @Expose
    @SerializedName("is_pre_address")
    int isPreAddress = 0;
    @Expose
    @SerializedName("vendor_id")
    int vendorId = 0;

    @Expose @SerializedName("can_apply_promo_on_cash") int enablePromosForVendorCOD = 0;

    public static final String DIMMI = "DIMMI";
    public static final String ZOMATO_BOOK = "ZOMATO_BOOK";
    public static final String RESDIARY = "RESDIARY";
    public static final String OPENTABLE = "OPENTABLE";
    public static final String BOOKATABLE = "BOOKATABLE";
    public static final String REZBOOK = "REZBOOK";
    public static final String MOBIKON = "MOBIKON";
    public static final String OPENTABLE_COM = "OPENTABLE_COM";
    public static final String OTHER = "OTHER";

    boolean isZomatoBookRes;
    boolean isDimmiRes;
    private String O2FeaturedImage;

    @Expose
    @SerializedName("image_menu_flag") int hasImageMenu = 0;

    @Expose @SerializedName("temp_closed_flag") int tempClosedFlag = 0;

    @Expose @SerializedName("opening_soon_flag") int openingSoon = 0;

    /**
     * Starts as a fresh instance, but setUberDeeplinkInfo stores whatever it is given, null
     * included.
     */
    @Expose
    @SerializedName("uber_deeplink_info") RestaurantLinks uberDeeplinkInfo = new RestaurantLinks();

    /**
     * Gives back the stored id unchanged; a record whose JSON had no "id" reports 0.
     */
    public int getId() {
        return id != 0 ? id : 0;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return StringUtils.nullToEmpty(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Runs the locality through StringUtils.nullToEmpty, whereas getCity returns location.city as
     * stored.
     */
    public String getLocality() {
        return StringUtils.nullToEmpty(location.locality);
    }

    public void setLocality(String locality) {
        this.location.locality = locality;
    }

    /**
     * Null or empty text gives 0; otherwise Double.parseDouble runs, so "12.97" gives 12.97 and
     * non-numeric text throws NumberFormatException.
     */
    public double getLatitude() {
        return location.latitude != null && !location.latitude.isEmpty() ? Double.parseDouble(location.latitude) : 0;
    }

    /**
     * Stores the double's String.valueOf form, so 12.5 becomes "12.5" and getLatitude parses it
     * back to 12.5.
     */
    public void setLatitude(double latitude) {
        this.location.latitude = String.valueOf(latitude);
    }

    public double getLongitude() {
        return location.longitude != null && !location.longitude.isEmpty() ? Double.parseDouble(location.longitude) : 0;
    }

    public void setLongitude(double longitude) {
        this.location.longitude = String.valueOf(longitude);
    }

    public int getCityId() {
        return location.cityId;
    }

    public void setCityId(int cityId) {
        this.location.cityId = cityId;
    }

    /**
     * Builds a new NumberFormat for the default locale on each call. When it is a DecimalFormat,
     * at least one fraction digit and the separator are forced, so 4 prints as "4.0" and 3.75 as
     * "3.75" in a locale that uses a dot.
     */
    @NonNull
    public static NumberFormat getRatingNumberFormat() {
        NumberFormat numberFormat = NumberFormat.getInstance();
        if (numberFormat instanceof DecimalFormat) {
            ((DecimalFormat) numberFormat).setDecimalSeparatorAlwaysShown(true);
            numberFormat.setMinimumFractionDigits(1);
        }
        return numberFormat;
    }

    /**
     * Any aggregate that is not above 0 shows as "-". A missing rating therefore shows "-", and
     * 4.2 shows through getRatingNumberFormat as "4.2".
     */
    public String getUserVisibleRating() {
        final double aggregate = getRatingEditorOverall();
        if (aggregate > 0) {
            return getRatingNumberFormat().format(aggregate);
        } else {
            return "-";
        }
    }

    /**
     * Null or empty aggregateRating gives 0; any other text goes to Double.valueOf, so "3.9" gives
     * 3.9 and non-numeric text throws NumberFormatException.
     */
    public double getRatingEditorOverall() {
        return userRating.aggregateRating != null && !userRating.aggregateRating.isEmpty() ? Double.valueOf(userRating.aggregateRating) : 0;
    }

    public UserRating getUserRating() {
        return userRating;
    }

    /**
     * Stores String.valueOf of the double, so 4.0 becomes "4.0", which getRatingEditorOverall
     * reads back as 4.0.
     */
    public void setRatingEditorOverall(double ratingEditorOverall) {
        this.userRating.aggregateRating = String.valueOf(ratingEditorOverall);
    }

    public String getRatingText() {
        return userRating.ratingText;
    }

    public void setRatingText(String ratingText) {
        this.userRating.ratingText = ratingText;
    }

    /**
     * Null or empty votes gives 0; otherwise Integer.valueOf parses the text, so "120" gives 120
     * and text that is not a whole number throws NumberFormatException.
     */
    public int getRatingVotes() {
        return userRating.votes != null && !userRating.votes.isEmpty() ? Integer.valueOf(userRating.votes) : 0;
    }

    public void setRatingVotes(int ratingVotes) {
        this.userRating.votes = String.valueOf(ratingVotes);
    }

    /**
     * Empty rating text gives 0; anything else is parsed with Double.valueOf and throws
     * NumberFormatException if it is not numeric.
     */
    public double getRating_user() {
        return !wishlistuser.getRating().isEmpty() ? Double.valueOf(wishlistuser.getRating()) : 0;
    }

    /**
     * Goes through the string form, so true is passed on as "true" and false as "false" to
     * setUserBeenthereFlag.
     */
    public void setUserBeenThere(boolean userBeenThere) {
        setUserBeenthereFlag(userBeenThere ? "true" : "false");
    }

    /**
     * Only the exact string "false" clears the flag; "true", "0" or "" all set it, and a null
     * argument throws NullPointerException.
     */
    public void setUserBeenthereFlag(String beenThere) {
        wishlistuser.setBeenThere(!beenThere.equals("false"));
    }

    public boolean isUserBeenThere() {
        return wishlistuser.isBeenThere();
    }

    public boolean isUserFavourite() {
        return wishlistuser.isFavorite();
    }

    /**
     * Same rule as setUserBeenthereFlag: only "false" clears favourite, any other string sets it,
     * and null throws NullPointerException.
     */
    public void setUserFavourite(String userFavourite) {
        wishlistuser.setFavorite(!userFavourite.equals("false"));
    }

    public void setRating_user(double rating_user) {
        this.wishlistuser.setRating(String.valueOf(rating_user));
    }

    public String getRatingColor_user() {
        return wishlistuser.getRatingColor();
    }

    public void setRatingColor_user(String ratingColor_user) {
        wishlistuser.setRatingColor(ratingColor_user);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Splits phone on ':' and keeps at most the first three numbers. "111:222:333:444" gives [111,
     * 222, 333], "111::222" gives [111, 222] because empty tokens are skipped, and a phone with no
     * tokens gives null rather than an empty list.
     */
    public List<String> getPhoneList() {
        List<String> phoneNumbers = null;
        StringTokenizer nameTokens = new StringTokenizer(phone, ":");
        if (nameTokens.hasMoreTokens()) {
            int numberOfTokens = nameTokens.countTokens();
            final int MAX_PHONE = 3;
            phoneNumbers = new ArrayList<>(MAX_PHONE);
            int i=0;
            // Checking against numberOfTokens keeps nextToken from running past the last token
            // when fewer than three numbers exist.
            while ((i < numberOfTokens) && (i < MAX_PHONE)) {
                i++;
                phoneNumbers.add(nameTokens.nextToken());
            }
        }
        return phoneNumbers;
    }

    public String getPhoneDisplay() {
        return phoneDisplay;
    }

    public void setPhoneDisplay(String phoneDisplay) {
        this.phoneDisplay = phoneDisplay;
    }

    public double getCft() {
        return cft;
    }

    public double getCftLunch() {
        return cftLunch;
    }


    public void setCft(double cft) {
        this.cft = cft;
    }

    public void setCftLunch(double cftLunch) {
        this.cftLunch = cftLunch;
    }

    public String getFeaturedImage() {
        return featuredImage;
    }

    public void setFeaturedImage(String featuredImage) {
        this.featuredImage = featuredImage;
    }

    public String getObpUrl() {
        return obpImage;
    }

    public void setObpUrl(String obpImage) {
        this.obpImage = obpImage;
    }

    public boolean isUserWishlist() { return wishlistuser.isWishlist(); }
    public void setWishlistFlag(boolean wishlistFlag) { this.wishlistuser.setWishlist(wishlistFlag); }
    /**
     * Any non-zero value counts as delivering, so a JSON value of 2 reads true here.
     */
    public boolean isDeliveringNow() {
        return isDeliveringNow != 0;
    }

    public void setDeliveringNow(boolean isDeliveringNow) {
        this.isDeliveringNow = isDeliveringNow ? 1 : 0;
    }

    public float getDeliveryRating() {
        return deliveryRating;
    }

    public void setDeliveryRating(float deliveryRating) {
        this.deliveryRating = deliveryRating;
    }
    public String getThumbimage() {
        return thumbimage;
    }

    public void setThumbimage(String thumbimage) {
        this.thumbimage = thumbimage;
    }

    public String getCurrencyAffix() {
        return currencyAffix;
    }

    public void setCurrencyAffix(String currencyAffix) {
        this.currencyAffix = currencyAffix;
    }


    /**
     * Only exactly 1 counts here, so a value of 2 reads false, unlike isDeliveringNow.
     */
    public boolean isHasOnlineDelivery() { return hasOnlineDelivery == 1; }

    public void setHasOnlineDelivery(boolean hasOnlineDelivery) {
        this.hasOnlineDelivery = hasOnlineDelivery?1:0;
    }

    /**
     * This pair and getCountryId/setCountryId below read and write the same location.countryId, so
     * either name gives the same value.
     */
    public int getCountryID(){
        return location.countryId;
    }
    public void setCountryID(int countryId){
        location.countryId = countryId;
    }

    public String getRatingColor() {
        return userRating.ratingColor;
    }

    public void setRatingColor(String ratingColor) {
        this.userRating.ratingColor = ratingColor;
    }

    public boolean isShowRating() {
        return showRating;
    }

    public void setShowRating(boolean showRating) {
        this.showRating = showRating;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getCountryId() {
        return location.countryId;
    }

    public void setCountryId(int countryId) {
        location.countryId = countryId;

    }

    public int getCountryISDCode() {
        return countryISDCode;
    }

    public void setCountryISDCode(int countryISDCode) {
        this.countryISDCode = countryISDCode;
    }

    /**
     * Null-guarded through StringUtils.nullToEmpty, while getCity returns the raw field.
     */
    public String getAddress() {
        return StringUtils.nullToEmpty(location.address);
    }

    public void setAddress(String address) {
        this.location.address = address;
    }

    public String getCuisines() {
        return cuisines;
    }

    public void setCuisines(String cuisines) {
        this.cuisines = cuisines;
    }

    public String getCity() {
        return location.city;
    }

    public void setCity(String city) {
        this.location.city = city;
    }

    public String getAcceptanceRate() {
        return acceptanceRate;
    }

    public void setAcceptanceRate(String acceptanceRate) {
        this.acceptanceRate = acceptanceRate;
    }

    public boolean isHasMyReview() {
        return hasMyReview != 0;
    }

    public void setHasMyReview(boolean hasMyReview) {
        this.hasMyReview = hasMyReview ? 1 : 0;
    }

    public boolean isWishlistRunning() {
        return isWishlistRunning;
    }

    public void setWishlistRunning(boolean wishlistRunning) {
        isWishlistRunning = wishlistRunning;
    }

    /**
     * True only when currencyAffix is exactly "suffix"; any other text, or null, gives false.
     */
    public boolean isCurrencySuffix() {
        return getCurrencyAffix() != null && getCurrencyAffix().equals("suffix");
    }

    /**
     * These six index getters return the container's entry as stored, which is null when the JSON
     * lacked that key.
     */
    public ShareContent getOrderIndexData() {
        return appIndexingContainer.orderIndex;
    }
    public void setOrderIndexData(ShareContent appIndexData) {
        this.appIndexingContainer.orderIndex = appIndexData;
    }

    public ShareContent getBookIndexData() {
        return appIndexingContainer.bookIndex;
    }
    public void setBookIndexData(ShareContent bookIndexData) {
        this.appIndexingContainer.bookIndex = bookIndexData;
    }

    public ShareContent getMenuIndexData() {
        return appIndexingContainer.menuIndex;
    }
    public void setMenuIndexData(ShareContent menuIndexData) {
        this.appIndexingContainer.menuIndex = menuIndexData;
    }

    public ShareContent getPhotoIndexData() {
        return appIndexingContainer.photoIndex;
    }
    public void setPhotoIndexData(ShareContent photoIndexData) {
        this.appIndexingContainer.photoIndex = photoIndexData;
    }

    public ShareContent getRestaurantIndexData() {
        return appIndexingContainer.restaurantIndex;
    }
    public void setRestaurantIndexData(ShareContent restaurantIndexData) {
        this.appIndexingContainer.restaurantIndex = restaurantIndexData;
    }

    public ShareContent getReviewsIndexData() {
        return appIndexingContainer.reviewsIndex;
    }
    public void setReviewsIndexData(ShareContent reviewsIndexData) {
        this.appIndexingContainer.reviewsIndex = reviewsIndexData;
    }

    /**
     * Returns the live Location2, so changes made through it show up in getLatitude, getCity and
     * the other location getters.
     */
    public Location2 getLocation() {
        return location;
    }

    /**
     * This flag, and the promo, image-menu, opening-soon and temporarily-closed flags below, count
     * as true only when the stored value is exactly 1.
     */
    public boolean isMezzoSupport() {
        return mezzoSupport == 1;
    }

    public void setMezzoSupport(boolean mezzoSupport) {
        this.mezzoSupport = mezzoSupport ? 1 : 0;    }

    public boolean isMedioSupport() {
        return medioSupport == 1;
    }

    public void setMedioSupport(boolean medioSupport) {
        this.medioSupport = medioSupport ? 1 : 0;
    }

    public String getMezzoProvider() {
        return mezzoProvider;
    }

    public void setMezzoProvider(String mezzoProvider) {
        this.mezzoProvider = mezzoProvider;
    }

    public boolean isZomatoBookRes() {
        return isZomatoBookRes;
    }

    public void setZomatoBookRes(boolean zomatoBookRes) {
        isZomatoBookRes = zomatoBookRes;
    }

    public boolean isDimmiRes() {
        return isDimmiRes;
    }

    public void setDimmiRes(boolean dimmiRes) {
        isDimmiRes = dimmiRes;
    }


    public String getO2FeaturedImage() {
        return O2FeaturedImage;
    }

    public void setO2FeaturedImage(String o2FeaturedImage) {
        O2FeaturedImage = o2FeaturedImage;
    }

    /**
     * Unlike the other integer flags, this one is returned as the raw int without being turned
     * into a boolean.
     */
    public int getIsPreAddress() {
        return isPreAddress;
    }

    public void setIsPreAddress(int isPreAddress) {
        this.isPreAddress = isPreAddress;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public boolean isEnablePromosForVendorCOD() {
        return enablePromosForVendorCOD == 1;
    }

    /**
     * Writes 1 for true and 0 for false, the same values isEnablePromosForVendorCOD checks.
     */
    public void setEnablePromosForVendorCOD(boolean enablePromosForVendorCOD) {
        if (enablePromosForVendorCOD) {
            this.enablePromosForVendorCOD = 1;
        } else {
            this.enablePromosForVendorCOD = 0;
        }
    }

    public boolean isHasImageMenu() {
        return hasImageMenu == 1;
    }

    public void setHasImageMenu(boolean hasImageMenu) {
        this.hasImageMenu = hasImageMenu ? 1 : 0;
    }

    public void setOpeningSoon(boolean openingSoon) {
        this.openingSoon = openingSoon ? 1 : 0;
    }

    public boolean isOpeningSoon() {
        return openingSoon == 1;
    }

    public boolean isTempClosedFlag() {
        return tempClosedFlag == 1;
    }

    public void setTempClosedFlag(boolean tempClosedFlag) {
        this.tempClosedFlag = tempClosedFlag ? 1 : 0;
    }

    /**
     * Returns the stored instance itself, so changes made through it affect this record.
     */
    public RestaurantLinks getUberDeeplinkInfo() {
        return uberDeeplinkInfo;
    }

    public void setUberDeeplinkInfo(RestaurantLinks uberDeeplinkInfo) {
        this.uberDeeplinkInfo = uberDeeplinkInfo;
    }
}
