/*
 * Wraps a VTDNav so parsers can move through the XML and read tokens without checked exceptions.
 * Every NavException becomes an IllegalStateException with the original as its cause. The alias
 * methods only forward to toElement, toString, getCurrentIndex or getText, so changing one of
 * those four changes every alias built on it.
 */
package com.zomato.analytics.xml;

import com.ximpleware.NavException;
import com.ximpleware.VTDNav;

/**
 * Cursor over a parsed XML response, wrapping vtd-xml's VTDNav. Directions: 0 root, 1 parent,
 * 2 first child, 3 last child, 4 next sibling, 5 previous sibling. Token index -1 (no text) reads
 * as "". The parsers call the same moves under several names, all kept here.
 */
public class VtdNavigator {

    /**
     * Every move call shifts this one cursor in place, so all code holding the same object shares
     * one position. cloneNavigator gives a copy that moves on its own.
     */
    private final VTDNav nav;

    public VtdNavigator(VTDNav nav) {
        this.nav = nav;
    }

    public boolean toElement(int direction) {
        try {
            // A false result means no element lay in that direction, and it is returned as is.
            return nav.toElement(direction);
        } catch (NavException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Moves in the given direction to the nearest element with that name.
     */
    public boolean toElement(int direction, String name) {
        try {
            return nav.toElement(direction, name);
        } catch (NavException e) {
            throw new IllegalStateException(e);
        }
    }

    public String toString(int index) {
        // The -1 check comes first because getText returns -1 for an element without text. A
        // parser can therefore pass getText straight into toString and get "" instead of an
        // exception.
        if (index == -1) {
            return "";
        }
        try {
            return nav.toString(index);
        } catch (NavException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getCurrentIndex() {
        return nav.getCurrentIndex();
    }

    /**
     * Index of the current element's text token, or -1 when it has none.
     */
    public int getText() {
        return nav.getText();
    }

    public VtdNavigator cloneNavigator() {
        return new VtdNavigator(nav.cloneNav());
    }

    /**
     * From here on, the direction-only aliases forward to toElement(int) and the named ones to
     * toElement(int, String), unchanged.
     */
    public boolean navigate(int direction) {
        return toElement(direction);
    }

    public boolean moveTo(int direction) {
        return toElement(direction);
    }

    public boolean navigateTo(int direction, String name) {
        return toElement(direction, name);
    }

    public boolean moveToElement(int direction, String name) {
        return toElement(direction, name);
    }

    public boolean toNamedElement(int direction, String name) {
        return toElement(direction, name);
    }

    public boolean navigateIfNamed(int direction, String name) {
        return toElement(direction, name);
    }

    public boolean matchElement(int direction, String name) {
        return toElement(direction, name);
    }

    /**
     * getText(int) returns a string, while getText() returns an index. The two overloads differ
     * only by argument.
     */
    public String getText(int index) {
        return toString(index);
    }

    public String tokenToString(int index) {
        return toString(index);
    }

    public String tokenString(int index) {
        return toString(index);
    }

    public String getToken(int index) {
        return toString(index);
    }

    public String getString(int index) {
        return toString(index);
    }

    public String getStringAt(int index) {
        return toString(index);
    }

    public String stringAt(int index) {
        return toString(index);
    }

    public int currentIndex() {
        return getCurrentIndex();
    }

    public int getNameIndex() {
        return getCurrentIndex();
    }

    public int getTextIndex() {
        return getText();
    }

    public int textIndex() {
        return getText();
    }

    public int getValueIndex() {
        return getText();
    }

    /**
     * Returns the current element's text token index, the same as getText().
     */
    public int getNextIndex() {
        return getText();
    }
}
