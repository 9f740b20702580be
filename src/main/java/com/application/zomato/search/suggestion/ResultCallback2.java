/*
 * Single-method callback that the click and key handlers hand to the loader's hide method.
 */
package com.application.zomato.search.suggestion;

interface ResultCallback2 {
    void onComplete();
}
