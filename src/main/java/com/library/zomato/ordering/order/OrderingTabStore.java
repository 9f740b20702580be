/*
 * Persists order tabs as flat SharedPreferences entries, one key per tab field, built by
 * getTabFieldKey from the tab id. It also keeps a string set of known tab ids under ALL_TAB_KEY.
 * setTab registers the id in that set through checkIdInPrefs before writing any fields, and
 * clearTab removes the fields and drops the id again. getTab rebuilds a ZTab only when its
 * required fields exist, and getRestTabId searches the id set by restaurant id. Every write uses
 * commit, which saves synchronously before returning.
 */
package com.library.zomato.ordering.order;

import android.content.Context;
import android.content.SharedPreferences;

import com.library.zomato.ordering.data.Restaurant;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.utils.ZUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Stores tab details and the set of known tab ids in Android Shared Preferences
 */
public class OrderingTabStore {

    public static final String KEY_PREFIX = "com.library.zomato.ordering.KEY";
    public static final String ALL_TAB_KEY = "com.library.zomato.ordering.ALL_TAB_KEY";
    public static final String KEY_TAB_ID = KEY_PREFIX + "_ID";
    public static final String KEY_TAB_STATUS = KEY_PREFIX + "_STATUS";
    public static final String KEY_ORDERING_STATUS = KEY_PREFIX + "_ORDERING_STATUS";
    public static final String KEY_TAB_RESID = KEY_PREFIX + "_RESID";
    public static final String KEY_TAB_RESNAME = KEY_PREFIX + "_RESNAME";
    public static final String KEY_TAB_RESTHUMB = KEY_PREFIX + "_RESTHUMB";
    public static final String KEY_TAB_LABEL = KEY_PREFIX + "_TAB_LABEL";
    public static final String KEY_TAB_DELIVERY_TIME_TEXT = KEY_PREFIX + "_TAB_DELIVERY_TIME_TEXT";
    public static final String KEY_TAB_RESTAURANT_LOCALITY = KEY_PREFIX + "_TAB_RESTAURANT_LOCALITY";
    public static final String KEY_TAB_RESTAURANT_CITY = KEY_PREFIX + "_TAB_RESTAURANT_CITY";
    public static final String KEY_TAB_RESTAURANT_DISPLAY_NUMBER = KEY_PREFIX + "_TAB_RESTAURANT_DISPLAY_NUMBER";
    /**
     * Sentinel defaults passed to the reads in getTab so that a missing entry can be told apart
     * from a stored value.
     */
    public static final int INVALID_INT_VALUE = -999;
    public static final long INVALID_LONG_VALUE = -999;
    public static final float INVALID_FLOAT_VALUE = -999;
    public static final String INVALID_STRING_VALUE = "";
    private static final String SHARED_PREFERENCES = "ZOMATO_ORDERING_TABS";
    private final String TAG = "Ordering";
    private final SharedPreferences mPrefs;

