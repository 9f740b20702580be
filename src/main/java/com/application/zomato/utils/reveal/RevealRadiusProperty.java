/*
 * nineoldandroids float property named "revealRadius" that reads and writes a Revealable's radius,
 * so an ObjectAnimator can animate it on older platforms.
 */
package com.application.zomato.utils.reveal;

public class RevealRadiusProperty
extends com.nineoldandroids.util.FloatProperty<Revealable> {
    public RevealRadiusProperty() {
        super("revealRadius");
    }

    @Override
    public Float get(Revealable revealable) {
        return revealable.getRevealRadius();
    }

    @Override
    public void setValue(Revealable revealable, float radius) {
        revealable.setRevealRadius(radius);
    }
}
