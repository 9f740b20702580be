/*
 * Names the colours a ZSeparator can give its line, each mapped to a colour resource.
 */
package com.zomato.ui.android.Separators;

public enum  SeparatorBackground{
    DARK,LIGHT,BLACK,LIGHTER,EBEBEB,LIGHT_GREY;
}
