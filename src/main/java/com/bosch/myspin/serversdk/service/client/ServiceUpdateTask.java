/*
 * Runnable whose run only calls the given client's updateService.
 */
package com.bosch.myspin.serversdk.service.client;

class ServiceUpdateTask implements Runnable {

	final ServiceClient client;

	ServiceUpdateTask(ServiceClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		client.updateService();
	}
}
