/*
 * Keeps API responses in one SQLite table keyed by URL, stored as Java-serialized model objects,
 * and serves them back by age. A network read goes through getFresh, which turns the body into the
 * model that TYPES registers for a tag, using Gson. fetchFresh stores that model with put, and the
 * three-argument get tries read first and falls back to fetchFresh. init must run before any table
 * access, because helper is set only there and db() reopens the shared handle through it. Every
 * member is static, so all callers share one database handle and one tag table.
 */
package com.application.zomato.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.application.zomato.data.AccessTokenStatus;
import com.application.zomato.data.CampaignData;
import com.application.zomato.data.Collection2;
import com.application.zomato.data.FeedPost;
import com.application.zomato.data.FilterResponse;
import com.application.zomato.data.FoodieInfo;
import com.application.zomato.data.Leaderboard;
import com.application.zomato.data.LocationSuggestion;
import com.application.zomato.data.MenuClassified;
import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.data.NewsfeedPage;
import com.application.zomato.data.NotificationsResponse;
import com.application.zomato.data.OfferSummary;
import com.application.zomato.data.PhotosResponse;
import com.application.zomato.data.ReactionSummary;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.data.ReviewSummary;
import com.application.zomato.data.SettingsResponse;
import com.application.zomato.data.Suggestion;
import com.application.zomato.data.UserCollectionsData;
import com.application.zomato.data.UserProfile;
import com.application.zomato.data.distance.DistanceMatrixResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zomato.core.model.TabItem;
import com.zomato.model.Comment2;
import com.zomato.model.Photo2;
import com.zomato.model.Review;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Response cache of the API calls: a response is parsed into the model its tag names, kept
 * serialized in the "CACHE" database under its URL and served from there while younger than the
 * caller's maximum age (-1: never expires).
 */
public class CacheManager {

    /**
     * The single table that holds every cached response. Its name is joined into the SQL of
     * onCreate, onUpgrade and every query.
     */
    private static final String TABLE = "responses";

    /** The open cache database; Home closes it when the app leaves. */
    public static SQLiteDatabase database;
    /**
     * Set only by init. read returns null while it is null. put and getTimestamp reach db()
     * without that check, so before init they end in their catch blocks.
     */
    private static CacheHelper helper;
    /**
     * Created by init, and getInstance returns null before that. Every member of the class is
     * static, so the instance holds no state of its own.
     */
    private static CacheManager instance;

    private static final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /** The model each tag's JSON is read into. */
    private static final Map<String, Type> TYPES = new HashMap<String, Type>();

