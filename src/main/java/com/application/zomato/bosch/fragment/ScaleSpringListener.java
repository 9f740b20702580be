/*
 * On every spring update, applies the spring's current value as the view's X and Y scale around a
 * fixed pivot. It clears the fragment's animatingIn flag once the value reaches 1.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

class ScaleSpringListener extends SimpleSpringListener {
    final float pivotX;
    final float pivotY;
    final View view;
    final SearchResultsFragment fragment;

    ScaleSpringListener(SearchResultsFragment fragment, View view, float pivotX, float pivotY){
        this.fragment = fragment;
        this.view = view;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    public void onSpringAtRest(Spring spring) {
        super.onSpringAtRest(spring);
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        float mappedValue = (float) spring.getCurrentValue();
        // The pivot is reapplied on each update, keeping the scaling anchored at the point given
        // to the constructor.
        view.setPivotX(this.pivotX);
        view.setPivotY(this.pivotY);
        view.setScaleX(mappedValue);
        view.setScaleY(mappedValue);
        // animatingIn is cleared only on an update whose value equals 1 exactly, which is the
        // view's natural size.
        if (mappedValue == 1)
            fragment.animatingIn = false;
    }
}
