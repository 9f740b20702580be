/*
 * Part of the API server stand-in (see ApiServer): the search endpoints. Suggestions
 * (autosuggest_restaurants.json, search_suggestions.json) match the typed prefix against
 * restaurant names, cuisines and localities; location_suggestions.json offers the localities.
 * Results (search_restaurants.json, search.json and its /near point search,
 * promotedrestaurants.json) are the restaurants of data/search_restaurants.json filtered by the
 * query's text, suggestion, ids, cuisine, locality, rating, cost, establishment, delivery and
 * chain parameters, sorted as asked and paged by start and count; a search in one locality that has
 * expert stories names its experts (subzone_experts_text). All answer JSON in the shapes
 * the app's gson models read. Car mode also asks collections.xml (the featured collections),
 * collection_restaurant.xml (one collection's restaurants), pyd_collections.xml (no time-of-day
 * collections in the data set) and geocode.xml (the nearest locality, as XML).
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Routes the search and car-mode paths to handlers that all read one Store, which register takes
 * from the server, so register must run before any request reaches them. A result search filters
 * rows with matches, sorts them with the comparator from order, pages them by start and count, and
 * wraps each row under a restaurant key. search.json first passes its parameters through nearby,
 * so a point search falls back to a distance sort. Suggestions list matching restaurant names
 * before rows of the suggestions table and stop at ten in all. Numbers go out as JSON through one
 * Gson whose Double adapter drops the fraction of whole values, and xml does the same for geocode
 * answers.
 */
public class SearchEndpoints implements ApiServer.Endpoints {

    static final String RESTAURANTS = "search_restaurants";
    static final String SUGGESTIONS = "search_suggestions";
    static final String LOCALITIES = "search_localities";
    static final String ESTABLISHMENT_TYPES = "search_establishment_types";

    /** Most suggestions answered for one prefix. */
    static final int MAX_SUGGESTIONS = 10;

