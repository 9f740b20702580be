/*
 * Dialog with no title and a transparent background; showAt places it at given pixel offsets from
 * the bottom-left of the screen.
 */
package com.application.zomato.gallery;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class PositionedDialog extends Dialog {

	public PositionedDialog(Context context) {
	    super(context);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	public void showAt(int x, int y) {
	    WindowManager.LayoutParams params = getWindow().getAttributes();
	    // With LEFT | BOTTOM gravity, x is measured from the left edge and y upward from the
	    // bottom edge.
	    params.gravity = Gravity.LEFT | Gravity.BOTTOM;
	    params.x = x;
	    params.y = y;
	    show();
	}
}
