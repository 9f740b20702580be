/*
 * Passes a back-key release that reaches the field before the input method on to a listener, then
 * hands the event to the parent class's own handling unchanged. Nothing is consumed here.
 */
package com.library.zomato.ordering.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.zomato.ui.android.EditTexts.EditTextStandard;

/**
 * Text field that tells its listener when the back key closes the keyboard while it has focus.
 */
public class EditTextStandardBackPress extends EditTextStandard {

    /** Told when back is pressed in the field. */
    public interface OnBackActionListener {

        /**
         * Both callbacks default to doing nothing, so a listener overrides only the one it needs.
         * Every back release fires both, OnEditTextBackPress first.
         */
        default void OnEditTextBackPress() {
        }

        default void onBackAction() {
        }
    }

    private OnBackActionListener onBackActionListener;

    public EditTextStandardBackPress(Context context) {
        super(context);
    }

    public EditTextStandardBackPress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackActionListener(OnBackActionListener listener) {
        this.onBackActionListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP counts, so one press gives one call. With no listener set, the key goes
        // straight to the parent.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && onBackActionListener != null) {
            onBackActionListener.OnEditTextBackPress();
            onBackActionListener.onBackAction();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
