/*
 * Stand-in for the Mobile Ads AdRequest (not served by Maven Central).
 */
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

/**
 * Only test-device ids; the real request also carries keywords and location.
 */
public final class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

    final Set<String> testDevices;

    AdRequest(Set<String> testDevices) {
        this.testDevices = testDevices;
    }

    /** Builds a request. */
    public static final class Builder {
        private final Set<String> testDevices = new HashSet<String>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevices);
        }
    }
}
