/*
 * Stand-in for Play Services' Google+ Person (not served by Maven Central).
 */
package com.google.android.gms.plus.model.people;

public interface Person {

    String getId();

    Name getName();

    /** A person's name. */
    interface Name {
        String getFormatted();
    }
}
