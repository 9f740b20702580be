/*
 * Callback contract with two no-argument methods, hide and show.
 */
package com.application.zomato.utils.fab;

public interface FABVisibilityListener {

    public abstract void hide();

    public abstract void show();
}
