/*
 * Fetches a restaurant's menu in the background. onStart runs with the restaurant id before the
 * fetch, the menu is read through CacheManager into the menu field, and onMenuLoaded receives it
 * once the task finishes. Subclasses supply both callbacks.
 */
package com.application.zomato.restaurant;

import android.content.Context;
import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.MenuClassified;
import com.zomato.commons.utils.StringUtils;

public abstract class RestaurantMenuTask extends AsyncTask<Void, Void, Void>
{
    protected abstract void onStart(int restaurantId);

    protected abstract void onMenuLoaded(MenuClassified option);

    Context context;
    int restaurantId;
    String query;
    MenuClassified menu;

    public RestaurantMenuTask(Context context, int restaurantId, String query)
    {
        this.context = context;
        this.restaurantId = restaurantId;
        this.query = query;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onStart(restaurantId);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return fetchMenu(params);
    }

    protected Void fetchMenu(Void[] params)
    {
        // E.g. id 42 with query "a=b" gives BASE_URL + "restaurant/42/menus.json?&a=b" followed by
        // the app's URL parameters; an empty query adds nothing.
        String addr = AppUtils.BASE_URL + "restaurant/" + restaurantId + "/menus.json?";
        if (!StringUtils.isEmpty(query))
        {
            addr += "&" + query;
        }
        addr += AppUtils.getUrlParams(context);
        menu = (MenuClassified) CacheManager.get(addr, "restaurantMenu", 86400);
        return null;
    }

    @Override
    protected void onPostExecute(Void param) {
        super.onPostExecute(param);
        deliverMenu(param);
    }

    protected void deliverMenu(Void param)
    {
        // AsyncTask makes the menu written in fetchMenu visible here; it is passed on without a
        // null check.
        onMenuLoaded(menu);
    }
}
