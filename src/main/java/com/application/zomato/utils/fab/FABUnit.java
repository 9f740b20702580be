/*
 * Every state change ends in updateBackground, which rebuilds a two-state circle background from
 * the colour fields and wraps the current icon as the image; the XML constructors run it at once,
 * while the code constructor waits for init.
 */
package com.application.zomato.utils.fab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * A round floating action button: a gradient-shaded circle in its normal or pressed colour with
 * an icon in the middle.
 */
public class FABUnit extends ImageButton {

    int colorNormal = 0xff2196f3;
    int colorPressed = 0xff1976d2;
    boolean strokeVisible = true;
    /**
     * At most one icon source is set: a drawable wins over a resource id, and 0 means no resource.
     */
    private int iconRes;
    private Drawable iconDrawable;

    /** Built in code; the builder calls init once the button's colours are set. */
    public FABUnit(Context context) {
        super(context);
    }

    public FABUnit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FABUnit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    void init() {
        updateBackground();
    }

    /** The icon drawn in the middle; subclasses may wrap it. */
    Drawable getIconDrawable() {
        // With no icon set, a transparent ColorDrawable is returned, so the image layer is never
        // null.
        if (iconDrawable != null) {
            return iconDrawable;
        }
        if (iconRes != 0) {
            return getResources().getDrawable(iconRes);
        }
        return new ColorDrawable(Color.TRANSPARENT);
    }

    public void setIcon(int resId) {
        // Also true whenever a drawable is set, so switching back to a resource rebuilds even with
        // the same id.
        if (iconRes != resId || iconDrawable != null) {
            iconRes = resId;
            iconDrawable = null;
            updateBackground();
        }
    }

    public void setIconDrawable(Drawable drawable) {
        if (iconDrawable != drawable) {
            iconRes = 0;
            iconDrawable = drawable;
            updateBackground();
        }
    }

    private Drawable createCircle(int color) {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        int darker = darken(color);
        int lighter = lighten(color);
        circle.setShaderFactory(new GradientShaderFactory(this, lighter, color, color, color, strokeVisible ? darker : color));
        return circle;
    }

    void updateBackground() {
        StateListDrawable fill = new StateListDrawable();
        // Pressed comes first because a StateListDrawable uses the first matching entry, and the
        // empty set matches every state.
        fill.addState(new int[]{android.R.attr.state_pressed}, createCircle(colorPressed));
        fill.addState(new int[]{}, createCircle(colorNormal));
        setBackground(fill);
        LayerDrawable icon = new LayerDrawable(new Drawable[]{getIconDrawable()});
        setImageDrawable(icon);
    }

    private static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Value scaled by 0.9 with alpha kept: 0xff2196f3 has value 243/255, about 0.95, which
        // drops to about 0.86.
        hsv[2] *= 0.9f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    private static int lighten(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Capped at 1, so that same blue's 0.95 becomes 1 rather than about 1.05.
        hsv[2] = Math.min(hsv[2] * 1.1f, 1f);
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
