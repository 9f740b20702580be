package com.zomato.ui.android.EditTexts;

/**
 * Contains the enums to be used for text view sizes
 */
public enum EditTextType {
    PRIMARY,
    STANDARD,
    CUSTOM,           // Explicitly sets the textSize in the XML
    PRIMARY_SIZE
}
