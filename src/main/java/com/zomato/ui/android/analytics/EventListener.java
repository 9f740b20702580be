/*
 * Receives analytics events as a name, label and value; logEvent simply forwards to onEvent.
 */
package com.zomato.ui.android.analytics;

public interface EventListener {

      void onEvent(final String eventName, final String label, final String value);

      default void logEvent(final String eventName, final String label, final String value) {
            onEvent(eventName, label, value);
      }

}
