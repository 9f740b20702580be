/*
 * Records a freehand line from touch events, both as a Path for drawing and as a list of Points
 * for the listener. Each press starts a new line and hides the start hint. Each move reports the
 * running point count. Lifting the finger passes the listener a copy of the points, a shape and
 * the start point, then clears the drawn line. The a methods just forward to setPointsListener and
 * showDrawHint.
 */
package com.application.zomato.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.application.zomato.app.location.PointsListener;

import java.util.ArrayList;

/**
 * A see-through layer over the map on which the user draws the area to search with a finger.
 * While drawing, the listener hears how many points the line has; when the finger lifts, it gets
 * the points, the shape (0: closed area, 1: open line) and the starting point.
 */
public class DrawOverlay extends View {

    private final ArrayList<Point> points = new ArrayList<Point>();
    private final Path path = new Path();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PointsListener listener;
    /**
     * A hint position of -1 hides the hint, because onDraw draws it only when both coordinates are
     * at least 0.
     */
    private float hintX = -1;
    private float hintY = -1;

    public DrawOverlay(Context context) {
        this(context, null);
    }

    public DrawOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(0xffcb202d);
        linePaint.setStyle(Paint.Style.STROKE);
        // Stroke width is 3 density-independent pixels, scaled by screen density.
        linePaint.setStrokeWidth(3 * density);
        hintPaint.setColor(Color.argb(120, 203, 32, 45));
    }

    public void setPointsListener(PointsListener listener) {
        this.listener = listener;
    }

    public void a(PointsListener listener) {
        setPointsListener(listener);
    }

    /** Shows where to start drawing until the user touches the overlay. */
    public void showDrawHint(float x, float y) {
        hintX = x;
        hintY = y;
        invalidate();
    }

    public void a(float x, float y) {
        showDrawHint(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touching hides the hint and throws away the previous line.
                hintX = -1;
                points.clear();
                path.reset();
                path.moveTo(x, y);
                points.add(new Point(x, y));
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                points.add(new Point(x, y));
                if (listener != null) {
                    listener.onIndexChanged(points.size());
                }
                break;
            case MotionEvent.ACTION_UP:
                points.add(new Point(x, y));
                // Needs more than two points, meaning at least one move between press and lift, so
                // a plain tap reports nothing.
                if (listener != null && points.size() > 2) {
                    Point start = points.get(0);
                    double gap = Math.hypot(x - start.x, y - start.y);
                    // The line counts as closed (0) when the lift point is within a fifth of the
                    // view's larger side from the start. On a 1080x1920 view the limit is 384 px,
                    // so a gap of 300 gives 0 and a gap of 500 gives 1.
                    int shape = gap < Math.max(getWidth(), getHeight()) / 5.0 ? 0 : 1;
                    // Sends a copy, so the next press clearing points does not change the list the
                    // listener holds.
                    listener.onPointsChanged(new ArrayList<Point>(points), shape, start);
                }
                // Once reported, the line is no longer drawn.
                path.reset();
                break;
            default:
                break;
        }
        invalidate();
        // Returning true claims the gesture, so this view keeps getting the move and up events
        // after the press.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hintX >= 0 && hintY >= 0) {
            // The hint is a circle with a radius of 24 density-independent pixels.
            canvas.drawCircle(hintX, hintY, 24 * getResources().getDisplayMetrics().density, hintPaint);
        }
        canvas.drawPath(path, linePaint);
    }
}
