/*
 * Bundles menus and items with delivery subzones, taxes, charges, timings, tags, payment and
 * currency settings, order thresholds, delivery-mode flags and a user delivery subzone and
 * selected address. Nearly every member is a plain getter or setter that stores or returns the
 * reference as is, so lists handed out are live and lists passed in are not copied. The no-arg
 * constructor fills most lists and some objects with empty instances and seeds one cart category
 * with id 0. clone() deep-copies only menus, recommended dishes, items and cart categories; every
 * other list and object is shared between source and copy. A few fields carry Gson annotations
 * that fix their JSON key names.
 */
package com.library.zomato.ordering.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.model.LocationSuggestion;
import com.zomato.model.Details;
import com.zomato.model.OpeningTime;
import com.zomato.model.Options;

import java.io.Serializable;
import java.util.ArrayList;

public class ZMenuInfo implements Serializable, Cloneable
{
    /**
     * Deep-copied by clone, each ZMenu through its own clone; a null list set through setMenus
     * makes clone throw NullPointerException because its loop has no null check.
     */
    ArrayList<ZMenu> menus;

    /**
     * Deep-copied by clone like menus, with the same need for a non-null list.
     */
    ArrayList<ZMenuItem> items;

    /**
     * These five lists start empty in the constructor but clone does not copy them, so a cloned
     * ZMenuInfo and its source share them and edits through one appear in the other.
     */
    ArrayList<LocationSuggestion> deliverySubzones;
    ArrayList<ZMenuTax> taxes;
    ArrayList<OpeningTime> timings;
    ArrayList<ZMenuCharge> charges;
    ArrayList<ZMenuTag> tags;
    boolean ivrVerificationFlag;
    float currentCommission;
    String acceptanceRate;
    @Expose
    @SerializedName("average_delivery_time")
    float avgDeliveryTime;
    float avgPickupTime;
    double deliveryCharge;
    /**
     * JSON key delivery_rating, under the same Gson rules as avgDeliveryTime.
     */
    @Expose
    @SerializedName("delivery_rating")
    float deliveryRating;
    /**
     * restaurant and user, like ageLimitData below, are not assigned by the constructor and stay
     * null until set; clone shares them with the copy.
     */
    Restaurant restaurant;
    User user;
    /**
     * Created empty in the constructor and shared, not copied, by clone.
     */
    PaymentMethodsCollection paymentMethodsCollection;
    boolean hasOnlinePayment = false;
    boolean showOnlinePaymentText = false;
    int acceptsLoyalty;
    Details ageLimitData;

    @Expose
    @SerializedName("currency")
    String currency;
    /**
     * No setter in this class assigns it, and it stays null after construction; when it holds
     * non-empty text it overrides the isCurrencySuffix flag in isCurrencySuffix().
     */
    String affix;
    boolean isCurrencySuffix;
    boolean hasLogistics;

    boolean hasPickupMode;
    boolean hasDeliveryMode;
    boolean showDeliveryMode;
    String preferredMode;

    /**
     * Declaration initializers run before the constructor body, so a fresh instance has status 0,
     * empty delivery times, service tax, service charge and order thresholds at zero and the
     * include flags false.
     */
    int status = 0;
    String deliveryStartTime = "";
    String deliveryEndTime = "";
    boolean includeVat = false;
    boolean includeServiceCharge = false;
    boolean includeServiceTax = false;
    double serviceTax = 0.0;
    double serviceCharge = 0.0;
    /**
     * JSON key min_order.
     */
    @Expose
    @SerializedName("min_order")
    double minOrder = 0.0;
    double extraChargeMinOrder = 0.0;
    boolean acceptBelowMinOrder = false;
    int cityId = 0;
    private double minRestaurantRating = 0.0;
    /**
     * Non-null from construction; clone does not copy this list or prevOrdersRating, so the copy
     * shares them.
     */
    private ArrayList<User> followedUsers = new ArrayList<>();
    ArrayList<Integer> prevOrdersRating =new ArrayList<>();
    /**
     * JSON key snippet_button_text; empty string by default.
     */
    @Expose
    @SerializedName("snippet_button_text")
    String snippetButtonText = "";

