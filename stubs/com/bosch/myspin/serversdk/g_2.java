/*
 * Stand-in for the mySPIN server SDK's connection-state listener (the SDK is not served by
 * Maven Central; the app names its classes by their obfuscated names).
 */
package com.bosch.myspin.serversdk;

public interface g_2 {
    /** The head unit connected or disconnected. */
    void a(boolean connected);
}
