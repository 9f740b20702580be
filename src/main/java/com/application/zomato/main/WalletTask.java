/*
 * Fetches the user's wallet for the current city in the background and publishes it on the UI
 * thread. loadWallet requests the wallet and reports whether one came back. applyWallet notifies
 * WalletRegistry and saves the balance to preferences, or notifies null when there is no usable
 * display balance. walletWrapper carries the fetched data between the two phases.
 */
package com.application.zomato.main;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.location.WalletRegistry;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.data.ZWallet;
import com.library.zomato.ordering.data.ZWalletWrapper;

class WalletTask extends AsyncTask<Void, Void, Boolean> {

    final Home home;
    ZWallet wallet;
    ZWalletWrapper walletWrapper = new ZWalletWrapper();

    WalletTask(Home home) {
        this.home = home;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return loadWallet(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        applyWallet(result);
    }

    protected Boolean loadWallet(Void... v) {
        String url = AppUtils.BASE_URL + "getwallet.xml";
        url += "?city_id="+home.zomatoApp.currentCityId;
        String params = AppUtils.getUrlParams(home);
        url += params;

        AppUtils.log("url", url + "");

        try {
            // An exception makes the task return false, so applyWallet does nothing and
            // WalletRegistry is not notified.
            walletWrapper = (ZWalletWrapper) RequestWrapper.RequestHttp(url, "zwallet", -1);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return (walletWrapper != null && walletWrapper.getZomatowallet() != null) ? true : false;

    }

    protected void applyWallet(Boolean result) {

        // A false result (a failed fetch or no wallet) or a destroyed Home skips notification
        // entirely.
        if (result && !home.destroyed) {

            wallet = walletWrapper.getZomatowallet();

            // Whitespace-only display text counts as missing; for example, a display value of "  "
            // notifies null and leaves the saved prefs unchanged.
            if (wallet != null && wallet.getBalance_display() != null && wallet.getBalance_display().trim().length() > 0) {
                WalletRegistry.notifyWallet(wallet);

                // The numeric balance, converted to text, and the display string are each saved
                // with apply, which writes asynchronously.
                home.prefs.edit().putString("zCreditBalanceAmount", String.valueOf(wallet.getBalance())).apply();
                home.prefs.edit().putString("zCreditBalance", wallet.getBalance_display()).apply();
            } else {
                WalletRegistry.notifyWallet((ZWallet) null);
            }
        }


    }
}
