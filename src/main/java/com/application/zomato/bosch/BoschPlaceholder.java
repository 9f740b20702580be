/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.application.zomato.bosch;

class BoschPlaceholder {
}
