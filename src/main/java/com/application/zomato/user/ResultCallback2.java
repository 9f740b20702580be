/*
 * Callback that receives a string result together with the page type it belongs to.
 */
package com.application.zomato.user;

public interface ResultCallback2 {
    public void onResult(String res, String pagetype);
}
