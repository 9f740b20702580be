/*
 * show inflates the text view, applies the builder's text settings, and places it in a PopupWindow
 * centred above the anchor, then arms the timeout on a main-thread handler. close is the single
 * exit for both the touch interceptor and the timeout; the closed flag makes it run only once, and
 * it removes any pending timeout. The callback hears shown, then close, then hidden.
 */
package com.zomato.ui.android.tooltip;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zomato.ui.android.LayoutIds;

/**
 * A text bubble shown above its anchor view in a popup. A touch anywhere closes it (counted as
 * the user's), as does its timeout; the callback hears shown, close and hidden, or failed when
 * the anchor is not attached to a window.
 */
public class Tooltip {

    private final ToolTipBuilder config;
    /**
     * Bound to the main looper so the timeout runs on the UI thread, where the popup is dismissed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PopupWindow popup;
    private boolean closed;

    Tooltip(ToolTipBuilder config) {
        this.config = config;
    }

    void show(Context context) {
        View anchor = config.anchor;
        // A view with no window token isn't attached, and showing a popup against it would throw a
        // BadTokenException.
        if (anchor == null || anchor.getWindowToken() == null) {
            if (config.callback != null) {
                config.callback.onTooltipFailed(this);
            }
            return;
        }
        // The layout's root must be a TextView or this cast fails; with no parent, the popup's
        // wrap_content sizes it.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(LayoutIds.tooltip_textview, null, false);
        textView.setText(config.text);
        if (config.typeface != null) {
            textView.setTypeface(config.typeface);
        }
        if (config.reduceTextSize) {
            // Shrinks the inflated size by 15%, so 40px text becomes 34px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * 0.85f);
        }
        if (config.maxWidth > 0) {
            textView.setMaxWidth(config.maxWidth);
        }
        popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches must be enabled for the interceptor to receive ACTION_OUTSIDE.
        popup.setOutsideTouchable(config.cancelOnOutsideTouch || config.closePolicy == ClosePolicy.TOUCH_ANYWHERE);
        popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both a touch on the bubble and one outside it close the tooltip and count as the
                // user's.
                if (config.closePolicy == ClosePolicy.TOUCH_ANYWHERE
                        && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_OUTSIDE)) {
                    close(true);
                    return true;
                }
                return false;
            }
        });
        // Measured before showing so its size can centre it and lift it above the anchor.
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // For example, an anchor at x 100 and 200 wide with a 120-wide bubble gives x 140; a
        // 50-high bubble over an anchor at y 300 gives y 250.
        int x = location[0] + (anchor.getWidth() - textView.getMeasuredWidth()) / 2;
        int y = location[1] - textView.getMeasuredHeight();
        // Negative positions are clamped to 0 so the bubble stays on screen at the left and top
        // edges.
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
        if (config.callback != null) {
            config.callback.onTooltipShown(this);
        }
        // Only a positive duration arms the timeout, which closes the tooltip as not from the
        // user.
        if (config.showDuration > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    close(false);
                }
            }, config.showDuration);
        }
    }

    /**
     * Closes the tooltip once; later calls do nothing.
     */
    public void close(boolean fromUser) {
        if (closed) {
            return;
        }
        closed = true;
        // Drops the pending timeout so it can't call close afterwards.
        handler.removeCallbacksAndMessages(null);
        if (config.callback != null) {
            // permanent is always passed false.
            config.callback.onTooltipClose(this, fromUser, false);
        }
        // popup is null when show failed or never ran, yet both callbacks still fire.
        if (popup != null) {
            popup.dismiss();
        }
        if (config.callback != null) {
            config.callback.onTooltipHidden(this);
        }
    }
}
