package com.tonicartos.superslim;

/**
 * One section of the list as a layout helper lays it out: its header and its items.
 */
public class Section {
}
