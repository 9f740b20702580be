/*
 * Declares a single no-argument refresh callback for implementers.
 */
package com.application.zomato.restaurant;

public interface Refreshable {
  public void refresh();
}
