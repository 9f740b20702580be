/*
 * Declares an empty final class with no fields or methods.
 */
package com.zomato.ui.android;

public final class ResourceIndex {

}
