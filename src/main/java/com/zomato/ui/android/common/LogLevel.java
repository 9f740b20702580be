/*
 * Two verbosity settings; UiUtils.logLevel holds the active one.
 */
package com.zomato.ui.android.common;

public enum LogLevel {
    Verbose,
    Non_Verbose
}
