/*
 * Stand-in for the mySPIN server SDK's phone-call status listener (not served by Maven Central).
 */
package com.bosch.myspin.serversdk;

public interface c_2 {
    /** The status of a call started through the head unit. */
    void a(int status);
}
