/*
 * Collects the diner's details and chosen slot through setters and getters, then posts them as a
 * form to the add-booking path. body turns every field into a form field in a fixed order. parse
 * hands the answer to ResponseParser.parseAddBooking, and execute starts the ApiRequest task.
 * ModifyBookingRequest reuses body, so a field added here is also sent when a booking is changed.
 */
package com.zomato.android.book.async;

import com.zomato.android.book.models.AddBookingResponse;
import com.zomato.android.book.parser.ResponseParser;
import com.zomato.listeners.ActionCallback;

import java.io.InputStream;

import okhttp3.FormBody;

/**
 * A new booking as the diner fills it in: it also carries the flow's choices from screen to screen (ZBaseBackActivity.currentSession) and is sent once the details are complete.
 */
public class BookingRequest extends ApiRequest<AddBookingResponse> {

    /**
     * String fields start empty, so an unset value is posted as an empty field; setting one to
     * null drops that field from the form instead.
     */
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
    private String sessionId = "";
    /**
     * Has no getter; body is its only reader and sends it as req_params.
     */
    private String requestParams = "";
    private String dealKey = "";
    private int sourceId;
    private boolean medioSupport;
    private String mappingName = "";
    private String mappingOptionValue = "";

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setAnniversary(int anniversary) {
        this.anniversary = anniversary;
    }

    public int getAnniversary() {
        return anniversary;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public int getBirthday() {
        return birthday;
    }

    public void setFirstTime(int firstTime) {
        this.firstTime = firstTime;
    }

    public int getFirstTime() {
        return firstTime;
    }

    public void setPartySize(String partySize) {
        this.partySize = partySize;
    }

    public String getPartySize() {
        return partySize;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getNotes() {
        return notes;
    }

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setRequestParams(String requestParams) {
        this.requestParams = requestParams;
    }

    public void setDealKey(String dealKey) {
        this.dealKey = dealKey;
    }

    public String getDealKey() {
        return dealKey;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public int getSourceId() {
        return sourceId;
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

    /**
     * Other requests start through submit, but this one starts through execute; both call
     * ApiRequest.start.
     */
    public void execute() {
        start();
    }

    @Override
    String path() {
        return "bookings/add.json";
    }

    @Override
    FormBody body() {
        // The order of the adds is the order of fields in the form, and ModifyBookingRequest
        // copies it after its own order_id.
        FormBody.Builder form = new FormBody.Builder();
        if (phone != null) form.add("phone", phone);
        if (firstName != null) form.add("first_name", firstName);
        if (lastName != null) form.add("last_name", lastName);
        if (email != null) form.add("email", email);
        if (date != null) form.add("date", date);
        if (time != null) form.add("time", time);
        if (resId != null) form.add("res_id", resId);
        // The int fields are always sent as decimal text, so one never set goes out as "0".
        form.add("anniversary", String.valueOf(anniversary));
        form.add("birthday", String.valueOf(birthday));
        form.add("first_time", String.valueOf(firstTime));
        if (partySize != null) form.add("party_size", partySize);
        if (notes != null) form.add("notes", notes);
        if (isoCode != null) form.add("country_isd_code", isoCode);
        form.add("country_id", String.valueOf(countryId));
        if (sessionId != null) form.add("session_id", sessionId);
        if (requestParams != null) form.add("req_params", requestParams);
        if (dealKey != null) form.add("deal_key", dealKey);
        form.add("source_id", String.valueOf(sourceId));
        form.add("medio_support", medioSupport ? "1" : "0");
        // Adds one field whose name comes from mappingName; an empty name or a null value skips
        // it, and with name "x" and value "y" the form gets x=y.
        if (mappingName != null && !mappingName.isEmpty() && mappingOptionValue != null) form.add(mappingName, mappingOptionValue);
        return form.build();
    }

    @Override
    AddBookingResponse parse(InputStream stream) {
        // The ApiRequest task closes the stream once this returns or throws.
        return ResponseParser.parseAddBooking(stream);
    }
}
