/*
 * RevealAnimation's second addListener overload calls these, one per Animator phase, in the order
 * listed.
 */
package com.application.zomato.utils.callbacks;

/**
 * Hears the home screen's menu reveal: started, finished, cancelled, or repeated (reported as an
 * error, since the menu reveal never repeats by design).
 */
public interface HomeLoadingCallback {
    void onLoadStarted();

    void onLoadFinished();

    void onLoadCancelled();

    void onLoadError();
}
