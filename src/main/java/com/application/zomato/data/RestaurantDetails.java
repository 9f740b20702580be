/*
 * Holds the full detail record for one restaurant, extending Restaurant2 with many more fields
 * that Gson fills from the JSON keys named in each @SerializedName. Gson creates the object
 * through the no-arg constructor, so the defaults set there and in the field initializers remain
 * for any key the JSON leaves out. Most yes/no values are stored as ints: a boolean getter reports
 * true only for exactly 1, and the matching setter writes back 1 or 0. List data is held as lists
 * of wrapper or holder objects that mirror the JSON shape. Getters unwrap these into a new list on
 * each call, and setters rewrap the given models. Transient SpannableStringBuilder fields hold
 * display text that callers build and store; they are not serialized.
 */
package com.application.zomato.data;

import android.text.SpannableStringBuilder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.library.zomato.ordering.data.ZMenuInfo;
import com.zomato.android.book.models.BookingDetails;
import com.zomato.commons.helpers.ShareHelper;
import com.zomato.model.Event;
import com.zomato.model.EventWrapper;
import com.zomato.model.Offer;
import com.zomato.model.OfferWrapper;
import com.zomato.model.OpeningTime;
import com.zomato.model.Photo2;
import com.zomato.model.PhotoWrapper;
import com.zomato.model.Restaurant2;
import com.zomato.model.Review;
import com.zomato.model.ReviewHolder;
import com.zomato.model.TimingWrapper;
import com.zomato.model.UserCollectionHolder;
import com.zomato.commons.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization writes every non-transient field, so each field's type must itself be
 * Serializable or writing an instance throws NotSerializableException. The Spannable fields are
 * declared transient, so they are skipped and come back null.
 */
public class RestaurantDetails extends Restaurant2 implements Serializable {

    @Expose
    @SerializedName("mezzo_number_of_bookings")
    int mezzoNumberOfBookings = 0;

    @Expose
    @SerializedName("checkins_count")
    int checkinsCount = 0;

    @Expose
    @SerializedName("price_range")
    int priceRange = 0;

    @Expose
    @SerializedName("subzone_id")
    int subzoneId = 0;

    @Expose
    @SerializedName("show_ad_mob")
    boolean showAdMob = false;

    /**
     * Raw ad entries from the response. getAdMobList turns each entry into its AdConfig.
     */
    @Expose
    @SerializedName("ad_mobs")
    ArrayList<AdMobItem> adMobs = new ArrayList<AdMobItem>();

    @Expose
    @SerializedName("axisbank_discount_more_info")
    String axisbankDiscountMoreInfo;

    // refilled on every call to getPhotoList()
    private ArrayList<String> photoUrls = new ArrayList<String>();

    boolean featured = false;

    @Expose
    @SerializedName("all_timings")
    ArrayList<TimingWrapper> allTimings = new ArrayList<TimingWrapper>();

    String priceCategory = "Unknown";

    /**
     * This and the other int flags below are read as true only when the value is exactly 1. A JSON
     * value of 2 or -1 reads as false, and the setters only ever write 1 or 0.
     */
    @Expose
    @SerializedName("is_pure_veg")
    int isPureVeg = 0;

    @Expose
    @SerializedName("serves_veg_flag")
    int servesVegFlag = 0;

    @Expose
    @SerializedName("serves_nonveg_flag")
    int servesNonvegFlag = 0;

    @Expose
    @SerializedName("sports_bar_flag")
    int sportsBarFlag = 0;

    @Expose
    @SerializedName("has_delivery")
    int hasDelivery = 0;

    @Expose
    @SerializedName("has_bar")
    int hasBar = 0;

    @Expose
    @SerializedName("has_dine_in")
    int hasDineIn = 0;

    @Expose
    @SerializedName("accepts_credit_cards")
    int acceptsCreditCards = 0;

    /**
     * There is no initializer and the constructor does not touch this field, so it keeps Java's
     * default of 0 (not accepted) until JSON or setAcceptsDebitCards sets it.
     */
    @Expose
    @SerializedName("accepts_debit_cards")
    int acceptsDebitCards;

    @Expose
    @SerializedName("has_wifi")
    int hasWifi = 0;

    @Expose
    @SerializedName("has_live_music")
    int hasLiveMusic = 0;

    @Expose
    @SerializedName("has_ac")
    int hasAc = 0;

    @Expose
    @SerializedName("editorReview")
    String editorReview = "";

    public String getResLabelText() {
        return resLabelText;
    }

    @Expose
    @SerializedName("res_label_text")
    String resLabelText;

    @Expose
    @SerializedName("res_label_color")
    String resLabelColor;

    @Expose
    @SerializedName("res_label_flag")
    int resLabelFlag;

    @Expose
    @SerializedName("should_open_o2")
    boolean shouldOpenO2;

    public String getAxisbankDiscountMoreInfo(){
        return axisbankDiscountMoreInfo;
    }

    public String getResLabelColor(){
        return resLabelColor;
    }

    /**
     * Only the value 1 counts as set. resLabelFlag has no initializer and the constructor leaves
     * it alone, so a fresh instance reports false.
     */
    public boolean isResLabelFlagSet(){
        return resLabelFlag == 1;
    }

    /**
     * Builds a new list on each call by asking every ad entry for its AdConfig. A null adMobs
     * field gives an empty list rather than an exception.
     */
    public ArrayList<AdConfig> getAdMobList(){
        ArrayList<AdConfig> list = new ArrayList<AdConfig>();

        if(adMobs != null){
            for (AdMobItem item : adMobs) {
                list.add(item.getAdMobInfo());
            }
        }
        return list;
    }

    public boolean isShowAdMob() {
        return showAdMob;
    }

    /**
     * The discount, service-charge and VAT pairs that follow share one encoding. Each setter
     * stores 1 for true and 0 for false, and each has-method tests for exactly 1.
     */
    public void setAxisbankDiscount(boolean status){hasAxisbankDiscount = status ? 1 : 0;}

    public boolean hasAxisbankDiscount(){return hasAxisbankDiscount == 1;}

    public boolean hasServiceCharge(){return serviceCharge == 1;}

    public void setServiceCharge(boolean status){serviceCharge = status ? 1 : 0;}

    public boolean hasVat(){return vat == 1;}

    public void setVat(boolean status){vat = status ? 1 : 0;}

    public boolean hasCitibankDiscount(){return hasCitibankDiscount == 1;}

    public void setCitibankDiscount(boolean status){hasCitibankDiscount = status ? 1 : 0;}

    public boolean hasEmiratesDiscount(){return hasEmiratesDiscount == 1;}

    public void setEmiratesDiscount(boolean status){hasEmiratesDiscount = status ? 1 : 0;}

    /**
     * Detail text is stored as given and passed through StringUtils.unescape on every read. A
     * value handed to the setter is therefore unescaped when it is read back, just as a JSON value
     * is.
     */
    public String getAxisbankDiscountDetail(){return StringUtils.unescape(axisbankDiscountDetail);}

