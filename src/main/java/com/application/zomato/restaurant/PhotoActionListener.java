/*
 * Photo snippet events: next, previous, and a tapped photo's index and view.
 */
package com.application.zomato.restaurant;

import android.view.View;

public interface PhotoActionListener {
    void onNext();

    void onPhotoClick(int i, View view);

    void onPrevious();
}
