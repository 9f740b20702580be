/*
 * Draws extra decoration over a plain EditText in onDraw: the hint as a floating label above the
 * text, an underline whose color and thickness follow focus and error, and a clear cross at the
 * right end. The label fades in and out through floatingLabelFraction. LabelWatcher drives that
 * fraction with one lazily built ObjectAnimator whenever the text turns empty or non-empty.
 * updatePadding keeps room for the label by adding its size and gap to the top padding captured at
 * construction.
 */
package com.zomato.ui.android.EditTexts;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a material underline, a floating label (the hint, drawn above the text once text
 * is entered), an optional clear button at the right end and optional left and right icons.
 * Floating label modes: 0 none, 1 normal, 2 highlighted in the primary color while focused.
 */
public class MaterialEditText extends EditText {

    public static final int FLOATING_LABEL_NONE = 0;
    public static final int FLOATING_LABEL_NORMAL = 1;
    public static final int FLOATING_LABEL_HIGHLIGHT = 2;

    boolean floatingLabelEnabled;
    boolean highlightFloatingLabel;
    boolean validateOnFocusLost;
    OnFocusChangeListener innerFocusListener;

    private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int baseColor = 0xFF000000;
    private int primaryColor = 0xFF000000;
    private int errorColor = 0xFFE7492E;
    /**
     * Its alpha is also the ceiling for the label's alpha when the label is not highlighted, as
     * onDraw computes it.
     */
    private int floatingLabelTextColor = 0x44000000;
    private int floatingLabelTextSize;
    private int floatingLabelPadding;
    private boolean hideUnderline;
    private boolean showClearButton;
    private boolean floatingLabelShown;
    private float floatingLabelFraction;
    private float focusFraction;
    /**
     * This is the top padding at construction. updatePadding always adds to this value rather than
     * to the current padding, so calling it again does not stack the label's space.
     */
    private int basePaddingTop;
    private ObjectAnimator labelAnimator;
    private ObjectAnimator labelFocusAnimator;

    public MaterialEditText(Context context) {
        super(context);
        init();
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        basePaddingTop = getPaddingTop();
        floatingLabelTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        floatingLabelPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        // super is called because the override below only records a listener in
        // innerFocusListener; calling the override here would install nothing.
        super.setOnFocusChangeListener(new EditTextFocusListener(this));
        addTextChangedListener(new LabelWatcher());
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        innerFocusListener = listener;
    }

    public void setBaseColor(int color) {
        baseColor = color;
        invalidate();
    }

    public void setPrimaryColor(int color) {
        primaryColor = color;
        invalidate();
    }

    public void setErrorColor(int color) {
        errorColor = color;
        invalidate();
    }

    public void setMetHintTextColor(int color) {
        setHintTextColor(color);
    }

    public void setFloatingLabel(int mode) {
        floatingLabelEnabled = mode != FLOATING_LABEL_NONE;
        highlightFloatingLabel = mode == FLOATING_LABEL_HIGHLIGHT;
        updatePadding();
        // Text already in the field shows the label at once, without animation, since LabelWatcher
        // only reacts to later edits.
        if (floatingLabelEnabled && !floatingLabelShown && !TextUtils.isEmpty(getText())) {
            floatingLabelShown = true;
            setFloatingLabelFraction(1f);
        }
    }

    public void setFloatingLabelTextSize(int size) {
        floatingLabelTextSize = size;
        updatePadding();
    }

    public void setFloatingLabelTextColor(int color) {
        floatingLabelTextColor = color;
        invalidate();
    }

    public void setFloatingLabelPadding(int padding) {
        floatingLabelPadding = padding;
        updatePadding();
    }

    public void setHideUnderline(boolean hideUnderline) {
        this.hideUnderline = hideUnderline;
        invalidate();
    }

    public void setShowClearButton(boolean show) {
        showClearButton = show;
        invalidate();
    }

    /**
     * A resource id of -1 (or 0) leaves that side without an icon.
     */
    public void setIconLeft(int drawableRes) {
        // Index 2 of getCompoundDrawables is the right drawable, which is kept as is; the top and
        // bottom icons are always cleared.
        setCompoundDrawablesWithIntrinsicBounds(drawableRes > 0 ? ContextCompat.getDrawable(getContext(), drawableRes) : null,
                null, getCompoundDrawables()[2], null);
    }

