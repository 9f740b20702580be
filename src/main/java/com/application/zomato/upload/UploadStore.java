/*
 * Static entry points to one shared UploadDatabaseHelper for the upload table. init must run with
 * a Context before any other method, because every call goes through helper. insertDefault and
 * queueShare build a UserActivity for the stored uid, with a timestamp in seconds. queueShare
 * serializes a listing into a newsfeed entry and writes it as the bundle of an existing row.
 */
package com.application.zomato.upload;

import android.content.Context;

import com.application.zomato.app.CacheManager;
import com.application.zomato.data.ListingPage;
import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.prefs.AppPreferences;

import java.io.IOException;
import java.util.ArrayList;

// Referenced classes of package com.application.zomato.upload:
//            UploadDatabaseHelper, UserActivity

public class UploadStore
{

    /**
     * Replaced on each init call; every other method uses whichever helper was set last.
     */
    public static UploadDatabaseHelper helper;

    public static void init(Context context)
    {
        helper = new UploadDatabaseHelper(context);
    }

    public static int insert(UserActivity useractivity)
    {
        return helper.insert(useractivity);
    }

    public static int updateBundle(int id, UserActivity useractivity)
    {
        return helper.updateBundle(id, useractivity);
    }

    public static ArrayList<UserActivity> getUploads(int userId)
    {
        return helper.getUploads(userId);
    }

    public static boolean delete(int id)
    {
        return helper.delete(id);
    }

    public static int insertDefault()
    {
        // Adds a row with a two-byte placeholder bundle and returns its ID, or -1 on failure;
        // 12345678 ms becomes a timestamp of 12345.
        return insert(new UserActivity(0, AppPreferences.getPrefs().getInt("uid", 0), System.currentTimeMillis() / 1000L, 0, new byte[2]));
    }

    public static void queueShare(ListingPage listingpage)
    {
        // The ID 0 in this object is not used, because updateBundle takes the row ID separately.
        UserActivity useractivity = new UserActivity(0, AppPreferences.getPrefs().getInt("uid", 0), System.currentTimeMillis() / 1000L, 0, new byte[2]);
        NewsfeedEntry newsfeedentry = new NewsfeedEntry();
        // The entry gets a score of -1 and a creation time in seconds.
        newsfeedentry.setScore(-1L);
        newsfeedentry.setTimestamp(System.currentTimeMillis() / 1000L);
        newsfeedentry.restaurantCard = listingpage;
        // The group id is the listing's id as a string; for example, listing 57 gives "57".
        newsfeedentry.setGroupId(Integer.toString(newsfeedentry.restaurantCard.getId()));
        // If serialization throws, this empty array is stored as the bundle.
        byte serialized[] = new byte[0];
        try
        {
            serialized = CacheManager.serialize(newsfeedentry);
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        useractivity.bundle = serialized;
        // The row updated is the one whose ID equals the listing's id; if no such row exists
        // nothing is written.
        updateBundle(listingpage.getId(), useractivity);
    }
}
