/*
 * Draws a GIF Movie at a time read from the clock, looping over its duration, and asks for the
 * next frame while playing. onDraw stores the position it drew in pausedTime. setPaused(false)
 * moves movieStart back by that much, so play resumes from the held frame, and a paused view keeps
 * redrawing the stored position.
 */
package com.library.zomato.ordering.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays an animated GIF and can be paused and resumed.
 */
public class GifMovieView extends View {

    private Movie movie;
    private long movieStart;
    private int pausedTime;
    private boolean paused;

    public GifMovieView(Context context) {
        super(context);
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPaused() {
        return paused;
    }

    /** Pausing keeps the frame shown; resuming goes on from it. */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            // Example: held at 300 and resumed at uptime 10000, movieStart becomes 9700, so the
            // next draw lands on (now - 9700) % duration = 300 again.
            movieStart = SystemClock.uptimeMillis() - pausedTime;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null && movie.width() > 0 && movie.height() > 0) {
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        // A movie reporting no duration loops over 1000 instead, which also keeps the modulo below
        // from dividing by zero.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        if (!paused) {
            long now = SystemClock.uptimeMillis();
            // A movieStart of 0 means play has not begun, so the first drawn frame starts the
            // clock.
            if (movieStart == 0) {
                movieStart = now;
            }
            pausedTime = (int) ((now - movieStart) % duration);
        }
        movie.setTime(pausedTime);
        movie.draw(canvas, 0, 0);
        if (!paused) {
            postInvalidateOnAnimation();
        }
    }
}
