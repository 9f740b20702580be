package com.zomato.zmultipleimagelibrary;

/**
 * Maximum number of photos that may be selected.
 */
@SuppressWarnings("WeakerAccess")
public class SelectionLimit {
  /**
   * Static and mutable; the album activity overwrites it from its intent on every launch.
   */
  public static int photoLimit;
}
