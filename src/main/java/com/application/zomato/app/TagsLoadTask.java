/*
 * Loads search tags for one city list in two stages. The constructor reads cached tags at once and
 * hands them to listeners through onItemsAdded. The background step fetches fresh tags into the
 * owner's list field and caches them when the list is non-empty. onPostExecute then filters that
 * field and passes it to onItemsRemoved. A primary list uses selectedCitySearchTags and
 * selectedCityListeners. Any other list uses currentCitySearchTags and currentCityListeners.
 */
package com.application.zomato.app;

import android.os.AsyncTask;

import com.application.zomato.app.location.ItemListListener;
import com.zomato.core.model.TabItem;

import java.util.ArrayList;
import java.util.Iterator;

class TagsLoadTask extends AsyncTask<Void, Void, Boolean> {

    final CitySearchManager owner;
    private String cityUrl;
    private boolean primaryList;

    TagsLoadTask(CitySearchManager owner, String url, boolean isPrimaryList) {
        this.owner = owner;
        this.cityUrl = url;
        this.primaryList = isPrimaryList;

        // The cache read runs on the constructing thread, before execute. primaryList is assigned
        // first because loadTagsFromCache reads it to pick the listeners.
        loadTagsFromCache(url);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            if (primaryList) {
                // The fetched value replaces the owner field even when it is null or empty, and
                // only a non-empty list is written back and makes the result true.
                owner.selectedCitySearchTags = (ArrayList<TabItem>) CacheManager.getFresh(cityUrl, "tags", 86400);
                if (owner.selectedCitySearchTags != null && owner.selectedCitySearchTags.size() > 0) {
                    CacheManager.put(cityUrl, owner.selectedCitySearchTags, "tags", 86400);
                    return true;
                }
            } else {
                owner.currentCitySearchTags = (ArrayList<TabItem>) CacheManager.getFresh(cityUrl, "tags", 86400);
                if (owner.currentCitySearchTags != null && owner.currentCitySearchTags.size() > 0) {
                    CacheManager.put(cityUrl, owner.currentCitySearchTags, "tags", 86400);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void loadTagsFromCache(String url) {
        // Example: a cached [A shown, null, B hidden] becomes [A, null]. Null entries are skipped,
        // not removed, and tabs not shown in the tabs bar are dropped in place.
        ArrayList<TabItem> tabs = (ArrayList<TabItem>) CacheManager.get(url, "tags");
        if (tabs != null) {
            for (Iterator<TabItem> iterator = tabs.iterator(); iterator.hasNext(); ) {
                TabItem tabItem = iterator.next();
                if (tabItem == null) {
                    continue;
                }

                if (!tabItem.isShowInTabsBar()) {
                    iterator.remove();
                }
            }

            if (primaryList) {
                if (owner.selectedCityListeners != null) {
                    // Iterating under the list's monitor stops code that changes listeners under
                    // the same lock from altering the list mid-loop.
                    synchronized (owner.selectedCityListeners) {
                        for (ItemListListener listener : owner.selectedCityListeners) {
                            listener.onItemsAdded(tabs);
                        }
                    }
                }
            } else {
                if (owner.currentCityListeners != null) {
                    synchronized (owner.currentCityListeners) {
                        for (ItemListListener listener : owner.currentCityListeners) {
                            listener.onItemsAdded(tabs);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean isSaved) {
        super.onPostExecute(isSaved);

        // Filtering happens here, after the cache put in doInBackground, so the list passed to the
        // cache still held the hidden tabs at that point.
        if (primaryList) {
            if (owner.selectedCitySearchTags != null) {
                for (Iterator<TabItem> iterator = owner.selectedCitySearchTags.iterator(); iterator.hasNext(); ) {
                    TabItem tabItem = iterator.next();
                    if (tabItem == null) {
                        continue;
                    }

                    if (!tabItem.isShowInTabsBar()) {
                        iterator.remove();
                    }
                }
                if (owner.selectedCityListeners != null) {
                    synchronized (owner.selectedCityListeners) {
                        for (ItemListListener listener : owner.selectedCityListeners) {
                            listener.onItemsRemoved(owner.selectedCitySearchTags);
                        }
                    }
                }
            }
        } else {
            if (owner.currentCitySearchTags != null) {
                for (Iterator<TabItem> iterator = owner.currentCitySearchTags.iterator(); iterator.hasNext(); ) {
                    TabItem tabItem = iterator.next();
                    if (tabItem == null) {
                        continue;
                    }

                    if (!tabItem.isShowInTabsBar()) {
                        iterator.remove();
                    }
                }
                if (owner.currentCityListeners != null) {
                    synchronized (owner.currentCityListeners) {
                        for (ItemListListener listener : owner.currentCityListeners) {
                            listener.onItemsRemoved(owner.currentCitySearchTags);
                        }
                    }
                }
            }
        }
    }
}