    /** Writes whole numbers without a decimal point, as the server sends them. */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Double.class, (JsonSerializer<Double>) (value, type, context) ->
                    value == Math.rint(value) && !Double.isInfinite(value) ? new JsonPrimitive(value.longValue()) : new JsonPrimitive(value))
            .create();

    private Store store;

    @Override
    public void register(ApiServer server) {
        store = server.store;
        server.on("autosuggest_restaurants.json", request -> ApiServer.Response.json(GSON.toJson(suggestions(request.param("q", "")))));
        server.on("search_suggestions.json", request -> ApiServer.Response.json(GSON.toJson(suggestions(request.param("q", "")))));
        server.on("location_suggestions.json", request -> ApiServer.Response.json(GSON.toJson(locations(request.param("q", "")))));
        server.on("search_restaurants.json", request -> ApiServer.Response.json(GSON.toJson(results(request.params))));
        server.on("promotedrestaurants.json", request -> ApiServer.Response.json(GSON.toJson(results(request.params))));
        server.on("search.json", request -> ApiServer.Response.json(GSON.toJson(results(nearby(request)))));
        // the filters' establishment types, as the cuisine cache reads them: a list of id and name
        server.on("establishment_types.json", request -> ApiServer.Response.json(GSON.toJson(store.table(ESTABLISHMENT_TYPES))));
        // car mode (mySPIN): the city's collections, one collection's restaurants, the place a
        // position is in, and the call and directions tracking pings
        server.on("collections.xml", request -> ApiServer.Response.json(GSON.toJson(featuredCollections())));
        server.on("pyd_collections.xml", request -> ApiServer.Response.json("[]"));
        server.on("collection_restaurant.xml", request -> ApiServer.Response.json(GSON.toJson(collectionRestaurants(request.intParam("collection_id", 0)))));
        server.on("geocode.xml", this::geocodeXml);
        server.on("call_event.json", request -> ApiServer.Response.json("{\"status\":\"success\"}"));
        server.on("trackresdirections.json", request -> ApiServer.Response.json("{\"status\":\"success\"}"));
        // the legacy search's tags are the city's search tabs, as the core endpoints give them
        server.on("get_search_tokens.json", server.handler("search_tags.json"));
    }

    /**
     * The older search screens ask search.json; its /near form (a point search) sorts by distance
     * from the point, or from the user, unless the query asks for another sort.
     */
    static Map<String, String> nearby(ApiServer.Request request) {
        Map<String, String> params = new LinkedHashMap<>(request.params);
        if (request.path.startsWith("search.json/near") && !params.containsKey("sort")) {
            params.put("sort", "distance");
            if (params.containsKey("point_search_lat") && params.containsKey("point_search_lon")) {
                params.put("lat", params.get("point_search_lat"));
                params.put("lon", params.get("point_search_lon"));
            }
        }
        return params;
    }

    /** The featured collections, each with the count of its restaurants. */
    List<Map<String, Object>> featuredCollections() {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : store.find("restaurant_collections", c -> "featured".equals(c.get("list")))) {
            Map<String, Object> collection = new LinkedHashMap<>(row);
            collection.put("num_restaurants", ids(row).size());
            found.add(collection);
        }
        return found;
    }

    /** One collection and its restaurants, each as a restaurant item; an unknown id has none. */
    Map<String, Object> collectionRestaurants(int collectionId) {
        Map<String, Object> answer = new LinkedHashMap<>();
        List<Map<String, Object>> items = new ArrayList<>();
        Map<String, Object> row = store.get("restaurant_collections", "user_collection_id", collectionId);
        if (row != null) {
            answer.put("collection", row);
            for (Object id : ids(row)) {
                Map<String, Object> restaurant = store.get(RESTAURANTS, "id", id);
                if (restaurant != null) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("entity_type", "restaurant");
                    item.put("restaurant", restaurant);
                    items.add(item);
                }
            }
        }
        answer.put("items", items);
        return answer;
    }

    private static List<?> ids(Map<String, Object> collection) {
        Object ids = collection.get("res_ids");
        return ids instanceof List ? (List<?>) ids : new ArrayList<>();
    }

    /**
     * The locality of a city nearest to lat and lon, as XML: the locality's fields and a city
     * element with the city's; 404 without a position.
     */
    @SuppressWarnings("unchecked")
    ApiServer.Response geocodeXml(ApiServer.Request request) {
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
        for (Map<String, Object> city : store.table(CoreEndpoints.CITIES)) {
            Object subzones = city.get("subzones");
            for (Object subzone : subzones instanceof List ? (List<Object>) subzones : new ArrayList<>()) {
                Map<String, Object> place = (Map<String, Object>) subzone;
                double dLat = num(place.get("latitude")).doubleValue() - lat;
                double dLon = num(place.get("longitude")).doubleValue() - lon;
                if (dLat * dLat + dLon * dLon < best) {
                    best = dLat * dLat + dLon * dLon;
                    nearest = place;
                    nearestCity = city;
                }
            }
        }
        if (nearest == null) {
            return ApiServer.Response.error(404, "no locality");
        }
        return ApiServer.Response.xml(xml("location", CoreEndpoints.details(nearestCity, nearest)));
    }

    /**
     * The fields as child elements of one element, whole numbers without a decimal point; maps
     * nest, lists are left out.
     */
    @SuppressWarnings("unchecked")
    static String xml(String tag, Map<String, Object> fields) {
        StringBuilder b = new StringBuilder("<").append(tag).append(">");
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            if (field.getValue() instanceof Map) {
                b.append(xml(field.getKey(), (Map<String, Object>) field.getValue()));
            } else if (!(field.getValue() instanceof List)) {
                Object value = field.getValue();
                if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
                    value = ((Double) value).longValue();
                }
                b.append("<").append(field.getKey()).append(">").append(Store.esc(value)).append("</").append(field.getKey()).append(">");
            }
        }
        return b.append("</").append(tag).append(">").toString();
    }

    /** Localities whose name, or a word of it, starts with the prefix, as location suggestions. */
    List<Map<String, Object>> locations(String prefix) {
        List<Map<String, Object>> found = new ArrayList<>();
        String p = prefix.trim().toLowerCase(Locale.ROOT);
        for (Map<String, Object> locality : store.table(LOCALITIES)) {
            if (found.size() < MAX_SUGGESTIONS && (p.isEmpty() || startsWithWord(String.valueOf(locality.get("name")), p))) {
                Map<String, Object> suggestion = new LinkedHashMap<>();
                suggestion.put("entity_name", locality.get("name"));
                suggestion.put("title", locality.get("name"));
                suggestion.put("entity_type", "subzone");
                suggestion.put("entity_id", locality.get("subzone_id"));
                suggestion.put("entity_latitude", locality.get("latitude"));
                suggestion.put("entity_longitude", locality.get("longitude"));
                found.add(suggestion);
            }
        }
        return found;
    }

    /** Suggestions whose text, or a word of it, starts with the prefix; none for an empty one. */
    List<Map<String, Object>> suggestions(String prefix) {
        List<Map<String, Object>> found = new ArrayList<>();
        String p = prefix.trim().toLowerCase(Locale.ROOT);
        if (p.isEmpty()) {
            return found;
        }
        for (Map<String, Object> restaurant : store.table(RESTAURANTS)) {
            if (found.size() < MAX_SUGGESTIONS && startsWithWord(String.valueOf(restaurant.get("name")), p)) {
                Map<String, Object> suggestion = new LinkedHashMap<>();
                suggestion.put("suggestion_id", "res:" + num(restaurant.get("id")).longValue());
                suggestion.put("suggestion", restaurant.get("name"));
                suggestion.put("subtext", location(restaurant).get("locality"));
                suggestion.put("suggestion_type", "RESTAURANT");
                suggestion.put("res_id", restaurant.get("id"));
                suggestion.put("entity_id", 0);
                found.add(suggestion);
            }
        }
        for (Map<String, Object> suggestion : store.table(SUGGESTIONS)) {
            if (found.size() < MAX_SUGGESTIONS && startsWithWord(String.valueOf(suggestion.get("suggestion")), p)) {
                found.add(suggestion);
            }
        }
        return found;
    }

    private static boolean startsWithWord(String text, String prefix) {
        String lower = text.toLowerCase(Locale.ROOT);
        if (lower.startsWith(prefix)) {
            return true;
        }
        for (int i = lower.indexOf(' '); i >= 0; i = lower.indexOf(' ', i + 1)) {
            if (lower.startsWith(prefix, i + 1)) {
                return true;
            }
        }
        return false;
    }

    /** One page of the restaurants matching the parameters, with the count of all matches. */
    Map<String, Object> results(Map<String, String> params) {
        List<Map<String, Object>> matches = store.find(RESTAURANTS, row -> matches(row, params));
        matches.sort(order(params));
        int start = Math.max(0, intOf(params.get("start"), 0));
        int count = Math.max(0, intOf(params.get("count"), 20));
        List<Map<String, Object>> page = matches.subList(Math.min(start, matches.size()), Math.min(start + count, matches.size()));
        List<Map<String, Object>> wrapped = new ArrayList<>();
        for (Map<String, Object> restaurant : page) {
            Map<String, Object> wrapper = new LinkedHashMap<>();
            wrapper.put("restaurant", restaurant);
            wrapped.add(wrapper);
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("all_results", matches.size());
        response.put("results_found", matches.size());
        response.put("results_start", start);
        response.put("results_shown", page.size());
        response.put("restaurants", wrapped);
        response.put("search_id", "search-" + Integer.toHexString(params.toString().hashCode()));
        // a search in one locality with experts (authors of its expert stories) names them above the results
        long subzone = (long) doubleOf(params.getOrDefault("suggestion_id", "").startsWith("locality:") ? params.get("suggestion_id").substring(9)
                : "subzone".equals(params.get("entity_type")) ? params.get("entity_id") : params.get("subzone_id"), 0);
        int experts = store.find(ScreenEndpoints.STORIES, s -> Store.same(s.get("subzone_id"), subzone)).size();
        Map<String, Object> locality = store.get(LOCALITIES, "subzone_id", subzone);
        if (subzone > 0 && experts > 0 && locality != null) {
            response.put("subzone_id", subzone);
            response.put("subzone_experts_text", experts + (experts == 1 ? " expert" : " experts") + " in " + locality.get("name"));
        }
        return response;
    }

    static boolean matches(Map<String, Object> row, Map<String, String> params) {
        Map<String, Object> location = location(row);
        String q = params.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        if (!q.isEmpty() && !String.valueOf(row.get("name")).toLowerCase(Locale.ROOT).contains(q)
                && !String.valueOf(row.get("cuisines")).toLowerCase(Locale.ROOT).contains(q)) {
            return false;
        }
        String suggestion = params.getOrDefault("suggestion_id", "");
        int colon = suggestion.indexOf(':');
        if (colon > 0) {
            String kind = suggestion.substring(0, colon);
            String id = suggestion.substring(colon + 1);
            if (kind.equals("res") && !Store.same(row.get("id"), id)
                    || kind.equals("cuisine") && !anyOf(row.get("cuisine_ids"), id)
                    || kind.equals("locality") && !Store.same(location.get("subzone_id"), id)) {
                return false;
            }
        }
        if (!anyOf(row.get("id"), params.get("res_ids"))
                || !anyOf(row.get("cuisine_ids"), params.get("cuisine_id"))
                || !anyOf(location.get("zone_id"), params.get("zone_id"))
                || !anyOf(location.get("subzone_id"), params.get("subzone_id"))
                || !anyOf(row.get("establishment_type_id"), params.get("establishment_type"))) {
            return false;
        }
        double rating = num(rating(row).get("aggregate_rating")).doubleValue();
        double cost = num(row.get("average_cost_for_two")).doubleValue();
        if (rating < doubleOf(params.get("minrating"), 0)
                || cost < doubleOf(params.get("mincft"), 0)
                || cost > doubleOf(params.get("maxcft"), Double.MAX_VALUE)) {
            return false;
        }
        if ("1".equals(params.get("online_order")) && num(row.get("has_online_delivery")).intValue() != 1) {
            return false;
        }
        return !("1".equals(params.get("exclude_chains")) && num(row.get("is_chain")).intValue() == 1);
    }

    /** True when no ids are asked for, or the value (or one of the list's values) is among them. */
    private static boolean anyOf(Object value, String ids) {
        if (ids == null || ids.trim().isEmpty()) {
            return true;
        }
        List<?> values = value instanceof List ? (List<?>) value : Arrays.asList(value);
        for (String id : ids.split(",")) {
            for (Object v : values) {
                if (Store.same(v, id.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Rating, cost and distance as asked (order asc or desc); with no sort, distance from lat and lon if given, else popularity (votes). */
    static Comparator<Map<String, Object>> order(Map<String, String> params) {
        String sort = params.getOrDefault("sort", params.containsKey("lat") && params.containsKey("lon") ? "distance" : "popularity");
        boolean ascending = "asc".equals(params.get("order"));
        Comparator<Map<String, Object>> by;
        if (sort.equals("rating")) {
            by = Comparator.comparingDouble(row -> num(rating(row).get("aggregate_rating")).doubleValue());
            return ascending ? by : by.reversed();
        }
        if (sort.equals("cost")) {
            by = Comparator.comparingDouble(row -> num(row.get("average_cost_for_two")).doubleValue());
            return ascending ? by : by.reversed();
        }
        if (sort.equals("distance") && params.containsKey("lat") && params.containsKey("lon")) {
            double lat = doubleOf(params.get("lat"), 0);
            double lon = doubleOf(params.get("lon"), 0);
            return Comparator.comparingDouble(row -> {
                double dLat = num(location(row).get("latitude")).doubleValue() - lat;
                double dLon = (num(location(row).get("longitude")).doubleValue() - lon) * Math.cos(Math.toRadians(lat));
                return dLat * dLat + dLon * dLon;
            });
        }
        by = Comparator.comparingDouble(row -> num(rating(row).get("votes")).doubleValue());
        return by.reversed();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> location(Map<String, Object> row) {
        Object location = row.get("location");
        return location instanceof Map ? (Map<String, Object>) location : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> rating(Map<String, Object> row) {
        Object rating = row.get("user_rating");
        return rating instanceof Map ? (Map<String, Object>) rating : new LinkedHashMap<>();
    }

    private static Number num(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        return doubleOf(value == null ? null : String.valueOf(value), 0);
    }

    private static int intOf(String value, int fallback) {
        return (int) doubleOf(value, fallback);
    }

    private static double doubleOf(String value, double fallback) {
        try {
            return value == null || value.trim().isEmpty() ? fallback : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
