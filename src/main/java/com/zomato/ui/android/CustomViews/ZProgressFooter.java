/*
 * Inflates the progress footer layout into itself in every constructor. It then gives itself the
 * progress_footer_view id, which replaces any android:id from XML, so other code can find the
 * footer by that id.
 */
package com.zomato.ui.android.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zomato.ui.android.LayoutIds;
import com.zomato.ui.android.ViewIdResources;

public class ZProgressFooter extends FrameLayout {

    public ZProgressFooter(Context context) {
        super(context);
        inflateFooter();
    }

    public ZProgressFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateFooter();
    }

    public ZProgressFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateFooter();
    }

    private void inflateFooter() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.progress_footer, this, true);
        setId(ViewIdResources.progress_footer_view);
    }

}
