/*
 * Chooses regular or larger vertical padding for ZTextView section headers.
 */
package com.zomato.ui.android.TextViews;

public enum SectionHeaderSize {
    REGULAR,
    BIG
}
