/*
 * Decides whether to show a promotional card and which one. It keeps all its state in app
 * preferences: a JSON map of action flags, a JSON map of card validity, a rotating JSON card order
 * and the last time a card was shown. getCardToShow checks the two-day gap and the action flag,
 * then pickNextCard takes the first valid card in stored order, rotates the order and builds the
 * card's view. The action listeners write back through saveUserAction and saveCardValidity. Any
 * read that finds an empty string builds the defaults and saves them at once.
 */
package com.application.zomato.smartCards;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.prefs.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartCardManager {

    private Context context;

    private static volatile SmartCardManager instance;

    /**
     * Double-checked lazy singleton, where the volatile field lets other threads see the finished
     * object. Only the first caller's context is kept, and later contexts are ignored.
     */
    public static SmartCardManager getInstance(Context context){
        if(instance == null){
            synchronized (SmartCardManager.class){
                if(instance == null){
                    instance = new SmartCardManager(context);
                }
            }
        }
        return instance;
    }

    public SmartCardManager(Context context){
        this.context = context;
    }

    @Nullable
    public SmartShareCardView getCardToShow(String actionKey) throws JSONException {
        SmartShareCardView card = null;
        // isTimeToShow runs first, so on the very first call it only seeds the timestamp and no
        // card is built.
        if(isTimeToShow() && isActionTaken(actionKey)){
            card = pickNextCard(actionKey);
            // The timestamp is reset even when pickNextCard returns null, so the two-day wait
            // restarts either way.
            SharedPreferences.Editor editor = AppPreferences.getPrefs().edit();
            editor.putLong("last_shown_time",System.currentTimeMillis());
            editor.commit();
            AnalyticsTracker.sendEvent(context,"SmartCardPromotions","Card Shown to User","");
        }
        return card;
    }

    /**
     * Read-modify-write of the whole action map: one key changes and the other keys keep their
     * values. An unknown key is added.
     */
    void saveUserAction(String actionKey, boolean state) throws JSONException {
        String actionSetJsonStr = AppPreferences.getString("smart_card_user_action_set","");
        JSONObject actionSet;
        if(!actionSetJsonStr.isEmpty()){
            actionSet = new JSONObject(actionSetJsonStr);
        }
        else{
            actionSet = defaultUserActionSet();
        }
        actionSet.put(actionKey,state);
        SharedPreferences.Editor editor = AppPreferences.getPrefs().edit();
        editor.putString("smart_card_user_action_set",actionSet.toString());
        editor.commit();
    }

    /**
     * Same pattern on the validity map. Storing false makes isCardValid reject that card.
     */
    void saveCardValidity(String cardName, boolean state) throws JSONException {
        String validSetJsonStr = AppPreferences.getString("smart_card_valid_set", "");
        JSONObject validSet;
        if(!validSetJsonStr.isEmpty()){
            validSet = new JSONObject(validSetJsonStr);
        }
        else{
            validSet = defaultValidSet();
        }
        validSet.put(cardName, state);
        SharedPreferences.Editor editor = AppPreferences.getPrefs().edit();
        editor.putString("smart_card_valid_set", validSet.toString());
        editor.commit();
    }

    @Nullable
    private SmartShareCardView pickNextCard(String actionKey) throws JSONException {
        SmartShareCardView card = null;
        String jsonSet = AppPreferences.getString("smart_card_set", "");
        JSONArray cardsSet;
        if(!jsonSet.isEmpty()){
            cardsSet = new JSONArray(jsonSet);
        }
        else{
            cardsSet = defaultCardOrder();
        }
        // Takes the first valid name in stored order and stops. If no name is valid, card stays
        // null.
        for(int i=0;i<cardsSet.length();i++){
            String cardName = cardsSet.getString(i);
            if(!isCardValid(cardName)){
                continue;
            }
            // shift the stored order left, placing the chosen card last
            for(int j=0;j<cardsSet.length();j++){
                // Example: with the order rate, share and rate valid, j=0 copies share into slot 0
                // and j=1 writes rate into slot 1. That gives share, rate, so the other card is
                // tried first next time.
                if(j == cardsSet.length() - 1){
                    cardsSet.put(j,cardName);
                }
                else{
                    cardsSet.put(j, cardsSet.getString(j+1));
                }
            }
            SharedPreferences.Editor editor = AppPreferences.getPrefs().edit();
            editor.putString("smart_card_set",cardsSet.toString());
            editor.commit();
            card = new SmartShareCardView(context, cardName, actionKey);
            break;
        }
        return card;
    }

    private boolean isCardValid(String cardName) throws JSONException {
        String validSetJsonStr = AppPreferences.getPrefs().getString("smart_card_valid_set", "");
        JSONObject validSet;
        if(!validSetJsonStr.isEmpty()){
            validSet = new JSONObject(validSetJsonStr);
        }
        else{
            validSet = defaultValidSet();
        }
        // getBoolean throws JSONException for a name missing from the map, and the exception
        // propagates to getCardToShow's caller.
        return validSet.getBoolean(cardName);
    }

    private JSONObject defaultValidSet() throws JSONException {
        SharedPreferences.Editor editor = AppPreferences.getPrefs().edit();
        JSONObject validSet = new JSONObject();
        validSet.put("card_rate_us", true);
        validSet.put("card_share_us",true);
        editor.putString("smart_card_valid_set", validSet.toString());
        editor.commit();
        return validSet;
    }

    private JSONArray defaultCardOrder(){
        JSONArray json = new JSONArray();
        json.put("card_rate_us");
        json.put("card_share_us");
        SharedPreferences.Editor editor = AppPreferences.getPrefs().edit();
        editor.putString("smart_card_set",json.toString());
        editor.commit();
        return json;
    }

    private boolean isActionTaken(String actionKey) throws JSONException {
        String actionSetJsonStr = AppPreferences.getString("smart_card_user_action_set","");
        JSONObject actionSet;
        if(!actionSetJsonStr.equals("")){
            actionSet = new JSONObject(actionSetJsonStr);
        }
        else{
            actionSet = defaultUserActionSet();
        }
        // A key not in the map throws JSONException rather than returning false.
        return actionSet.getBoolean(actionKey);
    }

    /**
     * Every listed action starts as true, so any of these keys can trigger a card once the time
     * check passes.
     */
    private JSONObject defaultUserActionSet()throws JSONException{
        JSONObject json = new JSONObject();
        json.put("user_action_bookmark_from_dineline", true);
        json.put("user_action_bookmark_from_feed", true);
        json.put("user_action_follow_from_feed", true);
        json.put("user_action_follow_from_dineline", true);
        json.put("user_action_content_uploaded",true);
        SharedPreferences.Editor editor = AppPreferences.getPrefs().edit();
        editor.putString("smart_card_user_action_set", json.toString());
        editor.commit();
        return json;
    }

    private boolean isTimeToShow(){
        boolean toShow = false;
        long now = System.currentTimeMillis();
        long lastShown = AppPreferences.getLong("last_shown_time",0);
        // Zero means nothing is stored yet. The current time is saved and false is returned, so
        // the first card waits two days from this first check.
        if(lastShown == 0){
            SharedPreferences.Editor editor = AppPreferences.getPrefs().edit();
            editor.putLong("last_shown_time",System.currentTimeMillis());
            editor.commit();
        }
        else if(now - lastShown > 2*24*3600*1000){
            toShow = true;
        }
        return toShow;
    }
}
