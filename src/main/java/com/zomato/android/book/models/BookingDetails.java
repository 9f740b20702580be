/*
 * Gson model of one table booking, filled by JSON key through the @SerializedName names and
 * Serializable so it can be put in a Bundle or Intent. Flags arrive as numbers and stay int, so a
 * missing key reads as 0, while partySize is an Integer and can be null. Only the status, polling,
 * modify, cancel and past-booking fields have setters, so those can be overwritten in place on an
 * existing object. Diner, deal, provider and restaurant fields are read-only after parsing.
 */
package com.zomato.android.book.models;

import com.zomato.model.Restaurant2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A table booking as the booking server stores it: slot, diner, deal, status and what can be done with it.
 */
public class BookingDetails implements Serializable {

    /**
     * Kept as a string, so an id is used exactly as the server sent it, leading zeros included.
     */
    @Expose
    @SerializedName("order_id")
    String orderId;

    @Expose
    @SerializedName("booking_source")
    String bookingSource;

    @Expose
    @SerializedName("booking_time")
    String bookingTime;

    /**
     * Integer rather than int, so a missing party_size stays null; unboxing it into an int without
     * a check throws NullPointerException.
     */
    @Expose
    @SerializedName("party_size")
    Integer partySize;

    @Expose
    @SerializedName("status")
    String status;

    /**
     * Raw string from the server; any parsing into a colour happens in whoever reads it, and may
     * fail there if the value is malformed.
     */
    @Expose
    @SerializedName("status_color")
    String statusColor;

    @Expose
    @SerializedName("status_description")
    String statusDescription;

    /**
     * Numeric flag; a missing key leaves it 0, indistinguishable from an explicit 0.
     */
    @Expose
    @SerializedName("continue_polling")
    int continuePolling;

    /**
     * Plain int with no unit attached in this model; 0 when absent, so a caller scheduling repeats
     * from it must decide what 0 means.
     */
    @Expose
    @SerializedName("polling_frequency")
    int pollingFrequency;

    /**
     * Numeric flag with no boolean view here; callers compare the number themselves.
     */
    @Expose
    @SerializedName("modifiable")
    int modifiable;

    @Expose
    @SerializedName("cancellable")
    int cancellable;

    /**
     * A string, unlike the neighbouring int flags, so it is compared as text rather than as a
     * number.
     */
    @Expose
    @SerializedName("modified_flag")
    String modifiedFlag;

    /**
     * Int flag set from past_booking_flag; 0 when the key is missing.
     */
    @Expose
    @SerializedName("past_booking_flag")
    int pastBookingFlag;

    @Expose
    @SerializedName("deal_id")
    String dealId;

    @Expose
    @SerializedName("deal_title")
    String dealTitle;

    @Expose
    @SerializedName("deal_description")
    String dealDescription;

    @Expose
    @SerializedName("diner_first_name")
    String dinerFirstName;

    @Expose
    @SerializedName("diner_last_name")
    String dinerLastName;

    @Expose
    @SerializedName("diner_email")
    String dinerEmail;

    @Expose
    @SerializedName("diner_phone")
    String dinerPhone;

    /**
     * Holds diner_country_code as a string; the separate int id sits in dinerCountryIdNumeric.
     */
    @Expose
    @SerializedName("diner_country_code")
    String dinerCountryCodeNumeric;

    @Expose
    @SerializedName("diner_country_id")
    int dinerCountryIdNumeric;

    /**
     * Like isAnniversary and isFirsttime, a numeric flag read from the JSON; there is no boolean
     * accessor.
     */
    @Expose
    @SerializedName("is_birthday")
    int isBirthday;

    @Expose
    @SerializedName("is_anniversary")
    int isAnniversary;

    @Expose
    @SerializedName("is_firsttime")
    int isFirsttime;

    @Expose
    @SerializedName("notes")
    String notes;

    /**
     * Null when the JSON has no mapping object; otherwise it holds the booking type and option
     * chosen for this booking.
     */
    @Expose
    @SerializedName("mapping")
    Mapping mapping;

    /**
     * Deserialised in the same Gson pass, using Restaurant2's own fields.
     */
    @Expose
    @SerializedName("restaurant")
    Restaurant2 restaurant;

    @Expose
    @SerializedName("message_from_restaurant")
    String messageFromRestaurant;

