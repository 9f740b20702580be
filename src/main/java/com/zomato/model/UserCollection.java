/*
 * Models a collection read from JSON, with a name, restaurant and bookmark counts, image and share
 * links and a type string, plus many fields that only setters fill. The title is chosen by
 * getLocalizedName, which picks one of several per-language text fields by the device's default
 * Locale and falls back to name. Setting the meal time also sets mealTypeId through toMealTypeId,
 * so the two agree only when setMealTime is used. Bookmarked state is an int 1 or 0 behind a
 * Boolean setter. getId, getType, getResCount and getTitle only forward to other getters.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.util.StringUtils;
import com.zomato.model2.UserDetails;

import java.io.Serializable;
import java.util.Locale;

public class UserCollection implements Serializable {
    /**
     * Type strings that collectionType can hold besides its default of "default".
     */
    public static String TYPE_SEARCH_BASED = "search_based";
    public static String TYPE_EVENT = "EVENT";
    String sortKey;
    private String subtitle = "";
    private int startIndex = 0;
    private int pageSize = 0;
    @Expose
    @SerializedName("user_collection_id")
    int collectionId = 0;
    @Expose
    @SerializedName("name")
    String name = "";
    @Expose
    @SerializedName("share_url")
    String shareUrl = "";
    @Expose
    @SerializedName("description")
    String description = "";
    String lastUpdated =  "";
    @Expose
    @SerializedName("image_url")
    String imageUrl = "";
    String coverUrl = "";
    String thumbUrl = "";
    String iconUrl = "";
    @Expose
    @SerializedName("tags")
    String tags = "";
    @Expose
    @SerializedName("num_restaurants")
    int restaurantCount = 0;
    @Expose
    @SerializedName("num_bookmarks")
    int bookmarkCount = 0;
    int popularity = 0;
    long addedTimestamp = 0;
    @Expose
    @SerializedName("is_bookmarked")
    int isBookmarked = 0;
    /**
     * Per-language titles read by getLocalizedName. Each starts as "", which that method treats as
     * absent. Each must stay non-null, because getLocalizedName calls trim on whichever one the
     * locale selects.
     */
    String indonesianText = "";
    String portugueseBrazilText = "";
    String portugueseText = "";
    String turkishText = "";
    String spanishText = "";
    String spanishChileText = "";
    String czechText = "";
    String slovakText = "";
    String polishText = "";
    String italianText = "";
    String deepLink = "";
    /**
     * Kept as a string, with "0" as the default.
     */
    String sortOrder = "0";

    /**
     * Badge flags for a collection that is new or changed since the user last saw it; opening the
     * collection clears them.
     */
    @SerializedName("is_new")
    boolean isNew = false;
    @SerializedName("is_updated")
    boolean updated = false;

    /**
     * Query a search-based collection opens its search with.
     */
    @SerializedName("search_params")
    String searchParams = "";

    /**
     * Font style of the collection's title on its detail screen.
     */
    @SerializedName("font_type")
    int fontType = 0;

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    /**
     * Takes a boxed Boolean, so a null argument throws NullPointerException when the if unboxes
     * it. true stores 1 and false stores 0.
     */
    public void setBookmarked(Boolean bookmarked){
        if(bookmarked){
            isBookmarked=1;
        } else {
            isBookmarked=0;
        }

    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Defaults to 2 until setViewType changes it.
     */
    int viewType = 2;
    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setUser(UserDetails user) {
        this.user = user;
    }

    String mobileUrl = "";
    String shareText = "";
    String emailText = "";
    String bannerUrl = "";
    String menuUrl = "";
    String mapUrl = "";
    String feedUrl = "";
    String photoUrl = "";
    String categoryName = "";
    @Expose
    @SerializedName("collection_type")
    String collectionType = "default";
    String mealName = "";
    boolean followed = false;
    boolean publicFlag = false;
    float averageRating = 0;
    String cuisine = "";
    String displayName = "";
    String mealTime = "";

    public int getMealTypeId() {
        return mealTypeId;
    }

    public void setMealTypeId(int mealTypeId) {
        this.mealTypeId = mealTypeId;
    }

    /**
     * 0 means no recognised meal, the value toMealTypeId returns for any unknown name.
     */
    int mealTypeId = 0;


    String coverPhoto = "";

    @Expose
    @SerializedName("user")
    UserDetails user = null;

    String creatorName = "";

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public float getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(float averageRating) {
        this.averageRating = averageRating;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getCuisine() {
        return cuisine;
    }

    public void setCuisine(String cuisine) {
        this.cuisine = cuisine;
    }

    public void setMealTime(String mealTime) {
        // mealTime must not be null, since toMealTypeId calls equalsIgnoreCase on it. The id is
        // recomputed on every call; for example, "lunch" gives 2 and "brunch" gives 0.
        this.mealTime = mealTime;
        setMealTypeId(toMealTypeId(mealTime));
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public boolean isPublic() {
        return publicFlag;
    }

    public void setPublic(boolean aPublic) {
        this.publicFlag = aPublic;
    }

    public void setAddedTimestamp(long timestamp) {
        this.addedTimestamp = timestamp;
    }
    public String getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(String collectionType) {
        this.collectionType = collectionType;
    }

    public String getMealName() {
        return mealName;
    }

    public void setMealName(String mealName) {
        this.mealName = mealName;
    }


    public int getCollectionId() {
        return collectionId;
    }
    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * Returns imageUrl through StringUtils.clean, while setImageUrl stores the raw value.
     */
    public String getImageUrl() { return StringUtils.clean(imageUrl); }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
    public int getRestaurantCount() { return restaurantCount; }
    public void setRestaurantCount(int restaurantCount) {
        this.restaurantCount = restaurantCount;
    }
    public void setBookmarkCount(int bookmarkCount) {
        this.bookmarkCount = bookmarkCount;
    }
    public int getPopularity() { return popularity; }
    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }
    public void setTurkishText(String turkishText) {this.turkishText = turkishText;}
    public void setIndonesianText(String indonesianText) {this.indonesianText = indonesianText;}
    public void setPortugueseBrazilText(String portugueseBrazilText) {this.portugueseBrazilText = portugueseBrazilText;}
    public void setPortugueseText(String portugueseText) {this.portugueseText = portugueseText;}
    public void setBannerUrl(String bannerUrl) { this.bannerUrl = bannerUrl; }
    public void setMobileUrl(String mobileUrl) { this.mobileUrl = mobileUrl; }
    public void setShareText(String shareText) { this.shareText = shareText; }
    public void setEmailText(String emailText) { this.emailText = emailText; }
    public void setSpanishText(String spanishText) { this.spanishText = spanishText; }
    public void setSpanishChileText(String spanishChileText) {this.spanishChileText = spanishChileText;}

    public void setMenuUrl(String menuUrl) { this.menuUrl = menuUrl; }
    public void setMapUrl(String mapUrl) { this.mapUrl = mapUrl; }
    public void setCzechText(String czechText) { this.czechText = czechText; }
    public void setSlovakText(String slovakText) { this.slovakText = slovakText; }
    public void setFeedUrl(String feedUrl) { this.feedUrl = feedUrl; }
    public void setPhotoUrl(String photoUrl) { this.photoUrl = photoUrl; }
    public void setPolishText(String polishText) { this.polishText = polishText; }
    public void setSortKeyRaw(String sortKey) {
        this.sortKey = sortKey;
    }
    public void setItalianText(String italianText) { this.italianText = italianText; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public void setSubtitle(String subtitle) {this.subtitle = subtitle;}
    public void setPageSize(int pageSize) {this.pageSize = pageSize;}
    public void setStartIndex(int startIndex) {this.startIndex = startIndex;}

    /**
     * When useLocalizedFields is true, this picks the text for the default Locale, checking
     * languages in a fixed order and skipping any text that is blank after trimming. When the flag
     * is false, or no matching non-blank text exists, it returns name. For example, pt-BR with a
     * blank portugueseBrazilText fails both the BR and the PT branch and then returns
     * portugueseText if that is non-blank. Likewise, es-CL with a blank spanishChileText returns
     * spanishText.
     */
    public String getLocalizedName(boolean useLocalizedFields){
        // Read on every call, so a change of the default Locale at runtime shows on the next call.
        String lang =  Locale.getDefault().getLanguage();
        String country =  Locale.getDefault().getCountry();

        if (useLocalizedFields) {
            if (lang.equals("tr") && turkishText.trim().length()>0) {
                return turkishText;
            } else if (lang.equals("pt") && country.equals("BR")&& portugueseBrazilText.trim().length()>0) {
                return portugueseBrazilText;
            } else if (lang.equals("pt") && country.equals("PT")&& portugueseText.trim().length()>0) {
                return portugueseText;
            } else if (lang.equals("pt") && portugueseText.trim().length()>0) {
                return portugueseText;
            } else if (lang.equals("in") && indonesianText.trim().length()>0) {
                return indonesianText;
            }else if (lang.equals("es") && country.equalsIgnoreCase("CL") && spanishChileText.trim().length()>0) {
                return spanishChileText;
            }else if (lang.equals("es") && spanishText.trim().length()>0) {
                return spanishText;
            } else if (lang.equals("cs") && czechText.trim().length()>0) {
                return czechText;
            } else if (lang.equals("sk") && slovakText.trim().length()>0) {
                return slovakText;
            } else if (lang.equals("pl") && polishText.trim().length()>0) {
                return polishText;
            } else if (lang.equals("it") && italianText.trim().length()>0) {
                return italianText;
            }
        }
        return name;
    }

    public String getShareUrl() {
        return shareUrl;
    }


    /**
     * Maps a meal name to an id, ignoring case: BREAKFAST gives 1, LUNCH 2, AFTERNOON 3, DINNER 4,
     * NIGHT 5 and anything else 0.
     */
    private int toMealTypeId(String mealTimeTemp){
        if(mealTimeTemp.equalsIgnoreCase("BREAKFAST")){
            return 1;
        } else if(mealTimeTemp.equalsIgnoreCase("LUNCH")){
            return 2;
        } else if(mealTimeTemp.equalsIgnoreCase("AFTERNOON")){
            return 3;
        } else if(mealTimeTemp.equalsIgnoreCase("DINNER")){
            return 4;
        } else if(mealTimeTemp.equalsIgnoreCase("NIGHT")){
            return 5;
        }

        return 0;
    }

    /**
     * This method and the three below forward to getCollectionId, getCollectionType,
     * getRestaurantCount and getLocalizedName, so both names return the same values.
     */
    public int getId() {
        return getCollectionId();
    }

    public String getType() {
        return getCollectionType();
    }

    public int getResCount() {
        return getRestaurantCount();
    }

    public String getTitle(boolean useLocalizedFields) {
        return getLocalizedName(useLocalizedFields);
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public String getSearchParams() {
        return searchParams;
    }

    public int getFontType() {
        return fontType;
    }
}
