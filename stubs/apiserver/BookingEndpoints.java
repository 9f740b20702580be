/*
 * Part of the API server stand-in (see ApiServer): table booking. Restaurants' booking settings
 * (provider, party sizes, times, tables a slot holds, deals, closed weekdays) come from
 * data/booking_restaurants.json, bookings from data/booking_bookings.json (a seed booking's date
 * is given in days from today), diners' booking details from data/booking_diners.json. Slots are
 * worked out from the settings and the bookings held: a time is full once its tables are booked.
 * Bookings made, changed and cancelled are kept and read back. Answers are the JSON the booking
 * flow's gson models read, and the XML its phone verification reads. The ride-estimate server's
 * time estimates (data/booking_ride_products.json) are answered here too, and the booking
 * feedback form's post (through the shared feedback.json route, see feedback()).
 */
package apiserver;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BookingEndpoints implements ApiServer.Endpoints {

    static final String RESTAURANTS = "booking_restaurants";
    static final String BOOKINGS = "booking_bookings";
    static final String DINERS = "booking_diners";
    static final String VERIFICATIONS = "booking_verifications";
    static final String FEEDBACK = "booking_feedback";
    static final String RIDES = "booking_ride_products";
    static final int PAGE = 10;

    private final Gson gson = new Gson();
    private Store store;
    /** This server's address, which the paths of the picture route (images/) in the data hang from. */
    private String base;

    @Override
    public void register(ApiServer server) {
        store = server.store;
        base = server.url();
        server.on("bookings/config.json", this::config);
        server.on("bookings/checkavailability.json", this::checkAvailability);
        server.on("bookings/add.json", request -> save(request, null));
        server.on("bookings/modify.json", request -> {
            Map<String, Object> booking = ownBooking(request, request.param("order_id"));
            return booking == null ? failed("Booking not found") : save(request, booking);
        });
        server.on("bookings/cancel.json", this::cancel);
        server.on("bookings/history.json", this::history);
        server.on("bookings/status.json", this::status);
        server.on("bookings/details.json", request -> {
            Map<String, Object> booking = ownBooking(request, request.param("order_id"));
            return booking == null ? ApiServer.Response.error(404, "no booking") : ApiServer.Response.json(gson.toJson(details(booking)));
        });
        server.on("bookings/verifyphone.xml", this::verifyPhone);
        server.on("bookings/checkphoneverification.xml", this::checkPhoneVerification);
        server.on("ride/estimates/time", request -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("times", store.table(RIDES));
            return ApiServer.Response.json(gson.toJson(answer));
        });
    }

    /**
     * The booking feedback form's post (feedback.json?type=book): kept in booking_feedback and
     * answered {"status":"1"}. The app's own feedback form posts to the same path, whose route
     * (ScreenEndpoints) hands type=book posts here.
     */
    static ApiServer.Response feedback(Store store, ApiServer.Request request) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("type", request.param("type", ""));
        row.put("message", request.param("message", ""));
        row.put("user_email", request.param("user_email", ""));
        row.put("attachment", request.param("attachment", ""));
        store.add(FEEDBACK, row);
        return ApiServer.Response.json("{\"status\":\"1\"}");
    }

    // ---- users and restaurants

    private Map<String, Object> viewer(ApiServer.Request request) {
        return UserEndpoints.signedIn(store, request);
    }

    private int viewerId(ApiServer.Request request) {
        Map<String, Object> user = viewer(request);
        return user == null ? 0 : num(user.get("id"));
    }

    private Map<String, Object> diner(int userId) {
        Map<String, Object> diner = store.get(DINERS, "user_id", userId);
        if (diner == null) {
            diner = new LinkedHashMap<>();
            diner.put("user_id", userId);
            diner.put("email", "");
            diner.put("phone", "");
            diner.put("phone_verified", 0);
            store.add(DINERS, diner);
        }
        return diner;
    }

    private static int num(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : (int) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** The restaurant as the app's Restaurant2 reads it. */
    private Map<String, Object> restaurantJson(Map<String, Object> res) {
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("address", res.get("address"));
        location.put("city", res.get("city"));
        location.put("latitude", res.get("latitude"));
        location.put("longitude", res.get("longitude"));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", num(res.get("res_id")));
        json.put("name", res.get("name"));
        json.put("location", location);
        json.put("mobile_phone", res.get("mobile_phone"));
        json.put("mezzo_support", num(res.get("mezzo_support")));
        json.put("medio_support", num(res.get("medio_support")));
        json.put("mezzo_provider", res.get("mezzo_provider"));
        return json;
    }

    private ApiServer.Response config(ApiServer.Request request) {
        Map<String, Object> res = store.get(RESTAURANTS, "res_id", request.param("res_id"));
        if (res == null) {
            return ApiServer.Response.error(404, "no booking restaurant " + request.param("res_id"));
        }
        Map<String, Object> config = new LinkedHashMap<>();
        for (String key : new String[]{"restaurant_notice", "phone_iso_code", "max_advance_reservation", "slot_type", "sources", "req_params"}) {
            config.put(key, res.get(key));
        }
        for (String key : new String[]{"phone_country_id", "default_min_party_size", "default_max_party_size",
                "is_phone_verification_required", "user_details_modifiable"}) {
            config.put(key, num(res.get(key)));
        }
        List<Map<String, Object>> sessions = new ArrayList<>();
        for (String name : new String[]{"Lunch", "Dinner"}) {
            Map<String, Object> session = new LinkedHashMap<>();
            session.put("slot_session_id", name.toLowerCase(Locale.ENGLISH));
            session.put("slot_session_name", name);
            sessions.add(session);
        }
        config.put("slot_sessions", sessions);
        Map<String, Object> user = viewer(request);
        if (user != null) {
            Map<String, Object> diner = diner(num(user.get("id")));
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("name", user.get("name"));
            json.put("phone", str(diner.get("phone")).isEmpty() ? user.get("phone") : diner.get("phone"));
            json.put("phone_verified", num(diner.get("phone_verified")));
            json.put("email", diner.get("email"));
            config.put("user", json);
        }
        return ApiServer.Response.json(gson.toJson(config));
    }

    // ---- slots

    private static Date parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /** yyyy-MM-dd HH:mm:ss of a booking; a seed booking's day_offset is turned into a date once. */
    private static String bookingTime(Map<String, Object> booking) {
        if (booking.get("booking_time") == null) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, num(booking.get("day_offset")));
            booking.put("booking_time", format("yyyy-MM-dd", day.getTime()) + " " + booking.get("time"));
        }
        return str(booking.get("booking_time"));
    }

    @SuppressWarnings("unchecked")
    private static List<String> list(Object value) {
        List<String> out = new ArrayList<>();
        if (value instanceof List) {
            for (Object item : (List<Object>) value) {
                out.add(item instanceof Number ? String.valueOf(((Number) item).intValue()) : String.valueOf(item));
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(Object value) {
        return value instanceof List ? (List<Map<String, Object>>) value : new ArrayList<Map<String, Object>>();
    }

    private int booked(Object resId, String day, String time, Object exceptOrder) {
        int count = 0;
        for (Map<String, Object> booking : store.table(BOOKINGS)) {
            if (Store.same(booking.get("res_id"), resId) && "confirmed".equals(booking.get("state"))
                    && bookingTime(booking).equals(day + " " + time) && !Store.same(booking.get("order_id"), exceptOrder)) {
                count++;
            }
        }
        return count;
    }

    private boolean closed(Map<String, Object> res, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return list(res.get("closed_weekdays")).contains(String.valueOf(calendar.get(Calendar.DAY_OF_WEEK)));
    }

    /** Whether the time on the day can still be booked for the party (1) or not (0). */
    private int open(Map<String, Object> res, Date day, String time, int party, Object exceptOrder) {
        String dayText = format("yyyy-MM-dd", day);
        Date at = parse("yyyy-MM-dd HH:mm:ss", dayText + " " + time);
        if (closed(res, day) || at == null || at.before(new Date())
                || party < num(res.get("default_min_party_size")) || party > num(res.get("default_max_party_size"))) {
            return 0;
        }
        return booked(res.get("res_id"), dayText, time, exceptOrder) < num(res.get("tables_per_slot")) ? 1 : 0;
    }

    private List<String> dealKeys(Map<String, Object> res, String time, int party) {
        List<String> keys = new ArrayList<>();
        for (Map<String, Object> deal : maps(res.get("deals"))) {
            if ((time == null || list(deal.get("times")).contains(time)) && (party == 0 || party <= num(deal.get("max_party_size")))) {
                keys.add(str(deal.get("id")));
            }
        }
        return keys;
    }

    private List<Map<String, Object>> deals(Map<String, Object> res) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> deal : maps(res.get("deals"))) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", deal.get("id"));
            json.put("title", deal.get("title"));
            json.put("description", deal.get("description"));
            out.add(json);
        }
        return out;
    }

    private List<Map<String, Object>> partySlots(Map<String, Object> res, Date day) {
        List<Map<String, Object>> slots = new ArrayList<>();
        for (int size = num(res.get("default_min_party_size")); size <= num(res.get("default_max_party_size")); size++) {
            List<Map<String, Object>> times = new ArrayList<>();
            List<String> sizeDeals = new ArrayList<>();
            int anyOpen = 0;
            for (String time : list(res.get("times"))) {
                int open = open(res, day, time, size, null);
                List<String> keys = open == 1 ? dealKeys(res, time, size) : new ArrayList<String>();
                Map<String, Object> slot = new LinkedHashMap<>();
                slot.put("time", time);
                slot.put("display_time", format("h:mm a", parse("HH:mm:ss", time)));
                slot.put("status", open);
                slot.put("deal_keys", keys);
                times.add(slot);
                anyOpen |= open;
                for (String key : keys) {
                    if (!sizeDeals.contains(key)) sizeDeals.add(key);
                }
            }
            Map<String, Object> party = new LinkedHashMap<>();
            party.put("size", size);
            party.put("status", anyOpen);
            party.put("deal_keys", sizeDeals);
            party.put("deal_slots", times);
            slots.add(party);
        }
        return slots;
    }

    private ApiServer.Response checkAvailability(ApiServer.Request request) {
        Map<String, Object> res = store.get(RESTAURANTS, "res_id", request.param("res_id"));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (res == null) {
            answer.put("status", "failed");
            answer.put("message", "This restaurant does not take bookings");
            return ApiServer.Response.json(gson.toJson(answer));
        }
        answer.put("min_party_size", num(res.get("default_min_party_size")));
        answer.put("max_party_size", num(res.get("default_max_party_size")));
        String dateText = request.param("date", "");
        if (dateText.isEmpty()) {
            List<Map<String, Object>> dates = new ArrayList<>();
            Calendar day = Calendar.getInstance();
            for (int i = 0; i <= num(res.get("max_advance_reservation")); i++) {
                Date date = day.getTime();
                int open = 0;
                List<String> keys = new ArrayList<>();
                for (Map<String, Object> party : partySlots(res, date)) {
                    open |= num(party.get("status"));
                    for (String key : list(party.get("deal_keys"))) {
                        if (!keys.contains(key)) keys.add(key);
                    }
                }
                if (num(res.get("medio_support")) == 1) {
                    open = closed(res, date) ? 0 : 1;
                }
                Map<String, Object> slot = new LinkedHashMap<>();
                slot.put("date", format("yyyy-MM-dd", date));
                slot.put("status", open);
                slot.put("deal_keys", keys);
                dates.add(slot);
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            answer.put("status", "success");
            answer.put("date_slots", dates);
            answer.put("deals", deals(res));
            return ApiServer.Response.json(gson.toJson(answer));
        }
        Date date = parse("dd/MM/yyyy", dateText);
        if (date == null) {
            answer.put("status", "missing_params");
            return ApiServer.Response.json(gson.toJson(answer));
        }
        String time = request.param("time", "");
        if (time.isEmpty()) {
            answer.put("status", "success");
            answer.put("partyslots", partySlots(res, date));
            answer.put("deals", deals(res));
            return ApiServer.Response.json(gson.toJson(answer));
        }
        if (open(res, date, time, request.intParam("party_size", 0), null) == 1) {
            answer.put("status", "slotlocked");
            answer.put("conditions", res.get("conditions"));
            answer.put("note", res.get("note"));
        } else {
            answer.put("status", "failed");
            answer.put("message", "This time is no longer available");
        }
        return ApiServer.Response.json(gson.toJson(answer));
    }

    // ---- bookings

    private Map<String, Object> ownBooking(ApiServer.Request request, String orderId) {
        Map<String, Object> booking = store.get(BOOKINGS, "order_id", orderId);
        return booking != null && num(booking.get("user_id")) == viewerId(request) ? booking : null;
    }

    /** The booking as BookingDetails reads it, with its status and what can still be done. */
    private Map<String, Object> details(Map<String, Object> booking) {
        Map<String, Object> res = store.get(RESTAURANTS, "res_id", booking.get("res_id"));
        String time = bookingTime(booking);
        Date at = parse("yyyy-MM-dd HH:mm:ss", time);
        boolean past = at == null || at.before(new Date());
        String state = str(booking.get("state"));
        boolean cancelled = "cancelled".equals(state);
        boolean requested = "requested".equals(state);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("order_id", str(num(booking.get("order_id"))));
        json.put("booking_source", booking.get("booking_source"));
        json.put("booking_time", time);
        json.put("party_size", num(booking.get("party_size")));
        json.put("status", cancelled ? "Cancelled" : requested ? "Requested" : past ? "Completed" : "Confirmed");
        json.put("status_color", cancelled ? "#CB202D" : requested ? "#F2A93B" : "#3F7E00");
        json.put("status_description", requested ? "The restaurant will confirm your request shortly." : "");
        json.put("continue_polling", requested ? 1 : 0);
        json.put("polling_frequency", 30);
        json.put("modifiable", cancelled || past ? 0 : 1);
        json.put("cancellable", cancelled || past ? 0 : 1);
        json.put("modified_flag", cancelled ? "2" : num(booking.get("times_modified")) > 0 ? "1" : "0");
        json.put("past_booking_flag", past ? 1 : 0);
        String dealId = str(booking.get("deal_id"));
        json.put("deal_id", dealId.isEmpty() ? "0" : dealId);
        if (res != null) {
            for (Map<String, Object> deal : maps(res.get("deals"))) {
                if (Store.same(deal.get("id"), dealId)) {
                    json.put("deal_title", deal.get("title"));
                    json.put("deal_description", deal.get("description"));
                }
            }
            json.put("restaurant", restaurantJson(res));
            json.put("inbound_phone", res.get("inbound_phone"));
            json.put("support_timings", res.get("support_timings"));
            json.put("booking_provider_name", res.get("booking_provider_name"));
            json.put("booking_provider_image", RestaurantEndpoints.picture(res.get("booking_provider_image"), base));
            json.put("booking_provider_show_image_on_left", 0);
        }
        for (String key : new String[]{"diner_first_name", "diner_last_name", "diner_email", "diner_phone", "diner_country_code", "notes"}) {
            json.put(key, booking.get(key));
        }
        for (String key : new String[]{"diner_country_id", "is_birthday", "is_anniversary", "is_firsttime"}) {
            json.put(key, num(booking.get(key)));
        }
        if (booking.get("mapping_name") != null) {
            Map<String, Object> mapping = new LinkedHashMap<>();
            mapping.put("name", booking.get("mapping_name"));
            mapping.put("option_value", booking.get("mapping_value"));
            if (res != null) {
                for (Map<String, Object> param : maps(res.get("req_params"))) {
                    if (Store.same(param.get("name"), booking.get("mapping_name"))) {
                        mapping.put("label", param.get("label"));
                        for (Map<String, Object> option : maps(param.get("options"))) {
                            if (Store.same(option.get("value"), booking.get("mapping_value"))) {
                                mapping.put("option_label", option.get("label"));
                            }
                        }
                    }
                }
            }
            json.put("mapping", mapping);
        }
        json.put("message_from_restaurant", res == null ? "" : res.get("note"));
        json.put("booking_provider_confirmation_id", "C" + num(booking.get("order_id")));
        return json;
    }

    private ApiServer.Response failed(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "failed");
        answer.put("message", message);
        return ApiServer.Response.json(gson.toJson(answer));
    }

    /** Makes a booking (existing == null) or changes one, once the slot is checked free. */
    private ApiServer.Response save(ApiServer.Request request, Map<String, Object> existing) {
        Map<String, Object> user = viewer(request);
        if (user == null) {
            return failed("Please log in to book a table");
        }
        Map<String, Object> res = store.get(RESTAURANTS, "res_id", request.param("res_id"));
        Date day = parse("dd/MM/yyyy", request.param("date", ""));
        String time = request.param("time", "");
        int party = request.intParam("party_size", 0);
        if (res == null || day == null || time.isEmpty() || party < 1) {
            return failed("Please choose a date, a time and the number of guests");
        }
        boolean medio = num(res.get("medio_support")) == 1;
        if (!medio && open(res, day, time, party, existing == null ? null : existing.get("order_id")) == 0) {
            return failed("This time is no longer available");
        }
        // "0" is sent for no deal
        String dealKey = request.param("deal_key", "").equals("0") ? "" : request.param("deal_key", "");
        if (!dealKey.isEmpty() && !dealKeys(res, time, party).contains(dealKey)) {
            return failed("The deal does not apply to this booking");
        }
        Map<String, Object> booking = existing;
        if (booking == null) {
            booking = new LinkedHashMap<>();
            booking.put("order_id", store.nextId(BOOKINGS, "order_id"));
            booking.put("user_id", num(user.get("id")));
            booking.put("booking_source", "book");
            booking.put("source_id", request.intParam("source_id", 0));
            store.add(BOOKINGS, booking);
        } else {
            booking.put("times_modified", num(booking.get("times_modified")) + 1);
        }
        booking.put("res_id", num(res.get("res_id")));
        booking.put("booking_time", format("yyyy-MM-dd", day) + " " + time);
        booking.put("party_size", party);
        booking.put("deal_id", dealKey);
        booking.put("diner_first_name", request.param("first_name", ""));
        booking.put("diner_last_name", request.param("last_name", ""));
        booking.put("diner_email", request.param("email", ""));
        booking.put("diner_phone", request.param("phone", ""));
        booking.put("diner_country_code", request.param("country_isd_code", ""));
        booking.put("diner_country_id", request.intParam("country_id", 0));
        booking.put("is_birthday", request.intParam("birthday", 0));
        booking.put("is_anniversary", request.intParam("anniversary", 0));
        booking.put("is_firsttime", request.intParam("first_time", 0));
        booking.put("notes", request.param("notes", ""));
        booking.put("state", medio ? "requested" : "confirmed");
        for (Map<String, Object> param : maps(res.get("req_params"))) {
            String value = request.param(str(param.get("name")));
            if (value != null) {
                booking.put("mapping_name", param.get("name"));
                booking.put("mapping_value", value);
            }
        }
        Map<String, Object> diner = diner(num(user.get("id")));
        diner.put("email", booking.get("diner_email"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "success");
        answer.put("booking", details(booking));
        return ApiServer.Response.json(gson.toJson(answer));
    }

    private ApiServer.Response cancel(ApiServer.Request request) {
        Map<String, Object> booking = ownBooking(request, request.param("order_id"));
        if (booking == null) {
            return failed("Booking not found");
        }
        if (num(details(booking).get("cancellable")) == 0) {
            return failed("This booking can no longer be cancelled");
        }
        booking.put("state", "cancelled");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "success");
        answer.put("message", "Your booking is cancelled");
        answer.put("booking", details(booking));
        return ApiServer.Response.json(gson.toJson(answer));
    }

    private ApiServer.Response history(ApiServer.Request request) {
        final int userId = viewerId(request);
        final String resId = request.param("res_id");
        List<Map<String, Object>> mine = store.find(BOOKINGS, b -> userId != 0 && num(b.get("user_id")) == userId
                && (resId == null || Store.same(b.get("res_id"), resId)));
        mine.sort((a, b) -> bookingTime(b).compareTo(bookingTime(a)));
        int offset = Math.max(0, request.intParam("offset", 0));
        List<Map<String, Object>> page = new ArrayList<>();
        int continuePolling = 0;
        for (int i = offset; i < Math.min(mine.size(), offset + PAGE); i++) {
            Map<String, Object> json = details(mine.get(i));
            continuePolling |= num(json.get("continue_polling"));
            page.add(json);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("bookings", page);
        answer.put("has_more", offset + PAGE < mine.size() ? 1 : 0);
        answer.put("polling_frequency", 30);
        answer.put("continue_polling", continuePolling);
        return ApiServer.Response.json(gson.toJson(answer));
    }

    private ApiServer.Response status(ApiServer.Request request) {
        List<Map<String, Object>> found = new ArrayList<>();
        int continuePolling = 0;
        for (String orderId : request.param("order_ids", "").split(",")) {
            Map<String, Object> booking = ownBooking(request, orderId.trim());
            if (booking != null) {
                Map<String, Object> json = details(booking);
                continuePolling |= num(json.get("continue_polling"));
                found.add(json);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("bookings", found);
        answer.put("has_more", 0);
        answer.put("polling_frequency", 30);
        answer.put("continue_polling", continuePolling);
        return ApiServer.Response.json(gson.toJson(answer));
    }

    // ---- phone verification

    private static ApiServer.Response xml(String status, String message, Object requestId, int code) {
        return ApiServer.Response.xml("<response><status>" + status + "</status><message>" + Store.esc(message)
                + "</message><request_id>" + (requestId == null ? "" : Store.esc(requestId)) + "</request_id><code>" + code + "</code></response>");
    }

    /**
     * Sends a four-digit code to the phone (kept in booking_verifications, where a test reads it);
     * a phone the diner already verified answers code 1 at once.
     */
    private ApiServer.Response verifyPhone(ApiServer.Request request) {
        Map<String, Object> user = viewer(request);
        String phone = request.param("phone", "").trim();
        if (user == null) {
            return xml("failed", "Please log in first", null, 0);
        }
        if (phone.length() < 6 || !phone.matches("[0-9 ]+")) {
            return xml("failed", "Please enter a valid phone number", null, 0);
        }
        Map<String, Object> diner = diner(num(user.get("id")));
        if (num(diner.get("phone_verified")) == 1 && phone.equals(str(diner.get("phone")))) {
            return xml("success", "", null, 1);
        }
        long requestId = store.nextId(VERIFICATIONS, "request_id");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("request_id", requestId);
        row.put("user_id", num(user.get("id")));
        row.put("phone", phone);
        row.put("country_id", request.param("country_id", ""));
        row.put("code", String.valueOf(1000 + (requestId * 7919) % 9000));
        store.add(VERIFICATIONS, row);
        return xml("success", "", requestId, 0);
    }

    private ApiServer.Response checkPhoneVerification(ApiServer.Request request) {
        Map<String, Object> row = store.get(VERIFICATIONS, "request_id", request.param("request_id"));
        if (row == null || !Store.same(row.get("code"), request.param("verification_code", "").trim())) {
            return xml("failed", "The code is not right, please try again", null, 0);
        }
        Map<String, Object> diner = diner(num(row.get("user_id")));
        diner.put("phone", row.get("phone"));
        diner.put("phone_verified", 1);
        return xml("success", "", row.get("request_id"), 1);
    }
}
