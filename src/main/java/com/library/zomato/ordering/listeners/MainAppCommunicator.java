package com.library.zomato.ordering.listeners;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

/**
 * Hooks the ordering library calls on its host app. They cover login (directly or for a result,
 * from an Activity or a Fragment), placed orders, city changes, notifications, rating dialogs, and
 * about, FAQ, feedback and logout actions.
 */
public interface MainAppCommunicator {
    void initiateLoginForResult(Activity activity, int requestCode);
    void initiateLoginForResult(Fragment fragment, int requestCode);
    void orderPlaced(String resId);
    void cityChangedFromOrder(int id);
    void initiateLogin(Context context);
    void showNotifications(Context context);
    void updateRatingDialog(Context context);
    void showRatingDialog(Context context);
    void aboutUs(Context context);
    void faq(Context context);
    void feedback(Context context);
    void logout(Context context);

}
