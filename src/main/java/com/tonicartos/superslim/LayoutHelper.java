package com.tonicartos.superslim;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * Encapsulation of the layout algorithm required to implement the functionality of particular layout.
 */
public abstract class LayoutHelper {

    /**
     * Used by the child-search helpers and addChild, so a subclass must pass a non-null manager
     * before any of them run.
     */
    protected LayoutManager layoutManager;

    public LayoutHelper(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Creates the layout params for a child from its xml attributes. Subclasses may override this to read extra
     * attributes.
     *
     * @param context Context for loading attributes.
     * @param attrs   Full layout xml attribute set.
     * @return LayoutParams built from the attributes.
     */
    public LayoutManager.LayoutParams createLayoutParams(Context context, AttributeSet attrs) {
        return new LayoutManager.LayoutParams(context, attrs);
    }

    /**
     * Adjusts the layout params for a child. By default they are returned unchanged.
     *
     * @param lp LayoutParams to adjust.
     * @return Adjusted LayoutParams.
     */
    public LayoutManager.LayoutParams adjustLayoutParams(LayoutManager.LayoutParams lp) {
        return lp;
    }

    /**
     * Helper method in laying out a header.
     */
    public abstract int layoutHeader(int offset, Section section, Callback callback);

    /**
     * Helper method in laying out a section from the start.
     */
    public abstract int fillStart(int offset, int sectionStart, int sectionEnd, Section section, Callback callback);

    /**
     * Helper method for filling from a start location with a given child.
     */
    public abstract int fillStartWithView(int offset, View child, Section section, Callback callback);

    /**
     * Helper method in laying out a section from the end.
     */
    public abstract int fillEnd(int offset, int sectionStart, int sectionEnd, Section section, Callback callback);

    /**
     * Helper method for filling from an end location with a given child.
     */
    public abstract int fillEndWithView(int offset, View child, Section section, Callback callback);

    /**
     * Called when a section is initialised.
     *
     * @param section The new section.
     * @return This helper.
     */
    public LayoutHelper attachSection(Section section) {
        return this;
    }

    /**
     * Finds the first attached view of the given section, scanning from the first child.
     *
     * @param section          The section to search in.
     * @param preferNonHeaders Specifies whether the layout algorithm wants to use the header or the first item that
     *                         isn't a header
     * @return The view that appears first in the given section, or null if there isn't one found.
     */
    public View findFirstView(int section, boolean preferNonHeaders) {
        // Children are scanned from index 0 and the scan stops at the first child from another
        // section, so this only finds the section when it is the first attached section.
        View first = null;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            final View child = layoutManager.getChildAt(i);
            final LayoutManager.LayoutParams lp = (LayoutManager.LayoutParams) child.getLayoutParams();
            if (section != lp.getSectionIndex()) {
                break;
            }
            // When preferNonHeaders is set, headers are kept as a fallback and the scan continues.
            // If the section is only a header, that header is returned.
            if (!lp.isHeader || !preferNonHeaders) {
                first = child;
                break;
            } else {
                first = child;
            }
        }
        return first;
    }

    /**
     * Finds the top edge of the first non-header child of the given section, scanning forward from child index i.
     *
     * @param section Section to search in.
     * @return Decorated top of that child, or defaultPosn if none is found before the section ends.
     */
    public int findSectionTop(int section, int i, int defaultPosn) {
        int posn = defaultPosn;
        // The scan starts at the caller's index i and not at 0, so i should already point into the
        // section.
        for (; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            LayoutManager.LayoutParams lp = (LayoutManager.LayoutParams) child.getLayoutParams();
            // Stopping at a section change means a header with no attached items yields
            // defaultPosn.
            if (lp.getSectionIndex() != section) {
                break;
            } else if (!lp.isHeader) {
                posn = layoutManager.getDecoratedTop(child);
                break;
            }
        }
        return posn;
    }

