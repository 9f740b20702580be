/*
 * Holds a delivery vendor's location data: name and pre-address message, lists of cities,
 * localities and sub-localities, the extra input fields, one offer, and the user's addresses saved
 * with the vendor. Each list starts empty and is replaced whole by its setter. The getters return
 * the live lists, so changes made through them alter this response. The two nested static classes
 * are plain holders that can be created without an enclosing response.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A delivery vendor's locations answer: the vendor, its cities, localities and sub-localities, the
 * extra address fields it asks for, its offer and the user's addresses saved with it.
 */
public class VendorLocationResponse implements Serializable {

    private String vendorName;
    private String preAddressMessage;
    private ArrayList<VendorField> vendorFields = new ArrayList<VendorField>();
    private ArrayList<VendorCityDetails> cityList = new ArrayList<VendorCityDetails>();
    /**
     * Localities and sub-localities share VendorZoneDetails, so each entry is only an id and a
     * name. Nothing in these lists links a sub-locality to its locality.
     */
    private ArrayList<VendorZoneDetails> localityList = new ArrayList<VendorZoneDetails>();
    private ArrayList<VendorZoneDetails> subLocalityList = new ArrayList<VendorZoneDetails>();
    /**
     * Null until setVendorOffer runs; getVendorOffer returns null until then.
     */
    private VendorOffer vendorOffer;
    private ArrayList<VendorUserAddress> vendorUserAddressList = new ArrayList<VendorUserAddress>();

    /** The localities of each city, by city id. */
    public HashMap<Integer, ArrayList<VendorZoneDetails>> localityMap = new HashMap<Integer, ArrayList<VendorZoneDetails>>();

    /**
     * An address field the vendor asks for: its label, placeholder, the post parameter it is sent
     * under and the allowed length.
     */
    public static class VendorField implements Serializable {

        private String vendorFieldName;
        private String vendorFieldPlaceholder;
        private String vendorFieldPostParam;
        /**
         * Both lengths are ints that read 0 until set. This class stores them as given, does not
         * check that min is at most max, and applies them to no input itself.
         */
        private int vendorFieldMinLength;
        private int vendorFieldMaxLength;

        public String getVendorFieldName() {
            return vendorFieldName;
        }

        public void setVendorFieldName(String vendorFieldName) {
            this.vendorFieldName = vendorFieldName;
        }

        public String getVendorFieldPlaceholder() {
            return vendorFieldPlaceholder;
        }

        public void setVendorFieldPlaceholder(String vendorFieldPlaceholder) {
            this.vendorFieldPlaceholder = vendorFieldPlaceholder;
        }

        public String getVendorFieldPostParam() {
            return vendorFieldPostParam;
        }

        public void setVendorFieldPostParam(String vendorFieldPostParam) {
            this.vendorFieldPostParam = vendorFieldPostParam;
        }

        public int getVendorFieldMinLength() {
            return vendorFieldMinLength;
        }

        public void setVendorFieldMinLength(int vendorFieldMinLength) {
            this.vendorFieldMinLength = vendorFieldMinLength;
        }

        public int getVendorFieldMaxLength() {
            return vendorFieldMaxLength;
        }

        public void setVendorFieldMaxLength(int vendorFieldMaxLength) {
            this.vendorFieldMaxLength = vendorFieldMaxLength;
        }
    }

    /**
     * The vendor's offer: a voucher with its discount, minimum order and validity, and its texts.
     */
    public static class VendorOffer implements Serializable {

        /**
         * The ids are plain ints, 0 until set. vendorId, voucherCode, discount, minOrderAmount and
         * the two dates have setters but no getters in this class.
         */
        private int voucherId;
        private int vendorId;
        private String offerText;
        private String voucherCode;
        private String offerType;
        private int discount;
        private int minOrderAmount;
        /**
         * The start and end dates are kept as the strings given. They are not parsed or checked
         * that one comes before the other.
         */
        private String startDate;
        private String endDate;
        private String subText;

        public int getVoucherId() {
            return voucherId;
        }

        public void setVoucherId(int voucherId) {
            this.voucherId = voucherId;
        }

        public void setVendorId(int vendorId) {
            this.vendorId = vendorId;
        }

        public String getOfferText() {
            return offerText;
        }

        public void setOfferText(String offerText) {
            this.offerText = offerText;
        }

        public void setVoucherCode(String voucherCode) {
            this.voucherCode = voucherCode;
        }

        public String getOfferType() {
            return offerType;
        }

        public void setOfferType(String offerType) {
            this.offerType = offerType;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public void setMinOrderAmount(int minOrderAmount) {
            this.minOrderAmount = minOrderAmount;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getSubText() {
            return subText;
        }

        public void setSubText(String subText) {
            this.subText = subText;
        }
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getPreAddressMessage() {
        return preAddressMessage;
    }

    public void setPreAddressMessage(String preAddressMessage) {
        this.preAddressMessage = preAddressMessage;
    }

    public ArrayList<VendorField> getVendorFields() {
        return vendorFields;
    }

    public void setVendorFields(ArrayList<VendorField> vendorFields) {
        this.vendorFields = vendorFields;
    }

    public ArrayList<VendorCityDetails> getCityList() {
        return cityList;
    }

    public void setCityList(ArrayList<VendorCityDetails> cityList) {
        this.cityList = cityList;
    }

    public ArrayList<VendorZoneDetails> getLocalityList() {
        return localityList;
    }

    public void setLocalityList(ArrayList<VendorZoneDetails> localityList) {
        this.localityList = localityList;
    }

    public ArrayList<VendorZoneDetails> getSubLocalityList() {
        return subLocalityList;
    }

    public void setSubLocalityList(ArrayList<VendorZoneDetails> subLocalityList) {
        this.subLocalityList = subLocalityList;
    }

    public VendorOffer getVendorOffer() {
        return vendorOffer;
    }

    public void setVendorOffer(VendorOffer vendorOffer) {
        this.vendorOffer = vendorOffer;
    }

    public ArrayList<VendorUserAddress> getVendorUserAddressList() {
        return vendorUserAddressList;
    }

    public void setVendorUserAddressList(ArrayList<VendorUserAddress> vendorUserAddressList) {
        this.vendorUserAddressList = vendorUserAddressList;
    }
}
