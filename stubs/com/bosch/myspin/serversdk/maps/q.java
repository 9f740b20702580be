/*
 * Stand-in for the mySPIN maps marker (not served by Maven Central): kept by its map until
 * removed.
 */
package com.bosch.myspin.serversdk.maps;

import java.util.List;

public class q {

    private final List<q> owner;
    final r options;

    q(List<q> owner, r options) {
        this.owner = owner;
        this.options = options;
    }

    /** Removes the marker from its map. */
    public void a() {
        owner.remove(this);
    }
}
