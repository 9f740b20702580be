/*
 * Callback interface that hands one int to its implementer.
 */
package com.application.zomato.app.location;

public interface IntListener {
    void onIntValue(int value);
}
