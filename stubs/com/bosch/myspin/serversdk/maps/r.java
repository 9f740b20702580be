/*
 * Stand-in for the mySPIN maps marker options (not served by Maven Central).
 */
package com.bosch.myspin.serversdk.maps;

public class r {

    g position;
    b_2 icon;
    boolean visible;
    String title;

    /** Where the marker stands. */
    public r a(g position) {
        this.position = position;
        return this;
    }

    /** Its icon. */
    public r a(b_2 icon) {
        this.icon = icon;
        return this;
    }

    /** Whether it is shown. */
    public r a(boolean visible) {
        this.visible = visible;
        return this;
    }

    /** Its title. */
    public r a(String title) {
        this.title = title;
        return this;
    }
}
