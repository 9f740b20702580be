/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zomato.ui.android.analytics;

class EventTypes {
}
