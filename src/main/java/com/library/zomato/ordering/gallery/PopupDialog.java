/*
 * Creates a title-less dialog with a transparent window background. It can be shown with its
 * window anchored at pixel offsets from either the top-left or the bottom-left of the screen.
 */
package com.library.zomato.ordering.gallery;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class PopupDialog extends Dialog {
	public PopupDialog(Context context) {
		super(context);
	
		// Window features have to be requested before any content is set, so this call sits in the
		// constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Colour 0 is fully transparent, so only the dialog's content shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}
	
	public void showAtLocationFromTop(int x, int y) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.TOP|Gravity.LEFT;
		params.x = x;
		params.y = y;
		show();
	}
	
	public void showAtLocationFromBottom(int x, int y) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// With BOTTOM gravity, y is measured upward from the bottom edge.
		params.gravity = Gravity.BOTTOM|Gravity.LEFT;
		params.x = x;
		params.y = y;
		show();
	}
}
