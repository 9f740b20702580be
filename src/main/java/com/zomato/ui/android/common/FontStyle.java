package com.zomato.ui.android.common;

/**
 * Semibold has no branch of its own in getFontFileName and so resolves to the regular file.
 */
public enum FontStyle {
    // ****** READ THIS BEFORE ADDING NEW FONT ********
    // 1. Make sure to put the font file in the assets folder
    // 2. Create a value in this enum
    // 3. Put a case in the getFontFileName function
    Bold,
    Semibold,
    Regular,
    Thin,
    IconFont,
    Test
    
}