    static {
        // Several tags can share one model: UserData, activities and uid all read UserProfile. A
        // tag missing from this map makes parse return null.
        TYPES.put("UserData", UserProfile.class);
        TYPES.put("city_object", com.application.zomato.data.City.class);
        TYPES.put("location_details", com.application.zomato.data.LocationDetails.class);
        TYPES.put("activities", UserProfile.class);
        TYPES.put("uid", UserProfile.class);
        TYPES.put("feed", NewsfeedPage.class);
        TYPES.put("QueryArrayList", com.application.zomato.searchLegacy.SearchResponse.class);
        TYPES.put("user_activity", NewsfeedEntry.class);
        TYPES.put("Restaurant", RestaurantDetails.class);
        TYPES.put("restaurantMenu", MenuClassified.class);
        TYPES.put("APP_START", AccessTokenStatus.class);
        TYPES.put("CHECKIN_DETAILS", FeedPost.class);
        TYPES.put("COLLECTION_DETAILS", Collection2.class);
        TYPES.put("GOOGLE_RESTAURANT_DISTANCE", DistanceMatrixResponse.class);
        TYPES.put("NOTIFICATIONSETTINGS", SettingsResponse.class);
        TYPES.put("SAVED_OFFERS", OfferSummary.class);
        TYPES.put("UPLOADED_PHOTOS", PhotosResponse.class);
        TYPES.put("UserStats", FoodieInfo.class);
        TYPES.put("city_settings", FilterResponse.class);
        TYPES.put("leaderboard_wrapper", Leaderboard.class);
        TYPES.put("notifications", NotificationsResponse.class);
        TYPES.put("photodetails", Photo2.class);
        TYPES.put("my_review", Review.class);
        TYPES.put("showcase", CampaignData.class);
        TYPES.put("THANKS_LIKES", ReactionSummary.class);
        TYPES.put("user_collections", UserCollectionsData.class);
        TYPES.put("review_summary", ReviewSummary.class);
        // List and map models need a TypeToken because a Class cannot carry an element type. The
        // anonymous subclass keeps the generic argument at runtime, so Gson builds an ArrayList of
        // UserCollection rather than a list of raw maps.
        TYPES.put("COLLECTIONS", new TypeToken<ArrayList<com.zomato.model.UserCollection>>() {}.getType());
        TYPES.put("RECENTLY_VIEWED_RESTAURANTS", new TypeToken<ArrayList<RestaurantDetails>>() {}.getType());
        TYPES.put("REVIEW_SUGGESTIONS", new TypeToken<ArrayList<RestaurantDetails>>() {}.getType());
        TYPES.put("SEARCH_LOCATION_SUGGESTIONS", new TypeToken<ArrayList<com.zomato.model.LocationSuggestion>>() {}.getType());
        TYPES.put("CITYDETAIL2", new TypeToken<ArrayList<LocationSuggestion>>() {}.getType());
        TYPES.put("SEARCH_SUGGESTIONS", new TypeToken<ArrayList<Suggestion>>() {}.getType());
        TYPES.put("SUGGESTEDUSERS", new TypeToken<ArrayList<UserProfile>>() {}.getType());
        TYPES.put("TAG_USERS", new TypeToken<ArrayList<com.application.zomato.user.UserProfile>>() {}.getType());
        TYPES.put("CHECKIN_SUGGESTIONS", new TypeToken<ArrayList<com.zomato.model.Restaurant2>>() {}.getType());
        TYPES.put("EXPERT_SUBZONE", com.zomato.model2.PostDetails.class);
        TYPES.put("taggedUsers", new TypeToken<ArrayList<com.zomato.model2.UserInfo>>() {}.getType());
        TYPES.put("subzone_expert_list", new TypeToken<ArrayList<com.zomato.model2.UserInfo>>() {}.getType());
        TYPES.put("comments load more", new TypeToken<ArrayList<Comment2>>() {}.getType());
        TYPES.put("multiple photo details", new TypeToken<ArrayList<Photo2>>() {}.getType());
        TYPES.put("multiple photo details for user", new TypeToken<ArrayList<Photo2>>() {}.getType());
        TYPES.put("multiple photo details for sub expert", new TypeToken<ArrayList<Photo2>>() {}.getType());
        TYPES.put("wishlist", new TypeToken<ArrayList<RestaurantDetails>>() {}.getType());
        TYPES.put("tags", new TypeToken<ArrayList<TabItem>>() {}.getType());
        TYPES.put("filtered reviews", new TypeToken<ArrayList<Review>>() {}.getType());
        TYPES.put("filtered_reviews_response", ReviewSummary.class);
        TYPES.put("subzone_reviews", new TypeToken<ArrayList<Review>>() {}.getType());
        TYPES.put("COLLECTION_DETAILS_FOR_BOSCH", com.application.zomato.bosch.model.SearchResultsHolder.class);
        TYPES.put("CityEstabDetails", new TypeToken<ArrayList<com.application.zomato.data.EstablishmentType>>() {}.getType());
        TYPES.put("CityCuizineDetails", new TypeToken<java.util.Hashtable<Integer, com.application.zomato.data.Cuisine2>>() {}.getType());
    }

    /** Names the model a tag's JSON is read into; the screens that cache a tag register it. */
    public static void registerType(String tag, Type type) {
        // Replaces any type already held under the tag, including the built-in ones from the
        // static block.
        TYPES.put(tag, type);
    }

