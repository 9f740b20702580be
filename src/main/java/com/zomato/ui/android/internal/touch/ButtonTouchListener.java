/*
 * Used as a view's OnTouchListener. It reacts only to down, up and cancel and ignores moves, with
 * each release undoing the matching press. The scale changes at once without animation. The fade
 * runs only when the background is a TransitionDrawable; any other background just gets the scale
 * change.
 */
package com.zomato.ui.android.internal.touch;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for a view whose background is a two-layer TransitionDrawable (resting, pressed):
 * on touch down the view shrinks to the pressed scale and the background fades to the pressed
 * layer; on release or cancel both go back.
 */
public class ButtonTouchListener implements View.OnTouchListener {

    private final float pressedScale;
    private final int transitionDuration;
    private final boolean passTouchOn;

    /**
     * @param pressedScale       scale of the view while pressed (1 keeps its size)
     * @param transitionDuration background fade time in milliseconds
     * @param passTouchOn        true to leave the event to the view as well, so it still clicks
     */
    public ButtonTouchListener(float pressedScale, int transitionDuration, boolean passTouchOn) {
        this.pressedScale = pressedScale;
        this.transitionDuration = transitionDuration;
        this.passTouchOn = passTouchOn;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Drawable background = view.getBackground();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Scale applies around the view's pivot, which defaults to its centre.
                view.setScaleX(pressedScale);
                view.setScaleY(pressedScale);
                // startTransition always fades from layer 0 toward layer 1.
                if (background instanceof TransitionDrawable) {
                    ((TransitionDrawable) background).startTransition(transitionDuration);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setScaleX(1f);
                view.setScaleY(1f);
                // reverseTransition runs back toward layer 0, undoing the fade begun on touch
                // down.
                if (background instanceof TransitionDrawable) {
                    ((TransitionDrawable) background).reverseTransition(transitionDuration);
                }
                break;
            default:
                break;
        }
        // The same return value holds for every action, moves included.
        return !passTouchOn;
    }
}
