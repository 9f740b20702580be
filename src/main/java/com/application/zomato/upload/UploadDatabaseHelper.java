/*
 * Stores pending uploads in one SQLite table, UPLOADS, keyed by an auto-increment ID. Each row
 * holds a user id, a timestamp, a type and a serialized bundle as a blob. Every public method
 * first calls getReadableDatabase, which creates the table on first use. It then opens a second
 * handle on the same file by path, does its work, and closes both handles before returning.
 * Failures give -1, 0 or false, or a partial list, rather than an exception.
 */
package com.application.zomato.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class UploadDatabaseHelper extends SQLiteOpenHelper {

    Context context;

    UploadDatabaseHelper(Context context)
    {
        // Database version is 2; because onUpgrade does nothing, an older file keeps whatever
        // schema it already has.
        super(context, "UPLOADDB", null, 2);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE UPLOADS (ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, UserID INTEGER, Timestamp INTEGER, Type INTEGER, Bundle BLOB);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int olderVersion, int newerVersion)
    {
    }

    public int insert(UserActivity activity)
    {
        // Calling this first makes the helper create the file and table, so that the direct open
        // below finds them.
        getReadableDatabase();
        int rowId;
        try
        {
            SQLiteDatabase db = context.openOrCreateDatabase(context.getDatabasePath("UPLOADDB").getPath(), Context.MODE_PRIVATE, null);
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("UserID", Integer.valueOf(activity.userId));
            contentvalues.put("Timestamp", Long.valueOf(activity.timestamp));
            contentvalues.put("Type", Integer.valueOf(activity.type));
            contentvalues.put("Bundle", activity.bundle);
            // SQLiteDatabase.insert gives the new row ID, or -1 if the insert failed; the result
            // is narrowed to int.
            rowId = (int)db.insert("UPLOADS", null, contentvalues);
            db.close();
            close();
        }
        catch(Exception exception)
        {
            // -1 on an exception, the same value the insert itself returns when it fails.
            rowId = -1;
            try {
                close();
            } catch (Exception exception1) {

            }
        }
        return rowId;
    }

    public int updateBundle(int id, UserActivity useractivity) {
        int updated;
        getReadableDatabase();
        try
        {
            SQLiteDatabase db = context.openOrCreateDatabase(context.getDatabasePath("UPLOADDB").getPath(), Context.MODE_PRIVATE, null);
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("Bundle", useractivity.bundle);
            // Gives the number of rows changed: 1 when the ID exists and 0 when no row has that
            // ID.
            updated = db.update("UPLOADS", contentvalues, "ID = ?", new String[] {
                    Integer.toString(id)
            });
            db.close();
            close();
        }
        catch(Exception exception)
        {
            // 0 on an exception, which callers cannot tell apart from an ID with no row.
            updated = 0;
            try {
                close();
            } catch (Exception e) {
            }
        }
        return updated;
    }

    /**
     * Returns every upload for userId in cursor order; on error it returns whatever rows were
     * read before the error.
     */
    public ArrayList<UserActivity> getUploads(int userId)
    {
        SQLiteDatabase db = null;
        new UserActivity();
        getReadableDatabase();
        ArrayList<UserActivity> list = new ArrayList<UserActivity>();
        Cursor cursor = null;

        try
        {
            db = context.openOrCreateDatabase(context.getDatabasePath("UPLOADDB").getPath(), Context.MODE_PRIVATE, null);

            // Rows are filtered by UserID only, with no ordering clause.
            cursor = db.query("UPLOADS", new String[] {
                    "ID", "UserID", "Timestamp", "Type", "Bundle"
            }, "UserID=?", new String[] {
                    Integer.toString(userId)
            }, null, null, null, null);
            if(cursor != null)
                cursor.moveToFirst();
            for(int j = 0; j < cursor.getCount(); j++)
            {
                cursor.moveToPosition(j);
                // Column indexes follow the projection order: ID, UserID, Timestamp, Type, Bundle.
                list.add(new UserActivity(cursor.getInt(0), cursor.getInt(1), cursor.getLong(2), cursor.getInt(3), cursor.getBlob(4)));
            }

            cursor.close();
            db.close();
            close();
        }
        catch(SQLiteException sqliteexception)
        {
            // On an SQLiteException only the helper is closed; the list keeps any rows already
            // read.
            close();
        }
        catch(Exception exception)
        {
            // Each close is attempted in turn, and later fallbacks retry the database and helper
            // closes if an earlier one throws.
            try {
                cursor.close();
                db.close();
                close();
            } catch (Exception e) {
                try {
                    db.close();
                } catch (Exception e1) {
                    close();
                }
                close();
            }
        }
        return list;
    }

    public boolean delete(int id) {
        getReadableDatabase();

        SQLiteDatabase db = null;
        boolean deleted;
        try {
            db = context.openOrCreateDatabase(context.getDatabasePath("UPLOADDB").getPath(), Context.MODE_PRIVATE, null);
            // The count of deleted rows is ignored, so an ID with no row still yields true.
            db.delete("UPLOADS", "ID = ?", new String[] {
                    Integer.toString(id)
            });
            db.close();
            close();
            deleted = true;
        } catch (Exception e) {
            e.printStackTrace();
            // false only when opening the database or deleting threw.
            deleted = false;
            try {
                db.close();
                close();
            } catch (Exception exception1) {
                close();
            }
        }
        return deleted;
    }
}
