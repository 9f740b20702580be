/*
 * Stores suggestions per user and entity in the SUGGESTIONS table, keyed by SuggestionId, each
 * serialized into a Bundle blob. saveSuggestion checks for an existing row through
 * getSuggestionsWithId, then refreshes its timestamp or inserts it; getSuggestions returns an
 * entity's newest rows. cleanOldSuggestions drops week-old rows at most once a week, recording its
 * last run in shared preferences.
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
import com.application.zomato.data.Suggestion;
import com.application.zomato.prefs.AppPreferences;

import java.util.ArrayList;

public class SuggestionsDatabase extends SQLiteOpenHelper {
	
	Context context;

	/**
	 * Read when the object is built; if it is null, cleanOldSuggestions returns at once.
	 */
	SharedPreferences preferences  = AppPreferences.getPrefs();
	
	public SuggestionsDatabase(Context context) {
		super(context, "SUGGESTIONSDB", null, 1);
		this.context =context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SuggestionId is the primary key, so inserting an ID that already exists fails and insert
		// gives -1.
		db.execSQL("CREATE TABLE SUGGESTIONS (" +
				"EntityId INTEGER, " +
				"UserID INTEGER, " +
				"EntityType STRING, " +
				"SuggestionId STRING PRIMARY KEY NOT NULL, " +
				"Timestamp LONG, Bundle BLOB" +
				");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Times are in seconds. With a last run of 1,000,000 and a call at 1,700,000, the gap of
	 * 700,000 exceeds the week's 604,800, so rows stamped before 1,095,200 are deleted and
	 * 1,700,000 is saved. A missing preference reads as 0, so the first call prunes.
	 */
	public void cleanOldSuggestions(){
		if(preferences == null){
			return;
		}
		long val = System.currentTimeMillis()/1000 - preferences.getLong("cleanSuggestionsDBTime", 0);
		//one week
		if(val > 60*60*24*7){
			try{
				getReadableDatabase();
				SQLiteDatabase db = context.openOrCreateDatabase(context.getDatabasePath("SUGGESTIONSDB").getPath(), 0, null);
				// The cutoff is in seconds, so timestamps given to saveSuggestion must also be in
				// seconds for this to age them correctly.
				db.delete("SUGGESTIONS", "Timestamp < "+ (System.currentTimeMillis()/1000 - 60*60*24*7), null);
				// Saved only after the delete succeeds; if anything throws, the next call tries
				// again.
				preferences.edit().putLong("cleanSuggestionsDBTime", System.currentTimeMillis()/1000).commit();
				db.close();
				close();
			}
			catch(Exception e){
				try{
					close();
				}catch(Exception e1){
					e1.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns the update count for a known suggestion, the new row ID on insert, or -1 after a
	 * caught exception.
	 */
	public int saveSuggestion(Suggestion suggestion, int entityId, String entityType, int userId, long timestamp){		
		
		ArrayList<Suggestion> list = getSuggestionsWithId(entityId, entityType, userId, suggestion.getSuggestionId());
		
		try{
			try{
				getReadableDatabase();
				SQLiteDatabase db = context.openOrCreateDatabase(context.getDatabasePath("SUGGESTIONSDB").getPath(), 0, null);
				int pid = -1;		
				ContentValues values = new ContentValues();
				values.put("Timestamp", timestamp);
				
				// Both update branches key on SuggestionId. The first needs equals to match the
				// stored object, the second only the same ID in the newest row. So a changed
				// object with a known ID gets a new timestamp but keeps its old Bundle.
				if(list.contains(suggestion)){
					pid = db.update("SUGGESTIONS", values, "SuggestionId=?", new String[]{suggestion.getSuggestionId()});
				}
				else if(list.size() > 0 && list.get(0).getSuggestionId().equals(suggestion.getSuggestionId())){
					pid = db.update("SUGGESTIONS", values, "SuggestionId=?", new String[]{suggestion.getSuggestionId()});
				}
				else{
					byte[] bundle = CacheManager.serialize(suggestion);				
					values.put("UserID", userId);
					values.put("Bundle", bundle);
					values.put("EntityId", entityId);
					values.put("EntityType", entityType);
					values.put("SuggestionId", suggestion.getSuggestionId());
					pid = (int) db.insert("SUGGESTIONS", null, values);	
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
	 * Returns up to 20 suggestions for one entity and user, newest first; on a caught error, it
	 * returns whatever was read before the error.
	 */
	public ArrayList<Suggestion> getSuggestions(int entityId, String entityType, int userId){
		
		getReadableDatabase();
		ArrayList<Suggestion> locations = new ArrayList<Suggestion>();
		SQLiteDatabase db = null;
		Cursor c  = null;
	    try {
		     db = context.openOrCreateDatabase(context.getDatabasePath("SUGGESTIONSDB").getPath(), 0, null);
				c = db.query("SUGGESTIONS", new String[]{"EntityId", "UserID","EntityType","SuggestionId", "Timestamp","Bundle"},
						"EntityId=? AND EntityType=? AND UserID=?", 
						new String[]{Integer.toString(entityId),entityType, Integer.toString(userId)}, null, null, "Timestamp DESC", "20");
			    if(c != null){
			     c.moveToFirst();
			    }
			    int len = c.getCount();
				for(int i=0; i<len; i++){
					c.moveToPosition(i);
					// Index 5 is Bundle, the last of the six projected columns.
					byte[] blob = c.getBlob(5);
					Suggestion location = (Suggestion) CacheManager.deserialize(blob, "");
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
	 * Same as getSuggestions with SuggestionId added; since that column is the primary key, the
	 * list holds at most one item.
	 */
	public ArrayList<Suggestion> getSuggestionsWithId(int entityId, String entityType, int userId, String suggestionId){
		
		getReadableDatabase();
		ArrayList<Suggestion> locations = new ArrayList<Suggestion>();
		SQLiteDatabase db = null;
		Cursor c  = null;
	    try {
		     db = context.openOrCreateDatabase(context.getDatabasePath("SUGGESTIONSDB").getPath(), 0, null);
				c = db.query("SUGGESTIONS", new String[]{"EntityId", "UserID","EntityType","SuggestionId", "Timestamp","Bundle"},
						"EntityId=? AND EntityType=? AND UserID=? AND SuggestionId=?", 
						new String[]{Integer.toString(entityId),entityType, Integer.toString(userId), suggestionId}, null, null, "Timestamp DESC", "20");
			    if(c != null){
			     c.moveToFirst();
			    }
			    int len = c.getCount();
				for(int i=0; i<len; i++){
					c.moveToPosition(i);
					byte[] blob = c.getBlob(5);
					Suggestion location = (Suggestion) CacheManager.deserialize(blob, "");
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
	
}
