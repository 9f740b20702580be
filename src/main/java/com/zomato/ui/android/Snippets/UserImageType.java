/*
 * Enum constants only; no fields or behavior are attached to them.
 */
package com.zomato.ui.android.Snippets;

/**
 * How a UserSnippet draws the user's picture: plain under the photo mask, circular, or small.
 */
public enum UserImageType {
    USER,
    USER_CIRCULAR,
    USER_SMALL
}
