package com.library.zomato.ordering.listeners;

/**
 * Single method asking the implementer to adjust scrolling using an int.
 */
public interface ScrollListInterface {
  void adjustScroll(int res);
}
