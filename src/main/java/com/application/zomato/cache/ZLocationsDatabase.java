/*
 * Keeps a per-user history of location suggestions in the ZLOCATIONS table, each serialized into a
 * Bundle blob beside its entity ID and type. saveZLocation reads earlier rows for the same user
 * and entity through getZLocationsByEntity, then refreshes timestamps or inserts a new row;
 * getZLocations lists the user's ten newest. Each method calls getReadableDatabase so the table
 * exists, opens the file by path and closes both handles itself.
 */
package com.application.zomato.cache;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.application.zomato.app.CacheManager;
import com.application.zomato.data.LocationSuggestion;
import com.application.zomato.prefs.AppPreferences;

import java.util.ArrayList;

public class ZLocationsDatabase extends SQLiteOpenHelper {
	
	Context context;
	SharedPreferences preferences;

	public ZLocationsDatabase(Context context) {
		super(context, "ZLOCATIONSDB", null, 1);
		this.context = context;
		this.preferences = AppPreferences.getPrefs();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE ZLOCATIONS (ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
				"UserID INTEGER, Timestamp LONG, EntityId INTEGER, EntityType STRING, Bundle BLOB);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * Takes entityType before entityId, the reverse of the holder's order. Returns the updated row
	 * count, the inserted row ID, or -1 after a caught exception.
	 */
	public int saveZLocation(LocationSuggestion location,String entityType, int entityId,
			int userId, long timestamp){		
		
		ArrayList<LocationSuggestion> list = getZLocationsByEntity(userId, entityId, entityType);
		try{
			try{
				getReadableDatabase();
				SQLiteDatabase db = context.openOrCreateDatabase(context.getDatabasePath("ZLOCATIONSDB").getPath(), 0, null);
				int pid = -1;		
				ContentValues values = new ContentValues();
				values.put("Timestamp", timestamp);
				// A row counts as present if equals finds the location in the list, or if the
				// newest row wraps the same entity ID and type. Both updates then key on the
				// wrapped location's ID and type, not on the entityId and entityType arguments.
				if(list.contains(location)){
					String eid = Integer.toString(location.getLocation().getEntityId());
					String etype = location.getLocation().getEntityType();
					// No UserID condition is given, so each row with this entity ID and type gets
					// the new timestamp.
					pid = db.update("ZLOCATIONS", values, "EntityId=? AND EntityType=?", new String[]{eid,etype});
				}
				else if(list.size() > 0 && list.get(0).getLocation().getEntityId() == location.getLocation().getEntityId() &&
						list.get(0).getLocation().getEntityType().equals(location.getLocation().getEntityType())){
					String eid = Integer.toString(location.getLocation().getEntityId());
					String etype = location.getLocation().getEntityType();
					pid = db.update("ZLOCATIONS", values, "EntityId=? AND EntityType=?", new String[]{eid,etype});					
				}
				else{
					// New rows take entityId and entityType from the arguments, the columns
					// getZLocationsByEntity filters on.
					byte[] bundle = CacheManager.serialize(location);				
					values.put("UserID", userId);
					values.put("Bundle", bundle);
					values.put("EntityId", entityId);
					values.put("EntityType", entityType);
					pid = (int) db.insert("ZLOCATIONS", null, values);	
				}
				db.close();
				close();
				
				return pid;			
			}
			catch(Exception e){
				close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Returns at most 10 of the user's rows, newest Timestamp first, where the by-entity lookup
	 * allows 20; on a caught error, it returns whatever was read before the error.
	 */
	public ArrayList<LocationSuggestion> getZLocations(int userId){
		
		getReadableDatabase();
		ArrayList<LocationSuggestion> locations = new ArrayList<LocationSuggestion>();
		SQLiteDatabase db = null;
		Cursor c  = null;
	    try {
		     db = context.openOrCreateDatabase(context.getDatabasePath("ZLOCATIONSDB").getPath(), 0, null);
				c = db.query("ZLOCATIONS", 
						new String[]{"UserID", "Timestamp","EntityId","EntityType","Bundle"},
						"UserID=?",
						new String[]{Integer.toString(userId)},
						null, null,
						"Timestamp DESC",
						"10");
			    if(c != null){
			     c.moveToFirst();
			    }
			    int len = c.getCount();
				for(int i=0; i<len; i++){
					c.moveToPosition(i);
					// Index 4 is Bundle, the last of the five projected columns.
					byte[] blob = c.getBlob(4);
					LocationSuggestion location = (LocationSuggestion) CacheManager.deserialize(blob, "");
					locations.add(location);
				}
			    c.close();
			    db.close();         
			    close();
	    } 
	    catch (SQLiteException e) 
	    {
	        close();
	    }
	    catch(Exception e){
	    	try{
				c.close();
		     	db.close();
				close();
	    	}catch(Exception de){
	    		try{
	    			db.close();	    			
	    		}catch(Exception ede){
		    		close();
	    		}
				close();
	    	}
	    }
	    return locations;
	}
	
	/**
	 * Returns up to 20 of the user's rows for one entity type and ID, newest first, and serves as
	 * the duplicate check for saveZLocation.
	 */
	public ArrayList<LocationSuggestion> getZLocationsByEntity(int userId,int entityId, String entityType){
		
		getReadableDatabase();
		ArrayList<LocationSuggestion> locations = new ArrayList<LocationSuggestion>();
		SQLiteDatabase db = null;
		Cursor c  = null;
	    try {
		     db = context.openOrCreateDatabase(context.getDatabasePath("ZLOCATIONSDB").getPath(), 0, null);
			c = db.query("ZLOCATIONS", 
					new String[]{"UserID", "Timestamp","EntityId","EntityType","Bundle"},
					"UserID=? AND EntityType=? AND EntityId=?",
					new String[]{Integer.toString(userId), entityType, Integer.toString(entityId)},
					null, null,
					"Timestamp DESC",
					"20");
			    if(c != null){
			     c.moveToFirst();
			    }
			    int len = c.getCount();
				for(int i=0; i<len; i++){
					c.moveToPosition(i);
					byte[] blob = c.getBlob(4);
					LocationSuggestion location = (LocationSuggestion) CacheManager.deserialize(blob, "");
					locations.add(location);
				}
			    c.close();
			    db.close();         
			    close();
	    } 
	    catch (SQLiteException e) 
	    {
	        close();
	    }
	    catch(Exception e){
	    	// If closing the cursor throws, the database close is tried again and the helper is
	    	// closed either way.
	    	try{
				c.close();
		     	db.close();
				close();
	    	}catch(Exception de){
	    		try{
	    			db.close();	    			
	    		}catch(Exception ede){
		    		close();
	    		}
				close();
	    	}
	    }
	    return locations;
	}
	
	
}
