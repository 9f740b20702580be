/*
 * Part of the API server stand-in (see ApiServer): the start, sign-in and settings screens and the
 * content screens of com.application.zomato.activities. Email sign-in, sign-up and the emailed
 * confirmation code (auth.json, signup.json, verify.json/.xml, resend_verification_code,
 * forgot_password.json) work on the screens_accounts table, whose users are the user_users
 * profiles; sign-up adds both. Device registration, notification settings, the profile URL,
 * connected accounts, feedback, error reports, saved offers, recently viewed restaurants and an
 * expert's subzone reviews are kept in screens_* tables and read back; a Facebook account's
 * friends on the app are in screens_facebook_friends, restaurants' text menus in
 * screens_text_menus. A subzone's experts are the authors of its expert stories; the restaurants
 * suggested for a review are the city's most voted ones the viewer has not reviewed. Actions answer the
 * {"response":{"status":..,"message":..}} envelope the app's gson models read; verify.xml answers
 * the XML its DOM parser reads.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static apiserver.SearchEndpoints.location;

public class ScreenEndpoints implements ApiServer.Endpoints {

    static final String ACCOUNTS = "screens_accounts";
    static final String USERS = "user_users";
    static final String DEVICES = "screens_devices";
    static final String SETTINGS = "screens_notification_settings";
    static final String CONNECTIONS = "screens_connections";
    static final String FEEDBACK = "screens_feedback";
    static final String REPORTS = "screens_reports";
    static final String OFFERS = "screens_saved_offers";
    static final String RECENT = "screens_recently_viewed";
    static final String SUBZONE_REVIEWS = "screens_subzone_reviews";
    static final String EXCEPTIONS = "screens_exceptions";
    static final String REVIEWS = "screens_reviews";
    static final String STORIES = "screens_expert_stories";
    static final String STORY_COMMENTS = "screens_expert_comments";
    static final String STORY_LIKES = "screens_expert_likes";
    static final String FACEBOOK_FRIENDS = "screens_facebook_friends";
    static final String TEXT_MENUS = "screens_text_menus";

    /** The picture every images/ address answers: one grey pixel, as a PNG. */
    static final String PICTURE = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /** The confirmation code every new account is sent (the stand-in sends no email). */
    static final String CONFIRMATION_CODE = "4321";

    /** Writes whole numbers without a decimal point, as the server sends them. */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Double.class, (JsonSerializer<Double>) (value, type, context) ->
                    value == Math.rint(value) && !Double.isInfinite(value) ? new JsonPrimitive(value.longValue()) : new JsonPrimitive(value))
            .create();

    private Store store;
    /** This server's address, which the paths of the picture route (images/) hang from. */
    private String base;

    @Override
    public void register(ApiServer server) {
        store = server.store;
        base = server.url();
        server.on("auth.json", this::auth);
        server.on("signup.json", this::signup);
        server.on("verify.json", this::verifyJson);
        server.on("verify.xml", this::verifyXml);
        server.on("resend_verification_code", this::resend);
        server.on("forgot_password.json", this::forgotPassword);
        server.on("addhardware.json", this::addHardware);
        server.on("log_exception.json", this::logException);
        server.on("getnotificationpref.json", this::getSettings);
        server.on("setnotificationpref.json", this::setSettings);
        server.on("setvanityurl.json", this::setVanityUrl);
        server.on("facebookdisconnect.json", request -> disconnect(request, "facebook"));
        server.on("twitterdisconnect.json", request -> disconnect(request, "twitter"));
        server.on("instagramdisconnect.json", request -> disconnect(request, "instagram"));
        server.on("instagramconnect.json", request -> connect(request, "instagram"));
        server.on("twitterconnect.json", request -> connect(request, "twitter"));
        server.on("feedback.json", request -> "book".equals(request.param("type")) ? BookingEndpoints.feedback(store, request) : collect(request, FEEDBACK, "success"));
        server.on("contact.json", request -> collect(request, REPORTS, "1"));
        server.on("track_notification.json", request -> action("success", ""));
        server.on("getsavedoffers.json", this::savedOffers);
        server.on("lastviewedrestaurants.json", this::recentlyViewed);
        server.on("subzone_reviews.json", this::subzoneReviews);
        server.on("leaderboard_v2.json", this::leaderboard);
        server.on("usersearch.json", this::userSearch);
        server.on("suggest_restaurant.json", this::suggestRestaurant);
        server.on("saveoffer.json", this::saveOffer);
        server.on("cuisines.json", this::cuisines);
        server.on("subzoneexpert.json", this::expertStory);
        server.on("like.json", this::likeStory);
        server.on("likes.json", this::storyLikes);
        server.on("addcomment.json", this::commentOnStory);
        // a subzone's experts, and the restaurants suggested for a review
        server.on("subzoneexperts.json", this::subzoneExperts);
        server.on("reviewsuggestions.json", this::reviewSuggestions);
        // An expert story's earlier comments; one's own comment on it edited or deleted.
        server.on("comments.json", this::storyComments);
        server.on("editcomment.json", request -> UserEndpoints.changeComment(store, request, STORY_COMMENTS,
                row -> commentJson(row, UserEndpoints.viewer(store, request))));
        server.on("deletecomment.json", request -> UserEndpoints.changeComment(store, request, STORY_COMMENTS, null));
        // The restaurant pickers' nearby list (the search endpoints answer search.json's other forms)
        server.on("search.json/nearbycompact", this::nearbyRestaurants);
        // Step 5 of facebookconnect.json (finding friends) lists the viewer's Facebook friends on
        // the app; the core endpoints answer its other steps.
        ApiServer.Handler facebookConnect = server.handler("facebookconnect.json");
        server.on("facebookconnect.json", request -> "5".equals(request.param("step")) ? facebookFriends(request) : facebookConnect.handle(request));
        // A restaurant's text menus (screens_text_menus) join the restaurant endpoints' answer,
        // from which the text menu screen loads them.
        ApiServer.Handler restaurant = server.handler("restaurant.json");
        server.on("restaurant.json", request -> withTextMenus(request, restaurant.handle(request)));
        // Sent untyped: the host JVM's URL.getContent() would turn an image/* reply into an AWT
        // image source, where the app reads the stream.
        server.on("images/", request -> new ApiServer.Response(200, "application/octet-stream", java.util.Base64.getDecoder().decode(PICTURE)));
        // reviews.json/RES_ID/filtered pages a restaurant's review tabs; any other reviews.json/
        // path is a posted review, which the user endpoints' reviews.json handler keeps (the
        // longest prefix takes the request).
        server.on("reviews.json/", request -> request.path.endsWith("/filtered") ? filteredReviews(request)
                : server.handler("reviews.json").handle(request));
    }

    // ------------------------------------------------------------------ sign-in and sign-up

    ApiServer.Response auth(ApiServer.Request request) {
        String email = request.param("email", "").trim();
        Map<String, Object> account = accountByEmail(email);
        if ("true".equals(request.param("isGoogle"))) {
            // The Google sign-in has already proved the address: a new one gets an account.
            if (account == null) {
                account = createAccount(email, "", request.param("name", email), true);
            }
            return signedIn(account);
        }
        if (account == null || !String.valueOf(account.get("password")).equals(request.param("password", ""))) {
            return login("0", null, "Wrong email or password", null);
        }
        if (!Boolean.TRUE.equals(account.get("verified"))) {
            return login("0", "verify", null, user(account));
        }
        return signedIn(account);
    }

    ApiServer.Response signup(ApiServer.Request request) {
        String email = request.param("email", "").trim();
        String name = request.param("name", "").trim();
        String password = request.param("password", "");
        if (email.isEmpty() || !email.contains("@") || name.isEmpty() || password.isEmpty()) {
            return login("0", null, "Please enter your name, a valid email and a password", null);
        }
        if (accountByEmail(email) != null) {
            return login("0", null, "This email is already registered", null);
        }
        Map<String, Object> account = createAccount(email, password, name, false);
        // The new account waits for its emailed code before it can sign in.
        return login("0", "verify", null, user(account));
    }

    /** The code sent to the user's email confirms the account the access token names. */
    ApiServer.Response verifyJson(ApiServer.Request request) {
        Map<String, Object> account = confirm(request);
        if (account == null) {
            return login("0", null, "The code you entered is not correct", null);
        }
        return signedIn(account);
    }

    ApiServer.Response verifyXml(ApiServer.Request request) {
        Map<String, Object> account = confirm(request);
        if (account == null) {
            return ApiServer.Response.xml("<response><status>failed</status><message>The code you entered is not correct</message></response>");
        }
        Map<String, Object> user = user(account);
        return ApiServer.Response.xml("<response><status>success</status>"
                + "<user_id>" + whole(user.get("id")) + "</user_id>"
                + "<name>" + Store.esc(user.get("name")) + "</name>"
                + "<no_of_reviews>" + countOf(UserEndpoints.REVIEWS, user.get("id")) + "</no_of_reviews>"
                + "<no_of_followers>" + store.find(UserEndpoints.FOLLOWS, row -> Store.same(row.get("followed_id"), user.get("id"))).size() + "</no_of_followers>"
                + "<foodie_level>" + Store.esc(user.get("foodie_level")) + "</foodie_level>"
                + "<foodie_color>" + Store.esc(user.get("foodie_color")) + "</foodie_color>"
                + "<thumb>" + Store.esc(user.get("thumb")) + "</thumb>"
                + "<access_token>" + Store.esc(user.get("access_token")) + "</access_token>"
                + "<message></message></response>");
    }

    ApiServer.Response resend(ApiServer.Request request) {
        Map<String, Object> user = viewer(request);
        if (request.path.endsWith(".xml")) {
            return ApiServer.Response.xml("<response><status>" + (user == null ? "failed" : "success") + "</status><message></message></response>");
        }
        return user == null ? action("failed", "Please sign in again") : action("success", "We have sent you a new code");
    }

    ApiServer.Response forgotPassword(ApiServer.Request request) {
        Map<String, Object> account = accountByEmail(request.param("email", "").trim());
        if (account == null) {
            return action("failed", "No account uses this email");
        }
        return action("success", "We have sent a link to reset your password to " + account.get("email"));
    }

    // ------------------------------------------------------------------ device and errors

    ApiServer.Response addHardware(ApiServer.Request request) {
        Map<String, Object> device = new LinkedHashMap<>();
        device.put("user_id", request.param("user_id", "0"));
        device.put("uuid", request.param("uuid", ""));
        device.put("channel_url", request.param("channel_url", ""));
        store.remove(DEVICES, "uuid", device.get("uuid"));
        store.add(DEVICES, device);
        return action("success", "");
    }

    ApiServer.Response logException(ApiServer.Request request) {
        store.add(EXCEPTIONS, new LinkedHashMap<>(request.params));
        return action("success", "");
    }

    // ------------------------------------------------------------------ settings

    ApiServer.Response getSettings(ApiServer.Request request) {
        Map<String, Object> user = viewer(request);
        if (user == null) {
            return ApiServer.Response.error(403, "not signed in");
        }
        Map<String, Object> settings = settingsOf(user.get("id"));
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("status", "success");
        payload.put("message", "");
        Map<String, Object> both = new LinkedHashMap<>();
        both.put("Email", settings.get("Email"));
        both.put("Device", settings.get("Device"));
        payload.put("settings", both);
        return json("response", payload);
    }

    @SuppressWarnings("unchecked")
    ApiServer.Response setSettings(ApiServer.Request request) {
        Map<String, Object> user = viewer(request);
        if (user == null) {
            return action("failed", "Please sign in again");
        }
        Map<String, Object> sent;
        try {
            sent = GSON.fromJson(request.param("preferences", "{}"), Map.class);
        } catch (RuntimeException e) {
            return action("failed", "The settings could not be read");
        }
        Map<String, Object> settings = settingsOf(user.get("id"));
        for (String group : new String[]{"Email", "Device"}) {
            if (sent.get(group) instanceof Map) {
                ((Map<String, Object>) settings.get(group)).putAll((Map<String, Object>) sent.get(group));
            }
        }
        return action("success", "Your notification settings are saved");
    }

    ApiServer.Response setVanityUrl(ApiServer.Request request) {
        Map<String, Object> user = viewer(request);
        String handle = request.param("vanity_url", "").trim();
        if (user == null) {
            return action("failure", "Please sign in again");
        }
        if (!handle.matches("[A-Za-z0-9_.]{3,30}")) {
            return action("failure", "Use 3 to 30 letters, digits, dots or underscores");
        }
        for (Map<String, Object> other : store.table(USERS)) {
            if (handle.equalsIgnoreCase(String.valueOf(other.get("vanity_url"))) && !Store.same(other.get("id"), user.get("id"))) {
                return action("failure", "This profile URL is taken");
            }
        }
        user.put("vanity_url", handle);
        user.put("profile_url", "http://127.0.0.1/" + handle);
        return action("success", "Your profile URL is now " + handle);
    }

    // ------------------------------------------------------------------ connected accounts

    ApiServer.Response disconnect(ApiServer.Request request, String network) {
        Map<String, Object> user = viewer(request);
        if (user == null) {
            return action("failed", "Please sign in again");
        }
        Map<String, Object> account = accountById(user.get("id"));
        // The set-password screen sends the new password (twice) with the disconnect.
        String password = request.param("password");
        if ("facebook".equals(network) && password != null) {
            if (password.isEmpty() || !password.equals(request.param("confirm_password"))) {
                return action("failed", "The passwords do not match");
            }
            if (account != null) {
                account.put("password", password);
            }
        }
        // An account made through Facebook has no password yet: it needs one before Facebook goes.
        if ("facebook".equals(network) && account != null && String.valueOf(account.get("password")).isEmpty()) {
            return withCode("failed", "Set a password first", "2");
        }
        store.find(CONNECTIONS, row -> Store.same(row.get("user_id"), user.get("id")) && network.equals(row.get("network")))
                .forEach(row -> store.table(CONNECTIONS).remove(row));
        return "facebook".equals(network) ? withCode("success", "Facebook is disconnected", "1") : action("success", "");
    }

    ApiServer.Response connect(ApiServer.Request request, String network) {
        Map<String, Object> user = viewer(request);
        if (user == null) {
            return action("failed", "Please sign in again");
        }
        Map<String, Object> connection = new LinkedHashMap<>(request.params);
        connection.put("user_id", user.get("id"));
        connection.put("network", network);
        store.add(CONNECTIONS, connection);
        return action("success", "");
    }

    // ------------------------------------------------------------------ what screens send

    ApiServer.Response collect(ApiServer.Request request, String table, String okStatus) {
        Map<String, Object> row = new LinkedHashMap<>(request.params);
        Map<String, Object> user = viewer(request);
        row.put("user_id", user == null ? 0 : user.get("id"));
        String text = String.valueOf(row.containsKey("message") ? row.get("message") : row.get("data"));
        if (text == null || text.trim().isEmpty() || "null".equals(text)) {
            return action("failed", "Nothing was sent");
        }
        store.add(table, row);
        return action(okStatus, "Thank you");
    }

    // ------------------------------------------------------------------ lists

    ApiServer.Response savedOffers(ApiServer.Request request) {
        Map<String, Object> user = viewer(request);
        long uid = user == null ? 0 : whole(user.get("id"));
        List<Map<String, Object>> offers = store.find(OFFERS, row -> Store.same(row.get("user_id"), uid));
        int start = request.intParam("start", 0);
        int count = request.intParam("count", 10);
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = start; i < Math.min(offers.size(), start + count); i++) {
            Map<String, Object> offer = new LinkedHashMap<>(offers.get(i));
            offer.remove("user_id");
            // the app reads each offer inside an "offer" wrapper
            Map<String, Object> wrapper = new LinkedHashMap<>();
            wrapper.put("offer", offer);
            page.add(wrapper);
        }
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("total_saved_offers", offers.size());
        summary.put("offers", page);
        return ApiServer.Response.json(GSON.toJson(summary));
    }

    /**
     * saveoffer.json: action=set saves one of a restaurant's offers for the viewer (from another
     * user's saved copy, the offers the stand-in knows), unset removes it from the viewer's.
     */
    ApiServer.Response saveOffer(ApiServer.Request request) {
        Map<String, Object> user = viewer(request);
        long offerId = request.intParam("offer_id", 0);
        if (user == null) {
            return action("failed", "Please sign in again");
        }
        Object uid = user.get("id");
        List<Map<String, Object>> mine = store.find(OFFERS, o -> Store.same(o.get("user_id"), uid) && Store.same(o.get("offer_id"), offerId));
        if ("unset".equals(request.param("action"))) {
            mine.forEach(o -> store.table(OFFERS).remove(o));
            return action("success", "The offer is removed from your saved offers");
        }
        if (mine.isEmpty()) {
            Map<String, Object> known = first(store.find(OFFERS, o -> Store.same(o.get("offer_id"), offerId)));
            if (known == null) {
                return action("failed", "No such offer");
            }
            Map<String, Object> copy = new LinkedHashMap<>(known);
            copy.put("user_id", uid);
            store.add(OFFERS, copy);
        }
        return action("success", "The offer is saved");
    }

    /** cuisines.json: the cuisines of search_cuisines, keyed by id, as the cuisine cache reads them. */
    ApiServer.Response cuisines(ApiServer.Request request) {
        Map<String, Object> byId = new LinkedHashMap<>();
        for (Map<String, Object> row : store.table("search_cuisines")) {
            Map<String, Object> cuisine = new LinkedHashMap<>();
            cuisine.put("id", whole(row.get("cuisine_id")));
            cuisine.put("name", row.get("cuisine_name"));
            byId.put(String.valueOf(whole(row.get("cuisine_id"))), cuisine);
        }
        return ApiServer.Response.json(GSON.toJson(byId));
    }

    private static Map<String, Object> first(List<Map<String, Object>> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    ApiServer.Response recentlyViewed(ApiServer.Request request) {
        long uid = viewerId(request);
        List<Object> restaurants = new ArrayList<>();
        for (Map<String, Object> row : store.find(RECENT, r -> Store.same(r.get("user_id"), uid))) {
            restaurants.add(row.get("restaurant"));
        }
        return ApiServer.Response.json(GSON.toJson(restaurants));
    }

    ApiServer.Response subzoneReviews(ApiServer.Request request) {
        long subzone = request.intParam("subzone_id", 0);
        long uid = request.intParam("user_id", 0);
        List<Map<String, Object>> rows = store.find(SUBZONE_REVIEWS, r -> Store.same(r.get("subzone_id"), subzone) && Store.same(r.get("user_id"), uid));
        int start = request.intParam("start", 0);
        int count = request.intParam("count", 10);
        List<Object> page = new ArrayList<>();
        for (int i = start; i < Math.min(rows.size(), start + count); i++) {
            page.add(rows.get(i).get("review"));
        }
        return ApiServer.Response.json(GSON.toJson(page));
    }

    /**
     * The city's users ranked by how many reviews, photos or blog posts (type) they have; with
     * network=1 only the viewer and the people they follow.
     */
    ApiServer.Response leaderboard(ApiServer.Request request) {
        String type = request.param("type", "review");
        long viewer = viewerId(request);
        boolean network = "1".equals(request.param("network"));
        List<Map<String, Object>> users = new ArrayList<>(store.table(USERS));
        if (network) {
            users.removeIf(user -> whole(user.get("id")) != viewer && store.find(UserEndpoints.FOLLOWS,
                    f -> Store.same(f.get("follower_id"), viewer) && Store.same(f.get("followed_id"), user.get("id"))).isEmpty());
        }
        users.sort((a, b) -> Integer.compare(points(b, type), points(a, type)));
        List<Object> board = new ArrayList<>();
        for (Map<String, Object> user : users) {
            Map<String, Object> wrapper = new LinkedHashMap<>();
            wrapper.put("user", userJson(user, viewer));
            board.add(wrapper);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("leaderboard", board);
        result.put("points_required", 0);
        return ApiServer.Response.json(GSON.toJson(result));
    }

    /** Users whose name contains the query, ignoring case. */
    ApiServer.Response userSearch(ApiServer.Request request) {
        String query = request.param("q", "").trim().toLowerCase();
        Map<String, Object> viewer = viewer(request);
        long viewerId = viewer == null ? 0 : whole(viewer.get("id"));
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> user : store.table(USERS)) {
            if (!query.isEmpty() && String.valueOf(user.get("name")).toLowerCase().contains(query)) {
                found.add(userJson(user, viewerId));
            }
        }
        return ApiServer.Response.json(GSON.toJson(found));
    }

    /**
     * The city's restaurants within the radius (metres) of the point, nearest first, as a plain
     * list of restaurants as the restaurant suggestions give them.
     */
    ApiServer.Response nearbyRestaurants(ApiServer.Request request) {
        double lat = number(request.param("lat", "0"));
        double lon = number(request.param("lon", "0"));
        List<Map<String, Object>> near = new ArrayList<>();
        for (Map<String, Object> row : store.find(SearchEndpoints.RESTAURANTS, r -> whole(location(r).get("city_id")) == request.intParam("city_id", 0))) {
            if (metres(lat, lon, location(row)) <= number(request.param("radius", "700"))) {
                near.add(row);
            }
        }
        near.sort(java.util.Comparator.comparingDouble(r -> metres(lat, lon, location(r))));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : near) {
            out.add(listed(row));
        }
        return ApiServer.Response.json(GSON.toJson(out));
    }

    /** A restaurant as the restaurant pickers list one. */
    private Map<String, Object> listed(Map<String, Object> row) {
        Map<String, Object> json = new LinkedHashMap<>();
        for (String field : new String[]{"id", "name", "cuisines", "location", "user_rating", "average_cost_for_two", "currency"}) {
            json.put(field, row.get(field));
        }
        json.put("thumb", base + "images/res_" + whole(row.get("id")) + "_t.jpg");
        json.put("status_id", 1);
        return json;
    }

    /** The distance in metres from the point to the location (haversine). */
    static double metres(double lat, double lon, Map<String, Object> location) {
        double dLat = Math.toRadians(number(location.get("latitude")) - lat);
        double dLon = Math.toRadians(number(location.get("longitude")) - lon);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(number(location.get("latitude")))) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /**
     * The app users among the Facebook friends of the account whose token the request carries
     * (data/screens_facebook_friends.json), split into those the viewer follows and the rest.
     */
    ApiServer.Response facebookFriends(ApiServer.Request request) {
        Map<String, Object> viewer = viewer(request);
        Map<String, Object> body = new LinkedHashMap<>();
        if (viewer == null) {
            body.put("status", "failed");
            body.put("message", "Please sign in first");
            return json("response", body);
        }
        long viewerId = whole(viewer.get("id"));
        List<Object> following = new ArrayList<>();
        List<Object> notFollowing = new ArrayList<>();
        for (Map<String, Object> friend : store.find(FACEBOOK_FRIENDS, f -> request.param("fb_token", "").equals(f.get("fb_token")))) {
            Map<String, Object> user = store.get(USERS, "id", friend.get("user_id"));
            if (user != null && whole(user.get("id")) != viewerId) {
                Map<String, Object> json = userJson(user, viewerId);
                (Integer.valueOf(1).equals(json.get("is_followed")) ? following : notFollowing).add(json);
            }
        }
        Map<String, Object> friends = new LinkedHashMap<>();
        friends.put("not_following", notFollowing);
        friends.put("following", following);
        friends.put("not_signed_up", new ArrayList<>());
        body.put("status", "success");
        body.put("message", "");
        body.put("friends", friends);
        return json("response", body);
    }

    /** The restaurant's answer with its text menus, each as {"text_menu":{...}}, when it has any. */
    @SuppressWarnings("unchecked")
    ApiServer.Response withTextMenus(ApiServer.Request request, ApiServer.Response answer) {
        String[] parts = request.path.split("/");
        List<Map<String, Object>> menus = parts.length < 2 ? new ArrayList<>()
                : store.find(TEXT_MENUS, m -> Store.same(m.get("res_id"), whole(parts[1])));
        if (answer.status != 200 || menus.isEmpty()) {
            return answer;
        }
        Map<String, Object> restaurant = GSON.fromJson(new String(answer.body, java.nio.charset.StandardCharsets.UTF_8), Map.class);
        List<Object> wrapped = new ArrayList<>();
        for (Map<String, Object> menu : menus) {
            Map<String, Object> wrapper = new LinkedHashMap<>();
            wrapper.put("text_menu", menu.get("text_menu"));
            wrapped.add(wrapper);
        }
        restaurant.put("text_menus", wrapped);
        return ApiServer.Response.json(GSON.toJson(restaurant));
    }

    /** A suggested restaurant needs its name, locality and city. */
    ApiServer.Response suggestRestaurant(ApiServer.Request request) {
        for (String required : new String[]{"restaurant_name", "location", "city_name"}) {
            if (request.param(required, "").trim().isEmpty()) {
                return action("failed", "Please fill in the " + required);
            }
        }
        Map<String, Object> row = new LinkedHashMap<>(request.params);
        Map<String, Object> user = viewer(request);
        row.put("user_id", user == null ? 0 : user.get("id"));
        store.add("screens_suggested_restaurants", row);
        return action("success", "Thank you for the suggestion");
    }

    /**
     * One page of a restaurant's reviews for one tab (type): top (reviews someone liked),
     * network (the viewer's and those of the people they follow), everyone, blogs; sorted by
     * date or rating, desc or asc, with the four tabs' counts. The restaurant's reviews are those
     * of user_reviews and screens_reviews.
     */
    ApiServer.Response filteredReviews(ApiServer.Request request) {
        String[] parts = request.path.split("/");
        long resId = parts.length > 1 ? whole(parts[1]) : 0;
        long viewer = viewerId(request);
        List<Map<String, Object>> all = new ArrayList<>(store.find(UserEndpoints.REVIEWS, r -> Store.same(r.get("res_id"), resId)));
        all.addAll(store.find(REVIEWS, r -> Store.same(r.get("res_id"), resId)));
        Map<String, List<Map<String, Object>>> tabs = new LinkedHashMap<>();
        for (String tab : new String[]{"top", "network", "everyone", "blogs"}) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : all) {
                boolean blog = "blog".equals(row.get("review_type"));
                if (tab.equals("blogs") ? blog : !blog && ("everyone".equals(tab)
                        || "top".equals(tab) && likes(row) > 0
                        || "network".equals(tab) && (Store.same(row.get("user_id"), viewer) || !store.find(UserEndpoints.FOLLOWS,
                        f -> Store.same(f.get("follower_id"), viewer) && Store.same(f.get("followed_id"), row.get("user_id"))).isEmpty()))) {
                    rows.add(row);
                }
            }
            tabs.put(tab, rows);
        }
        String type = tabs.containsKey(request.param("type")) ? request.param("type") : "everyone";
        String sortField = "rating".equals(request.param("sort")) ? "rating" : "timestamp";
        List<Map<String, Object>> rows = tabs.get(type);
        rows.sort((a, b) -> Double.compare(number(a.get(sortField)), number(b.get(sortField))));
        if (!"asc".equals(request.param("order"))) {
            java.util.Collections.reverse(rows);
        }
        int start = request.intParam("start", 0);
        int count = request.intParam("count", 5);
        List<Object> page = new ArrayList<>();
        for (int i = start; i < Math.min(rows.size(), start + count); i++) {
            Map<String, Object> wrapper = new LinkedHashMap<>();
            wrapper.put("review", reviewJson(rows.get(i), viewer));
            page.add(wrapper);
        }
        Map<String, Object> filtered = new LinkedHashMap<>();
        filtered.put("top".equals(type) ? "top_reviews" : "network".equals(type) ? "network_reviews" : "blogs".equals(type) ? "blog_posts" : "everyone_reviews", page);
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("top_reviews_count", tabs.get("top").size());
        summary.put("network_reviews_count", tabs.get("network").size());
        summary.put("total_reviews_count", tabs.get("everyone").size());
        summary.put("blog_posts_count", tabs.get("blogs").size());
        summary.put("popular_tab_text", "Popular");
        summary.put("network_tab_text", "Following");
        summary.put("everyone_tab_text", "Everyone");
        summary.put("blog_tab_text", "Blogs");
        summary.put("filtered_reviews", filtered);
        return ApiServer.Response.json(GSON.toJson(summary));
    }

    /** An expert's story of a subzone, by its hash, with its comments and likes. */
    ApiServer.Response expertStory(ApiServer.Request request) {
        Map<String, Object> row = store.get(STORIES, "unique_hash", request.param("hash", ""));
        if (row == null) {
            return ApiServer.Response.error(404, "no story");
        }
        Map<String, Object> viewer = viewer(request);
        long viewerId = viewer == null ? 0 : whole(viewer.get("id"));
        Object id = row.get("unique_id");
        Map<String, Object> story = new LinkedHashMap<>(row);
        Map<String, Object> author = store.get(USERS, "id", row.get("user_id"));
        story.put("user", author == null ? new LinkedHashMap<>() : userJson(author, viewerId));
        List<Object> comments = new ArrayList<>();
        for (Map<String, Object> comment : store.find(STORY_COMMENTS, c -> Store.same(c.get("story_id"), id))) {
            Map<String, Object> wrapper = new LinkedHashMap<>();
            wrapper.put("comment", commentJson(comment, viewerId));
            comments.add(wrapper);
        }
        story.put("comments", comments);
        story.put("comments_count", comments.size());
        story.put("likes_count", store.find(STORY_LIKES, l -> Store.same(l.get("story_id"), id)).size());
        story.put("is_liked", storyLiked(store, id, viewerId) ? 1 : 0);
        return ApiServer.Response.json(GSON.toJson(story));
    }

    /** like.json: the viewer likes (LIKE) or unlikes an expert story (entity_type SUBZONEEXPERT), or else a comment. */
    ApiServer.Response likeStory(ApiServer.Request request) {
        if (UserEndpoints.COMMENT_TABLES.containsKey(request.param("entity_type", ""))) {
            return UserEndpoints.likeComment(store, request);
        }
        Map<String, Object> viewer = viewer(request);
        String id = request.param("entity_id", "");
        if (viewer == null || !"SUBZONEEXPERT".equals(request.param("entity_type")) || store.get(STORIES, "unique_id", id) == null) {
            return action("failed", "Could not like this");
        }
        Object uid = viewer.get("id");
        store.find(STORY_LIKES, l -> Store.same(l.get("story_id"), id) && Store.same(l.get("user_id"), uid))
                .forEach(l -> store.table(STORY_LIKES).remove(l));
        boolean like = !"UNLIKE".equals(request.param("action"));
        if (like) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("story_id", id);
            row.put("user_id", uid);
            store.add(STORY_LIKES, row);
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("status", "success");
        response.put("message", "");
        response.put("likes_count", store.find(STORY_LIKES, l -> Store.same(l.get("story_id"), id)).size());
        response.put("is_liked", like ? 1 : 0);
        return json("response", response);
    }

    /** likes.json: a page of the users who like an expert story. */
    ApiServer.Response storyLikes(ApiServer.Request request) {
        String id = request.param("entity_id", "");
        Map<String, Object> viewer = viewer(request);
        long viewerId = viewer == null ? 0 : whole(viewer.get("id"));
        List<Map<String, Object>> likes = store.find(STORY_LIKES, l -> Store.same(l.get("story_id"), id));
        int start = request.intParam("start", 0);
        int count = request.intParam("count", 10);
        List<Object> users = new ArrayList<>();
        for (int i = start; i < Math.min(likes.size(), start + count); i++) {
            Map<String, Object> user = store.get(USERS, "id", likes.get(i).get("user_id"));
            if (user != null) {
                Map<String, Object> wrapper = new LinkedHashMap<>();
                wrapper.put("user", userJson(user, viewerId));
                users.add(wrapper);
            }
        }
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("users", users);
        summary.put("likes_count", likes.size());
        return ApiServer.Response.json(GSON.toJson(summary));
    }

    /** addcomment.json: the viewer's comment on an expert story, stored and sent back. */
    ApiServer.Response commentOnStory(ApiServer.Request request) {
        Map<String, Object> viewer = viewer(request);
        String id = request.param("entity_id", "");
        String text = request.param("comment", "").trim();
        if (viewer == null || text.isEmpty() || store.get(STORIES, "unique_id", id) == null) {
            return action("failed", "Could not post the comment");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", store.nextId(STORY_COMMENTS, "id"));
        row.put("story_id", id);
        row.put("user_id", viewer.get("id"));
        row.put("text", text);
        row.put("time", "just now");
        row.put("timestamp", System.currentTimeMillis() / 1000);
        store.add(STORY_COMMENTS, row);
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("status", "success");
        response.put("message", "");
        response.put("comment", commentJson(row, whole(viewer.get("id"))));
        return json("response", response);
    }

    /** comments.json: a page (start, count) of the comments of an expert story (entity_id), oldest first. */
    ApiServer.Response storyComments(ApiServer.Request request) {
        Map<String, Object> viewer = viewer(request);
        List<Map<String, Object>> rows = store.find(STORY_COMMENTS, c -> Store.same(c.get("story_id"), request.param("entity_id")));
        List<Object> comments = new ArrayList<>();
        for (Map<String, Object> row : UserEndpoints.page(rows, request.intParam("start", 0), request.intParam("count", 5))) {
            comments.add(commentJson(row, viewer == null ? 0 : whole(viewer.get("id"))));
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("status", "success");
        response.put("message", "");
        response.put("comments", comments);
        return json("response", response);
    }

    static boolean storyLiked(Store store, Object storyId, long viewer) {
        return !store.find(STORY_LIKES, l -> Store.same(l.get("story_id"), storyId) && Store.same(l.get("user_id"), viewer)).isEmpty();
    }

    private Map<String, Object> commentJson(Map<String, Object> row, long viewer) {
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("id", whole(row.get("id")));
        comment.put("text", row.get("text"));
        comment.put("friendly_time", row.get("time"));
        comment.put("timestamp", whole(row.get("timestamp")));
        Map<String, Object> author = store.get(USERS, "id", row.get("user_id"));
        comment.put("user", author == null ? new LinkedHashMap<>() : userJson(author, viewer));
        comment.put("likers", UserEndpoints.likedBy(row).size());
        comment.put("is_liked", UserEndpoints.likes(row, viewer));
        return comment;
    }

    /** A review as the app's Review model reads one. */
    private Map<String, Object> reviewJson(Map<String, Object> row, long viewer) {
        Object id = row.get("id");
        Map<String, Object> review = new LinkedHashMap<>();
        review.put("id", String.valueOf(whole(id)));
        review.put("rating", row.get("rating"));
        review.put("rating_color", RestaurantEndpoints.ratingColor(number(row.get("rating"))));
        review.put("review_text", row.get("review_text"));
        review.put("timestamp", row.get("timestamp"));
        review.put("review_time_friendly", row.get("time"));
        review.put("review_type", "blog".equals(row.get("review_type")) ? "BLOG_POST" : "review");
        review.put("external_u_r_l", row.get("external_u_r_l") == null ? "" : row.get("external_u_r_l"));
        Map<String, Object> author = store.get(USERS, "id", row.get("user_id"));
        review.put("user", author == null ? new LinkedHashMap<>() : userJson(author, viewer));
        review.put("with_struct_array", UserEndpoints.withStruct(store, row));
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("id", whole(row.get("res_id")));
        res.put("name", row.get("res_name"));
        review.put("restaurant", res);
        review.put("comments_count", store.find("restaurant_review_comments", c -> Store.same(c.get("review_id"), id)).size());
        review.put("likes", likes(row));
        review.put("liked_by_user", store.find("restaurant_review_likes", l -> Store.same(l.get("review_id"), id) && Store.same(l.get("user_id"), viewer)).isEmpty() ? 0 : 1);
        return review;
    }

    private int likes(Map<String, Object> review) {
        return (int) whole(review.get("likes")) + store.find("restaurant_review_likes", l -> Store.same(l.get("review_id"), review.get("id"))).size();
    }

    private static double number(Object value) {
        try {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private int points(Map<String, Object> user, String type) {
        if ("photo".equals(type)) {
            return countOf(UserEndpoints.PHOTOS, user.get("id"));
        }
        String reviewType = "blog".equals(type) ? "blog" : "review";
        return store.find(UserEndpoints.REVIEWS, r -> Store.same(r.get("user_id"), user.get("id")) && reviewType.equals(r.get("review_type"))).size();
    }

    /** A user as the app's UserProfile model reads one in lists. */
    private Map<String, Object> userJson(Map<String, Object> user, long viewer) {
        Object id = user.get("id");
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", whole(id));
        json.put("name", user.get("name"));
        json.put("foodie_level", user.get("foodie_level"));
        json.put("foodie_level_num", user.get("foodie_level_num"));
        json.put("foodie_color", user.get("foodie_color"));
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("thumb", user.get("thumb") == null ? "" : user.get("thumb"));
        image.put("large", user.get("large") == null ? "" : user.get("large"));
        json.put("profile_image", image);
        json.put("no_of_reviews", store.find(UserEndpoints.REVIEWS, r -> Store.same(r.get("user_id"), id) && "review".equals(r.get("review_type"))).size());
        json.put("no_of_photos", countOf(UserEndpoints.PHOTOS, id));
        json.put("no_of_followers", store.find(UserEndpoints.FOLLOWS, f -> Store.same(f.get("followed_id"), id)).size());
        json.put("is_followed", store.find(UserEndpoints.FOLLOWS, f -> Store.same(f.get("follower_id"), viewer) && Store.same(f.get("followed_id"), id)).isEmpty() ? 0 : 1);
        return json;
    }

    // ------------------------------------------------------------------ a subzone's experts, review suggestions

    /** subzoneexperts.json: the users with an expert story of subzone_id. */
    ApiServer.Response subzoneExperts(ApiServer.Request request) {
        List<Object> experts = new ArrayList<>();
        for (Map<String, Object> story : store.find(STORIES, s -> Store.same(s.get("subzone_id"), request.intParam("subzone_id", 0)))) {
            Map<String, Object> user = store.get(USERS, "id", story.get("user_id"));
            if (user != null) {
                experts.add(userJson(user, viewerId(request)));
            }
        }
        return ApiServer.Response.json(GSON.toJson(experts));
    }

    /** reviewsuggestions.json: a page (start, count) of city_id's restaurants the viewer has not reviewed, most voted first. */
    ApiServer.Response reviewSuggestions(ApiServer.Request request) {
        long viewer = viewerId(request);
        List<Map<String, Object>> rows = store.find(SearchEndpoints.RESTAURANTS, r -> whole(location(r).get("city_id")) == request.intParam("city_id", 0)
                && store.find(UserEndpoints.REVIEWS, v -> Store.same(v.get("res_id"), r.get("id")) && Store.same(v.get("user_id"), viewer)).isEmpty()
                && store.find(REVIEWS, v -> Store.same(v.get("res_id"), r.get("id")) && Store.same(v.get("user_id"), viewer)).isEmpty());
        rows.sort(java.util.Comparator.comparingDouble(r -> -number(((Map<?, ?>) r.get("user_rating")).get("votes"))));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : UserEndpoints.page(rows, request.intParam("start", 0), request.intParam("count", 10))) {
            out.add(listed(row));
        }
        return ApiServer.Response.json(GSON.toJson(out));
    }

    // ------------------------------------------------------------------ helpers

    private Map<String, Object> accountByEmail(String email) {
        for (Map<String, Object> account : store.table(ACCOUNTS)) {
            if (String.valueOf(account.get("email")).equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    private Map<String, Object> accountById(Object userId) {
        return store.get(ACCOUNTS, "user_id", userId);
    }

    private Map<String, Object> createAccount(String email, String password, String name, boolean verified) {
        long id = store.nextId(USERS, "id");
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", id);
        user.put("name", name);
        user.put("access_token", "token-user-" + id);
        user.put("city_name", "");
        user.put("city_id", 0);
        user.put("bio", "");
        user.put("phone", "");
        user.put("foodie_level", "Foodie");
        user.put("foodie_level_num", 1);
        user.put("foodie_color", "3b8ff2");
        user.put("joined", "Joined today");
        user.put("profile_url", "http://127.0.0.1/users/" + id);
        user.put("thumb", "");
        user.put("large", "");
        store.add(USERS, user);
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("user_id", id);
        account.put("email", email);
        account.put("password", password);
        account.put("verified", verified);
        account.put("code", CONFIRMATION_CODE);
        store.add(ACCOUNTS, account);
        return account;
    }

    private Map<String, Object> confirm(ApiServer.Request request) {
        String code = request.param("code", "").trim();
        String token = request.param("access_token", "");
        Map<String, Object> user = token.isEmpty() ? null : store.get(USERS, "access_token", token);
        Map<String, Object> account = null;
        if (user != null) {
            account = accountById(user.get("id"));
        } else {
            // A new account's token is not stored on the device until it is confirmed: the code
            // then names the latest account still waiting for it.
            for (Map<String, Object> waiting : store.find(ACCOUNTS, row -> !Boolean.TRUE.equals(row.get("verified")))) {
                account = waiting;
            }
        }
        if (account == null || !String.valueOf(account.get("code")).equals(code)) {
            return null;
        }
        account.put("verified", true);
        return account;
    }

    private Map<String, Object> user(Map<String, Object> account) {
        return store.get(USERS, "id", account.get("user_id"));
    }

    /** The user whose access token the request carries; null when it carries none or an unknown one. */
    private Map<String, Object> viewer(ApiServer.Request request) {
        String token = request.param("access_token");
        return token == null || token.isEmpty() ? null : store.get(USERS, "access_token", token);
    }

    /** The viewer's id; 0 when the request carries no known token. */
    private long viewerId(ApiServer.Request request) {
        Map<String, Object> viewer = viewer(request);
        return viewer == null ? 0 : whole(viewer.get("id"));
    }

    private Map<String, Object> settingsOf(Object userId) {
        Map<String, Object> settings = store.get(SETTINGS, "user_id", userId);
        if (settings == null) {
            settings = new LinkedHashMap<>();
            settings.put("user_id", userId);
            for (String group : new String[]{"Email", "Device"}) {
                Map<String, Object> values = new LinkedHashMap<>();
                for (String key : new String[]{"ZOMATO_UPDATES", "REVIEW_ACTIVITY", "PHOTO_ACTIVITY", "USER_FOLLOW",
                        "FRIEND_JOINED", "ACTIVITY_ACTIVITY", "WEEKLY_NEWSLETTER"}) {
                    values.put(key, 1);
                }
                settings.put(group, values);
            }
            store.add(SETTINGS, settings);
        }
        return settings;
    }

    private int countOf(String table, Object userId) {
        return store.find(table, row -> Store.same(row.get("user_id"), userId)).size();
    }

    private ApiServer.Response signedIn(Map<String, Object> account) {
        return login("1", null, null, user(account));
    }

    /** The {"response": ApiResponse} reply of the sign-in calls. */
    private ApiServer.Response login(String status, String action, String message, Map<String, Object> user) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("status", status);
        if (action != null) {
            response.put("action", action);
        }
        if (message != null) {
            response.put("message", message);
            response.put("error_message", message);
        }
        if (user != null) {
            response.put("access_token", user.get("access_token"));
            response.put("user_id", whole(user.get("id")));
            response.put("user_name", user.get("name"));
            response.put("num_reviews", countOf(UserEndpoints.REVIEWS, user.get("id")));
            response.put("num_blogs", 0);
            response.put("num_followers", store.find(UserEndpoints.FOLLOWS, row -> Store.same(row.get("followed_id"), user.get("id"))).size());
            response.put("foodie_level", user.get("foodie_level"));
            response.put("foodie_color", user.get("foodie_color"));
            response.put("thumb_url", user.get("thumb"));
            response.put("verified", "1".equals(status) ? "1" : "0");
            response.put("login_info", "");
        }
        return json("response", response);
    }

    private static ApiServer.Response action(String status, String message) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("status", status);
        response.put("message", message);
        return json("response", response);
    }

    private static ApiServer.Response withCode(String status, String message, String code) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("status", status);
        response.put("message", message);
        response.put("code", code);
        return json("response", response);
    }

    private static ApiServer.Response json(String key, Object value) {
        Map<String, Object> wrapper = new LinkedHashMap<>();
        wrapper.put(key, value);
        return ApiServer.Response.json(GSON.toJson(wrapper));
    }

    private static long whole(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
