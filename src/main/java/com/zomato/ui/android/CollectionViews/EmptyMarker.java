/*
 * Empty package-private class with no fields, constructors or methods.
 */
package com.zomato.ui.android.CollectionViews;

class EmptyMarker {
}
