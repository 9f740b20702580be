/*
 * Declares only the layout params that the section logic needs. The manager itself is abstract and
 * adds no layout code here.
 */
package com.tonicartos.superslim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Recycler layout manager whose children belong to sections, each led by an optional header;
 * layout helpers place the children of one section.
 */
public abstract class LayoutManager extends RecyclerView.LayoutManager {

    /**
     * Layout params of a child: the section it belongs to and whether it is that section's header.
     */
    public static class LayoutParams extends RecyclerView.LayoutParams {

        /**
         * isHeader is public and mutable, so whoever builds the params marks a header directly.
         * sectionIndex goes through its accessors and starts at 0.
         */
        public boolean isHeader;
        private int sectionIndex;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public int getSectionIndex() {
            return sectionIndex;
        }

        public void setSectionIndex(int sectionIndex) {
            this.sectionIndex = sectionIndex;
        }
    }
}
