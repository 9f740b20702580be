package com.application.zomato.utils.reveal;

/**
 * Maps a, b, c and d to onStart, onCancel, onEnd and onRepeat; addListener only creates it with a
 * non-null callback.
 */
class ObjectRevealListener
implements com.a.a.b_2 {
    final HomeLoadingCallback listener;
    final ObjectRevealAnimator owner;

    ObjectRevealListener(ObjectRevealAnimator objectRevealAnimator, HomeLoadingCallback homeLoadingCallback) {
        this.owner = objectRevealAnimator;
        this.listener = homeLoadingCallback;
    }

    @Override
    public void a(com.a.a.a_2 animator) {
        this.listener.onStart();
    }

    @Override
    public void b(com.a.a.a_2 animator) {
        this.listener.onCancel();
    }

    @Override
    public void c(com.a.a.a_2 animator) {
        this.listener.onEnd();
    }

    @Override
    public void d(com.a.a.a_2 animator) {
        this.listener.onRepeat();
    }
}
