package com.application.zomato.firstRunOverlay;

/**
 * A position updater for the ShowcaseViews position.
 */
public interface PositionUpdater {

    /**
     * The default position updater
     */
    PositionUpdater DEFAULT = new NoOpPositionUpdater();

}
