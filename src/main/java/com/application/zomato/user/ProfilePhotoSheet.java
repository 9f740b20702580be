package com.application.zomato.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds one sheet view pinned to the bottom of the screen over the editor, such as the profile
 * photo actions.
 */
public class ProfilePhotoSheet extends FrameLayout {

    private View sheetView;
    /**
     * When set, dismissing only hides the sheet so the same view can be shown again.
     */
    private boolean peekOnDismiss = false;

    public ProfilePhotoSheet(Context context) {
        super(context);
    }

    public ProfilePhotoSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isSheetShowing() {
        return sheetView != null && sheetView.getVisibility() == View.VISIBLE;
    }

    public void setPeekOnDismiss(boolean peekOnDismiss) {
        this.peekOnDismiss = peekOnDismiss;
    }

    public void showWithSheetView(View view) {
        if (sheetView != null && sheetView != view)
            removeView(sheetView);
        sheetView = view;
        if (view.getParent() == null)
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        view.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    public void dismissSheet() {
        if (sheetView == null)
            return;
        if (peekOnDismiss) {
            sheetView.setVisibility(View.GONE);
        } else {
            removeView(sheetView);
            sheetView = null;
        }
        setVisibility(View.GONE);
    }
}
