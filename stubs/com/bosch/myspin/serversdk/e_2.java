/*
 * Stand-in for the mySPIN server SDK's exception (not served by Maven Central).
 */
package com.bosch.myspin.serversdk;

public class e_2 extends Exception {

    public e_2(String message) {
        super(message);
    }
}
