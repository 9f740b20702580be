/*
 * Turns batches of remote touch points into Android MotionEvents and delivers them to the captured
 * views held by the ViewManager singleton. dispatchTouches checks the arrays and picks the
 * top-most visible captured view. sendPointerEvents then maps each incoming id to a position in
 * pointerIds, drops slots missing from the batch, sends a synthetic up for a slide-out, and builds
 * one event per point from the shared pointerProperties and pointerCoords arrays. Those arrays,
 * activePointerCount, downTime and eventTime persist between calls, and the arrays are rebuilt
 * after a batch made only of up or cancel points.
 */
package com.bosch.myspin.serversdk.service.client;

import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;

import java.util.ArrayList;

class TouchDispatcher {

    // holds at most 10 pointers at the same time
    private int activePointerCount = 0;
    /**
     * downTime is set on the first down of a gesture; eventTime starts there and then advances by
     * 10 ms per batch, so events within a gesture get increasing timestamps.
     */
    private long downTime = 0;
    private long eventTime = 0;
    private float scale = 1f;
    /**
     * Ten slots each; slots 0 to activePointerCount-1 describe the live pointers, and these same
     * arrays are passed to MotionEvent.obtain.
     */
    private PointerCoords[] pointerCoords = null;
    private PointerProperties[] pointerProperties = null;
    /**
     * Incoming ids kept in slot order; an id's position in this list is the value stored as its
     * pointer id in pointerProperties.
     */
    private ArrayList<Integer> pointerIds = new ArrayList<>();
    private ViewManager viewManager = ViewManager.getInstance();

    /**
     * Scale converts incoming integer coordinates to view pixels; for example, scale 1.5 turns
     * x=100 into 150.0.
     */
    TouchDispatcher(float scale) {
	this.scale = scale;
	initPointerArrays();
    }

    //----------------------------------------------------------------------------------------------
    //  Dispatch Touches to Views
    //----------------------------------------------------------------------------------------------
    void dispatchTouches(int[] types, int[] xs, int[] ys, int[] ids, int pointerCount) {
	// Nothing can receive events when no view is captured.
	if (viewManager.captureViews.size() == 0) {
	    return;
	}
	// check params
	if (types == null || xs == null || ys == null || ids == null) {
	    Log.w("MySpin:TouchHandler", "Parameters must not be null!");
	    return;
	}
	// pointerCount may be smaller than the arrays; only the first pointerCount entries are read.
	if (types.length < pointerCount
		|| xs.length < pointerCount
		|| ys.length < pointerCount
		|| ids.length < pointerCount) {
	    Log.w("MySpin:TouchHandler", "Parameters must not be emtpy!");
	    return;
	}

	// The pointer arrays have ten fixed slots, so a larger batch is dropped entirely.
	if (pointerCount > 10) {
	    Log.w("MySpin:TouchHandler", "Number of touches exceeded!");
	    return;
	}

	// Returns -1 when no captured view is visible, which leaves topMostView null.
	int topMostViewIndex = findTopVisibleViewIndex();
	View topMostView = null;
	if (topMostViewIndex >= 0) {
	    topMostView = viewManager.captureViews.get(topMostViewIndex);
	}
	if (topMostView == null) {
	    Log.w("MySpin:TouchHandler", "TopMostView is null!");
	    return;
	}

	sendPointerEvents(topMostView, topMostViewIndex, xs, ys, ids, types, pointerCount);
    }

