/*
 * Serializable record of one saved delivery address: text, alias, pincode, subzone, a selection
 * flag, coordinates and the delivery terms for that address (whether the restaurant delivers,
 * minimum order, below-minimum charges, delivery charge amounts). Callers build it with the
 * no-argument constructor and then fill it through setters. The constructor resets string fields
 * to empty text and numeric and boolean terms to 0 or false, after the field initializers have
 * already set the same values. clone gives a field-by-field copy, so the copy and the original
 * share the same Options object.
 */
package com.library.zomato.ordering.data;

import com.zomato.model.Options;

import java.io.Serializable;

/**
 * Holds the information for each user address
 */
public class UserAddress implements Serializable,Cloneable{

    /**
     * No initializer and the constructor does not set it, so id stays 0 until setId; subzoneId and
     * deliverySubzoneId behave the same way.
     */
    int id;

    String addressText;
    String alias;

    String pincode;

    int subzoneId;
    String subzoneName;
    String specialInstructions="";
    boolean isSelected=false;

    boolean isValid=false;

    boolean restaurantDelivers=false;
    int deliverySubzoneId;
    String deliverySubzoneName="";
    double minOrder=0;
    boolean acceptBelowMinOrder=false;
    double extraChargeMinOrder=0;

    private double minDeliveryAmount=0;
    private double extraDeliveryChargeAmount=0;
    private boolean alwaysApplyDeliveryCharges=false;
    /**
     * The initializer creates one Options and the constructor replaces it with another, so each
     * instance starts with its own object rather than a shared one.
     */
    private Options extraDeliveryChargeBelowMin=new Options();
    private double latitude=0;
    private double longitude=0;


    /**
     * super.clone copies each field as is, so strings and the extraDeliveryChargeBelowMin object
     * are shared with the original. Changing that Options through getExtraDeliveryChargeBelowMin
     * on the copy also changes it for the original, while setting a primitive such as minOrder on
     * the copy does not. Callers must cast the returned Object to UserAddress.
     */
    @Override
    public Object clone() {
        Object copy=null;

        try{
            //copy the shallow copy
            copy=super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            copy=new Object();
        }

        return copy;
    }

    public double getExtraChargeMinOrder() {
        return extraChargeMinOrder;
    }

    public void setExtraChargeMinOrder(double extraChargeMinOrder) {
        this.extraChargeMinOrder = extraChargeMinOrder;
    }

    public double getMinOrder() {
        return minOrder;
    }

    public void setMinOrder(double minOrder) {
        this.minOrder = minOrder;
    }

    /**
     * This reader is named acceptsBelowMinOrder, while the setter is setAcceptBelowMinOrder and
     * ZGeo uses isAcceptBelowMinOrder. Callers moving values between the two classes must use each
     * name exactly.
     */
    public boolean acceptsBelowMinOrder() {
        return acceptBelowMinOrder;
    }

    public void setAcceptBelowMinOrder(boolean acceptBelowMinOrder) {
        this.acceptBelowMinOrder = acceptBelowMinOrder;
    }

    /**
     * Repeats the field defaults so a fresh address has non-null strings. For example, getAlias()
     * returns empty text, not null, until setAlias is called.
     */
    public UserAddress() {
        addressText="";
        alias="";
        pincode="";
        subzoneName="";
        specialInstructions="";
        isSelected=false;
        deliverySubzoneName="";
        //default settings
        restaurantDelivers=false;
        minOrder=0;
        acceptBelowMinOrder=false;
        extraChargeMinOrder=0;

        minDeliveryAmount=0;
        extraDeliveryChargeAmount=0;
        alwaysApplyDeliveryCharges=false;
        extraDeliveryChargeBelowMin=new Options();
        latitude=0;
        longitude=0;
    }

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getAddressText() {
        return addressText;
    }
    public void setAddressText(String addressText) {
        this.addressText = addressText;
    }
    public String getAlias() {
        return alias;
    }
    public void setAlias(String alias) {
        this.alias = alias;
    }
    public int getSubzoneId() {
        return subzoneId;
    }
    public void setSubzoneId(int subzoneId) {
        this.subzoneId = subzoneId;
    }
    public String getSubzoneName() {
        return subzoneName;
    }
    public void setSubzoneName(String subzoneName) {
        this.subzoneName = subzoneName;
    }
    public String getPincode() {
        return pincode;
    }
    public void setPincode(String pincode) {
        this.pincode = pincode;
    }
    public String getSpecialInstructions() {
        return specialInstructions;
    }
    public void setSpecialInstructions(String specialInstructions) {
        this.specialInstructions = specialInstructions;
    }
    /**
     * The flag is read through getIsSelected and written through setIsSelected, the same pair of
     * names that VendorUserAddress uses.
     */
    public boolean getIsSelected() {
        return isSelected;
    }
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }


    public boolean isRestaurantDelivers() {
        return restaurantDelivers;
    }

    public void setRestaurantDelivers(boolean restaurantDelivers) {
        this.restaurantDelivers = restaurantDelivers;
    }

    public int getDeliverySubzoneId() {
        return deliverySubzoneId;
    }

    public void setDeliverySubzoneId(int deliverySubzoneId) {
        this.deliverySubzoneId = deliverySubzoneId;
    }

    public String getDeliverySubzoneName() {
        return deliverySubzoneName;
    }

    public void setDeliverySubzoneName(String deliverySubzoneName) {
        this.deliverySubzoneName = deliverySubzoneName;
    }

    public double getMinDeliveryAmount() {
        return minDeliveryAmount;
    }

    public void setMinDeliveryAmount(double minDeliveryAmount) {
        this.minDeliveryAmount = minDeliveryAmount;
    }

    public double getExtraDeliveryChargeAmount() {
        return extraDeliveryChargeAmount;
    }

    public void setExtraDeliveryChargeAmount(double extraDeliveryChargeAmount) {
        this.extraDeliveryChargeAmount = extraDeliveryChargeAmount;
    }

    public boolean isAlwaysApplyDeliveryCharges() {
        return alwaysApplyDeliveryCharges;
    }

    public void setAlwaysApplyDeliveryCharges(boolean alwaysApplyDeliveryCharges) {
        this.alwaysApplyDeliveryCharges = alwaysApplyDeliveryCharges;
    }

    /**
     * Returns the stored reference itself, so any change made by the caller changes this address's
     * below-minimum charge options.
     */
    public Options getExtraDeliveryChargeBelowMin() {
        return extraDeliveryChargeBelowMin;
    }

    public void setExtraDeliveryChargeBelowMin(Options extraDeliveryChargeBelowMin) {
        this.extraDeliveryChargeBelowMin = extraDeliveryChargeBelowMin;
    }

    /**
     * Latitude and longitude both start at 0 and are only changed by their setters, so a 0,0 pair
     * looks the same as a position that was never set.
     */
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