    /**
     * JSON key recommended_items. Non-null after construction; clone deep-copies it by cloning
     * each Dish, and a null list set through the setter makes clone throw.
     */
    @Expose
    @SerializedName("recommended_items")
    ArrayList<Dish> menuRecommendedDishes = new ArrayList<>();
    /**
     * Initialized at declaration, which runs before the constructor body, so the constructor can
     * already add its default category here; clone deep-copies each CartCategory.
     */
    ArrayList<CartCategory> cartCategories = new ArrayList<>();

    private LocationSuggestion userDeliverySubzone;
    private UserAddress userSelectedAddress;

    /**
     * Set to their defaults again in the constructor; super.clone copies private fields too, so
     * the primitives are duplicated while the Options object is shared with the copy.
     */
    private double minDeliveryAmount, extraDeliveryChargeAmount;
    private boolean alwaysApplyDeliveryCharges;
    private Options extraDeliveryChargeBelowMin;


    /**
     * Fills the lists that clone and the getters rely on, plus an empty PaymentMethodsCollection
     * and Options and empty acceptance-rate, currency and preferred-mode strings.
     */
    public ZMenuInfo()
    {
        menus = new ArrayList<>();
        items = new ArrayList<>();
        deliverySubzones = new ArrayList<>();
        charges = new ArrayList<>();
        taxes = new ArrayList<>();
        timings = new ArrayList<>();
        tags = new ArrayList<>();
        acceptanceRate = "";
        paymentMethodsCollection = new PaymentMethodsCollection();
        currency = "";
        preferredMode = "";
        // Seeds one category with id 0, so a new instance begins with exactly one cart category.
        CartCategory category = new CartCategory();
        category.setCategoryId(0);
        cartCategories.add(category);
        minDeliveryAmount = 0.0;
        extraDeliveryChargeAmount = 0.0;
        alwaysApplyDeliveryCharges = false;
        extraDeliveryChargeBelowMin = new Options();
    }