    public void setAxisbankDiscountDetail(String detail){axisbankDiscountDetail = detail;}

    public boolean shouldOpenO2(){return shouldOpenO2;}

    /**
     * Returns the live list, not a copy. It holds the ids written by the most recent getPhotoList
     * call and is empty before the first one, so photos added by addPhoto or setPhotos are missing
     * from it until getPhotoList runs again.
     */
    public ArrayList<String> getPhotoUrls(){
        return photoUrls;
    }

    /**
     * Unwraps every PhotoWrapper into a new list and, as a side effect, rewrites photoUrls with
     * each photo's id in the same order. For example, three wrapped photos give a three-element
     * list and photoUrls holding those three ids.
     */
    public ArrayList<Photo2> getPhotoList(){
        ArrayList<Photo2> list = new ArrayList<Photo2>();
        // Clearing first keeps photoUrls in step with photos. Without it, ids from earlier calls
        // would pile up as duplicates.
        photoUrls.clear();
        for(PhotoWrapper w : photos){
            list.add(w.getPhoto());
            photoUrls.add(w.getPhoto().getId());
        }
        return list;
    }

    /**
     * Copies a chosen subset of fields from another instance onto this one. Every field not
     * handled below, such as reviews, offers, timings and most flags, keeps its current value. A
     * null argument throws NullPointerException on the first read.
     */
    public void copyFrom(RestaurantDetails otherRestaurant){
        this.setFeatured(otherRestaurant.isFeatured());
        this.setRatingEditorOverall(otherRestaurant.getRatingEditorOverall());
        // cft, cftLunch, ratingEditorOverall and hasImageMenu are not declared in this class, so
        // they are inherited.
        this.cft = otherRestaurant.getCft();
        this.cftLunch = otherRestaurant.getCftLunch();
        this.setPriceCategory(otherRestaurant.getPriceCategory());
        this.setPhotoCount(otherRestaurant.getPhotoCount());
        this.setAllReviewsCount(otherRestaurant.getAllReviewsCount());
        this.setDistanceFromLoc(otherRestaurant.getDistanceFromLoc());
        // Normalises the menu flag: any source value other than 1 becomes 0 here, so a source
        // value of 2 is copied as 0.
        this.menuFlag = otherRestaurant.hasMenuFlag() ? 1 : 0;

        this.numOutlets = otherRestaurant.getNumOutlets();
        // Daily menus go through unwrap-then-rewrap. getDailyMenus builds a list of DailyMenu
        // models, and setDailyMenus clears this instance's holder list and wraps each model in a
        // new DailyMenuHolder, so the two instances do not share holders.
        this.setDailyMenus(otherRestaurant.getDailyMenus());
        this.setServingTimeFrom(otherRestaurant.getServingTimeFrom());
        this.setServingTimeTo(otherRestaurant.getServingTimeTo());

        this.setDeliveryInfo(otherRestaurant.getDeliveryInfo());
        this.setCustomTimingsText(otherRestaurant.getCustomTimingsText());

        // getPhotoList on the source also refreshes the source's photoUrls. This instance's own
        // photoUrls stays as it was until its getPhotoList is called.
        this.setPhotos(otherRestaurant.getPhotoList());
        this.setHasImageMenu(otherRestaurant.isHasImageMenu());

    }

    public ZMenuInfo getDeliveryInfo() {
        return deliveryInfo;
    }

    public void setDeliveryInfo(ZMenuInfo info){
        deliveryInfo = info;
    }

    /**
     * Unwraps each TextMenuResponse in order. textMenus starts empty, so the result stays empty
     * until JSON fills it.
     */
    public ArrayList<TextMenu> getTextMenuList(){
        ArrayList<TextMenu> list = new ArrayList<>();
        for (TextMenuResponse w : textMenus) {
            list.add(w.getTextMenu());
        }
        return list;
    }

    /**
     * The serving-time accessors read and write straight through the dailyMenuServingTime
     * TimeSlot, which both the field initializer and the constructor create empty.
     */
    public String getServingTimeFrom(){ return dailyMenuServingTime.startTime;}

    public void setServingTimeFrom(String v){dailyMenuServingTime.startTime = v;}

    public String getServingTimeTo(){ return dailyMenuServingTime.endTime;}

    public void setServingTimeTo(String v){dailyMenuServingTime.endTime = v;}

    public ArrayList<DailyMenu> getDailyMenus(){
        ArrayList<DailyMenu> list = new ArrayList<DailyMenu>();
        for(DailyMenuHolder dmh : dailyMenus){
            list.add(dmh.getDailyMenu());
        }
        return list;
    }

