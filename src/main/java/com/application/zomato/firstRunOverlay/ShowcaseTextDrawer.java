/*
 * Lays out and draws a styled title and detail text onto a Canvas. The setters wrap the text in a
 * SpannableString that carries the current TextAppearanceSpan and mark the drawer dirty. The next
 * draw rebuilds each DynamicLayout at the width given by the text bounds, then clears the flag so
 * later draws reuse the cached layouts. The detail is drawn below the title, offset by the title
 * layout's height.
 */
package com.application.zomato.firstRunOverlay;

import android.content.Context;
import android.graphics.Canvas;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;

class ShowcaseTextDrawer {

    private CharSequence title;
    private CharSequence detail;
    private Context context;
    private DynamicLayout titleLayout;
    private DynamicLayout detailLayout;
    private TextAppearanceSpan titleStyle;
    private TextAppearanceSpan detailStyle;
    private TextPaint titlePaint;
    private TextPaint detailPaint;
    private float[] textBounds;
    /**
     * Set by any text change; while it is true, draw recreates the layouts instead of reusing
     * them.
     */
    private boolean dirty;

    ShowcaseTextDrawer(Context context) {
        this.context = context;
    }

    public void draw(Canvas canvas) {
        try {
            if(hasText()) {
                float[] textBounds = getTextBounds();
                if (!TextUtils.isEmpty(title)) {
                    canvas.save();
                    if (dirty) {
                        titleLayout = new DynamicLayout(title, titlePaint, (int) textBounds[2], Layout.Alignment.ALIGN_NORMAL, 1, 1, true);
                    }
                    if (titleLayout != null) {
                        canvas.translate(textBounds[0], textBounds[1]);
                        titleLayout.draw(canvas);
                        canvas.restore();
                    }
                }
                if (!TextUtils.isEmpty(detail)) {
                    canvas.save();
                    if (dirty) {
                        detailLayout = new DynamicLayout(detail, detailPaint, (int) textBounds[2], Layout.Alignment.ALIGN_NORMAL, 1.2f, 1, true);
                    }
                    // The detail sits under the title: with bounds starting at y=40 and a title
                    // 60px tall, the detail is drawn at y=100.
                    float titleHeight = titleLayout != null ? titleLayout.getHeight() : 0;
                    if (detailLayout != null) {
                        canvas.translate(textBounds[0], titleHeight + textBounds[1]);
                        detailLayout.draw(canvas);
                        canvas.restore();
                    }
                }
            }
            // Cleared even when there is no text, so layouts are rebuilt only after the next
            // setter call; an exception skips this line and leaves the flag set.
            dirty = false;
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void setDetail(CharSequence detail) {
        if(detail!=null) {
            SpannableString details = new SpannableString(detail);
            details.setSpan(detailStyle, 0, details.length(), 0);
            this.detail = details;
            dirty = true;
        }
    }

    public void setTitle(CharSequence title) {
        if(title!=null) {
            SpannableString titles = new SpannableString(title);
            titles.setSpan(titleStyle, 0, titles.length(), 0);
            this.title = titles;
            dirty = true;
        }
    }

    /**
     * Re-applies the current title so its span picks up the new style; a null title is left
     * unchanged.
     */
    public void setTitleStyle(int titleStyle) {
        this.titleStyle = new TextAppearanceSpan(context, titleStyle);
        setTitle(title);
    }

    public void setDetailStyle(int detailStyle) {
        this.detailStyle = new TextAppearanceSpan(context, detailStyle);
        setDetail(detail);
    }

    public float[] getTextBounds() {
        return textBounds;
    }

    public boolean hasText() {
        return !TextUtils.isEmpty(title) || !TextUtils.isEmpty(detail);
    }
}
