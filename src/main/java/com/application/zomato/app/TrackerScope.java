/*
 * Names two tracker scopes. The constants carry no data or behaviour.
 */
package com.application.zomato.app;

public enum TrackerScope {
    GLOBAL_TRACKER,
    APPLICATION_TRACKER
}
