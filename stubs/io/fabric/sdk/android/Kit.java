/*
 * Stand-in for the Fabric SDK's kit base class (not served by Maven Central).
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
