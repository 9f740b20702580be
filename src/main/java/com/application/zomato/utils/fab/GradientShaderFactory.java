/*
 * Shader factory that builds a vertical five-color linear gradient, sized afresh each time resize
 * is called with new dimensions.
 */
package com.application.zomato.utils.fab;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

class GradientShaderFactory extends android.graphics.drawable.ShapeDrawable.ShaderFactory {

    final int colorStart;
    final int colorSecond;
    final int colorMiddle;
    final int colorFourth;
    final int colorEnd;
    final FABUnit unit;

    GradientShaderFactory(FABUnit unit, int colorStart, int colorSecond, int colorMiddle, int colorFourth, int colorEnd) {
        this.unit = unit;
        this.colorStart = colorStart;
        this.colorSecond = colorSecond;
        this.colorMiddle = colorMiddle;
        this.colorFourth = colorFourth;
        this.colorEnd = colorEnd;
    }

    /**
     * The gradient runs down the horizontal centre from top to bottom, with stops at 0, 20, 50, 80
     * and 100 percent. For example, a 100x200 shape gets a line from (50,0) to (50,200). CLAMP
     * keeps the edge colors beyond that span.
     */
    @Override
    public Shader resize(int width, int height) {
        return new LinearGradient(width / 2, 0.0f, width / 2, height, new int[] { colorStart, colorSecond, colorMiddle, colorFourth, colorEnd }, new float[] { 0.0f, 0.2f, 0.5f, 0.8f, 1.0f }, android.graphics.Shader.TileMode.CLAMP);
    }
}
