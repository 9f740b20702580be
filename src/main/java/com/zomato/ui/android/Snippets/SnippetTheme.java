/*
 * Lists the two snippet themes, LIGHT and DARK.
 */
package com.zomato.ui.android.Snippets;

public enum SnippetTheme {
    LIGHT, DARK
}