    @Expose
    @SerializedName("inbound_phone")
    String inboundPhone;

    /**
     * Filled from the support_timings key; the field and getter names differ from the key, so
     * search by the key when tracing the JSON.
     */
    @Expose
    @SerializedName("support_timings")
    String zomatoTimimgs;

    @Expose
    @SerializedName("booking_provider_confirmation_id")
    String bookingProviderConfirmationId;

    @Expose
    @SerializedName("booking_provider_image")
    String bookingProviderImage;

    @Expose
    @SerializedName("booking_provider_name")
    String bookingProviderName;

    /**
     * Numeric flag used as a layout hint for the provider image; 0 when missing.
     */
    @Expose
    @SerializedName("booking_provider_show_image_on_left")
    int bookingProviderShowImageOnLeft;

    public String getOrderId() {
        return orderId;
    }

    public String getBookingSource() {
        return bookingSource;
    }

    public String getBookingTime() {
        return bookingTime;
    }

    public Integer getPartySize() {
        return partySize;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Together with the other setters below, lets a later status answer update this object without
     * replacing it.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public int getContinuePolling() {
        return continuePolling;
    }

    /**
     * Lets a polling answer switch polling off on this object by writing 0.
     */
    public void setContinuePolling(int continuePolling) {
        this.continuePolling = continuePolling;
    }

    public int getPollingFrequency() {
        return pollingFrequency;
    }

    public void setPollingFrequency(int pollingFrequency) {
        this.pollingFrequency = pollingFrequency;
    }

    public int getModifiable() {
        return modifiable;
    }

    public void setModifiable(int modifiable) {
        this.modifiable = modifiable;
    }

    public int getCancellable() {
        return cancellable;
    }

    public void setCancellable(int cancellable) {
        this.cancellable = cancellable;
    }

    public String getModifiedFlag() {
        return modifiedFlag;
    }

    public void setModifiedFlag(String modifiedFlag) {
        this.modifiedFlag = modifiedFlag;
    }

    public int getPastBookingFlag() {
        return pastBookingFlag;
    }

    public void setPastBookingFlag(int pastBookingFlag) {
        this.pastBookingFlag = pastBookingFlag;
    }

    public String getDealId() {
        return dealId;
    }

    public String getDealTitle() {
        return dealTitle;
    }

    public String getDealDescription() {
        return dealDescription;
    }

    public String getDinerFirstName() {
        return dinerFirstName;
    }

    public String getDinerLastName() {
        return dinerLastName;
    }

    public String getDinerEmail() {
        return dinerEmail;
    }

    public String getDinerPhone() {
        return dinerPhone;
    }

    public String getDinerCountryCodeNumeric() {
        return dinerCountryCodeNumeric;
    }

    public int getDinerCountryIdNumeric() {
        return dinerCountryIdNumeric;
    }

    public int getIsBirthday() {
        return isBirthday;
    }

    public int getIsAnniversary() {
        return isAnniversary;
    }

    public int getIsFirsttime() {
        return isFirsttime;
    }

    public String getNotes() {
        return notes;
    }

    public Mapping getMapping() {
        return mapping;
    }

    public Restaurant2 getRestaurant() {
        return restaurant;
    }

    public String getMessageFromRestaurant() {
        return messageFromRestaurant;
    }

    public String getInboundPhone() {
        return inboundPhone;
    }

    public String getZomatoTimimgs() {
        return zomatoTimimgs;
    }

    public String getBookingProviderConfirmationId() {
        return bookingProviderConfirmationId;
    }

    public String getBookingProviderImage() {
        return bookingProviderImage;
    }

    public String getBookingProviderName() {
        return bookingProviderName;
    }

    public int getBookingProviderShowImageOnLeft() {
        return bookingProviderShowImageOnLeft;
    }

    /**
     * The wrapper the restaurant page's upcoming_bookings list holds each booking in.
     */
    public static class UpcomingBookingContainer implements Serializable {

        /**
         * Unwraps one element of a list whose items each look like {"booking": {...}}; null when
         * an element lacks that key.
         */
        @Expose
        @SerializedName("booking")
        BookingDetails bookingDetails;

        public BookingDetails getBookingDetails() {
            return bookingDetails;
        }

        public void setBookingDetails(BookingDetails bookingDetails) {
            this.bookingDetails = bookingDetails;
        }
    }
}
