package com.application.zomato.utils.reveal;

/**
 * Empty base; subclasses override only the callbacks they need.
 */
class NoOpRevealListener
implements com.a.a.b_2 {
    NoOpRevealListener() {
    }

    @Override
    public void a(com.a.a.a_2 animator) {
    }

    @Override
    public void b(com.a.a.a_2 animator) {
    }

    @Override
    public void c(com.a.a.a_2 animator) {
    }

    @Override
    public void d(com.a.a.a_2 animator) {
    }
}
