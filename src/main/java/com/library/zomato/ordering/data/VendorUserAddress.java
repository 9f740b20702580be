/*
 * Serializable address record built around locality and sublocality ids, with names, city name,
 * address text and title, a selection flag, and a string-to-string map for further address fields.
 * The two constructors fill different subsets of fields. The no-argument one sets every string to
 * empty text and the map to a new empty HashMap. The four-argument one sets only the ids, the map
 * and the city name, and leaves the other strings null.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds the information for each user address
 */
public class VendorUserAddress implements Serializable {
    /**
     * Neither constructor sets id, so it stays 0 until setId.
     */
    private int id=0;
    private int localityId;
    boolean isSelected;
    private int sublocalityId;
    private String localityName;
    private String sublocalityName;
    private String realCityName;
    private String addressText;
    private String addressTitle;
    /**
     * The constructor, setExtraAddressData and getExtraAddressData all pass this map by reference,
     * so the caller and this object share it. It is null if null was passed in.
     */
    HashMap<String,String> extraAddressData;

    /**
     * Example: new VendorUserAddress(5, 12, map, cityName) gives localityId 5, sublocalityId 12,
     * isSelected false, and null localityName, sublocalityName, addressText and addressTitle.
     */
    public VendorUserAddress(int localityId,int sublocalityId,HashMap<String, String> extraAddressData,String cityName) {
        this.localityId=localityId;
        this.sublocalityId=sublocalityId;
        this.extraAddressData=extraAddressData;
        this.realCityName=cityName;
    }

    public VendorUserAddress() {
        this.localityId=0;
        this.isSelected=false;
        this.sublocalityId=0;
        this.localityName="";
        this.sublocalityName="";
        this.realCityName="";
        this.addressText="";
        this.addressTitle="";
        this.extraAddressData=new HashMap<String,String>();
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLocalityId() {
        return localityId;
    }

    public void setLocalityId(int localityId) {
        this.localityId = localityId;
    }

    public int getSublocalityId() {
        return sublocalityId;
    }

    public void setSublocalityId(int sublocalityId) {
        this.sublocalityId = sublocalityId;
    }

    public String getLocalityName() {
        return localityName;
    }

    public void setLocalityName(String localityName) {
        this.localityName = localityName;
    }

    public String getSublocalityName() {
        return sublocalityName;
    }

    public void setSublocalityName(String sublocalityName) {
        this.sublocalityName = sublocalityName;
    }

    public String getRealCityName() {
        return realCityName;
    }

    public void setRealCityName(String realCityName) {
        this.realCityName = realCityName;
    }

    public String getAddressText() {
        return addressText;
    }

    public void setAddressText(String addressText) {
        this.addressText = addressText;
    }

    public String getAddressTitle() {
        return addressTitle;
    }

    public void setAddressTitle(String addressTitle) {
        this.addressTitle = addressTitle;
    }

    public void setExtraAddressData(HashMap<String, String> extraAddressData) {
        this.extraAddressData = extraAddressData;
    }

    public HashMap<String, String> getExtraAddressData() {
        return extraAddressData;
    }
}
