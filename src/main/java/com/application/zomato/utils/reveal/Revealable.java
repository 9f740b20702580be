/*
 * Contract for a container that draws a reveal: it holds the reveal params and radius and receives
 * start, end and cancel notifications.
 */
package com.application.zomato.utils.reveal;

public interface Revealable {
    /**
     * The single property instance that RevealAnimations passes to ObjectAnimator.ofFloat.
     */
    public static final RevealRadiusProperty revealRadiusProperty = new RevealRadiusProperty();

    public float getRevealRadius();

    public void onRevealCancel();

    public void onRevealEnd();

    public void onRevealStart();

    public void setRevealParams(RevealParams params);

    public void setRevealRadius(float radius);
}
