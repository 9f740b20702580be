/*
 * Declares no fields or methods, and being final, it cannot be subclassed.
 */
package com.zomato.zmultipleimagelibrary;

public final class ResourceRoot {

  }
