package com.bosch.myspin.serversdk.service.client;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.OnHierarchyChangeListener;

import java.util.ArrayList;

/**
 * This class handles hierarchy changes of the views which should be captured.
 * It holds a list of the captured views.
 */
public class ViewManager {
    /**
     * Lazy singleton without locking; the first call must come from one thread.
     */
    private static ViewManager instance = null;
    /**
     * List order is the z-order: index 0 is the bottom and the last entry is the top.
     */
    ArrayList<View> captureViews = new ArrayList<>();
    OnHierarchyChangeListener hierarchyListener = new HierarchyChangeForwarder(this);
    OnHierarchyChangeListener externalHierarchyListener = null;

    private ViewManager() {
    }

    public static ViewManager getInstance() {
	if (instance == null) {
	    instance = new ViewManager();
	}
	return instance;
    }

    /**
     * adds a view to the capture views list
     *
     * @param captureView view to add
     */
    public synchronized void addCaptureView(View captureView) {
	// check for null or existing parameter
	if (captureView == null || captureViews.contains(captureView)) {
	    Log.w("MySpin:ViewManager", "Not going to capture view: " + captureView);
	} else {
	    captureViews.add(captureView); // add to top of list
	    Log.i("MySpin:ViewManager", "addCaptureView > views.size = [" + captureViews.size() + "]");

	    // start listening for view hierarchy changes
	    if (captureView instanceof ViewGroup) {
		setHierarchyListenerRecursive((ViewGroup) captureView, hierarchyListener);
	    }
	}
    }

    /**
     * adds a view to the capture views list
     *
     * @param captureView view to add
     */
    public synchronized void addCaptureViewFirst(View captureView) {
	// check for null or existing parameter
	if (captureView == null || captureViews.contains(captureView)) {
	    Log.w("MySpin:ViewManager", "Not going to capture view: " + captureView);
	} else {
	    captureViews.add(0, captureView); // add to bottom of list
	    Log.i("MySpin:ViewManager", "addCaptureView > views.size = [" + captureViews.size() + "]");

	    // start listening for view hierarchy changes
	    if (captureView instanceof ViewGroup) {
		setHierarchyListenerRecursive((ViewGroup) captureView, hierarchyListener);
	    }
	}
    }

    /**
     * removes a view form the capture views list
     *
     * @param view view to remove
     */
    public synchronized void removeCaptureView(View view) {
	// check for null parameter
	if (view == null) {
	    Log.w("MySpin:ViewManager", "View parameter is null and will not be removed!");
	} else {
	    // remove from list
	    captureViews.remove(view);

	    // remove listener
	    if (view instanceof ViewGroup) {
		// Clearing the listener through the whole subtree also removes any listener others set on
		// those groups.
		setHierarchyListenerRecursive((ViewGroup) view, null);
	    }
	    Log.i("MySpin:ViewManager", "removeCaptureView > views.size = [" + captureViews.size() + "]");
	}
    }

    /**
     * Helper - sets the view hierarchy listener for the given view and all child views.
     *
     * @param viewGroup The given view group to set the listener for all children  recursively
     * @param listener  The listener to be set
     */
    final void setHierarchyListenerRecursive(ViewGroup viewGroup, OnHierarchyChangeListener listener) {
	viewGroup.setOnHierarchyChangeListener(listener);
	for (int i = 0; i < viewGroup.getChildCount(); i++) {
	    View child = viewGroup.getChildAt(i);
	    if (child instanceof ViewGroup) {
		setHierarchyListenerRecursive((ViewGroup) child, listener);
	    }
	}
    }

    /**
     * Helper - Sets an additional {@link ViewGroup.OnHierarchyChangeListener} that receives forwarded hierarchy changes
     *
     * @param listener the hierarchy change listener being forwarded
     */
    public void setExternalHierarchyListener(OnHierarchyChangeListener listener) {
        // Only one external listener is held; setting another replaces it, and null turns
        // forwarding off.
        externalHierarchyListener = listener;
    }
}
