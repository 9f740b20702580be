/*
 * Interpolates two packed ARGB int colors channel by channel for property animations, handing the
 * work to delegate whenever it is non-null.
 */
package com.zomato.ui.android.common;

import android.animation.TypeEvaluator;

public class ColorEvaluator implements TypeEvaluator {
    private ColorEvaluator delegate;

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        if (delegate != null) {
            return delegate.evaluate(fraction, startValue, endValue);
        }

        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;

        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;

        // Each channel moves linearly and is truncated toward zero. For example, red going from
        // 0x00 to 0xFF at fraction 0.5 gives 0 + (int) 127.5 = 127.
        return (startA + (int)(fraction * (endA - startA))) << 24 |
                (startR + (int)(fraction * (endR - startR))) << 16 |
                (startG + (int)(fraction * (endG - startG))) << 8 |
                (startB + (int)(fraction * (endB - startB)));
    }
}
