package com.zomato.android.book.async;

import com.zomato.android.book.models.AddBookingResponse;
import com.zomato.android.book.parser.ResponseParser;
import com.zomato.listeners.ActionCallback;

import java.io.InputStream;

import okhttp3.FormBody;

/**
 * Changes a booking (slot, diner details or deal), sent with the booking's order id.
 */
public class ModifyBookingRequest extends ApiRequest<AddBookingResponse> {

    private String orderId = "";
    private String phone = "";
    private String firstName = "";
    private String lastName = "";
    private String email = "";
    private String date = "";
    private String time = "";
    private String resId = "";
    private int anniversary;
    private int birthday;
    private int firstTime;
    private String partySize = "";
    private String notes = "";
    private String isoCode = "";
    private int countryId;
    private String dealKey = "";
    private boolean medioSupport;
    private String mappingName = "";
    private String mappingOptionValue = "";

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setAnniversary(int anniversary) {
        this.anniversary = anniversary;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public void setFirstTime(int firstTime) {
        this.firstTime = firstTime;
    }

    public void setPartySize(String partySize) {
        this.partySize = partySize;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setDealKey(String dealKey) {
        this.dealKey = dealKey;
    }

    public void setMedioSupport(boolean medioSupport) {
        this.medioSupport = medioSupport;
    }

    public void setMappingName(String mappingName) {
        this.mappingName = mappingName;
    }

    public void setMappingOptionValue(String mappingOptionValue) {
        this.mappingOptionValue = mappingOptionValue;
    }

    public void setCallback(ActionCallback callback) {
        setActionCallback(callback);
    }

    public void execute() {
        start();
    }

    @Override
    String path() {
        return "bookings/modify.json";
    }

    @Override
    FormBody body() {
        FormBody.Builder form = new FormBody.Builder();
        if (orderId != null) form.add("order_id", orderId);
        if (phone != null) form.add("phone", phone);
        if (firstName != null) form.add("first_name", firstName);
        if (lastName != null) form.add("last_name", lastName);
        if (email != null) form.add("email", email);
        if (date != null) form.add("date", date);
        if (time != null) form.add("time", time);
        if (resId != null) form.add("res_id", resId);
        form.add("anniversary", String.valueOf(anniversary));
        form.add("birthday", String.valueOf(birthday));
        form.add("first_time", String.valueOf(firstTime));
        if (partySize != null) form.add("party_size", partySize);
        if (notes != null) form.add("notes", notes);
        if (isoCode != null) form.add("country_isd_code", isoCode);
        form.add("country_id", String.valueOf(countryId));
        if (dealKey != null) form.add("deal_key", dealKey);
        form.add("medio_support", medioSupport ? "1" : "0");
        if (mappingName != null && !mappingName.isEmpty() && mappingOptionValue != null) form.add(mappingName, mappingOptionValue);
        return form.build();
    }

    @Override
    AddBookingResponse parse(InputStream stream) {
        return ResponseParser.parseAddBooking(stream);
    }
}
