/*
 * Key passed to OrderSDK.getTracker; both ZTracker methods pass APPLICATION_TRACKER.
 */
package com.library.zomato.ordering.utils;

public enum ZUtil$TrackerName {
	GLOBAL_TRACKER,
	APPLICATION_TRACKER,
}
