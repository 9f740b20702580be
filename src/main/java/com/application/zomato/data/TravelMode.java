package com.application.zomato.data;

/**
 * Supported travel modes.
 */
public enum TravelMode {
	/**
	 * The declaration order fixes each constant's ordinal value.
	 */
	DRIVING, WALKING, TRANSIT
}
