/*
 * Stand-in for the mySPIN server SDK's vehicle data listener (not served by Maven Central).
 */
package com.bosch.myspin.serversdk;

public interface d_2 {
    /** One vehicle data value, e.g. a position sentence, under its key. */
    void a(int key, String value);
}
