/*
 * Holds one order tab: restaurant, creator, order and delivery address objects, cost, tip
 * settings, status codes, delivery and phone details, and tracking data for the delivery person.
 * Getters and setters only read or assign, and many fields are public or package-private, so a
 * direct field write has the same effect as the setter. Nested objects and most strings start
 * non-null. Serializing a tab also serializes Restaurant, User, Order and UserAddress, so those
 * classes must be Serializable.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

public class ZTab implements Serializable {

    public String id = "";
    /**
     * Each nested object starts as a fresh empty instance, so getRestaurant, getCreator, getOrder
     * and getUserAddress return non-null until a setter is given null.
     */
    public Restaurant restaurant = new Restaurant();
    /**
     * status, deliveryStatus and paymentStatus are numeric codes stored as given; nothing in this
     * class interprets them.
     */
    public int status;
    public int resTableId;
    /**
     * A bare amount; its currency text and the isCurrencySuffix flag are held in separate fields,
     * and nothing here combines them.
     */
    public double totalCost;
    public int covers;
    public int createdBy;
    public User creator = new User();
    /**
     * createdTimestamp and createdTimestampStr are set independently, so updating one leaves the
     * other as it was.
     */
    public long createdTimestamp;
    public String billNumber = "";
    public int tipPercentage;
    public int tipMax;
    /**
     * tipEnabled is an int rather than a boolean, so callers test it against a number;
     * tipPercentage and tipMax are ints too, so fractional tip values cannot be stored.
     */
    public int tipEnabled;
    public Order order = new Order();
    public int deliveryStatus;
    public int paymentStatus;
    public String currency = "";
    public String deliveryAddressString = "";
    /**
     * deliveryTimestamp and deliveryTimeText are separate fields, so setting one does not update
     * the other.
     */
    public long deliveryTimestamp;
    public int linkCode;
    public String vendorOrderID = "";
    /**
     * Both a structured address and the flat deliveryAddressString are kept, and setting one does
     * not change the other.
     */
    public UserAddress userAddress = new UserAddress();
    public String deliveryLabel = "";
    public String deliveryMessage = "";
    /**
     * paymentMethod has no initializer, so it is null until set, unlike the strings that start
     * empty; deliveryMode below is the same.
     */
    public String paymentMethod;
    public boolean isFavorite;
    public int cityId;
    /**
     * Package-private fields such as this one can be written directly by other classes in the
     * package, bypassing the setter, which only assigns anyway.
     */
    String deliveryTimeText = "";
    public String deliveryMode;
    /**
     * userPhone, its country id and the verified flag are separate fields, so changing the phone
     * does not reset isUserPhoneVerified.
     */
    String userPhone = "";
    int userPhoneCountryId;
    boolean isUserPhoneVerified;
    String dishString = "";
    /**
     * The only flag that starts true; every other boolean here starts false.
     */
    boolean showContactZomato = true;
    private String createdTimestampStr = "";
    boolean isCurrencySuffix;
    private boolean showReorderButton;

    //Tracking Related
    private boolean isOrderTrackable = false;
    /**
     * Coordinates start at 0,0, which is itself a real point, so whether tracking applies is read
     * from isOrderTrackable rather than from these values.
     */
    private double deliveryBoyLatitude = 0;
    private double deliveryBoyLongitude = 0;
    private String deliveryBoyName = "";
    private String deliveryBoyPhone = "";
    /**
     * Starts at 0.0 until a rating is set; the float type allows fractional ratings.
     */
    private float yourDeliveryRating;

    public String getDeliveryTimeText() {
        return deliveryTimeText;
    }

    public void setDeliveryTimeText(String deliveryTimeText) {
        this.deliveryTimeText = deliveryTimeText;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getDeliveryMode() {
        return deliveryMode;
    }

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public String getDishString() {
        return dishString;
    }

    public void setDishString(String dishString) {
        this.dishString = dishString;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVendorOrderID() {
        return vendorOrderID;
    }

    public void setVendorOrderID(String vendorOrderID) {
        this.vendorOrderID = vendorOrderID;
    }

    public int getLinkCode() {
        return linkCode;
    }

    public void setLinkCode(int linkCode) {
        this.linkCode = linkCode;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
    }

    public int getResTableId() {
        return resTableId;
    }

    public void setResTableId(int resTableId) {
        this.resTableId = resTableId;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public long getCreatedTimestamp() {
        return createdTimestamp;
    }

    public void setCreatedTimestamp(long createdTimestamp) {
        this.createdTimestamp = createdTimestamp;
    }

    public int getCovers() {
        return covers;
    }

    public void setCovers(int covers) {
        this.covers = covers;
    }

    public String getBillNumber() {
        return billNumber;
    }

    public void setBillNumber(String billNumber) {
        this.billNumber = billNumber;
    }

    public int getTipPercentage() {
        return tipPercentage;
    }

    public void setTipPercentage(int tipPercentage) {
        this.tipPercentage = tipPercentage;
    }

    public int getTipMax() {
        return tipMax;
    }

    public void setTipMax(int tipMax) {
        this.tipMax = tipMax;
    }

    public int getTipEnabled() {
        return tipEnabled;
    }

    public void setTipEnabled(int tipEnabled) {
        this.tipEnabled = tipEnabled;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(int deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDeliveryAddressString() {
        return deliveryAddressString;
    }

    public void setDeliveryAddressString(String deliveryAddressString) {
        this.deliveryAddressString = deliveryAddressString;
    }

    public long getDeliveryTimestamp() {
        return deliveryTimestamp;
    }

    public void setDeliveryTimestamp(long deliveryTimestamp) {
        this.deliveryTimestamp = deliveryTimestamp;
    }

    public UserAddress getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(UserAddress userAddress) {
        this.userAddress = userAddress;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getDeliveryMessage() {
        return deliveryMessage;
    }

    public void setDeliveryMessage(String deliveryMessage) {
        this.deliveryMessage = deliveryMessage;
    }

    public String getDeliveryLabel() {
        return deliveryLabel;
    }

    public void setDeliveryLabel(String deliveryLabel) {
        this.deliveryLabel = deliveryLabel;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public int getUserPhoneCountryId() {
        return userPhoneCountryId;
    }

    public void setUserPhoneCountryId(int userPhoneCountryId) {
        this.userPhoneCountryId = userPhoneCountryId;
    }

    public boolean isUserPhoneVerified() {
        return isUserPhoneVerified;
    }

    public void setUserPhoneVerified(boolean userPhoneVerified) {
        isUserPhoneVerified = userPhoneVerified;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public boolean isCurrencySuffix() {
        return isCurrencySuffix;
    }

    public void setIsCurrencySuffix(boolean isCurrencySuffix) {
        this.isCurrencySuffix = isCurrencySuffix;
    }

    public float getYourDeliveryRating() {
        return yourDeliveryRating;
    }

    public void setYourDeliveryRating(float yourDeliveryRating) {
        this.yourDeliveryRating = yourDeliveryRating;
    }

    /**
     * Reads deliveryText, which is declared further down; field order in a class does not affect
     * access from methods.
     */
    public String getDeliveryText() {
        return deliveryText;
    }

    public void setDeliveryText(String deliveryText) {
        this.deliveryText = deliveryText;
    }

    /**
     * Public and without initializer, so null until set, unlike the empty-string deliveryMessage
     * and deliveryLabel.
     */
    public String deliveryText;

    public boolean isShowContactZomato() {
        return showContactZomato;
    }

    public void setShowContactZomato(boolean showContactZomato) {
        this.showContactZomato = showContactZomato;
    }

    public String getCreatedTimestampStr() {
        return createdTimestampStr;
    }

    public void setCreatedTimestampStr(String createdTimestampStr) {
        this.createdTimestampStr = createdTimestampStr;
    }

    public boolean isShowReorderButton() {
        return showReorderButton;
    }

    public void setShowReorderButton(boolean showReorderButton) {
        this.showReorderButton = showReorderButton;
    }

    public boolean isOrderTrackable() {
        return isOrderTrackable;
    }

    public void setOrderTrackable(boolean orderTrackable) {
        isOrderTrackable = orderTrackable;
    }

    public double getDeliveryBoyLatitude() {
        return deliveryBoyLatitude;
    }

    public void setDeliveryBoyLatitude(double deliveryBoyLatitude) {
        this.deliveryBoyLatitude = deliveryBoyLatitude;
    }

    public double getDeliveryBoyLongitude() {
        return deliveryBoyLongitude;
    }

    public void setDeliveryBoyLongitude(double deliveryBoyLongitude) {
        this.deliveryBoyLongitude = deliveryBoyLongitude;
    }

    public String getDeliveryBoyName() {
        return deliveryBoyName;
    }

    public void setDeliveryBoyName(String deliveryBoyName) {
        this.deliveryBoyName = deliveryBoyName;
    }

    public String getDeliveryBoyPhone() {
        return deliveryBoyPhone;
    }

    public void setDeliveryBoyPhone(String deliveryBoyPhone) {
        this.deliveryBoyPhone = deliveryBoyPhone;
    }
}
