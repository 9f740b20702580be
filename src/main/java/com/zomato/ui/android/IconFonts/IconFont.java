/*
 * Applies the icon typeface from FontCache to a TextView in every constructor, and can add or
 * remove a dark shadow behind the glyphs.
 */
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

    /**
     * This records only the last setShadowOnIconfont call; a shadow set through setShadowLayer
     * directly is not reflected in getShadowOnIconFont.
     */
    private boolean shadowOnIconFont;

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
        // This step is skipped in the layout editor, where isInEditMode is true, so previews don't
        // go through FontCache.
        if (!isInEditMode()) {
            setTypeface(FontCache.getTypeface(context, FontStyle.IconFont));
        }
    }

    /**
     * A soft dark shadow keeps the glyph readable over a photo (as on the restaurant page's
     * toolbar before it turns opaque).
     */
    public void setShadowOnIconfont(boolean shadow) {
        shadowOnIconFont = shadow;
        if (shadow) {
            setShadowLayer(4f, 0f, 1f, 0x99000000);
        } else {
            // A radius of 0 removes the shadow layer.
            setShadowLayer(0f, 0f, 0f, 0);
        }
    }

    public boolean getShadowOnIconFont() {
        return shadowOnIconFont;
    }
}
