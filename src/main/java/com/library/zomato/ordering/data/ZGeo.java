/*
 * Delivery details for a location: delivery subzone name and id, city names and ids, whether the
 * restaurant delivers, and the same minimum-order and delivery-charge terms that UserAddress
 * carries. Values are set through setters after the empty constructor. The static toZLocation then
 * copies most of these values into a new LocationSuggestion. Unlike most classes here, it does not
 * implement Serializable.
 */
package com.library.zomato.ordering.data;

import com.zomato.model.LocationSuggestion;
import com.zomato.model.Options;

public class ZGeo {
    String deliverySubzoneName="";
    int deliverySubzoneId;
    String cityName="";
    String realCityName="";
    int cityId;
    int subzoneId;
    boolean restaurantDelivers =false;
    double minOrder=0;
    boolean acceptBelowMinOrder=false;
    double extraChargeMinOrder=0;
    private double minDeliveryAmount=0;
    private double extraDeliveryChargeAmount=0;
    private boolean alwaysApplyDeliveryCharges=false;
    /**
     * Each ZGeo gets its own Options object. toZLocation does not copy it into the suggestion.
     */
    private Options extraDeliveryChargeBelowMin=new Options();

    public ZGeo() {
    }

    public String getDeliverySubzoneName() {
        return deliverySubzoneName;
    }

    public void setDeliverySubzoneName(String deliverySubzoneName) {
        this.deliverySubzoneName = deliverySubzoneName;
    }

    public int getDeliverySubzoneId() {
        return deliverySubzoneId;
    }

    public void setDeliverySubzoneId(int deliverySubzoneId) {
        this.deliverySubzoneId = deliverySubzoneId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getRealCityName() {
        return realCityName;
    }

    public void setRealCityName(String realCityName) {
        this.realCityName = realCityName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getSubzoneId() {
        return subzoneId;
    }

    public void setSubzoneId(int subzoneId) {
        this.subzoneId = subzoneId;
    }

    public boolean isRestaurantDelivers() {
        return restaurantDelivers;
    }

    public void setRestaurantDelivers(boolean restaurantDelivers) {
        this.restaurantDelivers = restaurantDelivers;
    }

    public double getMinOrder() {
        return minOrder;
    }

    public void setMinOrder(double minOrder) {
        this.minOrder = minOrder;
    }

    public boolean isAcceptBelowMinOrder() {
        return acceptBelowMinOrder;
    }

    public void setAcceptBelowMinOrder(boolean acceptBelowMinOrder) {
        this.acceptBelowMinOrder = acceptBelowMinOrder;
    }

    public double getExtraChargeMinOrder() {
        return extraChargeMinOrder;
    }

    public void setExtraChargeMinOrder(double extraChargeMinOrder) {
        this.extraChargeMinOrder = extraChargeMinOrder;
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

    public Options getExtraDeliveryChargeBelowMin() {
        return extraDeliveryChargeBelowMin;
    }

    public void setExtraDeliveryChargeBelowMin(Options extraDeliveryChargeBelowMin) {
        this.extraDeliveryChargeBelowMin = extraDeliveryChargeBelowMin;
    }

    /**
     * Fills each suggestion property from a ZGeo field of the same type, not the same name.
     * enabled comes from acceptBelowMinOrder, weight from extraChargeMinOrder, score from minOrder
     * and active from restaurantDelivers. subtitle and rank come from the delivery subzone name
     * and id, pending from alwaysApplyDeliveryCharges, and minLatitude and maxLatitude from the
     * two delivery charge amounts. Any code reading the suggestion must use this same mapping; for
     * example, a minOrder of 150 comes back as a score of 150. cityName, realCityName, subzoneId
     * and extraDeliveryChargeBelowMin are not carried over. A null zGeo throws
     * NullPointerException at the first getter.
     */
    public static LocationSuggestion toZLocation(ZGeo zGeo){
        // A new suggestion is created on each call, so the results of separate calls never share
        // state.
        LocationSuggestion suggestion = new LocationSuggestion();
        suggestion.setEnabled(zGeo.isAcceptBelowMinOrder());
        suggestion.setWeight(zGeo.getExtraChargeMinOrder());
        suggestion.setScore(zGeo.getMinOrder());
        suggestion.setActive(zGeo.isRestaurantDelivers());
        suggestion.setCityId(zGeo.getCityId());
        suggestion.setSubtitle(zGeo.getDeliverySubzoneName());
        suggestion.setRank(zGeo.getDeliverySubzoneId());
        suggestion.setPending(zGeo.isAlwaysApplyDeliveryCharges());
        suggestion.setMinLatitude(zGeo.getMinDeliveryAmount());
        suggestion.setMaxLatitude(zGeo.getExtraDeliveryChargeAmount());
        suggestion.setMaxLatitude(zGeo.getExtraDeliveryChargeAmount());

        return suggestion;
    }
}
