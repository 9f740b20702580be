/*
 * Enum constants only, declared in the order REGULAR, BIG, SMALL, which is also their ordinal
 * order.
 */
package com.zomato.ui.android.Snippets;

/**
 * Size of a UserSnippet's name text: body, title or sub text.
 */
public enum UserSnippetType {
    REGULAR,
    BIG,
    SMALL
}
