/*
 * Part of the API server stand-in (see ApiServer): the restaurant page and what hangs off it.
 * Restaurants are the search part's records (search_restaurants) with the detail rows of
 * restaurant_details (phone, timings, highlights, menu pages); their reviews and photos are the
 * user part's user_reviews and user_photos rows, and the restaurant_photos others posted.
 * Served: restaurant.json/ID (also a page of its photos with type=photos),
 * restaurant/ID/menus.json, photos.json/ID, photo.json/ID, restaurant_events.json,
 * review_details.json, restaurant_reviews.json, user_reviews.json, reviewcomments.json,
 * reviewmanagementcomments.json (restaurant_management_comments, also sent with each review),
 * usersubzonephotos.json, photocomments.json, get_photo_likes.json and the collections
 * (get_user_collections.json, get_user_collection_details.json, get_collection_suggestions.json,
 * restaurant_suggestions_v2.json). Actions are stored and read back: wishlist.json and
 * beenthere.json (user_bookmarks, user_beenthere), raterestaurant.json (restaurant_ratings),
 * likereview.json, addreviewcomment.json, likephoto.json, addphotocomment.json, editphoto.json
 * and the collection edits (add_, edit_, delete_, bookmark_user_collection.json,
 * manage_user_collection_restaurants.json).
 * Everything is the JSON the app's gson models read; actions answer {"response":{...}} (a
 * rating's status is numeric, as its reader wants), except the collection edits (add_, edit_,
 * bookmark_ and manage_), whose reader takes the object without the wrapper.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static apiserver.UserEndpoints.page;

public class RestaurantEndpoints implements ApiServer.Endpoints {

    static final String RESTAURANTS = "search_restaurants";
    static final String DETAILS = "restaurant_details";
    static final String EVENTS = "restaurant_events";
    static final String COLLECTIONS = "restaurant_collections";
    static final String COLLECTION_BOOKMARKS = "restaurant_collection_bookmarks";
    static final String RATINGS = "restaurant_ratings";
    static final String REVIEW_COMMENTS = "restaurant_review_comments";
    static final String REVIEW_LIKES = "restaurant_review_likes";
    static final String PHOTO_LIKES = "restaurant_photo_likes";
    static final String PHOTO_COMMENTS = "restaurant_photo_comments";
    static final String USERS = "user_users";
    static final String REVIEWS = "user_reviews";
    static final String PHOTOS = "user_photos";
    static final String RESTAURANT_PHOTOS = "restaurant_photos";
    static final String BOOKMARKS = "user_bookmarks";
    static final String BEENTHERE = "user_beenthere";
    static final String MANAGEMENT_COMMENTS = "restaurant_management_comments";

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
        server.on("restaurant.json", this::restaurant);
        server.on("restaurant/", this::menus);
        server.on("photos.json", this::restaurantPhotos);
        server.on("photo.json", this::photoDetails);
        server.on("restaurant_events.json", this::events);
        server.on("review_details.json", this::reviewDetails);
        server.on("restaurant_reviews.json", this::restaurantReviews);
        server.on("reviewcomments.json", this::reviewComments);
        server.on("reviewmanagementcomments.json", request -> ApiServer.Response.json(GSON.toJson(page(commentsOf(MANAGEMENT_COMMENTS,
                "review_id", request.intParam("review_id", 0), viewer(request)), request.intParam("offset", 0), request.intParam("limit", 10)))));
        server.on("user_reviews.json", this::userReviews);
        server.on("photocomments.json", this::photoComments);
        server.on("get_photo_likes.json", this::photoLikes);
        server.on("wishlist.json", request -> toggle(request, BOOKMARKS));
        server.on("beenthere.json", request -> toggle(request, BEENTHERE));
        server.on("raterestaurant.json", this::rate);
        server.on("likereview.json", this::likeReview);
        server.on("addreviewcomment.json", this::addReviewComment);
        server.on("likephoto.json", this::likePhoto);
        server.on("addphotocomment.json", this::addPhotoComment);
        server.on("editphoto.json", this::editPhoto);
        server.on("get_user_collections.json", this::collections);
        server.on("get_user_collection_details.json", this::collectionDetails);
        server.on("get_collection_suggestions.json", this::suggestions);
        server.on("restaurant_suggestions_v2.json", this::suggestions);
        server.on("add_user_collection.json", this::createCollection);
        server.on("edit_user_collection.json", this::editCollection);
        server.on("delete_user_collection.json", this::deleteCollection);
        server.on("bookmark_user_collection.json", this::bookmarkCollection);
        server.on("manage_user_collection_restaurants.json", this::manageCollection);
        // an expert story's gallery pages through the expert's photos of the subzone
        server.on("usersubzonephotos.json", this::userSubzonePhotos);
        // A review's or photo's comment edited or deleted by its author.
        server.on("edit_review_comment.json", request -> UserEndpoints.changeComment(store, request, REVIEW_COMMENTS, row -> commentJson(row, viewer(request))));
        server.on("edit_photo_comment.json", request -> UserEndpoints.changeComment(store, request, PHOTO_COMMENTS, row -> commentJson(row, viewer(request))));
        server.on("delete_review_comment.json", request -> UserEndpoints.changeComment(store, request, REVIEW_COMMENTS, null));
        server.on("delete_photo_comment.json", request -> UserEndpoints.changeComment(store, request, PHOTO_COMMENTS, null));
    }

    // ------------------------------------------------------------------ restaurant page

    ApiServer.Response restaurant(ApiServer.Request request) {
        long id = idAfterSlash(request.path);
        Map<String, Object> row = store.get(RESTAURANTS, "id", id);
        if (row == null) {
            return ApiServer.Response.error(404, "no restaurant " + id);
        }
        Map<String, Object> res = restaurantJson(row, viewer(request));
        List<Map<String, Object>> photos = photosOf(id);
        res.put("photo_count", photos.size());
        res.put("user_photo_count", photos.size());
        if ("photos".equals(request.param("type"))) {
            res.put("photos", page(photos, request.intParam("start", 0), request.intParam("count", 18)));
        } else {
            res.put("photos", photos);
        }
        List<Map<String, Object>> reviews = reviewsOf(id);
        res.put("reviews", page(reviews, 0, 2));
        res.put("all_reviews_count", reviews.size());
        Map<String, Object> details = store.get(DETAILS, "res_id", id);
        if (details != null) {
            res.put("mobile_phone", details.get("phone"));
            res.put("mobile_phone_display", details.get("phone"));
            res.put("featured_image", base + details.get("featured_image"));
            List<Map<String, Object>> timings = new ArrayList<>();
            for (Object timing : list(details.get("timings"))) {
                timings.add(wrap("timing", timing));
            }
            res.put("all_timings", timings);
            Map<String, Object> highlights = new LinkedHashMap<>();
            highlights.put("available", keyedTexts(details.get("highlights_available")));
            highlights.put("unavailable", keyedTexts(details.get("highlights_unavailable")));
            res.put("highlights", highlights);
            res.put("menu_classified", menuGroups(details.get("menus"), base));
            res.put("image_menu_flag", list(details.get("menus")).isEmpty() ? 0 : 1);
            List<Map<String, Object>> dailyMenus = new ArrayList<>();
            for (Object daily : list(details.get("daily_menus"))) {
                Map<String, Object> menu = new LinkedHashMap<>((Map<String, Object>) daily);
                List<Map<String, Object>> dishes = new ArrayList<>();
                for (Object dish : list(menu.get("dishes"))) {
                    dishes.add(wrap("dish", dish));
                }
                menu.put("dishes", dishes);
                List<Object> pages = new ArrayList<>();
                for (Object page : list(menu.get("pages"))) {
                    pages.add(menuPage(page, base));
                }
                menu.put("pages", pages);
                dailyMenus.add(wrap("daily_menu", menu));
            }
            res.put("daily_menus", dailyMenus);
            res.put("daily_menu_serving_time", details.get("daily_menu_serving_time"));
        }
        List<Map<String, Object>> events = new ArrayList<>();
        for (Map<String, Object> event : store.find(EVENTS, e -> Store.same(e.get("res_id"), id))) {
            events.add(wrap("event", event(event, base)));
        }
        res.put("zomato_events", events);
        return ApiServer.Response.json(GSON.toJson(res));
    }

    /** An event row as sent: its photos' paths on the picture route (images/) made whole on the server at base. */
    static Map<String, Object> event(Map<String, Object> row, String base) {
        Map<String, Object> event = new LinkedHashMap<>(row);
        List<Object> photos = new ArrayList<>();
        for (Object wrapped : list(row.get("photos"))) {
            Map<String, Object> photo = new LinkedHashMap<>((Map<String, Object>) ((Map<?, ?>) wrapped).get("photo"));
            photo.put("url", base + photo.get("url"));
            photo.put("thumb_url", base + photo.get("thumb_url"));
            photos.add(wrap("photo", photo));
        }
        event.put("photos", photos);
        return event;
    }

    /** A menu page as sent: its picture's paths on the picture route (images/) made whole on the server at base. */
    static Map<String, Object> menuPage(Object row, String base) {
        Map<String, Object> page = new LinkedHashMap<>((Map<String, Object>) row);
        page.put("url", base + page.get("url"));
        page.put("thumb_url", base + page.get("thumb_url"));
        return page;
    }

    /** A picture's path on the picture route (images/) made whole on the server at base; none stays none. */
    static String picture(Object path, String base) {
        return path == null || "".equals(path) ? "" : base + path;
    }

    /** restaurant/ID/menus.json: the restaurant's menu pages, grouped. */
    ApiServer.Response menus(ApiServer.Request request) {
        String[] parts = request.path.split("/");
        if (parts.length < 3 || !parts[2].startsWith("menus.json")) {
            return ApiServer.Response.error(404, "no endpoint " + request.path);
        }
        Map<String, Object> details = store.get(DETAILS, "res_id", toLong(parts[1]));
        Map<String, Object> menu = new LinkedHashMap<>();
        menu.put("menu_classified", details == null ? new ArrayList<>() : menuGroups(details.get("menus"), base));
        return ApiServer.Response.json(GSON.toJson(menu));
    }

    /** photos.json/ID: a page of a restaurant's photos, as a plain list. */
    ApiServer.Response restaurantPhotos(ApiServer.Request request) {
        long id = idAfterSlash(request.path);
        List<Map<String, Object>> photos = new ArrayList<>();
        for (Map<String, Object> wrapped : page(photosOf(id), request.intParam("start", 0), request.intParam("count", 10))) {
            photos.add((Map<String, Object>) wrapped.get("photo"));
        }
        return ApiServer.Response.json(GSON.toJson(photos));
    }

    ApiServer.Response photoDetails(ApiServer.Request request) {
        Map<String, Object> row = photo(idAfterSlash(request.path));
        if (row == null) {
            return ApiServer.Response.error(404, "no photo");
        }
        return ApiServer.Response.json(GSON.toJson(photoJson(row, viewer(request))));
    }

    ApiServer.Response events(ApiServer.Request request) {
        long id = request.intParam("res_id", 0);
        List<Map<String, Object>> events = new ArrayList<>();
        for (Map<String, Object> event : store.find(EVENTS, e -> Store.same(e.get("res_id"), id))) {
            events.add(wrap("event", event(event, base)));
        }
        return ApiServer.Response.json(GSON.toJson(wrap("zomato_events", events)));
    }

    // ------------------------------------------------------------------ reviews

    ApiServer.Response reviewDetails(ApiServer.Request request) {
        Map<String, Object> row = store.get(REVIEWS, "id", request.intParam("review_id", 0));
        if (row == null) {
            return ApiServer.Response.error(404, "no review");
        }
        return ApiServer.Response.json(GSON.toJson(reviewJson(row, viewer(request), true)));
    }

    ApiServer.Response restaurantReviews(ApiServer.Request request) {
        long id = request.intParam("res_id", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> wrapped : page(reviewsOf(id), request.intParam("start", 0), request.intParam("count", 10))) {
            out.add((Map<String, Object>) wrapped.get("review"));
        }
        return ApiServer.Response.json(GSON.toJson(out));
    }

    ApiServer.Response reviewComments(ApiServer.Request request) {
        long id = request.intParam("review_id", 0);
        return ApiServer.Response.json(GSON.toJson(UserEndpoints.older(commentsOf(REVIEW_COMMENTS, "review_id", id, viewer(request)), request.intParam("start", 0), request.intParam("count", 10))));
    }

    /** user_reviews.json: a page of one user's reviews, newest first, as a plain list. */
    ApiServer.Response userReviews(ApiServer.Request request) {
        long id = request.intParam("user_id", 0);
        List<Map<String, Object>> rows = store.find(REVIEWS, r -> Store.same(r.get("user_id"), id) && !"blog".equals(r.get("review_type")));
        rows.sort(Comparator.comparingLong((Map<String, Object> r) -> toLong(r.get("timestamp"))).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : page(rows, request.intParam("start", 0), request.intParam("count", 10))) {
            out.add(reviewJson(row, viewer(request), false));
        }
        return ApiServer.Response.json(GSON.toJson(out));
    }

    ApiServer.Response likeReview(ApiServer.Request request) {
        long viewer = viewer(request);
        long id = request.intParam("review_id", 0);
        Map<String, Object> review = store.get(REVIEWS, "id", id);
        if (viewer == 0 || review == null) {
            return envelope("failed", "could not like", null, null);
        }
        boolean like = !"unset".equals(request.param("action")) && !"unlike".equals(request.param("action")) && !"0".equals(request.param("action"));
        removeWhere(REVIEW_LIKES, "review_id", id, viewer);
        if (like) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("review_id", id);
            row.put("user_id", viewer);
            store.add(REVIEW_LIKES, row);
        }
        return envelope("success", like ? "Liked" : "Unliked", "review", reviewJson(review, viewer, false));
    }

    ApiServer.Response addReviewComment(ApiServer.Request request) {
        long viewer = viewer(request);
        long id = request.intParam("review_id", 0);
        String text = request.param("comment", "");
        if (viewer == 0 || store.get(REVIEWS, "id", id) == null || text.trim().isEmpty()) {
            return envelope("failed", "could not comment", null, null);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", store.nextId(REVIEW_COMMENTS, "id"));
        row.put("review_id", id);
        row.put("user_id", viewer);
        row.put("text", text);
        row.put("time", "just now");
        row.put("timestamp", System.currentTimeMillis() / 1000);
        store.add(REVIEW_COMMENTS, row);
        return envelope("success", "Comment added", "comment", commentJson(row, viewer));
    }

    // ------------------------------------------------------------------ photos

    ApiServer.Response photoLikes(ApiServer.Request request) {
        long id = request.intParam("photo_id", 0);
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map<String, Object> like : store.find(PHOTO_LIKES, l -> Store.same(l.get("photo_id"), id))) {
            users.add(wrap("user", userJson(toLong(like.get("user_id")))));
        }
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("users", users);
        summary.put("max_count", users.size());
        return ApiServer.Response.json(GSON.toJson(summary));
    }

    ApiServer.Response photoComments(ApiServer.Request request) {
        long id = request.intParam("photo_id", 0);
        return ApiServer.Response.json(GSON.toJson(page(commentsOf(PHOTO_COMMENTS, "photo_id", id, viewer(request)), request.intParam("start", 0), request.intParam("count", 10))));
    }

    ApiServer.Response likePhoto(ApiServer.Request request) {
        long viewer = viewer(request);
        long id = request.intParam("photo_id", 0);
        Map<String, Object> photo = photo(id);
        if (viewer == 0 || photo == null) {
            return envelope("failed", "could not like", null, null);
        }
        boolean like = !"unset".equals(request.param("action")) && !"unlike".equals(request.param("action")) && !"0".equals(request.param("action"));
        removeWhere(PHOTO_LIKES, "photo_id", id, viewer);
        if (like) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("photo_id", id);
            row.put("user_id", viewer);
            store.add(PHOTO_LIKES, row);
        }
        return envelope("success", like ? "Liked" : "Unliked", "photo", photoJson(photo, viewer));
    }

    ApiServer.Response addPhotoComment(ApiServer.Request request) {
        long viewer = viewer(request);
        long id = request.intParam("photo_id", 0);
        String text = request.param("comment", "");
        if (viewer == 0 || photo(id) == null || text.trim().isEmpty()) {
            return envelope("failed", "could not comment", null, null);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", store.nextId(PHOTO_COMMENTS, "id"));
        row.put("photo_id", id);
        row.put("user_id", viewer);
        row.put("text", text);
        row.put("time", "just now");
        row.put("timestamp", System.currentTimeMillis() / 1000);
        store.add(PHOTO_COMMENTS, row);
        return envelope("success", "Comment added", "comment_id", row.get("id"));
    }

    /** editphoto.json: the owner sets the photo's caption, restaurant and tagged users (with_tags, ids). */
    ApiServer.Response editPhoto(ApiServer.Request request) {
        long viewer = viewer(request);
        long id = request.intParam("photo_id", 0);
        Map<String, Object> photo = photo(id);
        if (viewer == 0 || photo == null || !Store.same(photo.get("user_id"), viewer)) {
            return envelope("failed", "could not edit photo", null, null);
        }
        photo.put("caption", request.param("caption", ""));
        long resId = request.intParam("res_id", 0);
        Map<String, Object> res = store.get(RESTAURANTS, "id", resId);
        if (res != null) {
            photo.put("res_id", resId);
            photo.put("res_name", res.get("name"));
        }
        photo.put("tagged_user_ids", ids(request.param("with_tags", "")));
        return envelope("success", "Photo updated", "photo", photoJson(photo, viewer));
    }

    // ------------------------------------------------------------------ bookmark, been there, rating

    /** wishlist.json and beenthere.json: action set (or 1) marks the restaurant, anything else clears it. */
    ApiServer.Response toggle(ApiServer.Request request, String table) {
        long viewer = viewer(request);
        long resId = request.intParam("res_id", 0);
        Map<String, Object> row = store.get(RESTAURANTS, "id", resId);
        if (viewer == 0 || row == null) {
            return envelope("failed", "could not update", null, null);
        }
        String action = request.param("action", "set");
        boolean set = action.equals("set") || action.equals("1");
        removeWhere(table, "res_id", resId, viewer);
        if (set) {
            Map<String, Object> mark = new LinkedHashMap<>();
            mark.put("user_id", viewer);
            mark.put("res_id", resId);
            mark.put("res_name", row.get("name"));
            mark.put("locality", location(row).get("locality"));
            store.add(table, mark);
        }
        return envelope("success", "", "restaurant", restaurantJson(row, viewer));
    }

    /**
     * raterestaurant.json: a rating above 0 (posted as twice the 1-5 rating) is stored as the
     * viewer's; 0 clears it.
     */
    ApiServer.Response rate(ApiServer.Request request) {
        long viewer = viewer(request);
        long resId = request.intParam("res_id", 0);
        if (viewer == 0 || store.get(RESTAURANTS, "id", resId) == null) {
            return envelope("failed", "could not rate", null, null);
        }
        double rating;
        try {
            rating = Double.parseDouble(request.param("rating", "0"));
        } catch (NumberFormatException e) {
            rating = 0;
        }
        removeWhere(RATINGS, "res_id", resId, viewer);
        if (rating > 0) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", viewer);
            row.put("res_id", resId);
            // The rating sheet posts twice the rating it shows (a 2-10 value); the page reads the
            // user's rating back on the 1-5 scale.
            row.put("rating", rating / 2);
            row.put("facebook_flag", request.param("facebook_flag", "0"));
            row.put("twitter_flag", request.param("twitter_flag", "0"));
            store.add(RATINGS, row);
        }
        // The rating reply holds a numeric status (1 done) and the restaurant's rating summary.
        Map<String, Object> summary = new LinkedHashMap<>();
        Object aggregate = store.get(RESTAURANTS, "id", resId).get("user_rating");
        Map<String, Object> userRating = aggregate instanceof Map ? (Map<String, Object>) aggregate : new LinkedHashMap<>();
        summary.put("status", 1);
        summary.put("message", rating > 0 ? "Rated" : "Rating cleared");
        summary.put("aggregate", String.valueOf(userRating.get("aggregate_rating")));
        summary.put("votes", userRating.get("votes"));
        summary.put("rating_color", userRating.get("rating_color"));
        summary.put("rating_text", userRating.get("rating_text"));
        return ApiServer.Response.json(GSON.toJson(wrap("response", summary)));
    }

    // ------------------------------------------------------------------ collections

    /** A page of collections of one type: featured, me, user (USER_ID), bookmarked or network. */
    ApiServer.Response collections(ApiServer.Request request) {
        long viewer = viewer(request);
        String type = request.param("type", "featured");
        long owner = "user".equals(type) ? request.intParam("user_id", 0) : viewer;
        List<Map<String, Object>> rows;
        switch (type) {
            case "me":
            case "user":
                rows = store.find(COLLECTIONS, c -> Store.same(c.get("user_id"), owner) && owner != 0);
                break;
            case "bookmarked":
                rows = store.find(COLLECTIONS, c -> !store.find(COLLECTION_BOOKMARKS, b -> Store.same(b.get("user_id"), viewer)
                        && Store.same(b.get("user_collection_id"), c.get("user_collection_id"))).isEmpty());
                break;
            case "network":
                rows = new ArrayList<>();
                break;
            default:
                rows = store.find(COLLECTIONS, c -> "featured".equals(c.get("list")));
                break;
        }
        int start = request.intParam("start", 0);
        List<Map<String, Object>> wrapped = new ArrayList<>();
        for (Map<String, Object> c : page(rows, start, request.intParam("count", 10))) {
            wrapped.add(wrap("user_collection", collectionJson(c, viewer, false)));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("start", start);
        data.put("user_collections_" + type, wrapped);
        data.put("user_collections_" + type + "_count", rows.size());
        return ApiServer.Response.json(GSON.toJson(data));
    }

    ApiServer.Response collectionDetails(ApiServer.Request request) {
        Map<String, Object> c = store.get(COLLECTIONS, "user_collection_id", request.intParam("user_collection_id", 0));
        if (c == null) {
            return ApiServer.Response.error(404, "no collection");
        }
        Map<String, Object> json = collectionJson(c, viewer(request), true);
        List<Map<String, Object>> items = (List<Map<String, Object>>) json.get("collection_items");
        json.put("collection_items", page(items, request.intParam("start", 0), request.intParam("count", 10)));
        return ApiServer.Response.json(GSON.toJson(json));
    }

    /** Restaurants to add to a collection: all, or those whose name holds the query q. */
    ApiServer.Response suggestions(ApiServer.Request request) {
        String q = request.param("q", "").toLowerCase();
        long viewer = viewer(request);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : store.find(RESTAURANTS, r -> String.valueOf(r.get("name")).toLowerCase().contains(q))) {
            out.add(restaurantJson(row, viewer));
        }
        return ApiServer.Response.json(GSON.toJson(page(out, request.intParam("start", 0), request.intParam("count", 20))));
    }

    /** add_user_collection.json: a new collection of the viewer's, with the restaurants listed. */
    ApiServer.Response createCollection(ApiServer.Request request) {
        long viewer = viewer(request);
        String name = request.param("name", "").trim();
        if (viewer == 0 || name.isEmpty()) {
            return flat("failed", "A collection needs a name", null, null);
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("user_collection_id", store.nextId(COLLECTIONS, "user_collection_id"));
        c.put("user_id", viewer);
        c.put("name", name);
        c.put("description", request.param("description", ""));
        c.put("tags", request.param("tags", ""));
        c.put("collection_type", "user");
        c.put("list", "me");
        c.put("image_url", "");
        c.put("res_ids", ids(request.param("res_id_list", "")));
        c.put("num_bookmarks", 0);
        c.put("type", "");
        c.put("url", "");
        store.add(COLLECTIONS, c);
        return flat("success", "Collection created", "user_collections", listOf(wrap("user_collection", collectionJson(c, viewer, false))));
    }

    ApiServer.Response editCollection(ApiServer.Request request) {
        Map<String, Object> c = owned(request);
        if (c == null) {
            return flat("failed", "could not edit", null, null);
        }
        String name = request.param("name", "").trim();
        if (name.isEmpty()) {
            return flat("failed", "A collection needs a name", null, null);
        }
        c.put("name", name);
        c.put("description", request.param("description", ""));
        c.put("tags", request.param("tags", ""));
        return flat("success", "Collection updated", "user_collections", listOf(wrap("user_collection", collectionJson(c, viewer(request), false))));
    }

    ApiServer.Response deleteCollection(ApiServer.Request request) {
        Map<String, Object> c = owned(request);
        if (c == null) {
            return envelope("failed", "could not delete", null, null);
        }
        store.remove(COLLECTIONS, "user_collection_id", c.get("user_collection_id"));
        return envelope("success", "Collection deleted", null, null);
    }

    /** bookmark_user_collection.json: action add (or 1) bookmarks, anything else removes it. */
    ApiServer.Response bookmarkCollection(ApiServer.Request request) {
        long viewer = viewer(request);
        long id = request.intParam("user_collection_id", 0);
        Map<String, Object> c = store.get(COLLECTIONS, "user_collection_id", id);
        if (viewer == 0 || c == null) {
            return flat("failed", "could not bookmark", null, null);
        }
        String action = request.param("action", "add");
        boolean add = action.equals("add") || action.equals("1") || action.equals("bookmark");
        boolean had = !store.find(COLLECTION_BOOKMARKS, b -> Store.same(b.get("user_id"), viewer) && Store.same(b.get("user_collection_id"), id)).isEmpty();
        store.table(COLLECTION_BOOKMARKS).removeIf(b -> Store.same(b.get("user_id"), viewer) && Store.same(b.get("user_collection_id"), id));
        if (add) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", viewer);
            row.put("user_collection_id", id);
            row.put("timestamp", System.currentTimeMillis() / 1000);
            store.add(COLLECTION_BOOKMARKS, row);
        }
        if (add != had) {
            c.put("num_bookmarks", Math.max(0, toLong(c.get("num_bookmarks")) + (add ? 1 : -1)));
        }
        return flat("success", add ? "Bookmarked" : "Removed", null, null);
    }

    /** Adds res_id_list (or added_res_id_list) and removes removed_res_id_list from the collection. */
    ApiServer.Response manageCollection(ApiServer.Request request) {
        Map<String, Object> c = owned(request);
        if (c == null) {
            return flat("failed", "could not update", null, null);
        }
        List<Long> resIds = new ArrayList<>();
        for (Object id : list(c.get("res_ids"))) {
            resIds.add(toLong(id));
        }
        for (Long id : ids(request.param("added_res_id_list", request.param("res_id_list", "")))) {
            if (!resIds.contains(id) && store.get(RESTAURANTS, "id", id) != null) {
                resIds.add(id);
            }
        }
        resIds.removeAll(ids(request.param("removed_res_id_list", "")));
        c.put("res_ids", resIds);
        return flat("success", "Collection updated", "user_collections", listOf(wrap("user_collection", collectionJson(c, viewer(request), false))));
    }

    private Map<String, Object> owned(ApiServer.Request request) {
        long viewer = viewer(request);
        Map<String, Object> c = store.get(COLLECTIONS, "user_collection_id", request.intParam("user_collection_id", 0));
        return viewer != 0 && c != null && Store.same(c.get("user_id"), viewer) ? c : null;
    }

    // ------------------------------------------------------------------ JSON shapes

    Map<String, Object> restaurantJson(Map<String, Object> row, long viewer) {
        long id = toLong(row.get("id"));
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("id", id);
        res.put("name", row.get("name"));
        res.put("cuisines", row.get("cuisines"));
        res.put("location", row.get("location"));
        res.put("average_cost_for_two", row.get("average_cost_for_two"));
        res.put("price_range", row.get("price_range"));
        res.put("currency", row.get("currency"));
        res.put("user_rating", row.get("user_rating"));
        res.put("has_online_delivery", row.get("has_online_delivery"));
        res.put("mobile_phone", row.get("phone_numbers"));
        res.put("mobile_phone_display", row.get("phone_numbers"));
        res.put("thumb", base + "images/res_" + id + "_t.jpg");
        res.put("status_id", 1);
        res.put("is_open_now", 1);
        Map<String, Object> booking = store.get("booking_restaurants", "res_id", id);
        if (booking != null) {
            res.put("mezzo_support", booking.get("mezzo_support"));
            res.put("medio_support", booking.get("medio_support"));
            res.put("mezzo_provider", booking.get("mezzo_provider"));
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("wishlist", String.valueOf(marked(BOOKMARKS, id, viewer)));
        user.put("beenthere", String.valueOf(marked(BEENTHERE, id, viewer)));
        Map<String, Object> rating = viewer == 0 ? null
                : first(store.find(RATINGS, r -> Store.same(r.get("res_id"), id) && Store.same(r.get("user_id"), viewer)));
        user.put("rating", rating == null ? "0" : String.valueOf(rating.get("rating")));
        res.put("user", user);
        res.put("wishlisters_count", store.find(BOOKMARKS, b -> Store.same(b.get("res_id"), id)).size());
        res.put("been_there_count", store.find(BEENTHERE, b -> Store.same(b.get("res_id"), id)).size());
        return res;
    }

    private boolean marked(String table, long resId, long viewer) {
        return viewer != 0 && !store.find(table, r -> Store.same(r.get("res_id"), resId) && Store.same(r.get("user_id"), viewer)).isEmpty();
    }

    /** The restaurant's photos, newest first, each as {"photo":{...}}. */
    List<Map<String, Object>> photosOf(long resId) {
        List<Map<String, Object>> rows = store.find(PHOTOS, p -> Store.same(p.get("res_id"), resId));
        rows.addAll(store.find(RESTAURANT_PHOTOS, p -> Store.same(p.get("res_id"), resId)));
        rows.sort(Comparator.comparingLong((Map<String, Object> p) -> toLong(p.get("timestamp"))).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            out.add(wrap("photo", photoJson(row, 0)));
        }
        return out;
    }

    /** A photo by id: a user's (user_photos) or one posted to a restaurant (restaurant_photos). */
    Map<String, Object> photo(long id) {
        Map<String, Object> row = store.get(PHOTOS, "id", id);
        return row != null ? row : store.get(RESTAURANT_PHOTOS, "id", id);
    }

    Map<String, Object> photoJson(Map<String, Object> row, long viewer) {
        long id = toLong(row.get("id"));
        Map<String, Object> photo = new LinkedHashMap<>();
        photo.put("id", String.valueOf(id));
        photo.put("url", base + row.get("url"));
        photo.put("thumb_url", base + row.get("thumb_url"));
        photo.put("caption", row.get("caption"));
        photo.put("timestamp", row.get("timestamp"));
        photo.put("active_flag", 1);
        photo.put("user", userJson(toLong(row.get("user_id"))));
        photo.put("with_struct_array", UserEndpoints.withStruct(store, row));
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("id", toLong(row.get("res_id")));
        res.put("name", row.get("res_name"));
        photo.put("restaurant", res);
        List<Map<String, Object>> comments = commentsOf(PHOTO_COMMENTS, "photo_id", id, viewer);
        photo.put("comments", wrapAll("comment", comments));
        photo.put("comments_count", comments.size());
        photo.put("likes_count", store.find(PHOTO_LIKES, l -> Store.same(l.get("photo_id"), id)).size());
        photo.put("is_liked", viewer != 0 && !store.find(PHOTO_LIKES, l -> Store.same(l.get("photo_id"), id) && Store.same(l.get("user_id"), viewer)).isEmpty() ? 1 : 0);
        return photo;
    }

    /** The restaurant's reviews, newest first, each as {"review":{...}}. */
    List<Map<String, Object>> reviewsOf(long resId) {
        List<Map<String, Object>> rows = store.find(REVIEWS, r -> Store.same(r.get("res_id"), resId) && !"blog".equals(r.get("review_type")));
        rows.sort(Comparator.comparingLong((Map<String, Object> r) -> toLong(r.get("timestamp"))).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            out.add(wrap("review", reviewJson(row, 0, false)));
        }
        return out;
    }

    Map<String, Object> reviewJson(Map<String, Object> row, long viewer, boolean withComments) {
        long id = toLong(row.get("id"));
        Map<String, Object> review = new LinkedHashMap<>();
        review.put("id", String.valueOf(id));
        review.put("rating", row.get("rating"));
        review.put("rating_color", ratingColor(toDouble(row.get("rating"))));
        review.put("review_text", row.get("review_text"));
        review.put("timestamp", row.get("timestamp"));
        review.put("review_time_friendly", row.get("time"));
        review.put("review_type", row.get("review_type"));
        review.put("user", userJson(toLong(row.get("user_id"))));
        review.put("with_struct_array", UserEndpoints.withStruct(store, row));
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("id", toLong(row.get("res_id")));
        res.put("name", row.get("res_name"));
        review.put("restaurant", res);
        List<Map<String, Object>> comments = commentsOf(REVIEW_COMMENTS, "review_id", id, viewer);
        review.put("comments_count", comments.size());
        if (withComments) {
            // the newest few; the page asks reviewcomments.json for the older ones
            review.put("comments", wrapAll("comment", UserEndpoints.older(comments, 0, UserEndpoints.COMMENTS_SHOWN)));
        }
        List<Map<String, Object>> answers = commentsOf(MANAGEMENT_COMMENTS, "review_id", id, viewer);
        review.put("management_comments", wrapAll("management_comment", answers));
        review.put("management_comments_count", answers.size());
        review.put("likes", toLong(row.get("likes")) + store.find(REVIEW_LIKES, l -> Store.same(l.get("review_id"), id)).size());
        review.put("liked_by_user", viewer != 0 && !store.find(REVIEW_LIKES, l -> Store.same(l.get("review_id"), id) && Store.same(l.get("user_id"), viewer)).isEmpty() ? 1 : 0);
        return review;
    }

    List<Map<String, Object>> commentsOf(String table, String field, long ownerId, long viewer) {
        List<Map<String, Object>> rows = store.find(table, c -> Store.same(c.get(field), ownerId));
        rows.sort(Comparator.comparingLong((Map<String, Object> c) -> toLong(c.get("timestamp"))));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            out.add(commentJson(row, viewer));
        }
        return out;
    }

    Map<String, Object> commentJson(Map<String, Object> row, long viewer) {
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("id", toLong(row.get("id")));
        comment.put("text", row.get("text"));
        comment.put("friendly_time", row.get("time"));
        comment.put("timestamp", toLong(row.get("timestamp")));
        comment.put("user", userJson(toLong(row.get("user_id"))));
        comment.put("likers", UserEndpoints.likedBy(row).size());
        comment.put("is_liked", UserEndpoints.likes(row, viewer));
        return comment;
    }

    Map<String, Object> userJson(long id) {
        Map<String, Object> user = new LinkedHashMap<>();
        Map<String, Object> row = store.get(USERS, "id", id);
        user.put("id", id);
        user.put("name", row == null ? "" : row.get("name"));
        user.put("foodie_level", row == null ? "" : row.get("foodie_level"));
        user.put("foodie_color", row == null ? "" : row.get("foodie_color"));
        user.put("thumb_image", row == null || row.get("thumb") == null ? "" : row.get("thumb"));
        return user;
    }

    Map<String, Object> collectionJson(Map<String, Object> c, long viewer, boolean withItems) {
        long id = toLong(c.get("user_collection_id"));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("user_collection_id", id);
        json.put("name", c.get("name"));
        json.put("description", c.get("description"));
        json.put("tags", c.get("tags"));
        json.put("collection_type", c.get("collection_type"));
        json.put("image_url", picture(c.get("image_url"), base));
        json.put("type", c.get("type"));
        json.put("url", c.get("url"));
        json.put("share_url", "http://127.0.0.1/c/" + id);
        json.put("num_bookmarks", c.get("num_bookmarks"));
        json.put("is_bookmarked", viewer != 0 && !store.find(COLLECTION_BOOKMARKS, b -> Store.same(b.get("user_id"), viewer)
                && Store.same(b.get("user_collection_id"), id)).isEmpty() ? 1 : 0);
        long owner = toLong(c.get("user_id"));
        json.put("user", owner == 0 ? userJsonNamed("Zomato") : userJson(owner));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Object resId : list(c.get("res_ids"))) {
            Map<String, Object> row = store.get(RESTAURANTS, "id", resId);
            if (row != null) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("entity_type", "restaurant");
                item.put("restaurant", restaurantJson(row, viewer));
                items.add(wrap("collection_item", item));
            }
        }
        json.put("num_restaurants", items.size());
        if (withItems) {
            json.put("collection_items", items);
        }
        return json;
    }

    private static Map<String, Object> userJsonNamed(String name) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", 0);
        user.put("name", name);
        return user;
    }

    // ------------------------------------------------------------------ an expert's photos of a subzone

    /** usersubzonephotos.json: a page (offset, count) of user_id's photos of restaurants in subzone_id, newest first. */
    ApiServer.Response userSubzonePhotos(ApiServer.Request request) {
        List<Map<String, Object>> rows = subzonePhotos(store, request.intParam("user_id", 0), request.intParam("subzone_id", 0));
        rows.sort(Comparator.comparingLong((Map<String, Object> p) -> toLong(p.get("timestamp"))).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : page(rows, request.intParam("offset", 0), request.intParam("count", 10))) {
            out.add(photoJson(row, viewer(request)));
        }
        return ApiServer.Response.json(GSON.toJson(out));
    }

    /** The user's photos (user_photos and restaurant_photos) of restaurants in the subzone. */
    static List<Map<String, Object>> subzonePhotos(Store store, long user, long subzone) {
        List<Map<String, Object>> rows = store.find(PHOTOS, p -> Store.same(p.get("user_id"), user));
        rows.addAll(store.find(RESTAURANT_PHOTOS, p -> Store.same(p.get("user_id"), user)));
        rows.removeIf(p -> store.get(RESTAURANTS, "id", p.get("res_id")) == null
                || !Store.same(location(store.get(RESTAURANTS, "id", p.get("res_id"))).get("subzone_id"), subzone));
        return rows;
    }

    // ------------------------------------------------------------------ helpers

    /**
     * The viewer: the user whose access_token the request carries, else the user_id sent; 0 when
     * there is none.
     */
    long viewer(ApiServer.Request request) {
        String token = request.param("access_token");
        if (token != null && !token.isEmpty()) {
            Map<String, Object> user = store.get(USERS, "access_token", token);
            if (user != null) {
                return toLong(user.get("id"));
            }
        }
        int sent = request.intParam("user_id", request.intParam("uid", 0));
        return sent;
    }

    /** The collection edits' replies, which the app reads without the "response" wrapper. */
    private ApiServer.Response flat(String status, String message, String key, Object payload) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("status", status);
        response.put("message", message);
        if (key != null) {
            response.put(key, payload);
        }
        return ApiServer.Response.json(GSON.toJson(response));
    }

    private ApiServer.Response envelope(String status, String message, String key, Object payload) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("status", status);
        response.put("message", message);
        if (key != null) {
            response.put(key, payload);
        }
        return ApiServer.Response.json(GSON.toJson(wrap("response", response)));
    }

    private void removeWhere(String table, String field, long value, long userId) {
        store.table(table).removeIf(r -> Store.same(r.get(field), value) && Store.same(r.get("user_id"), userId));
    }

    private static Map<String, Object> location(Map<String, Object> row) {
        Object location = row.get("location");
        return location instanceof Map ? (Map<String, Object>) location : new LinkedHashMap<>();
    }

    private static List<Object> list(Object value) {
        return value instanceof List ? (List<Object>) value : new ArrayList<>();
    }

    private static List<Long> ids(String csv) {
        List<Long> out = new ArrayList<>();
        for (String part : csv.split(",")) {
            if (!part.trim().isEmpty()) {
                try {
                    out.add(Long.parseLong(part.trim()));
                } catch (NumberFormatException ignored) {
                    // not an id
                }
            }
        }
        return out;
    }

    private static Map<String, Object> first(List<Map<String, Object>> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static List<Object> listOf(Object item) {
        List<Object> out = new ArrayList<>();
        out.add(item);
        return out;
    }

    private static long idAfterSlash(String path) {
        String rest = path.substring(path.indexOf('/') + 1);
        int end = 0;
        while (end < rest.length() && Character.isDigit(rest.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(rest.substring(0, end));
    }

    /** Menu groups as the app reads them: each page wrapped as {"page": {...}}. */
    private static List<Map<String, Object>> menuGroups(Object groups, String base) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Object group : list(groups)) {
            Map<String, Object> copy = new LinkedHashMap<>((Map<String, Object>) group);
            List<Map<String, Object>> pages = new ArrayList<>();
            for (Object page : list(copy.get("pages"))) {
                pages.add(wrap("page", menuPage(page, base)));
            }
            copy.put("pages", pages);
            result.add(copy);
        }
        return result;
    }

    /** Highlights as the app reads them: {"text": ..., "key": ""} for each plain text. */
    private static List<Map<String, Object>> keyedTexts(Object texts) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Object text : list(texts)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("text", text);
            item.put("key", "");
            items.add(item);
        }
        return items;
    }

    /** Each item as {"key": item}, as the review and photo models hold their comments. */
    private static List<Map<String, Object>> wrapAll(String key, List<Map<String, Object>> items) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : items) {
            out.add(wrap(key, item));
        }
        return out;
    }

    private static Map<String, Object> wrap(String key, Object value) {
        Map<String, Object> w = new LinkedHashMap<>();
        w.put(key, value);
        return w;
    }

    /** The colour the server gives a rating: greener for higher ones. */
    static String ratingColor(double rating) {
        return rating >= 4 ? "5BA829" : rating >= 3 ? "CDD614" : rating >= 2 ? "FFBA00" : "CB202D";
    }

    private static double toDouble(Object value) {
        try {
            return value == null ? 0 : Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0 : (long) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
