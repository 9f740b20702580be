/*
 * Stand-in for the mySPIN server SDK's special key codes (not served by Maven Central).
 */
package com.bosch.myspin.serversdk;

public final class KeyCodes {

    /** The key that pushes the fly-in keyboard away. */
    public static final int vera = 1001;

    private KeyCodes() {
    }
}
