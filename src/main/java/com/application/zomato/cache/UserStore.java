/*
 * An SQLite helper with one table keyed by restaurant id, where each row holds a timestamp and the
 * draft as serialized by CacheManager. Writes replace by key, and reads deserialize the blob.
 * Every method locks the instance, so the lookup-then-save methods run as one step for callers
 * that share the same object. Errors are printed and turned into false, null or a shorter array.
 */
package com.application.zomato.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.application.zomato.app.CacheManager;
import com.application.zomato.user.ReviewDraft;

import java.util.ArrayList;

/**
 * Keeps the review drafts waiting to be uploaded, one a restaurant, serialized in the
 * "DRAFTSDB" database.
 */
public class UserStore extends SQLiteOpenHelper {

    private static final String TABLE = "DRAFTS";

    public UserStore(Context context) {
        // Version 1; raising it makes onUpgrade run.
        super(context, "DRAFTSDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key on ResID is what limits the table to one draft per restaurant.
        db.execSQL("CREATE TABLE " + TABLE + " (ResID INTEGER PRIMARY KEY, Timestamp INTEGER, Draft BLOB);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops every stored draft rather than migrating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** Stores the draft, replacing the restaurant's earlier one. */
    public synchronized boolean saveUser(ReviewDraft draft) {
        try {
            ContentValues values = new ContentValues();
            values.put("ResID", draft.getRestaurantId());
            values.put("Timestamp", draft.getTimestamp());
            values.put("Draft", CacheManager.serialize(draft));
            // CONFLICT_REPLACE overwrites the row with the same ResID; a return of -1 from the
            // insert means the row was not written.
            return getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The restaurant's draft, or null. */
    public synchronized ReviewDraft getUser(int resId) {
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(TABLE, new String[]{"Draft"}, "ResID = ?",
                    new String[]{String.valueOf(resId)}, null, null, null);
            if (cursor.moveToFirst()) {
                // A blob that cannot be deserialized or cast ends in the catch, so the caller gets
                // null.
                return (ReviewDraft) CacheManager.deserialize(cursor.getBlob(0), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /** Every stored draft, newest first. */
    public synchronized ReviewDraft[] getAllUsers() {
        ArrayList<ReviewDraft> drafts = new ArrayList<ReviewDraft>();
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(TABLE, new String[]{"Draft"}, null, null, null, null, "Timestamp DESC");
            while (cursor.moveToNext()) {
                // If one row fails, the drafts read before it are still returned.
                drafts.add((ReviewDraft) CacheManager.deserialize(cursor.getBlob(0), ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return drafts.toArray(new ReviewDraft[drafts.size()]);
    }

    public synchronized boolean hasUser(int resId) {
        // Deserializes the whole draft just to answer yes or no.
        return getUser(resId) != null;
    }

    /** Replaces the stored draft of the same restaurant with this one; false when none is stored. */
    public synchronized boolean findUser(ReviewDraft draft) {
        // The restaurant id is narrowed to int for the lookup, and the save runs only when the
        // lookup finds a row.
        return draft != null && hasUser((int) draft.getRestaurantId()) && saveUser(draft);
    }

    /** Gives the stored draft of the same restaurant this draft's tagged friends; false when none is stored. */
    public synchronized boolean findUserIfAvailable(ReviewDraft draft) {
        if (draft == null) {
            return false;
        }
        ReviewDraft stored = getUser((int) draft.getRestaurantId());
        if (stored == null) {
            return false;
        }
        // Only the links move over; the stored draft keeps everything else, including its
        // timestamp, so its place in getAllUsers does not change.
        stored.setLinks(draft.getLinks());
        return saveUser(stored);
    }

    /** Removes the draft of the restaurant with this id. */
    public synchronized boolean removeUser(long resId) {
        try {
            // False both when no row matched and on error.
            return getWritableDatabase().delete(TABLE, "ResID = ?", new String[]{String.valueOf(resId)}) > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
