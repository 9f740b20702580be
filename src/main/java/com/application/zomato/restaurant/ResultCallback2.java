/*
 * Callback that receives one untyped result object; callers must cast it.
 */
package com.application.zomato.restaurant;

public interface ResultCallback2 {
    void onResult(Object result);
}
