package com.application.zomato.utils.animation;

/**
 * The name the search overlay hears a reveal animation by; the same phases as HomeLoadingCallback.
 */
public interface AnimationListener extends HomeLoadingCallback {
}
