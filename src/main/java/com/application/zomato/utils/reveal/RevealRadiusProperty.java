package com.application.zomato.utils.reveal;

/**
 * Reads and writes a revealable's radius through getRevealRadius and setRevealRadius under the
 * name "revealRadius".
 */
public class RevealRadiusProperty
extends com.a.b.a_2<Revealable> {
    public RevealRadiusProperty() {
        super("revealRadius");
    }

    @Override
    public Float a(Revealable revealable) {
        return revealable.getRevealRadius();
    }

    @Override
    public void a(Revealable revealable, float radius) {
        revealable.setRevealRadius(radius);
    }
}
