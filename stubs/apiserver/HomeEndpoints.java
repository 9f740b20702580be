/*
 * Part of the API server stand-in (see ApiServer): the endpoints of Home and its tabs. The home
 * tab's sponsored places (sponsoredplaces.json, data/home_sponsored_sections.json, tiles built
 * from the restaurants of search_restaurants) and curated banners (recommendations.json,
 * data/home_recommendations.json); the news feed of the people the viewer follows
 * (newsfeed.json) and of the city (citynewsfeed.json), built from the reviews and photos in
 * user_reviews and user_photos and the expert stories of screens_expert_stories, newest first and
 * paged by score (before=1&score=S gives the entries older than S); the users to follow
 * (suggestedusers.json); whether the feed is available (isnewsfeedavailable.json); the collections
 * bookmarked by the people followed, as USERACTION entries of newsfeed.json (from
 * restaurant_collection_bookmarks); the daily menus (restaurant_details), offers
 * (screens_saved_offers) and events (restaurant_events) of the city's restaurants, as SPECIALMENU,
 * PROMO and EVENT entries of citynewsfeed.json; the showcase
 * campaign (interstitial.json, data/home_interstitials.json); the advertising id
 * (adduserdeviceinfo.json) and logout
 * (logout.json, which ends the session of the token it is sent). The user profiles, the likes and
 * comments these entries count and the ordering tabs are other parts' endpoints; the JSON here
 * has the shapes the app's gson models read.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class HomeEndpoints implements ApiServer.Endpoints {

    static final String SPONSORED = "home_sponsored_sections";
    static final String RECOMMENDATIONS = "home_recommendations";
    static final String INTERSTITIALS = "home_interstitials";
    static final String DEVICES = "home_devices";
    static final String RESTAURANTS = "search_restaurants";
    static final String USERS = "user_users";
    static final String FOLLOWS = "user_follows";
    static final String REVIEWS = "user_reviews";
    static final String PHOTOS = "user_photos";
    static final String REVIEW_LIKES = "restaurant_review_likes";
    static final String REVIEW_COMMENTS = "restaurant_review_comments";
    static final String PHOTO_LIKES = "restaurant_photo_likes";
    static final String PHOTO_COMMENTS = "restaurant_photo_comments";
    static final String COLLECTIONS = "restaurant_collections";
    static final String COLLECTION_BOOKMARKS = "restaurant_collection_bookmarks";
    static final String STORIES = "screens_expert_stories";
    static final String STORY_LIKES = "screens_expert_likes";
    static final String STORY_COMMENTS = "screens_expert_comments";
    static final String DETAILS = "restaurant_details";
    static final String OFFERS = "screens_saved_offers";
    static final String EVENTS = "restaurant_events";

    /** Feed entries a page holds. */
    static final int PAGE_SIZE = 10;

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
        server.on("sponsoredplaces.json", request -> ApiServer.Response.json(GSON.toJson(sponsored(request.intParam("city_id", 0)))));
        server.on("recommendations.json", request -> ApiServer.Response.json(GSON.toJson(recommendations(request.intParam("city_id", 0)))));
        server.on("newsfeed.json", request -> ApiServer.Response.json(GSON.toJson(feed(request, false))));
        server.on("citynewsfeed.json", request -> ApiServer.Response.json(GSON.toJson(feed(request, true))));
        server.on("suggestedusers.json", request -> ApiServer.Response.json(GSON.toJson(suggested(viewer(request)))));
        server.on("isnewsfeedavailable.json", request -> envelope("success", ""));
        server.on("interstitial.json", request -> ApiServer.Response.json(GSON.toJson(interstitial(request.intParam("city_id", 0)))));
        server.on("adduserdeviceinfo.json", this::deviceInfo);
        server.on("logout.json", this::logout);
    }

    // ------------------------------------------------------------------ home tab

    /** The city's sponsored sections, each with tiles for its restaurants. */
    Map<String, Object> sponsored(int cityId) {
        List<Map<String, Object>> sections = new ArrayList<>();
        for (Map<String, Object> row : store.find(SPONSORED, s -> Store.same(s.get("city_id"), cityId))) {
            Map<String, Object> section = new LinkedHashMap<>();
            section.put("heading", row.get("heading"));
            section.put("description", row.get("description"));
            section.put("image_url", base + row.get("image_url"));
            section.put("see_all_text", row.get("see_all_text"));
            section.put("filter_param", row.get("filter_param"));
            List<Map<String, Object>> tiles = new ArrayList<>();
            int slot = 0;
            for (Object resId : list(row.get("res_ids"))) {
                Map<String, Object> res = store.get(RESTAURANTS, "id", resId);
                if (res != null) {
                    tiles.add(tile(res, toLong(row.get("id")), ++slot));
                }
            }
            section.put("ad_category_section_tiles", tiles);
            sections.add(section);
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("location_type", "city");
        page.put("location_id", String.valueOf(cityId));
        page.put("ad_category_sections", sections);
        page.put("bottom_sponsored_text", sections.isEmpty() ? "" : "Sponsored");
        page.put("should_show_see_all_places", sections.isEmpty() ? 0 : 1);
        return page;
    }

    private Map<String, Object> tile(Map<String, Object> res, long sectionId, int slot) {
        long id = toLong(res.get("id"));
        Map<String, Object> location = map(res.get("location"));
        Map<String, Object> rating = map(res.get("user_rating"));
        Map<String, Object> tile = new LinkedHashMap<>();
        tile.put("url_path", "zomato://r/" + id);
        tile.put("ad_category", sectionId);
        tile.put("creative_id", id);
        tile.put("banner_id", sectionId * 100 + slot);
        tile.put("slot_id", slot);
        tile.put("ad_zone_id", location.get("zone_id"));
        tile.put("heading_text", res.get("name"));
        tile.put("description_text", res.get("cuisines"));
        tile.put("location_text", location.get("locality"));
        tile.put("highlight_text", "");
        tile.put("entity_id", String.valueOf(id));
        tile.put("entity_type", "restaurant");
        tile.put("search_param", "restaurant");
        tile.put("image_path", base + "images/res_" + id + ".jpg");
        tile.put("latitude", String.valueOf(location.get("latitude")));
        tile.put("longitude", String.valueOf(location.get("longitude")));
        tile.put("rating", rating);
        return tile;
    }

    /** The city's curated banners, each as {"recommendation":{...}}. */
    Map<String, Object> recommendations(int cityId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : store.find(RECOMMENDATIONS, r -> Store.same(r.get("city_id"), cityId))) {
            Map<String, Object> rec = new LinkedHashMap<>(row);
            rec.remove("city_id");
            rec.put("image_url", base + row.get("image_url"));
            out.add(wrap("recommendation", rec));
        }
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("recommendations", out);
        list.put("location_type", "city");
        list.put("location_id", String.valueOf(cityId));
        list.put("o2_promotional_text", "");
        list.put("o2_promotional_filter_param", "");
        return list;
    }

    /** The city's active showcase campaign, or one marked as not present. */
    Map<String, Object> interstitial(int cityId) {
        List<Map<String, Object>> rows = store.find(INTERSTITIALS, r -> Store.same(r.get("city_id"), cityId));
        if (rows.isEmpty()) {
            Map<String, Object> none = new LinkedHashMap<>();
            none.put("campaign_id", 0);
            none.put("is_campaign_present", 0);
            return none;
        }
        Map<String, Object> campaign = new LinkedHashMap<>(rows.get(0));
        campaign.remove("city_id");
        return campaign;
    }

    // ------------------------------------------------------------------ news feed

    /**
     * A page of the feed: the reviews, photos and expert stories of the users the viewer follows
     * (or, for the city feed, of every user at the city's restaurants, with the restaurants' daily
     * menus, offers and events), newest first. The scores are the entries' timestamps;
     * before=1&score=S pages to the entries older than S.
     */
    Map<String, Object> feed(ApiServer.Request request, boolean city) {
        long viewer = city ? viewer(request) : request.intParam("user_id", 0);
        if (viewer <= 0) {
            viewer = viewer(request);
        }
        final long me = viewer;
        int cityId = request.intParam("city_id", 0);
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Map<String, Object> r : store.table(REVIEWS)) {
            if (shown(r, me, city, cityId)) {
                entries.add(reviewEntry(r, me));
            }
        }
        for (Map<String, Object> p : store.table(PHOTOS)) {
            if (shown(p, me, city, cityId)) {
                entries.add(photoEntry(p, me));
            }
        }
        for (Map<String, Object> s : store.table(STORIES)) {
            if (city ? !store.find(RESTAURANTS, r -> Store.same(map(r.get("location")).get("subzone_id"), s.get("subzone_id"))
                    && inCity(r.get("id"), cityId)).isEmpty() : follows(me, toLong(s.get("user_id")))) {
                entries.add(storyEntry(s, me));
            }
        }
        if (city) {
            entries.addAll(restaurantEntries(me, cityId));
        } else {
            entries.addAll(collectionEntries(me));
        }
        entries.sort(Comparator.comparingLong((Map<String, Object> e) -> toLong(e.get("score"))).reversed());
        if ("1".equals(request.param("before"))) {
            long score = toLong(request.param("score"));
            entries.removeIf(e -> toLong(e.get("score")) >= score);
        }
        List<Map<String, Object>> shown = new ArrayList<>(entries.subList(0, Math.min(PAGE_SIZE, entries.size())));
        List<Map<String, Object>> feed = new ArrayList<>();
        for (Map<String, Object> e : shown) {
            feed.add(wrap("feed", e));
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("newsfeed", feed);
        page.put("more", entries.size() > shown.size() ? 1 : 0);
        page.put("min_score", shown.isEmpty() ? "0" : String.valueOf(shown.get(shown.size() - 1).get("score")));
        page.put("max_score", shown.isEmpty() ? "0" : String.valueOf(shown.get(0).get("score")));
        page.put("connected_with_facebook", false);
        page.put("connected_with_twitter", false);
        List<Map<String, Object>> friends = suggested(me);
        List<Map<String, Object>> wrapped = new ArrayList<>();
        for (Map<String, Object> f : friends) {
            wrapped.add(wrap("user", f));
        }
        page.put("suggested_friends", wrapped);
        page.put("suggested_friends_count", wrapped.size());
        return page;
    }

    /** Whether a review or photo row belongs in the viewer's feed or in the city's. */
    private boolean shown(Map<String, Object> row, long viewer, boolean city, int cityId) {
        if (city) {
            return inCity(row.get("res_id"), cityId);
        }
        return follows(viewer, toLong(row.get("user_id")));
    }

    /** Whether the restaurant is one of the city's (any city's for city 0). */
    private boolean inCity(Object resId, int cityId) {
        Map<String, Object> res = store.get(RESTAURANTS, "id", resId);
        return res != null && (cityId == 0 || Store.same(map(res.get("location")).get("city_id"), cityId));
    }

    private Map<String, Object> reviewEntry(Map<String, Object> r, long viewer) {
        long id = toLong(r.get("id"));
        Map<String, Object> review = new LinkedHashMap<>();
        review.put("id", String.valueOf(id));
        review.put("rating", r.get("rating"));
        review.put("rating_color", ratingColor(r.get("rating")));
        review.put("review_text", r.get("review_text"));
        review.put("timestamp", r.get("timestamp"));
        review.put("review_time_friendly", r.get("time"));
        review.put("review_type", r.get("review_type"));
        review.put("likes", toLong(r.get("likes")) + store.find(REVIEW_LIKES, l -> Store.same(l.get("review_id"), id)).size());
        review.put("liked_by_user", liked(REVIEW_LIKES, "review_id", id, viewer) ? 1 : 0);
        review.put("comments_count", store.find(REVIEW_COMMENTS, c -> Store.same(c.get("review_id"), id)).size());
        review.put("user", user(toLong(r.get("user_id")), viewer));
        review.put("restaurant", restaurant(r.get("res_id")));
        review.put("with_struct_array", UserEndpoints.withStruct(store, r));
        return entry("blog".equals(r.get("review_type")) ? "BLOGPOST" : "REVIEW", "REVIEW:" + id, r, "review", review, viewer);
    }

    private Map<String, Object> photoEntry(Map<String, Object> p, long viewer) {
        long id = toLong(p.get("id"));
        Map<String, Object> photo = new LinkedHashMap<>();
        photo.put("id", String.valueOf(id));
        photo.put("url", base + p.get("url"));
        photo.put("thumb_url", base + p.get("thumb_url"));
        photo.put("caption", p.get("caption"));
        photo.put("timestamp", p.get("timestamp"));
        photo.put("likes_count", store.find(PHOTO_LIKES, l -> Store.same(l.get("photo_id"), id)).size());
        photo.put("is_liked", liked(PHOTO_LIKES, "photo_id", id, viewer) ? 1 : 0);
        photo.put("comments_count", store.find(PHOTO_COMMENTS, c -> Store.same(c.get("photo_id"), id)).size());
        photo.put("user", user(toLong(p.get("user_id")), viewer));
        photo.put("restaurant", restaurant(p.get("res_id")));
        photo.put("with_struct_array", UserEndpoints.withStruct(store, p));
        return entry("PHOTO", "PHOTO:" + id, p, "photo", photo, viewer);
    }

    /** A feed entry: its author as actor, the restaurant as subject and the post as object. */
    private Map<String, Object> entry(String action, String groupId, Map<String, Object> row, String key, Map<String, Object> post, long viewer) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("group_id", groupId);
        entry.put("score", toLong(row.get("timestamp")));
        entry.put("action", action);
        entry.put("summary", row.get("review_text") != null ? row.get("review_text") : row.get("caption"));
        entry.put("timestamp", toLong(row.get("timestamp")));
        Map<String, Object> actor = new LinkedHashMap<>();
        actor.put("type", "user");
        actor.put("user", user(toLong(row.get("user_id")), viewer));
        Map<String, Object> subject = new LinkedHashMap<>();
        subject.put("type", "restaurant");
        subject.put("restaurant", restaurant(row.get("res_id")));
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("type", key);
        object.put(key, post);
        entry.put("actor_count", 1);
        entry.put("subject_count", 1);
        entry.put("object_count", 1);
        entry.put("actors", listOf(wrap("actor", actor)));
        entry.put("subjects", listOf(wrap("subject", subject)));
        entry.put("objects", listOf(wrap("object", object)));
        return entry;
    }

    /**
     * An EXPERTSTORY entry: the author as actor and the story as its subzone object, with the
     * author's photos at the subzone's restaurants and the story's likes and comments.
     */
    private Map<String, Object> storyEntry(Map<String, Object> s, long viewer) {
        Object id = s.get("unique_id");
        long author = toLong(s.get("user_id"));
        List<Object> photos = new ArrayList<>();
        for (Map<String, Object> p : store.find(PHOTOS, p -> Store.same(p.get("user_id"), author))) {
            Map<String, Object> res = store.get(RESTAURANTS, "id", p.get("res_id"));
            if (res != null && Store.same(map(res.get("location")).get("subzone_id"), s.get("subzone_id"))) {
                Map<String, Object> photo = new LinkedHashMap<>();
                photo.put("id", String.valueOf(toLong(p.get("id"))));
                photo.put("url", base + p.get("url"));
                photo.put("thumb_url", base + p.get("thumb_url"));
                photos.add(wrap("photo", photo));
            }
        }
        Map<String, Object> story = new LinkedHashMap<>(s);
        story.put("photos", photos);
        story.put("num_photos", photos.size());
        story.put("photos_count", photos.size());
        story.put("likes_count", store.find(STORY_LIKES, l -> Store.same(l.get("story_id"), id)).size());
        story.put("comments_count", store.find(STORY_COMMENTS, c -> Store.same(c.get("story_id"), id)).size());
        story.put("is_liked", ScreenEndpoints.storyLiked(store, id, viewer) ? 1 : 0);
        story.put("user", user(author, viewer));
        return activity("EXPERTSTORY", "EXPERTSTORY:" + id, s, s.get("stats_string"), typed("user", story.get("user")), null, typed("subzone", story));
    }

    /**
     * The entries of the city's restaurants: a SPECIALMENU for each daily menu, a PROMO for each
     * offer (the saved copies, once per offer_id) and an EVENT for each event, with the restaurant
     * as actor and the menu, offer or event as subject.
     */
    private List<Map<String, Object>> restaurantEntries(long viewer, int cityId) {
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Map<String, Object> details : store.table(DETAILS)) {
            Object resId = details.get("res_id");
            if (!inCity(resId, cityId)) {
                continue;
            }
            for (Object daily : list(details.get("daily_menus"))) {
                Map<String, Object> d = map(daily);
                List<String> dishes = new ArrayList<>();
                for (Object dish : list(d.get("dishes"))) {
                    dishes.add(String.valueOf(map(dish).get("name")));
                }
                List<Object> pages = new ArrayList<>();
                for (Object page : list(d.get("pages"))) {
                    pages.add(wrap("page", RestaurantEndpoints.menuPage(page, base)));
                }
                Map<String, Object> menu = new LinkedHashMap<>();
                menu.put("text", dishes.isEmpty() ? d.get("name") : d.get("name") + ": " + String.join(", ", dishes));
                menu.put("friendly_start_date", friendly(d.get("start_date")));
                menu.put("friendly_end_date", friendly(d.get("end_date")));
                menu.put("pages", pages);
                entries.add(activity("SPECIALMENU", "SPECIALMENU:" + toLong(resId) + ":" + toLong(d.get("daily_menu_id")), d, d.get("name"),
                        typed("restaurant", restaurant(resId)), typed("menu", menu), null));
            }
        }
        Set<Long> offers = new HashSet<>();
        for (Map<String, Object> o : store.table(OFFERS)) {
            long id = toLong(o.get("offer_id"));
            Object resId = map(o.get("restaurant")).get("id");
            if (offers.add(id) && inCity(resId, cityId)) {
                Map<String, Object> promo = new LinkedHashMap<>(o);
                promo.remove("user_id");
                promo.put("sub_text", o.get("type"));
                promo.put("is_user_saved", viewer > 0 && !store.find(OFFERS, c -> Store.same(c.get("offer_id"), id) && Store.same(c.get("user_id"), viewer)).isEmpty() ? 1 : 0);
                entries.add(activity("PROMO", "PROMO:" + id, o, o.get("offer_text"), typed("restaurant", restaurant(resId)), typed("promo", promo), null));
            }
        }
        for (Map<String, Object> e : store.table(EVENTS)) {
            if (inCity(e.get("res_id"), cityId)) {
                entries.add(activity("EVENT", "EVENT:" + toLong(e.get("event_id")), e, e.get("title"), typed("restaurant", restaurant(e.get("res_id"))), typed("event", RestaurantEndpoints.event(e, base)), null));
            }
        }
        return entries;
    }

    /** A feed entry of one actor, with a subject and an object where given, scored by the row's timestamp. */
    private static Map<String, Object> activity(String action, String groupId, Map<String, Object> row, Object summary,
            Map<String, Object> actor, Map<String, Object> subject, Map<String, Object> object) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("group_id", groupId);
        entry.put("score", toLong(row.get("timestamp")));
        entry.put("action", action);
        entry.put("summary", summary == null ? "" : summary);
        entry.put("timestamp", toLong(row.get("timestamp")));
        entry.put("actor_count", 1);
        entry.put("subject_count", subject == null ? 0 : 1);
        entry.put("object_count", object == null ? 0 : 1);
        entry.put("actors", listOf(wrap("actor", actor)));
        entry.put("subjects", subject == null ? new ArrayList<>() : listOf(wrap("subject", subject)));
        entry.put("objects", object == null ? new ArrayList<>() : listOf(wrap("object", object)));
        return entry;
    }

    /** {"type": TYPE, TYPE: value}, as the feed's actors, subjects and objects are. */
    private static Map<String, Object> typed(String type, Object value) {
        Map<String, Object> typed = new LinkedHashMap<>();
        typed.put("type", type);
        typed.put(type, value);
        return typed;
    }

    /** "2026-12-14 12:00:00" as "14 Dec, 12:00 PM". */
    private static String friendly(Object dateTime) {
        try {
            return LocalDateTime.parse(String.valueOf(dateTime), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                    .format(DateTimeFormatter.ofPattern("d MMM, h:mm a", Locale.ENGLISH));
        } catch (DateTimeParseException e) {
            return String.valueOf(dateTime);
        }
    }

    // ------------------------------------------------------------------ collections saved

    /**
     * A USERACTION entry for each user the viewer follows who bookmarked collections
     * (restaurant_collection_bookmarks): its objects are those collections, as the feed's
     * collections pager shows them, and its score the time of the latest bookmark.
     */
    private List<Map<String, Object>> collectionEntries(long viewer) {
        Map<Long, List<Map<String, Object>>> byUser = new LinkedHashMap<>();
        for (Map<String, Object> b : store.table(COLLECTION_BOOKMARKS)) {
            long userId = toLong(b.get("user_id"));
            if (follows(viewer, userId) && store.get(COLLECTIONS, "user_collection_id", b.get("user_collection_id")) != null) {
                byUser.computeIfAbsent(userId, k -> new ArrayList<>()).add(b);
            }
        }
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Map.Entry<Long, List<Map<String, Object>>> saved : byUser.entrySet()) {
            long latest = 0;
            List<Object> objects = new ArrayList<>();
            for (Map<String, Object> b : saved.getValue()) {
                latest = Math.max(latest, toLong(b.get("timestamp")));
                Map<String, Object> c = store.get(COLLECTIONS, "user_collection_id", b.get("user_collection_id"));
                long id = toLong(c.get("user_collection_id"));
                Map<String, Object> collection = new LinkedHashMap<>();
                collection.put("user_collection_id", id);
                collection.put("name", c.get("name"));
                collection.put("image_url", RestaurantEndpoints.picture(c.get("image_url"), base));
                collection.put("num_restaurants", list(c.get("res_ids")).stream().filter(r -> store.get(RESTAURANTS, "id", r) != null).count());
                collection.put("num_bookmarks", c.get("num_bookmarks"));
                collection.put("is_bookmarked", liked(COLLECTION_BOOKMARKS, "user_collection_id", id, viewer) ? 1 : 0);
                Map<String, Object> object = new LinkedHashMap<>();
                object.put("type", "user_collection");
                object.put("user_collection", collection);
                objects.add(wrap("object", object));
            }
            Map<String, Object> actor = new LinkedHashMap<>();
            actor.put("type", "user");
            actor.put("user", user(saved.getKey(), viewer));
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("group_id", "USERACTION:" + saved.getKey() + ":" + latest);
            entry.put("score", latest);
            entry.put("action", "USERACTION");
            entry.put("summary", "");
            entry.put("timestamp", latest);
            entry.put("actor_count", 1);
            entry.put("subject_count", 0);
            entry.put("object_count", objects.size());
            entry.put("actors", listOf(wrap("actor", actor)));
            entry.put("subjects", new ArrayList<>());
            entry.put("objects", objects);
            entries.add(entry);
        }
        return entries;
    }

    /** Users the viewer neither is nor follows, as profiles. */
    List<Map<String, Object>> suggested(long viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : store.table(USERS)) {
            long id = toLong(u.get("id"));
            if (id != viewer && !follows(viewer, id)) {
                out.add(user(id, viewer));
            }
        }
        return out;
    }

    private Map<String, Object> user(long id, long viewer) {
        Map<String, Object> row = store.get(USERS, "id", id);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", id);
        user.put("name", row == null ? "" : row.get("name"));
        user.put("city_name", row == null ? "" : row.get("city_name"));
        user.put("foodie_level", row == null ? "" : row.get("foodie_level"));
        user.put("foodie_level_num", row == null ? 0 : row.get("foodie_level_num"));
        user.put("foodie_color", row == null ? "" : row.get("foodie_color"));
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("thumb", row == null || row.get("thumb") == null ? "" : row.get("thumb"));
        image.put("large", row == null || row.get("large") == null ? "" : row.get("large"));
        user.put("profile_image", image);
        user.put("no_of_reviews", store.find(REVIEWS, r -> Store.same(r.get("user_id"), id)).size());
        user.put("no_of_followers", store.find(FOLLOWS, f -> Store.same(f.get("followed_id"), id)).size());
        user.put("is_followed", follows(viewer, id) ? 1 : 0);
        return user;
    }

    private Map<String, Object> restaurant(Object resId) {
        Map<String, Object> row = store.get(RESTAURANTS, "id", resId);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("id", toLong(resId));
        if (row != null) {
            res.put("name", row.get("name"));
            res.put("cuisines", row.get("cuisines"));
            res.put("location", row.get("location"));
            res.put("user_rating", row.get("user_rating"));
            res.put("phone_numbers", row.get("phone_numbers"));
            res.put("mobile_phone", row.get("phone_numbers"));
            res.put("thumb", base + "images/res_" + toLong(resId) + "_t.jpg");
        }
        return res;
    }

    private boolean follows(long follower, long followed) {
        return follower > 0 && !store.find(FOLLOWS, f -> Store.same(f.get("follower_id"), follower) && Store.same(f.get("followed_id"), followed)).isEmpty();
    }

    private boolean liked(String table, String field, long id, long viewer) {
        return viewer > 0 && !store.find(table, l -> Store.same(l.get(field), id) && Store.same(l.get("user_id"), viewer)).isEmpty();
    }

    // ------------------------------------------------------------------ actions

    /** adduserdeviceinfo.json: stores the ad_id against the token it was sent with. */
    ApiServer.Response deviceInfo(ApiServer.Request request) {
        String adId = request.param("ad_id");
        if (adId == null || adId.isEmpty()) {
            return envelope("failed", "No ad id");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("ad_id", adId);
        row.put("access_token", request.param("access_token", ""));
        store.add(DEVICES, row);
        return envelope("success", "");
    }

    /** logout.json: ends the session of the access_token sent; a token no user has fails. */
    ApiServer.Response logout(ApiServer.Request request) {
        String token = request.param("access_token");
        if (token == null || token.isEmpty() || store.get(USERS, "access_token", token) == null) {
            return envelope("failed", "You are not logged in");
        }
        // The access token is left in the user's row and nothing else in the store changes, so
        // viewer() still maps the same token to that user after this success reply. A real logout
        // ends the session, which this stub only reports in its message.
        return envelope("success", "You have been logged out");
    }

    // ------------------------------------------------------------------ helpers

    /** The user whose access_token the request carries, or 0. */
    long viewer(ApiServer.Request request) {
        String token = request.param("access_token");
        Map<String, Object> user = token == null || token.isEmpty() ? null : store.get(USERS, "access_token", token);
        return user == null ? 0 : toLong(user.get("id"));
    }

    private static ApiServer.Response envelope(String status, String message) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("status", status);
        response.put("message", message);
        return ApiServer.Response.json(GSON.toJson(wrap("response", response)));
    }

    private static Map<String, Object> wrap(String key, Object value) {
        Map<String, Object> w = new LinkedHashMap<>();
        w.put(key, value);
        return w;
    }

    private static List<Object> listOf(Object item) {
        List<Object> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object value) {
        return value instanceof List ? (List<Object>) value : new ArrayList<>();
    }

    /** The colour of a rating's badge, as the server picks it from the rating. */
    private static String ratingColor(Object rating) {
        double value = rating == null ? 0 : Double.parseDouble(String.valueOf(rating));
        return value >= 4 ? "5BA829" : value >= 3 ? "CDD614" : value >= 2 ? "FFBA00" : "CB202D";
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
