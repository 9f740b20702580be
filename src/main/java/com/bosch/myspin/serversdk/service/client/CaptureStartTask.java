/*
 * Runnable that marks the client as capturing, tells the view updater that capture began, and then
 * attaches the hierarchy hook to the activity's root view, but only when an activity exists, the
 * hook is enabled and the root is a ViewGroup.
 */
package com.bosch.myspin.serversdk.service.client;

import android.view.View;
import android.view.ViewGroup;

class CaptureStartTask implements Runnable {

	final ServiceClient client;

	CaptureStartTask(ServiceClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		client.captureState.setCapturing(true);
		client.viewUpdater.onCaptureStarted();

		// attach the hierarchy hook to the activity's root view
		if (client.activity != null) {
			final View rootView = client.activity.getWindow().getDecorView().getRootView();

			if (!client.hierarchyHook.isDisabled() && rootView instanceof ViewGroup) {
				client.hierarchyHook.attach((ViewGroup) rootView, client.activity);
			}
		}
	}
}
