/*
 * Stand-in for the Konotor chat SDK's voice message progress bar (not served by Maven
 * Central): a seek bar that shows no live progress, since the stand-in plays no audio.
 */
package com.demach.konotor.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.SeekBar;

public class MediaProgressBar extends SeekBar {

    public ImageView playButton;
    public Activity activity;

    public MediaProgressBar(Context context) {
        super(context);
    }

    public MediaProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startProgressUpdates() {
        setProgress(0);
    }

    public void stopProgressUpdates() {
        setProgress(0);
    }
}
