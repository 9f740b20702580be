/*
 * The add button is built in code and added with plain params, while every other child gets
 * FABAnimationParams carrying its slide animators. onLayout pins the add button to the edge the
 * menu grows from, stacks the other children away from it and records how far each must slide back
 * onto the button. expand and collapse flip the expanded flag and swap the animator sets; the flag
 * also decides at every layout whether children rest in place or hide over the button.
 */
package com.application.zomato.utils.fab;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

/**
 * A floating action menu: a rotating add button that, when tapped, fans its child buttons out
 * in expandDirection (0 up, 1 down, 2 left, 3 right) and folds them back on the next tap.
 */
public class FABControl extends ViewGroup {

    static final Interpolator expandInterpolator = new OvershootInterpolator();
    static final Interpolator collapseInterpolator = new DecelerateInterpolator(3f);
    static final Interpolator alphaExpandInterpolator = new DecelerateInterpolator();

    /**
     * Values above 1 mean a horizontal menu; measure and layout test expandDirection <= 1 for
     * vertical.
     */
    int expandDirection = 0;
    int addButtonPlusColor = 0xffffffff;
    int addButtonColorNormal = 0xff2196f3;
    int addButtonColorPressed = 0xff1976d2;
    boolean addButtonStrokeVisible = true;
    RotatableDrawable rotatingDrawable;

    /**
     * Only one of the two sets runs at a time: starting one cancels the other.
     */
    final AnimatorSet expandAnimation = new AnimatorSet().setDuration(300);
    final AnimatorSet collapseAnimation = new AnimatorSet().setDuration(300);

    private final RotatingAddFAB addButton;
    /**
     * 16dp gap between neighbouring buttons; at density 2 that is 32px.
     */
    private final int spacing;
    private boolean expanded;
    private boolean addingAddButton;

    public FABControl(Context context) {
        this(context, null);
    }

    public FABControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (getResources().getDisplayMetrics().density * 16);
        addButton = new RotatingAddFAB(this, context);
        addButton.init();
        addButton.setOnClickListener(new FABToggleClickListener(this));
        // The add button keeps plain params: it neither fades nor slides with the menu.
        addingAddButton = true;
        addView(addButton, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addingAddButton = false;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        if (!expanded) {
            expanded = true;
            // Cancelling the collapse first keeps both sets from driving the same children at
            // once.
            collapseAnimation.cancel();
            expandAnimation.start();
        }
    }

    public void collapse() {
        if (expanded) {
            expanded = false;
            expandAnimation.cancel();
            collapseAnimation.start();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated children follow the add button in child order; moving it last draws it on top
        // and makes onLayout meet the last inflated child first, placing that child next to the
        // button.
        bringChildToFront(addButton);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Vertical menus stack heights with spacing between and take the widest child; horizontal
        // ones do the reverse. Three 56px buttons at 32px spacing need 56 + 88 + 88 = 232px.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (expandDirection <= 1) {
                width = Math.max(width, child.getMeasuredWidth());
                height += child.getMeasuredHeight() + (i > 0 ? spacing : 0);
            } else {
                height = Math.max(height, child.getMeasuredHeight());
                width += child.getMeasuredWidth() + (i > 0 ? spacing : 0);
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // Add button edge: bottom for up (0), top for down (1), right for left (2), left for right
        // (3); it is then centred on the other axis.
        int addLeft = expandDirection == 2 ? width - addButton.getMeasuredWidth() : 0;
        int addTop = expandDirection == 0 ? height - addButton.getMeasuredHeight() : 0;
        if (expandDirection <= 1) {
            addLeft = (width - addButton.getMeasuredWidth()) / 2;
        } else {
            addTop = (height - addButton.getMeasuredHeight()) / 2;
        }
        addButton.layout(addLeft, addTop, addLeft + addButton.getMeasuredWidth(), addTop + addButton.getMeasuredHeight());

        int offset = 0;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child == addButton || child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int left;
            int top;
            float collapsedShift;
            switch (expandDirection) {
                case 1:
                    offset += (offset == 0 ? addButton.getMeasuredHeight() : 0) + spacing;
                    left = (width - w) / 2;
                    top = addTop + offset;
                    offset += h;
                    collapsedShift = addTop - top;
                    break;
                case 2:
                    offset += (offset == 0 ? addButton.getMeasuredWidth() : 0) + spacing + w;
                    left = addLeft - offset + addButton.getMeasuredWidth();
                    top = (height - h) / 2;
                    collapsedShift = addLeft - left;
                    break;
                case 3:
                    offset += (offset == 0 ? addButton.getMeasuredWidth() : 0) + spacing;
                    left = addLeft + offset;
                    top = (height - h) / 2;
                    offset += w;
                    collapsedShift = addLeft - left;
                    break;
                default:
                    // Upwards, with the button 56px tall at addTop 176 and spacing 32: a 40px
                    // child gets offset 128 and top 104, leaving 32px above the button; the next
                    // 40px child gets offset 200 and top 32.
                    offset += (offset == 0 ? addButton.getMeasuredHeight() : 0) + spacing + h;
                    left = (width - w) / 2;
                    top = addTop - offset + addButton.getMeasuredHeight();
                    // 72px for that first child, sliding its top onto the button's top.
                    collapsedShift = addTop - top;
                    break;
            }
            child.layout(left, top, left + w, top + h);
            // Collapsed children sit under the button and transparent; expanded ones rest in place
            // and opaque.
            if (expandDirection <= 1) {
                child.setTranslationY(expanded ? 0f : collapsedShift);
            } else {
                child.setTranslationX(expanded ? 0f : collapsedShift);
            }
            child.setAlpha(expanded ? 1f : 0f);
            // The cast holds because the add button, the one child with plain params, was skipped
            // above.
            FABAnimationParams params = (FABAnimationParams) child.getLayoutParams();
            // Endpoints are rewritten on every layout, so the animators always slide between the
            // current position and the button.
            params.translateOut.setFloatValues(0f, collapsedShift);
            params.translateIn.setFloatValues(collapsedShift, 0f);
            params.setTarget(child);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Every child added without FABAnimationParams gets params built from the default or given
        // ones and tied to this control.
        return new FABAnimationParams(this, super.generateDefaultLayoutParams());
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FABAnimationParams(this, super.generateLayoutParams(attrs));
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new FABAnimationParams(this, super.generateLayoutParams(p));
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof FABAnimationParams || addingAddButton;
    }
}