    /**
     * super.clone copies every field shallowly, then four lists are replaced with new lists of
     * element clones, in the order menus, recommended dishes, items, cart categories. Each loop
     * walks the list the copy still shares with the source, so the source is only read. Primitive
     * and String fields need no extra work; the remaining lists and objects stay shared.
     */
    @Override
    public Object clone()
    {
        try
        {
            ZMenuInfo dstZMenuInfo = (ZMenuInfo)super.clone();

            ArrayList<ZMenu> menus = new ArrayList<>();
            for (ZMenu srcMenu : dstZMenuInfo.getMenus())
            {
                ZMenu menu = (ZMenu) srcMenu.clone();
                menus.add(menu);
            }
            dstZMenuInfo.setMenus(menus);

            ArrayList<Dish> recommendedDishes = new ArrayList<>();
            for (Dish srcZRecommendedItem : dstZMenuInfo.getMenuRecommendedDishes())
            {
                Dish srcDish = (Dish) srcZRecommendedItem.clone();
                recommendedDishes.add(srcDish);
            }
            dstZMenuInfo.setMenuRecommendedDishes(recommendedDishes);

            ArrayList<ZMenuItem> items = new ArrayList<>();
            for (ZMenuItem srcItem : dstZMenuInfo.getItems())
            {
                ZMenuItem item = (ZMenuItem) srcItem.clone();
                items.add(item);
            }
            dstZMenuInfo.setItems(items);

            ArrayList<CartCategory> cartCategories = new ArrayList<>();
            for (CartCategory srcCartCategory : dstZMenuInfo.getCartCategories())
            {
                CartCategory cartCategory = (CartCategory)srcCartCategory.clone();
                cartCategories.add(cartCategory);
            }
            dstZMenuInfo.setCartCategories(cartCategories);
            return dstZMenuInfo;
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        return new Object();
    }

    public void setPrevOrdersRating(ArrayList<Integer> prevOrdersRating){
        this.prevOrdersRating = prevOrdersRating;
    }
    public ArrayList<Integer> getPrevOrdersRating(){
        return prevOrdersRating;
    }

    public void setMinRestaurantRating(double minRestaurantRating){
        this.minRestaurantRating = minRestaurantRating ;
    }
    public double getMinRestaurantRating(){
        return minRestaurantRating ;
    }

    public void setFollowedUsers(ArrayList<User> followedUsers){
         this.followedUsers = followedUsers;
    }

    public ArrayList<User> getFollowedUsers(){
        return followedUsers;
    }

    /**
     * Stays null until set; clone shares the object with the copy.
     */
    public LocationSuggestion getUserDeliverySubzone()
    {
        return userDeliverySubzone;
    }

    public void setUserDeliverySubzone(LocationSuggestion userDeliverySubzone)
    {
        this.userDeliverySubzone = userDeliverySubzone;
    }

    public UserAddress getUserSelectedAddress()
    {
        return userSelectedAddress;
    }

    public void setUserSelectedAddress(UserAddress userSelectedAddress)
    {
        this.userSelectedAddress = userSelectedAddress;
    }

    public boolean isIvrVerificationFlag()
    {
        return ivrVerificationFlag;
    }

    public void setIvrVerificationFlag(boolean ivrVerificationFlag)
    {
        this.ivrVerificationFlag = ivrVerificationFlag;
    }

    public String getSnippetButtonText()
    {
        return snippetButtonText;
    }

    public ArrayList<Dish> getMenuRecommendedDishes()
    {
        return menuRecommendedDishes;
    }

    public void setSnippetButtonText(String snippetButtonText)
    {
        this.snippetButtonText = snippetButtonText;
    }

    public void setMenuRecommendedDishes(ArrayList<Dish> menuRecommendedDishes)
    {
        this.menuRecommendedDishes = menuRecommendedDishes;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public String getDeliveryStartTime()
    {
        return deliveryStartTime;
    }

    public void setDeliveryStartTime(String deliveryStartTime)
    {
        this.deliveryStartTime = deliveryStartTime;
    }

    public String getDeliveryEndTime()
    {
        return deliveryEndTime;
    }

    public void setDeliveryEndTime(String deliveryEndTime)
    {
        this.deliveryEndTime = deliveryEndTime;
    }

    public boolean isIncludeVat()
    {
        return includeVat;
    }

    public void setIncludeVat(boolean includeVat)
    {
        this.includeVat = includeVat;
    }

    public boolean isIncludeServiceTax()
    {
        return includeServiceTax;
    }

    public void setIncludeServiceTax(boolean includeServiceTax)
    {
        this.includeServiceTax = includeServiceTax;
    }

    public boolean isIncludeServiceCharge()
    {
        return includeServiceCharge;
    }

    public void setIncludeServiceCharge(boolean includeServiceCharge)
    {
        this.includeServiceCharge = includeServiceCharge;
    }

    public double getServiceTax()
    {
        return serviceTax;
    }

    public void setServiceTax(double serviceTax)
    {
        this.serviceTax = serviceTax;
    }

    public double getServiceCharge()
    {
        return serviceCharge;
    }

    public void setServiceCharge(double serviceCharge)
    {
        this.serviceCharge = serviceCharge;
    }

    public double getMinOrder()
    {
        return minOrder;
    }

    public void setMinOrder(double minOrder)
    {
        this.minOrder = minOrder;
    }

    public double getExtraChargeMinOrder()
    {
        return extraChargeMinOrder;
    }

    public void setExtraChargeMinOrder(double extraChargeMinOrder)
    {
        this.extraChargeMinOrder = extraChargeMinOrder;
    }

    public boolean isAcceptBelowMinOrder()
    {
        return acceptBelowMinOrder;
    }

    public void setAcceptBelowMinOrder(boolean acceptBelowMinOrder)
    {
        this.acceptBelowMinOrder = acceptBelowMinOrder;
    }
    public int getCityId()
    {
        return cityId;
    }

    public void setCityId(int cityId)
    {
        this.cityId = cityId;
    }
    public ArrayList<ZMenu> getMenus()
    {
        return menus;
    }

    /**
     * Stores the caller's list without copying it, so later changes by the caller show here; null
     * is accepted but makes the next clone call throw.
     */
    public void setMenus(ArrayList<ZMenu> menus)
    {
        this.menus = menus;
    }

    public ArrayList<LocationSuggestion> getDeliverySubzones()
    {
        return deliverySubzones;
    }

    public void setDeliverySubzones(ArrayList<LocationSuggestion> deliverySubzones)
    {
        this.deliverySubzones = deliverySubzones;
    }

    public ArrayList<ZMenuTax> getTaxes()
    {
        return taxes;
    }

    public void setTaxes(ArrayList<ZMenuTax> taxes)
    {
        this.taxes = taxes;
    }

    public ArrayList<OpeningTime> getTimings()
    {
        return timings;
    }

    public void setTimings(ArrayList<OpeningTime> timings)
    {
        this.timings = timings;
    }

    public ArrayList<ZMenuCharge> getCharges()
    {
        return charges;
    }

    public void setCharges(ArrayList<ZMenuCharge> charges)
    {
        this.charges = charges;
    }

    public ArrayList<ZMenuTag> getTags()
    {
        return tags;
    }

    public void setTags(ArrayList<ZMenuTag> tags)
    {
        this.tags = tags;
    }

    public float getCurrentCommission()
    {
        return currentCommission;
    }

    public void setCurrentCommission(float currentCommission)
    {
        this.currentCommission = currentCommission;
    }

    public String getAcceptanceRate()
    {
        return acceptanceRate;
    }

    public void setAcceptanceRate(String acceptanceRate)
    {
        this.acceptanceRate = acceptanceRate;
    }

    public float getAvgDeliveryTime()
    {
        return avgDeliveryTime;
    }

    public void setAvgDeliveryTime(float avgDeliveryTime)
    {
        this.avgDeliveryTime = avgDeliveryTime;
    }

    public float getAvgPickupTime()
    {
        return avgPickupTime;
    }

    public void setAvgPickupTime(float avgPickupTime)
    {
        this.avgPickupTime = avgPickupTime;
    }

    public double getDeliveryCharge()
    {
        return deliveryCharge;
    }

    public void setDeliveryCharge(double deliveryCharge)
    {
        this.deliveryCharge = deliveryCharge;
    }

    public float getDeliveryRating()
    {
        return deliveryRating;
    }

    public void setDeliveryRating(float deliveryRating)
    {
        this.deliveryRating = deliveryRating;
    }

    public Restaurant getRestaurant()
    {
        return restaurant;
    }

    public void setRestaurant(Restaurant restaurant)
    {
        this.restaurant = restaurant;
    }

    public User getUser()
    {
        return user;
    }

    public void setUser(User user)
    {
        this.user = user;
    }

    public PaymentMethodsCollection getPaymentMethodsCollection()
    {
        return paymentMethodsCollection;
    }

    public void setPaymentMethodsCollection(PaymentMethodsCollection paymentMethodsCollection)
    {
        this.paymentMethodsCollection = paymentMethodsCollection;
    }

    public void setHasOnlinePayment(boolean onlinePayment)
    {
        this.hasOnlinePayment = onlinePayment;
    }

    public boolean hasOnlinePayment()
    {
        return hasOnlinePayment;
    }

    public int getAcceptsLoyalty()
    {
        return acceptsLoyalty;
    }

    public void setAcceptsLoyalty(int acceptsLoyalty)
    {
        this.acceptsLoyalty = acceptsLoyalty;
    }

    public String getCurrency()
    {
        return currency;
    }

    public void setCurrency(String currency)
    {
        this.currency = currency;
    }

    /**
     * A non-empty affix decides the result: exactly "suffix" gives true, while any other text such
     * as "prefix" or "Suffix" gives false. Only a null or empty affix falls back to the stored
     * flag; for example affix "" with the flag true returns true.
     */
    public boolean isCurrencySuffix()
    {
        if (affix != null && !affix.isEmpty())
            return affix.equals("suffix");
        else
            return isCurrencySuffix;
    }

    /**
     * Has no effect on isCurrencySuffix() while affix holds non-empty text.
     */
    public void setIsCurrencySuffix(boolean isCurrencySuffix)
    {
        this.isCurrencySuffix = isCurrencySuffix;
    }

    public boolean hasPickupMode()
    {
        return hasPickupMode;
    }

    public void setHasPickupMode(boolean pickupOption)
    {
        this.hasPickupMode = pickupOption;
    }

    public boolean hasDeliveryMode()
    {
        return hasDeliveryMode;
    }

    public void setHasDeliveryMode(boolean deliveryOption)
    {
        this.hasDeliveryMode = deliveryOption;
    }

    /**
     * Reads and writes the showDeliveryMode field, whose name differs from these accessors.
     */
    public boolean isShowDeliveryModeScreen()
    {
        return showDeliveryMode;
    }

    public void setShowDeliveryModeScreen(boolean showDeliveryMode)
    {
        this.showDeliveryMode = showDeliveryMode;
    }

    public String getPreferredMode()
    {
        return preferredMode;
    }

    public void setPreferredMode(String preferredMode)
    {
        this.preferredMode = preferredMode;
    }

    public boolean isShowOnlinePaymentText()
    {
        return showOnlinePaymentText;
    }

    public void setShowOnlinePaymentText(boolean showOnlinePaymentText)
    {
        this.showOnlinePaymentText = showOnlinePaymentText;
    }

    public Details getAgeLimitData()
    {
        return ageLimitData;
    }

    public void setAgeLimitData(Details ageLimitData)
    {
        this.ageLimitData = ageLimitData;
    }

    public ArrayList<CartCategory> getCartCategories()
    {
        return cartCategories;
    }

    public void setCartCategories(ArrayList<CartCategory> cartCategories)
    {
        this.cartCategories = cartCategories;
    }

    public ArrayList<ZMenuItem> getItems()
    {
        return items;
    }

    public void setItems(ArrayList<ZMenuItem> items)
    {
        this.items = items;
    }

    public boolean isHasLogistics()
    {
        return hasLogistics;
    }

    public void setHasLogistics(boolean hasLogistics)
    {
        this.hasLogistics = hasLogistics;
    }

    public double getMinDeliveryAmount()
    {
        return minDeliveryAmount;
    }

    public void setMinDeliveryAmount(double minDeliveryAmount)
    {
        this.minDeliveryAmount = minDeliveryAmount;
    }

    public double getExtraDeliveryChargeAmount()
    {
        return extraDeliveryChargeAmount;
    }

    public void setExtraDeliveryChargeAmount(double extraDeliveryChargeAmount)
    {
        this.extraDeliveryChargeAmount = extraDeliveryChargeAmount;
    }

    public boolean isAlwaysApplyDeliveryCharges()
    {
        return alwaysApplyDeliveryCharges;
    }

    public void setAlwaysApplyDeliveryCharges(boolean alwaysApplyDeliveryCharges)
    {
        this.alwaysApplyDeliveryCharges = alwaysApplyDeliveryCharges;
    }

    public Options getExtraDeliveryChargeBelowMin()
    {
        return extraDeliveryChargeBelowMin;
    }

    /**
     * The constructor supplies an empty Options, so the getter returns non-null until null is set
     * here; clone shares this object.
     */
    public void setExtraDeliveryChargeBelowMin(Options extraDeliveryChargeBelowMin)
    {
        this.extraDeliveryChargeBelowMin = extraDeliveryChargeBelowMin;
    }
}
