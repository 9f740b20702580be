/*
 * FrameLayout that records the vertical position of each touch down and up and whether a finger is
 * down. It notifies an optional ResultCallback2 with null on both events, then always passes the
 * event to normal dispatch, so child views still receive it.
 */
package com.application.zomato.restaurant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchableWrapperForPhotos extends FrameLayout{

	private ResultCallback2 touchListener;
	public int downY;
	public int upY;
	public boolean touching;

	public TouchableWrapperForPhotos(Context context, AttributeSet attrs,int defStyle){
		super(context, attrs, defStyle);
	}

	public TouchableWrapperForPhotos(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public TouchableWrapperForPhotos(Context context){
		super(context);
	}

	public void setOnTouchChangeListener(ResultCallback2 listener){
		touchListener=listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only down and up are matched, so a cancelled gesture leaves touching set to true.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touching = true;
				downY = (int) event.getY();
				if (touchListener != null) touchListener.onResult(null);
				break;

			case MotionEvent.ACTION_UP:
				touching=false;
				upY=(int)event.getY();
				if(touchListener!=null) touchListener.onResult(null);
				break;

		}
		return super.dispatchTouchEvent(event);
	}
}
