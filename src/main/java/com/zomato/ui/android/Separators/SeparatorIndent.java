/*
 * Names which margin layout a ZSeparator inflates for its line.
 */
package com.zomato.ui.android.Separators;

public enum SeparatorIndent{
    END_TO_END,BOTH_SIDE_INDENT,LEFT_SIDE_INDENT;
}
