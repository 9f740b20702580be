/*
 * Keeps serialized User objects in a local SQLite table, each row tagged with a numeric user id,
 * the user's own id in Type, and a timestamp used for ordering. addUser first reads the current
 * list through getUsers, then either updates the timestamp of a matching row or inserts a new row
 * holding the serialized object as a blob; removeUsers empties the table. Each public method opens
 * its own handle by file path under the app's data directory and closes it and the helper before
 * returning, so no connection stays open between calls. Failures are caught and reported as -1 or
 * a possibly partial list.
 */
package com.library.zomato.ordering.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.data.User;
import com.library.zomato.ordering.utils.ZUtil;

import java.util.ArrayList;

public class UserDBManager extends SQLiteOpenHelper {


    private static final String DATABASE_NAME = "USERSDB";
    private static final String CACHE_TABLE_NAME = "USERS";
    private static final int DATABASE_VERSION = 2;

    private static final String ID = "ID";
    private static final String USERID = "UserID";
    private static final String TIMESTAMP = "Timestamp";
    private static final String TYPE = "Type";
    private static final String BUNDLE = "Bundle";


    /**
     * Schema: an autoincrement row ID, the owning UserID, the Timestamp used for newest-first
     * ordering, Type holding User.getId(), and Bundle holding the serialized User bytes.
     */
    private static final String DICTIONARY_TABLE_CREATE =
            "CREATE TABLE " + CACHE_TABLE_NAME + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    USERID + " INTEGER, " +

                    TIMESTAMP + " INTEGER, " +
                    TYPE + " INTEGER, " +
                    BUNDLE + " BLOB);";

    /**
     * Set only by the single-argument constructor; addUser, getUsers and removeUsers all use it to
     * build the database file path.
     */
    Context ctx;
    SQLiteDatabase db;

    public UserDBManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        ctx = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs when the helper first creates the file, which happens through the
        // getReadableDatabase calls made before each path-based open.
        db.execSQL(DICTIONARY_TABLE_CREATE);
    }

    public UserDBManager(Context context, String name, SQLiteDatabase.CursorFactory factory,
                         int version) {
        super(context, name, factory, version);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns the number of rows updated, the new row id on insert, or -1 if anything throws;
     * expmillis is stored in the Timestamp column in both branches.
     */
    public int addUser(User _msl, int uid,  long expmillis) {

        // Read before opening a handle here, because getUsers closes the helper and its own handle
        // before returning.
        ArrayList<User> msl = getUsers(uid);

        int addStatus = -1;
        try {
            SQLiteDatabase cacheDB = getReadableDatabase();
            // The earlier getReadableDatabase call makes sure the file and table exist; the handle
            // actually used is then opened by path.
            cacheDB = ctx.openOrCreateDatabase(ctx.getApplicationInfo().dataDir + "/databases/" + DATABASE_NAME,
                    Context.MODE_PRIVATE, null);

            ContentValues ini = new ContentValues();
            ini.put(TIMESTAMP, expmillis );

            // contains relies on User's equals; if it matches, only the Timestamp is rewritten,
            // and the where clause matches on Type alone, so rows with that type under any UserID
            // are updated.
            if (msl.contains(_msl)) {
                addStatus = cacheDB.update(CACHE_TABLE_NAME, ini, "Type=?", new String[]{_msl.getId() + ""});
                ZUtil.ZLog("zuser addusers if ", uid + " : " + _msl.getId() + "=?");
            } else {
                byte[] mByte = RequestWrapper.Serialize_Object(_msl);
                ini.put(USERID, uid);
                ini.put(TYPE, _msl.getId());
                ini.put(BUNDLE, mByte);

                // insert returns the new row id as a long, or -1 on error, narrowed to int here.
                addStatus = (int) cacheDB.insert(CACHE_TABLE_NAME, null, ini);
                ZUtil.ZLog("zuser addusers else ", uid + " . " + _msl.getId());
            }

            cacheDB.close();
            this.close();
        } catch (Exception e) {
            addStatus = -1;
            try {

                this.close();
            } catch (Exception ee) {

                ee.printStackTrace();
            }

        }

        return addStatus;
    }

    /**
     * Returns at most 20 users for uid, newest Timestamp first, each rebuilt from its blob; on any
     * exception it returns whatever was collected so far, which is empty if the query failed.
     */
    public ArrayList<User> getUsers(int uid) {

        SQLiteDatabase cacheDB = null;
        Cursor retCursor = null;
        getReadableDatabase();

        ArrayList<User> tmpArray = new ArrayList<User>();

        try {
            cacheDB = ctx.openOrCreateDatabase(ctx.getApplicationInfo().dataDir + "/databases/" + DATABASE_NAME,
                    Context.MODE_PRIVATE, null);

            retCursor = cacheDB.query(CACHE_TABLE_NAME, new String[]{
                            ID, USERID, TIMESTAMP, TYPE, BUNDLE}, USERID + "=?",
                    new String[]{Integer.toString(uid)}, null, null, TIMESTAMP + " DESC", "20");

            if (retCursor != null)
                retCursor.moveToFirst();

            for (int i = 0; i < retCursor.getCount(); i++) {
                retCursor.moveToPosition(i);
                // Index 4 is Bundle because of the projection order ID, UserID, Timestamp, Type,
                // Bundle.
                byte[] blob = retCursor.getBlob(4);
                User rec = (User) RequestWrapper.Deserialize_Object(blob, "");
                tmpArray.add(rec);
            }

            retCursor.close();
            cacheDB.close();
            this.close();
        } catch (SQLiteException e) {


            this.close();
        } catch (Exception e) {
            try {
                retCursor.close();
                cacheDB.close();
                this.close();
            } catch (Exception ee) {


                try {
                    cacheDB.close();
                } catch (Exception eee) {


                    this.close();
                }
                this.close();

            }
        }


        return tmpArray;
    }

    /**
     * Deletes every row, since the where clause is null; uid is only written to the log. Returns
     * the deleted count, or -1 on failure.
     */
    public int removeUsers(int uid) {

        int delcount = -1;

        try {


            SQLiteDatabase cacheDB = getReadableDatabase();
            cacheDB = ctx.openOrCreateDatabase(ctx.getApplicationInfo().dataDir + "/databases/" + DATABASE_NAME,
                    Context.MODE_PRIVATE, null);

            delcount = cacheDB.delete(CACHE_TABLE_NAME, null, null);

            ZUtil.ZLog("zuser delete all users", uid);
            cacheDB.close();

            this.close();

        } catch (Exception e) {

            try {
                this.close();
            } catch (Exception ee) {

                ee.printStackTrace();
            }
            delcount = -1;

        }

        return delcount;
    }

}
