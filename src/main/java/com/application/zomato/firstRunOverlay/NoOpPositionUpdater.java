/*
 * Empty PositionUpdater implementation that backs the PositionUpdater.DEFAULT constant.
 */
package com.application.zomato.firstRunOverlay;

final class NoOpPositionUpdater implements PositionUpdater {

}
