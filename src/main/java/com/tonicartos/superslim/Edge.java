/*
 * Just two values, so any edge that is not START is END.
 */
package com.tonicartos.superslim;

/**
 * Side of the attached children a new child is added on.
 */
public enum Edge {
    START,
    END
}