    /**
     * Finds the last attached view of the given section, scanning back from the last child.
     *
     * @param section Section to search in.
     * @return The last view that appears in the given section, or null if there isn't one.
     */
    public View findLastView(int section) {
        View last = null;
        // This scans backward from the last child and stops at the first child from another
        // section, so it only finds the section when it is the last attached section.
        for (int i = layoutManager.getChildCount() - 1; i >= 0; i--) {
            final View child = layoutManager.getChildAt(i);
            final LayoutManager.LayoutParams lp = (LayoutManager.LayoutParams) child.getLayoutParams();
            if (section != lp.getSectionIndex()) {
                break;
            }
            // Headers are remembered but skipped in favour of an earlier non-header item. With a
            // header-only tail, the header is returned.
            if (!lp.isHeader) {
                last = child;
                break;
            } else {
                last = child;
            }
        }
        return last;
    }

    /**
     * Finds the bottom edge of the last non-header child of the given section, scanning back from child index i.
     *
     * @param section Section to search in.
     * @return Decorated bottom of that child, or defaultPos if none is found before the section ends.
     */
    public int findSectionBottom(int section, int i, int defaultPos) {
        int posn = defaultPos;
        // The scan runs from index i down to 0. It assumes i is below getChildCount(), otherwise
        // getChildAt returns null.
        for (; i >= 0; i--) {
            View child = layoutManager.getChildAt(i);
            LayoutManager.LayoutParams lp = (LayoutManager.LayoutParams) child.getLayoutParams();
            if (lp.getSectionIndex() != section) {
                break;
            } else if (!lp.isHeader) {
                posn = layoutManager.getDecoratedBottom(child);
                break;
            }
        }
        return posn;
    }

    protected int addChild(ChildHolder holder, int offset, Edge edge, Callback callback) {
        final int addAt;
        // START puts the view at child index 0 and END appends it. The returned index lets the
        // caller reach the view just added.
        if (edge == Edge.START) {
            addAt = 0;
        } else {
            addAt = layoutManager.getChildCount();
        }

        // The callback receives the offset before the view is attached.
        callback.onChildAdded(offset);
        layoutManager.addView(holder.view, addAt);
        return addAt;
    }

    /**
     * Walks forward from offset, counting positions not marked true, until as many true positions as the cache
     * holds entries have been passed.
     *
     * @param offset Position to start from.
     * @param mItems Cache of items to test against.
     * @return The number of positions passed that were not marked true.
     */
    public int countItemsAfter(int offset, SparseArray<Boolean> mItems) {
        int headerLength;

        int trueCount = 0;
        int falseCount = 0;

        // The loop ends only after mItems.size() true entries are met going forward. If some true
        // keys lie behind offset, it never ends.
        while (trueCount < mItems.size()) {
            // A position missing from the cache counts as false. For example, with true at 3 and 5
            // and offset 2, positions 2 and 4 are false and the result is 2.
            if (mItems.get(offset, false)) {
                trueCount++;
            } else {
                falseCount++;
            }
            offset++;
        }

        // An empty cache gives 0 without any positions being read.
        headerLength = falseCount;

        return headerLength;
    }

    /**
     * Walks backward from offset, counting positions not marked true, until as many true positions as the cache
     * holds entries have been passed.
     *
     * @param offset Position to start from.
     * @param mItems Cache of items to test against.
     * @return The number of positions passed that were not marked true.
     */
    public int countItemsBefore(int offset, SparseArray<Boolean> mItems) {
        int headerLength;

        int trueCount = 0;
        int falseCount = 0;
        // This mirrors countItemsAfter going backward. It never ends if any true key lies above
        // offset, and offset can go negative.
        while (trueCount < mItems.size()) {
            if (mItems.get(offset, false)) {
                trueCount++;
            } else {
                falseCount++;
            }
            offset--;
        }

        headerLength = falseCount;

        return headerLength;
    }
}
