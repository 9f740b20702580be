/*
 * Takes the page's root view like the other section holders but keeps no reference to it.
 */
package com.application.zomato.restaurant;

import android.view.View;

/**
 * The extra information section of the restaurant page; its rows are looked up where they are
 * bound, so it holds nothing itself.
 */
class ExtraInfoViews {

    ExtraInfoViews(View rootView) {
    }
}
