package com.zomato.ui.android.IconFonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

/**
 * TextView that draws its text in the app's icon font, so each iconfont_* string shows as a glyph.
 */
public class IconFont extends TextView {

    public IconFont(Context context) {
        super(context);
        init(context);
    }

    public IconFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IconFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        if (!isInEditMode()) {
            setTypeface(FontCache.getTypeface(context, FontStyle.IconFont));
        }
    }
}
