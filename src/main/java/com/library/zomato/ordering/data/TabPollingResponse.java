/*
 * Carries the result of one poll: two lists of ZTab objects, whether polling should continue, and
 * the polling frequency. getTabList and setTabList read and write the cashlessTabs list, while the
 * OrderingTabList accessors use orderingTabs.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;

public class TabPollingResponse implements Serializable {

    private ArrayList<ZTab> cashlessTabs = new ArrayList<ZTab>();

	private ArrayList<ZTab> orderingTabs = new ArrayList<ZTab>();
	private boolean continuePolling = false;
	/**
	 * With no setter called, pollingFrequency stays 20 and continuePolling stays false.
	 */
	private int pollingFrequency = 20;

	public ArrayList<ZTab> getTabList() {
		return cashlessTabs;
	}
	public void setTabList(ArrayList<ZTab> cashlessTabs) {
		this.cashlessTabs = cashlessTabs;
	}

	public ArrayList<ZTab> getOrderingTabList() {
		return orderingTabs;
	}
	public void setOrderingTabList(ArrayList<ZTab> tabList) {
		this.orderingTabs = tabList;
	}

	public boolean isContinuePolling() {
		return continuePolling;
	}
	public void setContinuePolling(boolean continuePolling) {
		this.continuePolling = continuePolling;
	}
	public int getPollingFrequency() {
		return pollingFrequency;
	}
	public void setPollingFrequency(int pollingFrequency) {
		this.pollingFrequency = pollingFrequency;
	}	
}
