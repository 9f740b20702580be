/*
 * Keeps a horizontal row of tab titles in step with a ViewPager. setViewPager installs an inner
 * page listener and builds one TextView per adapter page. As the pager scrolls, that listener
 * updates currentPosition and currentPositionOffset, scrolls the strip to keep the tab in view,
 * and redraws. onDraw reads those two fields to slide the indicator between the current and next
 * tab, and taps go through TabClickListener to the pager and the click callback. setViewPager must
 * come before notifyDataSetChanged; the style setters only restyle tabs that already exist, and
 * their stored values apply to later rebuilds.
 */
package com.zomato.ui.android.Tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zomato.listeners.IntCallback;

/**
 * Row of tab titles over a ViewPager, one TextView per page inside a LinearLayout (the strip's
 * only child), with an indicator under the current tab that follows the pager's scroll. A tap on
 * a tab selects its page and is reported to the click interface.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Sole child of the scroll view; tab i is child i, which onDraw, scrollToChild and
     * updateTabStyles rely on.
     */
    private final LinearLayout tabsContainer;
    /**
     * One paint serves the underline, indicator and dividers, so its color is set before each draw
     * call.
     */
    private final Paint rectPaint = new Paint();
    private ViewPager pager;
    /**
     * Receives every page event after the strip has handled it, because setViewPager takes the
     * pager's own listener slot.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * Told the index of a tapped tab; may stay null.
     */
    private IntCallback clickInterface;

    private int tabCount;
    /**
     * Page at the left edge of the pager and how far (0 to 1) it has moved toward the next page;
     * PageListener writes both and onDraw reads them.
     */
    private int currentPosition;
    private float currentPositionOffset;

    /**
     * ARGB colors; the low alpha on the underline and divider colors makes them a faint black.
     */
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    /**
     * All sizes are pixels; the constructor derives them from dp and sp, while the setters take
     * pixels directly.
     */
    private int indicatorHeight;
    private int underlineHeight;
    private int tabPadding;
    private int tabTextSize;
    private int tabTextColor = 0xFF666666;
    private Typeface tabTypeface;
    private int tabTypefaceStyle = Typeface.NORMAL;
    private boolean shouldExpand;
    private boolean textAllCaps = true;
    private boolean mZomatoHome;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches the tab row to the visible width, so expanded tabs share the
        // whole strip when they fit.
        setFillViewport(true);
        // A HorizontalScrollView skips onDraw by default; clearing this flag lets the underline,
        // indicator and dividers be painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        indicatorHeight = dp(3);
        underlineHeight = dp(2);
        tabPadding = dp(24);
        // Stored in pixels from 12sp, so it follows the user's font scale; updateTabStyles applies
        // it with COMPLEX_UNIT_PX.
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Converts dp to pixels and truncates: at density 1.5, dp(3) is 4.5 and becomes 4, and dp(24)
     * becomes 36.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The adapter is required because the tab count and titles come from it.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Takes the pager's single listener slot; other code must register through
        // setOnPageChangeListener to keep getting page events.
        pager.setOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setInterfaceForClick(IntCallback clickInterface) {
        this.clickInterface = clickInterface;
    }

    /**
     * Rebuilds the tabs from the adapter's page titles.
     */
    public void notifyDataSetChanged() {
        // Old tabs are cleared first so a rebuild never duplicates them.
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            TextView tab = new TextView(getContext());
            // A null title gives an empty tab instead of failing.
            tab.setText(title == null ? "" : title.toString());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            // Each listener captures its index at build time, so tabs must be rebuilt when the
            // pages change.
            tab.setOnClickListener(new TabClickListener(i));
            // With shouldExpand, zero width plus weight 1 splits the width equally among tabs;
            // otherwise each tab wraps its text.
            tabsContainer.addView(tab, i, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Read from the pager so the highlight matches the shown page after a rebuild;
        // currentPositionOffset is left as it was.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            // The same padding is subtracted in scrollToChild, so a scrolled-to tab keeps its left
            // padding visible.
            v.setPadding(tabPadding, 0, tabPadding, 0);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                // A null typeface with a style gives the default family in that style.
                tab.setTypeface(tabTypeface, tabTypefaceStyle);
                tab.setAllCaps(textAllCaps);
                // Text color depends on currentPosition, which is why onPageSelected reruns this
                // method on each page change.
                tab.setTextColor(mZomatoHome && i == currentPosition ? indicatorColor : tabTextColor);
            }
        }
    }

    /**
     * Scrolls so the tab's left edge plus offset sits at the strip's left, minus the padding. For
     * example, tab 2 at left 300 with offset 40 and padding 48 scrolls to 292.
     */
    private void scrollToChild(int position, int offset) {
        // With no tabs there is no child to measure.
        if (tabCount == 0) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // Only tab 0 at rest scrolls to its exact edge (0); every other case backs the padding
        // out.
        if (position > 0 || offset > 0) {
            newScrollX -= tabPadding;
        }
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipped in the layout editor and with no tabs, where getChildAt would return null.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // While a swipe is in progress, both edges move linearly toward the next tab. For example,
        // a current tab at 0–100, the next at 100–250 and offset 0.4 give an indicator from 40 to
        // 160.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(underlineColor);
        // The underline spans the whole tab row, which can be wider than the screen, and is drawn
        // first so the indicator covers it.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
        rectPaint.setColor(dividerColor);
        // Dividers are 1px wide at the right edge of every tab but the last, over the middle half
        // of the height.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawRect(tab.getRight(), height / 4f, tab.getRight() + 1, height * 3 / 4f, rectPaint);
        }
    }

    private class TabClickListener implements OnClickListener {
        private final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The pager then fires onPageSelected, which restyles the tabs; the callback hears the
            // tap even if that tab was already selected.
            pager.setCurrentItem(position);
            if (clickInterface != null) {
                clickInterface.onStatus(position);
            }
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The position is the page at the left of the screen, so during a swipe back it is
            // already the lower index and the offset counts down.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (tabCount > 0) {
                // The offset in pixels is that fraction of the current tab's width, so the strip
                // scrolls smoothly along with the swipe.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            // Redraws so onDraw moves the indicator to the new offset.
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once scrolling stops, the strip snaps to the selected tab with no leftover offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // Clearing the offset keeps the indicator fully under the selected tab until the next
            // scroll event.
            currentPositionOffset = 0f;
            updateTabStyles();
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    /**
     * Drawing-only settings need just a redraw; text settings go through updateTabStyles instead.
     */
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    /**
     * Layout params are chosen when tabs are built, so a change needs a full rebuild, which only
     * happens once a pager is set.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    public void setAllCaps(boolean textAllCaps) {
        this.textAllCaps = textAllCaps;
        updateTabStyles();
    }

    /**
     * On the home screen the selected tab's title takes the indicator color.
     */
    public void setmZomatoHome(boolean mZomatoHome) {
        this.mZomatoHome = mZomatoHome;
        updateTabStyles();
    }

    public void setTextSize(int textSizePx) {
        this.tabTextSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.tabTextColor = textColor;
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.tabTypeface = typeface;
        this.tabTypefaceStyle = style;
        updateTabStyles();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPadding = paddingPx;
        updateTabStyles();
    }

    /**
     * Same rebuild as notifyDataSetChanged, for callers that changed the adapter's pages.
     */
    public void notifyTabsChanged() {
        notifyDataSetChanged();
    }
}
