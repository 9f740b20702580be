/*
 * Turns a push-notification JSON payload into a NewsfeedPage of NewsfeedEntry items. parseNewsFeed
 * reads the top-level "action" and the "feeditem" text, parses that text as its own JSON object,
 * and passes each "newsfeed" element's "feed" object to parseNewsItem. parseNewsItem fills the
 * entry's scalar fields and builds its subjects, objects and actors lists through parseFeedEntity.
 * parseFeedEntity dispatches on "type" to parseUser, parseRestaurant, parseReview or parsePhoto,
 * and these call each other for nested data. All methods are static, share no state, and build
 * fresh model objects on each call; most fields are set only when isNull reports the key present
 * and non-null.
 */
package com.application.zomato.push;

import com.application.zomato.app.AppUtils;
import com.application.zomato.data.ActivityObject;
import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.data.NewsfeedPage;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.data.UserProfile;
import com.zomato.model.Photo2;
import com.zomato.model.Review;
import com.zomato.library.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFeedParser
{
    /**
     * Always returns a page, never null. Any exception is printed and swallowed, including JSON
     * errors, a missing "action" or "newsfeed", and number-format errors thrown deeper down. The
     * feed list is attached only after the chosen branch finishes, so a failure partway leaves the
     * page with no list rather than a partial one.
     */
    public static NewsfeedPage parseNewsFeed(JSONObject newsjson)
    {
        NewsfeedPage newsFeedPage = new NewsfeedPage();
        try
        {
            AppUtils.log("gcm","parsing news feed");
            // When "feeditem" is absent or JSON null, the page comes back with no list set.
            if(!newsjson.isNull("feeditem"))
            {
                AppUtils.log("gcm","news feed not null");
                ArrayList<NewsfeedEntry> feeds = new ArrayList<NewsfeedEntry>();

                String action = newsjson.getString("action");
                AppUtils.log("gcm - action",action);
                // The feed arrives as JSON text inside a string value, so it is parsed into a
                // second object before the "newsfeed" array can be read.
                String feedstring = newsjson.getString("feeditem");

                JSONObject feedObj = new JSONObject(feedstring);

                // Action matching ignores case, so "PUSH" and "push" both take this branch and tag
                // every parsed entry PUSH.
                if(action.equalsIgnoreCase("push"))
                {
                    // The array is fetched again on each pass. If it is missing, the JSONException
                    // ends up in the catch below.
                    for(int i=0;i<feedObj.getJSONArray("newsfeed").length();i++)
                    {
                        NewsfeedEntry news = parseNewsItem(feedObj.getJSONArray("newsfeed").getJSONObject(i).getJSONObject("feed"));
                        news.setTag("PUSH");
                        feeds.add(news);
                    }

                }
                else if(action.equalsIgnoreCase("pop") && feedObj.getJSONArray("newsfeed").length() == 0)
                {
                    // A pop whose array is empty yields one placeholder entry with tag POP, score
                    // 0 and the group_id of the outer payload rather than the feed object. Without
                    // "group_id" there, getString throws and no list is set.
                    AppUtils.log("gcm","pop");
                    NewsfeedEntry news = new NewsfeedEntry();
                    news.setTag("POP");
                    news.setGroupId(newsjson.getString("group_id"));
                    news.setScore(0L);
                    feeds.add(news);
                }
                else
                {
                    // Reached for any action other than push, and also for a pop that carries
                    // items. For example, "pop" with two items gives two POP entries, while an
                    // unknown action with an empty array gives an empty list.
                    AppUtils.log("gcm","pop with object");
                    for(int i=0;i<feedObj.getJSONArray("newsfeed").length();i++)
                    {
                        NewsfeedEntry news = parseNewsItem(feedObj.getJSONArray("newsfeed").getJSONObject(i).getJSONObject("feed"));
                        news.setTag("POP");
                        feeds.add(news);
                    }
                }

                newsFeedPage.setNewsfeed(feeds);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // Returns the same object as the normal path, in whatever state it was left when the
            // error hit.
            return newsFeedPage;
        }
        return newsFeedPage;
    }

    /**
     * Builds one entry from a "feed" object and leaves JSONExceptions to the caller. An absent key
     * leaves that field at NewsfeedEntry's own default.
     */
    public static NewsfeedEntry parseNewsItem(JSONObject obj) throws JSONException
    {
        NewsfeedEntry newsfeed=new NewsfeedEntry();
        if (!obj.isNull("timestamp"))
            newsfeed.setTimestamp(obj.getLong("timestamp"));
        if (!obj.isNull("group_id"))
            newsfeed.setGroupId(obj.getString("group_id"));

        if (!obj.isNull("summary"))
            newsfeed.setSummary(StringUtils.formatText(obj.getString("summary")));

        if (!obj.isNull("score"))
            newsfeed.setScore(obj.getLong("score"));
        if (!obj.isNull("action"))
            newsfeed.setAction(obj.getString("action"));

        // Subjects
        ArrayList<ActivityObject> subjects = new ArrayList<ActivityObject>();
        // Each element wraps its entity under the singular key "subject". Elements without it are
        // skipped, so three elements with one lacking "subject" give a list of two. The list is
        // attached only when "subjects" exists at all.
        if (!obj.isNull("subjects")) {
            JSONArray subsArray = obj.getJSONArray("subjects");

            for (int i = 0; i < subsArray.length(); i++) {
                JSONObject subObj = subsArray.getJSONObject(i);
                if (!subObj.isNull("subject"))
                    subjects.add(parseFeedEntity(subObj.getJSONObject("subject")));
            }
            newsfeed.setSubjects(subjects);
        }

        // Objects
        ArrayList<ActivityObject> objects = new ArrayList<ActivityObject>();
        // Same wrapper rule as subjects, with the key "object".
        if (!obj.isNull("objects")) {
            JSONArray aryArray = obj.getJSONArray("objects");
            for (int i = 0; i < aryArray.length(); i++) {
                JSONObject aryObj = aryArray.getJSONObject(i);
                if (!aryObj.isNull("object"))
                    objects.add(parseFeedEntity(aryObj.getJSONObject("object")));
            }
            newsfeed.setObjects(objects);
        }

        // Actors
        ArrayList<ActivityObject> actors = new ArrayList<ActivityObject>();
        // Same wrapper rule again, with the key "actor".
        if (!obj.isNull("actors")) {
            JSONArray aryArray = obj.getJSONArray("actors");
            for (int i = 0; i < aryArray.length(); i++) {
                JSONObject aryObj = aryArray.getJSONObject(i);
                if (!aryObj.isNull("actor"))
                    actors.add(parseFeedEntity(aryObj.getJSONObject("actor")));
            }
            newsfeed.setActors(actors);
        }
        return newsfeed;
    }

    /**
     * The value of "type" names the key that holds the entity. If that key is missing,
     * getJSONObject throws.
     */
    public static ActivityObject parseFeedEntity(JSONObject obj) throws JSONException {
        ActivityObject feedObj = new ActivityObject();
        if (!obj.isNull("type")) {
            String obj_type = obj.getString("type");
            JSONObject entObj = obj.getJSONObject(obj_type);// user, photo, review, restaurant

                // The type is recorded even when it matches none of the four branches. In that
                // case the ActivityObject carries only the type and no entity. With no "type" at
                // all, an empty ActivityObject is returned.
                feedObj.setType(obj_type);
                if (obj_type.equals("user"))
                    feedObj.setUser(parseUser(entObj));
                else if (obj_type.equals("restaurant"))
                    feedObj.setRestaurant(parseRestaurant(entObj));
                else if (obj_type.equals("review"))
                    feedObj.setReview(parseReview(entObj));
                else if (obj_type.equals("photo"))
                    feedObj.setPhoto(parsePhoto(entObj));
        }
        return feedObj;
    }

    /**
     * Copies the optional review fields into a Review. Counts are read as ints and times are kept
     * as the given strings, except "timestamp", which is a long.
     */
    public static Review parseReview(JSONObject reviewObj) throws JSONException {
        Review rev = new Review();
        if (!reviewObj.isNull("rating"))
            rev.setRating(reviewObj.getLong("rating"));
        if (!reviewObj.isNull("review_text"))
            rev.setReviewText(reviewObj.getString("review_text"));
        if (!reviewObj.isNull("id"))
            rev.setIdValue(reviewObj.getInt("id"));
        if (!reviewObj.isNull("rating_color"))
            rev.setRatingColor(reviewObj.getString("rating_color"));
        if (!reviewObj.isNull("rating_text"))
            rev.setRatingText(reviewObj.getString("rating_text"));
        if (!reviewObj.isNull("review_time_friendly"))
            rev.setReviewTimeFriendly(reviewObj.getString("review_time_friendly"));
        if (!reviewObj.isNull("review_last_updated_time_friendly"))
            rev.setReviewLastUpdatedTimeFriendly(reviewObj.getString("review_last_updated_time_friendly"));
        if (!reviewObj.isNull("timestamp"))
            rev.setTimestamp(reviewObj.getLong("timestamp"));
        if (!reviewObj.isNull("review_time"))
            rev.setReviewTime(reviewObj.getString("review_time"));
        // Only the integer 1 means liked; any other number gives false.
        if (!reviewObj.isNull("liked_by_user"))
            rev.setLikedByUser(reviewObj.getInt("liked_by_user") == 1);
        if (!reviewObj.isNull("likes"))
            rev.setLikes(reviewObj.getInt("likes"));
        if (!reviewObj.isNull("comments_count"))
            rev.setCommentsCount(reviewObj.getInt("comments_count"));
        if (!reviewObj.isNull("photos_count"))
            rev.setPhotoCount(reviewObj.getInt("photos_count"));

        // Photos use the same wrapper shape as feed lists: each element holds its data under
        // "photo", and elements without it are dropped.
        if (!reviewObj.isNull("photos")) {
            JSONArray photosArray = reviewObj.getJSONArray("photos");
            ArrayList<Photo2> photos = new ArrayList<Photo2>();
            for (int j = 0; j < photosArray.length(); j++) {
                JSONObject photoObj = photosArray.getJSONObject(j);
                if (!photoObj.isNull("photo"))
                    photos.add(parsePhoto(photoObj.getJSONObject("photo")));
            }
            rev.setPhotos(photos);
        }
        return rev;
    }

    /**
     * Builds a Photo2 from optional fields. It recurses into parseUser and parseRestaurant for
     * embedded owner and venue objects, so errors there reach this method's caller.
     */
    public static Photo2 parsePhoto(JSONObject photoObj) throws JSONException {
        Photo2 photo = new Photo2();

        if (!photoObj.isNull("id"))
            photo.setId(photoObj.getString("id"));
        if (!photoObj.isNull("url"))
            photo.setUrl(photoObj.getString("url"));
        if (!photoObj.isNull("thumb_url"))
            photo.setThumbUrl(photoObj.getString("thumb_url"));
        if (!photoObj.isNull("timestamp"))
            photo.setTimestamp(photoObj.getLong("timestamp"));
        if (!photoObj.isNull("friendly_time"))
            photo.setFriendlyTime(photoObj.getString("friendly_time"));
        if (!photoObj.isNull("is_zomato_photo"))
            photo.setZomatoPhoto(photoObj.getBoolean("is_zomato_photo"));
        if (!photoObj.isNull("width"))
            photo.setWidth(photoObj.getInt("width"));
        if (!photoObj.isNull("height"))
            photo.setHeight(photoObj.getInt("height"));
        if (!photoObj.isNull("comments_count"))
            photo.setCommentsCount(photoObj.getInt("comments_count"));
        if (!photoObj.isNull("likes_count"))
            photo.setLikesCount(photoObj.getInt("likes_count"));
        if (!photoObj.isNull("is_liked"))
            photo.setLiked(photoObj.getInt("is_liked") == 1);

        if (!photoObj.isNull("user"))
            photo.setUser(parseUser(photoObj.getJSONObject("user")));

        if (!photoObj.isNull("restaurant"))
            photo.setRestaurant(parseRestaurant(photoObj.getJSONObject("restaurant")));

        if (!photoObj.isNull("caption"))
            photo.setCaption(photoObj.getString("caption"));
        return photo;
    }

    /**
     * Fills RestaurantDetails from the top-level fields and three optional nested objects:
     * "location", "user_rating" and the viewer's own "user" state.
     */
    public static RestaurantDetails parseRestaurant(JSONObject resObj) throws JSONException {
        RestaurantDetails restaurant = new RestaurantDetails();

        if (!resObj.isNull("id"))
            restaurant.setId(resObj.getInt("id"));
        if (!resObj.isNull("name"))
            restaurant.setName(resObj.getString("name"));
        if (!resObj.isNull("mobile_phone"))
            restaurant.setPhone(resObj.getString("mobile_phone"));
        if (!resObj.isNull("mobile_phone_display"))
            restaurant.setPhoneDisplay(resObj.getString("mobile_phone_display"));
        if (!resObj.isNull("cuisines"))
            restaurant.setCuisines(resObj.getString("cuisines"));
        if (!resObj.isNull("thumb"))
            restaurant.setThumbimage(resObj.getString("thumb"));

        // A flag of 1 enables the discount and any other integer disables it. The citibank flag
        // below follows the same rule.
        if (!resObj.isNull("has_axisbank_discount"))
            restaurant.setAxisbankDiscount(resObj.getInt("has_axisbank_discount") == 1 ? true : false);

        if (!resObj.isNull("has_citibank_discount"))
            restaurant.setCitibankDiscount(resObj.getInt("has_citibank_discount") == 1 ? true : false);

        if (!resObj.isNull("citibank_discount_detail"))
            restaurant.setCitibankDiscountDetail(resObj.getString("citibank_discount_detail"));

        if (!resObj.isNull("axisbank_discount_detail"))
            restaurant.setAxisbankDiscountDetail(resObj.getString("axisbank_discount_detail"));

        if (!resObj.isNull("location")) {
            JSONObject resLocationObj = resObj.getJSONObject("location");
            if (!resLocationObj.isNull("city"))
                restaurant.setCity(resLocationObj.getString("city"));
            if (!resLocationObj.isNull("city_id"))
                restaurant.setCityId(resLocationObj.getInt("city_id"));
            if (!resLocationObj.isNull("locality"))
                restaurant.setLocality(resLocationObj.getString("locality"));
            // Coordinates are read as text and converted with Double.valueOf. Text that is not a
            // number throws NumberFormatException rather than JSONException.
            if (!resLocationObj.isNull("latitude"))
                restaurant.setLatitude(Double.valueOf(resLocationObj.getString("latitude")));
            if (!resLocationObj.isNull("longitude"))
                restaurant.setLongitude(Double.valueOf(resLocationObj.getString("longitude")));
            if (!resLocationObj.isNull("address"))
                restaurant.setAddress(resLocationObj.getString("address"));
        }

        if (!resObj.isNull("user_rating")) {
            JSONObject resRatingObj = resObj.getJSONObject("user_rating");
            if (!resRatingObj.isNull("rating_color"))
                restaurant.setRatingColor(resRatingObj.getString("rating_color"));
            if (!resRatingObj.isNull("votes"))
                restaurant.setRatingVotes(resRatingObj.getInt("votes"));
            if (!resRatingObj.isNull("rating_text"))
                restaurant.setRatingText(resRatingObj.getString("rating_text"));
            // aggregate_rating is stored through setRatingEditorOverall. It sits beside the rating
            // colour and text taken from the same object.
            if (!resRatingObj.isNull("aggregate_rating"))
                restaurant.setRatingEditorOverall(resRatingObj
                        .getDouble("aggregate_rating"));
        }

        if (!resObj.isNull("user")) {
            JSONObject resUserObj = resObj.getJSONObject("user");
            if (!resUserObj.isNull("favorite"))
                restaurant.setUserFavourite(resUserObj.getString("favorite"));

            if (!resUserObj.isNull("wishlist"))
                restaurant.setWishlistFromString(resUserObj.getString("wishlist"));

            if (!resUserObj.isNull("beenthere"))
                restaurant.setUserBeenthereFlag(resUserObj.getString("beenthere"));

            // The viewer's rating may be the literal false, and its string form is checked so that
            // case is skipped. Any other value must convert to a double. "rating_color" is then
            // read without a presence check, so it must be there whenever a rating is.
            if (!resUserObj.isNull("rating") && !resUserObj.get("rating").toString().equals("false")) {
                restaurant.setRating_user(resUserObj.getDouble("rating"));
                restaurant.setRatingColor_user(resUserObj.getString("rating_color"));
            }
        }
        return restaurant;
    }

    /**
     * Copies the optional profile fields into a UserProfile. Flags given as integers become true
     * only for 1, and "profile_image" is a nested object holding the image links.
     */
    public static UserProfile parseUser(JSONObject obj) throws JSONException {
        UserProfile user = new UserProfile();

        if (!obj.isNull("id"))
            user.setId(obj.getInt("id"));
        if (!obj.isNull("name"))
            user.setName(obj.getString("name"));
        if (!obj.isNull("foodie_level"))
            user.setLevel(obj.getString("foodie_level"));
        if (!obj.isNull("foodie_color"))
            user.setLevelColor(obj.getString("foodie_color"));
        if (!obj.isNull("no_of_ratings"))
            user.setRatingsCount(obj.getInt("no_of_ratings"));
        if (!obj.isNull("no_of_wishlists"))
            user.setWishlistsCount(obj.getInt("no_of_wishlists"));
        if (!obj.isNull("no_of_beenthere"))
            user.setBeenThereCount(obj.getInt("no_of_beenthere"));
        if (!obj.isNull("no_of_reviews"))
            user.setReviewsCount(obj.getInt("no_of_reviews"));
        if (!obj.isNull("no_of_followers"))
            user.setFollowersCount(obj.getInt("no_of_followers"));
        if (!obj.isNull("no_of_follows"))
            user.setFollowsCount(obj.getInt("no_of_follows"));
        if (!obj.isNull("no_of_photos"))
            user.setPhotosCount(obj.getInt("no_of_photos"));
        if (!obj.isNull("no_of_favorites"))
            user.setFavoritesCount(obj.getInt("no_of_favorites"));
        if (!obj.isNull("is_verified"))
            user.setVerifiedUser(obj.getInt("is_verified") == 1);
        if (!obj.isNull("is_followed"))
            user.setFollowedByBrowser(obj.getInt("is_followed") == 1);
        if (!obj.isNull("template_text"))
            user.setTemplateText(obj.getString("template_text"));
        // All three image fields are optional inside the nested object. "thumb_exists" is read as
        // a JSON boolean.
        if (!obj.isNull("profile_image")) {
            JSONObject imgObj = obj.getJSONObject("profile_image");
            if (!imgObj.isNull("large"))
                user.setLargeImage(imgObj.getString("large"));
            if (!imgObj.isNull("thumb"))
                user.setThumbImage(imgObj.getString("thumb"));
            if (!imgObj.isNull("thumb_exists"))
                user.setThumbExists(imgObj.getBoolean("thumb_exists"));
        }

        // leaderboard positions are not parsed
        if (!obj.isNull("leaderboard_positions")) {
        }

        if (!obj.isNull("facebook_connect_flag"))
            user.setFacebookConnectFlag(obj.getString("facebook_connect_flag"));

        if (!obj.isNull("is_following_back"))
            user.setFollowingBack(obj.getInt("is_following_back") == 1);

        if (!obj.isNull("post_to_facebook_flag"))
            user.setPostToFacebookFlag(obj.getInt("post_to_facebook_flag") + "");

        if (!obj.isNull("friendly_joining_date_time"))
            user.setFriendly_joining_date(obj.getString("friendly_joining_date_time"));

        if (!obj.isNull("date_of_birth"))
            user.setDateOfBirth(obj.getString("date_of_birth"));

        if (!obj.isNull("city_name"))
            user.setCity(obj.getString("city_name"));

        if (!obj.isNull("facebook_name"))
            user.setFacebookName(obj.getString("facebook_name"));

        if (!obj.isNull("facebook_profile_image"))
            user.setFacebookProfileImage(obj.getString("facebook_profile_image"));

        // The Facebook id comes as text and is parsed to a long. Non-numeric text throws
        // NumberFormatException, which parseNewsFeed's catch also absorbs.
        if (!obj.isNull("facebook_id"))
            user.setFacebookId(Long.parseLong(obj.getString("facebook_id")));

        if (!obj.isNull("email"))
            user.setEmail(obj.getString("email"));

        if (!obj.isNull("twitter_handle"))
            user.setTwitterHandle(obj.getString("twitter_handle"));

        if (!obj.isNull("twitter_id"))
            user.setTwitterId(obj.getString("twitter_id"));

        if (!obj.isNull("twitter_popup_flag"))
            user.setTwitterPopupFlag(obj.getInt("twitter_popup_flag"));

        if (!obj.isNull("twitter_profile_image"))
            user.setTwitterProfileImage(obj.getString("twitter_profile_image"));

        if (!obj.isNull("twitter_name"))
            user.setTwitterName(obj.getString("twitter_name"));

        if (!obj.isNull("twitter_status"))
            user.setTwitterStatus(obj.getInt("twitter_status"));

        if (!obj.isNull("website_link"))
            user.setWebsiteLink(obj.getString("website_link"));

        if (!obj.isNull("phone"))
        {

            user.setPhone(obj.getString("phone"));

        }

        if(!obj.isNull("profile_url"))
            user.setUrl(obj.getString("profile_url"));

        // Read as a JSON boolean, unlike the integer flags above it.
        if (!obj.isNull("subzone_expert_flag"))
            user.setSubzoneExpert(obj.getBoolean("subzone_expert_flag"));

        return user;
    }
}
