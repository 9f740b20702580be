/*
 * The four animation lifecycle events that both reveal animators forward to callers through
 * addListener.
 */
package com.application.zomato.utils.reveal;

public interface HomeLoadingCallback {
    public void onCancel();

    public void onEnd();

    public void onRepeat();

    public void onStart();
}
