/*
 * Callbacks an activity implements so other code can forward activity results, update alpha,
 * trigger menu loading and search, and read the image dish view visibility.
 */
package com.library.zomato.ordering.listeners;

import android.content.Intent;

public interface DeliveryMenuActivityCallbacks {
    void updateAlphaValue(float alpha);
    void callOnActivityResultOfFragment(int requestCode, int resultCode,Intent data);
    void loadMenus();
    void searchTextChanged(String input);
    void searchIconClickedCallback();
    void toolbarLocationSelectionClicked();
    void checkoutButtonTextCallBack();
    boolean getImageDishViewVisiblityStatus();

}
