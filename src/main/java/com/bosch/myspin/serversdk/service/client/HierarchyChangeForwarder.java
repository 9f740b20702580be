/*
 * Keeps a hierarchy listener on every nested ViewGroup below the captured views and passes each
 * add or remove event on. When an added child is a ViewGroup, the manager's hierarchy listener is
 * installed on its whole subtree through the manager's recursive setter, so deeper changes are
 * also reported. Removal clears the listener from the removed subtree instead. After that, each
 * event goes first to the manager's external listener, if one is set, and then to any listener
 * that ListenerRegistry holds for the parent view.
 */
package com.bosch.myspin.serversdk.service.client;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.OnHierarchyChangeListener;

import com.bosch.myspin.serversdk.hierarchy.ListenerRegistry;

class HierarchyChangeForwarder implements OnHierarchyChangeListener {

    final ViewManager manager;

    HierarchyChangeForwarder(ViewManager manager) {
        this.manager = manager;
    }

    @Override
	public void onChildViewAdded(View parent, View child) {
		if (child instanceof ViewGroup) {
			manager.setHierarchyListenerRecursive((ViewGroup) child, manager.hierarchyListener);
		}
        if (manager.externalHierarchyListener != null) {
            manager.externalHierarchyListener.onChildViewAdded(parent, child);
        }
        // Forward hierarchy changes to the listener registered for the parent view
        OnHierarchyChangeListener listener = ListenerRegistry.getInstance().getHierarchyChangeListener(parent);
        if (listener != null) {
            listener.onChildViewAdded(parent, child);
        }
	}

	@Override
	public void onChildViewRemoved(View parent, View child) {
		if (child instanceof ViewGroup) {
			// Passing null clears the listener on every ViewGroup in the removed subtree,
			// including any other listener set on those groups.
			manager.setHierarchyListenerRecursive((ViewGroup) child, null);
		}
        if (manager.externalHierarchyListener != null) {
            manager.externalHierarchyListener.onChildViewRemoved(parent, child);
        }
        // Forward hierarchy changes to the listener registered for the parent view
        OnHierarchyChangeListener listener = ListenerRegistry.getInstance().getHierarchyChangeListener(parent);
        if (listener != null) {
            listener.onChildViewRemoved(parent, child);
        }
	}
}