    public void setIconRight(int drawableRes) {
        // The same resource id rule as setIconLeft applies; index 0 keeps the current left icon.
        setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], null,
                drawableRes > 0 ? ContextCompat.getDrawable(getContext(), drawableRes) : null, null);
    }

    /**
     * No validators are attached, so only an error already set on the field makes it invalid.
     */
    public boolean validate() {
        return getError() == null;
    }

    ObjectAnimator getLabelFocusAnimator() {
        if (labelFocusAnimator == null) {
            // ObjectAnimator sets "focusFraction" through setFocusFraction by reflection, so
            // renaming that getter and setter pair breaks the animation without a compile error.
            labelFocusAnimator = ObjectAnimator.ofFloat(this, "focusFraction", 0f, 1f);
        }
        return labelFocusAnimator;
    }

    private ObjectAnimator getLabelAnimator() {
        if (labelAnimator == null) {
            // The animator is built once and reused, so reverse() runs the same animator back
            // toward 0 from where start() left it.
            labelAnimator = ObjectAnimator.ofFloat(this, "floatingLabelFraction", 0f, 1f);
        }
        return labelAnimator;
    }

    public float getFloatingLabelFraction() {
        return floatingLabelFraction;
    }

    public void setFloatingLabelFraction(float fraction) {
        floatingLabelFraction = fraction;
        invalidate();
    }

    public float getFocusFraction() {
        return focusFraction;
    }

    public void setFocusFraction(float fraction) {
        focusFraction = fraction;
        invalidate();
    }

    private void updatePadding() {
        // For example, a base top padding of 8px, a label size of 24px and a gap of 8px give a top
        // padding of 40px; with the label off, the padding falls back to 8px.
        int top = basePaddingTop + (floatingLabelEnabled ? floatingLabelTextSize + floatingLabelPadding : 0);
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }

    private int clearButtonSize() {
        // The button is a square as tall as the content area; a height of 120 with paddings of 40
        // and 16 gives 64px.
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private boolean clearButtonShown() {
        return showClearButton && hasFocus() && !TextUtils.isEmpty(getText());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift in the strip from width - paddingRight - size to the right edge
        // clears the text. With a width of 600, right padding of 0 and size of 64, that strip is x
        // ≥ 536. Returning true keeps the super class from also handling the tap.
        if (clearButtonShown() && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - clearButtonSize()) {
            setText(null);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int scrollX = getScrollX();
        // The label is offset by scrollX, so it stays fixed while long text scrolls sideways. Its
        // baseline at basePaddingTop plus the text size puts it in the band updatePadding
        // reserved.
        if (floatingLabelEnabled && floatingLabelFraction > 0 && !TextUtils.isEmpty(getHint())) {
            labelPaint.setTextSize(floatingLabelTextSize);
            boolean highlighted = highlightFloatingLabel && hasFocus();
            labelPaint.setColor(highlighted ? primaryColor : floatingLabelTextColor);
            // This must follow setColor, which also sets alpha. With a fraction of 0.5 and the
            // normal color, alpha is (int) (0.5 * 0x44) = 34, while a highlighted label goes up to
            // 0xFF.
            labelPaint.setAlpha((int) (floatingLabelFraction * (highlighted ? 0xFF : Color.alpha(floatingLabelTextColor))));
            canvas.drawText(getHint().toString(), scrollX + getPaddingLeft(), basePaddingTop + floatingLabelTextSize, labelPaint);
        }
        // The underline sits in the middle of the bottom padding and grows upward by its
        // thickness: 2dp when focused or in error and 1dp otherwise. Its color is the error color
        // first, then the focus color, then the base color.
        int bottom = getHeight() - getPaddingBottom() / 2;
        if (!hideUnderline) {
            float density = getResources().getDisplayMetrics().density;
            boolean error = getError() != null;
            linePaint.setColor(error ? errorColor : hasFocus() ? primaryColor : baseColor);
            float thickness = (hasFocus() || error ? 2 : 1) * density;
            canvas.drawRect(scrollX, bottom - thickness, scrollX + getWidth(), bottom, linePaint);
        }
        if (clearButtonShown()) {
            int size = clearButtonSize();
            float cx = scrollX + getWidth() - getPaddingRight() - size / 2f;
            float cy = getPaddingTop() + size / 2f;
            // Each arm reaches size/6 from the center, so the cross spans a third of the square,
            // about 21px for a size of 64.
            float arm = size / 6f;
            // linePaint is shared with the underline, so its color is set again here. The stroke
            // width only affects these lines, because the underline is drawn as a filled rect.
            linePaint.setColor(baseColor);
            linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, linePaint);
            canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, linePaint);
        }
    }

    /**
     * Shows the floating label when text appears and hides it when the field is emptied.
     */
    private class LabelWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!floatingLabelEnabled) {
                return;
            }
            // floatingLabelShown makes the animator run only when the text goes from empty to
            // non-empty or back, not on every keystroke.
            if (s.length() == 0) {
                if (floatingLabelShown) {
                    floatingLabelShown = false;
                    getLabelAnimator().reverse();
                }
            } else if (!floatingLabelShown) {
                floatingLabelShown = true;
                getLabelAnimator().start();
            }
        }
    }
}
