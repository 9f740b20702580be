package com.bosch.myspin.serversdk.uielements.host;

import java.util.ArrayList;

/**
 * Singleton registry that forwards keyboard host events to a listener.
 * Pending hosts are handed to the listener when it is set.
 */
public class KeyboardHostRegistry {
	private static KeyboardHostRegistry instance = null;

	/**
	 * Lazy creation with no synchronization; use from a single thread.
	 */
	public static KeyboardHostRegistry getInstance() {
		if (instance == null) {
			instance = new KeyboardHostRegistry();
		}
		return instance;
	}

	private ArrayList<KeyboardHost> pendingHosts = new ArrayList<>();
	private KeyboardHostListener listener;

	private KeyboardHostRegistry() {
		// private constructor
	}

	public void setListener(KeyboardHostListener newListener) {
		listener = newListener;
		// Setting null just stops dispatch; pending hosts are kept for the next listener.
		if (listener != null) {
			for (KeyboardHost host : pendingHosts) {
				listener.registerHost(host);
			}
			// Cleared so no host is registered twice.
			pendingHosts.clear();
		}
	}

	public void dispatchShow() {
		// Events with no listener are dropped, not queued.
		if (listener != null) {
			listener.onHostShow();
		}
	}

	public void dispatchHide() {
		if (listener != null) {
			listener.onHostHide();
		}
	}
}
