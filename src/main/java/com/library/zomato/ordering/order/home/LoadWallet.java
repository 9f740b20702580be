/*
 * Runs the wallet request in the background and, on the UI thread, saves the returned balance text
 * to the home activity's preferences under zCreditBalance and shows it in the drawer. It reads
 * that activity's destroyed flag and prefs, and does nothing once the activity is destroyed.
 */
package com.library.zomato.ordering.order.home;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.ZWalletWrapper;
import com.library.zomato.ordering.utils.ZUtil;

/**
 * Fetches the user's Zomato credits balance for the drawer and keeps it in the preferences for
 * the next start.
 */
class LoadWallet extends AsyncTask<Void, Void, String> {

    final ZomatoOrderingHome home;

    LoadWallet(ZomatoOrderingHome home) {
        this.home = home;
    }

    @Override
    protected String doInBackground(Void... params) {
        String url = OrderSDK.getInstance().getApi_server() + "getwallet.xml?type=history&city_id="
                + OrderSDK.getInstance().city_id + "&page=1" + ZUtil.getVersionString(home.getApplicationContext());
        try {
            ZWalletWrapper wrapper = (ZWalletWrapper) RequestWrapper.RequestHttp(url, RequestWrapper.ZWALLET_INFO, -1);
            if (wrapper != null && wrapper.getZomatowallet() != null) {
                // Only the server's display string is kept, with no fallback to formatting the
                // numeric balance. A null display string ends in null, which leaves the stored
                // value and the drawer unchanged.
                return wrapper.getZomatowallet().getBalance_display();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String balance) {
        if (home.destroyed || balance == null) {
            return;
        }
        SharedPreferences.Editor editor = home.prefs.edit();
        editor.putString("zCreditBalance", balance);
        // apply writes in the background, so the UI thread does not wait on the disk before the
        // drawer is updated.
        editor.apply();
        home.setWalletBalanceinDrawer(balance);
    }
}
