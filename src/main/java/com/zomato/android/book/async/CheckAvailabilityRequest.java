/*
 * Posts the chosen restaurant, date, party size, time and session to the availability path and
 * parses the JSON answer. parse reads the whole body into a string first so the same text can be
 * both parsed and cached in the preferences. The cache write runs on the background thread, before
 * the listener gets onDataReceived.
 */
package com.zomato.android.book.async;

import com.zomato.android.book.models.CheckAvailabilityResponse;
import com.zomato.android.book.parser.ResponseParser;
import com.zomato.android.book.util.PrefsUtils;
import com.zomato.listeners.ActionCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import okhttp3.FormBody;

/**
 * Asks the booking server what a restaurant has free: with no date, its dates; with a date, its
 * party sizes and time slots; with a time, whether that slot can be held. A successful answer for
 * a whole date is kept in the preferences under "date_" + date (listed in "dates") so picking the
 * date again needs no request.
 */
public class CheckAvailabilityRequest extends ApiRequest<CheckAvailabilityResponse> {

    /**
     * Always posted, unlike the other fields, which are left out while null.
     */
    private String resId = "";
    private String date;
    private String partySize;
    private String time;
    private String sessionId;
    private String mappingKey;
    private String mappingValue;

    public void setResId(String resId) {
        this.resId = resId;
    }

    /** dd/MM/yyyy */
    public void setDate(String date) {
        this.date = date;
    }

    public void setPartySize(String partySize) {
        this.partySize = partySize;
    }

    /** HH:mm:ss */
    public void setTime(String time) {
        this.time = time;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setMappingKey(String mappingKey) {
        this.mappingKey = mappingKey;
    }

    public void setMappingValue(String mappingValue) {
        this.mappingValue = mappingValue;
    }

    public void setListener(ActionCallback listener) {
        setActionCallback(listener);
    }

    public void submit() {
        start();
    }

    @Override
    String path() {
        return "bookings/checkavailability.json";
    }

    @Override
    FormBody body() {
        FormBody.Builder form = new FormBody.Builder();
        form.add("res_id", resId);
        if (date != null) form.add("date", date);
        if (partySize != null) form.add("party_size", partySize);
        if (time != null) form.add("time", time);
        if (sessionId != null) form.add("session_id", sessionId);
        // A field named at runtime, sent only when both its name and its value are set.
        if (mappingKey != null && mappingValue != null) form.add(mappingKey, mappingValue);
        return form.build();
    }

    @Override
    CheckAvailabilityResponse parse(InputStream stream) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies the stream in reads of up to 4096 bytes until read returns -1 at its end.
        for (int n; (n = stream.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // Decoded as UTF-8, so the text cached below is the same text that was parsed.
        String json = out.toString("UTF-8");
        CheckAvailabilityResponse response = ResponseParser.parseAvailabilityJson(json);
        // Only a whole-date answer is cached: a date is set, neither party size nor time is, and
        // the status is "success" in any letter case.
        if (response != null && "success".equalsIgnoreCase(response.getStatus())
                && date != null && partySize == null && time == null) {
            String key = "date_" + date;
            PrefsUtils.putString(key, json);
            String dates = PrefsUtils.getString("dates", "");
            // The index is a comma-joined list: the first cached date stores just its key, and the
            // next makes it "key1,key2".
            PrefsUtils.putString("dates", dates.isEmpty() ? key : dates + "," + key);
        }
        return response;
    }
}
