/*
 * An EditText that replaces its own touch handling: it consumes every touch event and turns only
 * the lifting of a finger into a click, through performClick, so the default EditText touch
 * behaviour never runs.
 */
package com.library.zomato.ordering.paymentkitdroid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class ZInterceptEditText extends EditText {
	
	private static final String TAG = ZInterceptEditText.class.getSimpleName();
	
	public ZInterceptEditText(Context context) {
		super(context);
		setup();
	}
	
	public ZInterceptEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setup();
	}
	
	/**
	 * Registering a listener, even an empty one, makes the view clickable, so performClick from
	 * onTouchEvent has a listener to report to.
	 */
	private void setup() {
		setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            
            break;
            case MotionEvent.ACTION_UP:
				performClick();
				break;
        }
		// Returning true without calling super consumes every action, including moves and cancels.
		return true;
	}
}
