/*
 * Replaces LinearLayoutManager's measuring so that a RecyclerView without an exact size in both
 * directions wraps its items. onMeasure measures adapter items one by one through the recycler,
 * summing sizes along the scroll axis and taking the cross size from the first item, and stops
 * once the available size is filled. childSize is scratch space shared by onMeasure, measureChild
 * and ensureDefaultSize, and it is reset when the orientation changes. markInsetsDirty reaches
 * into RecyclerView.LayoutParams by reflection and switches itself off for every instance if that
 * fails. With a RecyclerView in IF_CONTENT_SCROLLS mode, it turns over-scroll on or off depending
 * on whether the content fills the space.
 */
package com.zomato.ui.android.Helpers;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Own variant of {@link android.support.v7.widget.LinearLayoutManager} that wraps items without
 * explicit width/height setup in child views.
 */
public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager
{

    /**
     * Holds the last measured child's width in [0] and height in [1], margins included. Because it
     * persists between items, an item that is skipped or fails to measure adds the previous item's
     * size again.
     */
    private final int[] childSize = new int[2];
    private final RecyclerView recyclerView;
    /**
     * Fallback item length in pixels along the scroll axis, used until a real item has been
     * measured.
     */
    private int defaultSize = 100;
    private int overScrollMode = ViewCompat.OVER_SCROLL_ALWAYS;
    /**
     * Shared by all instances; once it is false, markInsetsDirty does nothing for the rest of the
     * process.
     */
    private static boolean insetsFixEnabled = true;

    private static Field insetsDirtyField = null;
    private boolean skipChildMeasure;



    /**
     * Creates a vertical {@code LinearLayoutManager}
     *
     * @param context Current context
     */
    public LinearLayoutManager(Context context)
    {
        super(context);
        // Without a RecyclerView, the over-scroll adjustment at the end of onMeasure is skipped.
        this.recyclerView = null;
    }

    /**
     * @param context       Current context
     * @param orientation   Layout orientation. Should be {@link android.support.v7.widget.LinearLayoutManager#HORIZONTAL} or
     *                      {@link android.support.v7.widget.LinearLayoutManager#VERTICAL}
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout)
    {
        super(context, orientation, reverseLayout);
        this.recyclerView = null;
    }

    public LinearLayoutManager(RecyclerView recyclerView)
    {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
        overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    public LinearLayoutManager(RecyclerView recyclerView, int orientation, boolean reverseLayout)
    {
        super(recyclerView.getContext(), orientation, reverseLayout);
        this.recyclerView = recyclerView;
        overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    @SuppressWarnings("ResourceType")
    public static int unspecifiedMeasureSpec()
    {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec)
    {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        // AT_MOST and EXACTLY both cap the size, so measuring can stop at that limit.
        final boolean widthWrapContent = widthMode != View.MeasureSpec.UNSPECIFIED;
        final boolean heightWrapContent = heightMode != View.MeasureSpec.UNSPECIFIED;
        final boolean widthExact = widthMode == View.MeasureSpec.EXACTLY;
        final boolean heightExact = heightMode == View.MeasureSpec.EXACTLY;
        final int unspecified = unspecifiedMeasureSpec();
        // When both dimensions are exact, the content size is not needed, so the inherited
        // measurement is used.
        if (widthExact && heightExact)
        {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        final boolean vertical = getOrientation() == VERTICAL;
        ensureDefaultSize(widthSize, heightSize, vertical);
        int longSize = 0;
        int shortSize = 0;
        recycler.clear();
        // Positions at or beyond the state's item count are not measured but still add the last
        // childSize.
        final int stateItemCount = state.getItemCount();
        final int adapterItemCount = getItemCount();
        for (int i = 0; i < adapterItemCount; i++)
        {
            if (vertical)
            {
                if (!skipChildMeasure)
                {
                    if (i < stateItemCount)
                    {
                        measureChild(recycler, i, widthSize, unspecified, childSize);
                    }
                    else
                    {
                        onPositionNotLaidOut(i);
                    }
                }
                // Example: vertical, AT_MOST 500, items 200 tall: the running total goes 200, 400,
                // 600 and the loop stops at the third item; the height is then capped to 500
                // below.
                longSize += childSize[1];
                if (i == 0)
                {
                    // The cross-axis size comes from the first item only.
                    shortSize = childSize[0];
                }
                if (heightWrapContent && longSize >= heightSize)
                {
                    break;
                }
            }
            else
            {
                if (!skipChildMeasure)
                {
                    if (i < stateItemCount)
                    {
                        measureChild(recycler, i, unspecified, heightSize, childSize);
                    }
                    else
                    {
                        onPositionNotLaidOut(i);
                    }
                }
                longSize += childSize[0];
                if (i == 0)
                {
                    shortSize = childSize[1];
                }
                if (widthWrapContent && longSize >= widthSize)
                {
                    break;
                }
            }
        }
        int width;
        int height;
        if (widthExact)
        {
            width = widthSize;
        }
        else
        {
            width = (vertical ? shortSize : longSize) + getPaddingLeft() + getPaddingRight();
            if (widthWrapContent)
            {
                width = Math.min(width, widthSize);
            }
        }
        if (heightExact)
        {
            height = heightSize;
        }
        else
        {
            height = (vertical ? longSize : shortSize) + getPaddingTop() + getPaddingBottom();
            if (heightWrapContent)
            {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);

        // Over-scroll stays on only while the content reaches the capped size along the scroll
        // axis.
        if (recyclerView != null && overScrollMode == ViewCompat.OVER_SCROLL_IF_CONTENT_SCROLLS)
        {
            final boolean fillsSpace = vertical ? (heightWrapContent && height >= heightSize)
                    : (widthWrapContent && width >= widthSize);
            final int newMode = fillsSpace ? ViewCompat.OVER_SCROLL_ALWAYS : ViewCompat.OVER_SCROLL_NEVER;
            ViewCompat.setOverScrollMode(recyclerView, newMode);
        }
    }

    @SuppressWarnings("UnusedParameters")
    private void onPositionNotLaidOut(int position)
    {
        // no-op
    }

    private void ensureDefaultSize(int widthSize, int heightSize, boolean vertical)
    {
        // Seeds only before any item has been measured. Example: vertical with a width of 360
        // gives {360, 100}, so each item that cannot be measured counts as 100 pixels tall.
        if (childSize[0] == 0 && childSize[1] == 0)
        {
            if (vertical)
            {
                childSize[0] = widthSize;
                childSize[1] = defaultSize;
            }
            else
            {
                childSize[0] = defaultSize;
                childSize[1] = heightSize;
            }
        }
    }

    @Override
    public void setOrientation(int orientation)
    {
        // If the superclass constructor calls this override, childSize is still null, because
        // subclass field initialisers have not run yet.
        if (childSize != null && getOrientation() != orientation)
        {
            // Zeroing childSize lets ensureDefaultSize seed sizes for the new axis on the next
            // measure.
            childSize[0] = 0;
            childSize[1] = 0;
        }
        super.setOrientation(orientation);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] size)
    {
        final View view;
        try
        {
            view = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e)
        {
            // Returning early leaves size unchanged, so onMeasure adds the previous item's size.
            return;
        }
        final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

        final int hPadding = getPaddingLeft() + getPaddingRight();
        final int vPadding = getPaddingTop() + getPaddingBottom();
        final int hMargin = p.leftMargin + p.rightMargin;
        final int vMargin = p.topMargin + p.bottomMargin;
        // Setting the private mInsetsDirty flag makes RecyclerView recompute this view's
        // decoration insets, both here and again after measuring, so cached insets are not reused.
        markInsetsDirty(p);

        calculateItemDecorationsForChild(view, decorInsets);

        final int hDecoration = getRightDecorationWidth(view) + getLeftDecorationWidth(view);
        final int vDecoration = getTopDecorationHeight(view) + getBottomDecorationHeight(view);

        // Padding, margins and decoration widths are subtracted from the available size; the
        // canScroll flag tells RecyclerView whether this axis is unbounded.
        final int childWidthSpec = getChildMeasureSpec(widthSpec, hPadding + hMargin + hDecoration, p.width, canScrollHorizontally());
        final int childHeightSpec = getChildMeasureSpec(heightSpec, vPadding + vMargin + vDecoration, p.height, canScrollVertically());
        view.measure(childWidthSpec, childHeightSpec);
        size[0] = getDecoratedMeasuredWidth(view) + p.leftMargin + p.rightMargin;
        size[1] = getDecoratedMeasuredHeight(view) + p.bottomMargin + p.topMargin;

        markInsetsDirty(p);
        // Returns the view to the recycler so the real layout pass can reuse it.
        recycler.recycleView(view);
    }

    private static void markInsetsDirty(RecyclerView.LayoutParams p)
    {
        if (insetsFixEnabled)
        {
            try
            {
                if (insetsDirtyField == null)
                {
                    insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                    insetsDirtyField.setAccessible(true);
                }
                insetsDirtyField.set(p, true);
            } catch (NoSuchFieldException | IllegalAccessException e)
            {
                // Any reflection failure switches the fix off for all instances instead of
                // retrying on each child.
                disableInsetsFix();
            }
        }
    }

    private static void disableInsetsFix()
    {
        insetsFixEnabled = false;
    }

    /**
     * Reused for every call to calculateItemDecorationsForChild; field initialisers run before
     * constructor bodies, so declaring it last is fine.
     */
    private final Rect decorInsets = new Rect();
}