    /**
     * Opens the database named CACHE at schema version 1. Raising that number drops every cached
     * row through onUpgrade.
     */
    private static class CacheHelper extends SQLiteOpenHelper {
        CacheHelper(Context context) {
            super(context, "CACHE", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // url is the primary key, so each URL holds at most one row. timestamp is in seconds,
            // and data holds the bytes that serialize produced.
            db.execSQL("CREATE TABLE " + TABLE + " (url TEXT PRIMARY KEY, tag TEXT, timestamp INTEGER, data BLOB)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade drops the table and recreates it empty instead of migrating rows.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }

    /**
     * Must run before any other cache call. Calling it again replaces helper, database and
     * instance with new ones.
     */
    public static void init(Context context) {
        helper = new CacheHelper(context);
        // Opening the writable database here runs onCreate on first use, so the table exists
        // before any query.
        database = helper.getWritableDatabase();
        instance = new CacheManager();
    }

    public static CacheManager getInstance() {
        return instance;
    }

    private static SQLiteDatabase db() {
        // Every table access goes through here, so a closed or missing handle is reopened through
        // helper before it is used.
        if (database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    // ---------------------------------------------------------------- serialization

    public static byte[] serialize(Object object) throws IOException {
        // Uses Java serialization, so the object and everything it references must be
        // Serializable. Otherwise writeObject throws NotSerializableException, which put catches.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        out.close();
        return bytes.toByteArray();
    }

    public static Object deserialize(byte[] data, String tag) throws IOException, ClassNotFoundException {
        if (data == null) {
            return null;
        }
        // The object is rebuilt from the bytes serialize wrote. The stream is closed even when
        // readObject throws.
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    /** Reads a model of the tag's type from JSON text. */
    public static Object parseObject(String json, String tag) {
        // Uses the same tag lookup as a network body, so an unregistered tag or malformed text
        // gives null instead of an exception.
        return parse(new StringReader(json), tag);
    }

    private static Object parse(Reader reader, String tag) {
        // The tag picks the target type. For example, "feed" maps to NewsfeedPage, so the text is
        // read as one page object.
        Type type = TYPES.get(tag);
        if (type == null) {
            AppUtils.log("CacheManager", "no model for tag " + tag);
            return null;
        }
        try {
            // A parse failure, such as malformed JSON or a type mismatch, is printed and becomes
            // null. Callers see the same null as for an unknown tag.
            return gson.fromJson(reader, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // ---------------------------------------------------------------- the cache table

    /** Stores an object under its URL with the current time. */
    public static void put(String url, Object object, String tag, long maxAge) {
        // A null URL or a null object stores nothing and reports nothing.
        if (url == null || object == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("url", url);
            values.put("tag", tag);
            // Stored in whole seconds, the same unit read compares against maxAge. For example,
            // 90,500 ms becomes 90.
            values.put("timestamp", System.currentTimeMillis() / 1000);
            values.put("data", serialize(object));
            // REPLACE on the url primary key overwrites an older row for the same URL, so storing
            // again also refreshes its timestamp.
            db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            // If serialize or the insert fails, the error is printed and any older row for the URL
            // stays as it was.
            e.printStackTrace();
        }
    }

    /** The stored object whatever its age, or null. */
    public static Object get(String url, String tag) {
        // Passing -1 makes read skip the age check. Unlike the three-argument get, this never
        // requests the network.
        return read(url, tag, -1);
    }

    /** The stored object when it is younger than maxAge seconds (-1: any age), or null. */
    private static Object read(String url, String tag, long maxAge) {
        // A null helper means init has not run, so nothing is read.
        if (url == null || helper == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = db().query(TABLE, new String[]{"timestamp", "data"}, "url = ?", new String[]{url}, null, null, null);
            if (cursor.moveToFirst()) {
                long timestamp = cursor.getLong(0);
                // Age is the current second minus the stored one. Stored at 1000 and read at 1600
                // with maxAge 600, the age is 600 ≤ 600 and the row is served. At 1601 the row is
                // too old and null is returned.
                if (maxAge < 0 || System.currentTimeMillis() / 1000 - timestamp <= maxAge) {
                    return deserialize(cursor.getBlob(1), tag);
                }
            }
        } catch (Exception e) {
            // A query or deserialization failure, such as a stored class that no longer matches,
            // comes back as null, the same as a miss.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early return from inside the try.
            if (cursor != null) cursor.close();
        }
        return null;
    }

    public static boolean isCached(String url) {
        // 0 stands for a missing row, so a stored timestamp of 0 or below also counts as not
        // cached.
        return getTimestamp(url) > 0;
    }

    /** When the URL's response was stored, in seconds; 0 when it is not stored. */
    public static long getTimestamp(String url) {
        Cursor cursor = null;
        try {
            // Reaches db() without checking helper, so init must have run. A missing row or any
            // failure gives 0.
            cursor = db().query(TABLE, new String[]{"timestamp"}, "url = ?", new String[]{url}, null, null, null);
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return 0;
    }

    // ---------------------------------------------------------------- the network

    /** Requests the URL and reads the response as the tag's model; null when that fails. */
    public static Object getFresh(String url, String tag, long maxAge) {
        Response response = null;
        try {
            response = NetworkClients.execute(buildRequest(url));
            // A non-2xx code or a missing body is logged with the code and gives null, so
            // fetchFresh caches nothing from it.
            if (!response.isSuccessful() || response.body() == null) {
                AppUtils.log("CacheManager", "code " + response.code() + " for " + url);
                return null;
            }
            // The body is decoded as UTF-8 and streamed straight into Gson without being read into
            // a string first.
            return parse(new InputStreamReader(response.body().byteStream(), "UTF-8"), tag);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing the body in finally releases the connection on every path, including after a
            // parse error or the early return.
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }
    }

    /** Requests the URL, stores what it gives and returns it. */
    public static Object fetchFresh(String url, String tag, long maxAge) {
        // Only a non-null result is stored, so a failed request leaves any older row in place.
        Object object = getFresh(url, tag, maxAge);
        if (object != null) {
            put(url, object, tag, maxAge);
        }
        return object;
    }

    /**
     * The stored response while it is younger than maxAge seconds (-1: any age); otherwise the
     * URL is requested and its response stored.
     */
    public static Object get(String url, String tag, long maxAge) {
        // A row young enough is returned. A stale row, a miss or an unreadable row all fall
        // through to the network.
        Object object = read(url, tag, maxAge);
        if (object != null) {
            return object;
        }
        // When the network also fails, the result is null even if a stale row exists, because read
        // with this maxAge passed over it.
        return fetchFresh(url, tag, maxAge);
    }

    /** Stores an object under a key of its own and returns the key. */
    public static String store(Object object) {
        // The nanoTime part keeps two stores in the same millisecond from sharing a key.
        String key = "local_" + System.currentTimeMillis() + "_" + System.nanoTime();
        // The row is read back later through the two-argument get, which accepts any age.
        put(key, object, "", -1);
        return key;
    }

    /** Adds an entry at the top of the cached feed page of the URL. */
    public static void saveEntryToCache(NewsfeedEntry entry, String url) {
        // Reads the page from the cache at any age without touching the network. A page that is
        // not cached, or has no entry list, is left alone.
        NewsfeedPage page = (NewsfeedPage) get(url, "feed");
        if (page == null || page.getNewsfeedEntries() == null) {
            return;
        }
        // Index 0 puts the new entry ahead of every entry the page already had.
        page.getNewsfeedEntries().add(0, entry);
        // Writing the whole page back replaces its row and refreshes the timestamp.
        put(url, page, "feed", -1);
    }

    public static Request buildRequest(String url) {
        // Builds a plain GET for the URL with no headers of its own.
        return new Request.Builder().url(url).build();
    }

    /** Requests a URL and returns its response unread. */
    public static Response fetch(String url) throws IOException {
        return NetworkClients.execute(buildRequest(url));
    }

    /** Requests a URL for its effect only. */
    public static void sendRequest(String url) throws IOException {
        // The body is closed at once so the connection is released without being read.
        Response response = fetch(url);
        if (response.body() != null) {
            response.body().close();
        }
    }

    /** The body of a response as text; empty when it has none. */
    public static String readString(Response response) throws IOException {
        // A null response or body gives the empty string instead of throwing.
        if (response == null || response.body() == null) {
            return "";
        }
        // OkHttp's string() reads the whole body into memory and closes it.
        return response.body().string();
    }

    public static String readResponse(Request request) throws IOException {
        // The Response is not returned, and readString has consumed its body by the time this
        // returns.
        return readString(NetworkClients.execute(request));
    }

    /** The "response" member of an API envelope, as JSON text; the text itself without one. */
    public static String unwrap(String responseString) {
        try {
            // Text that is not a JSON object, such as an array or plain text, makes the
            // constructor throw. The catch then returns the text unchanged.
            org.json.JSONObject object = new org.json.JSONObject(responseString);
            if (object.has("response")) {
                // {"response":{"id":5}} yields {"id":5}. A string member comes back without its
                // quotes, because toString of a String is the string itself.
                return object.get("response").toString();
            }
        } catch (Exception e) {
            // not an envelope
        }
        return responseString;
    }
}