    //----------------------------------------------------------------------------------------------
    //  Dispatch Touch Events
    //----------------------------------------------------------------------------------------------
    private void sendPointerEvents(View topMostView, int topMostViewIndex, int[] xs, int[] ys, int[] ids, int[] types, int pointerCount) {
	// assign pointer index
	int[] indexes = assignPointerIndices(ids, types);

	// remove stale pointers
	releaseStalePointers(pointerCount, indexes);

	// handle slide out
	sendOutOfBoundsRelease(topMostView, xs, ys, pointerCount);

	// advance event time
	eventTime = eventTime + 10;

	// Starts at the top-most view and may move down the list when views decline events; the new
	// target is kept for the remaining points of this batch.
	View sendEventsView = topMostView;
	MotionEvent event = null;
	for (int i = 0; i < pointerCount; i++) {

	    // 1. get gestureAction
	    int action = -1;
	    switch (types[i]) {
		case MotionEvent.ACTION_DOWN:
		    // Registers a slot whose id equals the current count, so the first down gets id 0 and
		    // the count becomes 1.
		    addPointer(activePointerCount);
		    // A count of 1 after adding means this is the first finger of the gesture, which
		    // starts a new downTime.
		    if (activePointerCount == 1) {
			downTime = SystemClock.uptimeMillis();
			eventTime = downTime;
			action = MotionEvent.ACTION_DOWN;
		    } else {
			// A secondary down never reports index 0; for example, indexes[i]=0 with two active
			// pointers becomes index 1, which is shifted into the action's pointer-index bits.
			int pointerChangeIndex = Math.max(indexes[i], 1);
			action = MotionEvent.ACTION_POINTER_DOWN | (pointerChangeIndex << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		    }
		    break;

		case MotionEvent.ACTION_UP:
		    if (activePointerCount > 1) {
			// Up reports the slot of the lifted id, which may be slot 0.
			int pointerChangeIndex = findPointerIndex(indexes[i]);
			// findPointerIndex returns -1 when the id has no slot; action then stays -1, and no
			// event is sent for this point.
			if (pointerChangeIndex >= 0 && pointerChangeIndex < 10) {
			    action = MotionEvent.ACTION_POINTER_UP | (pointerChangeIndex << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
			}
		    } else {
			// With one or no active pointer, the lift ends the gesture with a plain ACTION_UP.
			action = MotionEvent.ACTION_UP;
		    }
		    break;

		case MotionEvent.ACTION_MOVE:
		    action = MotionEvent.ACTION_MOVE;
		    break;

		case MotionEvent.ACTION_CANCEL:
		    if (activePointerCount > 1) {
			int pointerChangeIndex = indexes[i];
			if (pointerChangeIndex >= 0 && pointerChangeIndex < 10) {
			    // As with a secondary down, the reported pointer index is raised to at least 1.
			    pointerChangeIndex = Math.max(pointerChangeIndex, 1);
			    action = MotionEvent.ACTION_CANCEL | (pointerChangeIndex << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
			}
		    } else {
			action = MotionEvent.ACTION_CANCEL;
		    }
		    break;

		default:
		    Log.w("MySpin:TouchHandler", "Unknow touch type: " + types[i]);
		    action = -1;
		    break;
	    }

	    // 2. update touch point
	    PointerCoords coords = getPointerCoords(indexes[i]);
	    if (coords != null) {
		coords.x = xs[i] * scale;
		coords.y = ys[i] * scale;
	    }

	    // 3. create motion event
	    if (action > -1 && activePointerCount > 0) {
		// The clamp keeps the count within the ten-slot arrays that are passed to obtain.
		if (activePointerCount > 10) {
		    activePointerCount = 10;
		}
		// Sends all active slots with meta and button state 0, precision 1, and device id, edge
		// flags, source and flags all 0.
		event = MotionEvent.obtain(downTime, eventTime, action, activePointerCount, pointerProperties, pointerCoords, 0, 0, 1, 1, 0, 0, 0, 0);

		// dispatch event
		try {
		    // dialog views get the event once, regardless of whether it was consumed
		    if ("myspin:dialog".equals(sendEventsView.getTag())) {
			// The result is ignored, and the next view down becomes the target for the rest of the
			// batch; a dialog at index 0 makes the lookup throw IndexOutOfBoundsException, which
			// is caught below.
			sendEventsView.dispatchTouchEvent(event);
			topMostViewIndex--;
			sendEventsView = viewManager.captureViews.get(topMostViewIndex);
		    } else {
			// Walks down the list until a view consumes the event or index 0 is reached; with
			// views [A, B, C], if C declines and B consumes, B stays the target for later points.
			while (!sendEventsView.dispatchTouchEvent(event) && topMostViewIndex > 0) {
			    topMostViewIndex--;
			    sendEventsView = viewManager.captureViews.get(topMostViewIndex);
			}
		    }
		} catch (IllegalArgumentException iae) {
		    // Exceptions from dispatch or from the list lookup are only logged, so the remaining
		    // points of the batch are still processed.
		    Log.d("MySpin:TouchHandler", "pointer index out ouf range");
		} catch (IndexOutOfBoundsException ioobe) {
		    Log.d("MySpin:TouchHandler", "pointer index out ouf bounds");
		}
		// Reached on every path that obtained the event, so each obtained event is recycled.
		event.recycle();
	    }

	    // 4. update pointers
	    if (types[i] == MotionEvent.ACTION_UP
		    || types[i] == MotionEvent.ACTION_CANCEL) {
		// Integer.valueOf selects remove(Object), which deletes the id itself rather than the
		// element at position ids[i]; later ids then shift down by one position.
		pointerIds.remove(Integer.valueOf(ids[i]));
		// Removes the slot that holds id activePointerCount-1, if there is one; for example, with
		// three active slots it looks for id 2.
		removePointerById(activePointerCount - 1);
	    }
	}

	// reset pointers if up or cancel events only
	boolean resetPointers = true;
	// Any point other than up or cancel keeps the slots: [UP, UP] resets them, but [UP, MOVE] does
	// not.
	for (int i = 0; i < pointerCount; i++) {
	    if (types[i] != MotionEvent.ACTION_UP
		    && types[i] != MotionEvent.ACTION_CANCEL) {
		resetPointers = false;
		break;
	    }
	}
	if (resetPointers) {
	    // Fresh arrays restore the default pressure and size and set id 0 in every slot;
	    // activePointerCount is not changed here.
	    initPointerArrays();
	}
    }

    /**
     * Sends a standalone ACTION_UP at y=0 when the single point lies beyond 125% of the view
     * height; with height 800 and scale 1 the threshold is 1000, so y=1001 triggers it. It also
     * overwrites slot 0 of the shared coordinates.
     */
    private void sendOutOfBoundsRelease(View topMostView, int[] xs, int[] ys, int pointerCount) {
	// simulate ACTION_UP for slide out (at invisible area)
	if (ys[0] * scale > topMostView.getHeight() * 1.25f && pointerCount == 1) {
	    pointerCoords[0].y = 0;
	    pointerCoords[0].x = xs[0] * scale;
	    // Uses the current uptime instead of eventTime, and a count of 1, so only slot 0 is sent.
	    MotionEvent eventRelease = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, pointerProperties, pointerCoords, 0, 0, 1, 1, 0, 0, 0, 0);
	    topMostView.dispatchTouchEvent(eventRelease);
	    eventRelease.recycle();
	}
    }

    /**
     * Scans from the end of captureViews, where later-added views sit, and returns the highest
     * index whose visibility is VISIBLE, or -1.
     */
    private int findTopVisibleViewIndex() {
	// get the top-most visible view from the capture views list
	if (viewManager != null && viewManager.captureViews != null) {
	    if (viewManager.captureViews.size() > 0) {

		for (int i = viewManager.captureViews.size() - 1; i >= 0; i--) {
		    View view = viewManager.captureViews.get(i);
		    if (view.getVisibility() == View.VISIBLE) {
			return i;
		    }
		}
	    }
	}
	return -1;
    }

    /**
     * A known id keeps its position in pointerIds. An unknown id gets max(activePointerCount, i),
     * and on a down it is inserted at that position capped at the list size. For example, list [7]
     * with count 1 and a new down for id 9 at i=0 gives index 1 and list [7, 9].
     */
    private int[] assignPointerIndices(int[] ids, int[] types) {
	// Entries beyond ids.length stay 0.
	int[] indexes = new int[10];
	for (int i = 0; i < ids.length; i++) {
	    indexes[i] = pointerIds.indexOf(ids[i]);

	    // new touch
	    if (indexes[i] == -1) {
		indexes[i] = Math.max(activePointerCount, i);

		if (types[i] == MotionEvent.ACTION_DOWN) {
		    // keep index as conserved as possible
		    pointerIds.add(Math.min(indexes[i], pointerIds.size()), ids[i]);
		    indexes[i] = pointerIds.indexOf(ids[i]);
		}
	    }
	}
	return indexes;
    }

    /**
     * Removes each active slot whose id matches none of the first pointerCount indexes. It walks
     * from the top slot down, because a removal copies the last slot into the gap. For example,
     * slots [0, 1, 2] with indexes [0, 2] end as [0, 2] with a count of 2.
     */
    private void releaseStalePointers(int pointerCount, int[] indexes) {
	if (activePointerCount > 10) {
	    activePointerCount = 10;
	}
	if (pointerCount > indexes.length) {
	    pointerCount = indexes.length;
	}

	for (int i = activePointerCount - 1; i >= 0; i--) {
	    boolean pointerFound = false;
	    int id = pointerProperties[i].id;
	    for (int j = 0; j < pointerCount; j++) {

		if (id == indexes[j]) {
		    pointerFound = true;
		    break;
		}
	    }
	    if (!pointerFound) {
		removePointer(i);
	    }
	}
    }

    /**
     * Fills the gap by copying the id and position of the last active slot, then decrements the
     * count; removing the only pointer just sets the count to 0. An index of ten or more, or a
     * count above ten, changes nothing, while a negative index only decrements the count.
     */
    private void removePointer(int pointer) {
	if (pointer >= 10 || activePointerCount > 10) {
	    return;
	}

	if (pointer >= 0) {
	    if (activePointerCount > 1) {
		pointerProperties[pointer].id = pointerProperties[activePointerCount - 1].id;
		pointerCoords[pointer].x = pointerCoords[activePointerCount - 1].x;
		pointerCoords[pointer].y = pointerCoords[activePointerCount - 1].y;
	    }
	}

	if (activePointerCount > 0) {
	    activePointerCount--;
	}
    }

    /**
     * Linear search of the active slots for the given id, returning -1 when it is absent.
     */
    private int findPointerIndex(int pointerId) {
	if (activePointerCount > 10) {
	    activePointerCount = 10;
	}
	for (int i = 0; i < activePointerCount; i++) {
	    if (pointerProperties[i].id == pointerId) {
		return i;
	    }
	}
	return -1;
    }

    private void addPointer(int pointerId) {
	// Ignored when all ten slots are full or the id is already present; the new slot keeps
	// whatever coordinates it last held.
	if (activePointerCount < 10 && findPointerIndex(pointerId) < 0) {
	    pointerProperties[activePointerCount].id = pointerId;
	    activePointerCount++;
	}
    }

    private void removePointerById(int pointerId) {
	int foundAt = findPointerIndex(pointerId);
	if (foundAt >= 0) {
	    removePointer(foundAt);
	}
    }

    //----------------------------------------------------------------------------------------------
    //  Getter
    //----------------------------------------------------------------------------------------------
    private PointerCoords getPointerCoords(int pointerId) {
	// Returns the live slot object, so writing to it changes the next event built from
	// pointerCoords.
	int pointerIndex = findPointerIndex(pointerId);
	if (pointerIndex >= 0 && pointerIndex < 10) {
	    return pointerCoords[pointerIndex];
	}
	return null;
    }

    //----------------------------------------------------------------------------------------------
    //  Helper
    //----------------------------------------------------------------------------------------------
    private void initPointerArrays() {
	// Nothing in this class changes the 0.5 pressure and size, so every synthetic event carries
	// them.
	pointerCoords = new PointerCoords[10];
	for (int i = 0; i < 10; i++) {
	    PointerCoords pc = new PointerCoords();
	    pc.pressure = 0.5f;
	    pc.size = 0.5f;
	    pointerCoords[i] = pc;
	}

	pointerProperties = new PointerProperties[10];
	for (int i = 0; i < 10; i++) {
	    PointerProperties prop = new PointerProperties();
	    prop.toolType = MotionEvent.TOOL_TYPE_FINGER;
	    prop.id = 0;
	    pointerProperties[i] = prop;
	}
    }
}