    /**
     * Clears the existing holder list in place, then wraps each DailyMenu in a fresh holder. A
     * null argument throws NullPointerException only after the clear, leaving dailyMenus empty.
     */
    public void setDailyMenus(ArrayList<DailyMenu> list){
        dailyMenus.clear();
        for(DailyMenu dm : list){
            DailyMenuHolder dmh = new DailyMenuHolder();
            dmh.setDailyMenu(dm);
            dailyMenus.add(dmh);
        }
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public String getPriceCategory() {
        return priceCategory;
    }

    public void setPriceCategory(String priceCategory) {
        this.priceCategory = priceCategory;
    }

    /**
     * Collects the typeName of each entry's establishment type in list order. Duplicates are kept,
     * and an empty establishmentTypes list gives an empty result.
     */
    public ArrayList<String> getEstablishmentTypeNames(){
        ArrayList<String> list = new ArrayList<String>();
        for (EstablishmentTypeEntry eHolder : establishmentTypes){
            list.add(eHolder.getEstablishmentType().typeName);
        }
        return list;
    }

    public int getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(int priceRange) {
        this.priceRange = priceRange;
    }

    /**
     * Like the other getters that call StringUtils.unescape, this returns the unescaped form while
     * the field keeps the raw value from JSON or the setter.
     */
    public String getSearchParamsChain() {
        return StringUtils.unescape(searchParamsChain);
    }

    @Expose
    @SerializedName("search_params_chain")
    String searchParamsChain;

    public int getCheckinsCount() {
        return checkinsCount;
    }

    public void setCheckinsCount(int checkinsCount){this.checkinsCount = checkinsCount;}

    public String getDistanceFromLoc() {
        return StringUtils.unescape(distanceFromLoc);
    }

    @Expose
    @SerializedName("distance_from_loc")
    String distanceFromLoc;

    public void setDistanceFromLoc(String distanceFromLoc){this.distanceFromLoc = distanceFromLoc;}

    public String getKnownFor() {
        return StringUtils.unescape(knownFor);
    }

    public void setKnownFor(String knownFor){this.knownFor = knownFor;}

    @Expose
    @SerializedName("known_for")
    String knownFor;

    /**
     * Declared without an initializer. The constructor assigns an empty list, and getOffersList
     * and setOffers depend on that list being there.
     */
    @Expose
    @SerializedName("offers")
    ArrayList<OfferWrapper> offers;


    public String getOtherOutletsStr(){
        return otherOutletsStr;
    }

    public int getNumOutlets(){
        return numOutlets;
    }

    @Expose
    @SerializedName("other_outlets_str")
    String otherOutletsStr;

    @Expose
    @SerializedName("num_outlets")
    int numOutlets;

    public String getEntityType() {
        return entityType;
    }

    public int getEntityId() {
        return entityId;
    }

    @Expose
    @SerializedName("entity_type")
    String entityType;

    @Expose
    @SerializedName("entity_id")
    int entityId;

    @Expose
    @SerializedName("is_ad")
    boolean isAd;

    public boolean isAd(){
        return isAd;
    }

    public String getSuggestionReason() {
        return suggestionReason;
    }

    public void setSuggestionReason(String suggestionReason) {
        this.suggestionReason = suggestionReason;
    }

    public String getSuggestionType() {
        return suggestionType;
    }

    public void setSuggestionType(String suggestionType) {
        this.suggestionType = suggestionType;
    }

    @Expose
    @SerializedName("suggestion_reason")
    String suggestionReason;

    @Expose
    @SerializedName("type_of_suggestion")
    String suggestionType;

    @Expose
    @SerializedName("health_source")
    String healthSource;

    @Expose
    @SerializedName("health_text")
    String healthText;

    @Expose
    @SerializedName("health_rating")
    String healthRating;

    public void setHealthText(String healthText) {
        this.healthText = healthText;
    }

    public void setHealthRating(String healthRating) {
        this.healthRating = healthRating;
    }

    public void setHealthSource(String healthSource) {
        this.healthSource = healthSource;
    }

    /**
     * Returns the stored Availability itself, not a copy. The constructor creates an empty one, so
     * a fresh instance never returns null here.
     */
    public Availability getHighlights() {
        return highlights;
    }

    @Expose
    @SerializedName("highlights")
    Availability highlights;

    public String getHighlightReview(){
        return StringUtils.unescape(highlightReview);
    }

    @Expose
    @SerializedName("highlight_review")
    String highlightReview;

    public String getHighlightDish(){
        return StringUtils.unescape(highlightDish);
    }

    public void setHighlightDish(String highlightDish){this.highlightDish = highlightDish;}

    @Expose
    @SerializedName("highlight_dish")
    String highlightDish;

    /**
     * photoCount is a stored number, separate from the photos list. addPhoto and setPhotos do not
     * change it, so the count and the list size can disagree.
     */
    public int getPhotoCount(){return photoCount;}

    public void setPhotoCount(int n){this.photoCount = n;}

    @Expose
    @SerializedName("photo_count")
    int photoCount = 0;

    public int getZomatoPhotoCount() {
        return zomatoPhotoCount;
    }

    public void setZomatoPhotoCount(int zomatoPhotoCount) {
        this.zomatoPhotoCount = zomatoPhotoCount;
    }

    @Expose
    @SerializedName("zomato_photo_count")
    int zomatoPhotoCount = 0;

    public int getUserPhotoCount() {
        return userPhotoCount;
    }

    public void setUserPhotoCount(int userPhotoCount) {
        this.userPhotoCount = userPhotoCount;
    }

    @Expose
    @SerializedName("user_photo_count")
    int userPhotoCount = 0;

    public int getAllReviewsCount() {
        return allReviewsCount;
    }

    public void setAllReviewsCount(int allReviewsCount) {
        this.allReviewsCount = allReviewsCount;
    }

    @Expose
    @SerializedName("all_reviews_count")
    int allReviewsCount = 0;

    @Expose
    @SerializedName("my_reviews_count")
    int myReviewsCount = 0;

    public void setTopReviewsCount(int topReviewsCount) {
        this.topReviewsCount = topReviewsCount;
    }

    public int getTopReviewsCount() {
        return topReviewsCount;
    }

    @Expose
    @SerializedName("top_reviews_count")
    int topReviewsCount = 0;

    public void setNetworkReviewsCount(int networkReviewsCount) {
        this.networkReviewsCount = networkReviewsCount;
    }

    public int getNetworkReviewsCount() {
        return networkReviewsCount;
    }

    @Expose
    @SerializedName("network_reviews_count")
    int networkReviewsCount = 0;

    @Expose
    @SerializedName("text_menus")
    ArrayList<TextMenuResponse> textMenus = new ArrayList<>();

    public boolean isSportsBar(){ return sportsBarFlag == 1; }

    public void setSportsBar(boolean status){sportsBarFlag = status ? 1 : 0;}

    public boolean servesVeg(){ return servesVegFlag == 1; }

    public void setServesVeg(boolean status){servesVegFlag = status ? 1 : 0;}

    public void setServesNonveg(boolean status){servesNonvegFlag = status ? 1 : 0;}

    /**
     * halalFlag has no initializer of its own; the constructor sets it to 0.
     */
    public boolean isHalal(){return halalFlag == 1;}

    public void setHalal(boolean isHalal){halalFlag = isHalal ? 1 : 0;}

    public boolean hasMealCoupon(){return mealCouponFlag == 1;}

    public void setMealCoupon(boolean status){mealCouponFlag = status ? 1 : 0;}

    public boolean isSmokingArea(){return smokingAreaFlag == 1;}

    public void setSmokingArea(boolean status){smokingAreaFlag = status ? 1 : 0;}

    public boolean hasOutdoorSeating(){return outdoorSeatingFlag == 1;}

    public void setOutdoorSeating(boolean status){outdoorSeatingFlag = status ? 1 : 0;}

    public boolean hasWifi(){return hasWifi == 1;}

    public void setWifi(boolean status){hasWifi = status ? 1 : 0;}

    public boolean hasAc(){return hasAc == 1;}

    public void setAc(boolean status){hasAc = status ? 1 : 0;}

    public boolean hasLiveMusic(){return hasLiveMusic == 1;}

    public void setLiveMusic(boolean status){hasLiveMusic = status ? 1 : 0;}

    /**
     * Unwraps each TimingWrapper's OpeningTime into a new list, in the order allTimings holds
     * them.
     */
    public ArrayList<OpeningTime> getAllTimings(){
        ArrayList<OpeningTime> list = new ArrayList<OpeningTime>();
        for (TimingWrapper w : allTimings) {
            list.add(w.getOpeningTime());
        }
        return list;
    }

    /**
     * Clears in place, then rewraps. As with setDailyMenus, a null list empties allTimings before
     * the NullPointerException.
     */
    public void setAllTimings(ArrayList<OpeningTime> list){
        allTimings.clear();
        for (OpeningTime t : list) {
            TimingWrapper w = new TimingWrapper();
            w.setOpeningTime(t);
            allTimings.add(w);
        }
    }

    public void setPureVeg(boolean status){isPureVeg = status ? 1 : 0;}

    public void setDineIn(boolean status){hasDineIn = status ? 1 : 0;}

    public boolean acceptsCreditCards(){return acceptsCreditCards == 1;}

    public boolean acceptsDebitCards(){return acceptsDebitCards == 1;}

    public void setAcceptsCreditCards(boolean status){acceptsCreditCards = status ? 1 : 0;}

    public void setAcceptsDebitCards(boolean status){acceptsDebitCards = status ? 1 : 0;}

    public String getCitibankDiscountDetail(){return StringUtils.unescape(citibankDiscountDetail);}

    public void setCitibankDiscountDetail(String detail){citibankDiscountDetail = detail;}

    public String getEmiratesDiscountDetail(){return StringUtils.unescape(emiratesDiscountDetail);}

    public void setEmiratesDiscountDetail(String detail){emiratesDiscountDetail = detail;}

    public void setReservationText(String text){
        reservationText = text;
    }

    /**
     * The constructor sets this to 0f, so a missing JSON key reads as zero.
     */
    public float getCostOfBeer() {
        return costOfBeer;
    }

    @Expose
    @SerializedName("cost_of_beer")
    float costOfBeer;


    @Expose
    @SerializedName("service_charge")
    int serviceCharge = 0;
    @Expose
    @SerializedName("vat")
    int vat = 0;
    @Expose
    @SerializedName("has_citibank_discount")
    int hasCitibankDiscount = 0;
    @Expose
    @SerializedName("has_emirates_discount")
    int hasEmiratesDiscount = 0;
    @Expose
    @SerializedName("has_axisbank_discount")
    int hasAxisbankDiscount = 0;
    /**
     * Defaults to 1 both here and in the constructor, unlike the neighbouring flags, which default
     * to 0.
     */
    @Expose
    @SerializedName("show_detailed_ratings")
    int showDetailedRatings = 1;

    /**
     * Has no initializer; the constructor sets it to the empty string, so a missing key never
     * leaves it null.
     */
    @Expose
    @SerializedName("reservation_text")
    String reservationText;

    @Expose
    @SerializedName("citibank_discount_detail")
    String citibankDiscountDetail;

    @Expose
    @SerializedName("emirates_discount_detail")
    String emiratesDiscountDetail;

    /**
     * Unlike the sibling detail strings, this one gets its empty default from the initializer; the
     * constructor does not set it.
     */
    @Expose
    @SerializedName("axisbank_discount_detail")
    String axisbankDiscountDetail = "";

    @Expose
    @SerializedName("sheesha_flag")
    int sheeshaFlag = 0;

    @Expose
    @SerializedName("outdoor_seating_flag")
    int outdoorSeatingFlag = 0;

    @Expose
    @SerializedName("smoking_area_flag")
    int smokingAreaFlag = 0;

    @Expose
    @SerializedName("meal_coupon_flag")
    int mealCouponFlag = 0;

    @Expose
    @SerializedName("meal_coupon_string")
    String mealCouponString = "";

    @Expose
    @SerializedName("bar_byob_flag")
    int barByobFlag = 0;
    @Expose
    @SerializedName("bar_fullbar_flag")
    int barFullbarFlag = 0;
    @Expose
    @SerializedName("bar_wineandbeer_flag")
    int barWineAndBeerFlag = 0;
    @Expose
    @SerializedName("bar_wineonly_flag")
    int barWineOnlyFlag = 0;
    /**
     * halalFlag is read by isHalal and written as 1 or 0 by setHalal.
     */
    @Expose
    @SerializedName("halal_flag")
    int halalFlag;

    public String getHappyHourDetails() {
        return happyHourDetails;
    }

    public void setHappyHourDetails(String s){
        this.happyHourDetails = s;
    }

    @Expose
    @SerializedName("happy_hour_details")
    String happyHourDetails = "";

    /**
     * copyFrom writes this flag back as exactly 1 or 0 from the source's result.
     */
    public boolean hasMenuFlag() {
        return menuFlag == 1;
    }

    @Expose
    @SerializedName("menu_flag")
    int menuFlag;

    @Expose
    @SerializedName("cft_alcohol_text")
    String cftAlcoholText;


    /**
     * Read by isOpenNow as true only for 1. The constructor sets it to 0, so a new instance
     * reports closed until JSON or setOpenNow changes it.
     */
    @Expose
    @SerializedName("is_open_now")
    int isOpenNow;

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    /**
     * The constructor sets this to 1 rather than Java's default of 0. A fresh instance therefore
     * reports status 1 until JSON or setStatusId supplies another value.
     */
    @Expose
    @SerializedName("status_id")
    int statusId;

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    @Expose
    @SerializedName("status_text")
    String statusText;

    // restaurants are compared by id only
    @Override
    public boolean equals(Object o) {
        // instanceof rejects null and any other class but accepts subclasses. The ids from getId
        // are compared with ==, so two instances whose ids are both 42 are equal even if their
        // photos and reviews differ.
        return o instanceof RestaurantDetails && ((RestaurantDetails) o).getId() == super.getId();
    }

    @Expose
    @SerializedName("is_obp")
    int isObp;

    @Expose
    @SerializedName("dish_string")
    String dishString = "";

    public String getDishString() {
        return StringUtils.unescape(dishString);
    }

    public void setDishString(String dishString) {
        this.dishString = dishString;
    }
    /**
     * Holder list behind getDailyMenus and setDailyMenus. The setter clears it in place, so any
     * outside reference to this list sees the change.
     */
    @Expose
    @SerializedName("daily_menus")
    ArrayList<DailyMenuHolder> dailyMenus = new ArrayList<DailyMenuHolder>();

    @Expose
    @SerializedName("daily_menu_serving_time")
    TimeSlot dailyMenuServingTime = new TimeSlot();

    @Expose
    @SerializedName("delivery_info")
    ZMenuInfo deliveryInfo = new ZMenuInfo();

    /**
     * Not exposed to Gson. The Java default of 0 is replaced by 1 in the constructor, so a new
     * instance reports order 1.
     */
    int displayOrder;

    @Expose
    @SerializedName("delivery_action_text")
    String deliveryActionText = "";

    @Expose
    @SerializedName("custom_timings_text")
    String customTimingsText = "";

    public boolean isOpenNow() {
        return isOpenNow == 1;
    }

    public void setOpenNow(boolean status){
        isOpenNow = status ? 1 : 0;
    }


    /**
     * A Pricing object used for brunch data. As getBrunchCovers and getBrunchSlots show, the cover
     * count is kept as a numeric string in startTime and the slot count in endTime.
     */
    @Expose
    @SerializedName("brunches")
    Pricing brunches = new Pricing();

    /**
     * A null title comes back as the empty string, so callers never get null here.
     */
    public String getBrunchTitle() { return brunches.title != null ? brunches.title : ""; }

    public void setBrunchTitle(String title){ brunches.title = title; }

    /**
     * Parses startTime as a decimal int; a null or empty value gives 0. After setBrunchCovers(40),
     * for example, this returns 40, while a non-numeric string such as "abc" makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int getBrunchCovers() {
        return brunches.startTime != null && !brunches.startTime.isEmpty() ? Integer
            .parseInt(brunches.startTime) : 0;
    }

    /**
     * Stores the decimal string, so setBrunchCovers(0) stores "0", which reads back as 0, the same
     * as an unset value.
     */
    public void setBrunchCovers(int covers) {
        brunches.startTime = String.valueOf(covers);
    }

    /**
     * Same parsing rule as getBrunchCovers, applied to endTime: null or empty gives 0, and
     * non-numeric text throws.
     */
    public int getBrunchSlots() {
        return brunches.endTime != null && !brunches.endTime.isEmpty() ? Integer
            .parseInt(brunches.endTime) : 0;
    }

    public void setBrunchSlots(int slots) {
        brunches.endTime = String.valueOf(slots);
    }

    /**
     * Null-safe: a null priceDetails gives an empty list. Otherwise each OrderPriceInfo is
     * unwrapped to its PriceDetail in order.
     */
    public ArrayList<PriceDetail> getBrunchItems() {
        ArrayList<PriceDetail> items = new ArrayList<>();
        if(brunches.priceDetails != null){
            for(OrderPriceInfo info : brunches.priceDetails){
                items.add(info.getPriceDetail());
            }
        }
        return items;
    }

    /**
     * Builds a new OrderPriceInfo list and swaps it in, rather than clearing the old one, so a
     * list obtained earlier from brunches.priceDetails is left unchanged. A null argument throws
     * before the swap and keeps the old items.
     */
    public void setBrunchItems(ArrayList<PriceDetail> pdl){
        ArrayList<OrderPriceInfo> list = new ArrayList<>();
        for(PriceDetail pd : pdl){
            OrderPriceInfo info = new OrderPriceInfo();
            info.setPriceDetail(pd);
            list.add(info);
        }
        brunches.priceDetails = list;
    }

    /**
     * A null description returns "" without calling unescape; any other value is returned
     * unescaped.
     */
    public String getBrunchDescription() {
        return brunches.description!= null ? StringUtils.unescape(brunches.description) : "";
    }

    public void setBrunchDescription(String s){
        brunches.description = s;
    }

    /**
     * True for a new instance, because the constructor sets isObp to 1 and the field has no
     * initializer.
     */
    public boolean hasObp(){return isObp==1;}

    public void setObp(boolean status){
        isObp = status ? 1 : 0;
    }

    @Expose
    @SerializedName("menu_display_type")
    String menuDisplayType;

    /**
     * getMyReview exposes only the first holder in this list.
     */
    @Expose
    @SerializedName("my_review")
    ArrayList<ReviewHolder> myReview = new ArrayList<ReviewHolder>();

    @Expose
    @SerializedName("photos")
    ArrayList<PhotoWrapper> photos = new ArrayList<PhotoWrapper>();

    @Expose
    @SerializedName("reviews")
    ArrayList<ReviewHolder> reviews = new ArrayList<ReviewHolder>();
    /**
     * These two lists are not exposed to Gson. Their getters and setters pass the list reference
     * straight through in both directions.
     */
    ArrayList<Review> regularMenuItems = new ArrayList<Review>();
    ArrayList<Review> secondaryMenuItems = new ArrayList<Review>();

    @Expose
    @SerializedName("discounts")
    ArrayList<CouponHolder> discounts = new ArrayList<CouponHolder>();

    @Expose
    @SerializedName("blog_posts_count")
    int blogPostsCount = 0;

    @Expose
    @SerializedName("buffet_details_expanded")
    ArrayList<BuffetDetailWrapper> buffetDetails = new ArrayList<BuffetDetailWrapper>();

    @Expose
    @SerializedName("metros")
    ArrayList<TransitRouteWrapper> metros = new ArrayList<TransitRouteWrapper>();

    @Expose
    @SerializedName("metro_noun")
    String metroNoun;

    /**
     * Left null by the constructor, so getRecommendation returns null unless JSON or
     * setRecommendation supplies a value.
     */
    @Expose
    @SerializedName("recommendation")
    Template recommendation;

    @Expose
    @SerializedName("tags")
    ArrayList<String> tags = new ArrayList<String>();

    @Expose
    @SerializedName("tips")
    ArrayList<TipWrapper> tips = new ArrayList<TipWrapper>();

    @Expose
    @SerializedName("expert_reviews")
    ArrayList<ReviewHolder> expertReviews = new ArrayList<ReviewHolder>();

    @Expose
    @SerializedName("blogs_posts")
    ArrayList<ReviewHolder> blogPosts = new ArrayList<ReviewHolder>();

    @Expose
    @SerializedName("zomato_events")
    ArrayList<EventWrapper> zomatoEvents = new ArrayList<EventWrapper>();

    public boolean isDeliveryOnly() {
        return isDeliveryOnly == 1;
    }

    @Expose
    @SerializedName("is_delivery_only")
    int isDeliveryOnly = 0;

    @Expose
    @SerializedName("establishment_types")
    ArrayList<EstablishmentTypeEntry> establishmentTypes = new ArrayList<EstablishmentTypeEntry>();

    @Expose
    @SerializedName("other_reviews_count")
    int otherReviewsCount = 0;

    @Expose
    @SerializedName("order_call_dialog_subtext")
    String orderCallDialogSubtext = "";

    @Expose
    @SerializedName("order_call_dialog_title_text")
    String orderCallDialogTitle = "";

    @Expose
    @SerializedName("always_show_order_call_dialog")
    int alwaysShowOrderCallDialog = 0;

    public String getOrderCallDialogTitle() {
        return orderCallDialogTitle;
    }

    public String getOrderCallDialogSubtext() {
        return orderCallDialogSubtext;
    }

    /**
     * A null string leaves the wishlist flag untouched. Any other value is compared
     * case-sensitively with "false", so only exactly "false" clears the flag, while "False", "0"
     * or "" all set it. setWishlistFlag is inherited.
     */
    public void setWishlistFromString(String wishlistFlag) {
        if(wishlistFlag != null) {
            this.setWishlistFlag(!wishlistFlag.equals("false"));
        }
    }

    public int getSubzoneId(){return subzoneId;}

    public void setMezzoNumberOfBookings(int n){mezzoNumberOfBookings = n;}

    /**
     * Transient fields are skipped by Java serialization and by Gson's default settings. After a
     * round trip this field and the other Spannable fields are null until a caller sets them
     * again.
     */
    private transient SpannableStringBuilder spannableCache;

    public int getBeenThereCount(){
        return beenThereCount;
    }

    @Expose
    @SerializedName("been_there_count")
    int beenThereCount;

    public int getWishlistersCount(){
        return wishlistersCount;
    }

    @Expose
    @SerializedName("wishlisters_count")
    int wishlistersCount;

    /**
     * Wraps each UserCollection in a UserCollectionWrapper and installs the list as the
     * container's "me" collections. Both branches build the same list; the second first creates
     * the UserCollections container, because the field has no initializer and the constructor
     * leaves it null. A null argument throws NullPointerException; in the second branch the new
     * empty container is already assigned by then.
     */
    public void setUserCollections(ArrayList<UserCollection> collections) {
        if(userCollections != null){
            ArrayList<UserCollectionWrapper> ucws = new ArrayList<UserCollectionWrapper>();
            for(UserCollection l : collections){
                UserCollectionWrapper ucw = new UserCollectionWrapper();
                ucw.setUserCollection(l);
                ucws.add(ucw);
            }
            userCollections.setUserCollectionsMe(ucws);
        }else{
            userCollections = new UserCollections();
            ArrayList<UserCollectionWrapper> ucws = new ArrayList<UserCollectionWrapper>();
            for(UserCollection l : collections){
                UserCollectionWrapper ucw = new UserCollectionWrapper();
                ucw.setUserCollection(l);
                ucws.add(ucw);
            }
            userCollections.setUserCollectionsMe(ucws);
        }
    }

    /**
     * Returns an empty list when no container exists, unlike getCollectionsList, which returns
     * null in that case.
     */
    public ArrayList<UserCollection> getUserCollections() {
        ArrayList<UserCollection> list = new ArrayList<UserCollection>();
        if(userCollections != null){
            for(UserCollectionWrapper w : userCollections.getUserCollectionsMe()){
                list.add(w.getUserCollection());
            }
        }
        return list;
    }

    /**
     * Unwraps each container's BookingDetails in order. The constructor's empty list keeps this
     * from throwing on a fresh instance.
     */
    public ArrayList<BookingDetails> getUpcomingBookingDetails() {
        ArrayList<BookingDetails> list = new ArrayList<BookingDetails>();
        for (BookingDetails.UpcomingBookingContainer container:upcomingBookings) {
            list.add(container.getBookingDetails());
        }
        return list;
    }

    /**
     * Creates the container list if it is absent, sized to the input, then clears and refills it
     * in place. A null argument throws NullPointerException: at size() when the field is null, or
     * in the loop after clear() otherwise, which leaves the list empty.
     */
    public void setUpcomingBookings(ArrayList<BookingDetails> UpcomingBookingsList) {
        if(upcomingBookings == null)
            upcomingBookings = new ArrayList<BookingDetails.UpcomingBookingContainer>(UpcomingBookingsList.size());

        upcomingBookings.clear();

        for(BookingDetails d : UpcomingBookingsList){
            BookingDetails.UpcomingBookingContainer ubc = new BookingDetails.UpcomingBookingContainer();
            ubc.setBookingDetails(d);
            upcomingBookings.add(ubc);
        }
    }


    /**
     * Same shape as setUserCollections, but writes the featured collections using
     * UserCollectionHolder and the model-package UserCollection. Any "me" list already in an
     * existing container is kept.
     */
    public void setCollectionsFromList(ArrayList<com.zomato.model.UserCollection> collections) {
        if(userCollections != null){
            ArrayList<UserCollectionHolder> ucws = new ArrayList<>();
            for(com.zomato.model.UserCollection l : collections){
                UserCollectionHolder ucw = new UserCollectionHolder();
                ucw.setUserCollection(l);
                ucws.add(ucw);
            }
            userCollections.setUserCollectionsFeatured(ucws);
        }else{
            userCollections = new UserCollections();
            ArrayList<UserCollectionHolder> ucws = new ArrayList<UserCollectionHolder>();
            for(com.zomato.model.UserCollection l : collections){
                UserCollectionHolder ucw = new UserCollectionHolder();
                ucw.setUserCollection(l);
                ucws.add(ucw);
            }
            userCollections.setUserCollectionsFeatured(ucws);
        }
    }

    /**
     * Returns null, not an empty list, when no container exists, so callers must check for null.
     * Given a container, it unwraps the featured holders in their stored order.
     */
    public ArrayList<com.zomato.model.UserCollection> getCollectionsList() {
        ArrayList<com.zomato.model.UserCollection> list;
        if(userCollections != null){
            ArrayList<UserCollectionHolder> ucws = userCollections.getUserCollectionsFeatured();
            list = new ArrayList<com.zomato.model.UserCollection>();
            for(UserCollectionHolder w : ucws){
                list.add(w.getUserCollection());
            }
        }else{
            list = null;
        }
        return list;
    }

    public String getHiResImage() {
        return hiResImage;
    }

    public void setHiResImage(String src){
        this.hiResImage = src;
    }


    @Expose
    @SerializedName("hi_res_image")
    String hiResImage;

    /**
     * Iterates offers directly; the empty list assigned by the constructor keeps a fresh instance
     * from throwing.
     */
    public ArrayList<Offer> getOffersList(){
        ArrayList<Offer> list = new ArrayList<Offer>();
        for (OfferWrapper w : offers) {
            list.add(w.getOffer());
        }
        return list;
    }

    /**
     * Clears in place, then rewraps each Offer; a null list empties offers before throwing.
     */
    public void setOffers(ArrayList<Offer> list){
        offers.clear();
        for (Offer o : list) {
            OfferWrapper w = new OfferWrapper();
            w.setOffer(o);
            offers.add(w);
        }
    }

    public void setMealCouponString(String mCouponString) {
        mealCouponString = mCouponString;
    }

    /**
     * Returns the stored list itself, and setMenuClassified stores the caller's list reference, so
     * changes on either side are shared.
     */
    public ArrayList<PageGroup> getMenuClassified() {
        return menuClassified;
    }

    public void setMenuClassified(ArrayList<PageGroup> menuClassified) {
        this.menuClassified = menuClassified;
    }


    public void setDeliveryActionText(String txt){
        deliveryActionText = txt;
    }

    @Expose
    @SerializedName("menu_classified")
    ArrayList<PageGroup> menuClassified = new ArrayList<PageGroup>();

    public String getMealCouponString() {
        return mealCouponString;
    }

    public ArrayList<Tab> getRamadanInfoList(){
        ArrayList<Tab> list = new ArrayList<Tab>();
        for(TabWrapper w : ramadanInfo){
            list.add(w.getTab());
        }
        return list;
    }

    /**
     * Unlike most setters here, null or empty input is accepted and simply leaves ramadanInfo
     * empty after the clear.
     */
    public void setRamadanInfo(ArrayList<Tab> list){
        ramadanInfo.clear();
        if(list!=null && list.size()>0){
            for(Tab t : list){
                TabWrapper w = new TabWrapper();
                w.setTab(t);
                ramadanInfo.add(w);
            }
        }
    }

    @Expose
    @SerializedName("ramadan_info")
    ArrayList<TabWrapper> ramadanInfo = new ArrayList<TabWrapper>();

    public void setCustomTimingsText(String s){
        customTimingsText = s;
    }

    public String getCustomTimingsText() {
        return customTimingsText;
    }

    public void setCftAlcoholText(String s){
        cftAlcoholText = s;
    }

    public String getCftAlcoholText(){
        return cftAlcoholText;
    }

    /**
     * Returns the Review from the first holder only, or null when the list is null or empty. If
     * two reviews are added, the second is never returned.
     */
    public Review getMyReview() {
        return myReview != null && myReview.size()>0 ? myReview.get(0).getReview() : null;
    }

    /**
     * Appends to myReview. When a review already exists, the new one is not what getMyReview
     * returns.
     */
    public void addMyReview(Review rev) {
        ReviewHolder rh = new ReviewHolder();
        rh.setReview(rev);
        myReview.add(rh);
    }

    public String getMenuDisplayType() {
        return menuDisplayType;
    }

    public ArrayList<Event> getZomatoEventsList(){
        ArrayList<Event> list = new ArrayList<Event>();
        for(EventWrapper e : zomatoEvents){
            list.add(e.getEvent());
        }
        return list;
    }

    /**
     * Same clear-then-rewrap pattern as setOffers, applied to the events list.
     */
    public void setZomatoEvents(ArrayList<Event> list){
        zomatoEvents.clear();
        for (Event e : list) {
            EventWrapper w = new EventWrapper();
            w.setEvent(e);
            zomatoEvents.add(w);
        }
    }

    /**
     * Appends a holder to expertReviews; nothing here replaces or dedupes existing entries.
     */
    public void addExpertReview(Review r) {
        ReviewHolder rh = new ReviewHolder();
        rh.setReview(r);
        expertReviews.add(rh);
    }

    public ArrayList<Review> getBlogPostsList() {
        ArrayList<Review> list = new ArrayList<Review>();
        for(ReviewHolder rh : blogPosts){
            list.add(rh.getReview());
        }
        return list;
    }

    /**
     * Clears blogPosts in place, then rewraps. blogPostsCount is a separate stored number, and
     * neither this nor addBlogPost updates it.
     */
    public void setBlogPosts(ArrayList<Review> list){
        blogPosts.clear();
        for (Review e : list) {
            ReviewHolder h = new ReviewHolder();
            h.setReview(e);
            blogPosts.add(h);
        }
    }

    public void addBlogPost(Review r) {
        ReviewHolder rh = new ReviewHolder();
        rh.setReview(r);
        blogPosts.add(rh);
    }

    /**
     * Clears and rewraps photos in place. photoUrls is only refreshed by the next getPhotoList
     * call, and photoCount is never changed here.
     */
    public void setPhotos(ArrayList<Photo2> list){
        photos.clear();
        for (Photo2 e : list) {
            PhotoWrapper w = new PhotoWrapper();
            w.setPhoto(e);
            photos.add(w);
        }
    }

    public Template getRecommendation() {
        return recommendation;
    }

    public void setRecommendation(Template r) {
        recommendation = r;
    }

    /**
     * Returns the live tags list; a caller that adds to it changes this object.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    /**
     * Same clear-then-rewrap pattern, wrapping each TransitRoute in a TransitRouteWrapper.
     */
    public void setMetros(ArrayList<TransitRoute> list){
        metros.clear();
        for (TransitRoute e : list) {
            TransitRouteWrapper w = new TransitRouteWrapper();
            w.setRoute(e);
            metros.add(w);
        }
    }

    public void setMetroNoun(String noun) {
        this.metroNoun = noun;
    }

    /**
     * Appends a holder for the coupon to discounts; existing entries are kept.
     */
    public void addDiscount(Coupon c) {
        CouponHolder ch = new CouponHolder();
        ch.setDiscount(c);
        discounts.add(ch);
    }

    public ArrayList<Review> getReviewsList(){
        ArrayList<Review> list = new ArrayList<Review>();
        for (ReviewHolder e : reviews) {
            list.add(e.getReview());
        }
        return list;
    }

    /**
     * Appends to reviews. If setReviewsList ran earlier, this appends to the new list it created.
     */
    public void addReview(Review r) {
        ReviewHolder rh = new ReviewHolder();
        rh.setReview(r);
        reviews.add(rh);
    }

    public ArrayList<Tip> getTipsList(){
        ArrayList<Tip> list = new ArrayList<Tip>();
        for (TipWrapper e : tips) {
            list.add(e.getTip());
        }
        return list;
    }

    /**
     * Same clear-then-rewrap pattern, applied to tips.
     */
    public void setTips(ArrayList<Tip> list){
        tips.clear();
        for (Tip e : list) {
            TipWrapper h = new TipWrapper();
            h.setTip(e);
            tips.add(h);
        }
    }

    public ArrayList<BuffetDetail> getBuffetDetailsList() {
        ArrayList<BuffetDetail> list = new ArrayList<BuffetDetail>();

        for (BuffetDetailWrapper bdw : buffetDetails) {
            list.add(bdw.getBuffetDetail());
        }
        return list;
    }

    /**
     * Same clear-then-rewrap pattern, applied to buffet details.
     */
    public void setBuffetDetails(ArrayList<BuffetDetail> list){
        buffetDetails.clear();
        for (BuffetDetail e : list) {
            BuffetDetailWrapper w = new BuffetDetailWrapper();
            w.setBuffetDetail(e);
            buffetDetails.add(w);
        }
    }

    /**
     * Creates a new ShareHelper around this instance on every call; nothing is cached.
     */
    public ShareHelper getShareHelper(){
        return new ShareHelper(this);
    }

    /**
     * Appends to photos without touching photoUrls or photoCount.
     */
    public void addPhoto(Photo2 photo2) {
        PhotoWrapper w = new PhotoWrapper();
        w.setPhoto(photo2);
        photos.add(w);
    }

    public ArrayList<Review> getSecondaryMenuItems() {
        return secondaryMenuItems;
    }

    public ArrayList<Review> getRegularMenuItems() {
        return regularMenuItems;
    }

    /**
     * Stores the raw int; isUseNumericCft then reports true only for 1, so setUseNumericCft(2)
     * reads back as false.
     */
    public void setUseNumericCft(int status) {
        useNumericCft = status;
    }

    public boolean isUseNumericCft() {
        return useNumericCft == 1;
    }

    public void setWebsite(String s) {
        this.website = s;
    }

    public String getWebsite() {
        return website;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes the caller makes to that
     * list show through.
     */
    public void setSecondaryMenuItems(ArrayList<Review> secondaryMenuItems) {
        this.secondaryMenuItems = secondaryMenuItems;
    }

    /**
     * Builds a fresh list and assigns it rather than clearing in place. The parameter shadows the
     * field, hence the explicit this.reviews. A null argument throws in the loop after the field
     * already points to the new empty list.
     */
    public void setReviewsList(ArrayList<Review> reviews){
        this.reviews = new ArrayList<ReviewHolder>();
        for (Review e : reviews) {
            ReviewHolder w = new ReviewHolder();
            w.setReview(e);
            this.reviews.add(w);
        }
    }

    public void setRegularMenuItems(ArrayList<Review> regularMenuItems) {
        this.regularMenuItems = regularMenuItems;
    }
    
    public int getBlogPostsCount() {
        return blogPostsCount;
    }

    public void setBlogPostsCount(int blogPostsCount) {
        this.blogPostsCount = blogPostsCount;
    }

    public void setSpannableCache(SpannableStringBuilder spannableCache) {
        this.spannableCache = spannableCache;
    }

    /**
     * The transient display-text fields are set by callers through the setters below and are lost
     * on serialization.
     */
    private transient SpannableStringBuilder spannableTitle;
    private transient SpannableStringBuilder spannableSubtitle;
    private transient SpannableStringBuilder spannableRating;
    private transient SpannableStringBuilder spannableReviews;
    private transient SpannableStringBuilder spannableTimings;
    private transient SpannableStringBuilder spannableFooter;
    private transient SpannableStringBuilder spannableAddress;

    public SpannableStringBuilder getSpannableSubtitle() {
        return spannableSubtitle;
    }

    public SpannableStringBuilder getSpannableFooter() {
        return spannableFooter;
    }

    public void setSpannableTitle(SpannableStringBuilder spannableTitle) {
        this.spannableTitle = spannableTitle;
    }

    public void setSpannableSubtitle(SpannableStringBuilder spannableSubtitle) {
        this.spannableSubtitle = spannableSubtitle;
    }

    public void setSpannableRating(SpannableStringBuilder spannableRating) {
        this.spannableRating = spannableRating;
    }

    public void setSpannableReviews(SpannableStringBuilder spannableReviews) {
        this.spannableReviews = spannableReviews;
    }

    public void setSpannableTimings(SpannableStringBuilder spannableTimings) {
        this.spannableTimings = spannableTimings;
    }

    public void setSpannableFooter(SpannableStringBuilder spannableFooter) {
        this.spannableFooter = spannableFooter;
    }

    public void setSpannableAddress(SpannableStringBuilder spannableAddress) {
        this.spannableAddress = spannableAddress;
    }

    public void setOrderCallDialogTitle(String value) {
        this.orderCallDialogTitle = value;
    }

    public void setOrderCallDialogSubtext(String value){
        this.orderCallDialogSubtext = value;
    }

    public void setAlwaysShowOrderCallDialog(boolean value){
        alwaysShowOrderCallDialog  = value ? 1 : 0;
    }


    public void setDisplayOrder(int order){
        displayOrder = order;
    }

    public int getDisplayOrder(){
        return displayOrder;
    }

    /**
     * No initializer, and the constructor leaves it null. It stays null until JSON or one of the
     * two collection setters creates it.
     */
    @Expose
    @SerializedName("user_collections")
    UserCollections userCollections;

    /**
     * The constructor gives this an empty list; setUpcomingBookings also recreates it if it is
     * null.
     */
    @Expose
    @SerializedName("upcoming_bookings")
    ArrayList<BookingDetails.UpcomingBookingContainer> upcomingBookings;

    @Expose
    @SerializedName("website")
    String website;

    /**
     * Typed as Object, so Gson turns each element into its generic form: maps for JSON objects,
     * lists for arrays and Double for numbers.
     */
    @Expose
    @SerializedName("kdfs")
    ArrayList<Object> kdfsList = new ArrayList<>();

    @Expose
    @SerializedName("use_numeric_cft")
    int useNumericCft;

    @Expose
    @SerializedName("mobile_ads")
    AdsLocation mobileAds = new AdsLocation();

    public static final int[] weekDayOrder = new int[]{2, 3, 4, 5, 6, 7, 1};

    /**
     * Gson calls this no-arg constructor when it creates an instance, so the values set here stand
     * for any key the JSON omits. Field initializers run before this body, which is why many lines
     * repeat them; some fields get their only non-default value here.
     */
    public RestaurantDetails(){
        this.hasBar = 0;
        hasDelivery = 0;
        hasDineIn = 0;
        acceptsCreditCards = 0;
        this.isPureVeg = 0;
        this.menuFlag = 0;
        happyHourDetails = "";
        serviceCharge = 0;
        vat = 0;
        hasCitibankDiscount = 0;
        hasEmiratesDiscount = 0;
        hasAxisbankDiscount = 0;
        showDetailedRatings = 1;
        costOfBeer = 0f;
        reservationText = "";
        citibankDiscountDetail = "";
        emiratesDiscountDetail = "";
        sheeshaFlag = 0;
        outdoorSeatingFlag = 0;
        smokingAreaFlag = 0;
        mealCouponFlag = 0;
        mealCouponString = "";
        barByobFlag = 0;
        barFullbarFlag = 0;
        barWineAndBeerFlag = 0;
        barWineOnlyFlag = 0;
        halalFlag = 0;
        dishString = "";
        highlightDish = "";
        highlightReview = "";
        isOpenNow = 0;
        // statusId becomes 1 rather than 0, so getStatusId on a fresh instance returns 1.
        statusId = 1;
        statusText = "";
        // isObp becomes 1, so hasObp is true until JSON or setObp says otherwise.
        isObp = 1;
        highlights = new Availability();
        healthSource = "";
        healthText = "";
        healthRating = "";
        suggestionReason = "";
        suggestionType = "";
        isAd = false;
        otherOutletsStr = "";
        numOutlets = 0;
        entityType = "";
        entityId = 0;
        // offers has no initializer, so this assignment is what keeps getOffersList and setOffers
        // from failing on a fresh instance.
        offers = new ArrayList<OfferWrapper>();
        knownFor = "";
        distanceFromLoc = "";
        checkinsCount = 0;
        searchParamsChain = "";
        priceRange = 0;
        dailyMenus = new ArrayList<DailyMenuHolder>();
        dailyMenuServingTime = new TimeSlot();
        textMenus = new ArrayList<TextMenuResponse>();
        deliveryInfo = new ZMenuInfo();
        deliveryActionText = "";
        customTimingsText = "";
        cftAlcoholText = "";
        customTimingsText = "";
        cftAlcoholText = "";
        myReview = new ArrayList<>();
        menuDisplayType = "";
        photos = new ArrayList<>();
        reviews = new ArrayList<>();
        regularMenuItems = new ArrayList<Review>();
        secondaryMenuItems = new ArrayList<Review>();
        discounts = new ArrayList<CouponHolder>();
        blogPostsCount = 0;
        buffetDetails = new ArrayList<BuffetDetailWrapper>();
        metros = new ArrayList<TransitRouteWrapper>();
        metroNoun = "";
        // Keeps recommendation null, so getRecommendation may return null.
        recommendation = null;
        tips = new ArrayList<TipWrapper>();
        expertReviews = new ArrayList<ReviewHolder>();
        blogPosts = new ArrayList<ReviewHolder> ();
        zomatoEvents = new ArrayList<EventWrapper> ();
        orderCallDialogSubtext = "";
        orderCallDialogTitle = "";
        alwaysShowOrderCallDialog = 0;
        // displayOrder becomes 1 instead of Java's default of 0.
        displayOrder = 1;
        brunches = new Pricing();
        upcomingBookings = new ArrayList<>();
        menuClassified = new ArrayList<PageGroup>();
        ramadanInfo = new ArrayList<TabWrapper>();
        kdfsList = new ArrayList<>();
        mobileAds = new AdsLocation();
    }
}
