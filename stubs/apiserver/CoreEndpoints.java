/*
 * Part of the API server stand-in (see ApiServer): the endpoints of the app's start. The app
 * config (geto2appconfig.xml, XML as the ordering parser reads it), the access token check
 * (start.json), cities by id or by typed text (city_suggestions.json,
 * city_subzone_suggestions.json), the place a position is in (geocode.json: the nearest
 * locality of data/core_cities.json), a city's or locality's details (location_details.json), a
 * city's settings (get_city_settings.json) and its search
 * tabs (search_tags.json, data/core_search_tags.json), and the Facebook account's connection or
 * sign-in (facebookconnect.json, accounts in data/core_facebook_accounts.json). It also answers
 * for Instagram (v1/users/self/) and Twitter (oauth/, 1.1/users/show.json) when the app's
 * INSTAGRAM_API_END_POINT and TWITTER_API_END_POINT settings point here, and keeps the tracking
 * payloads (jumbo_call_handler.php). JSON is written in the shapes the app's
 * gson models read. The user profiles and notifications the start also reads are UserEndpoints'.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CoreEndpoints implements ApiServer.Endpoints {

    static final String CITIES = "core_cities";
    static final String TAGS = "core_search_tags";
    static final String CONFIG = "core_config";
    static final String FACEBOOK = "core_facebook_accounts";
    static final String INSTAGRAM = "core_instagram_accounts";
    static final String TWITTER = "core_twitter_accounts";
    static final String PAYLOADS = "core_tracking_payloads";

    /** Writes whole numbers without a decimal point, as the server sends them. */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Double.class, (JsonSerializer<Double>) (value, type, context) ->
                    value == Math.rint(value) && !Double.isInfinite(value) ? new JsonPrimitive(value.longValue()) : new JsonPrimitive(value))
            .create();

    private Store store;
    /** This server's address, which the paths of the picture route (images/) in the data hang from. */
    private String base;

    @Override
    public void register(ApiServer server) {
        store = server.store;
        base = server.url();
        server.on("geto2appconfig.xml", request -> ApiServer.Response.xml(config(request)));
        server.on("start.json", request -> ApiServer.Response.json(GSON.toJson(start(request))));
        server.on("city_suggestions.json", this::citySuggestions);
        server.on("city_subzone_suggestions.json", request -> ApiServer.Response.json(GSON.toJson(suggestions(request.param("q", "")))));
        server.on("geocode.json", this::geocode);
        server.on("location_details.json", this::locationDetails);
        server.on("get_city_settings.json", this::citySettings);
        server.on("search_tags.json", request -> ApiServer.Response.json(GSON.toJson(tags(request.intParam("city_id", 0)))));
        server.on("facebookconnect.json", this::facebookConnect);
        server.on("v1/users/self/", this::instagramUser);
        server.on("oauth/request_token", request -> twitterOAuth("request"));
        server.on("oauth/access_token", request -> twitterOAuth("access"));
        server.on("1.1/users/show.json", this::twitterUser);
        server.on("jumbo_call_handler.php", request -> {
            store.add(PAYLOADS, Collections.<String, Object>singletonMap("payload", new String(request.body, StandardCharsets.UTF_8)));
            return ApiServer.Response.json("{\"status\":\"success\"}");
        });
    }

    /** The Instagram account an access token belongs to, as Instagram's users/self answers it. */
    ApiServer.Response instagramUser(ApiServer.Request request) {
        Map<String, Object> account = store.get(INSTAGRAM, "access_token", request.param("access_token", ""));
        if (account == null) {
            return new ApiServer.Response(400, "application/json; charset=utf-8",
                    "{\"meta\":{\"code\":400,\"error_type\":\"OAuthAccessTokenException\"}}".getBytes(StandardCharsets.UTF_8));
        }
        Map<String, Object> data = new LinkedHashMap<>(account);
        data.remove("access_token");
        data.put("profile_picture", base + account.get("profile_picture"));
        return ApiServer.Response.json(GSON.toJson(Collections.singletonMap("data", data)));
    }

    /**
     * Twitter's OAuth steps for the one Twitter account of data/core_twitter_accounts.json: a
     * request token, then (after its sign-in page) the account's access token, form-encoded.
     */
    ApiServer.Response twitterOAuth(String step) {
        // Every call ignores the request and reads the first stored Twitter account, so no
        // consumer key, OAuth signature, callback or oauth_verifier is checked, and each step
        // always returns the same fixed tokens. Twitter itself rejects unsigned or wrongly signed
        // token requests and issues new tokens on each request.
        Map<String, Object> account = store.table(TWITTER).get(0);
        String body = "request".equals(step)
                ? "oauth_token=request-" + account.get("screen_name") + "&oauth_token_secret=request-secret&oauth_callback_confirmed=true"
                : "oauth_token=" + account.get("token") + "&oauth_token_secret=" + account.get("token_secret")
                + "&user_id=" + account.get("id_str") + "&screen_name=" + account.get("screen_name");
        return new ApiServer.Response(200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** A Twitter user as Twitter's users/show answers it. */
    ApiServer.Response twitterUser(ApiServer.Request request) {
        // Only user_id is looked up, so a request that names the user by screen_name gets the 404
        // here. Twitter's users/show also accepts screen_name.
        Map<String, Object> account = store.get(TWITTER, "id_str", request.param("user_id", ""));
        if (account == null) {
            return ApiServer.Response.error(404, "{\"errors\":[{\"code\":50,\"message\":\"User not found.\"}]}");
        }
        Map<String, Object> user = new LinkedHashMap<>(account);
        user.remove("token");
        user.remove("token_secret");
        user.put("profile_image_url", base + account.get("profile_image_url"));
        user.put("id", Long.parseLong(String.valueOf(account.get("id_str"))));
        return ApiServer.Response.json(GSON.toJson(user));
    }

    /**
     * Connects the Facebook account (its open session on the phone, named by fb_token) to the
     * signed-in user; with login=1 signs in the user that account belongs to (a new user for an
     * account the server does not know yet), answered as the other sign-ins are.
     */
    ApiServer.Response facebookConnect(ApiServer.Request request) {
        String fbToken = request.param("fb_token", "");
        if ("1".equals(request.param("login"))) {
            return facebookSignIn(fbToken);
        }
        Map<String, Object> user = viewer(request);
        Map<String, Object> body = new LinkedHashMap<>();
        if (user == null) {
            body.put("status", "failed");
            body.put("message", "Please sign in first");
        } else {
            Map<String, Object> connection = new LinkedHashMap<>();
            connection.put("user_id", user.get("id"));
            connection.put("network", "facebook");
            connection.put("step", request.param("step", "3"));
            store.add("screens_connections", connection);
            if (!fbToken.isEmpty() && store.get(FACEBOOK, "fb_token", fbToken) == null) {
                link(fbToken, user.get("id"));
            }
            body.put("status", "success");
            body.put("message", "");
            body.put("post_to_facebook_flag", "4".equals(request.param("step")) ? "1" : "0");
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("response", body);
        return ApiServer.Response.json(GSON.toJson(response));
    }

    /** The {"response": ApiResponse} of a Facebook sign-in or sign-up. */
    private ApiServer.Response facebookSignIn(String fbToken) {
        Map<String, Object> body = new LinkedHashMap<>();
        Map<String, Object> link = store.get(FACEBOOK, "fb_token", fbToken);
        Map<String, Object> user = link == null ? null : store.get(UserEndpoints.USERS, "id", link.get("user_id"));
        if (fbToken.isEmpty()) {
            body.put("status", "0");
            body.put("message", "No Facebook account");
        } else {
            if (user == null) {
                long id = store.nextId(UserEndpoints.USERS, "id");
                user = new LinkedHashMap<>();
                user.put("id", id);
                user.put("name", "Facebook user " + id);
                user.put("access_token", "token-user-" + id);
                user.put("foodie_level", "Foodie");
                user.put("foodie_color", "3b8ff2");
                user.put("thumb", "");
                store.add(UserEndpoints.USERS, user);
                link(fbToken, id);
            }
            Object id = user.get("id");
            body.put("status", "1");
            body.put("access_token", user.get("access_token"));
            body.put("user_id", ((Number) id).longValue());
            body.put("user_name", user.get("name"));
            body.put("num_reviews", store.find(UserEndpoints.REVIEWS, r -> Store.same(r.get("user_id"), id)).size());
            body.put("num_followers", store.find(UserEndpoints.FOLLOWS, r -> Store.same(r.get("followed_id"), id)).size());
            body.put("foodie_level", user.get("foodie_level"));
            body.put("foodie_color", user.get("foodie_color"));
            body.put("thumb_url", user.get("thumb"));
            body.put("verified", "1");
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("response", body);
        return ApiServer.Response.json(GSON.toJson(response));
    }

    private void link(String fbToken, Object userId) {
        Map<String, Object> link = new LinkedHashMap<>();
        link.put("fb_token", fbToken);
        link.put("user_id", userId);
        store.add(FACEBOOK, link);
    }

    /** The user whose access_token the request carries, or null. */
    Map<String, Object> viewer(ApiServer.Request request) {
        return UserEndpoints.signedIn(store, request);
    }

    /** The app config; the unread count is the viewer's. */
    String config(ApiServer.Request request) {
        Map<String, Object> config = store.table(CONFIG).isEmpty() ? new LinkedHashMap<>() : store.table(CONFIG).get(0);
        Map<String, Object> viewer = viewer(request);
        int unread = viewer == null ? 0 : store.find(UserEndpoints.NOTIFICATIONS,
                n -> Store.same(n.get("user_id"), viewer.get("id")) && Store.same(n.get("unread"), 1)).size();
        StringBuilder xml = new StringBuilder("<response>");
        xml.append("<status>success</status>");
        xml.append("<referrals_enabled>").append(flag(config.get("referrals_enabled"))).append("</referrals_enabled>");
        xml.append("<loyalty_enabled>").append(flag(config.get("loyalty_enabled"))).append("</loyalty_enabled>");
        xml.append("<user_blocked>0</user_blocked>");
        xml.append("<unread_notifications>").append(unread).append("</unread_notifications>");
        xml.append("<chat_header>").append(Store.esc(config.get("chat_header"))).append("</chat_header>");
        xml.append("<is_priority>").append(flag(config.get("is_priority"))).append("</is_priority>");
        xml.append("</response>");
        return xml.toString();
    }

    private static String flag(Object value) {
        return value instanceof Number && ((Number) value).intValue() == 1 ? "1" : "0";
    }

    /** Whether the request's access token belongs to a user. */
    Map<String, Object> start(ApiServer.Request request) {
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("is_access_token_valid", viewer(request) != null ? 1 : 0);
        return status;
    }

    /** The city as the app's City model reads it (without its localities). */
    static Map<String, Object> city(Map<String, Object> row) {
        Map<String, Object> city = new LinkedHashMap<>(row);
        city.remove("subzones");
        return city;
    }

    /** One city by city_ids, or the cities whose name starts with q as suggestions. */
    ApiServer.Response citySuggestions(ApiServer.Request request) {
        String ids = request.param("city_ids");
        if (ids != null && !ids.isEmpty()) {
            Map<String, Object> row = store.get(CITIES, "id", ids.split(",")[0].trim());
            return row == null ? ApiServer.Response.error(404, "no city " + ids) : ApiServer.Response.json(GSON.toJson(city(row)));
        }
        return ApiServer.Response.json(GSON.toJson(suggestions(request.param("q", ""))));
    }

    /** Cities and localities whose name, or a word of it, starts with the text; all cities for none. */
    List<Map<String, Object>> suggestions(String text) {
        String q = text.trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : store.table(CITIES)) {
            Map<String, Object> city = city(row);
            if (q.isEmpty() || startsWithWord(String.valueOf(row.get("name")), q)) {
                found.add(suggestion(city, String.valueOf(row.get("name")), "city", row.get("id"),
                        row.get("latitude"), row.get("longitude")));
            }
            if (q.isEmpty()) {
                continue;
            }
            for (Map<String, Object> subzone : subzones(row)) {
                if (startsWithWord(String.valueOf(subzone.get("name")), q)) {
                    found.add(suggestion(city, subzone.get("name") + ", " + row.get("name"), "subzone",
                            subzone.get("id"), subzone.get("latitude"), subzone.get("longitude")));
                }
            }
        }
        return found;
    }

    private static Map<String, Object> suggestion(Map<String, Object> city, String name, String type, Object id, Object lat, Object lon) {
        Map<String, Object> suggestion = new LinkedHashMap<>();
        suggestion.put("entity_name", name);
        suggestion.put("entity_type", type);
        suggestion.put("entity_id", id);
        suggestion.put("entity_latitude", Double.parseDouble(String.valueOf(lat)));
        suggestion.put("entity_longitude", Double.parseDouble(String.valueOf(lon)));
        suggestion.put("city", city);
        return suggestion;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> subzones(Map<String, Object> city) {
        Object subzones = city.get("subzones");
        return subzones instanceof List ? (List<Map<String, Object>>) subzones : new ArrayList<>();
    }

    private static boolean startsWithWord(String text, String prefix) {
        for (String word : text.toLowerCase(Locale.ROOT).split("[\\s,]+")) {
            if (word.startsWith(prefix)) {
                return true;
            }
        }
        return text.toLowerCase(Locale.ROOT).startsWith(prefix);
    }

    /** The locality nearest to lat and lon, with its city; 404 without a position. */
    ApiServer.Response geocode(ApiServer.Request request) {
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(request.param("lat"));
            lon = Double.parseDouble(request.param("lon"));
        } catch (RuntimeException e) {
            return ApiServer.Response.error(404, "no position");
        }
        Map<String, Object> nearestCity = null;
        Map<String, Object> nearest = null;
        double best = Double.MAX_VALUE;
        for (Map<String, Object> row : store.table(CITIES)) {
            for (Map<String, Object> subzone : subzones(row)) {
                double dLat = ((Number) subzone.get("latitude")).doubleValue() - lat;
                double dLon = ((Number) subzone.get("longitude")).doubleValue() - lon;
                double distance = dLat * dLat + dLon * dLon;
                if (distance < best) {
                    best = distance;
                    nearest = subzone;
                    nearestCity = row;
                }
            }
        }
        if (nearest == null) {
            return ApiServer.Response.error(404, "no locality");
        }
        return ApiServer.Response.json(GSON.toJson(details(nearestCity, nearest)));
    }

    /** The details of a locality of a city, or of the city itself when subzone is null. */
    static Map<String, Object> details(Map<String, Object> city, Map<String, Object> subzone) {
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("subzone_name", subzone == null ? "" : subzone.get("name"));
        details.put("subzone_id", subzone == null ? 0 : subzone.get("id"));
        details.put("city_name", city.get("name"));
        details.put("real_city_name", city.get("name"));
        details.put("city_id", city.get("id"));
        details.put("entity_name", subzone == null ? city.get("name") : subzone.get("name"));
        details.put("entity_type", subzone == null ? "city" : "subzone");
        details.put("entity_id", subzone == null ? city.get("id") : subzone.get("id"));
        details.put("entity_latitude", Double.parseDouble(String.valueOf(subzone == null ? city.get("latitude") : subzone.get("latitude"))));
        details.put("entity_longitude", Double.parseDouble(String.valueOf(subzone == null ? city.get("longitude") : subzone.get("longitude"))));
        details.put("city", city(city));
        return details;
    }

    /** The details of the city or locality that entity_type and entity_id name. */
    ApiServer.Response locationDetails(ApiServer.Request request) {
        String type = request.param("entity_type", "city");
        int id = request.intParam("entity_id", 0);
        for (Map<String, Object> city : store.table(CITIES)) {
            if ("city".equals(type) && Store.same(city.get("id"), id)) {
                return ApiServer.Response.json(GSON.toJson(details(city, null)));
            }
            for (Map<String, Object> subzone : subzones(city)) {
                if (!"city".equals(type) && Store.same(subzone.get("id"), id)) {
                    return ApiServer.Response.json(GSON.toJson(details(city, subzone)));
                }
            }
        }
        return ApiServer.Response.error(404, "no " + type + " " + id);
    }

    /** A city's settings: its search filters, meal timings and hero image. */
    ApiServer.Response citySettings(ApiServer.Request request) {
        Map<String, Object> row = store.get(CITIES, "id", request.intParam("city_id", 0));
        if (row == null) {
            return ApiServer.Response.error(404, "no city " + request.param("city_id"));
        }
        Map<String, Object> settings = new LinkedHashMap<>();
        settings.put("search_filters", new ArrayList<>());
        settings.put("meal_timings", new ArrayList<>());
        settings.put("hero_image", row.get("hero_image"));
        return ApiServer.Response.json(GSON.toJson(settings));
    }

    /** The city's search tabs in their order. */
    List<Map<String, Object>> tags(int cityId) {
        List<Map<String, Object>> tags = new ArrayList<>();
        for (Map<String, Object> row : store.find(TAGS, t -> Store.same(t.get("city_id"), cityId))) {
            tags.add(new LinkedHashMap<>(row));
        }
        tags.sort((a, b) -> Double.compare(((Number) a.get("order")).doubleValue(), ((Number) b.get("order")).doubleValue()));
        return tags;
    }
}
