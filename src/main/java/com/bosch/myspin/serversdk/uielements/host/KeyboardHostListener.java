/*
 * Receives keyboard hosts to register, and show or hide notifications.
 */
package com.bosch.myspin.serversdk.uielements.host;

public interface KeyboardHostListener {
	void registerHost(KeyboardHost host);
	void onHostShow();
	void onHostHide();
}
