/*
 * Stand-in for Flipboard's bottom sheet layout (bottomsheet-core, not served by Maven Central): a
 * FrameLayout that shows the sheet view as its last child, anchored to the bottom, until dismissed.
 */
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {

    private View sheetView;
    private boolean dismissible = true;
    private boolean peekOnDismiss;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isSheetShowing() {
        return sheetView != null;
    }

    /**
     * Adds the sheet at once, without the slide-in and dimmed content of Flipboard's layout.
     */
    public void showWithSheetView(View view) {
        dismissSheet();
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        addView(view, params);
        sheetView = view;
    }

    public void dismissSheet() {
        if (sheetView != null) {
            removeView(sheetView);
            sheetView = null;
        }
    }

    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    public void setPeekOnDismiss(boolean peekOnDismiss) {
        this.peekOnDismiss = peekOnDismiss;
    }
}
