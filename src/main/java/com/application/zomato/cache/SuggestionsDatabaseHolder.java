/*
 * Static wrapper that forwards saves, reads and week-old pruning to one SuggestionsDatabase; init
 * has to be called first, or each call throws on the null instance.
 */
package com.application.zomato.cache;

import android.content.Context;

import com.application.zomato.data.Suggestion;

import java.util.ArrayList;

public class SuggestionsDatabaseHolder {

	public static SuggestionsDatabase instance;

	public static void init(Context context) {
		instance = new SuggestionsDatabase(context);
	}

	public static int saveSuggestion(Suggestion suggestion, int entityId, String entityType, int userId, long timestamp) {
		return instance.saveSuggestion(suggestion, entityId, entityType,userId, timestamp);
	}

	/**
	 * The first argument reaches the query as the entity ID, despite its name.
	 */
	public static ArrayList<Suggestion> getSuggestions(int cityId, String entityType, int userId) {
		return instance.getSuggestions(cityId, entityType, userId);
	}
	
	public static void cleanOldSuggestions(){
		instance.cleanOldSuggestions();
	}
}
