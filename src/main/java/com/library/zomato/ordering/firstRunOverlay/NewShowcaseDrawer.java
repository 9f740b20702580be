/*
 * Draws a highlight onto an overlay bitmap, choosing the shape from the type value given at
 * construction: types 1, 5 and 2 draw radial-gradient circles of shrinking radius, while 3 and 4
 * draw two nested rectangles around the target view. Width, height and blocked radius come from
 * dimension resources, not from the shape drawn. The eraserPaint and backgroundColour fields are
 * inherited from StandardShowcaseDrawer.
 */
package com.library.zomato.ordering.firstRunOverlay;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.View;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.utils.ZUtil;

class NewShowcaseDrawer extends StandardShowcaseDrawer {


    private final float outerRadius;
    private final float innerRadius;
    private final float innerRadiusrectangle;
    private final int type;
    private int customMeasure;
    private Resources resources;
    private View viewTarget;


    public NewShowcaseDrawer(Resources resources, int type, int customMeasure, View newview) {
        super(resources);

        this.type=type;
        this.customMeasure = customMeasure;
        outerRadius = resources.getDimension(R.dimen.showcase_radius_outer);
        innerRadius = resources.getDimension(R.dimen.showcase_radius_showcase);
        innerRadiusrectangle = resources.getDimension(R.dimen.showcase_radius_inner);
        this.resources = resources;
        this.viewTarget = newview;
    }

    @Override
    public void setShowcaseColour(int showcaseColour) {
        eraserPaint.setColor(showcaseColour);
    }

    /**
     * x and y give the circle centre for the circle types; the rectangle types use the target's
     * point and view size instead. Type values other than 1 to 5 draw nothing, and any exception
     * is swallowed, leaving the buffer unchanged.
     */
    @Override
    public void drawShowcase(Bitmap buffer, float x, float y, float scaleMultiplier, ViewTarget target) {
        try {
            if (type == 1) {
                Canvas bufferCanvas = new Canvas(buffer);
                // The gradient spans 1000 px from transparent at the centre to opaque 0xFF444444,
                // mirrored beyond; the circle radius is 1000/3, about 333.3, so only the inner
                // third of the gradient shows. Type 5 uses 200 and type 2 uses 100.
                eraserPaint.setShader(new RadialGradient(x, y, 1000, 0x00000000, 0xFF444444, Shader.TileMode.MIRROR));
                bufferCanvas.drawCircle(x, y, 1000f/3, eraserPaint);
                ZUtil.ZLog("NewShowcaseDrawer", "Circle: "+x+" "+y+" "+1000f/3+" ");
            } else if (type == 5) {
                Canvas bufferCanvas = new Canvas(buffer);
                eraserPaint.setShader(new RadialGradient(x, y, 1000, 0x00000000, 0xFF444444, Shader.TileMode.MIRROR));
                bufferCanvas.drawCircle(x, y, 1000f/5, eraserPaint);
                ZUtil.ZLog("NewShowcaseDrawer", "Circle: "+x+" "+y+" "+1000f/5+" ");

            } else if (type == 2) {

                Canvas bufferCanvas = new Canvas(buffer);
                eraserPaint.setShader(new RadialGradient(x, y, 1000, 0x00000000, 0xFF444444, Shader.TileMode.MIRROR));
                bufferCanvas.drawCircle(x, y, 1000f/10, eraserPaint);
                ZUtil.ZLog("NewShowcaseDrawer", "Circle: "+x+" "+y+" "+1000f/10+" ");

            } else if (type == 3) {

                Canvas bufferCanvas = new Canvas(buffer);

                // Example: point (200,300) and a 100x40 view give left 150, right 250, top 280,
                // bottom 320; a band 5 px larger on each side is drawn with alpha 0, then the
                // view's bounds with alpha 153, which is 60% of 255.
                eraserPaint.setAlpha(0);
                View view = target.getView();
                float centerX = (float) target.getPoint().x;
                float centerY = (float) target.getPoint().y;
                float wd = (float) view.getWidth();
                float ht = view.getHeight();
                float right = centerX + wd / 2f;
                float left = centerX - wd / 2f;
                float bottom = centerY + ht / 2f;
                float top = centerY - ht / 2f;
                bufferCanvas.drawRect(right + 5, bottom + 5, left - 5, top - 5, eraserPaint);
                eraserPaint.setAlpha(153);
                bufferCanvas.drawRect(right, bottom, left, top, eraserPaint);

                ZUtil.ZLog("NewShowcaseDrawer", right+" "+bottom+" "+left+" "+top);



            } else if (type == 4) {

                Canvas bufferCanvas = new Canvas(buffer);

                // Same edge calculation as type 3, but the alpha-0 rectangle extends 30 px past
                // the view edges and the alpha-153 one extends 22 px.
                eraserPaint.setAlpha(0);
                View view = target.getView();
                float centerX = target.getPoint().x;
                float centerY = target.getPoint().y;
                float wd = (float) view.getWidth();
                float ht = view.getHeight();
                float right = centerX + wd / 2f;
                float left = centerX - wd / 2f;
                float bottom = centerY + ht / 2f;
                float top = centerY - ht / 2f;
                bufferCanvas.drawRect(right + 30, bottom + 30, left - 30, top - 30, eraserPaint);
                eraserPaint.setAlpha(153);
                bufferCanvas.drawRect(right + 22, bottom + 22, left - 22, top - 22, eraserPaint);

                ZUtil.ZLog("NewShowcaseDrawer", right+" "+bottom+" "+left+" "+top);

            }
        }catch (Exception e){

        }
    }

    /**
     * Twice the outer-radius dimension, whatever the type; getShowcaseHeight returns the same
     * value.
     */
    @Override
    public int getShowcaseWidth() {
        return (int)(outerRadius*2);
    }

    @Override
    public int getShowcaseHeight() {
        return (int)(outerRadius*2);
    }

    @Override
    public float getBlockedRadius() {
        // Uses the showcase_radius_showcase dimension, not the outer radius used for width and
        // height.
        return innerRadius;
    }

    @Override
    public void setBackgroundColour(int backgroundColor) {
        this.backgroundColour = backgroundColor;
    }
}
