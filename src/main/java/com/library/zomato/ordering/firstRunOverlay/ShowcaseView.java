/*
 * Builds a full-window overlay that dims everything except a highlighted target, with a title and
 * a text at the bottom. show attaches the overlay to the window's decor view. On each frame,
 * dispatchDraw paints the dim layer and the highlight into an offscreen bitmap, then draws the
 * texts over it. All touches are consumed, and the first finger lift hides and detaches the
 * overlay.
 */
package com.library.zomato.ordering.firstRunOverlay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A first-run overlay over the whole activity: it dims the screen, highlights one target view
 * (drawn by NewShowcaseDrawer in the given style) and shows a title and a text. A tap hides it.
 */
public class ShowcaseView extends FrameLayout {

    private final Activity activity;
    private final ViewTarget target;
    private final ShowcaseDrawer drawer;
    private final OnShowcaseEventListener listener;
    private Bitmap buffer;
    private boolean showing;

    public ShowcaseView(Activity activity, ViewTarget target, int type, CharSequence title, CharSequence text,
                        OnShowcaseEventListener listener) {
        super(activity);
        this.activity = activity;
        this.target = target;
        // A null listener is replaced by NONE, so show and hide can call the listener without null
        // checks.
        this.listener = listener == null ? OnShowcaseEventListener.NONE : listener;
        this.drawer = new NewShowcaseDrawer(activity.getResources(), type, 0, target.getView());
        // Clears the flag that ViewGroups set by default to mark themselves as drawing nothing of
        // their own.
        setWillNotDraw(false);

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        texts.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        texts.addView(titleView);
        texts.addView(textView);
        addView(texts, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
    }

    /** Adds the overlay on top of the activity's content. */
    public void show() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        listener.onShowcaseViewShow(this);
    }

    public boolean isShowing() {
        return showing;
    }

    public void hide() {
        if (!showing) {
            return;
        }
        // Order matters: onShowcaseViewHide runs while the view is still attached, and
        // onShowcaseViewDidHide runs after removal.
        listener.onShowcaseViewHide(this);
        showing = false;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        listener.onShowcaseViewDidHide(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            hide();
        }
        // Returning true for every event keeps touches from reaching the views beneath the
        // overlay.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Bitmap.createBitmap rejects a zero width or height, so nothing is drawn before layout.
        if (getWidth() > 0 && getHeight() > 0) {
            // The buffer is reused across frames and recreated only when the size changes, for
            // example from 1080x1920 to 1920x1080 on rotation.
            if (buffer == null || buffer.getWidth() != getWidth() || buffer.getHeight() != getHeight()) {
                buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            }
            // Refilling the buffer first wipes the previous frame's highlight, so a moved target
            // leaves no old hole behind.
            drawer.erase(buffer);
            Point point = target.getPoint();
            drawer.drawShowcase(buffer, point.x, point.y, 1f, target);
            drawer.drawToCanvas(canvas, buffer);
        }
        super.dispatchDraw(canvas);
    }
}