    public OrderingTabStore(Context context) {
        mPrefs = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    public ZTab getTab(String id) {
        int status = mPrefs.getInt(getTabFieldKey(id, KEY_TAB_STATUS), INVALID_INT_VALUE);
        int orderingStatus = mPrefs.getInt(getTabFieldKey(id, KEY_ORDERING_STATUS), INVALID_INT_VALUE);
        int resId = mPrefs.getInt(getTabFieldKey(id, KEY_TAB_RESID), INVALID_INT_VALUE);
        String resName = mPrefs.getString(getTabFieldKey(id, KEY_TAB_RESNAME), INVALID_STRING_VALUE);
        String deliveryTimeText = mPrefs.getString(getTabFieldKey(id, KEY_TAB_DELIVERY_TIME_TEXT), INVALID_STRING_VALUE);
        String tabLabel = mPrefs.getString(getTabFieldKey(id, KEY_TAB_LABEL), INVALID_STRING_VALUE);
        String resThumb = mPrefs.getString(getTabFieldKey(id, KEY_TAB_RESTHUMB), INVALID_STRING_VALUE);
        String resCity = mPrefs.getString(getTabFieldKey(id, KEY_TAB_RESTAURANT_CITY), INVALID_STRING_VALUE);
        String resLocallity = mPrefs.getString(getTabFieldKey(id, KEY_TAB_RESTAURANT_LOCALITY), INVALID_STRING_VALUE);
        String resPhone = mPrefs.getString(getTabFieldKey(id, KEY_TAB_RESTAURANT_DISPLAY_NUMBER), INVALID_STRING_VALUE);
        ZTab tab = null;
        // A tab is built only when the restaurant id, status and a non-empty restaurant name are
        // all stored; otherwise null is returned. The optional fields fall back to "" or -999, so
        // a missing ordering status arrives as -999.
        if (resId != INVALID_INT_VALUE && status != INVALID_INT_VALUE && !resName.equals(INVALID_STRING_VALUE)) {
            tab = new ZTab();
            Restaurant restaurant = new Restaurant();
            restaurant.setId(resId);
            restaurant.setName(resName);
            restaurant.setThumbimage(resThumb);
            restaurant.setLocality(resLocallity);
            restaurant.setPhone(resPhone);
            restaurant.setCity(resCity);
            tab.setId(id);
            tab.setStatus(status);
            tab.setRestaurant(restaurant);
            tab.setDeliveryStatus(orderingStatus);
            tab.setDeliveryLabel(tabLabel);
            tab.setDeliveryTimeText(deliveryTimeText);
        }
        return tab;
    }

    public void setTab(ZTab zTab) {
        if (zTab == null) return;
        String id = zTab.getId();
        // checkIdInPrefs adds a new id to the id set and returns true, so nothing is written only
        // for a null or blank id, or when reading the set fails.
        if (id == null || id.trim().length() == 0 || !checkIdInPrefs(id)) {
            return;
        }
        SharedPreferences.Editor editor = mPrefs.edit();
        // Restaurant fields are written only when a restaurant is present. Locality and city are
        // read from its location here, whereas getTab sets them directly on the Restaurant.
        if (zTab.getRestaurant() != null) {
            editor.putInt(getTabFieldKey(id, KEY_TAB_RESID), zTab.getRestaurant().getId());
            editor.putString(getTabFieldKey(id, KEY_TAB_RESNAME), zTab.getRestaurant().getName());
            editor.putString(getTabFieldKey(id, KEY_TAB_RESTHUMB), zTab.getRestaurant().getThumbimage());
            editor.putString(getTabFieldKey(id, KEY_TAB_RESTAURANT_LOCALITY), zTab.getRestaurant().getLocation().locality);
            editor.putString(getTabFieldKey(id, KEY_TAB_RESTAURANT_CITY), zTab.getRestaurant().getLocation().city);
            editor.putString(getTabFieldKey(id, KEY_TAB_RESTAURANT_DISPLAY_NUMBER), zTab.getRestaurant().getPhone());
        }
        editor.putString(getTabFieldKey(id, KEY_TAB_ID), zTab.getId());
        editor.putInt(getTabFieldKey(id, KEY_ORDERING_STATUS), zTab.getDeliveryStatus());
        editor.putInt(getTabFieldKey(id, KEY_TAB_STATUS), zTab.getStatus());
        editor.putString(getTabFieldKey(id, KEY_TAB_DELIVERY_TIME_TEXT), zTab.getDeliveryTimeText());
        // The label is written only when it is non-null, so an earlier stored label survives an
        // update without one.
        if(zTab.getDeliveryLabel()!=null){
            editor.putString(getTabFieldKey(id, KEY_TAB_LABEL), zTab.getDeliveryLabel());
        }
        editor.commit();
        ZUtil.ZLog("TabCollection", "TabSaved");
    }

    public void clearTab(String id) {
        try {
            // The id-set removal and the field removals share one editor, so they are committed
            // together; exceptions are printed and nothing is committed.
            Set<String> allTabs = mPrefs.getStringSet(OrderingTabStore.ALL_TAB_KEY, new HashSet<String>());
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.remove(getTabFieldKey(id, KEY_TAB_ID));
            editor.remove(getTabFieldKey(id, KEY_TAB_RESID));
            editor.remove(getTabFieldKey(id, KEY_TAB_RESNAME));
            editor.remove(getTabFieldKey(id, KEY_TAB_RESTHUMB));
            editor.remove(getTabFieldKey(id, KEY_TAB_STATUS));
            editor.remove(getTabFieldKey(id, KEY_ORDERING_STATUS));
            editor.remove(getTabFieldKey(id, KEY_TAB_DELIVERY_TIME_TEXT));
            editor.remove(getTabFieldKey(id, KEY_TAB_LABEL));
            // The set returned by getStringSet is copied and a fresh set is stored, because the
            // returned instance must not be modified in place.
            ArrayList<String> allTabIds = new ArrayList<String>(allTabs);
            if (allTabIds.contains(id)) allTabIds.remove(id);
            Set<String> allTabsSet = new HashSet<String>();
            allTabsSet.addAll(allTabIds);
            editor.putStringSet(OrderingTabStore.ALL_TAB_KEY, allTabsSet);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearTabStore() {
        SharedPreferences.Editor editor = mPrefs.edit();
        // Removes every entry in this preferences file, including the id set, not just tab fields.
        editor.clear();
        editor.commit();
    }

    public int getTabStatus(String tabId) {
        // A blank id or a missing entry gives 0, so callers cannot tell an absent status from a
        // stored 0.
        if (tabId == null || tabId.trim().length() == 0 || !mPrefs.contains(getTabFieldKey(tabId, KEY_TAB_STATUS))) {
            return 0;
        }
        return mPrefs.getInt(getTabFieldKey(tabId, KEY_TAB_STATUS), 0);
    }


    public int getDeliveryStatus(String tabId) {
        if (tabId == null || tabId.trim().length() == 0 || !mPrefs.contains(getTabFieldKey(tabId, KEY_ORDERING_STATUS))) {
            return 0;
        }
        return mPrefs.getInt(getTabFieldKey(tabId, KEY_ORDERING_STATUS), 0);
    }

    public String getResName(String tabId) {
        if (tabId == null || tabId.trim().length() == 0 || !mPrefs.contains(getTabFieldKey(tabId, KEY_TAB_RESNAME))) {
            return "";
        }
        return mPrefs.getString(getTabFieldKey(tabId, KEY_TAB_RESNAME), "");
    }

    public String getKeyTabDeliveryTimeText(String tabId) {
        if (tabId == null || tabId.trim().length() == 0 || !mPrefs.contains(getTabFieldKey(tabId, KEY_TAB_DELIVERY_TIME_TEXT))) {
            return "";
        }
        return mPrefs.getString(getTabFieldKey(tabId, KEY_TAB_DELIVERY_TIME_TEXT), "");
    }

    public int getResId(String tabId) {
        if (tabId == null || tabId.trim().length() == 0 || !mPrefs.contains(getTabFieldKey(tabId, KEY_TAB_RESID))) {
            return 0;
        }
        return mPrefs.getInt(getTabFieldKey(tabId, KEY_TAB_RESID), 0);
    }

    public void updateTabStatus(String tabId, int status) {
        // A status of 0 is ignored, which matches the 0 that the getters return for an absent
        // entry.
        if (tabId == null || tabId.trim().length() == 0 || status == 0) return;
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt(getTabFieldKey(tabId, KEY_TAB_STATUS), status);
        editor.commit();
    }

    public void updateDeliveryStatus(String tabId, int status) {
        if (tabId == null || tabId.trim().length() == 0 || status == 0) return;
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt(getTabFieldKey(tabId, KEY_ORDERING_STATUS), status);
        editor.commit();
    }

    public ArrayList<String> getAllTabId() {
        // Returns a new list, so callers may change it freely; its order follows HashSet
        // iteration, not insertion.
        Set<String> allTabs = mPrefs.getStringSet(OrderingTabStore.ALL_TAB_KEY, new HashSet<String>());
        ArrayList<String> allTabIds = new ArrayList<String>(allTabs);
        ArrayList<String> tabIds = new ArrayList<String>();
        try {
            for (String id : allTabIds) {
                tabIds.add(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tabIds;
    }

    /**
     * Returns the first id in the set whose stored restaurant id equals resId, or "" when none
     * match. An id with no stored restaurant id reads as 0, so a search for 0 can match it.
     */
    public String getRestTabId(int resId) {
        ArrayList<String> tabIds = getAllTabId();
        if (tabIds == null || tabIds.isEmpty()) {
            ZUtil.ZLog(TAG, "DB Empty");
            return INVALID_STRING_VALUE;
        }
        for (String id : tabIds) {
            if (id == null || id.trim().length() == 0) continue;
            if (getResId(id) == resId) {
                return id;
            }
        }
        return INVALID_STRING_VALUE;
    }

    /**
     * Returns true both when the id is already known and when it has just been added and
     * committed; it returns false only if the set is null or an exception occurs.
     */
    private boolean checkIdInPrefs(String id) {
        try {
            Set<String> allTabs = mPrefs.getStringSet(OrderingTabStore.ALL_TAB_KEY, new HashSet<String>());
            if (allTabs != null) {
                ArrayList<String> allTabIds = new ArrayList<String>(allTabs);
                if (allTabIds.contains(id)) return true;
                else {
                    allTabIds.add(id);
                    SharedPreferences.Editor editor = mPrefs.edit();
                    Set<String> allTabsSet = new HashSet<String>();
                    allTabsSet.addAll(allTabIds);
                    editor.putStringSet(OrderingTabStore.ALL_TAB_KEY, allTabsSet);
                    editor.commit();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * For id "42" and KEY_TAB_STATUS this gives
     * "com.library.zomato.ordering.KEY_42_com.library.zomato.ordering.KEY_STATUS", so the prefix
     * appears twice.
     */
    private String getTabFieldKey(String id, String key) {
        return KEY_PREFIX + "_" + id + "_" + key;
    }
}
