/*
 * Part of the API server stand-in (see ApiServer): user profiles and the social and upload actions
 * around them. Profiles (userdetails.json/ID with type info, journey, reviews, blog, photos,
 * wishlist, beenthere, followedBy or follows) are built from the user_* tables: users, follows,
 * reviews, photos, bookmarks, beenthere, notifications, stats, checkins and their comments and
 * likes. Follows, profile edits, profile pictures, notifications read, reviews, restaurant
 * photos and their captions, check-ins and their comments and likes that are posted are stored
 * in those tables and read back (a comment or like on one's check-in notifies its owner, with the
 * check-in's zomato://checkin/ID link); one's own review or photo is deleted from every table that
 * lists it, a review author's reply to the restaurant's response joins its management comments,
 * and a shared expert story is kept in user_story_shares; the bytes of an uploaded photo or profile
 * picture are kept in user_uploads and served at the address answered (photos/, profile/); a photo that brings its author's photos of
 * a locality to the count user_expert_rules asks makes them its expert (a new expert story). The viewer is the user whose access_token the request carries,
 * or else the one signed in last (see viewer). Instagram's recent-media call is answered too,
 * from user_instagram_media. Who liked a review, a check-in or a comment (its liked_by ids) and
 * who was tagged on a review, photo or check-in are listed here; a comment of any kind is edited
 * or deleted by its author through changeComment, which the restaurant and screen parts' edit_
 * and delete_ comment endpoints call too. Everything is answered as the JSON the app's gson
 * models read; actions answer the {"response":{"status":..,"message":..}} envelope.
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

public class UserEndpoints implements ApiServer.Endpoints {

    static final String USERS = "user_users";
    static final String FOLLOWS = "user_follows";
    static final String REVIEWS = "user_reviews";
    static final String PHOTOS = "user_photos";
    static final String BOOKMARKS = "user_bookmarks";
    static final String BEENTHERE = "user_beenthere";
    static final String NOTIFICATIONS = "user_notifications";
    static final String STATS = "user_stats";
    static final String CHECKINS = "user_checkins";
    static final String CHECKIN_COMMENTS = "user_checkin_comments";
    static final String CHECKIN_LIKES = "user_checkin_likes";
    static final String INSTAGRAM = "user_instagram_media";
    static final String STORY_SHARES = "user_story_shares";
    /** The bytes of uploaded photos and profile pictures, by the path (photos/..., profile/...) they are served at. */
    static final String UPLOADS = "user_uploads";
    /** The rule by which a photo makes its author an expert of a locality: a count of their photos there. */
    static final String EXPERT_RULES = "user_expert_rules";
    /** How many of its newest comments a check-in's or a review's details carry. */
    static final int COMMENTS_SHOWN = 5;
    /** The comment tables by the entity_type commentlikes.json and like.json name (a photo's comments come as photo or comment, a review's also as user_review_reply). */
    static final Map<String, String> COMMENT_TABLES = Map.of("review", RestaurantEndpoints.REVIEW_COMMENTS, "user_review_reply", RestaurantEndpoints.REVIEW_COMMENTS,
            "photo", RestaurantEndpoints.PHOTO_COMMENTS, "comment", RestaurantEndpoints.PHOTO_COMMENTS,
            "checkin", CHECKIN_COMMENTS, "expert", ScreenEndpoints.STORY_COMMENTS);

    /** Writes whole numbers without a decimal point, as the server sends them. */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Double.class, (JsonSerializer<Double>) (value, type, context) ->
                    value == Math.rint(value) && !Double.isInfinite(value) ? new JsonPrimitive(value.longValue()) : new JsonPrimitive(value))
            .create();

    private Store store;
    /** This server's address, which the paths of photos (on the images/ or photos/ route) hang from. */
    private String base;

    @Override
    public void register(ApiServer server) {
        store = server.store;
        base = server.url();
        server.on("userdetails.json", this::userDetails);
        server.on("follow.json", this::follow);
        server.on("notifications.json", this::notifications);
        server.on("readallnotifications.json", this::readAll);
        server.on("edituser.json", this::editUser);
        server.on("uploadprofilepicture.json", this::uploadPicture);
        server.on("removeprofilepicture.json", this::removePicture);
        server.on("user_stats.json", this::stats);
        server.on("reviews.json", this::postReview);
        server.on("editreview.json", this::editReview);
        server.on("checkin.json", this::checkIn);
        server.on("previouslyuploadedphotos.json", this::uploadedPhotos);
        server.on("uploadrestaurantphotocomplete.json", this::uploadPhoto);
        server.on("editphoto.json", this::editPhoto);
        server.on("checkindetails.json", this::checkinDetails);
        server.on("addcheckincomment.json", this::addCheckinComment);
        server.on("likecheckin.json", this::likeCheckin);
        server.on("socialpreferences.json", this::socialPreferences);
        // deleting one's review or photo, answering a restaurant's response, sharing one's expert story
        server.on("delete_review.json", this::deleteReview);
        server.on("deletephoto.json", this::deletePhoto);
        server.on("replytomanagementcomment.json", this::replyToManagement);
        server.on("updatenotificationlastread.json", this::readAll);
        server.on("shareexpertstory.json", this::shareExpertStory);
        // A check-in's older comments, one's own comment edited or deleted; who liked a review, a
        // check-in or a comment; who was tagged on a review, a photo or a check-in.
        server.on("checkincomments.json", this::checkinComments);
        server.on("edit_checkin_comment.json", request -> changeComment(store, request, CHECKIN_COMMENTS, row -> comment(row, viewer(request))));
        server.on("delete_checkin_comment.json", request -> changeComment(store, request, CHECKIN_COMMENTS, null));
        server.on("get_review_thanks.json", request -> likers(request, userIds(RestaurantEndpoints.REVIEW_LIKES, "review_id", request.param("review_id"))));
        server.on("get_checkin_likes.json", request -> likers(request, userIds(CHECKIN_LIKES, "checkin_id", request.param("checkin_id"))));
        server.on("commentlikes.json", this::commentLikes);
        server.on("reviewtagged.json", request -> tagged(request, request.param("review_id"), REVIEWS, ScreenEndpoints.REVIEWS));
        server.on("phototagged.json", request -> tagged(request, request.param("photo_id"), PHOTOS, RestaurantEndpoints.RESTAURANT_PHOTOS));
        server.on("checkintaggedusers.json", request -> tagged(request, request.param("checkin_id"), CHECKINS));
        server.on("v1/users/self/media/recent", this::instagramMedia);
        // the kept bytes of an uploaded photo or profile picture, at the address its upload answered
        server.on("photos/", this::uploaded);
        server.on("profile/", this::uploaded);
    }

    // ------------------------------------------------------------------ profiles

    ApiServer.Response userDetails(ApiServer.Request request) {
        String path = request.path;
        long id = toLong(path.substring(path.indexOf('/') + 1));
        Map<String, Object> user = store.get(USERS, "id", id);
        if (user == null) {
            return ApiServer.Response.error(404, "no user " + id);
        }
        long viewer = viewer(request);
        String type = request.param("type", "info");
        int start = request.intParam("start", 0);
        int count = request.intParam("count", 10);
        Map<String, Object> profile = profile(user, viewer);
        if (viewer == id) {
            profile.put("show_payment_settings", 1); // one's own profile: the account menu offers payments
        }
        switch (type) {
            case "journey":
                profile.put("activities", journey(id));
                break;
            case "reviews":
                profile.put("reviews", page(reviewsOf(id, false), start, count));
                break;
            case "blog":
                profile.put("blog_posts", page(reviewsOf(id, true), start, count));
                break;
            case "photos":
                if (request.param("start") != null) {
                    // the pages after the first come as a plain list of photos
                    return ApiServer.Response.json(GSON.toJson(page(photosOf(id), start, count)));
                }
                profile.put("photos", page(photosOf(id), start, count));
                break;
            case "wishlist":
                profile.put("wishlist", page(restaurantsOf(BOOKMARKS, id), start, count));
                break;
            case "beenthere":
                profile.put("beenthere", page(restaurantsOf(BEENTHERE, id), start, count));
                break;
            case "followedBy":
                profile.put("followed_by", page(usersWho(id, true, viewer), start, count));
                break;
            case "follows":
                profile.put("follows", page(usersWho(id, false, viewer), start, count));
                break;
            default:
                break;
        }
        return ApiServer.Response.json(GSON.toJson(profile));
    }

    /** The profile fields of a user as the viewer sees them (the email only to the user), counts taken from the tables. */
    Map<String, Object> profile(Map<String, Object> user, long viewer) {
        long id = toLong(user.get("id"));
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", id);
        p.put("name", user.get("name"));
        p.put("profile_url", user.get("profile_url"));
        p.put("phone", user.get("phone"));
        p.put("city_name", user.get("city_name"));
        p.put("city_id", user.get("city_id"));
        p.put("bio", user.get("bio"));
        p.put("foodie_level", user.get("foodie_level"));
        p.put("foodie_level_num", user.get("foodie_level_num"));
        p.put("foodie_color", user.get("foodie_color"));
        p.put("friendly_joining_date_time", user.get("joined"));
        p.put("friendly_joining_date_time_journey", user.get("joined"));
        p.put("profile_image", image(user));
        p.put("no_of_reviews", reviewsOf(id, false).size());
        p.put("no_of_blog_posts", reviewsOf(id, true).size());
        p.put("no_of_photos", photosOf(id).size());
        p.put("no_of_followers", store.find(FOLLOWS, f -> Store.same(f.get("followed_id"), id)).size());
        p.put("no_of_follows", store.find(FOLLOWS, f -> Store.same(f.get("follower_id"), id)).size());
        p.put("no_of_wishlists", restaurantsOf(BOOKMARKS, id).size());
        p.put("no_of_beenthere", restaurantsOf(BEENTHERE, id).size());
        p.put("is_followed", follows(viewer, id) ? 1 : 0);
        p.put("unread_notifications", store.find(NOTIFICATIONS, n -> Store.same(n.get("user_id"), id) && Store.same(n.get("unread"), 1)).size());
        Map<String, Object> account = viewer == id ? store.get(ScreenEndpoints.ACCOUNTS, "user_id", id) : null;
        if (account != null) {
            // one's email is sent only on one's own profile
            p.put("email", account.get("email"));
        }
        return p;
    }

    private static Map<String, Object> image(Map<String, Object> user) {
        Map<String, Object> image = new LinkedHashMap<>();
        Object thumb = user.get("thumb");
        image.put("thumb", thumb == null ? "" : thumb);
        image.put("large", user.get("large") == null ? "" : user.get("large"));
        image.put("thumb_exists", thumb != null && !String.valueOf(thumb).isEmpty());
        return image;
    }

    boolean follows(long follower, long followed) {
        return !store.find(FOLLOWS, f -> Store.same(f.get("follower_id"), follower) && Store.same(f.get("followed_id"), followed)).isEmpty();
    }

    /** The user's reviews (or blog posts), newest first, each as {"review":{...}}. */
    List<Map<String, Object>> reviewsOf(long id, boolean blogs) {
        List<Map<String, Object>> rows = store.find(REVIEWS, r -> Store.same(r.get("user_id"), id)
                && Store.same(r.get("review_type"), blogs ? "blog" : "review"));
        rows.sort(Comparator.comparingLong((Map<String, Object> r) -> toLong(r.get("timestamp"))).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            Map<String, Object> review = new LinkedHashMap<>();
            review.put("id", String.valueOf(toLong(r.get("id"))));
            review.put("rating", r.get("rating"));
            review.put("rating_color", parseDouble(r.get("rating")) >= 4 ? "5BA829" : parseDouble(r.get("rating")) >= 3 ? "CDD614" : "CB202D");
            review.put("review_text", r.get("review_text"));
            review.put("timestamp", r.get("timestamp"));
            review.put("review_time_friendly", r.get("time"));
            review.put("likes", r.get("likes") == null ? 0 : r.get("likes"));
            review.put("review_type", r.get("review_type"));
            review.put("with_struct_array", withStruct(store, r));
            review.put("restaurant", restaurant(r));
            out.add(wrap("review", review));
        }
        return out;
    }

    List<Map<String, Object>> photosOf(long id) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : store.find(PHOTOS, r -> Store.same(r.get("user_id"), id))) {
            Map<String, Object> photo = new LinkedHashMap<>();
            photo.put("id", String.valueOf(toLong(row.get("id"))));
            photo.put("url", base + row.get("url"));
            photo.put("thumb_url", base + row.get("thumb_url"));
            photo.put("caption", row.get("caption"));
            photo.put("timestamp", row.get("timestamp"));
            photo.put("restaurant", restaurant(row));
            out.add(wrap("photo", photo));
        }
        return out;
    }

    List<Map<String, Object>> restaurantsOf(String table, long id) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : store.find(table, r -> Store.same(r.get("user_id"), id))) {
            out.add(wrap("restaurant", restaurant(row)));
        }
        return out;
    }

    /**
     * Followers of the user (true) or the users it follows (false), each as {"user":{...}} with
     * whether the viewer follows that user.
     */
    List<Map<String, Object>> usersWho(long id, boolean followers, long viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : store.find(FOLLOWS, r -> Store.same(r.get(followers ? "followed_id" : "follower_id"), id))) {
            Map<String, Object> other = store.get(USERS, "id", f.get(followers ? "follower_id" : "followed_id"));
            if (other != null) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", toLong(other.get("id")));
                info.put("name", other.get("name"));
                info.put("foodie_level", other.get("foodie_level"));
                info.put("city_name", other.get("city_name"));
                info.put("is_followed", follows(viewer, toLong(other.get("id"))) ? 1 : 0);
                out.add(wrap("user", info));
            }
        }
        return out;
    }

    /** The journey: the user's reviews, photos and check-ins as feed entries, newest first. */
    Map<String, Object> journey(long id) {
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Map<String, Object> r : store.find(REVIEWS, r -> Store.same(r.get("user_id"), id))) {
            entries.add(entry("REVIEW", "review", r));
        }
        for (Map<String, Object> r : store.find(CHECKINS, r -> Store.same(r.get("user_id"), id))) {
            entries.add(entry("CHECKIN", "restaurant", r));
        }
        entries.sort(Comparator.comparingLong((Map<String, Object> e) -> toLong(e.get("timestamp"))).reversed());
        List<Map<String, Object>> feed = new ArrayList<>();
        for (Map<String, Object> e : entries) {
            feed.add(wrap("feed", e));
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("newsfeed", feed);
        page.put("more", 0);
        page.put("min_score", "0");
        page.put("max_score", entries.isEmpty() ? "0" : String.valueOf(entries.get(0).get("score")));
        return page;
    }

    private Map<String, Object> entry(String action, String objectKey, Map<String, Object> row) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("group_id", action + ":" + toLong(row.get("id")));
        entry.put("score", toLong(row.get("timestamp")));
        entry.put("action", action);
        entry.put("timestamp", toLong(row.get("timestamp")));
        entry.put("summary", row.get("review_text") != null ? row.get("review_text") : row.get("caption"));
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("type", objectKey);
        object.put("restaurant", restaurant(row));
        List<Map<String, Object>> objects = new ArrayList<>();
        objects.add(wrap("object", object));
        entry.put("objects", objects);
        entry.put("object_count", 1);
        return entry;
    }

    private static Map<String, Object> restaurant(Map<String, Object> row) {
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("id", toLong(row.get("res_id")));
        res.put("name", row.get("res_name"));
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("locality", row.get("locality"));
        res.put("location", location);
        return res;
    }

    private static Map<String, Object> wrap(String key, Object value) {
        Map<String, Object> w = new LinkedHashMap<>();
        w.put(key, value);
        return w;
    }

    static <T> List<T> page(List<T> all, int start, int count) {
        if (start >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(Math.max(start, 0), Math.min(all.size(), start + Math.max(count, 0))));
    }

    // ------------------------------------------------------------------ actions

    /** follow.json: followed_id and action (follow or unfollow) for the viewer. */
    ApiServer.Response follow(ApiServer.Request request) {
        long viewer = viewer(request);
        long followed = toLong(request.param("followed_id"));
        Map<String, Object> user = store.get(USERS, "id", followed);
        if (viewer <= 0 || user == null || viewer == followed) {
            return envelope("failed", "Could not follow this user", null);
        }
        if ("unfollow".equals(request.param("action"))) {
            store.remove(FOLLOWS, "id", followId(viewer, followed));
        } else if (!follows(viewer, followed)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", followId(viewer, followed));
            row.put("follower_id", viewer);
            row.put("followed_id", followed);
            store.add(FOLLOWS, row);
        }
        return envelope("success", "", wrap("user", profile(user, viewer)));
    }

    private static String followId(long follower, long followed) {
        return follower + ":" + followed;
    }

    /** notifications.json/UID: the user's notifications, paged by start (10 a page). */
    ApiServer.Response notifications(ApiServer.Request request) {
        long id = toLong(request.path.substring(request.path.indexOf('/') + 1));
        List<Map<String, Object>> rows = store.find(NOTIFICATIONS, n -> Store.same(n.get("user_id"), id));
        rows.sort(Comparator.comparingLong((Map<String, Object> n) -> toLong(n.get("timestamp"))).reversed());
        int start = request.intParam("start", 0);
        List<Map<String, Object>> pageRows = page(rows, start, 10);
        List<Map<String, Object>> out = new ArrayList<>();
        int unread = 0;
        for (Map<String, Object> n : rows) {
            unread += Store.same(n.get("unread"), 1) ? 1 : 0;
        }
        for (Map<String, Object> n : pageRows) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("group_id", String.valueOf(n.get("group_id")));
            item.put("time", n.get("time"));
            item.put("action", n.get("action"));
            item.put("summary", n.get("summary"));
            item.put("unread", n.get("unread"));
            item.put("target", n.get("target"));
            Map<String, Object> subject = new LinkedHashMap<>();
            subject.put("id", String.valueOf(toLong(n.get("subject_id"))));
            subject.put("name", n.get("subject_name"));
            subject.put("type", "user");
            subject.put("thumb", "");
            subject.put("is_following", follows(id, toLong(n.get("subject_id"))) ? 1 : 0);
            item.put("subject", subject);
            out.add(wrap("notification", item));
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("notifications", out);
        body.put("more", start + pageRows.size() < rows.size() ? 1 : 0);
        body.put("unread_notifications", unread);
        return ApiServer.Response.json(GSON.toJson(body));
    }

    ApiServer.Response readAll(ApiServer.Request request) {
        long viewer = viewer(request);
        if (viewer <= 0) {
            return envelope("failed", "Please log in", null);
        }
        for (Map<String, Object> n : store.find(NOTIFICATIONS, n -> Store.same(n.get("user_id"), viewer))) {
            n.put("unread", 0);
        }
        return envelope("success", "", null);
    }

    /** edituser.json: name, mobile, bio, city_id, vanity_url of the viewer; the name is required. */
    ApiServer.Response editUser(ApiServer.Request request) {
        Map<String, Object> user = store.get(USERS, "id", viewer(request));
        if (user == null) {
            return envelope("failed", "Please log in", null);
        }
        String name = request.param("name", "").trim();
        if (name.isEmpty()) {
            return envelope("failed", "Name cannot be empty", null);
        }
        user.put("name", name);
        user.put("phone", request.param("mobile", ""));
        user.put("bio", request.param("bio", ""));
        if (request.intParam("city_id", 0) > 0) {
            user.put("city_id", request.intParam("city_id", 0));
        }
        return envelope("success", "Profile updated", null);
    }

    ApiServer.Response uploadPicture(ApiServer.Request request) {
        Map<String, Object> user = store.get(USERS, "id", viewer(request));
        byte[] photo = request.files.get("photo");
        if (user == null || photo == null || photo.length == 0) {
            return envelope("failed", "Could not upload the picture", null);
        }
        String path = "profile/" + toLong(user.get("id")) + "_" + photo.length + ".jpg";
        keep(path, photo);
        user.put("thumb", base + path);
        user.put("large", base + path);
        return envelope("success", "Picture updated", wrap("profile_image", image(user)));
    }

    /** Keeps an uploaded file's bytes, to be served at path. */
    private void keep(String path, byte[] bytes) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("path", path);
        row.put("bytes", bytes);
        store.add(UPLOADS, row);
    }

    /** photos/... and profile/...: an uploaded file's kept bytes, untyped as the images/ route sends its picture. */
    ApiServer.Response uploaded(ApiServer.Request request) {
        Map<String, Object> row = store.get(UPLOADS, "path", request.path);
        return row == null ? ApiServer.Response.error(404, "no file " + request.path)
                : new ApiServer.Response(200, "application/octet-stream", (byte[]) row.get("bytes"));
    }

    ApiServer.Response removePicture(ApiServer.Request request) {
        Map<String, Object> user = store.get(USERS, "id", viewer(request));
        if (user == null) {
            return envelope("failed", "Please log in", null);
        }
        user.put("thumb", "");
        user.put("large", "");
        return envelope("success", "Picture removed", wrap("profile_image", image(user)));
    }

    /** user_stats.json?user_id=: the foodie level and points of a user. */
    ApiServer.Response stats(ApiServer.Request request) {
        long id = toLong(request.param("user_id"));
        Map<String, Object> row = store.get(STATS, "user_id", id);
        if (row == null) {
            return ApiServer.Response.json("{}");
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("current_level_num", row.get("level_num"));
        body.put("current_level_text", row.get("level"));
        body.put("next_level_difference", row.get("next_level_difference"));
        body.put("total_points", row.get("points"));
        body.put("total_foodie_levels", row.get("levels"));
        body.put("expertise_text", row.get("expertise_text"));
        List<Map<String, Object>> points = new ArrayList<>();
        points.add(wrap("points_row", wrap("points", String.valueOf(row.get("points")))));
        body.put("points_table", points);
        body.put("expertise", new ArrayList<>());
        return ApiServer.Response.json(GSON.toJson(body));
    }

    /** reviews.json/RES_ID: a review of the viewer (rating 1 to 5 and its text) is stored. */
    ApiServer.Response postReview(ApiServer.Request request) {
        long viewer = viewer(request);
        long resId = toLong(request.path.substring(request.path.indexOf('/') + 1));
        double rating = parseDouble(request.param("rating"));
        if (viewer <= 0) {
            return envelope("failed", "Please log in", null);
        }
        if (resId <= 0 || rating < 1 || rating > 5) {
            return envelope("failed", "A review needs a restaurant and a rating", null);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", store.nextId(REVIEWS, "id"));
        row.put("user_id", viewer);
        row.put("res_id", resId);
        Map<String, Object> res = store.get("search_restaurants", "id", resId);
        row.put("res_name", res != null ? res.get("name") : "");
        row.put("rating", rating);
        row.put("review_text", decode(request.param("review", "")));
        row.put("with_user_string", request.param("with_user_string", ""));
        row.put("review_type", "review");
        row.put("timestamp", System.currentTimeMillis() / 1000);
        row.put("time", "just now");
        store.add(REVIEWS, row);
        List<Map<String, Object>> wrapped = reviewsOf(viewer, false);
        Object review = null;
        for (Map<String, Object> w : wrapped) {
            Map<?, ?> r = (Map<?, ?>) w.get("review");
            if (String.valueOf(toLong(row.get("id"))).equals(r.get("id"))) {
                review = r;
            }
        }
        return envelope("success", "Review posted", wrap("review", review));
    }

    /** editreview.json/REVIEW_ID: replaces the rating and text of the viewer's own review. */
    ApiServer.Response editReview(ApiServer.Request request) {
        long viewer = viewer(request);
        Map<String, Object> row = store.get(REVIEWS, "id", toLong(request.param("review_id")));
        double rating = parseDouble(request.param("rating"));
        if (row == null || !Store.same(row.get("user_id"), viewer) || rating < 1 || rating > 5) {
            return envelope("failed", "Could not edit the review", null);
        }
        row.put("rating", rating);
        row.put("review_text", decode(request.param("review", "")));
        Object review = null;
        for (Map<String, Object> w : reviewsOf(viewer, false)) {
            Map<?, ?> r = (Map<?, ?>) w.get("review");
            if (String.valueOf(toLong(row.get("id"))).equals(r.get("id"))) {
                review = r;
            }
        }
        return envelope("success", "Review edited", wrap("review", review));
    }

    /**
     * checkin.json: res_id, caption, with_user_string and fb_flag (share on Facebook) of the
     * viewer; answers the check-in.
     */
    ApiServer.Response checkIn(ApiServer.Request request) {
        long viewer = viewer(request);
        long resId = toLong(request.param("res_id"));
        if (viewer <= 0 || resId <= 0) {
            return envelope("failed", "Could not check in", null);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", store.nextId(CHECKINS, "id"));
        row.put("user_id", viewer);
        row.put("res_id", resId);
        Map<String, Object> res = store.get("search_restaurants", "id", resId);
        row.put("res_name", res != null ? res.get("name") : "");
        row.put("caption", request.param("caption", ""));
        row.put("with_user_string", request.param("with_user_string", ""));
        row.put("fb_flag", request.param("fb_flag", "0"));
        row.put("has_photo", request.files.containsKey("photo"));
        row.put("timestamp", System.currentTimeMillis() / 1000);
        row.put("time", "just now");
        store.add(CHECKINS, row);
        return envelope("success", "Checked in", wrap("checkin", checkin(row, viewer)));
    }

    /**
     * uploadrestaurantphotocomplete.json: a photo of the viewer for res_id with its caption; the
     * file is kept and served at photos/ID.jpg (and its thumb at photos/ID_t.jpg). Answers the
     * photo and the photo counts.
     */
    ApiServer.Response uploadPhoto(ApiServer.Request request) {
        long viewer = viewer(request);
        long resId = toLong(request.param("res_id"));
        Map<String, Object> body = new LinkedHashMap<>();
        if (viewer <= 0 || resId <= 0 || request.files.isEmpty()) {
            body.put("status", "failed");
            return ApiServer.Response.json(GSON.toJson(body));
        }
        long id = Math.max(store.nextId(PHOTOS, "id"), 8001);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("user_id", viewer);
        row.put("res_id", resId);
        Map<String, Object> res = store.get("search_restaurants", "id", resId);
        row.put("res_name", res != null ? res.get("name") : "");
        row.put("url", "photos/" + id + ".jpg");
        row.put("thumb_url", "photos/" + id + "_t.jpg");
        byte[] file = request.files.values().iterator().next();
        keep("photos/" + id + ".jpg", file);
        keep("photos/" + id + "_t.jpg", file);
        row.put("caption", request.param("caption", ""));
        row.put("timestamp", System.currentTimeMillis() / 1000);
        store.add(PHOTOS, row);
        Map<String, Object> photo = new LinkedHashMap<>();
        photo.put("id", String.valueOf(id));
        photo.put("url", base + row.get("url"));
        photo.put("thumb_url", base + row.get("thumb_url"));
        photo.put("caption", row.get("caption"));
        body.put("status", "success");
        body.put("photo", photo);
        body.put("user_photos_count", photosOf(viewer).size());
        body.put("restaurant_zomato_photos_count", 0);
        body.put("restaurant_user_photos_count", store.find(PHOTOS, r -> Store.same(r.get("res_id"), resId)).size());
        // the photo may make the viewer an expert of the restaurant's locality (see becomesExpert)
        Map<String, Object> locality = res == null ? null : store.get(SearchEndpoints.LOCALITIES, "subzone_id", SearchEndpoints.location(res).get("subzone_id"));
        boolean expert = locality != null && becomesExpert(viewer, locality);
        body.put("new_expert", expert);
        if (expert) {
            body.put("new_expert_str", locality.get("name"));
            body.put("subzone_id", toLong(locality.get("subzone_id")));
        }
        return ApiServer.Response.json(GSON.toJson(body));
    }

    /**
     * Whether the viewer, with no expert story of the locality yet, now has there the count of
     * photos that the rule in user_expert_rules asks for; if so their story of it is kept.
     */
    private boolean becomesExpert(long viewer, Map<String, Object> locality) {
        long subzone = toLong(locality.get("subzone_id"));
        int photos = RestaurantEndpoints.subzonePhotos(store, viewer, subzone).size();
        Map<String, Object> rule = store.get(EXPERT_RULES, "rule", "photos_in_subzone");
        if (rule == null || photos < toLong(rule.get("count")) || !store.find(ScreenEndpoints.STORIES,
                s -> Store.same(s.get("user_id"), viewer) && Store.same(s.get("subzone_id"), subzone)).isEmpty()) {
            return false;
        }
        String hash = (store.get(USERS, "id", viewer).get("name") + " " + locality.get("name")).toLowerCase().replaceAll("[^a-z0-9]+", "-");
        Map<String, Object> story = wrap("unique_id", viewer + ":" + subzone);
        story.put("unique_hash", hash);
        story.put("user_id", viewer);
        story.put("subzone_id", subzone);
        story.put("subzone_name", locality.get("name"));
        story.put("stats_string", photos + " photos in " + locality.get("name"));
        story.put("share_url", "http://127.0.0.1/expert/" + hash);
        story.put("photos_count", photos);
        store.add(ScreenEndpoints.STORIES, story);
        return true;
    }

    /** editphoto.json: photo_id, caption, res_id and with_tags of one of the viewer's photos. */
    ApiServer.Response editPhoto(ApiServer.Request request) {
        Map<String, Object> row = store.get(PHOTOS, "id", toLong(request.param("photo_id")));
        if (row == null || !Store.same(row.get("user_id"), viewer(request))) {
            return envelope("failed", "Could not edit the photo", null);
        }
        row.put("caption", request.param("caption", ""));
        row.put("with_tags", request.param("with_tags", ""));
        if (toLong(request.param("res_id")) > 0) {
            row.put("res_id", toLong(request.param("res_id")));
        }
        Map<String, Object> photo = new LinkedHashMap<>();
        photo.put("id", String.valueOf(toLong(row.get("id"))));
        photo.put("url", base + row.get("url"));
        photo.put("caption", row.get("caption"));
        return envelope("success", "", wrap("photo", photo));
    }

    /** checkindetails.json/ID: a check-in with its restaurant, user, likes and comments. */
    ApiServer.Response checkinDetails(ApiServer.Request request) {
        long id = toLong(request.path.substring(request.path.indexOf('/') + 1));
        Map<String, Object> row = store.get(CHECKINS, "id", id);
        if (row == null) {
            return ApiServer.Response.error(404, "no check-in " + id);
        }
        long viewer = viewer(request);
        return ApiServer.Response.json(GSON.toJson(checkin(row, viewer)));
    }

    private Map<String, Object> checkin(Map<String, Object> row, long viewer) {
        long id = toLong(row.get("id"));
        Map<String, Object> checkin = new LinkedHashMap<>();
        checkin.put("id", id);
        checkin.put("caption", row.get("caption"));
        checkin.put("friendly_time", row.get("time"));
        checkin.put("timestamp", toLong(row.get("timestamp")));
        checkin.put("restaurant", restaurant(row));
        checkin.put("with_struct_array", withStruct(store, row));
        Map<String, Object> user = store.get(USERS, "id", row.get("user_id"));
        if (user != null) {
            checkin.put("user", profile(user, viewer));
        }
        List<Map<String, Object>> likes = store.find(CHECKIN_LIKES, l -> Store.same(l.get("checkin_id"), id));
        checkin.put("likes_count", likes.size());
        checkin.put("liked_by_user", store.find(CHECKIN_LIKES, l -> Store.same(l.get("checkin_id"), id) && Store.same(l.get("user_id"), viewer)).isEmpty() ? 0 : 1);
        List<Map<String, Object>> rows = store.find(CHECKIN_COMMENTS, c -> Store.same(c.get("checkin_id"), id));
        List<Map<String, Object>> comments = new ArrayList<>();
        // the newest few; the page asks checkincomments.json for the older ones
        for (Map<String, Object> c : older(rows, 0, COMMENTS_SHOWN)) {
            comments.add(wrap("comment", comment(c, viewer)));
        }
        checkin.put("comments", comments);
        checkin.put("comments_count", rows.size());
        checkin.put("this_user_checkin_count", store.find(CHECKINS, c -> Store.same(c.get("user_id"), row.get("user_id")) && Store.same(c.get("res_id"), row.get("res_id"))).size());
        return checkin;
    }

    private Map<String, Object> comment(Map<String, Object> row, long viewer) {
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("id", toLong(row.get("id")));
        comment.put("text", row.get("text"));
        comment.put("friendly_time", row.get("time"));
        comment.put("timestamp", toLong(row.get("timestamp")));
        Map<String, Object> user = store.get(USERS, "id", row.get("user_id"));
        if (user != null) {
            comment.put("user", profile(user, viewer));
        }
        comment.put("likers", likedBy(row).size());
        comment.put("is_liked", likes(row, viewer));
        return comment;
    }

    /** addcheckincomment.json: checkin_id and a non-blank comment of the viewer. */
    ApiServer.Response addCheckinComment(ApiServer.Request request) {
        long viewer = viewer(request);
        long checkinId = toLong(request.param("checkin_id"));
        String text = request.param("comment", "").trim();
        if (viewer <= 0 || store.get(CHECKINS, "id", checkinId) == null || text.isEmpty()) {
            return envelope("failed", "Could not add the comment", null);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", store.nextId(CHECKIN_COMMENTS, "id"));
        row.put("checkin_id", checkinId);
        row.put("user_id", viewer);
        row.put("text", text);
        row.put("timestamp", System.currentTimeMillis() / 1000);
        row.put("time", "just now");
        store.add(CHECKIN_COMMENTS, row);
        notifyOwner(checkinId, viewer, "COMMENT", " commented on your check-in at ");
        return envelope("success", "", wrap("comment_id", row.get("id")));
    }

    /** likecheckin.json: checkin_id and action set (like) or unset (unlike) for the viewer. */
    ApiServer.Response likeCheckin(ApiServer.Request request) {
        long viewer = viewer(request);
        long checkinId = toLong(request.param("checkin_id"));
        if (viewer <= 0 || store.get(CHECKINS, "id", checkinId) == null) {
            return envelope("failed", "Could not like the check-in", null);
        }
        String key = viewer + ":" + checkinId;
        store.remove(CHECKIN_LIKES, "id", key);
        if ("set".equals(request.param("action"))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", key);
            row.put("checkin_id", checkinId);
            row.put("user_id", viewer);
            store.add(CHECKIN_LIKES, row);
            notifyOwner(checkinId, viewer, "LIKE", " liked your check-in at ");
        }
        return envelope("success", "", null);
    }

    /** Tells the check-in's owner (unless it is the actor) that the actor commented on it or liked it, with the check-in's link. */
    private void notifyOwner(long checkinId, long actor, String action, String says) {
        Map<String, Object> checkin = store.get(CHECKINS, "id", checkinId);
        Map<String, Object> user = store.get(USERS, "id", actor);
        if (user == null || Store.same(checkin.get("user_id"), actor)) {
            return;
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", store.nextId(NOTIFICATIONS, "id"));
        row.put("user_id", checkin.get("user_id"));
        row.put("group_id", action.toLowerCase() + ":checkin:" + checkinId);
        row.put("action", action);
        row.put("summary", user.get("name") + says + checkin.get("res_name"));
        row.put("time", "just now");
        row.put("timestamp", System.currentTimeMillis() / 1000);
        row.put("unread", 1);
        row.put("target", "zomato://checkin/" + checkinId);
        row.put("subject_id", actor);
        row.put("subject_name", user.get("name"));
        store.add(NOTIFICATIONS, row);
    }

    /** socialpreferences.json: post_to_facebook_flag or twitter_status of the viewer. */
    ApiServer.Response socialPreferences(ApiServer.Request request) {
        Map<String, Object> user = store.get(USERS, "id", viewer(request));
        if (user == null) {
            return envelope("failed", "Please log in", null);
        }
        if (request.param("post_to_facebook_flag") != null) {
            user.put("post_to_facebook_flag", request.param("post_to_facebook_flag"));
        }
        if (request.param("twitter_status") != null) {
            user.put("twitter_status", request.param("twitter_status"));
        }
        return envelope("success", "", null);
    }

    /** previouslyuploadedphotos.json: the viewer's uploaded photos, paged by start and count, bare, as PhotosResponse reads them. */
    ApiServer.Response uploadedPhotos(ApiServer.Request request) {
        List<Map<String, Object>> all = photosOf(viewer(request));
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("photos", page(all, request.intParam("start", 0), request.intParam("count", 15)));
        response.put("photos_count", all.size());
        return ApiServer.Response.json(GSON.toJson(response));
    }

    /**
     * Stands in for Instagram's recent-media call (the app is pointed here instead of Instagram):
     * the media of the account whose access token is given, 2 a page, the next page linked by
     * pagination.next_url; an unknown token answers Instagram's OAuth error.
     */
    ApiServer.Response instagramMedia(ApiServer.Request request) {
        String token = request.param("access_token", "");
        List<Map<String, Object>> media = store.find(INSTAGRAM, m -> token.equals(m.get("access_token")));
        Map<String, Object> body = new LinkedHashMap<>();
        Map<String, Object> meta = new LinkedHashMap<>();
        if (media.isEmpty()) {
            meta.put("code", 400);
            meta.put("error_type", "OAuthAccessTokenException");
            body.put("meta", meta);
            return new ApiServer.Response(400, "application/json; charset=utf-8", GSON.toJson(body).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        int start = request.intParam("start", 0);
        List<Map<String, Object>> data = new ArrayList<>();
        // Each item here carries only id, type and the thumbnail and standard_resolution image
        // urls, while Instagram's own media items also carry fields such as low_resolution,
        // caption, created_time, link and user.
        for (Map<String, Object> m : page(media, start, 2)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", m.get("id"));
            item.put("type", m.get("type"));
            Map<String, Object> images = new LinkedHashMap<>();
            images.put("thumbnail", wrap("url", base + m.get("thumb_url")));
            images.put("standard_resolution", wrap("url", base + m.get("url")));
            item.put("images", images);
            data.add(item);
        }
        meta.put("code", 200);
        body.put("meta", meta);
        Map<String, Object> pagination = new LinkedHashMap<>();
        // The next page is asked for here by a start offset in next_url, two items at a time,
        // while Instagram's own recent-media call pages by max_id and also answers next_max_id in
        // its pagination.
        if (start + 2 < media.size()) {
            pagination.put("next_url", base + "v1/users/self/media/recent/?access_token=" + token + "&start=" + (start + 2));
        }
        body.put("pagination", pagination);
        body.put("data", data);
        return ApiServer.Response.json(GSON.toJson(body));
    }

    // ------------------------------------------------------------------ deletions, replies, shares

    /** delete_review.json/ID: the viewer's own review goes from every list, with its comments, likes and replies. */
    ApiServer.Response deleteReview(ApiServer.Request request) {
        long id = toLong(request.param("review_id"));
        Map<String, Object> row = firstRow(id, REVIEWS, ScreenEndpoints.REVIEWS);
        long viewer = viewer(request);
        if (row == null || viewer <= 0 || !Store.same(row.get("user_id"), viewer)) {
            return envelope("failed", "Could not delete the review", null);
        }
        Object review = wrap("id", String.valueOf(id));
        for (Map<String, Object> w : reviewsOf(viewer, "blog".equals(row.get("review_type")))) {
            review = String.valueOf(id).equals(((Map<?, ?>) w.get("review")).get("id")) ? w.get("review") : review;
        }
        store.remove(REVIEWS, "id", id);
        store.remove(ScreenEndpoints.REVIEWS, "id", id);
        store.table(ScreenEndpoints.SUBZONE_REVIEWS).removeIf(r -> Store.same(((Map<?, ?>) r.get("review")).get("id"), id));
        for (String table : new String[]{RestaurantEndpoints.REVIEW_COMMENTS, RestaurantEndpoints.REVIEW_LIKES, RestaurantEndpoints.MANAGEMENT_COMMENTS}) {
            store.remove(table, "review_id", id);
        }
        return envelope("success", "Review deleted", wrap("review", review));
    }

    /** deletephoto.json: the viewer's own photo (photo_id) goes from every list, with its comments and likes. */
    ApiServer.Response deletePhoto(ApiServer.Request request) {
        long id = toLong(request.param("photo_id"));
        Map<String, Object> row = firstRow(id, PHOTOS, RestaurantEndpoints.RESTAURANT_PHOTOS);
        long viewer = viewer(request);
        if (row == null || viewer <= 0 || !Store.same(row.get("user_id"), viewer)) {
            return envelope("failed", "Could not delete the photo", null);
        }
        store.remove(PHOTOS, "id", id);
        store.remove(RestaurantEndpoints.RESTAURANT_PHOTOS, "id", id);
        store.remove(RestaurantEndpoints.PHOTO_COMMENTS, "photo_id", id);
        store.remove(RestaurantEndpoints.PHOTO_LIKES, "photo_id", id);
        return envelope("success", "Photo deleted", null);
    }

    /**
     * replytomanagementcomment.json: the review's author (review_id) answers the restaurant's
     * response with a non-blank comment, kept with the review's management comments.
     */
    ApiServer.Response replyToManagement(ApiServer.Request request) {
        long viewer = viewer(request);
        long reviewId = toLong(request.param("review_id"));
        Map<String, Object> review = store.get(REVIEWS, "id", reviewId);
        String text = request.param("comment", "").trim();
        if (review == null || viewer <= 0 || !Store.same(review.get("user_id"), viewer) || text.isEmpty()
                || store.find(RestaurantEndpoints.MANAGEMENT_COMMENTS, m -> Store.same(m.get("review_id"), reviewId)).isEmpty()) {
            return envelope("failed", "Could not post the reply", null);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", store.nextId(RestaurantEndpoints.MANAGEMENT_COMMENTS, "id"));
        row.put("review_id", reviewId);
        row.put("user_id", viewer);
        row.put("text", text);
        row.put("timestamp", System.currentTimeMillis() / 1000);
        row.put("time", "just now");
        store.add(RestaurantEndpoints.MANAGEMENT_COMMENTS, row);
        return envelope("success", "", null);
    }

    /** shareexpertstory.json: the viewer shares their expert story of subzone_id where fb_flag and twitter_flag say. */
    ApiServer.Response shareExpertStory(ApiServer.Request request) {
        long viewer = viewer(request);
        List<Map<String, Object>> stories = store.find(ScreenEndpoints.STORIES, s -> Store.same(s.get("user_id"), viewer)
                && Store.same(s.get("subzone_id"), toLong(request.param("subzone_id"))));
        if (viewer <= 0 || stories.isEmpty()) {
            return envelope("failed", "Could not share the story", null);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("story_id", stories.get(0).get("unique_id"));
        row.put("user_id", viewer);
        row.put("facebook", "1".equals(request.param("fb_flag")));
        row.put("twitter", "1".equals(request.param("twitter_flag")));
        row.put("timestamp", System.currentTimeMillis() / 1000);
        store.add(STORY_SHARES, row);
        return envelope("success", "Story shared", null);
    }

    /** The row of that id in the first of the tables that has it; null when none has. */
    private Map<String, Object> firstRow(Object id, String... tables) {
        Map<String, Object> row = null;
        for (int i = 0; row == null && i < tables.length; i++) {
            row = store.get(tables[i], "id", id);
        }
        return row;
    }

    // ------------------------------------------------------------------ comments, likers, tagged users

    /** checkincomments.json: the check-in's comments before the start newest ones shown, count (10) at most. */
    ApiServer.Response checkinComments(ApiServer.Request request) {
        long viewer = viewer(request);
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Map<String, Object> row : older(store.find(CHECKIN_COMMENTS, c -> Store.same(c.get("checkin_id"), request.param("checkin_id"))),
                request.intParam("start", 0), request.intParam("count", 10))) {
            comments.add(comment(row, viewer));
        }
        return ApiServer.Response.json(GSON.toJson(comments));
    }

    /** Of rows oldest first, the count (at most) that come before the newest shown ones. */
    static <T> List<T> older(List<T> rows, int shown, int count) {
        int end = Math.max(rows.size() - Math.max(shown, 0), 0);
        return new ArrayList<>(rows.subList(Math.max(end - Math.max(count, 0), 0), end));
    }

    /**
     * The edit_ and delete_ comment endpoints: the comment comment_id of the table, by its own
     * author only, takes the text sent and is answered as toJson writes it, or with no toJson is
     * deleted.
     */
    static ApiServer.Response changeComment(Store store, ApiServer.Request request, String table,
            java.util.function.Function<Map<String, Object>, Object> toJson) {
        Map<String, Object> row = store.get(table, "id", request.param("comment_id"));
        long viewer = viewer(store, request);
        String text = request.param("comment", "").trim();
        if (row == null || viewer <= 0 || !Store.same(row.get("user_id"), viewer) || toJson != null && text.isEmpty()) {
            return envelope("failed", "Could not change the comment", null);
        }
        if (toJson == null) {
            store.remove(table, "id", row.get("id"));
            return envelope("success", "Comment deleted", null);
        }
        row.put("text", text);
        return envelope("success", "Comment edited", wrap("comment", toJson.apply(row)));
    }

    /** commentlikes.json: who liked the comment entity_id (of entity_type), kept in its liked_by. */
    ApiServer.Response commentLikes(ApiServer.Request request) {
        Map<String, Object> comment = store.get(COMMENT_TABLES.getOrDefault(request.param("entity_type", ""), ""), "id", request.param("entity_id"));
        return likers(request, comment == null ? new ArrayList<>() : likedBy(comment));
    }

    /** like.json for a comment: the viewer's LIKE or UNLIKE of the comment entity_id (of entity_type) is kept in its liked_by. */
    static ApiServer.Response likeComment(Store store, ApiServer.Request request) {
        Map<String, Object> comment = store.get(COMMENT_TABLES.get(request.param("entity_type")), "id", request.param("entity_id"));
        long viewer = viewer(store, request);
        boolean accepted = comment != null && viewer > 0;
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", accepted ? "success" : "failed");
        body.put("message", accepted ? "" : "Could not like the comment");
        if (accepted) {
            List<Object> likers = new ArrayList<>(likedBy(comment));
            likers.removeIf(id -> Store.same(id, viewer));
            boolean like = !"UNLIKE".equals(request.param("action"));
            if (like) {
                likers.add(viewer);
            }
            comment.put("liked_by", likers);
            body.put("likes_count", likers.size());
            body.put("is_liked", like ? 1 : 0);
        }
        return ApiServer.Response.json(GSON.toJson(body));
    }

    /** The ids of the users who liked a comment row (its liked_by); none when it has no such list. */
    static List<?> likedBy(Map<String, Object> comment) {
        return comment.get("liked_by") instanceof List ? (List<?>) comment.get("liked_by") : new ArrayList<>();
    }

    /** Whether the viewer is among the users who liked a comment row (its liked_by). */
    static boolean likes(Map<String, Object> comment, long viewer) {
        return likedBy(comment).stream().anyMatch(id -> Store.same(id, viewer));
    }

    private List<Object> userIds(String table, String field, Object value) {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> row : store.find(table, r -> Store.same(r.get(field), value))) {
            ids.add(row.get("user_id"));
        }
        return ids;
    }

    /** Who liked, as the app's ReactionSummary reads it: a page (start, count) of the users, and their number. */
    ApiServer.Response likers(ApiServer.Request request, List<?> ids) {
        long viewer = viewer(request);
        List<Map<String, Object>> users = new ArrayList<>();
        for (Object id : page(ids, request.intParam("start", 0), request.intParam("count", 10))) {
            Map<String, Object> user = store.get(USERS, "id", id);
            if (user != null) {
                users.add(wrap("user", profile(user, viewer)));
            }
        }
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("users", users);
        summary.put("likes_count", ids.size());
        return ApiServer.Response.json(GSON.toJson(summary));
    }

    /** Who was tagged on the review, photo or check-in of that id (in the first of the tables that has it). */
    ApiServer.Response tagged(ApiServer.Request request, String id, String... tables) {
        Map<String, Object> row = firstRow(id, tables);
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map<String, Object> user : row == null ? new ArrayList<Map<String, Object>>() : taggedUsers(store, row)) {
            users.add(profile(user, viewer(request)));
        }
        return ApiServer.Response.json(GSON.toJson(users));
    }

    /** The users tagged on a review, photo or check-in row (its {ID} tags, with_tags and tagged_user_ids) that exist. */
    static List<Map<String, Object>> taggedUsers(Store store, Map<String, Object> row) {
        java.util.Set<Long> ids = new java.util.LinkedHashSet<>();
        java.util.regex.Matcher tags = java.util.regex.Pattern.compile("\\{(\\d+)\\}").matcher(String.valueOf(row.get("with_user_string")));
        while (tags.find()) {
            ids.add(Long.parseLong(tags.group(1)));
        }
        for (String tag : String.valueOf(row.get("with_tags")).split(",")) {
            ids.add(toLong(tag));
        }
        if (row.get("tagged_user_ids") instanceof List) {
            for (Object tag : (List<?>) row.get("tagged_user_ids")) {
                ids.add(toLong(tag));
            }
        }
        List<Map<String, Object>> users = new ArrayList<>();
        for (long id : ids) {
            Map<String, Object> user = store.get(USERS, "id", id);
            if (user != null) {
                users.add(user);
            }
        }
        return users;
    }

    /** The with_struct_array of a review, photo or check-in row: {"users":[{"user":{id, name}}]} of its tagged users. */
    static Map<String, Object> withStruct(Store store, Map<String, Object> row) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map<String, Object> user : taggedUsers(store, row)) {
            Map<String, Object> named = wrap("id", toLong(user.get("id")));
            named.put("name", user.get("name"));
            users.add(wrap("user", named));
        }
        return wrap("users", users);
    }

    // ------------------------------------------------------------------ helpers

    long viewer(ApiServer.Request request) {
        return viewer(store, request);
    }

    /** The user whose access_token the request carries; 0 when there is none. */
    static long viewer(Store store, ApiServer.Request request) {
        Map<String, Object> user = signedIn(store, request);
        return user == null ? 0 : toLong(user.get("id"));
    }

    /** The row of the user whose access_token the request carries, or null. */
    static Map<String, Object> signedIn(Store store, ApiServer.Request request) {
        String token = request.param("access_token");
        return token == null || token.isEmpty() ? null : store.get(USERS, "access_token", token);
    }

    private static ApiServer.Response envelope(String status, String message, Map<String, Object> payload) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("status", status);
        response.put("message", message);
        if (payload != null) {
            response.putAll(payload);
        }
        return ApiServer.Response.json(GSON.toJson(wrap("response", response)));
    }

    private static String decode(String text) {
        try {
            return java.net.URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static double parseDouble(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static long toLong(Object value) {
        try {
            return (long) Double.parseDouble(String.valueOf(value));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
