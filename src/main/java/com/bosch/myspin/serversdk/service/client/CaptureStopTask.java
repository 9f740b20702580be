/*
 * Runnable that ends capture: it clears the capturing flag, detaches the hierarchy hook under the
 * same conditions used when attaching, clears client state, deactivates input routing for the
 * activity, notifies the view updater, and resets the frame sink and removes its callback.
 */
package com.bosch.myspin.serversdk.service.client;

import android.view.View;
import android.view.ViewGroup;

class CaptureStopTask implements Runnable {

	final ServiceClient client;

	CaptureStopTask(ServiceClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		client.captureState.setCapturing(false);

		// detach the hierarchy hook from the activity's root view
		if (client.activity != null) {
			final View rootView = client.activity.getWindow().getDecorView().getRootView();

			if (!client.hierarchyHook.isDisabled() && rootView instanceof ViewGroup) {
				client.hierarchyHook.detach((ViewGroup) rootView);
			}
		}

		client.clearState();

		client.inputRouter.setActive(client.activity, false);
		client.viewUpdater.onCaptureStopped();
		client.frameSink.reset();
		client.frameSink.setCallback(null);
	}
}
