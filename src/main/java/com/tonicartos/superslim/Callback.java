/*
 * One call per added child lets an implementer track where children are placed.
 */
package com.tonicartos.superslim;

/**
 * Told by a layout helper about each child it adds, with the offset the child is placed at.
 */
public interface Callback {
    void onChildAdded(int offset);
}
